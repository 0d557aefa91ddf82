/*
 * Drives the WeChat-to-phone binding flow under Robolectric with the IotCloud backend: the bind
 * screen receives a WeChat code and open id, the test fills in a phone number, the captcha the
 * cloud recorded for it and a password, then presses OK and checks that the bind screen closes,
 * the login screen goes on to HomeActivity and the logged-in token belongs to the phone's account.
 */
package com.quarotec.androidp2pclientwithlt.user_third_login_bind;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.idle;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.next;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.open;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.shows;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;

import iotcloud.IotCloud;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A WeChat sign-in (its code and open id, as the WeChat login hands them over) bound to a phone: the login screen then logs that account in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WechatBindPhoneJobTest {

    @Test
    public void wechatLoginBoundToPhoneLogsIn() {
        // Reset first, since the captcha and the account checked below are read back from the
        // shared IotCloud.
        IotCloud.reset();
        // Opened before the bind screen because the final check looks at what the login screen
        // started next, not at the bind screen.
        UserLoginActivity login = open(UserLoginActivity.class, null);
        Intent wechat = new Intent().putExtra(WechatBindPhoneActivity.ARG_WECHAT_CODE, "wx-code")
                .putExtra(WechatBindPhoneActivity.ARG_WECHAT_OPENID, "wx-openid");
        WechatBindPhoneActivity bind = open(WechatBindPhoneActivity.class, wechat);
        shows(bind.getWindow().getDecorView(), R.id.et_phone, R.id.et_phone_code, R.id.btn_get_phone_code,
                R.id.et_password, R.id.btn_ok);
        type(bind, R.id.et_phone, "13800000000");
        bind.findViewById(R.id.btn_get_phone_code).performClick();
        idle(1);
        // The code is read from the cloud's record under "register" for this number, so no real
        // message is needed.
        type(bind, R.id.et_phone_code, IotCloud.get().lastCaptcha("register", "13800000000"));
        type(bind, R.id.et_password, "Phone1234");
        bind.findViewById(R.id.btn_ok).performClick();
        idle(3);
        assertTrue(bind.isFinishing());
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        assertEquals("13800000000", IotCloud.get().accountOf(GlobalData.loginAccessToken).name);
    }
}
