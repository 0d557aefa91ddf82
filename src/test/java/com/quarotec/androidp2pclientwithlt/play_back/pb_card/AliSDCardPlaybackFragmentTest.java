/*
 * Exercises card playback of Ali cameras under Robolectric. Each test seeds accounts, bound
 * devices, card recordings and alarms through IotCloud and GlnkCamera. It then opens the playback
 * screen, either directly through open() or by walking from Home with frontDoor(). It drives the
 * views with clicks and touch events and advances the main looper. Assertions read the timeline,
 * the player position, the files written to ExtraFunc.DCIM_VIDEO and the broadcasts sent. Times
 * are built from midnight() in milliseconds, while timeline items report seconds from the start of
 * their own day.
 */
package com.quarotec.androidp2pclientwithlt.play_back.pb_card;

import static com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivityTest.idle;
import static com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivityTest.midnight;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerState;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.play_back.ACTimelineView;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivityTest;
import com.quarotec.androidp2pclientwithlt.start.StartRunner;
import com.quarotec.androidp2pclientwithlt.user_register.AccountJobsTest;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import glnk.client.GlnkCamera;
import iotcloud.IotCloud;


@RunWith(RobolectricTestRunner.class)
public class AliSDCardPlaybackFragmentTest {
    /**
     * One day in milliseconds, so yesterday + 3600_000L is 1:00 yesterday and appears on the
     * timeline as startTime 3600.
     */
    private static final long DAY = 86400_000L;
    /**
     * Evaluated again for each test, since JUnit builds a fresh instance per test method.
     */
    private final long yesterday = midnight() - DAY;

    @org.junit.After
    public void close() {
        new VideoPlayBackActivityTest().closeAll();
    }

    /** Card playback of a bound Ali camera opened (as from an alarm) at noon yesterday, once its player is ready. */
    private AliSDCardPlaybackFragment open(String name, boolean nvr, boolean speedSupport) {
        IotCloud.get().createAccount("13800000004", "pw");
        String iotId = IotCloud.get().bindDevice("13800000004", "pk", name, "cam").iotId;
        GlnkCamera camera = GlnkCamera.of(iotId);
        // Two recordings fall on yesterday: 1:00-1:01 of type 0 and 2:00-2:00:30 of type 1. One
        // more falls on the day before and one just after today's midnight, so tests can check
        // that only the opened day's two are kept.
        camera.addRecording(0, yesterday + 3600_000L, yesterday + 3660_000L, 0);
        camera.addRecording(0, yesterday + 7200_000L, yesterday + 7230_000L, 1);
        camera.addRecording(0, yesterday - DAY + 3600_000L, yesterday - DAY + 3660_000L, 0);
        camera.addRecording(0, midnight() + 1000L, midnight() + 2000L, 0);
        DeviceManager.Device device = VideoPlayBackActivityTest.ltAliDevice(iotId);
        // The flags are set on the device before it is handed to open, so each test chooses the
        // recorder or camera path and whether speed control is offered.
        device.isNVR = nvr;
        device.replaySpeedSupport = speedSupport;
        // Opening at yesterday + DAY / 2 (noon yesterday) makes yesterday the loaded day.
        AliSDCardPlaybackFragment shown = (AliSDCardPlaybackFragment) VideoPlayBackActivityTest.shown(
                VideoPlayBackActivityTest.open(device, null, yesterday + DAY / 2, false));
        // One second of looper time lets the search answer and the player start before the caller
        // asserts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shown;
    }

    @Test
    public void recorderTimelineHoldsTheCardRecordingsOfTheDay() {
        AliSDCardPlaybackFragment shown = open("ali-sd-list-1", true, false);
        // Only yesterday's two recordings remain, in time order; 3600 and 7200 are seconds after
        // yesterday's midnight.
        assertEquals(2, shown.timelineItems.size());
        assertEquals(3600, shown.timelineItems.get(0).startTime);
        assertEquals(7200, shown.timelineItems.get(1).startTime);
    }

