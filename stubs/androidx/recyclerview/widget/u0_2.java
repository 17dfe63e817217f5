// Stand-in for an obfuscated internal class of AndroidX RecyclerView (StaggeredGridLayoutManager.SavedState) that ParcelCreator kind 18 fills; the served fields are package-private.
package androidx.recyclerview.widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

import java.util.List;

public final class u0_2 implements Parcelable {
    public static final Parcelable.Creator<u0_2> CREATOR = new ParcelCreator(18);

    /** Anchor position. */
    public int a;
    /** Visible anchor position. */
    public int b;
    /** Length of d. */
    public int c;
    /** Span offsets. */
    public int[] d;
    /** Length of f. */
    public int e;
    /** Span lookup. */
    public int[] f;
    /** Full-span items (t0_2). */
    public List g;
    /** Reverse layout. */
    public boolean h;
    /** Anchor laid out from the end. */
    public boolean i;
    /** Last layout was right to left. */
    public boolean j;

    public u0_2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each array follows its length and is written only when the length is positive.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b);
        dest.writeInt(c);
        if (c > 0) {
            dest.writeIntArray(d);
        }
        dest.writeInt(e);
        if (e > 0) {
            dest.writeIntArray(f);
        }
        dest.writeInt(h ? 1 : 0);
        dest.writeInt(i ? 1 : 0);
        dest.writeInt(j ? 1 : 0);
        dest.writeList(g);
    }
}
