package app.lifecycle;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.quavitec.kaedear.event.InstallAppEvent;

import org.greenrobot.eventbus.EventBus;

import app.util.AppLogger;

/**
 * Broadcast receiver by kind. Kind 1 (registered by BleCommService for DOWNLOAD_COMPLETE): when a
 * system download of an APK finishes successfully, posts InstallAppEvent with the file path, and
 * the service opens the installer.
 */
public final class DownloadReceiver extends BroadcastReceiver {
    private static final String TAG = "DownloadReceiver";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    public final int kind;
    public final Object owner;

    public DownloadReceiver(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (kind != 1 || intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            return;
        }
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
        if (id == -1L) {
            return;
        }
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = manager.query(new DownloadManager.Query().setFilterById(id));
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            String mime = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_MEDIA_TYPE));
            String localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
            String path = localUri == null ? null : Uri.parse(localUri).getPath();
            AppLogger.info(TAG, "download " + id + " complete, status = " + status + " , file = " + path, false);
            boolean isApk = APK_MIME.equals(mime) || (path != null && path.toLowerCase().endsWith(".apk"));
            if (status == DownloadManager.STATUS_SUCCESSFUL && isApk && path != null) {
                EventBus.getDefault().post(new InstallAppEvent(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
