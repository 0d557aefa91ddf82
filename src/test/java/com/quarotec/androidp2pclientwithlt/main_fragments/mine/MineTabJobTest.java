/*
 * Drives the mine tab of Home under Robolectric to check where its rows lead and that the account
 * jobs started from user settings change IotCloud's account state. Each test resets IotCloud and
 * creates an account, then logs in through mineTab, which opens Home and selects tab index 4.
 * settings builds on that: it clicks the user header, checks the intent that was started and opens
 * UserSettingsListActivity by hand. Started intents are read back with next and opened with open
 * from AccountJobsTest. Dialogs are handled through alert and positive, which work on the newest
 * AlertDialog still showing.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.await;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.idle;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.next;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.open;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_person_center.UserSettingsListActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.ToolDiskCalculatorActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.ToolsListActivity;
import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.UserRegisterActActivity;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import java.util.ArrayList;

import iotcloud.IotCloud;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The mine tab of Home: the user header opens the user settings (bind mail, unbind WeChat, cancel the account); the tools row opens the tools list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTabJobTest {

    /** Clicks the row that shows the text (its nearest clickable parent). */
    private static void clickRow(Activity a, String text) {
        // Collects the views in the decor tree whose text matches and takes the first one found;
        // if nothing matches, get(0) throws and the test fails.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        AccountJobsTest.shows(v);
        // Requires the match to be visible on screen, so a row that is hidden or off screen fails
        // with the text as its message instead of being clicked blindly.
        assertTrue(text, v.isShown() && v.getGlobalVisibleRect(new Rect()));
        // The matched view can be an inner label, so this climbs through parents until one has a
        // click listener; reaching the top without one ends in a failing cast.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Logs in, opens Home and selects its mine tab. */
    static HomeActivity mineTab(String account, String password) {
        HomeActivity home = open(HomeActivity.class, AccountJobsTest.login(account, password));
        // Lets Home's queued startup work run before the tab is switched.
        idle(2);
        ((BottomNavigationBar) home.findViewById(R.id.bottom_navigation_bar)).selectTab(4);
        // Lets the tab switch and the fragment it adds settle before callers read its views.
        idle(1);
        return home;
    }

    /**
     * Returns the root view of the first MyHomePageFragment attached to Home, and fails with an
     * AssertionError if selecting the tab did not add one.
     */
    static View mineView(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyHomePageFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no mine tab");
    }

    /** The user settings screen, opened from the mine tab's user header. */
    private static UserSettingsListActivity settings(String account, String password) {
        HomeActivity home = mineTab(account, password);
        mineView(home).findViewById(R.id.user_header_layout).performClick();
        // The header click only records a start request; next reads that intent so its target
        // class can be checked before the screen is built from it.
        Intent toSettings = next(home);
        assertEquals(UserSettingsListActivity.class.getName(), toSettings.getComponent().getClassName());
        UserSettingsListActivity settings = open(UserSettingsListActivity.class, toSettings);
        idle(1);
        // Fails early if the account row, bind row or logout row is not visible.
        AccountJobsTest.shows(settings.getWindow().getDecorView(), R.id.tv_account_value, R.id.item_bind_phone,
                R.id.item_logout_account);
        return settings;
    }

    /** The newest alert dialog on screen. */
    private static AlertDialog alert() {
        // Scans from the newest end of Robolectric's shown-dialog list and skips dismissed or
        // non-alert dialogs; if none qualifies, the index drops below zero and get throws.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; ; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) {
                return (AlertDialog) shown.get(i);
            }
        }
    }

    private static void positive() {
        // Presses the newest alert's positive button, then lets the work that the click queues
        // run.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
    }

    @Test
    public void mineTabOpensSettingsAndTools() {
        // The reset keeps accounts and captchas from earlier tests out of this one.
        IotCloud.reset();
        IotCloud.get().createAccount("owner@example.com", "Owner1234");
        HomeActivity home = mineTab("owner@example.com", "Owner1234");
        // Rows are found by their localized label, the same text the user reads.
        clickRow(home, home.getString(R.string.tools));
        Intent toTools = next(home);
        assertEquals(ToolsListActivity.class.getName(), toTools.getComponent().getClassName());
        ToolsListActivity tools = open(ToolsListActivity.class, toTools);
        clickRow(tools, tools.getString(R.string.disk_calculator));
        assertEquals(ToolDiskCalculatorActivity.class.getName(), next(tools).getComponent().getClassName());
    }

    @Test
    public void bindMailToWechatAccount() {
        IotCloud.reset();
        // The account name has no mail address; binding is expected to replace it with the mail.
        IotCloud.Account me = IotCloud.get().createAccount("wx_user", "Wechat1234");
        UserSettingsListActivity settings = settings("wx_user", "Wechat1234");
        settings.findViewById(R.id.item_bind_phone).performClick();
        // Binding is started for a result, so the intent comes from the for-result queue rather
        // than next; the same intent is handed back later to deliver that result.
        Intent toBind = shadowOf(settings).getNextStartedActivityForResult().intent;
        UserRegisterActActivity bind = open(UserRegisterActActivity.class, toBind);
        AccountJobsTest.shows(bind.getWindow().getDecorView(), R.id.et_email, R.id.et_code, R.id.tv_get_code, R.id.tv_bind);
        type(bind, R.id.et_email, "mail@example.com");
        bind.findViewById(R.id.tv_get_code).performClick();
        idle(1);
        // The code is read from IotCloud's last bind captcha for this mail, so a code must already
        // have been requested.
        type(bind, R.id.et_code, IotCloud.get().lastCaptcha("bind", "mail@example.com"));
        bind.findViewById(R.id.tv_bind).performClick();
        idle(1);
        assertEquals("mail@example.com", me.name);
        // A successful bind both renames the account and finishes the bind screen.
        assertTrue(bind.isFinishing());

        // Robolectric does not deliver the bind screen's result by itself; receiveResult passes
        // RESULT_OK to settings, which is expected to show the bound mail.
        shadowOf(settings).receiveResult(toBind, Activity.RESULT_OK, null);
        idle(1);
        assertEquals("mail@example.com", ((TextView) settings.findViewById(R.id.tv_bind_email_status)).getText().toString());
    }

    @Test
    public void unbindWechatThenCancelAccount() throws Exception {
        IotCloud.reset();
        IotCloud.Account me = IotCloud.get().createAccount("owner@example.com", "Owner1234");
        me.wechatCode = "wx-code"; // bound earlier through the WeChat sign-in
        UserSettingsListActivity settings = settings("owner@example.com", "Owner1234");
        settings.findViewById(R.id.item_bind_wechat).performClick();
        // Confirms the unbind dialog, after which the account's WeChat code is expected to be
        // cleared.
        positive();
        assertNull(me.wechatCode);

        settings.findViewById(R.id.item_logout_account).performClick();
        // Confirms the cancel warning; the cancel form then becomes the newest alert.
        positive();
        Dialog form = alert();
        AccountJobsTest.shows(form.getWindow().getDecorView(), R.id.closeUngisterDialog, R.id.et_account_ungister_pwd, R.id.et_ungister_code, R.id.btn_get_ungister_code, R.id.tv_dialog_ok);
        ((EditText) form.findViewById(R.id.et_account_ungister_pwd)).setText("Owner1234");
        form.findViewById(R.id.btn_get_ungister_code).performClick();
        idle(1);
        ((EditText) form.findViewById(R.id.et_ungister_code)).setText(IotCloud.get().lastCaptcha("unregister", me.name));
        form.findViewById(R.id.tv_dialog_ok).performClick();
        // Waits until a newer alert than the form is showing, the confirmation that follows the
        // cancel request, and positive then accepts it.
        await(() -> alert() != form);
        positive();
        assertNull(IotCloud.get().accountByOpenId(me.openId));
        // Once the account is removed, the settings screen is expected to send the user to login.
        assertEquals(UserLoginActivity.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void pushSwitchShowsCloudSetting() {
        IotCloud.reset();
        IotCloud.get().createAccount("owner@example.com", "Owner1234"); // the account's push is on
        HomeActivity home = mineTab("owner@example.com", "Owner1234");
        android.view.ViewGroup row = mineView(home).findViewById(R.id.user_msg);
        // The user_msg row's first child is a SettingsItem; its switch must start checked to match
        // the account's push setting.
        assertTrue(((com.quarotec.androidp2pclientwithlt.ext.SettingsItem) row.getChildAt(0)).getSwitchButton().isChecked());
    }
}
