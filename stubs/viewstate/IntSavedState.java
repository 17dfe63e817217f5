// Stand-in for a library view's saved state (a super state plus one int, shaped like AndroidX NestedScrollView.SavedState) that ParcelCreator kind 3 fills; no served public class has this name or shape.
package viewstate;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.ipc.creator.ParcelCreator;

public final class IntSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<IntSavedState> CREATOR = new ParcelCreator(3);

    /** The saved value (a scroll position for a scrolling view). */
    public int value;

    /** Reads only the super state; the caller reads value afterwards. */
    public IntSavedState(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
    }
}
