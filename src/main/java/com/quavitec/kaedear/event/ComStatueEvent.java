/*
 * Holds a single mutable String statue, which is null until assigned.
 */
package com.quavitec.kaedear.event;

public class ComStatueEvent {
    public String statue; //渣渣眼镜状态
}
