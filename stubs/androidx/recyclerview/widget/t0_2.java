// Stand-in for an obfuscated internal class of AndroidX RecyclerView (StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem) that ParcelCreator kinds 17 and 18 use; the served class is package-private.
package androidx.recyclerview.widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

public final class t0_2 implements Parcelable {
    public static final Parcelable.Creator<t0_2> CREATOR = new ParcelCreator(17);

    /** Adapter position of the full-span item. */
    public int a;
    /** Gap direction. */
    public int b;
    /** Gap of each span, or null. */
    public int[] c;
    /** Whether there is an unwanted gap after the item. */
    public boolean d;

    public t0_2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The gap array goes out behind a length prefix; a null or empty array is written as length 0
     * alone.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b);
        dest.writeInt(d ? 1 : 0);
        if (c != null && c.length > 0) {
            dest.writeInt(c.length);
            dest.writeIntArray(c);
        } else {
            dest.writeInt(0);
        }
    }
}
