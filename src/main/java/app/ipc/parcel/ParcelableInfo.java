package app.ipc.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

/** The system service's answer to an authentication: who it is, its version and the result. */
public final class ParcelableInfo implements Parcelable {
	public static final Parcelable.Creator<ParcelableInfo> CREATOR = new ParcelCreator(4);

	public String label;
	public int major;
	public int minor;
	public int resultCode;
	public byte[] bytes;

	public final int describeContents() {
		return 0;
	}

	/** Written in the order ParcelCreator reads: label, major, minor, resultCode, bytes. */
	public final void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeString(label);
		paramParcel.writeInt(major);
		paramParcel.writeInt(minor);
		paramParcel.writeInt(resultCode);
		paramParcel.writeByteArray(bytes);
	}
}
