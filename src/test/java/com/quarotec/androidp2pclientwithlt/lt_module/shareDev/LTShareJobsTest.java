/*
 * Runs the device-sharing screens end to end against the accounts held by IotCloud. setUp binds
 * one LT camera to the owner, toShareList logs in and taps that row's share button, and openRow
 * opens one entry of the share list. Each test then works on LTShareUserPermissionActivity and
 * waits for cam.shares, a map from a friend's openId to that friend's JSON permission list, to
 * change. Robolectric only records started intents, so each screen is built by hand from the
 * intent that started it. The web server and any open Home screens are closed after every test.
 */
package com.quarotec.androidp2pclientwithlt.lt_module.shareDev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.lt_module.LtDeviceJobTest;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.updateApp.AppUpdateActivity;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import java.util.Collections;

import iotcloud.IotCloud;
import iotcloud.LtWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sharing an LT device from its user list through the LT web API (stand-in server); the list shows its shares, changes one and cancels one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LTShareJobsTest {

    @After
    public void tearDown() {
        // Stopping the server and closing Home screens lets the next test begin without this
        // test's server or Home screens still running.
        LtWebServer.stop();
        AccountJobsTest.closeHomes();
    }

    /**
     * The LT camera bound in setUp; the tests seed its shares map and check it.
     */
    private IotCloud.Device cam;

    @Before
    public void setUp() {
        StartRunner.setUpHost();
        IotCloud.reset();
        IotCloud.get().createAccount("demo@example.com", "secret123");
        // The camera is bound as LT0001 with the name "Back yard", which is the title toShareList
        // looks for on Home's LT row.
        cam = IotCloud.get().bindDevice("demo@example.com", IotCloud.LT, "LT0001", "Back yard");
    }

    /** Logs the owner in; Home's LT row's share button opens the LT share list. */
    private static Intent toShareList() throws InterruptedException {
        HomeActivity home = AccountJobsTest.home(AccountJobsTest.login("demo@example.com", "secret123"));
        // homeRow finds the row by index and title; its share button only records a start of the
        // list screen, which next then returns.
        LtDeviceJobTest.homeRow(home, 1, "Back yard").findViewById(R.id.btn_share).performClick();
        Intent toList = AccountJobsTest.next(home);
        assertEquals(LTShareUserActivity.class.getName(), toList.getComponent().getClassName());
        return toList;
    }

    @Test
    public void shareToFriendWithPrivileges() throws Exception {
        IotCloud.Account friend = IotCloud.get().createAccount("friend@example.com", "Friend1234");
        toShareList();

        // the scan screen hands the friend it found to the permission screen (opened directly: with
        // no app flavour set in P2PDefines the scan screen refuses every account)
        Activity host = Robolectric.setupActivity(Activity.class);
        // The permission screen is started from a bare host activity with the friend's openId,
        // name and the device name, just as the scan screen would pass them.
        LTShareUserPermissionActivity.startActivity(host, friend.openId,
                friend.name, true, cam.deviceName);
        // Under Robolectric the start is only recorded on the host, so the intent is read back
        // here and opened with AccountJobsTest.open.
        Intent toShare = shadowOf(host).getNextStartedActivity();
        LTShareUserPermissionActivity share = AccountJobsTest.open(LTShareUserPermissionActivity.class, toShare);
        // A new share must show the five permission switches and the new-share button.
        AccountJobsTest.shows(share.getWindow().getDecorView(), R.id.sb_play, R.id.sb_play_back, R.id.sb_ptz, R.id.sb_talk, R.id.sb_dev_set, R.id.tv_new_share);
        share.findViewById(R.id.tv_new_share).performClick();
        // The share reaches the cloud through the web API without blocking the click, so the test
        // polls until the friend's openId appears in shares.
        AccountJobsTest.await(() -> cam.shares.containsKey(friend.openId));
        // The stored permission list for a new share contains video_look.
        assertTrue(cam.shares.get(friend.openId).contains("video_look"));
    }

    @Test
    public void sharedFriendsListedThenPrivilegeChangedAndOneCancelled() throws Exception {
        IotCloud.Account ann = IotCloud.get().createAccount("ann@example.com", "Friend1234");
        IotCloud.Account bob = IotCloud.get().createAccount("bob@example.com", "Friend1234");
        // Shares are seeded as JSON arrays of key and status pairs; the first friend has talk set
        // to "false", so the toggle below can be seen turning it to "enable".
        cam.shares.put(ann.openId, "[{\"key\":\"video_look\",\"status\":\"enable\"},{\"key\":\"talk\",\"status\":\"false\"}]");
        cam.shares.put(bob.openId, "[{\"key\":\"video_look\",\"status\":\"enable\"}]");
        LTShareUserActivity list = AccountJobsTest.open(LTShareUserActivity.class, toShareList());
        ViewGroup rows = list.findViewById(R.id.id_rooms_list_container);
        // The rows appear only after the web reply, so the test waits for two children before
        // reading the rows' texts.
        AccountJobsTest.await(() -> rows.getChildCount() == 2);
        assertEquals(2, rows.getChildCount());
        assertEquals("ann@example.com", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_text_content)).getText().toString());
        assertEquals("bob@example.com", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_text_content)).getText().toString());

        // ann's row: talk is allowed and saved in the cloud
        LTShareUserPermissionActivity toAnn = openRow(list, rows, 0);
        AccountJobsTest.shows(toAnn.getWindow().getDecorView(), R.id.tv_modify_permission, R.id.tv_cancel_share);
        ((Checkable) toAnn.findViewById(R.id.sb_talk)).toggle();
        AccountJobsTest.idle(1);
        toAnn.findViewById(R.id.tv_modify_permission).performClick();
        // A modify finishes the permission screen while the list still holds two rows; the
        // assertion message below prints the stored JSON if talk did not change.
        AccountJobsTest.await(() -> toAnn.isFinishing() && rows.getChildCount() == 2);
        assertTrue(cam.shares.get(ann.openId), cam.shares.get(ann.openId).contains("{\"key\":\"talk\",\"status\":\"enable\"}"));

        // bob's share is cancelled: one row and one share are left
        LTShareUserPermissionActivity toBob = openRow(list, rows, 1);
        toBob.findViewById(R.id.tv_cancel_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits until both the cloud map and the visible list have dropped the second
        // friend, leaving one entry in each.
        AccountJobsTest.await(() -> cam.shares.size() == 1 && rows.getChildCount() == 1);
        assertEquals(1, rows.getChildCount());
        assertEquals(Collections.singleton(ann.openId), cam.shares.keySet());
    }

    /**
     * First takes every recorded intent off the list's queue so that the next intent read belongs
     * to the row click, then skips any AppUpdateActivity that Home starts in the meantime, and
     * finally opens the permission screen from the row's intent.
     */
    private static LTShareUserPermissionActivity openRow(LTShareUserActivity list, ViewGroup rows, int row) {
        // The loop has no body: each call to next takes one recorded intent, until none is left.
        while (AccountJobsTest.next(list) != null) {
            // passes over screens started meanwhile (Home's update page)
        }
        // The click goes to the row's ll_root view, which starts the permission screen for that
        // friend.
        rows.getChildAt(row).findViewById(R.id.ll_root).performClick();
        AccountJobsTest.idle(1);
        Intent toRow = AccountJobsTest.next(list);
        while (toRow != null && toRow.getComponent().getClassName().equals(AppUpdateActivity.class.getName())) {
            toRow = AccountJobsTest.next(list); // Home's update page may start meanwhile
        }
        assertEquals(LTShareUserPermissionActivity.class.getName(), toRow.getComponent().getClassName());
        return AccountJobsTest.open(LTShareUserPermissionActivity.class, toRow);
    }

    @Test
    public void keepingTheShareLeavesThePermissionScreenUsable() throws Exception {
        IotCloud.Account ann = IotCloud.get().createAccount("ann@example.com", "Friend1234");
        cam.shares.put(ann.openId, "[{\"key\":\"video_look\",\"status\":\"enable\"}]");
        LTShareUserActivity list = AccountJobsTest.open(LTShareUserActivity.class, toShareList());
        ViewGroup rows = list.findViewById(R.id.id_rooms_list_container);
        AccountJobsTest.await(() -> rows.getChildCount() == 1);
        LTShareUserPermissionActivity toAnn = openRow(list, rows, 0);
        toAnn.findViewById(R.id.tv_cancel_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the refusal the wait spinner must be hidden so the screen can still be used, and
        // the cloud must still hold the share.
        assertEquals(View.GONE, toAnn.findViewById(R.id.wait_spin_view).getVisibility());
        assertTrue(cam.shares.containsKey(ann.openId));
    }
}
