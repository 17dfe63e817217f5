/*
 * Holds light settings: an enable flag, an auto state, a mode, and start and end times. Each field
 * is public and also has a getter and setter, so either route changes the same value.
 */
package com.quavitec.kaedear.bean;

public class LightSetting {
    /**
     * Defaults are disabled, auto state 0, mode 0 and no times.
     */
    public boolean enable = false;
    public int autoState = 0;
    /**
     * Times are plain strings with no format check, and they stay null until assigned.
     */
    public String startTime = null;
    public String endTime = null;
    public int mode = 0;

    public int getAutoState() {
        return autoState;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getMode() {
        return mode;
    }

    public String getStartTime() {
        return startTime;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setAutoState(int autoState) {
        this.autoState = autoState;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
