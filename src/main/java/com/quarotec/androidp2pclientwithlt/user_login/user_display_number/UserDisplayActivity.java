/*
 * Shows the bound phone number or mail address and a Modify button, with the layout built in code.
 * Modify opens UserRegisterActActivity for a result. A RESULT_OK reply makes this screen return
 * RESULT_OK to its own caller and close.
 */
package com.quarotec.androidp2pclientwithlt.user_login.user_display_number;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.UserRegisterActActivity;

/**
 * 已绑定的手机/邮箱, 可进入修改
 */
public class UserDisplayActivity extends AppCompatActivity {

    private static final String ARG_ACCOUNT = "ARG_ACCOUNT";
    private static final String ARG_IS_MOBILE = "ARG_IS_MOBILE";
    private static final int REQUEST_MODIFY = 1;

    /**
     * Both extras go into a new intent; the account text is shown as given, with no formatting.
     */
    public static void startActivity(Context context, String account, boolean isMobile) {
        Intent intent = new Intent(context, UserDisplayActivity.class);
        intent.putExtra(ARG_ACCOUNT, account);
        intent.putExtra(ARG_IS_MOBILE, isMobile);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ARG_IS_MOBILE defaults to true, so an intent without it gets the phone title.
        setTitle(getIntent().getBooleanExtra(ARG_IS_MOBILE, true) ? R.string.bind_phone : R.string.bind_email);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView account = new TextView(this);
        account.setText(getIntent().getStringExtra(ARG_ACCOUNT));
        root.addView(account);
        Button modify = new Button(this);
        modify.setText(R.string.modify);
        // REQUEST_MODIFY is the code onActivityResult checks to match this reply.
        modify.setOnClickListener(v -> UserRegisterActActivity.startActivityForResultModify(this, REQUEST_MODIFY));
        root.addView(modify);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled modify, leaves this screen open with the old
        // account shown.
        if (requestCode == REQUEST_MODIFY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
