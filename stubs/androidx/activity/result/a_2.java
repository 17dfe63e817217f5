// Stand-in for an obfuscated internal class of AndroidX Activity (ActivityResult: a result code and an optional Intent) that ParcelCreator kind 7 calls; the served ActivityResult(Parcel) is package-private.
package androidx.activity.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

public final class a_2 implements Parcelable {
    public static final Parcelable.Creator<a_2> CREATOR = new ParcelCreator(7);

    /** Result code. */
    public final int a;
    /** Result data, or null. */
    public final Intent b;

    public a_2(Parcel in) {
        a = in.readInt();
        // A 0 marker stands for a null Intent.
        b = in.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b == null ? 0 : 1);
        if (b != null) {
            b.writeToParcel(dest, flags);
        }
    }
}
