package network;

import app.api.ApiClient;
import http.HttpClient;

/**
 * The HTTP client the app's requests share (ApiClient's OkHttp client).
 */
public final class HttpClientHolder {
    public static final HttpClient client = new HttpClient(ApiClient.getClient());

    private HttpClientHolder() {
    }
}
