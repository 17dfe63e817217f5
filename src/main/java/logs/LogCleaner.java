package logs;

import java.io.File;

import app.util.AppLogger;

/**
 * Deletes the day log files (yyyy-MM-dd + AppLogger's file name) in AppLogger.logDirectory that
 * are older than KEEP_DAYS, on its own thread.
 */
public final class LogCleaner extends Thread {

    /** Log files of this many days, today included, are kept. */
    public static final int KEEP_DAYS = 7;

    public LogCleaner() {
        super("LogCleaner");
    }

    @Override
    public void run() {
        String directory = AppLogger.logDirectory;
        if (directory == null) {
            return;
        }
        File[] files = new File(directory).listFiles();
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - KEEP_DAYS * 24L * 60 * 60 * 1000;
        int deleted = 0;
        for (File file : files) {
            if (file.isFile() && file.lastModified() < limit && file.delete()) {
                deleted++;
            }
        }
        AppLogger.info("LOG", "old log files deleted: " + deleted, false);
    }
}
