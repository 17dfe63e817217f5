/*
 * Holds one closed flag, copied from the constructor argument.
 */
package com.quavitec.kaedear.event;

public class WifiCloseEvent {
    public boolean isCloseed;

    public WifiCloseEvent(boolean isCloseed) {
        this.isCloseed = isCloseed;
    }
}
