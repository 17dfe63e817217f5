package update;

import android.content.Context;
import android.os.Environment;

import com.quavitec.kaedear.bean.AppVersionInfo;

import java.io.File;

/**
 * Where the app update package is kept: one folder (Download under the app's external files) and
 * one file name per server version, so a finished download of a version can be found again.
 */
public final class AppConstants {
    /** Folder of the update packages, ending with a separator; set by the first instance. */
    public static String downloadDir = "";

    public final Context context;

    public AppConstants(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (downloadDir.isEmpty()) {
            File dir = this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = new File(this.context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
            }
            downloadDir = dir.getAbsolutePath() + File.separator;
        }
    }

    /** For example versionCode 42 gives "update_42.apk". */
    public static String getApkFileName(AppVersionInfo versionInfo) {
        return "update_" + versionInfo.versionCode + ".apk";
    }
}
