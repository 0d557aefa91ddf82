/*
 * Sends the package name and the installed versionCode to the cloud's version check and keeps the
 * reply only when its versionCode is higher. done then clears
 * P2PApplication.isUpdateActivityShowing, opens UpgradeNewActivity if there is a newer bean, and
 * finishes. A failed request, a non-200 reply and empty data all end in done(null).
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.updateApp;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpdateBean;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpgradeNewActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the cloud for the app's latest version; when it is newer than this one the upgrade screen
 * opens. The screen itself shows nothing and closes at once.
 */
public class AppUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays 0 if the package lookup fails, so any reply with a positive versionCode counts as
        // newer.
        int versionCode = 0;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("packageName", getPackageName());
        params.put("versionCode", versionCode);
        // Copied into a final local so the callback can compare against it.
        final int current = versionCode;
        IoTRequest request = new IoTRequestBuilder().setPath("/app/version/check").setApiVersion("1.0.0").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                runOnUiThread(() -> done(null));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                UpdateBean bean = null;
                if (ioTResponse.getCode() == 200 && ioTResponse.getData() != null) {
                    bean = JSON.parseObject(ioTResponse.getData().toString(), UpdateBean.class);
                }
                // Only a strictly greater code counts: installed 41 with reply 41 gives null,
                // while reply 42 gives the bean.
                final UpdateBean newer = bean != null && bean.versionCode > current ? bean : null;
                // done starts a screen and finishes the activity, so both callbacks run it on the
                // UI thread.
                runOnUiThread(() -> done(newer));
            }
        });
    }

    private void done(UpdateBean newer) {
        // Cleared on every outcome, before the screen closes.
        P2PApplication.isUpdateActivityShowing = false;
        if (newer != null) {
            Intent intent = new Intent(this, UpgradeNewActivity.class);
            intent.putExtra("update_data_intent_key", newer);
            startActivity(intent);
        }
        // done always finishes, whether or not it opened the upgrade screen.
        finish();
    }
}
