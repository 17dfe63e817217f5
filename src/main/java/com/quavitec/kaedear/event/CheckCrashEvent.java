/*
 * Empty marker type that declares no fields or constructors of its own.
 */
package com.quavitec.kaedear.event;

public class CheckCrashEvent {
    //判断app是否闪退
}
