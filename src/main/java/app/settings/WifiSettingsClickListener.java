/*
 * Handles a dialog button by opening the system Wi-Fi settings screen from the AlbumHomeFragment
 * held as the handler's target.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;

import app.ui.handler.ActivityMessageHandler;

public final class WifiSettingsClickListener implements DialogInterface.OnClickListener {

    public final ActivityMessageHandler owner;

    public final int myType;


    public WifiSettingsClickListener(ActivityMessageHandler handler, int index) {
        super();
        myType = index;
        owner = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every myType value takes the same branch; owner.target must be an AlbumHomeFragment, or
        // the cast throws.
        switch (myType) {
            case 0:
            default:
                ((AlbumHomeFragment) (owner.target)).startActivity(new Intent("android.settings.WIFI_SETTINGS"));

                return;
        }
    }
}
