package com.quarotec.androidp2pclientwithlt.web_view;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Web page of a SIM card's data plan: loads ARG_URL, titled ARG_TITLE.
 */
public class FlowManageMentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("ARG_TITLE"));
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("ARG_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
