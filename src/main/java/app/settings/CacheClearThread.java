/*
 * Clears cached and log files on a worker thread, then reports to the owning SettingsFragment3
 * through its handler. run deletes the cache and log folders, plus the picture and video folders
 * when deleteSource is set, then measures what is left. It stores that total in owner.cacheSize
 * and sends message 0 followed by message 1, whose arg1 is 1 when every counted deletion succeeded
 * and 0 otherwise.
 */
package app.settings;

import java.io.File;

import app.cache.CachePaths;
import app.util.AppLogger;
import app.util.FileUtils;

public final class CacheClearThread extends Thread {

    public final SettingsFragment3 owner;
    /**
     * When true, the picture and video folders are deleted too and their results count toward
     * success; when false, only the choice to keep them is logged.
     */
    public final boolean deleteSource;

    public CacheClearThread(SettingsFragment3 owner, boolean deleteSource) {
        this.owner = owner;
        this.deleteSource = deleteSource;
    }

    @Override
    public void run() {
        boolean isSuccess = SettingsFragment3.deleteRecursively(CachePaths.cacheDir);
        if (!SettingsFragment3.deleteRecursively(owner.logDir)) {
            isSuccess = false;
        }
        if (deleteSource) {
            boolean isSuccess2 = SettingsFragment3.deleteRecursively(CachePaths.pictureDir);
            boolean isSuccess3 = SettingsFragment3.deleteRecursively(CachePaths.videoDir);
            if (!isSuccess2) {
                isSuccess = false;
            }
            if (!isSuccess3) {
                isSuccess = false;
            }
        } else {
            AppLogger.info("MotoEye Settings", "用户不删除下载到相册中的视频和照片！", false);
        }
        // The thumbnail folder is skipped only when it is the very same File object as the cache
        // folder, which was already removed above; its result never changes isSuccess.
        File cacheDir = CachePaths.cacheDir;
        File thumbVideoDir = CachePaths.thumbVideoDir;
        if (!(cacheDir == thumbVideoDir)) {
            SettingsFragment3.deleteRecursively(thumbVideoDir);
        }
        try {
            Thread.sleep(500L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // Sizes are measured again after the deletes, and a failed measurement leaves that part at
        // 0. Example: 2048 bytes left in pictures and 0 elsewhere gives cacheSize 2048, which is
        // logged. When deleteSource is false, the kept pictures and videos still count toward this
        // total.
        long pictureSize = 0;
        try {
            pictureSize = FileUtils.getFolderSize(CachePaths.pictureDir);
            AppLogger.info("Settings", "Image Folder Size :" + pictureSize, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        long thumbSize = 0;
        try {
            thumbSize = FileUtils.getFolderSize(CachePaths.cacheDir);
            AppLogger.info("Settings", "thumb Folder Size :" + thumbSize, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        long videoSize = 0;
        try {
            videoSize = FileUtils.getFolderSize(CachePaths.videoDir);
            AppLogger.info("Settings", "video Folder Size :" + videoSize, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        owner.cacheSize = pictureSize + thumbSize + videoSize;
        if (owner.cacheSize > 0) {
            AppLogger.info("Settings", "Source Folder Delete Fail :" + owner.cacheSize, false);
        }
        // cacheSize is assigned before message 0 is queued, so the handler reads the new total;
        // message 1 then carries the success flag.
        owner.handler.sendEmptyMessage(0);
        owner.handler.obtainMessage(1, isSuccess ? 1 : 0, 0).sendToTarget();
    }
}
