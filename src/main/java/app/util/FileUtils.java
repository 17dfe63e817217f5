/*
 * File helpers: listing a directory's direct children, taking a name's extension, summing a
 * folder's size recursively, checking existence, reading a whole asset as UTF-8 text, and building
 * a FileProvider content URI.
 */
package app.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

public abstract class FileUtils {
    public static final int ZERO;

    static {
        ZERO = 0;
        Objects.toString(Environment.getExternalStorageDirectory());
        String separator = File.separator;
        Objects.toString(Environment.getExternalStorageDirectory());
    }

    public static ArrayList listFilePaths(String path) {
        // Returns null when the path is missing or is not a directory; an unreadable directory,
        // where listFiles gives null, yields an empty list. Only direct children are listed, not
        // their contents.
        if (fileExists(path)) {
            final File file = new File(path);
            if (file.isDirectory()) {
                final File[] files = file.listFiles();
                final ArrayList list = new ArrayList();
                if (files != null) {
                    for (int length = files.length, i = FileUtils.ZERO; i < length; ++i) {
                        list.add(files[i].getAbsolutePath());
                    }
                }
                return list;
            }
        }
        return null;
    }

    public static String getFileExtension(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // The last dot wins and is kept: "photo.jpg" gives ".jpg", "a.tar.gz" gives ".gz",
        // ".hidden" gives the whole name, and a name with no dot gives "".
        final int lastIndex = fileName.lastIndexOf(".");
        if (lastIndex >= 0) {
            return fileName.substring(lastIndex);
        }
        return "";
    }

    /**
     * Sums file lengths, recursing into subdirectories. On a plain file or unreadable folder
     * listFiles returns null, the resulting exception is caught, and the sizes added so far are
     * returned, often 0.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public static boolean fileExists(String path) {
        if (new File(path).exists()) {
            return true;
        }
        return false;
    }

    public static String readAssetText(Context context, String assetPath) {
        String assetText;
        // Stays "" when the asset cannot be opened or read, so callers get an empty string rather
        // than an exception.
        assetText = "";
        try {
            AssetManager assetManager = context.getAssets();
            InputStream in = assetManager.open(assetPath);
            // Find out the size of the file
            int size = in.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            in.read(buffer, 0, size);
            // Convert the buffer into a string.
            assetText = new String(buffer, "UTF-8");
            in.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return assetText;
    }

    /** A content URI for file, served by the app's FileProvider (the provider of the manifest). */
    public static Uri uriForFile(Context context, File file) {
        // FileProvider throws IllegalArgumentException when the file is not under one of the
        // provider's configured paths.
        return FileProvider.getUriForFile(context, "com.quavitec.kaedear.fileprovider", file);
    }
}
