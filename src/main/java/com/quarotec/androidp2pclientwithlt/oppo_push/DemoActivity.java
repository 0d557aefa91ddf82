/*
 * Handles a push notification click. On creation it shows its layout, sends a click receipt
 * through PushManager and opens SplashAutoActivity. The receipt carries the task and action ids
 * from the intent extras and an MD5 signature built in pushClick.
 */
package com.quarotec.androidp2pclientwithlt.oppo_push;

import android.content.Intent;
import android.os.Bundle;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.user_login.splash.SplashAutoActivity;
import com.igexin.sdk.PushManager;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class DemoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        Intent intent = getIntent();
        if (intent != null)
            intent.getStringExtra("payload");
        pushClick(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for a running instance does not go through pushClick, so it sends no
        // receipt and starts no splash screen.
        super.onNewIntent(intent);

        if (intent != null){
            intent.getStringExtra("payload");
        }

    }

    /**
     * 统计推送回执
     */
    public boolean pushClick(Intent intent) {
        boolean check = false;
        try {
            String taskid = intent.getStringExtra("gttask");
            String messageId = intent.getStringExtra("gtaction");

            // 生成数字签名
            String key = taskid + PushManager.getInstance().getClientid(P2PApplication.getInstance()) + UUID.randomUUID().toString().replaceAll("-", "");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // BigInteger's hex drops leading zero digits, so sig can be shorter than 32
            // characters.
            String sig = new BigInteger(1, md5.digest(key.getBytes(StandardCharsets.UTF_8))).toString(16);

            if (messageId != null) {
                // A gtaction that is not a number throws here; any exception skips the splash
                // start and returns false.
                check = PushManager.getInstance().sendFeedbackMessage(P2PApplication.getInstance(), taskid, sig, Integer.parseInt(messageId));
            }

            startActivity(new Intent(DemoActivity.this, SplashAutoActivity.class));

        } catch (Exception e) {}

        return check;
    }
}
