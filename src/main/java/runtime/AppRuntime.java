package runtime;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import http.HttpClient;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Process-wide values: the one HTTP client and the language sent to the web pages. */
public final class AppRuntime {

    /**
     * Shared by the uploads, so they reuse one connection pool. The setting hud.server (a
     * system property such as http://127.0.0.1:18080) sends every request to that server instead,
     * with its path kept, for runs and tests on this machine.
     */
    public static final HttpClient httpClient = new HttpClient(new OkHttpClient.Builder()
            .addInterceptor(chain -> {
                HttpUrl server = HttpUrl.parse(System.getProperty("hud.server", ""));
                Request request = chain.request();
                return chain.proceed(server == null ? request : request.newBuilder().url(request.url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
            })
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build());

    private AppRuntime() {
    }

    /**
     * The text of a message from the push relay as the app reads it. The relay sends plain JSON,
     * so the text is returned as it came.
     */
    public static String decodeMessage(String message) {
        return message;
    }

    /**
     * The phone's language as the pages take it: "zh", "zh-TW" (Taiwan and Hong Kong), "en",
     * "ja" and so on.
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)) {
                return "zh-TW";
            }
        }
        return language;
    }
}
