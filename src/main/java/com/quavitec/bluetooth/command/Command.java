package com.quavitec.bluetooth.command;

import com.alibaba.fastjson.JSONObject;

/**
 * One app-to-HUD message. BleCommService sends it as JSON through fastjson, which reads the
 * getters: {"content":{...},"type":N}, with N one of CommandCode. Content may be null.
 */
public class Command {

    private int type;

    private JSONObject content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject getContent() {
        return content;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }
}
