// Stand-in for OkHttp 3.12's OkHttpClient as the app's inlined copy reads it: the event listener factory is a package-private field there. Wraps the real client.
package http;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public final class HttpClient {
    public final OkHttpClient okHttpClient;
    /** The factory that hands every new call the same listener (EventListener.NONE by default). */
    public final ListenerFactory eventListenerFactory;

    public HttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        this.eventListenerFactory = new ListenerFactory(EventListener.NONE);
    }

    /** OkHttp's EventListener.factory(listener): one listener for every call. */
    public static final class ListenerFactory {
        public final EventListener listener;

        public ListenerFactory(EventListener listener) {
            this.listener = listener;
        }
    }
}
