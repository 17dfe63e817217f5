package com.quavitec.kaedear.event;

/**
 * A plain settings snapshot with no constructor, so ints default to 0, booleans to false and
 * Strings to null.
 */
public class HostSettingEvent {
    public String systemVersion; //系统版本

    public String deviceName;  //设备名称

    public int lightMode; //灯光、透明度

    public int frontMirror; //前镜方向

    public int backMirror; //后镜方向

    public boolean rearMirror; //是否开启后镜

    public boolean autocall;  //防碎提醒

    public boolean allHide; //一键隐藏

    public int rearTime; //后镜录制时间

    public boolean logoMark; //是否开启水印

    public int timeset; //水印更新时间

    public int photoLevel; //照片分辨率

    public int videoLevel; //视频分辨率

    public int speedUnit; //速度显示单位

    public int triprecleve; //行车编码

    public int triprecTime; //行车卷长

    public boolean triprecMute; //是否开启静音

    public boolean triprecAuto; //是否开启自动录制

    public boolean stEnable; //是否开启动作录制

    public String stStart; //动作录制启动时间

    public String stEnd; //动作录制结束时间

    public boolean amEnable; //是否开启事件录制

    public String amStart; //事件录制启动时间

    public String amEnd; //事件录制结束时间

    public int amAuto; //事件录制启动方式

    public int stAuto; //动作录制启动方式

    public int amType; //事件录制类型

    public int stType; //动作录制类型

    public int musicMode; //音乐播放方式

    /**
     * Kept separate from lightMode above, and both are plain ints.
     */
    public int light; //眼镜透明度

    public int controlVoice; //语音控制

    public String controlName; //语音播报名称;

    public String lan; //语种

    public int callTime; //通话时间

    public String model; //设备型号

    public int wakeLevel; //唤醒词级别

    /**
     * This is an int, not a boolean, unlike the other on/off switches in this class.
     */
    public int isSpeedWaring; //是否开启超速警告

    public int tripMode; //行车模式

    public int cameraKey; //相机键映射

    /**
     * Has no description of its own and is stored as a plain int.
     */
    public int updateDevice;

    public int shutterSound; //照相快门音设置

    public int rearPosi; //后景镜位置

    public int theme;

    /**
     * This threshold is held apart from the isSpeedWaring switch above.
     */
    public int speedWaring; //超速警告阈值

    public int waterMark; //机身logo

    public boolean isWakeup;
}
