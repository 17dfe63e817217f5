// Stand-in for OkHttp 3.12's okhttp3.RealCall.AsyncCall (package-private there): a queued call that runs on the merged
// app.databinding.CallDispatcher's pool, reports to its callback and frees its slot when done (onFinished, e.g. dispatcher::finishCall).
package http;

import java.io.IOException;
import java.util.function.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The thread name is "OkHttp " plus only the host here, while OkHttp's AsyncCall names it with the
 * call's redacted URL.
 */
public final class AsyncCall implements Runnable {
    /** The call this runnable belongs to (RealCall in OkHttp). */
    public final Owner owner;
    public final Callback responseCallback;
    public final Consumer<AsyncCall> onFinished;

    public AsyncCall(OkHttpClient client, Request request, Callback responseCallback, Consumer<AsyncCall> onFinished) {
        this.owner = new Owner(client, request);
        this.responseCallback = responseCallback;
        this.onFinished = onFinished;
    }

    @Override
    public void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName("OkHttp " + owner.request.url.host);
        try {
            Response response = owner.call.execute();
            // If onResponse throws an IOException, the catch below also calls onFailure; OkHttp
            // instead only logs such a callback failure.
            responseCallback.onResponse(owner.call, response);
        } catch (IOException e) {
            responseCallback.onFailure(owner.call, e);
        } finally {
            Thread.currentThread().setName(oldName);
            onFinished.accept(this);
        }
    }

    public static final class Owner {
        public final OkHttpClient client;
        public final OriginalRequest request;
        public final Call call;

        Owner(OkHttpClient client, Request request) {
            this.client = client;
            this.request = new OriginalRequest(request);
            this.call = client.newCall(request);
        }
    }

    public static final class OriginalRequest {
        public final Request value;
        public final Url url;

        OriginalRequest(Request request) {
            this.value = request;
            this.url = new Url(request.url().host());
        }
    }

    public static final class Url {
        public final String host;

        Url(String host) {
            this.host = host;
        }
    }
}
