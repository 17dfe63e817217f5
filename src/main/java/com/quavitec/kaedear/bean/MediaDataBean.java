/*
 * Describes one media file: type, names, path, size, place and a time string. It can travel
 * between Android components as a Parcelable and sorts newest first. The six-argument constructor
 * first stores the given time, then tries to rebuild it from the file name in the path. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.quavitec.kaedear.bean;

import app.ipc.creator.ParcelCreator;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

public class MediaDataBean implements Parcelable, Comparable {
    public long id;// 主键id
    public int type; // 类型
    public String fileName; // 文件名
    public String img;// 缓存文件名
    public String path; // 文件路径
    public long size; // 文件大小
    public String address;
    public String city;

    public String time; //时间


    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<MediaDataBean> CREATOR = new ParcelCreator(0);

    public MediaDataBean() {
    }

    /**
     * If the file name does not match a known pattern, the time passed in is kept.
     */
    public MediaDataBean(int type, String fileName, String img, String path, long size, String time) {
        super();
        this.type = type;
        this.fileName = fileName;
        this.img = img;
        this.path = path;
        this.time = time;
        this.size = size;
        buildCreatTime();
    }

    /**
     * Takes the name after the last separator, splits it on underscores, and rewrites time as
     * "yyyy-MM-dd HH:mm:ss". For example "12345678_901234.mp4" gives "1234-56-78 90:12:34". Digits
     * are never checked, and any text after the first eight or six characters, such as the
     * extension, is dropped.
     */
    private void buildCreatTime() {
        try {
            // A null or empty path yields one empty part, so no branch below matches and time
            // stays unchanged.
            String fileName = TextUtils.isEmpty(path) ? "" : path.substring(path.lastIndexOf(File.separator) + 1);
            String[] strings = fileName.split("_");
            String date = "";
            String time = "";
            // Type 0 accepts either date_time or prefix_date_time names. Every other type accepts
            // only the prefix form, with the date at index 1.
            if (type == 0) {
                if (strings.length == 2 && strings[0].length() >= 8 && strings[1].length() >= 6) {
                    date = strings[0];
                    time = strings[1];
                } else if (strings.length >= 3 && strings[1].length() >= 8 && strings[2].length() >= 6) {
                    date = strings[1];
                    time = strings[2];
                } else {
                    return;
                }
            } else {
                if (strings.length >= 3 && strings[1].length() >= 8 && strings[2].length() >= 6) {
                    date = strings[1];
                    time = strings[2];
                } else {
                    return;
                }
            }
            this.time = new StringBuffer()
                    .append(date.substring(0, 4))
                    .append("-")
                    .append(date.substring(4, 6))
                    .append("-")
                    .append(date.substring(6, 8))
                    .append(" ").append(time.substring(0, 2))
                    .append(":").append(time.substring(2, 4))
                    .append(":").append(time.substring(4, 6))
                    .toString();
        } catch (Exception e) {
            // Any substring or other failure is only printed, which leaves time as the constructor
            // set it.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "MediaDataBean{" +
                "id=" + id +
                ", type=" + type +
                ", fileName='" + fileName + '\'' +
                ", img='" + img + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", time='" + time + '\'' +
                '}';
    }

    /**
     * Reads in exactly the order writeToParcel writes. It does not call buildCreatTime, so time
     * comes straight from the parcel.
     */
    public MediaDataBean(Parcel in) {
        super();
        id = in.readLong();
        type = in.readInt();
        fileName = in.readString();
        img = in.readString();
        path = in.readString();
        size = in.readLong();
        address = in.readString();
        city = in.readString();
        time = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeString(fileName);
        dest.writeString(img);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeString(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Puts the date and the clock on separate lines. A null time, as from the no-argument
     * constructor, throws NullPointerException.
     */
    public String getCreatTime() {
        return time.replace(" ", "\n");
    }

    /**
     * Compares the other time with this one, so later times sort first. In the "yyyy-MM-dd
     * HH:mm:ss" form, text order matches time order. When times are equal, the smaller size sorts
     * first, and equal sizes give 1. A non-MediaDataBean argument throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        MediaDataBean data = (MediaDataBean) o;
        int i = data.time.compareTo(time);
        if (i == 0) {
            if (data.size > size) {
                i = -1;
            } else {
                i = 1;
            }
        }
        return i;
    }
}
