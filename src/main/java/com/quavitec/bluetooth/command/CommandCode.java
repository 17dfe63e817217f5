/*
 * Declares int constants named as command codes, grouped by feature: a contiguous run from 0x03E8
 * to 0x0408, controller codes 0x07D0 to 0x07D8, camera codes 0x0BB9 to 0x0BBD, map codes around
 * 0x0FA1, media codes 0x1389 to 0x1390, plus team, intercom and key codes. No two constants share
 * a value, so each code maps back to one name. Declaration order does not follow numeric order.
 */
package com.quavitec.bluetooth.command;

public class CommandCode {
    /**
     * 测试
     */
    public static final int CMD_PING = 0x0001;
    /**
     * 设备信息
     */
    public static final int CMD_DEVICE_INFO = 0x03e8;

    /**
     * 0x03E9 directly follows CMD_DEVICE_INFO; hex literal case does not change a value, so 0x03e8
     * and 0x03E8 are the same number.
     */
    public static final int CMD_WIFI_SETTING = 0x03E9;

    public static final int CMD_DEVICE_TIME = 0x03EC;

    /**
     * Declared after CMD_DEVICE_TIME although its value 0x03EB is one lower; 0x03EA, between them,
     * is CMD_DEVICE_NAME further down.
     */
    public static final int CMD_SPEECH_ROLE =  0x03EB;            //语音讲解员，全程语音,简约语音,新手语音


    public static final int CMD_WIFI_SWITCH  = 0x03F1;    //WIFI热点开关
    /**
     * 0x03F0 sits just below CMD_WIFI_SWITCH (0x03F1) and just above CMD_WIFI_LIST (0x03EF), so
     * these three codes are adjacent.
     */
    public static final int CMD_WIFI_INFO =  0x03F0;     //WIFI名称

    public static final int CMD_AUTO_ACCEPT = 0x03FA;     //WIFI 名称来接收文件


    public static final int CMD_SPEED_UNIT   = 0x03FF;
    public static final int CMD_SPEED_LIMIT   = 0x03F3;


    /**
     * These three codes count down from 0x0403 to 0x0401 in declaration order.
     */
    public static final int CMD_LIGHT_MOOD =  0x0403;        //超炫灯光

    public static final int CMD_SYS_LANGUAGE =  0x0402;        //语言首选项

    public static final int CMD_HOME_THEME =  0x0401;        //首页主题

    public static final int CMD_LIGHTNESS = 0x03F5;
    public static final int CMD_SPEED_WARNNING = 0x03F4;

    /**
     * 0x03F2, 0x03F6 and 0x03F7 are three separate codes despite the shared DISCONNECT prefix.
     */
    public static final int CMD_DISCONNECT_WIFI = 0x03F2;
    public static final int CMD_DISCONNECT = 0x03F6;
    public static final int CMD_DISCONNECT_HOST = 0x03F7;

    public static final int CMD_MUSIC_MODE = 0x03FD;      //主播模式开关

    public static final int CMD_SDCARD_MANAGER = 0x03FB;
    public static final int CMD_SDCARD_INIT = 0x03FC;

    public static final int CMD_SPEECH_WAKEUP = 0x0400;


    //归航联动
    public static final int CMD_SYNCHOR_CONNECT = 0x03F8;        //连接归航指令

    /**
     * 0x0407 and 0x0408 close the run that starts at 0x03E8; CMD_CMAERA_KEY takes 0x0406 just
     * before them.
     */
    public static final int CMD_TPM_VEHICLE = 0x0407;        //归航上传车型信息
    public static final int CMD_TPM_DATA = 0x0408;            //归航上传定位数据

    public static final int CMD_SYNC_TIME =  0x03F9;            //设置系统时间

    public static final int CMD_CAR_INFO =  0x03fe;            //返回车机间数据


    //--------------------  摄像头 --------------------
    public static final int  CMD_REARVIEW_MIRROR  = 0x0405;    //电子光镜

    /**
     * The camera block starts at 0x0BB9; CMD_REARVIEW_MIRROR above it has a value in the 0x04xx
     * run despite sitting under this heading.
     */
    public static final int  CMD_CAMERA_VOICE = 0x0bb9;    //摄像录音

    public static final int  CMD_CAMERA_QUALITY = 0x0bba;         //车头视频清晰度
    public static final int  CMD_VIDEO_QUALITY = 0x0bbb;         //后摄像头视频清晰度

    public static final int  CMD_TRIPREC_QUALITY = 0x0bbd;      //视频行车记录清晰度

