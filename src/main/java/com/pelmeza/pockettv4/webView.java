/*
 * Opens the URL from the intent's string array in a WebView with JavaScript and DOM storage on and
 * caching off, after logging a Firebase event with the channel name from the same array.
 */
package com.pelmeza.pockettv4;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class webView extends AppCompatActivity {

    private WebView webview;

    private FirebaseAnalytics mFirebaseAnalytics;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();

        Map<String, String> extraHeaders = new HashMap<String, String>();
        // This header is attached to the request made by the loadUrl call below.
        extraHeaders.put("Referer", "http://localhost");

        // Needs at least three entries, or indexing throws.
        String[] message = getIntent().getStringArrayExtra(MainActivity.EXTRA_MESSAGE);
        String url = message[0];
        String canal = message[1];
        String activo = message[2];

        params.putString("canal", canal+" - "+common.country);
        params.putString("uid", MainActivity.iid);
        params.putString("registrado", "no");
        params.putString("pantalla", "webView");
        params.putString("grupo", common.grupo);
        mFirebaseAnalytics.logEvent("custom", params);
        mFirebaseAnalytics.setUserId(MainActivity.iid);

        webview = findViewById(R.id.webviewWV);

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setDomStorageEnabled(true);

        webview.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                webview.setVisibility(View.VISIBLE);
            }
        });

        // The view is made visible right away and again by onPageFinished when the page completes.
        webview.loadUrl(url, extraHeaders);
        webview.setVisibility(View.VISIBLE);
       }

    /**
     * Back always closes this screen instead of stepping through the page's history, and the
     * WebView is destroyed after super so it is not used again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        webview.destroy();
        webview = null;
        finish();
    }

}
