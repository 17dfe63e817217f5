// Stand-in for an obfuscated internal class of AndroidX Fragment (FragmentState: one fragment's saved state) that ParcelCreator kinds 13 and 14 use; the served class is package-private.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

public final class U_2 implements Parcelable {
    public static final Parcelable.Creator<U_2> CREATOR = new ParcelCreator(14);

    /** Fragment class name. */
    public final String a;
    /** Who-id. */
    public final String b;
    /** Whether it came from a layout. */
    public final boolean c;
    /** Fragment id. */
    public final int d;
    /** Container id. */
    public final int e;
    /** Tag. */
    public final String f;
    /** Whether the instance is retained. */
    public final boolean g;
    /** Whether it was being removed. */
    public final boolean h;
    /** Whether it was detached. */
    public final boolean i;
    /** Arguments. */
    public final Bundle j;
    /** Whether it was hidden. */
    public final boolean k;
    /** The fragment's own saved state. */
    public Bundle l;
    /** Max lifecycle state. */
    public final int m;

    public U_2(Parcel in) {
        a = in.readString();
        b = in.readString();
        c = in.readInt() != 0;
        d = in.readInt();
        e = in.readInt();
        f = in.readString();
        g = in.readInt() != 0;
        h = in.readInt() != 0;
        i = in.readInt() != 0;
        j = in.readBundle();
        k = in.readInt() != 0;
        l = in.readBundle();
        m = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a);
        dest.writeString(b);
        dest.writeInt(c ? 1 : 0);
        dest.writeInt(d);
        dest.writeInt(e);
        dest.writeString(f);
        dest.writeInt(g ? 1 : 0);
        dest.writeInt(h ? 1 : 0);
        dest.writeInt(i ? 1 : 0);
        dest.writeBundle(j);
        dest.writeInt(k ? 1 : 0);
        dest.writeBundle(l);
        dest.writeInt(m);
    }
}
