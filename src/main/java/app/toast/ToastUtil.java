/*
 * Shows the app's toasts and holds a few helpers that screens call beside them. Every public show
 * method ends in the one private toast method, with the short duration unless its name starts with
 * showLong. formatPercent turns a ratio into text. isAlbumUnavailable asks Wi-Fi whether the
 * phone's own hotspot is on. getRealPath turns a picked image's Uri into a file path, and
 * getPathFromUri is another name for it.
 */
package app.toast;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;
import android.widget.Toast;

import java.text.DecimalFormat;

/** The app's toasts, and a few small helpers that screens call beside them. */
public final class ToastUtil {

    private ToastUtil() {
    }

    /**
     * The toast is built and shown at once, so callers run it on the main thread; ListBinding, for
     * example, wraps its calls in runOnUiThread.
     */
    private static void toast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * getText keeps any styling of the resource string, so the text is passed on as a
     * CharSequence.
     */
    private static void toast(Context context, int textRes, int duration) {
        toast(context, context.getText(textRes), duration);
    }

    /**
     * Every resource-id alias below that is not a showLong method comes here, so all of them share
     * the short duration.
     */
    public static void show(Context context, int textRes) {
        toast(context, textRes, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showShort(Context context, int textRes) {
        show(context, textRes);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int textRes) {
        show(context, textRes);
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showMessage(Context context, int textRes) {
        show(context, textRes);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextRes(Context context, int textRes) {
        show(context, textRes);
    }

    public static void showToastRes(Context context, int textRes) {
        show(context, textRes);
    }

    public static void showToastInfo(Context context, int textRes) {
        show(context, textRes);
    }

    public static void showActivityToast(Context context, int textRes) {
        show(context, textRes);
    }

    public static void showAlertToast(Context context, int textRes) {
        show(context, textRes);
    }

    public static void showWarning(Context context, int textRes) {
        show(context, textRes);
    }

    public static void showTip(Context context, int textRes) {
        show(context, textRes);
    }

    /**
     * Only the showLong methods and showLongText use LENGTH_LONG.
     */
    public static void showLong(Context context, int textRes) {
        toast(context, textRes, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, CharSequence text) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongText(Context context, CharSequence text) {
        showLong(context, text);
    }

    /** available / total as a percentage with two decimals, e.g. "12.50%". */
    public static String formatPercent(double available, double total) {
        // For example, 1 of 8 gives 12.5, which prints as "12.50%". DecimalFormat follows the
        // default locale, so the decimal separator can be a comma.
        return new DecimalFormat("0.00").format(available * 100.0 / total) + "%";
    }

    /**
     * The album is reached over the HUD's Wi-Fi, which the phone cannot join while its own
     * hotspot is on.
     */
    public static boolean isAlbumUnavailable(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            // isWifiApEnabled is a hidden WifiManager method, so it is looked up by reflection.
            // Any failure returns false, so the album then counts as reachable.
            return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(wifi);
        } catch (Exception e) {
            return false;
        }
    }

    /** The file path behind a picked image's Uri: its path for a file Uri, else its data column. */
    public static String getRealPath(Context context, Uri uri) {
        // A null Uri gives null. A file Uri gives its path with no content query.
        if (uri == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri == null ? null : uri.getPath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Try-with-resources closes the cursor on every path, including a null result or an
        // exception.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws when the provider has no data column; the catch
                // below handles that.
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used when the query returns no row or fails, so a content Uri still yields its raw path.
        return uri.getPath();
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getRealPath(context, uri);
    }
}
