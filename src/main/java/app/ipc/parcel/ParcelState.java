/*
 * A Parcelable holding a list, a count, a payload and a binder, written in that order. Instances
 * are built by a ParcelCreator constructed with 5.
 */
package app.ipc.parcel;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

import java.util.List;

public final class ParcelState implements Parcelable {
	public static final Parcelable.Creator<ParcelState> CREATOR = new ParcelCreator(5);

	public IBinder binder;
    public int count;
    public ParcelableInfo payload;
    public List items;

    public final int describeContents() {
        return 0;
    }

    /**
     * Any reader must take the fields back in this exact order, or each value lands in the wrong
     * field.
     */
    public final void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeList(items);
        paramParcel.writeInt(count);
        paramParcel.writeParcelable(payload, 0);
        paramParcel.writeStrongBinder(binder);
    }
}
