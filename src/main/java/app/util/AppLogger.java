/*
 * Static logging facade with one method per level: each writes to Android logcat when console
 * output is on, and appends to a daily text file only when the global file switch and the call's
 * toFile flag are both true. The public static switches and directory are read on every call, so
 * changing them at runtime takes effect on the next message. The level methods hand file output to
 * writeLog, which builds a tab-like spaced line and a date-prefixed file name and appends to it.
 * Write failures are printed, never thrown to the caller.
 */
package app.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;


public abstract class AppLogger {
    /**
     * Global mutable switches; file output starts off, so toFile has no effect anywhere until
     * fileEnabled is set to true.
     */
    public static boolean consoleEnabled;
    public static boolean fileEnabled;
    public static String logDirectory;

    public static final  String LOG_FILE_NAME;
    public static final SimpleDateFormat timestampFormat;
    public static final SimpleDateFormat dateFormat;


    static {
        AppLogger.consoleEnabled = true;
        AppLogger.fileEnabled = false;
        // Ends with a separator so the file name can be appended directly; nothing here creates
        // the directory, so writes fail (and are only printed) until it exists.
        AppLogger.logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "QuaviTec" + File.separator + "MotoEye" + File.separator;
        LOG_FILE_NAME = "Log.txt";
        timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    public static void error(final String tag, final String message, final boolean toFile) {
        if (AppLogger.consoleEnabled) {
            Log.e(tag, message);
        }
        // Console output ignores toFile; the file only gets the line when both the global switch
        // and the caller's flag are set.
        if (AppLogger.fileEnabled && toFile) {
            AppLogger.writeLog("Error", tag, message);
        }
    }

    public static void info(final String tag, final String message, final boolean toFile) {
        if (AppLogger.consoleEnabled) {
            Log.i(tag, message);
        }
        if (AppLogger.fileEnabled && toFile) {
            AppLogger.writeLog("Info", tag, message);
        }
    }

    public static void debug(final String tag, final String message, final boolean toFile) {
        if (AppLogger.consoleEnabled) {
            Log.d(tag, message);
        }
        if (AppLogger.fileEnabled && toFile) {
            AppLogger.writeLog("Debug", tag, message);
        }
    }


    /** The same as info, under the name some screens use. */
    public static void log(final String tag, final String message, final boolean toFile) {
        info(tag, message, toFile);
    }

    public static void warn(final String tag, final String message, final boolean toFile) {
        if (AppLogger.consoleEnabled) {
            Log.w(tag, message);
        }
        if (AppLogger.fileEnabled && toFile) {
            AppLogger.writeLog("Warn", tag, message);
        }
    }

    /** Debug line under the BLE tag, like verbose(message, toFile). */
    public static void debug(final String message, final boolean toFile) {
        debug("HUD BleCm", message, toFile);
    }

    public static void verbose(final String tag, final String message, final boolean toFile) {
        if (AppLogger.consoleEnabled) {
            Log.v(tag, message);
        }
        if (AppLogger.fileEnabled && toFile) {
            AppLogger.writeLog("Verbose", tag, message);
        }
    }

    /**
     * Same as the three-argument verbose but with a fixed tag, which differs from the fixed tag of
     * the two-argument debug.
     */
    public static void verbose(final String message, final boolean toFile) {
        final String tag = "MotoEye BleCm";
        if (AppLogger.consoleEnabled) {
            Log.v(tag, message);
        }
        if (AppLogger.fileEnabled && toFile) {
            AppLogger.writeLog("Verbose", tag, message);
        }
    }

    public static void writeLog(final String level, final String tag, final String message) {
        final Date date = new Date();
        final String day = AppLogger.dateFormat.format(date);
        // Fields are joined by four spaces: timestamp to the millisecond, level word, tag, then
        // the message.
        final String line = AppLogger.timestampFormat.format(date) + "    " + level + "    " + tag + "    " + message;
        // The day is prefixed to the constant name, giving a yyyy-MM-dd date followed by Log.txt,
        // so a new file starts each calendar day.
        final File file = new File(AppLogger.logDirectory, new StringBuilder(day).append(AppLogger.LOG_FILE_NAME).toString());
        try {
            // The true flag opens in append mode, so each call adds one line; the file is opened
            // and closed on every call.
            final FileWriter fileWriter = new FileWriter(file, true);
            final BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(line);
            bufferedWriter.newLine();
            // Closing the BufferedWriter flushes the line and closes the FileWriter too; the
            // second close does nothing more.
            bufferedWriter.close();
            fileWriter.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
