/*
 * Empty marker type that carries no data beyond its class.
 */
package com.quavitec.kaedear.event;

public class StartServiceEvent {
    //启动service
}
