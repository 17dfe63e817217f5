package app.task;

import app.util.AppLogger;

/** A callback that several parts share; the kind says whose it is. */
public class CallTask {
    public final int kind;

    public CallTask(int kind) {
        this.kind = kind;
    }

    /** A request to the system service failed with this code. */
    public void onError(int code) {
        AppLogger.error("CallTask", "kind " + kind + " , error code = " + code, false);
    }

    /**
     * The album scan's filters of an FTP listing: 17 keeps photos (.jpg, .jpeg, .png), 18 keeps
     * videos (.mp4), 16 keeps every file. Directories and unparsed lines are never kept.
     */
    public boolean accept(ftpfile.FtpFile file) {
        if (file == null || file.name == null || file.isDirectory()) {
            return false;
        }
        String name = file.name.toLowerCase(java.util.Locale.US);
        switch (kind) {
            case 17:
                return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
            case 18:
                return name.endsWith(".mp4");
            case 16:
                return true;
            default:
                return false;
        }
    }
}
