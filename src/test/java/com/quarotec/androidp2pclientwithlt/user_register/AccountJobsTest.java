/*
 * Helpers shared by other tests, plus three account tests that run against the in-memory IotCloud.
 * open, next, idle and await are the basic moves: build a screen, find the intent it started,
 * advance the main looper, and poll until a condition holds. login chains them as open, type,
 * click, idle and next, and shows lays the window out and checks that views are visible and
 * labelled. home keeps every Home it opens in a static list, and the caller must call closeHomes
 * afterwards, as a tearDown does. The tests read verification codes straight from the cloud with
 * lastCaptcha instead of a phone.
 */
package com.quarotec.androidp2pclientwithlt.user_register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.user_login.MobileLoginActivity;
import com.quarotec.androidp2pclientwithlt.user_login.MobileLoginWarnActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import iotcloud.IotCloud;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Account jobs from the login screen: register then log in; then find a forgotten password (a weak one, after the warning) then log in with it; the phone-code login screen asks for storage. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {
    /**
     * Used both as the user name and as the phone field.
     */
    private static final String ACCOUNT = "user@example.com";

    /**
     * Runs the main looper's tasks that fall due within the given number of seconds, moving its
     * clock forward by that much.
     */
    public static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /**
     * A screen may start the next activity from itself, from the top activity that utilcode
     * tracks, or from the application, so the three are checked in that order; null if none
     * started one, and each call consumes the intent it returns.
     */
    public static Intent next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null && ActivityUtils.getTopActivity() != null) {
            i = shadowOf(ActivityUtils.getTopActivity()).getNextStartedActivity();
        }
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // utilcode keeps the first test's application; each test runs its own
        Utils.init(RuntimeEnvironment.getApplication());
        // setup() runs the screen through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Static, so Homes from every test in this JVM collect here until closeHomes destroys and
     * drops them.
     */
    private static final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    /** Opens Home with the intent that started it; closeHomes() destroys it, ending its event subscriptions. */
    public static HomeActivity home(Intent toHome) {
        Utils.init(RuntimeEnvironment.getApplication());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        homes.add(home);
        // Two seconds of looper time let Home's startup loads run before it is returned.
        idle(2);
        return home.get();
    }

    public static void closeHomes() {
        for (ActivityController<HomeActivity> home : homes) {
            home.destroy();
        }
        homes.clear();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds, each a 50 ms real sleep for work on other threads plus one second of
        // looper time: up to about 5 s real and 100 s of looper time; it returns quietly when time
        // runs out.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle(1);
        }
    }

    /**
     * The cast fails if the id isn't an EditText.
     */
    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Lays the window out at its size: each view shows inside it, a field with its hint, a text or button with its word. */
    public static void shows(View in, int... ids) {
        View root = in.getRootView();
        DisplayMetrics m = root.getResources().getDisplayMetrics();
        // At w360dp-h640dp-xhdpi the density is 2, so the root is measured and laid out at 720 by
        // 1280 pixels.
        root.measure(MeasureSpec.makeMeasureSpec(m.widthPixels, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(m.heightPixels, MeasureSpec.EXACTLY));
        root.layout(0, 0, m.widthPixels, m.heightPixels);
        for (int id : ids) {
            View v = in.findViewById(id);
            String name = v.getResources().getResourceEntryName(id);
            Rect r = new Rect();
            // The resource entry name is the failure message; the view must be shown and have a
            // non-empty visible rect inside the window.
            assertTrue(name, v.isShown() && v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0);
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                // An EditText must carry a hint, and any other TextView, buttons included, must
                // carry text.
                assertFalse(name, TextUtils.isEmpty(v instanceof EditText ? t.getHint() : t.getText()));
            }
        }
    }

    /** Logs in from the login screen; returns the screen it goes to. */
    public static Intent login(String account, String password) {
        // A new login screen each call; after two seconds next returns the intent it started,
        // which is Home on success.
        UserLoginActivity login = open(UserLoginActivity.class, null);
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        idle(2);
        return next(login);
    }

    @Test
    public void registerLogInThenFindPassword() {
        IotCloud.reset();
        UserLoginActivity login = open(UserLoginActivity.class, null);
        login.findViewById(R.id.tv_register).performClick();
        Intent toRegister = next(login);
        assertEquals(AccountRegisterActivity.class.getName(), toRegister.getComponent().getClassName());

        AccountRegisterActivity reg = open(AccountRegisterActivity.class, toRegister);
        shows(reg.getWindow().getDecorView(), R.id.et_username, R.id.et_captchar, R.id.et_password,
                R.id.btn_get_phone_code, R.id.btn_register, R.id.cb_agreement_privacy, R.id.tv_user_agreement, R.id.tv_privacy);
        type(reg, R.id.et_username, ACCOUNT);
        // Asking for a code makes the cloud record a captcha under "register" for this account,
        // which lastCaptcha reads.
        reg.findViewById(R.id.btn_get_phone_code).performClick();
        idle(1);
        String code = IotCloud.get().lastCaptcha("register", ACCOUNT);
        assertNotNull(code);
        type(reg, R.id.et_captchar, code);
        type(reg, R.id.et_password, "Abcdefg12");
        ((CheckBox) reg.findViewById(R.id.cb_agreement_privacy)).setChecked(true);
        // The agreement box is checked just before this click.
        reg.findViewById(R.id.btn_register).performClick();
        idle(3);
        // A successful registration starts the login screen.
        assertEquals(UserLoginActivity.class.getName(), next(reg).getComponent().getClassName());

        assertEquals(HomeActivity.class.getName(), login(ACCOUNT, "Abcdefg12").getComponent().getClassName());

        login = open(UserLoginActivity.class, null);
        type(login, R.id.et_account, ACCOUNT);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Intent toModify = next(login);
        ModifyPasswordActivity modify = open(ModifyPasswordActivity.class, toModify);
        shows(modify.getWindow().getDecorView(), R.id.et_phone, R.id.et_phone_code, R.id.et_new_pwd,
                R.id.btn_get_phone_code, R.id.btn_ok);
        type(modify, R.id.et_phone, ACCOUNT);
        modify.findViewById(R.id.btn_get_phone_code).performClick();
        idle(1);
        // The forgotten-password flow's code is recorded under "modify".
        type(modify, R.id.et_phone_code, IotCloud.get().lastCaptcha("modify", ACCOUNT));
        type(modify, R.id.et_new_pwd, "newpass123");
        modify.findViewById(R.id.btn_ok).performClick();
        // a password without capitals is weak: the warning asks, and going on changes it anyway
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Five seconds let the password change reach the cloud before the new password is used.
        idle(5);

        assertEquals(HomeActivity.class.getName(), login(ACCOUNT, "newpass123").getComponent().getClassName());
    }

    @Test
    public void phoneLoginOpensWithoutStoragePermissionAndAsksForIt() {
        UserLoginActivity login = open(UserLoginActivity.class, null);
        login.findViewById(R.id.tv_phone_login).performClick();
        Activity warn = open(MobileLoginWarnActivity.class, next(login));
        shows(warn.getWindow().getDecorView(), R.id.btn_ok, R.id.tv_login_with_phone_code);
        warn.findViewById(R.id.tv_login_with_phone_code).performClick();
        Intent toPhone = next(warn);
        assertEquals(MobileLoginActivity.class.getName(), toPhone.getComponent().getClassName());
        MobileLoginActivity phone = open(MobileLoginActivity.class, toPhone);
        // One second lets the screen check storage and raise its dialog.
        idle(1);
        shows(phone.getWindow().getDecorView(), R.id.et_phone, R.id.et_password, R.id.btn_get_phone_code, R.id.btn_login);
        // storage is not granted: the screen asks, and "yes" asks the system again
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shown must carry the string tip_store_permission_refuse as its message.
        assertEquals(phone.getString(R.string.tip_store_permission_refuse), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        // Clicking yes must lead to another dialog, so the storage dialog is no longer the latest.
        assertNotSame(ask, ShadowDialog.getLatestDialog());
    }

    @Test
    public void codeAskedTwiceQuicklyStillWaitsAMinuteBeforeTheNext() {
        IotCloud.reset();
        UserLoginActivity login = open(UserLoginActivity.class, null);
        login.findViewById(R.id.tv_register).performClick();
        AccountRegisterActivity reg = open(AccountRegisterActivity.class, next(login));
        type(reg, R.id.et_username, ACCOUNT);
        View getCode = reg.findViewById(R.id.btn_get_phone_code);
        // Two clicks in a row; the check below shows the second one does not end the button's wait
        // early.
        getCode.performClick();
        getCode.performClick();
        // 45 seconds of looper time is under the minute, so the button must still be disabled.
        idle(45);
        assertFalse(getCode.isEnabled());
    }
}
