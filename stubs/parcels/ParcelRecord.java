// Stand-in for a library view's saved state that ParcelCreator kind 19 builds from a parcel (by its place between the RecyclerView and VersionedParcelable kinds, likely AndroidX SwipeRefreshLayout.SavedState: a super state plus the refreshing flag); no served public class has this name.
package parcels;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import app.ipc.creator.ParcelCreator;

public final class ParcelRecord extends View.BaseSavedState {
    public static final Parcelable.Creator<ParcelRecord> CREATOR = new ParcelCreator(19);

    /** Whether the view was refreshing. */
    public final boolean refreshing;

    /** The flag travels as a byte after the super state; any nonzero value is true. */
    public ParcelRecord(Parcel in) {
        super(in);
        refreshing = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (refreshing ? 1 : 0));
    }
}
