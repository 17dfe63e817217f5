// Stand-in for an obfuscated internal class of AndroidX RecyclerView (LinearLayoutManager.SavedState: the layout anchor) that ParcelCreator kind 16 fills; the served fields are package-private.
package androidx.recyclerview.widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

public final class z_2 implements Parcelable {
    public static final Parcelable.Creator<z_2> CREATOR = new ParcelCreator(16);

    /** Anchor adapter position. */
    public int a;
    /** Anchor offset. */
    public int b;
    /** Whether the anchor is laid out from the end. */
    public boolean c;

    public z_2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b);
        dest.writeInt(c ? 1 : 0);
    }
}
