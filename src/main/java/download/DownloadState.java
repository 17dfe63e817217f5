package download;

import android.os.Handler;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;

import app.util.AppLogger;

/**
 * The running state of one download: bytes so far, retries left, whether the user cancelled,
 * the listener (an UpdateVersionDialog) and the handler that starts each attempt
 * (SettingsHandler kind 3, what 0 with the DownloadRequest).
 */
public final class DownloadState {
    public long downloadedSize;
    /** Attempts left after a failure; a working transfer sets it back to 3. */
    public int restartCount = 3;
    public Object listener;
    public boolean cancelled;
    public boolean downloading;
    public Handler handler;

    /** Writes the request, with its offset e, as the JSON record at recordFilePath. */
    public static boolean saveRecord(DownloadState state, DownloadRequest request) {
        FileOutputStream fos = null;
        try {
            File folder = new File(request.b);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            fos = new FileOutputStream(request.recordFilePath(), false);
            fos.write(JSON.toJSONString(request).getBytes("utf-8"));
            fos.flush();
            AppLogger.info("DownloadTask", "保存下载记录 , 已下载大小 = " + request.e, false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.error("DownloadTask", "保存下载记录失败 , " + e.getMessage(), false);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Deletes the JSON record; true when none is left. */
    public static boolean clearRecord(DownloadState state, DownloadRequest request) {
        File record = new File(request.recordFilePath());
        boolean cleared = !record.exists() || record.delete();
        AppLogger.info("DownloadTask", "清除下载记录 , 结果 = " + cleared, false);
        return cleared;
    }
}
