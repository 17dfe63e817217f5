// Stand-in for an obfuscated internal class of AndroidX Fragment (FragmentTabHost.SavedState: the current tab) that ParcelCreator kind 15 fills; the served class is package-private.
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.ipc.creator.ParcelCreator;

public final class Y_2 extends View.BaseSavedState {
    public static final Parcelable.Creator<Y_2> CREATOR = new ParcelCreator(15);

    /** Tag of the current tab. */
    public String a;

    /** Reads only the super state; the caller reads a afterwards. */
    public Y_2(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(a);
    }
}
