/*
 * Carries no data, so an instance signals only through its type.
 */
package com.quavitec.kaedear.event;

public class CheckVersionEvent {
    //通知软件刷新检查版本更新界面
}