    @Test
    public void cameraDayShowsItsCardRecordingsWithoutTimingOut() {
        AliSDCardPlaybackFragment shown = open("ali-sd-day-1", false, false);
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS); // past the search's 20 s timeout
        // the day's minutes the camera answers: a continuous recording at 1:00, a motion alarm (type 1) at 2:00
        assertTrue(shown.timelineItems.stream().anyMatch(item -> item.startTime == 3600 && item.timeType == 0));
        assertTrue(shown.timelineItems.stream().anyMatch(item -> item.startTime == 7200 && item.timeType == 1));
        // Passes when no dialog was shown, the latest has no message view, it is closed, or its
        // text is something else; only a visible timeout tip fails it.
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        TextView message = tip == null ? null : tip.findViewById(android.R.id.message);
        assertTrue(message == null || !tip.isShowing()
                || !message.getText().toString().equals(shown.getString(R.string.tip_record_time_out)));
    }

    @Test
    public void draggingTheTimeBarSeeksThePlayer() {
        AliSDCardPlaybackFragment shown = open("ali-sd-seek-1", false, false);
        ACTimelineView timeline = shown.getView().findViewById(R.id.id_timebar);
        int before = timeline.getCurrentSec();
        long t = android.os.SystemClock.uptimeMillis();
        // A drag from x=200 back to x=100 over two seconds moves the bar, so its current second
        // must differ from before.
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, 10, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 10, 0));
        idle();
        assertNotEquals(before, timeline.getCurrentSec());
        // The player must sit within 1000 ms of the bar, e.g. a bar at 43150 s expects 43 150 000
        // ms ± 1000.
        assertEquals(timeline.getCurrentSec() * 1000L, shown.mPlayChn.player.getCurrentPositionMs(), 1000);
    }

    @Test
    public void pauseHoldsThePositionAndResumeRunsOn() {
        AliSDCardPlaybackFragment shown = open("ali-sd-pause-1", false, false);
        View pause = shown.getView().findViewById(R.id.id_portrait_ctrl_btn2);
        // The first click pauses, so two idle seconds must leave the position unchanged.
        pause.performClick();
        long at = shown.mPlayChn.player.getCurrentPositionMs();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(at, shown.mPlayChn.player.getCurrentPositionMs());
        // The same button resumes, and two seconds at normal rate move the position at least 2000
        // ms.
        pause.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(shown.mPlayChn.player.getCurrentPositionMs() >= at + 2000);
    }

    @Test
    public void speedButtonDoublesThePlaybackRate() {
        AliSDCardPlaybackFragment shown = open("ali-sd-speed-1", false, true);
        View speed = shown.getView().findViewById(R.id.btn_speed_up);
        assertTrue(speed.isShown());
        // The rate label must read 2X after one click.
        speed.performClick();
        assertTrue(((TextView) shown.getView().findViewById(R.id.tv_speed)).getText().toString().startsWith("2X"));
        long at = shown.mPlayChn.player.getCurrentPositionMs();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds at 2X would give 4000 ms; 3900 leaves 100 ms of slack.
        assertTrue(shown.mPlayChn.player.getCurrentPositionMs() - at >= 3900);
    }

    @Test
    public void snapshotAndRecordingLandInTheVideoFolder() {
        File folder = new File(ExtraFunc.DCIM_VIDEO);
        new File(ExtraFunc.DCIM_VIDEO_THUMB).mkdirs();
        // The folder is emptied first so the .jpg and .mp4 found later come from this test.
        for (File old : folder.listFiles()) {
            old.delete();
        }
        AliSDCardPlaybackFragment shown = open("ali-sd-files-1", false, false);
        StartRunner.setUpHost();
        // Button 0 takes a snapshot; button 1 starts a recording, which runs six looper seconds
        // and is stopped by the second click.
        shown.getView().findViewById(R.id.id_portrait_ctrl_btn0).performClick();
        View record = shown.getView().findViewById(R.id.id_portrait_ctrl_btn1);
        record.performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        record.performClick();
        // Up to 20 idle rounds wait for both files; the assertion message lists the folder's
        // contents if either is missing.
        for (int i = 0; i < 20 && !(VideoPlayBackActivityTest.hasFile(folder, ".jpg") && VideoPlayBackActivityTest.hasFile(folder, ".mp4")); i++) {
            idle(); // the picture is written on a worker thread
        }
        assertTrue(Arrays.toString(folder.list()), VideoPlayBackActivityTest.hasFile(folder, ".jpg") && VideoPlayBackActivityTest.hasFile(folder, ".mp4"));
    }

    @Test
    public void calendarMarksTheRecordedDaysAndPickingOneLoadsIt() {
        AliSDCardPlaybackFragment shown = open("ali-sd-cal-1", false, false);
        // Button 4 opens the calendar dialog.
        shown.getView().findViewById(R.id.id_portrait_ctrl_btn4).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View calendar = dialog.findViewById(R.id.calendar_view);
        String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Today's recording at midnight() + 1000 must mark today's day of month in rec_date_color.
        assertTrue(VideoPlayBackActivityTest.markedDays(calendar, shown.getResources().getColor(R.color.rec_date_color)).contains(today));

        // Matching on the marked color picks today's cell and skips a plain cell with the same
        // number.
        dayCell(calendar, today, shown.getResources().getColor(R.color.rec_date_color)).performClick();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After confirming, the label shows "GMT " and today's date, and the bar sits at second 0.
        assertEquals("GMT " + new SimpleDateFormat("yyyy-MM-dd").format(midnight()),
                ((TextView) shown.getView().findViewById(R.id.id_time_show)).getText().toString());
        assertEquals(0, ((ACTimelineView) shown.getView().findViewById(R.id.id_timebar)).getCurrentSec()); // the new day starts at 00:00
    }

    /**
     * From the start, Home's "Front door" row opens the live screen of an Ali camera with card recordings today
     * (1:00-1:05) and yesterday (1:00-1:05, 2:00-2:10), and two motion alarms yesterday in the 2:00 recording
     * (in the past at any hour of the run: the alarm list lists none after now).
     */
    private LivePlayerActivity frontDoor() {
        StartRunner.setUpHost();
        VideoPlayBackActivityTest.demoAccount();
        String iotId = IotCloud.get().bindDevice("demo@example.com", "pk", "front", "Front door").iotId;
        GlnkCamera camera = GlnkCamera.of(iotId);
        // Today 1:00-1:05; yesterday 1:00-1:05 and 2:00-2:10. The alarms at 7270 s (2:01:10) and
        // 7520 s (2:05:20) fall inside yesterday's second recording.
        camera.addRecording(0, midnight() + 3600_000L, midnight() + 3900_000L, 0);
        camera.addRecording(0, yesterday + 3600_000L, yesterday + 3900_000L, 0);
        camera.addRecording(0, yesterday + 7200_000L, yesterday + 7800_000L, 0);
        IotCloud.get().addAlarm(iotId, 1, "motion", yesterday + 7270_000L);
        IotCloud.get().addAlarm(iotId, 1, "motion", yesterday + 7520_000L);
        return VideoPlayBackActivityTest.fromHome("Front door", LivePlayerActivity.class);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the alarm rows' images are decoded
    public void anAlarmOfTheListOpensThePlaybackAtItsTimeWithTheDaysAlarms() throws Exception {
        LivePlayerActivity live = frontDoor();
        live.findViewById(R.id.btn_msg).performClick();
        // The alarm list is built from the intent that the live screen started.
        AlarmListActivity alarms = Robolectric.buildActivity(AlarmListActivity.class, VideoPlayBackActivityTest.next(live)).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        RecyclerView list = alarms.findViewById(R.id.id_alarmListView);
        // Measuring and laying out the list makes RecyclerView bind its rows;
        // findViewHolderForAdapterPosition returns null for rows it has not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(0).itemView.performClick(); // the newest, at 2:05:20
        Fragment shown = VideoPlayBackActivityTest.shown(VideoPlayBackActivityTest.open(VideoPlayBackActivityTest.next(alarms)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The alarm at 7520 s minus 3 s gives 7517.
        assertEquals(7517, ((ACTimelineView) shown.getView().findViewById(R.id.id_timebar)).getCurrentSec()); // 3 s before it
        RecyclerView rows = shown.getView().findViewById(R.id.lv_alarm_list);
        // Both of yesterday's alarms are listed.
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        SimpleDraweeView type = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_snapshot);
        // Draws into a 96×96 bitmap again and again until the drawee holds an image, or until
        // await gives up.
        AccountJobsTest.await(() -> { // Fresco loads from the first drawing
            type.draw(new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
            return type.getHierarchy().hasImage();
        });
        assertTrue(type.getHierarchy().hasImage()); // the motion image, which the code loads by its numeric id
    }

    @Test
    public void aDayWithoutRecordingsKeepsTheNoRecordPanelAndPlaysNothing() {
        LivePlayerActivity live = frontDoor();
        // Playback is reached through the live screen's button rather than open(), so the tab
        // choice and day picking follow the user's path.
        live.findViewById(R.id.btn_playback).performClick();
        VideoPlayBackActivity playback = VideoPlayBackActivityTest.open(VideoPlayBackActivityTest.next(live));
        ((android.view.ViewGroup) ((android.view.ViewGroup) playback.findViewById(R.id.customVideoTabLayout)).getChildAt(0)).getChildAt(0).performClick(); // the card tab
        idle();
        AliSDCardPlaybackFragment shown = (AliSDCardPlaybackFragment) VideoPlayBackActivityTest.shown(playback);
        shown.getView().findViewById(R.id.id_portrait_ctrl_btn4).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The picked day is two away from today, so it is neither today nor yesterday and carries
        // no recording; its cell is found in black, the color of unmarked days.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        dayCell(dialog.findViewById(R.id.calendar_view), String.valueOf(today > 2 ? today - 2 : today + 2), Color.BLACK).performClick(); // recorded: today, yesterday
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The no-record panel stays visible, and the player never reaches READY.
        assertTrue(shown.getView().findViewById(R.id.layoutRecordStatus).isShown());
        assertNotEquals(LVPlayerState.STATE_READY, shown.mPlayChn.player.getPlayerState());
    }

    /**
     * Depth-first search of the calendar's view tree for a TextView whose text equals day and
     * whose text color equals color; returns the first match in child order, or null.
     */
    private static View dayCell(View calendar, String day, int color) {
        if (calendar instanceof TextView && ((TextView) calendar).getCurrentTextColor() == color && ((TextView) calendar).getText().toString().equals(day)) {
            return calendar;
        }
        if (calendar instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) calendar).getChildCount(); i++) {
                View found = dayCell(((android.view.ViewGroup) calendar).getChildAt(i), day, color);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void twoLensCardPlaybackPlaysOnSoPauseAndSnapshotWork() {
        StartRunner.setUpHost();
        VideoPlayBackActivityTest.demoAccount();
        String iotId = IotCloud.get().bindDevice("demo@example.com", "pk", "twolens", "Front door").iotId;
        // Four copies joined by commas give a 175-character value; the first copy, 43 characters
        // long, already lies within the first 100.
        IotCloud.get().setProperties(iotId, java.util.Collections.singletonMap("ExtraCapabilities",
                String.join(",", java.util.Collections.nCopies(4, "storage_support,twolens_stitch,replay_speed")))); // parsed from 100 characters
        GlnkCamera.of(iotId).addRecording(0, midnight() + 3600_000L, midnight() + 3900_000L, 0);
        LivePlayerActivity live = VideoPlayBackActivityTest.fromHome("Front door", LivePlayerActivity.class);
        live.findViewById(R.id.btn_playback).performClick();
        VideoPlayBackActivity playback = VideoPlayBackActivityTest.open(VideoPlayBackActivityTest.next(live));
        ((android.view.ViewGroup) ((android.view.ViewGroup) playback.findViewById(R.id.customVideoTabLayout)).getChildAt(0)).getChildAt(0).performClick(); // the card tab
        idle();
        Fragment shown = VideoPlayBackActivityTest.shown(playback);
        // With twolens_stitch among the capabilities, the card tab shows the D40 fragment instead
        // of AliSDCardPlaybackFragment.
        assertTrue(shown instanceof com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40.AliSDCardPlaybackD40Fragment);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        File folder = new File(ExtraFunc.DCIM_VIDEO);
        new File(ExtraFunc.DCIM_VIDEO_THUMB).mkdirs();
        // Counting pictures before the click makes the check independent of files left by other
        // tests: exactly one more must appear.
        int pictures = folder.list((d, n) -> n.endsWith(".jpg")).length;
        shown.getView().findViewById(R.id.id_portrait_ctrl_btn0).performClick();
        for (int i = 0; i < 20 && folder.list((d, n) -> n.endsWith(".jpg")).length == pictures; i++) {
            idle(); // the picture is written on a worker thread
        }
        assertEquals(pictures + 1, folder.list((d, n) -> n.endsWith(".jpg")).length);
        View pause = shown.getView().findViewById(R.id.id_portrait_ctrl_btn2);
        pause.performClick();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Searches the pause button and its children; exactly one view holding the "continue" text
        // shows the player is paused.
        pause.findViewsWithText(found, shown.getString(R.string.btn_continue), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void twoLensRecorderShowsItsDayWithoutTimingOut() {
        IotCloud.get().createAccount("13800000004", "pw");
        String iotId = IotCloud.get().bindDevice("13800000004", "pk", "ali-d40-nvr-1", "cam").iotId;
        GlnkCamera.of(iotId).addRecording(0, midnight() + 3600_000L, midnight() + 3660_000L, 0);
        DeviceManager.Device device = VideoPlayBackActivityTest.ltAliDevice(iotId);
        device.isNVR = true;
        device.supportTwolens_stitch = true;
        // A two-lens recorder opened with time 0 must still load its day and paint its marks.
        Fragment shown = VideoPlayBackActivityTest.shown(VideoPlayBackActivityTest.open(device, null, 0, false));
        // Waits past the search's 20 s timeout, so a timeout tip would have been shown by now.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS); // past the search's 20 s timeout
        // Reads the marks that the timebar paints, through reflection; the first must be the 1:00
        // recording at 3600 s.
        java.util.List<ACTimelineView.TimelineItem> marks = org.robolectric.util.ReflectionHelpers.getField(shown.getView().findViewById(R.id.id_timebar), "timePaintingArray");
        assertEquals(3600, marks.get(0).startTime);
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        TextView message = tip == null ? null : tip.findViewById(android.R.id.message);
        assertTrue(message == null || !tip.isShowing()
                || !message.getText().toString().equals(shown.getString(R.string.tip_record_time_out)));
    }

    @Test
    public void aStoppedRecordingIsHandedToTheGallery() {
        new File(ExtraFunc.DCIM_VIDEO_THUMB).mkdirs();
        AliSDCardPlaybackFragment shown = open("ali-sd-scan-1", false, false);
        StartRunner.setUpHost();
        View record = shown.getView().findViewById(R.id.id_portrait_ctrl_btn1);
        record.performClick();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Broadcasts are cleared after recording starts, so only those sent when it stops remain.
        org.robolectric.Shadows.shadowOf(shown.requireActivity().getApplication()).clearBroadcastIntents();
        record.performClick();
        // Takes the first media-scanner broadcast; get() throws, and the test fails, if none was
        // sent.
        android.content.Intent scan = org.robolectric.Shadows.shadowOf(shown.requireActivity().getApplication()).getBroadcastIntents().stream()
                .filter(i -> android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        // The scanned path must name an existing .mp4, the file that stopping the recording
        // produced.
        assertTrue(new File(scan.getData().getPath()).getName().endsWith(".mp4") && new File(scan.getData().getPath()).exists());
    }
}
