/*
 * Public fields for one app version record, holding a version code, name, content text, download
 * link and an update flag, with no behaviour.
 */
package com.quavitec.kaedear.bean;

public class AppVersionInfo {
    public int versionCode;
    public String versionName;
    public String content;
    public String apk_url;
    public boolean isUpdate;
}
