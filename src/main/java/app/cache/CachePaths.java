/*
 * Maps server file paths to local files under fixed public DCIM folders, with the thumbnail cache
 * folder able to move. Every path helper keeps only the text after the last "/" of the server path
 * and joins it to a folder with the file separator. For example, "/tmp/a.jpg" gives "a.jpg", and a
 * path with no slash is kept whole. Call ensureThumbDir before building thumbnail paths, because
 * paths built earlier keep the DCIM thumbnail folder.
 */
package app.cache;

import android.content.Context;
import android.os.Environment;

import app.log.Logger2;

import java.io.File;

public abstract class CachePaths {
    public static final File pictureDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "VPicture/");
    public static final File thumbVideoDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "VVideoThumb/");
    /**
     * Starts as the public thumbnail folder. ensureThumbDir swaps it for the app's external cache
     * folder, and thumbPath and buildLocalPath read it on every call.
     */
    public static File cacheDir = thumbVideoDir;
    public static final File screenshotDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "VScreenHot/");
    public static final File videoDir =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "VVideo/");

    public static String rootPath = null;


    public static boolean ensureThumbDir( Context ctx) {
            // The folder is named Thumb and sits inside the app-specific external cache directory.
            String thumbDirPath = Logger2.join(new StringBuilder().append(ctx.getExternalCacheDir().getAbsolutePath()), File.separator, "Thumb/");
            File thumbDir = new File(thumbDirPath);
            // If a folder is already there, it is reused. If a plain file holds that name, mkdir
            // fails and the result is false. mkdir creates only the last level of the path.
            boolean result = thumbDir.exists() && thumbDir.isDirectory() || thumbDir.mkdir();
            // cacheDir changes only when the folder is usable, so a failure leaves the previous
            // folder in place.
            if (result){
                CachePaths.cacheDir = thumbDir;
            }
            return result;

    }




    // source 0 goes to the picture folder, 1 and 3 to the thumbnail cache, anything else to the screenshot folder
    public static String buildLocalPath( int source, String serverPath) {
        if (serverPath == null)return null;
        String fileName = serverPath.substring(serverPath.lastIndexOf("/") + 1);

        return Logger2.join(new StringBuilder().append(source == 0 ? pictureDir.getAbsolutePath() :
                (source != 1 && source != 3 ?
                        screenshotDir.getAbsolutePath() : cacheDir.getAbsolutePath())), File.separator, fileName);
    }

    public static String picturePath(String serverPath) {
        if (serverPath == null)return null;
        String fileName = serverPath.substring(serverPath.lastIndexOf("/") +1);
        return Logger2.join(new StringBuilder().append(pictureDir.getAbsolutePath()),File.separator,fileName);
    }

    public static String thumbPath(String serverPath) {
        if (serverPath == null)return null;
        String fileName = serverPath.substring(serverPath.lastIndexOf("/") +1);
        return Logger2.join(new StringBuilder().append(cacheDir.getAbsolutePath()),File.separator,fileName);
    }
    public static String videoPath( String serverPath) {
        String fileName = serverPath.substring(serverPath.lastIndexOf("/") +1);
        return Logger2.join(new StringBuilder().append(videoDir.getAbsolutePath()),File.separator,fileName);
    }

}
