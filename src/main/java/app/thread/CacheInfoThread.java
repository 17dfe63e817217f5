package app.thread;

import java.io.File;

import app.cache.CachePaths;
import app.util.AppLogger;
import app.util.FileUtils;

/**
 * Looks over a media cache in the background and logs how much it holds. Kind 1 is the thumbnail
 * cache of the album (CachePaths.cacheDir): its file count and size.
 */
public final class CacheInfoThread extends Thread {
    public final int kind;

    public CacheInfoThread(String name, int kind) {
        super(name);
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                File dir = CachePaths.cacheDir;
                if (dir == null || !dir.isDirectory()) {
                    AppLogger.info("FTP_AlbumHome", "缩略图缓存目录不存在", false);
                    return;
                }
                File[] files = dir.listFiles();
                int count = files == null ? 0 : files.length;
                long size = FileUtils.getFolderSize(dir);
                AppLogger.info("FTP_AlbumHome", "缩略图缓存：" + count + " 个文件，" + size + " 字节，" + dir.getAbsolutePath(), false);
                return;
            }
            default:
                return;
        }
    }
}
