/*
 * Uncaught-exception handler that writes a crash report to a new timestamped text file and then
 * kills the process. The public fields are read at crash time and are not set here, so whoever
 * installs the handler must fill them first.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static CrashHandler instance;
    public Context context;
    public String logPath;
    public String versionName;
    public String deviceInfo;

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        SimpleDateFormat timeHash = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        String timestamp = timeHash.format(new Date());
        // logPath is concatenated with no separator added, so it must end with one for the file to
        // land inside that directory.
        File logFile = new File(this.logPath + "Crash_" + timestamp + ".txt");

        try {
            PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile)));
            pw.print("FATAL: Crash log >>>>>>>>>>>>>>>  :");
            pw.println(StringUtils.dateTimeFormat.format(new Date(System.currentTimeMillis())));
            pw.print("\u7cfb\u7edf\u7248\u672c :");
            pw.println(String.valueOf(Build.VERSION.SDK_INT));
            // The SDK level line is always written; the version and device lines only when those
            // fields are non-empty.
            if (!TextUtils.isEmpty(this.versionName)) {
                pw.print("\u7248\u672c :");
                pw.println(this.versionName);
            }
            if (!TextUtils.isEmpty(this.deviceInfo)) {
                pw.print("\u8bbe\u5907 :");
                pw.println(this.deviceInfo);
            }
            e.printStackTrace(pw);
            pw.close();
        } catch (Exception ex) {
            e.printStackTrace();
        }
        // Runs whether or not the report was written, so the process ends here and no other
        // handler sees the exception.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
