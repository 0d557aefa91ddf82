/*
 * Opens a WeChat mini program and closes at once, with no screen of its own. The startActivity
 * overloads take the app id and type, and read the mini program's user name and page from one of
 * two beans: the mall bean gives its redirect path and the other gives its path. start puts these
 * values in the intent. onCreate reads the app id, user name and path back and sends a
 * WXLaunchMiniProgram request, or shows a failure toast if the app id is empty or WeChat is not
 * installed.
 */
package com.quarotec.androidp2pclientwithlt.third_party_card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens the SIM-card provider's WeChat mini program for a device's data plan: "h5mall" goes to the
 * mall's redirect path, other providers to their own mini program and path.
 */
public class ThirdPartyCardActivity extends Activity {
    private static final String ARG_APP_ID = "ARG_APP_ID";
    private static final String ARG_USER_NAME = "ARG_USER_NAME";
    private static final String ARG_PATH = "ARG_PATH";
    private static final String ARG_TYPE = "ARG_TYPE";

    public static void startActivity(Activity activity, CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO data,
                                     String appId, String type) {
        start(activity, appId, data.getUserName(), data.getRedirectPath(), type);
    }

    public static void startActivity(Activity activity, CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO data,
                                     String appId, String type) {
        start(activity, appId, data.getUserName(), data.getPath(), type);
    }

    private static void start(Activity activity, String appId, String userName, String path, String type) {
        Intent intent = new Intent(activity, ThirdPartyCardActivity.class);
        intent.putExtra(ARG_APP_ID, appId);
        intent.putExtra(ARG_USER_NAME, userName);
        intent.putExtra(ARG_PATH, path);
        intent.putExtra(ARG_TYPE, type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(ARG_APP_ID);
        // An empty app id leaves api null, so the check below covers both a missing id and a
        // missing WeChat app.
        IWXAPI api = TextUtils.isEmpty(appId) ? null : WXAPIFactory.createWXAPI(this, appId);
        if (api == null || !api.isWXAppInstalled()) {
            Toast.makeText(this, R.string.operation_fail, Toast.LENGTH_SHORT).show();
        } else {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = getIntent().getStringExtra(ARG_USER_NAME);
            req.path = getIntent().getStringExtra(ARG_PATH);
            // The release type opens the published mini program, not a development or trial build.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }
        // finish runs on both branches, so the activity never stays in the back stack.
        finish();
    }
}
