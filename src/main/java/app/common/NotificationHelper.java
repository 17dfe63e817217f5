package app.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The notification channel of the BLE service's ongoing notification (API 26 and above).
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "hud_ble_service";
    public static final String CHANNEL_NAME = "HUD connection";

    private static NotificationChannel channel;

    private NotificationHelper() {
    }

    public static void setChannel(Notification.Builder builder) {
        builder.setChannelId(CHANNEL_ID);
    }

    /** Builds the channel once; later calls keep it. */
    public static void prepareChannel() {
        if (channel == null) {
            NotificationChannel created = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            created.setShowBadge(false);
            channel = created;
        }
    }

    public static NotificationChannel buildChannel() {
        prepareChannel();
        return channel;
    }
}
