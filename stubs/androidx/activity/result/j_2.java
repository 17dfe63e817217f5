// Stand-in for an obfuscated internal class of AndroidX Activity (IntentSenderRequest) that ParcelCreator kind 8 calls; the served IntentSenderRequest(Parcel) is package-private.
package androidx.activity.result;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

public final class j_2 implements Parcelable {
    public static final Parcelable.Creator<j_2> CREATOR = new ParcelCreator(8);

    /** The IntentSender to start. */
    public final IntentSender a;
    /** Fill-in intent, or null. */
    public final Intent b;
    /** Flags mask. */
    public final int c;
    /** Flags values. */
    public final int d;

    public j_2(Parcel in) {
        a = in.readParcelable(IntentSender.class.getClassLoader());
        b = in.readParcelable(Intent.class.getClassLoader());
        c = in.readInt();
        d = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(a, flags);
        dest.writeParcelable(b, flags);
        dest.writeInt(c);
        dest.writeInt(d);
    }
}
