/*
 * String helpers: hex dumps of byte arrays, human-readable file sizes and durations, the app's
 * version name, format checks for phone numbers and passwords, and an uppercase MD5 hex digest.
 * The shared formats and patterns are built once in the static block.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.log.Logger2;

public abstract class StringUtils {
    public static final SimpleDateFormat shortTimeFormat;

    public static final SimpleDateFormat dateTimeFormat;
    public static final char[] HEX_DIGITS;
    public static final Pattern EMAIL_PATTERN;

    static {
        shortTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        new SimpleDateFormat("yyyy-MM-dd");
        // Uppercase digits, indexed by a nibble value 0 to 15.
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // A word character, then word characters, hyphens, dots or plus signs, an at sign, one or
        // more dot-terminated labels, and a final run of 2 to 14 letters.
        EMAIL_PATTERN = Pattern.compile("\\w[-\\w.+]*@([A-Za-z0-9][-A-Za-z0-9]+\\.)+[A-Za-z]{2,14}");
    }

    /**
     * Each byte becomes 0x plus two uppercase digits: {0x1F, (byte) 0xA0} gives "[ 0x1F 0xA0 ]",
     * and an empty array gives "[ ]".
     */
    public static String toHexString(final byte[] bytes) {
        final StringBuffer sb = new StringBuffer("[ ");
        for (int i = 0; i < bytes.length; ++i) {
            final byte b = bytes[i];
            sb.append("0x");
            // Masking with 0xFF before shifting stops a negative byte from sign-extending; (byte)
            // 0xA0 becomes 160, and 160 >>> 4 is 10, giving 'A'.
            sb.append(StringUtils.HEX_DIGITS[(b & 0xFF) >>> 4]);
            sb.append(StringUtils.HEX_DIGITS[b & 0xF]);
            sb.append(" ");
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Uses binary units with two decimals: 1572864 bytes is 1.5 MB, giving "1.50MB"; sizes under 1
     * MB come out in KB, so 512 gives "0.50KB". Zero or negative gives "0" with no unit.
     * String.format uses the default locale, so the decimal mark can be a comma.
     */
    public static String formatFileSize(final long size) {
        if (size <= 0L) {
            return "0";
        }
        final double bytes = size;
        final double gigabytes = bytes / 1.073741824E9;
        if (gigabytes >= 1.0) {
            return String.format("%.2fGB", gigabytes);
        }
        final double megabytes = bytes / 1048576.0;
        if (megabytes >= 1.0) {
            return String.format("%.2fMB", megabytes);
        }
        return String.format("%.2fKB", bytes / 1024L);
    }

    /**
     * Returns "" when the version name is null or empty; on a lookup exception it returns whatever
     * had been read before the failure, normally "".
     */
    public static String getVersionName(final Context context) {
        String versionName = "";
        try {
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName != null) {
                versionName = packageInfo.versionName;
                if (versionName.length() > 0) {
                    return packageInfo.versionName;
                }
            }
            return "";
        } catch (Exception ex) {
            Log.e("VersionInfo", "Exception", ex);
            return versionName;
        }
    }

    public static String formatDuration(long ms) {
        if (ms > 0L) {
            final long sec = ms / 1000L;
            long ztime;
            // A remainder above 500 ms rounds up and exactly 500 rounds down: 125600 ms becomes
            // 126 s, so min is 2 and remsec is 6.
            if (ms % 1000L > 500L) {
                ztime = sec + 1;
            } else {
                ztime = sec;
            }
            final long min = ztime / 60L;
            final long remsec = ztime % 60L;
            // Seconds below 10 are passed with a "0" prefix; minutes get no padding.
            return ((min >= 0L) ? Logger2.concat("", min) : "00") + ":" + ((remsec < 0L || remsec >= 10L) ? Logger2.concat("", remsec) : Logger2.concat("0", remsec));
        }
        return "00:00";
    }

    /**
     * Spaces and hyphens are removed, and parentheses only when both kinds appear; what is left
     * must be all digits, so "(12) 345-678" becomes "12345678" and passes. The pattern also
     * matches an empty string, so input made only of separators passes too.
     */
    public static boolean isPhoneNumber(String num) {
        //Remove all spaces   替换不可见字符
        if (num.contains(" ")) {
            num = num.replace(" ", "");
        }
        //Remove all "-" signs  替换分隔符"-"
        if (num.contains("-")) {
            num = num.replace("-", "");
        }
        //Remote all front and rear "()"   替换"括号"
        if (num.contains("(") && num.contains(")")) {
            num = num.replace("(", "");
            num = num.replace(")", "");
        }
        final Pattern p = Pattern.compile("[0-9]*");
        final Matcher m = p.matcher(num);
        final boolean b = m.matches();
        Log.i("StringUtils", "Phone number check, final num = " + num + " , Result = " + b);
        return b;

    }


    public static boolean isValidPassword(final String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // Length must be 6 to 16 inclusive before the pattern is tried; every character must then
        // fall in the bracketed class.
        if (16 >= password.length() && password.length() >= 6) {
            final Matcher matcher = Pattern.compile("^[a-zA-Z0-9_!@#$%^&*-=.,]+?$").matcher(password);
            return matcher.matches();
        }
        return false;
    }

    /**
     * Digest bytes become two uppercase hex digits each, so MD5's 16 bytes give a 32-character
     * string.
     */
    public static String md5(final String string) throws NoSuchAlgorithmException {
        final MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        final byte[] digest = messageDigest.digest(string.getBytes());
        final StringBuilder hexString = new StringBuilder(digest.length * 2);
        for (final byte b : digest) {
            hexString.append(String.format("%02X", new Integer(b & 0xFF)));
        }
        return hexString.toString();
    }
}
