// Stand-in for a class of the OPPO ColorOS OCS SDK (a feature entry of the broker's capability reply: name and size) that ParcelCreator kinds 5 and 6 use; the SDK is not served.
package ipcparcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.ipc.creator.ParcelCreator;

public final class DownloadState implements Parcelable {
    public static final Parcelable.Creator<DownloadState> CREATOR = new ParcelCreator(6);

    public String name;
    public long size;

    public DownloadState() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Same order as ParcelCreator kind 6 reads: name, then size. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(size);
    }
}
