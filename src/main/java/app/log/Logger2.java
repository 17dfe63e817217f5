/*
 * Thin static wrappers: the log methods join a prefix or builder with a value and pass the text to
 * AppLogger.info under the given tag; the build and concat family assemble strings; the preference
 * writers open a new editor for each call; the text readers trim a view's text. Several methods
 * only forward to another with the same effect, so a change to the target changes them all.
 */
package app.log;

import android.content.SharedPreferences;
import android.widget.TextView;

import app.util.AppLogger;

/**
 * Small shared helpers that many classes call: building log lines, logging them through
 * AppLogger, storing one preference, and reading an input field.
 */
public final class Logger2 {

    private Logger2() {
    }

    /**
     * Always info level; toFile goes to AppLogger unchanged.
     */
    public static void log(String prefix, Object value, String tag, boolean toFile) {
        AppLogger.info(tag, prefix + value, toFile);
    }

    /**
     * Changes the caller's builder: the value stays appended after logging, so logging again with
     * the same builder repeats the earlier text.
     */
    public static void log(StringBuilder builder, Object value, String tag, boolean toFile) {
        AppLogger.info(tag, builder.append(value).toString(), toFile);
    }

    public static void logWithTarget(String prefix, Object value, String tag, boolean toFile) {
        log(prefix, value, tag, toFile);
    }

    public static void appendAndLog(StringBuilder builder, Object value, String tag, boolean toFile) {
        log(builder, value, tag, toFile);
    }

    public static void appendLog(StringBuilder builder, Object value, String tag, boolean toFile) {
        log(builder, value, tag, toFile);
    }

    public static void logAppend(StringBuilder builder, Object value, String tag, boolean toFile) {
        log(builder, value, tag, toFile);
    }

    public static void logBuilder(StringBuilder builder, Object value, String tag, boolean toFile) {
        log(builder, value, tag, toFile);
    }

    /** Appends every part in turn, for a caller that goes on appending. */
    public static StringBuilder build(Object... parts) {
        StringBuilder builder = new StringBuilder();
        // append(Object) writes a null part as the text "null".
        for (Object part : parts) {
            builder.append(part);
        }
        return builder;
    }

    public static StringBuilder buildMessage(Object... parts) {
        return build(parts);
    }

    public static StringBuilder startBuilder(Object... parts) {
        return build(parts);
    }

    public static String concat(String prefix, Object value) {
        // String concatenation turns a null value into the text "null".
        return prefix + value;
    }

    public static String concat(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    /** The number goes after the text, as in "user_" + 12. */
    public static String concat(long number, String prefix) {
        return prefix + number;
    }

    public static String join(StringBuilder builder, String separator, String name) {
        // Also changes the caller's builder, which keeps the separator and name after the call.
        return builder.append(separator).append(name).toString();
    }

    public static String portSuffix(int port, String separator) {
        // For example, port 21 with ":" gives ":21".
        return separator + port;
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        // apply returns at once and writes to disk in the background; readers of the same
        // preferences see the new value right away.
        prefs.edit().putString(key, value).apply();
    }

    public static void putPref(SharedPreferences prefs, String key, String value) {
        putString(prefs, key, value);
    }

    public static void putInt(SharedPreferences prefs, String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static void commitInt(SharedPreferences prefs, String key, int value) {
        // commit writes synchronously and blocks the calling thread until the value is stored,
        // unlike putInt.
        prefs.edit().putInt(key, value).commit();
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public static void saveBoolean(SharedPreferences prefs, String key, boolean value) {
        putBoolean(prefs, key, value);
    }

    public static void commitBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    /** The text of an input field, without surrounding blanks. */
    public static String getText(TextView view) {
        // trim drops leading and trailing blanks, so "  abc " gives "abc" and a field of spaces
        // gives an empty string.
        return view.getText().toString().trim();
    }

    public static String getTextValue(TextView view) {
        return getText(view);
    }

    public static String textOf(TextView view) {
        return getText(view);
    }

    public static String readText(TextView view) {
        return getText(view);
    }
}
