/*
 * Holds an error flag and a count. The one-argument constructor leaves errorCount at 0.
 */
package com.quavitec.kaedear.event;

public class BleDataErrorEvent {
    public boolean isError;
    public int errorCount = 0;

    public BleDataErrorEvent(boolean isError) {
        this.isError = isError;
    }

    public BleDataErrorEvent(boolean isError, int errorCount) {
        this.isError = isError;
        this.errorCount = errorCount;
    }
}
