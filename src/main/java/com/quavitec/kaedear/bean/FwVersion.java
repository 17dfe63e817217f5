package com.quavitec.kaedear.bean;

import java.io.Serializable;

/**
 * Serializable, so renaming or retyping a field changes the serialized form.
 */
public class FwVersion implements Serializable {
    public int platform;//平台
    public String desc;
    public int version_code;//版本号
    public String version_name;//版本号
    public String name;//名称
    public String ename;// 英文名
    public String download_desc;//下载描述
    public String download_url;//下载地址
    public int size;//文件大小
    public String time;//上传时间
    public int id;//id
}
