/*
 * Shows the app name and version in one centered text view built in code.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * 关于: 应用名称和版本号
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.about);
        // If the lookup fails, the default stays empty and the screen shows just V.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        // For versionName 1.2.3 this shows the app name, then V1.2.3 on the next line; a null
        // versionName prints Vnull.
        textView.setText(getString(R.string.app_name) + "\nV" + version);
        setContentView(textView);
    }
}
