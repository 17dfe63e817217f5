// Stand-in for OkHttp 3.12's Request.Builder as the app's inlined copy uses it (its headers field is package-private there; kind 14 is the merged constructor's plain builder). build() gives a real okhttp3.Request.
package databinding;

import app.transform.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class RequestBuilder {
    public final int kind;
    public HttpUrl url;
    public String method = "GET";
    public Headers headers = new Headers();
    public RequestBody body;

    public RequestBuilder(int kind) {
        this.kind = kind;
    }

    public RequestBuilder url(String url) {
        if (url == null) {
            throw new NullPointerException("url == null");
        }
        // Web socket URLs are accepted as OkHttp does, by their HTTP form.
        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }
        this.url = HttpUrl.get(url);
        return this;
    }

    public RequestBuilder method(String method, RequestBody body) {
        this.method = method;
        this.body = body;
        return this;
    }

    public Request build() {
        if (url == null) {
            throw new IllegalStateException("url == null");
        }
        Request.Builder builder = new Request.Builder().url(url).method(method, body);
        for (int i = 0; i + 1 < headers.namesAndValues.size(); i += 2) {
            builder.addHeader(headers.namesAndValues.get(i), headers.namesAndValues.get(i + 1));
        }
        return builder.build();
    }
}
