// Stand-in for an obfuscated internal class of AndroidX Fragment (FragmentManager.LaunchedFragmentInfo: who launched a request, and its code) that ParcelCreator kinds 12 and 13 use; the served class is package-private.
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

public final class L_2 implements Parcelable {
    public static final Parcelable.Creator<L_2> CREATOR = new ParcelCreator(12);

    /** Who-id of the fragment that launched the request. */
    public String a;
    /** Request code. */
    public int b;

    public L_2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeInt(b);
    }
}
