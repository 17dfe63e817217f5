/*
 * Holds an apk path string, stored as the constructor receives it.
 */
package com.quavitec.kaedear.event;

//自动安装apk
public class InstallAppEvent {

    public String apkPath;

    public InstallAppEvent(String apkPath) {
        this.apkPath = apkPath;
    }
}