    /**
     * Declared after CMD_TRIPREC_QUALITY though its value 0x0BBC is one lower.
     */
    public static final int  CMD_CAMERA_MARK = 0x0bbc;      //挂碑识别





    //--------------------  控制器  --------------------
    public static final int  CMD_SETTING_STATE  = 0x07D0;    //更改设置状态  控制器状态  --  忽略

    /**
     * Each controller code is one above the previous, from CMD_SETTING_STATE at 0x07D0 up to
     * CMD_CHECK_AP_CONN at 0x07D8.
     */
    public static final int  CMD_CONTROLLER_SCAN  = 0x07D1;    //扫描新控制器
    public static final int  CMD_CONTROLLER_BOND  = 0x07D2;    //绑定控制器
    public static final int  CMD_CONTROLLER_INFO  = 0x07D3;    //控制器信息

    public static final int  CMD_CONTROLLER_NAME   = 0x07D4;  //控制器名称
    public static final int  CMD_CONTROLLER_VOICE = 0x07D5;   //控制器静音开关
    public static final int  CMD_OPEN_SHARE  = 0x07D6;    //打开分享  （主播）
    public static final int  CMD_CLOSE_SHARE  = 0x07D7;    //关闭分享   （网络）
    public static final int CMD_CHECK_AP_CONN =             0x07D8;            //检测AP是否已被连接

    //编队
    public static final int CMD_TEAM_JOIN =                 0x1771;            //app发送车辆加入编队指令
    public static final int CMD_TEAM_OUT =                  0x1772;            //离开车队


    /**
     * Click and key events use the consecutive codes 0x1F41 and 0x1F42.
     */
    public static final int  CMD_KEY_CLICK  = 0x1F41;    //按键点击事件
    public static final int  CMD_KEY_EVENT  = 0x1F42;    //按键事件

    /**
     * 0x0FA8 falls numerically inside the map block below, which otherwise uses 0x0FA1 to 0x0FA5
     * and 0x0FA9.
     */
    public static final int  CMD_CAR_TYPE  = 0x0FA8;    //车规信息


    public static final int CMD_INTERCOM_STATE            = 0x1B59;            //摩托耳机 - 对讲状态
    public static final int CMD_WIFI_LIST            = 0x03EF;            //获取WIFI列表

    public static final int  CMD_DEVICE_NAME  = 0x03EA;    //设备名称
    /**
     * 0x138B sits between CMD_PHOTO_LIST (0x138A) and CMD_VIDEO_LIST (0x138C) in the media block.
     */
    public static final int  CMD_PHOTO_BIG  = 0x138B;    //大图片列表

    public static final int CMD_DEVICE_UPDATE =  0x03ED;    //更新系统固件

    public static final int CMD_DEVICE_RESTORE =  0x03EE;    //恢复出厂设置

    public static final int CMD_CMAERA_KEY =  0x0406;


    public static final int CMD_LIGHT_STROBE =  0x0404;    //点亮指示灯


// **************************************** 地图控制 **************************************
    /**
     * 离线地图相关指令
     */
    public static final int CMD_MAP_OFFLINE = 0x0FA1;

    /**
     * 收藏夹相关指令
     */
    public static final int CMD_MAP_COLLECTION = 0X0FA2;

    /**
     * 同步导航指令
     */
    public static final int CMD_MAP_NAVI = 0X0FA3;

    /**
     * 导航策略指令
     */
    public static final int CMD_NAVI_STRATEGY = 0X0FA4;

    /**
     * 导航设置指令
     */
    public static final int CMD_NAVI_SETTING = 0X0FA5;



    /**
     * Media codes run without gaps from 0x1389 here to CMD_DELETE_DATA at 0x1390, mixing list,
     * data and shortcut codes.
     */
    public static final int CMD_MEDIA_LIST = 0X1389;

    public static final int CMD_PHOTO_LIST = 0X138A;

    /**
     * 视频列表指令
     */
    public static final int CMD_VIDEO_LIST = 0X138C;
    /**
     * 视频数据指令
     */
    public static final int CMD_VIDEO_DATA = 0X138D;

    /****************************************** 快捷回复 ******************************************/
    public static final int CMD_SHOTCUT_LIST = 0x138E;     // 请求快捷回复的列表
    public static final int CMD_SHOTCUT_DATA  = 0x138F;     // 发送快捷回复数据

    //------------------删除列表选中项---------------
    public static final int CMD_DELETE_DATA = 0x1390;

    /** 设置显示导航 */
    public static final int CMD_NAVI_VIEW  = 0x0FA9;
}
