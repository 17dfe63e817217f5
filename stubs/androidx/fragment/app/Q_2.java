// Stand-in for an obfuscated internal class of AndroidX Fragment (FragmentManagerState: a fragment manager's saved state) that ParcelCreator kind 13 fills; the served class is package-private.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

import java.util.ArrayList;

public final class Q_2 implements Parcelable {
    public static final Parcelable.Creator<Q_2> CREATOR = new ParcelCreator(13);

    /** Saved state of each active fragment. */
    public ArrayList<U_2> a;
    /** Who-ids of the added fragments. */
    public ArrayList<String> b;
    /** Back stack. */
    public b_2[] c;
    /** Next back stack index. */
    public int d;
    /** Who-id of the primary navigation fragment. */
    public String e;
    /** Keys of the pending fragment results. */
    public ArrayList<String> f;
    /** Pending fragment results, in the order of f. */
    public ArrayList<Bundle> g;
    /** Fragments waiting for an activity result. */
    public ArrayList<L_2> h;

    public Q_2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(a);
        dest.writeStringList(b);
        dest.writeTypedArray(c, flags);
        dest.writeInt(d);
        dest.writeString(e);
        dest.writeStringList(f);
        dest.writeTypedList(g);
        dest.writeTypedList(h);
    }
}
