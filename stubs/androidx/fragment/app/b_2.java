// Stand-in for an obfuscated internal class of AndroidX Fragment (BackStackState: one saved back-stack entry) that ParcelCreator kinds 11 and 13 use; the served class is package-private.
package androidx.fragment.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.ipc.creator.ParcelCreator;

import java.util.ArrayList;

public final class b_2 implements Parcelable {
    public static final Parcelable.Creator<b_2> CREATOR = new ParcelCreator(11);

    /** Packed operations. */
    public final int[] a;
    /** Who-ids of the fragments the operations name. */
    public final ArrayList<String> b;
    /** Old max lifecycle state of each operation. */
    public final int[] c;
    /** Current max lifecycle state of each operation. */
    public final int[] d;
    /** Transition. */
    public final int e;
    /** Entry name. */
    public final String f;
    /** Entry index. */
    public final int g;
    /** Bread crumb title resource. */
    public final int h;
    /** Bread crumb title text. */
    public final CharSequence i;
    /** Bread crumb short title resource. */
    public final int j;
    /** Bread crumb short title text. */
    public final CharSequence k;
    /** Shared element source names. */
    public final ArrayList<String> l;
    /** Shared element target names. */
    public final ArrayList<String> m;
    /** Whether reordering is allowed. */
    public final boolean n;

    public b_2(Parcel in) {
        a = in.createIntArray();
        b = in.createStringArrayList();
        c = in.createIntArray();
        d = in.createIntArray();
        e = in.readInt();
        f = in.readString();
        g = in.readInt();
        h = in.readInt();
        i = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        j = in.readInt();
        k = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        l = in.createStringArrayList();
        m = in.createStringArrayList();
        n = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeIntArray(a);
        dest.writeStringList(b);
        dest.writeIntArray(c);
        dest.writeIntArray(d);
        dest.writeInt(e);
        dest.writeString(f);
        dest.writeInt(g);
        dest.writeInt(h);
        TextUtils.writeToParcel(i, dest, 0);
        dest.writeInt(j);
        TextUtils.writeToParcel(k, dest, 0);
        dest.writeStringList(l);
        dest.writeStringList(m);
        dest.writeInt(n ? 1 : 0);
    }
}
