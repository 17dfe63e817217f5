/*
 * Holds a single mutable int statue, which defaults to 0.
 */
package com.quavitec.kaedear.event;

public class WifiEvent {
    public int statue; //渣渣眼镜状态

}
