package com.quavitec.kaedear.bean;

import app.ipc.creator.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video to play, by its file path (the one value the album hands to the player). Parcel order is
 * path alone, in both the constructor and writeToParcel.
 */
public class VideoInfo implements Parcelable {
    public String path;

    public static final Creator<VideoInfo> CREATOR = new ParcelCreator(2);

    public VideoInfo() {
    }

    public VideoInfo(Parcel in) {
        super();
        path = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }
}
