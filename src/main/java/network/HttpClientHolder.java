package network;

import http.HttpClient;
import runtime.AppRuntime;

/**
 * The HTTP client the app's requests share (the one ApiClient uses).
 */
public final class HttpClientHolder {
    public static final HttpClient client = AppRuntime.httpClient;

    private HttpClientHolder() {
    }
}
