/*
 * Runs one connection command for a PushClient off the caller's thread, chosen by mode. Mode 0
 * builds the relay URL and connects, mode 1 closes and discards the shared client, and any other
 * value reconnects the existing client. Modes 0 and 1 hold the PushClient's lock, so a start and a
 * stop cannot interleave. The shared WssClient lives in the static PushClient.wssClient.
 */
package app.ui.handler;

import app.push.PushClient;

import android.text.TextUtils;

import app.util.AppLogger;
import app.util.StringUtils;

import java.text.SimpleDateFormat;

import app.log.Logger2;

public final class WssConnectThread extends Thread {
    public final int mode;
    public final PushClient service;

    public WssConnectThread(PushClient pushClient, int i) {
        this.mode = i;
        this.service = pushClient;
    }

    @Override
    public final void run() {
        PushClient serviceScoped;

        switch (this.mode) {
            case 0:
                if (TextUtils.isEmpty("relay.service.example")) {
                    AppLogger.error("M3 Wss", "未设置信令服务访问地址", false);
                    return;
                }

                AppLogger.info("M3 Wss", "ID地址中不包含端口", false);
                String url = "wss://";
                // reading the field initialises the utility class
                SimpleDateFormat dateFormat = StringUtils.dateTimeFormat;
                if (!"relay.service.example".isEmpty()) {
                    String address = "relay.service.example";
                    if (address.contains(":")) {
                        address = "relay.service.example".substring(0, "relay.service.example".indexOf(":"));
                    }

                    if (address.matches("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$")) {
                        String[] parts = address.split("\\.");
                        boolean validIp = true;
                        for (int i = 0; i < 4; ++i) {
                            int segment = Integer.parseInt(parts[i]);
                            if (segment < 0 || segment > 255) {
                                validIp = false;
                                break;
                            }
                        }

                        if (validIp) {
                            url = "ws://";
                        }
                    }
                }

                url = url + "relay.service.example:7770";
                // The setting hud.push (a system property such as ws://127.0.0.1:8877/push)
                // replaces the relay's URL for runs and tests on this machine.
                url = System.getProperty("hud.push", url);
                Logger2.log("startVWSConnect , ", url, "M3 Wss", false);
                synchronized (this.service.lock) {
                    // The client is created once and reused afterwards. A reused client can
                    // connect again only after its previous read thread has cleared readThread.
                    if (PushClient.wssClient == null) {
                        PushClient.wssClient = new WssClient(url, this.service);
                    } else if (PushClient.wssClient.connected) {
                        AppLogger.info("M3 Wss", "startVWSConnect , ws still connected!", false);
                        return;
                    }

                    // State 1 is set before blocking. onOpen later moves it to 2, and reportError
                    // or onClose move it to 0.
                    this.service.setConnectState(1);
                    AppLogger.info("Wss client", "startConnect", true);
                    try {
                        // Blocks with the lock held until onOpen or onClose, so a stop command
                        // waits for the attempt to finish.
                        PushClient.wssClient.connectAndWait();
                        AppLogger.info("M3 Wss", "WebSocket Service start connect!", false);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        this.service.setConnectState(0);
                        AppLogger.error("M3 Wss", "WebSocket Service start fail!", false);
                    }
                    return;
                }
            case 1:
                super.run();
                serviceScoped = this.service;
                synchronized (serviceScoped.lock) {
                    AppLogger.info("M3 Wss", "stopVWSConnect", true);
                    if (PushClient.wssClient != null && PushClient.wssClient.connected) {
                        AppLogger.info("Wss client", "stopConnect", true);

                        try {
                            // A close frame is sent only when the write thread exists. The wait
                            // for onClose then happens before the shared reference is cleared, and
                            // the reference is cleared even when the client was not connected.
                            if (PushClient.wssClient.writeThread != null) {
                                PushClient.wssClient.engine.close(1000, "", false);
                            }

                            PushClient.wssClient.closeLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    PushClient.wssClient = null;
                    return;
                }

            default:
                // Reconnects the existing shared client without taking the lock. reconnectNow does
                // the teardown and blocks until the new attempt opens or fails.
                serviceScoped = this.service;

            try {
                serviceScoped.setConnectState(1);
                String result = "" + PushClient.wssClient.reconnectNow();
                AppLogger.info("M3 Wss", "Reconnect WSS result = " + result + " , url = " + PushClient.wssClient.uri.toString(), false);
            } catch (InterruptedException e) {
                e.printStackTrace();
                serviceScoped.setConnectState(0);
            }
        }
    }
}
