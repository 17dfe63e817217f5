/*
 * Mutable holder of a type, a value and an enable flag, defaulting to 0, 0 and false.
 */
package com.quavitec.kaedear.event;

public class ChioceSettingEvent {
    public int type;
    public int value;
    public boolean enable;
}
