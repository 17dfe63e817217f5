/*
 * Holds a region's name, code and id as strings. It sorts by id and is passed through Android
 * Parcels.
 */
package com.quavitec.kaedear.bean;

import app.ipc.creator.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;

public class RegionInfo implements Comparable, Parcelable{
    public String name;
    public String code;
    public String id;

    public RegionInfo() {
    }

    /**
     * Reads name, code, id in the same order writeToParcel writes them.
     */
    public RegionInfo(Parcel in) {
        super();
        name = in.readString();
        code = in.readString();
        id = in.readString();
    }

    /**
     * A non-RegionInfo argument gives -1. Otherwise ids compare as text, so "10" sorts before "9".
     * A null id on this side gives 1, but a null id on the other side with a non-null id here
     * throws NullPointerException.
     */
    @Override
    public int compareTo(Object o) {
        if (!(o instanceof RegionInfo)){
            return -1;
        }
        if (id != null){
            return id.compareTo(((RegionInfo) o).id);
        }
        return 1;
    }

    public static final Creator<RegionInfo> CREATOR = new ParcelCreator(1);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(code);
        dest.writeString(id);
    }
}
