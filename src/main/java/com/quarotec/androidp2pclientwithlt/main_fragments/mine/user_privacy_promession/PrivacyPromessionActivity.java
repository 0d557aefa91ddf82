/*
 * Builds a single text screen that lists four runtime permissions, each shown by its short name
 * with whether the app holds it right now.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_privacy_promession;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * 隐私与权限: 应用用到的系统权限及当前是否已授权
 */
public class PrivacyPromessionActivity extends AppCompatActivity {

    /**
     * The lines appear in this order.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.privacy_permission);
        StringBuilder sb = new StringBuilder();
        for (String permission : PERMISSIONS) {
            // The check runs each time the screen is created, so a grant changed in system
            // settings shows the next time the screen opens.
            boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            // Keeps only the text after the last dot, so "android.permission.CAMERA" shows as
            // "CAMERA".
            sb.append(permission.substring(permission.lastIndexOf('.') + 1)).append(": ")
                    .append(getString(granted ? R.string.permission_granted : R.string.permission_not_granted)).append('\n');
        }
        TextView textView = new TextView(this);
        textView.setText(sb);
        setContentView(textView);
    }
}
