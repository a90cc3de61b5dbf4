package com.fentalix.mobiadsdk.model;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页广告页: shows the page named by the "URL" extra in a full-screen WebView.
 */
public class WebViewActivity extends Activity {

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // Keeps links and redirects inside this WebView instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        // The "URL" extra key is case-sensitive and must be set by whoever starts this activity.
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
