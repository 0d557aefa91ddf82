package com.quarotec.androidp2pclientwithlt.lt_module.shareDev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.lt_module.LtDeviceJobTest;
import com.quarotec.androidp2pclientwithlt.lt_module.shareDev.shareGetList.LTShareGetListResponseModel;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;

import iotcloud.IotCloud;
import iotcloud.LtWebServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sharing an LT device from its user list through the LT web API (stand-in server), then cancelling the share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LTShareJobsTest {

    @After
    public void tearDown() {
        LtWebServer.stop();
        AccountJobsTest.closeHomes();
    }

    @Test
    public void shareToFriendWithPrivilegesThenCancel() throws Exception {
        StartRunner.setUpHost();
        IotCloud.reset();
        IotCloud cloud = IotCloud.get();
        cloud.createAccount("owner@example.com", "Owner1234");
        IotCloud.Account friend = cloud.createAccount("friend@example.com", "Friend1234");
        IotCloud.Device cam = cloud.bindDevice("owner@example.com", IotCloud.LT, "LT0001", "Door");
        HomeActivity home = AccountJobsTest.home(AccountJobsTest.login("owner@example.com", "Owner1234"));
        // the LT row's share button opens the LT share list
        LtDeviceJobTest.homeRow(home, 1, "Door").findViewById(R.id.btn_share).performClick();
        assertEquals(LTShareUserActivity.class.getName(), AccountJobsTest.next(home).getComponent().getClassName());

        // the scan screen hands the friend it found to the permission screen (opened directly: with
        // no app flavour set in P2PDefines the scan screen refuses every account)
        Activity host = Robolectric.setupActivity(Activity.class);
        LTShareUserPermissionActivity.startActivity(host, friend.openId,
                friend.name, true, cam.deviceName);
        Intent toShare = shadowOf(host).getNextStartedActivity();
        LTShareUserPermissionActivity share = AccountJobsTest.open(LTShareUserPermissionActivity.class, toShare);
        AccountJobsTest.shows(share.getWindow().getDecorView(), R.id.sb_play, R.id.sb_play_back, R.id.sb_ptz, R.id.sb_talk, R.id.sb_dev_set, R.id.tv_new_share);
        share.findViewById(R.id.tv_new_share).performClick();
        AccountJobsTest.await(() -> cam.shares.containsKey(friend.openId));
        assertTrue(cam.shares.get(friend.openId).contains("video_look"));

        LTShareGetListResponseModel.ShareListDTO user = new LTShareGetListResponseModel.ShareListDTO();
        user.setUserid(friend.openId);
        LTShareUserPermissionActivity.startActivity(host, user, false,
                cam.deviceName, friend.openId);
        LTShareUserPermissionActivity shared = AccountJobsTest.open(LTShareUserPermissionActivity.class,
                shadowOf(host).getNextStartedActivity());
        AccountJobsTest.shows(shared.getWindow().getDecorView(), R.id.tv_modify_permission, R.id.tv_cancel_share);
        shared.findViewById(R.id.tv_cancel_share).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountJobsTest.await(() -> !cam.shares.containsKey(friend.openId));
        assertFalse(cam.shares.containsKey(friend.openId));
    }
}
