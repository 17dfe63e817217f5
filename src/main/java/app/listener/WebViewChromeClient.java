/*
 * Mirrors WebView page loading onto WebViewActivity: progress drives a progress bar, and the page
 * title is copied into a text view.
 */
package app.listener;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.AppLogger;

import com.quavitec.kaedear.view.WebViewActivity;

public final class WebViewChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public WebViewChromeClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        WebViewActivity webViewActivity = this.activity;
        // At 100 the bar is hidden (8 is View.GONE). Below 100 it is made visible if needed (0 is
        // View.VISIBLE) and set to the current percentage, so 40 fills 40 of 100.
        if (i == 100) {
            ((ProgressBar) webViewActivity.binding.method).setVisibility(8);
        } else {
            if (((ProgressBar) webViewActivity.binding.method).getVisibility() != 0) {
                ((ProgressBar) webViewActivity.binding.method).setVisibility(0);
            }
            ((ProgressBar) webViewActivity.binding.method).setProgress(i);
        }
        super.onProgressChanged(webView, i);
    }

    @Override
    public final void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
        // A null title is ignored, leaving the previous text in place.
        if (str != null) {
            AppLogger.info("WebChromeClient", str, false);
            ((TextView) this.activity.binding.connectivityManager).setText(str);
        }
    }
}
