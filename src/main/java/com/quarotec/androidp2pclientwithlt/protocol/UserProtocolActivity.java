/*
 * Shows a web page: the intent extra ARG_TITLE becomes the window title and ARG_URL is loaded into
 * a WebView created in code, with no layout file.
 */
package com.quarotec.androidp2pclientwithlt.protocol;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 用户协议页: 打开 ARG_URL, 标题为 ARG_TITLE
 */
public class UserProtocolActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("ARG_TITLE");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        WebView webView = new WebView(this);
        // Without a WebViewClient, links would be handed to an outside browser instead of loading
        // in this WebView.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("ARG_URL");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
