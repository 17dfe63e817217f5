/*
 * Pairs a Command with an id, a result flag, an error code and an Android Message. isSuccess
 * starts false and error starts at 0.
 */
package com.quavitec.kaedear.event;

import android.os.Message;

import com.quavitec.bluetooth.command.Command;

public class CommandEvent {

    public Command command;
    public long id;
    public boolean isSuccess = false;
    public int error =0;
    public Message callback;
}
