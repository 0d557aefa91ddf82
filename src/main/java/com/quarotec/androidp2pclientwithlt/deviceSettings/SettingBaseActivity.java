package com.quarotec.androidp2pclientwithlt.deviceSettings;

import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the settings screens.
 */
public class SettingBaseActivity extends AppCompatActivity {

    /** Keeps the screen on while this screen is shown (e.g. during a long upload). */
    public void setKeepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Shows a plain page: the title and one line per entry. For the settings pages that have no
     * layout of their own.
     */
    protected void setPlainContent(int titleRes, CharSequence... lines) {
        setTitle(titleRes);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(titleRes);
        title.setTextSize(18);
        root.addView(title);
        for (CharSequence line : lines) {
            TextView tv = new TextView(this);
            tv.setText(line);
            root.addView(tv);
        }
        setContentView(root);
    }
}
