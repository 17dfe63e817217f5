// Stand-in for a library widget's saved state (a super state plus an int and a flag) that ParcelCreator kind 21 fills; no served public class has this name or shape.
package widgetstate;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.ipc.creator.ParcelCreator;

public final class FlagSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<FlagSavedState> CREATOR = new ParcelCreator(21);

    public int value;
    public boolean flag;

    /** Reads only the super state; the caller reads value and flag afterwards. */
    public FlagSavedState(Parcel in) {
        super(in);
    }

    /** The flag travels as an int, 1 for true. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(value);
        dest.writeInt(flag ? 1 : 0);
    }
}
