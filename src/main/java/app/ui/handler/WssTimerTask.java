/*
 * One TimerTask type serves five periodic jobs chosen by mode, with target cast to the matching
 * object. Mode 0 sends a heartbeat for a PushClient, mode 1 keeps the duration record of a
 * TalkbackManager call, modes 2 and 3 tick the countdowns of the register and reset-password
 * screens, and any other value sends pending pointer movement for a HudControlFragment. Each run
 * reads and updates the target's fields directly, and a target of the wrong type for its mode
 * fails with ClassCastException.
 */
package app.ui.handler;

import app.push.PushClient;

import app.settings.HudControlFragment;
import app.team.TalkbackManager;
import app.team.TeamStorage;
import app.util.AppLogger;

import app.log.Logger2;

import com.quavitec.kaedear.view.RegisterActivity;
import com.quavitec.kaedear.view.ResertPasswordActivity;

import java.util.TimerTask;

public final class WssTimerTask extends TimerTask {
    public final int mode;
    public final Object target;

    public WssTimerTask(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                PushClient pushClient = (PushClient) target;

                // Under the PushClient lock, sends the heartbeat when connected. Otherwise it logs
                // and calls onDisconnected, so a lost connection is noticed within one 10 s tick
                // of the timer scheduled in onOpen.
                synchronized (pushClient.lock) {
                    if (PushClient.wssClient != null && PushClient.wssClient.connected) {
                        pushClient.sendPing(PushClient.heartbeatMessage);
                    } else {
                        AppLogger.error("M3 Wss", "send ping fail ,because WS is not connect", false);
                        pushClient.onDisconnected();
                    }

                    return;
                }

            case 1:
                TalkbackManager talkbackManager = (TalkbackManager) target;

                // Each tick adds one to retryCount, stores it as the record's duration and saves
                // the record. Once retryCount reaches pendingCount, message 3 is sent and the talk
                // stopped. While 5 or fewer remain, message 2 is sent each tick. With pendingCount
                // 30, ticks 25 to 29 send 2 and tick 30 sends 3.
                talkbackManager.retryCount = talkbackManager.retryCount + 1;
                boolean flag = false;
                if (talkbackManager.record != null) {
                    talkbackManager.record.duration = talkbackManager.retryCount;
                    flag = TeamStorage.saveRecord(talkbackManager.context, talkbackManager.record);
                }

                Logger2.logBuilder(new StringBuilder("Talk Timer 通话时长为 ").append(talkbackManager.retryCount).append(" 分钟  时间余额 ").append(talkbackManager.pendingCount - talkbackManager.retryCount).append(", 记录保存 = "), flag ? "成功" : "失败", "TalkbackManager", false);
                if (talkbackManager.retryCount >= talkbackManager.pendingCount) {
                    talkbackManager.handler.sendEmptyMessage(3);
                    talkbackManager.stopTalking();
                } else if (talkbackManager.pendingCount - talkbackManager.retryCount <= 5) {
                    talkbackManager.handler.sendEmptyMessage(2);
                }
                return;

            case 2:
                RegisterActivity registerActivity = (RegisterActivity) target;

                // Decrements secondsLeft each tick and sends message 0 at zero or below, otherwise
                // 1. Starting from 60, ticks 1 to 59 send 1 and tick 60 sends 0.
                registerActivity.secondsLeft = registerActivity.secondsLeft - 1;
                if (registerActivity.secondsLeft <= 0) {
                    registerActivity.handler.sendEmptyMessage(0);
                } else {
                    registerActivity.handler.sendEmptyMessage(1);
                }
                return;

            case 3:
                ResertPasswordActivity resetPasswordActivity = (ResertPasswordActivity) target;

                // The same countdown as mode 2, for the reset-password screen.
                resetPasswordActivity.secondsLeft = resetPasswordActivity.secondsLeft - 1;
                if (resetPasswordActivity.secondsLeft <= 0) {
                    resetPasswordActivity.handler.sendEmptyMessage(0);
                } else {
                    resetPasswordActivity.handler.sendEmptyMessage(1);
                }
                return;
            default:
                HudControlFragment hudControlFragment = (HudControlFragment) target;
                // rate selects which HID report this tick sends.
                switch (hudControlFragment.rate) {
                    case 1:
                        // The touch position is mouseX divided by startX and mouseY divided by
                        // startY, truncated to int. For example, mouseX 300 with startX 3 gives
                        // 100.
                        HudControlFragment.sendTouchPacket(hudControlFragment, 2, (int)(hudControlFragment.mouseX / hudControlFragment.startX), (int)(hudControlFragment.mouseY / hudControlFragment.startY));
                        break;
                    case 2: {
                        // Sends the vertical wheel movement since the last tick, with byte 1 set
                        // to 0, then makes wheelY the new baseline so each movement is sent once.
                        // For example, wheelY 14 with offset 10 sends 4.
                        int wheelDeltaY = (int) (hudControlFragment.wheelY - hudControlFragment.offset);
                        hudControlFragment.packetWheel[1] = 0;
                        HudControlFragment.writeInt16(wheelDeltaY, 2, hudControlFragment.packetWheel);
                        hudControlFragment.connection.sendHidData(hudControlFragment.packetWheel);
                        hudControlFragment.offset = hudControlFragment.wheelY;
                        break;
                    }
                    case 3: {
                        // The horizontal counterpart: byte 1 is set to 1, and scale holds the
                        // baseline for wheelX.
                        int wheelDeltaX = (int) (hudControlFragment.wheelX - hudControlFragment.scale);
                        hudControlFragment.packetWheel[1] = 1;
                        HudControlFragment.writeInt16(wheelDeltaX, 2, hudControlFragment.packetWheel);
                        hudControlFragment.connection.sendHidData(hudControlFragment.packetWheel);
                        hudControlFragment.scale = hudControlFragment.wheelX;
                        break;
                    }
                    case 4:
                        throw new NullPointerException();
                    default:
                        // The mouse movement since the last tick is written with writeInt16 at 2
                        // and 4. A zero movement sends nothing, but the baselines update either
                        // way. For example, lastX 105, deltaX 100, lastY 98, deltaY 100 sends (5,
                        // -2).
                        int deltaX = (int) (hudControlFragment.lastX - hudControlFragment.deltaX);
                        int deltaY = ((int) (hudControlFragment.lastY - hudControlFragment.deltaY));
                        hudControlFragment.flag = deltaY;
                        if (!(deltaX == 0 && deltaY == 0)) {
                            HudControlFragment.writeInt16(deltaX, 2, hudControlFragment.packetMouse);
                            HudControlFragment.writeInt16(hudControlFragment.flag, 4, hudControlFragment.packetMouse);
                            hudControlFragment.connection.sendHidData(hudControlFragment.packetMouse);
                        }
                        hudControlFragment.deltaX = hudControlFragment.lastX;
                        hudControlFragment.deltaY = hudControlFragment.lastY;
                        break;
                }
                return;
        }
    }
}
