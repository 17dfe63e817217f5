/*
 * Static path helpers: take the last path segment, read a file's length with 0 for a missing file,
 * and test whether a path names an existing file.
 */
package app.file;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

public abstract class FileUtil { 
	

	private static final String TAG = "FileUtil";
    
    
    
    // 项目存放目录
    
    public static final String STORAGE_PATH = Environment.getExternalStorageDirectory() +File.separator; 
    
    public static String getFileName(String path) {
    	if (TextUtils.isEmpty(path)) {
    		return "";
    	}
        // This takes everything after the last separator, so "/sdcard/a.txt" gives "a.txt". With
        // no separator, lastIndexOf gives -1 and the whole string is returned.
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }
    
    
    public static long getFileLength(File file) {
    	if (file.exists()) {
    		return file.length();
    	} else {
			Log.e(TAG, "File not found!");
	    	return 0;
    	}
    }
    
    public static boolean fileExists(String path) {
    	if (TextUtils.isEmpty(path)) {
    		return false;
    	}
    	
    	File file = new File(path);
    	if (file.exists()) {
    		return true;
    	} 
    	
    	return false;
    }
}
