// Stand-in for an obfuscated internal class of AndroidX AppCompat (ActionMenuPresenter.SavedState: the open sub-menu id) that ParcelCreator kind 9 fills; the served class is package-private.
package androidx.appcompat.widget;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

public final class l_2 implements Parcelable {
    public static final Parcelable.Creator<l_2> CREATOR = new ParcelCreator(9);

    /** Id of the sub-menu that was open. */
    public int a;

    public l_2() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
    }
}
