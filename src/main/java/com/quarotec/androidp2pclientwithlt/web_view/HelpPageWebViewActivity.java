/*
 * Shows the help page in a WebView loaded from https plus GlobalData.QUAROTEC_URL, titled with the
 * help string. An intent flag adds a button under the page that opens the user feedback screen.
 * Creating the screen clears GlobalData.isHelpPageFirstLoad.
 */
package com.quarotec.androidp2pclientwithlt.web_view;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center.UserFeedbackActivity;

/**
 * 帮助页; ARG_SHOW_USER_FEEDBACK_BTN 为 true 时页面底部有"意见反馈"按钮
 */
public class HelpPageWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.help);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 makes the page fill the space left over by the optional button
        // below it.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (getIntent().getBooleanExtra("ARG_SHOW_USER_FEEDBACK_BTN", false)) {
            Button feedback = new Button(this);
            feedback.setText(R.string.user_feedback);
            // The lambda's this is the activity, which serves as the intent's context.
            feedback.setOnClickListener(v -> startActivity(new Intent(this, UserFeedbackActivity.class)));
            root.addView(feedback);
        }
        setContentView(root);
        webView.loadUrl("https://" + GlobalData.QUAROTEC_URL);
        GlobalData.isHelpPageFirstLoad = false;
    }
}
