/*
 * Seeds the in-process IotCloud with an account, a bound device and alarms at chosen times, then
 * logs in. It registers the device in DeviceManager and opens AlarmListActivity through the same
 * intent the live screen builds. Tests count rows, load more, check a row's type image, pick a
 * calendar day and tap rows into playback, including gun-ball devices with one sub-device. The
 * fields carry settings from each test into open(). The After hook removes the added device from
 * the shared DeviceManager.
 */
package com.quarotec.androidp2pclientwithlt.live_player.alarm_msg;

import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.await;
import static com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivityTest;
import com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card.AliSDCardPlaybackGunBallFragment;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedList;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import iotcloud.IotCloud;

/** The alarm list the live screens' message button opens: the day's alarms of the device from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {
    /**
     * Set by open() and removed in forgetDevice.
     */
    private DeviceManager.Device device;
    private AlarmListActivity activity;
    /**
     * Every alarm open() adds gets this title; a test that checks the type image changes it before
     * calling open().
     */
    private String title = "motion";
    /**
     * When set before open(), the added device becomes a gun-ball with a single sub-device.
     */
    private boolean oneLensGunBall;

    @After
    public void forgetDevice() {
        DeviceManager.getInstance().allDevices.remove(device);
    }

    @Test
    public void listsTheDevicesAlarmsOfTheDay() {
        long now = System.currentTimeMillis();
        // The alarms one and two minutes ago fall on the opened day; the one eight days back does
        // not, so 2 rows.
        open("alarms@test", "cam2", now - 60_000, now - 120_000, now - 8 * 24 * 3600_000L);
        shows(activity.getWindow().getDecorView(), R.id.main_toolbar_iv_left, R.id.main_toolbar_iv_right, R.id.iv_calendar, R.id.right_arrow);
        assertEquals(2, rows());
    }

    @Test
    public void loadMoreFetchesTheHoursBefore() throws Exception {
        long now = System.currentTimeMillis();
        long[] times = new long[32];
        // The i-th alarm is i+1 minutes back, so the first load holds all 31. The one 30 hours
        // back only arrives with load more, giving 32.
        for (int i = 0; i < 31; i++) times[i] = now - 60_000L * (i + 1); // 30 or more stop the first load
        times[31] = now - 30 * 3600_000L;
        open("more@test", "cam3", times);
        assertEquals(31, rows());
        // Calling onLoadMore directly starts the fetch of earlier hours without a gesture; the
        // await polls until the extra row has arrived.
        activity.onLoadMore((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)); // pulled up at the end
        await(() -> rows() == 32);
        assertEquals(32, rows());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the alarm rows' type images are decoded
    public void tappingAnAlarmOpensThePlaybackAtItsTime() throws Exception {
        // Tapping must store exactly this millisecond value, as a Long, under alarm_time in
        // IntentDataTool's map.
        long at = System.currentTimeMillis() - 60_000;
        title = "人形侦测"; // the cloud's title of a human alarm
        open("play@test", "cam4", at);
        RecyclerView list = activity.findViewById(R.id.id_alarmListView);
        // RecyclerView creates its view holders during layout, so without measure and layout
        // findViewHolderForAdapterPosition(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        SimpleDraweeView type = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_snapshot);
        // The image is drawn into a 96x96 bitmap, and its centre pixel (48, 48) is sampled.
        Bitmap drawn = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        await(() -> { // Fresco loads from the first drawing and fades the image in
            type.draw(new Canvas(drawn));
            // Only the opaque expected colour ends the wait, so await keeps redrawing through the
            // fade-in.
            return drawn.getPixel(48, 48) == 0xFF8E24AA;
        });
        assertEquals(0xFF8E24AA, drawn.getPixel(48, 48)); // the human image (alarm_type_human.png)
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(at, IntentDataTool.getStringObjectHashMap().get("alarm_time"));
    }

    /** The cloud account's device with these alarms, in the device list (in the phone's time zone), and its alarm list opened as the live screen does. */
    private void open(String account, String name, long... alarmTimes) {
        StartRunner.setUpHost();
        IotCloud cloud = IotCloud.get();
        cloud.createAccount(account, "pw123456");
        // The returned iotId ties together the cloud alarms, the DeviceManager.Device and the list
        // query.
        String iotId = cloud.bindDevice(account, "pk", name, "Cam").iotId;
        // Each alarm is added with type 1 and the current title.
        for (long time : alarmTimes) cloud.addAlarm(iotId, 1, title, time);
        // onFail is empty: a failed login is not reported here and leaves loginAccessToken
        // unchanged.
        CwUserClient.getInstance().Login(account, "pw123456", new CwUserClient.SubscriberListener() {
            public void onSuccess(CwUserClient.CwResponse response) {
                GlobalData.loginAccessToken = ((CwUserClient.CwLoginResponse) response).data.accessToken;
            }

            public void onFail(int code, String message) {
            }
        });
        // Idling up to 1 s lets the login callback set the token before the device is added and
        // the list is opened.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        device = new DeviceManager.Device(iotId);
        device.devType = DeviceManager.Device.DEVICE_TYPE_A_LI;
        // Minutes east of UTC plus 720. At UTC+8 the offset is 28,800,000 ms, which is 480 min and
        // gives 1200; UTC gives 720 and UTC-5 gives 420.
        device.timeZone = 720 + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000;
        if (oneLensGunBall) { // a gun-ball whose channel list named only one lens
            device.isGunBall = true;
            device.gunBallTimeZone = device.timeZone;
            // The single sub-device reuses the same iotId, so its alarms are the ones just added.
            device.subDevicesList = new LinkedList<>(Collections.singletonList(new DeviceManager.Device(iotId)));
        }
        DeviceManager.getInstance().allDevices.add(device);

        // A bare Activity serves as the caller; the intent startActivity records on its shadow is
        // used to build the list.
        Activity live = Robolectric.buildActivity(Activity.class).setup().get();
        AlarmListActivity.startActivity(live, device, null);
        Intent open = shadowOf(live).getNextStartedActivity();
        activity = Robolectric.buildActivity(AlarmListActivity.class, open).setup().get();
        // Idling 3 s lets the alarm query finish before any row count is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /**
     * Counts adapter items rather than laid-out views, so no layout is needed.
     */
    private int rows() {
        return ((RecyclerView) activity.findViewById(R.id.id_alarmListView)).getAdapter().getItemCount();
    }

    @Test
    public void pickingADayOnTheCalendarListsThatDaysAlarms() {
        StartRunner.setUpHost();
        // Uses the demo account and opens "Front door" from home through the playback test's
        // helpers, just as a user reaches the message button.
        VideoPlayBackActivityTest.demoAccount();
        String iotId = IotCloud.get().bindDevice("demo@example.com", "pk", "front", "Front door").iotId;
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -10); // before the 7 days the list opens with
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 30); // before 1:00, which only the day's own query covers
        IotCloud.get().addAlarm(iotId, 1, "motion", day.getTimeInMillis());
        LivePlayerActivity live = VideoPlayBackActivityTest.fromHome("Front door", LivePlayerActivity.class);
        live.findViewById(R.id.btn_msg).performClick();
        activity = Robolectric.buildActivity(AlarmListActivity.class, VideoPlayBackActivityTest.next(live)).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The alarm lies ten days back, outside the days the list opens with, so nothing is listed
        // yet.
        assertEquals(0, rows());
        activity.findViewById(R.id.iv_calendar).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate and the positive button deliver the chosen day to the list's date listener.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // After the idle, the day's own query has returned exactly the 00:30 alarm.
        assertEquals(1, rows());
    }

    @Test
    public void aGunBallWithOneLensListsItsAlarms() {
        oneLensGunBall = true;
        long now = System.currentTimeMillis();
        open("gunball@test", "cam5", now - 60_000);
        assertEquals(1, rows());
    }

    @Test
    public void aGunBallWithOneLensOpensAnAlarmInPlayback() {
        oneLensGunBall = true;
        open("gunball-play@test", "cam6", System.currentTimeMillis() - 60_000);
        RecyclerView list = activity.findViewById(R.id.id_alarmListView);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        VideoPlayBackActivity playback = Robolectric.buildActivity(VideoPlayBackActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The playback screen's first fragment must be the gun-ball SD-card playback even though
        // only one lens is listed.
        assertTrue(playback.getSupportFragmentManager().getFragments().get(0) instanceof AliSDCardPlaybackGunBallFragment);
    }
}
