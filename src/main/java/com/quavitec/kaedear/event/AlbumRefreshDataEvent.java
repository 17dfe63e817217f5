/*
 * Groups three lists of media beans for photos, videos and trip recordings.
 */
package com.quavitec.kaedear.event;

import com.quavitec.kaedear.bean.MediaDataBean;

import java.util.ArrayList;

//刷新数据
public class AlbumRefreshDataEvent {
    /**
     * All three lists stay null until a caller assigns them, so readers must check for null.
     */
    public ArrayList<MediaDataBean> photoListSD = null;
    public ArrayList<MediaDataBean> videoListSD = null;
    public ArrayList<MediaDataBean> tripRecListSD = null;
}
