/*
 * Opens a full-screen web page for cloud storage. onCreate builds the WebView in code with no
 * layout file, titles the screen from the intent when a title is given, and loads the intent's
 * URL. An absent or empty URL leaves the page blank.
 */
package com.quarotec.androidp2pclientwithlt.live_player.cloud;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Cloud-storage plans of one device: the store page given in ARG_URL, titled by ARG_TITLE.
 * ARG_CLOUD_GID names the device.
 */
public class CloudStorageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
        // to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("ARG_TITLE");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("ARG_URL");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
