/*
 * Shows a web page whose address arrives in the intent extra "url", inside a WebView under a
 * toolbar with a close button. initData configures the WebView and loads the page, and both the
 * back key and the close button step back through the page history before leaving the screen.
 */
package com.quavitec.kaedear.view;

import app.databinding.WifiConnector;

import app.listener.WebViewChromeClient;
import app.listener.UrlLoadingClient;

import app.util.view.ViewFinder;

import app.util.AppLogger;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quavitec.base.BaseActivity;

import com.gyf.immersionbar.ImmersionBar;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    public WifiConnector binding = null;

    @Override
    public final void onBeforeInit() {
    }

    @Override
    public final View createContentView() {
        View inflate = getLayoutInflater().inflate(2131558448, null, false);
        // missingId names the view being looked up, so the exception reports the first one absent;
        // for example, it names the WebView 2131362997 when only that view is missing.
        int missingId = 2131362271;
        ImageView imageView = (ImageView) ViewFinder.find(2131362271, inflate);
        if (imageView != null) {
            missingId = 2131362486;
            ProgressBar progressBar = (ProgressBar) ViewFinder.find(2131362486, inflate);
            if (progressBar != null) {
                missingId = 2131362728;
                Toolbar toolbar = (Toolbar) ViewFinder.find(2131362728, inflate);
                if (toolbar != null) {
                    missingId = 2131362958;
                    TextView textView = (TextView) ViewFinder.find(2131362958, inflate);
                    if (textView != null) {
                        missingId = 2131362997;
                        WebView webView = (WebView) ViewFinder.find(2131362997, inflate);
                        if (webView != null) {
                            // Built only after all five child views are found.
                            this.binding = new WifiConnector((LinearLayout) inflate, imageView, progressBar, toolbar, textView, webView, 0);
                            return (LinearLayout) inflate;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void initData() {
        ImmersionBar toolbarHelper = ImmersionBar.with(this);
        toolbarHelper.titleBar((Toolbar) this.binding.manager);
        toolbarHelper.statusBarDarkFont(true);
        toolbarHelper.init();
        String stringExtra = getIntent().getStringExtra("url");
        // JavaScript and script-opened windows are allowed, while file access and access from file
        // URLs are turned off; zoom is declared supported, but the built-in zoom mechanisms and
        // on-screen controls are off.
        WebSettings settings = ((WebView) this.binding.networkCallback).getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // A null or empty url leaves the WebView blank; the chrome and page clients are attached
        // after loadUrl has been called.
        if (!TextUtils.isEmpty(stringExtra)) {
            AppLogger.info("WebViewActivity", stringExtra, false);
            ((WebView) this.binding.networkCallback).loadUrl(stringExtra);
        }
        ((WebView) this.binding.networkCallback).setWebChromeClient(new WebViewChromeClient(this));
        ((WebView) this.binding.networkCallback).setWebViewClient(new UrlLoadingClient());
    }

    @Override
    public final void initListener() {
        ((ImageView) this.binding.url).setOnClickListener(this);
    }

    @Override
    public final void onBackPressed() {
        // Back steps through the WebView's own history first and leaves the activity only when
        // there is no page left to go back to.
        if (((WebView) this.binding.networkCallback).canGoBack()) {
            ((WebView) this.binding.networkCallback).goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // The close button goes through onBackPressed, so when history exists it goes back a page
        // instead of closing at once.
        if (view.getId() == 2131362271) {
            onBackPressed();
        }
    }
}
