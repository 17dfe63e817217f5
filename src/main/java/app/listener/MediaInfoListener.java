/*
 * Receives MediaPlayer info events and reports every one as unhandled by returning false.
 */
package app.listener;

import android.media.MediaPlayer;

public final class MediaInfoListener implements MediaPlayer.OnInfoListener {
    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        return false;
    }
}
