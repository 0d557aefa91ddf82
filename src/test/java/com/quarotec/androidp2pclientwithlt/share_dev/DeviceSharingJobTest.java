/*
 * Robolectric tests that drive device sharing through the real screens against the in-memory
 * IotCloud. Each test runs in a fixed order: ownerAndFriend resets the cloud and creates both
 * accounts, a device is bound, and only then does shareScreen log the owner in, because deviceList
 * waits for an exact device count. permissionScreen continues from the sharing screen to the
 * permission screen. The tests then check the cloud's share map on the bound device. The IotCloud
 * and DeviceManager singletons and AccountJobsTest's list of opened Homes are shared between
 * tests, so tearDown empties the last two.
 */
package com.quarotec.androidp2pclientwithlt.share_dev;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.await;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.idle;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.next;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import java.util.ArrayList;
import java.util.HashMap;

import iotcloud.IotCloud;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Sharing a cloud device from Home's device list: share to a friend with privileges, the friend's list shows it, then cancel the share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceSharingJobTest {

    /**
     * Clears the DeviceManager singleton so devices loaded in one test don't inflate the next
     * test's count, and destroys every Home opened through AccountJobsTest.home.
     */
    @After
    public void tearDown() {
        DeviceManager.getInstance().clear();
        AccountJobsTest.closeHomes();
    }

    /** Logs in and waits for Home's device list to show the given count. */
    private static DeviceListFragment2 deviceList(String account, String password, int count) throws Exception {
        // login returns the intent to Home, and home() builds that screen and runs two seconds of
        // its queued work before the list is searched.
        HomeActivity home = AccountJobsTest.home(AccountJobsTest.login(account, password));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceListFragment2) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_device_list);
                // await gives up after its rounds without failing, so the assert below is what
                // fails when the count never arrives.
                await(() -> rv.getAdapter().getItemCount() == count);
                assertEquals(count, rv.getAdapter().getItemCount());
                return (DeviceListFragment2) f;
            }
        }
        // Reached only when none of Home's fragments is a DeviceListFragment2.
        throw new AssertionError("no device list");
    }

    /** The device list's share action (101) on the first device opens the sharing screen. */
    private static DeviceSharingManageActivity shareScreen() throws Exception {
        DeviceListFragment2 list = deviceList("owner@example.com", "Owner1234", 1);
        list.onItemClick(null, 0, 101);
        // next looks for the started intent on the list's activity, then the top activity, then
        // the application.
        Intent toManage = next(list.getActivity());
        assertEquals(DeviceSharingManageActivity.class.getName(), toManage.getComponent().getClassName());
        DeviceSharingManageActivity manage = open(DeviceSharingManageActivity.class, toManage);
        idle(1);
        return manage;
    }

    /** Empties the cloud and creates the owner's account and a friend's; returns the friend. */
    private static IotCloud.Account ownerAndFriend() {
        // reset keeps accounts and devices from earlier tests out of this test's cloud.
        IotCloud.reset();
        IotCloud.get().createAccount("owner@example.com", "Owner1234");
        return IotCloud.get().createAccount("friend@example.com", "Friend1234");
    }

    /** Nobody shares the device yet: the sharing screen opens the scan screen at once, which hands the friend it found to the permission screen (its confirm needs a customer flag). */
    private static DeviceSharingPermissionActivity permissionScreen(IotCloud.Account friend, IotCloud.Device cam) throws Exception {
        DeviceSharingManageActivity manage = shareScreen();
        // The scan screen is only checked as the next intent and never opened; the test stands in
        // for its result on the next line.
        assertEquals(DeviceSharingScanActivity.class.getName(), next(manage).getComponent().getClassName());
        // Calls the permission screen's own starter with the sharing screen as context, so the
        // intent it queues is found on that screen.
        DeviceSharingPermissionActivity.startActivity(manage, friend.openId, friend.name, true, cam.iotId);
        return open(DeviceSharingPermissionActivity.class, next(manage));
    }

    @Test
    public void shareToFriendThenCancel() throws Exception {
        IotCloud.Account friend = ownerAndFriend();
        IotCloud cloud = IotCloud.get();
        // Bound before login, so Home's list loads exactly one device.
        IotCloud.Device cam = cloud.bindDevice("owner@example.com", "pk1", "cam1", "Door");

        DeviceSharingPermissionActivity share = permissionScreen(friend, cam);
        AccountJobsTest.shows(share.getWindow().getDecorView(), R.id.tv_friend_account, R.id.sb_play, R.id.sb_play_back, R.id.sb_ptz, R.id.sb_talk, R.id.sb_dev_set, R.id.tv_new_share);
        share.findViewById(R.id.tv_new_share).performClick();
        // The share request finishes asynchronously, so the test polls until the friend's openId
        // is a key in the device's share map.
        await(() -> cam.shares.containsKey(friend.openId));
        assertTrue(cam.shares.get(friend.openId).contains("video_look"));

        // Logging in as the friend must list one device, and row 0 must show the "Shared" mark.
        assertEquals(View.VISIBLE, sharedMark(deviceList("friend@example.com", "Friend1234", 1), 0));

        DeviceSharingManageActivity manage = shareScreen();
        ArrayList<View> rows = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the friend's name, ignoring case.
        manage.findViewById(R.id.id_rooms_list_container).findViewsWithText(rows, friend.name, View.FIND_VIEWS_WITH_TEXT);
        AccountJobsTest.shows(manage.getWindow().getDecorView(), R.id.tv_share_people_num, R.id.tv_new_share);
        View row = rows.get(0);
        // The match is a text view inside the row; the loop climbs to the first ancestor that has
        // a click listener and clicks that instead.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Clicking the row of an existing share opens the permission screen with modify and cancel
        // actions.
        DeviceSharingPermissionActivity shared = open(DeviceSharingPermissionActivity.class, next(manage));
        AccountJobsTest.shows(shared.getWindow().getDecorView(), R.id.tv_modify_permission, R.id.tv_cancel_share);
        shared.findViewById(R.id.tv_cancel_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Cancelling runs only after the confirmation dialog's positive button is clicked, and the
        // cloud removes the entry asynchronously.
        await(() -> !cam.shares.containsKey(friend.openId));
        assertFalse(cam.shares.containsKey(friend.openId));

        // the owner's own recorder: its header shows no "Shared" mark
        cloud.bindDevice("owner@example.com", "pkNvr", "nvr1", "Recorder").nodeType = "GATEWAY";
        // The recorder makes two devices; its node type is set before this login so Home loads it
        // as a gateway.
        DeviceListFragment2 owner = deviceList("owner@example.com", "Owner1234", 2);
        // The uid joins the product key and the device name with an underscore, giving
        // "pkNvr_nvr1"; its index among the main devices gives the list position.
        int nvr = DeviceManager.getInstance().getAllMainDevices().indexOf(DeviceManager.getInstance().findDeviceFromUid("pkNvr_nvr1"));
        assertEquals(View.GONE, sharedMark(owner, nvr));
    }

    /** The visibility of the "Shared" mark on the row Home's list binds at pos. */
    private static int sharedMark(DeviceListFragment2 list, int pos) {
        RecyclerView rv = list.getView().findViewById(R.id.rv_device_list);
        // A fresh holder is created and bound at pos, so the row doesn't have to be on screen or
        // laid out.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(pos));
        rv.getAdapter().bindViewHolder(row, pos);
        return row.itemView.findViewById(R.id.from_shared_layout).getVisibility();
    }

    @Test
    public void aShareTheCloudRefusesLeavesTheScreenUsable() throws Exception {
        IotCloud.Account friend = ownerAndFriend();
        IotCloud cloud = IotCloud.get();
        IotCloud.Device cam = cloud.bindDevice("owner@example.com", "pk1", "cam1", "Door");
        DeviceSharingPermissionActivity share = permissionScreen(friend, cam);
        // the camera is unbound on another phone meanwhile: the cloud refuses the share
        HashMap<String, Object> unbind = new HashMap<>();
        // GlobalData.loginAccessToken holds the token from the owner's login in permissionScreen.
        unbind.put("accessToken", GlobalData.loginAccessToken);
        unbind.put("iotId", cam.iotId);
        // Calling the cloud's handler directly unbinds the camera without going through this
        // screen.
        cloud.handle("UnBindDevice1", unbind);
        share.findViewById(R.id.tv_new_share).performClick();
        idle(1);
        // After the refused request the wait spinner must be hidden again, leaving the screen
        // usable.
        assertEquals(View.GONE, share.findViewById(R.id.wait_spin_view).getVisibility());
    }
}
