package com.quarotec.androidp2pclientwithlt.web_view;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Data-plan page of a 4G device: the mall page in ARG_URL, titled by ARG_TITLE. With ARG_REFRESH
 * "1" the page is loaded again each time the screen comes back, so a top-up shows at once.
 */
public class FlowManageMentActivity extends AppCompatActivity {
    private WebView webView;
    private boolean refreshOnResume;
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("ARG_TITLE");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        refreshOnResume = "1".equals(getIntent().getStringExtra("ARG_REFRESH"));
        String url = getIntent().getStringExtra("ARG_URL");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume && refreshOnResume) {
            webView.reload();
        }
        firstResume = false;
    }
}
