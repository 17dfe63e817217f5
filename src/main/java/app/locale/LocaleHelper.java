package app.locale;

import java.util.Locale;

/**
 * The phone's language as the HTTP reports send it ("zh", "en", "ja" ...).
 */
public final class LocaleHelper {
    private LocaleHelper() {
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
