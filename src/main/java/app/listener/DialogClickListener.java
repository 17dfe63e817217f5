package app.listener;

import android.content.DialogInterface;

import app.databinding.WifiConnector;
import app.util.AppLogger;

import com.quavitec.kaedear.view.AlbumStartActivity;

/**
 * Buttons of the album start screen's dialogs. Kind 0: joining the HUD hotspot failed; the screen
 * closes. Kind 1: the user confirmed closing the album; the album is marked closed and the screen
 * closes.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final AlbumStartActivity activity;
    public final int kind;

    public DialogClickListener(AlbumStartActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (kind == 1) {
            WifiConnector.getInstance(activity);
            WifiConnector.isAlbumOpen = false;
            AppLogger.info("WifiDataOperate", "关闭相册功能 -- 《《《《", true);
        }
        activity.pendingOpenAlbum = false;
        activity.finish();
    }
}
