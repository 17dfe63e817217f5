// Stand-in for OkHttp 3.12's RealCall (package-private there; newRealCall sets its event listener from the client's factory): one request on one client, run by the real OkHttp call.
package http;

import okhttp3.Callback;
import okhttp3.EventListener;
import okhttp3.Request;

public final class Call {
    public final HttpClient client;
    public final Request originalRequest;
    public EventListener eventListener;
    public final okhttp3.Call call;

    public Call(HttpClient client, Request originalRequest) {
        this.client = client;
        this.originalRequest = originalRequest;
        this.call = client.okHttpClient.newCall(originalRequest);
    }

    /** Runs the request on OkHttp's dispatcher; responseCallback hears the outcome. */
    public void enqueue(Callback responseCallback) {
        call.enqueue(responseCallback);
    }
}
