package app.listener;

import app.bluetooth.BleCommandSender;
import app.util.AppLogger;

import com.quavitec.kaedear.event.WifiCloseEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posted a few seconds after the HUD link dropped without an automatic reconnect (kind 0 from the
 * album start screen, kind 1 from the album home page). If the link is still down by then, the
 * HUD hotspot is gone too, so it posts WifiCloseEvent(true) and the album screens close.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;

    public DelayedRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (BleCommandSender.connected) {
            return;
        }
        AppLogger.info("WifiDataOperate", "HUD disconnected, close album (" + kind + ")", false);
        EventBus.getDefault().post(new WifiCloseEvent(true));
    }
}
