package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavitec.kaedear.view.AlbumStartActivity;

import app.ui.handler.ActivityMessageHandler;

/**
 * Button of the album start screen's "join the HUD hotspot by hand" dialogs (handler kind 4):
 * type 0 after a failed join, 1 after a failed link check. Both open the system Wi-Fi settings,
 * where the user joins the hotspot whose SSID and password the dialog shows.
 */
public final class WifiDialogClickListener implements DialogInterface.OnClickListener {
    public final ActivityMessageHandler owner;
    public final int type;

    public WifiDialogClickListener(ActivityMessageHandler handler, int type) {
        this.owner = handler;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
            default:
                ((AlbumStartActivity) owner.target).startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                return;
        }
    }
}
