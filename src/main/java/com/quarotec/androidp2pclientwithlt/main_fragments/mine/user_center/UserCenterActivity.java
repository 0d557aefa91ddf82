/*
 * Shows the stored login phone number of the current account in one centered text view built in
 * code.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_center;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;

/**
 * 个人中心: 当前登录账号
 */
public class UserCenterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.user_center);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        // Read from preferences each time onCreate runs, so a change shows only when this screen
        // is next created.
        textView.setText(PreferencesStoreCw.GetOwnerLoginPhoneNumber(this));
        setContentView(textView);
    }
}
