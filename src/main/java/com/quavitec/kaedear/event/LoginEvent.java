/*
 * Empty marker type that declares no fields or constructors of its own.
 */
package com.quavitec.kaedear.event;

public class LoginEvent {

    //判断是否登录的事件
}
