/*
 * Keeps link navigation inside the WebView by loading each requested URL itself and returning true
 * to cancel the default handling.
 */
package app.listener;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class UrlLoadingClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        webView.loadUrl(str);
        return true;
    }
}
