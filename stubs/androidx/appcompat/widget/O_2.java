// Stand-in for an obfuscated internal class of AndroidX AppCompat (AppCompatSpinner.SavedState: whether the drop-down was showing) that ParcelCreator kind 10 fills; the served class is package-private.
package androidx.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.ipc.creator.ParcelCreator;

public final class O_2 extends View.BaseSavedState {
    public static final Parcelable.Creator<O_2> CREATOR = new ParcelCreator(10);

    /** Whether the drop-down was showing. */
    public boolean a;

    /** Reads only the super state; the caller reads a afterwards. */
    public O_2(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (a ? 1 : 0));
    }
}
