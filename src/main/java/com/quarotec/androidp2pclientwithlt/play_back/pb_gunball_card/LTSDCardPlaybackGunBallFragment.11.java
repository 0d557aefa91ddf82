package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.ZoomLayout;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.AliSDCardPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.res.values.CircleDimen;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

/**
 * Playback fragment showing two players, ball and gun, at once. One fills the screen and the other
 * floats at quarter size, and which is which depends on orientation.
 */
public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {

    /**
     * The view the user can drag. It is the smaller of the two players, or null after
     * onConfigurationChanged switches to portrait.
     */
    public ZoomLayout canDragGunBallPlayerView;

    private boolean isGunBig;


    //region ui component:
    @BindView(R.id.root_view)
    RelativeLayout rootView;

    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;

    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;

    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;

    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;

    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;

    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;

    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;

    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;

    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;

    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;

    @BindView(R.id.timebar_layout)
    LinearLayout timebar_layout;

    @BindView(R.id.id_timebar_zoom_layout)
    LinearLayout timebar_zoom_layout;

    @BindView(R.id.rlBallZoomLayout)
    ZoomLayout rlBallZoomLayout;

    @BindView(R.id.rlGunZoomLayout)
    ZoomLayout rlGunZoomLayout;


    @BindView(R.id.llBallLoading)
    RelativeLayout llBallLoading;

    @BindView(R.id.llGunLoading)
    RelativeLayout llGunLoading;

    @BindView(R.id.lv_alarm_list)
    public RecyclerView lv_alarm_list;

    @BindView(R.id.RecordIndicator0)
    RecordIndicator recordIndicator0;

    @BindView(R.id.RecordIndicator2)
    RecordIndicator recordIndicator2;

    //endregion
    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<>();
    private AView mVideoViewBall = null;
    private AView mVideoViewGun = null;
    private GlnkAViewRender mBallGlnkAViewRender = null;
    private GlnkAViewRender mGunGlnkAViewRender = null;
    private int timeZone;//时区

    /**
     * 解析 分钟级 文字时间轴数据
     */
    private static ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> parseTimeString(Calendar calendar, String memo) {
        if(Objects.isNull(memo)){
            return null;
        }
        // The memo must hold exactly one character per minute of the day (24 * 60 = 1440). Any
        // other length gives null rather than an empty list.
        if (memo == null || memo.length() != 24 * 60) {
            return null;
        }
        AliSDCardPlaybackFragment.AlarmTimeBean start = null;
        ArrayList<AliSDCardPlaybackFragment.AlarmTimeBean> list = new ArrayList();
        // Runs of the same character become one segment. A segment ends at the start timestamp of
        // the next run, so 'C' for minutes 0-59, 'A' for 60-119 and 'C' after that yields one bean
        // from 01:00 to 02:00 on the calendar's date. If every character is 'C', the list is
        // empty.
        for (int i = 0, length = memo.length(); i < length; i++) {
            if (start != null) {
                char charAt = memo.charAt(i);
                // alarmType holds a char, so the comparison is per character and case-sensitive.
                // isAlarm, by contrast, ignores case.
                if (start.alarmType != charAt) {
                    start.endMinute = convertMinuteToTimestamp(calendar, i);
                    if (isAlarm(start.alarmType + ""))
                        list.add(start);
                    start = new AliSDCardPlaybackFragment.AlarmTimeBean();
                    start.alarmType = charAt;
                    start.startMinute = convertMinuteToTimestamp(calendar, i);
                }
                if (i == length - 1) {
                    // The last minute has no following run to close it, so its start second plus
                    // 59 stands in for the end of that minute. If the final character starts a new
                    // run, that one-minute segment gets the same end.
                    start.endMinute = convertMinuteToTimestamp(calendar, i) + 59;// 一分钟 翻译成 秒
                    if (isAlarm(start.alarmType + ""))
                        list.add(start);
                }
            } else {
                // 首次
                start = new AliSDCardPlaybackFragment.AlarmTimeBean();
                start.alarmType = memo.charAt(i);
                start.startMinute = convertMinuteToTimestamp(calendar, i);
            }
        }
        return list;
    }

    //region 时间转换
    public static int getMinuteOfDayFromTimestamp(long timestampInSeconds) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Instant instant = Instant.ofEpochMilli(timestampInSeconds);
            LocalDateTime localDateTime = instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
            int hour = localDateTime.getHour();
            return 60 * hour + localDateTime.getMinute();
        }
        return 0;
    }

    /**
     * Every type except "C" counts as an alarm.
     */
    private static boolean isAlarm(String s) {
        return !TextUtils.equals("C", s.trim().toUpperCase());
    }

    /**
     * Returns epoch seconds for the given minute of the calendar's date, in the system default
     * zone. For example, minute 90 gives 01:30 local time. Below API 26 it always returns 0, so
     * every bean built from it would start and end at 0.
     */
    public static long convertMinuteToTimestamp(Calendar calendar, int minute) {
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and LocalDateTime months are one-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = minute / 60;
        int mm = minute % 60;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime localDateTime = LocalDateTime.of(year, month, dayOfMonth, hour, mm);
            long secondOfDay = localDateTime.atZone(ZoneId.systemDefault()).toEpochSecond();
            return secondOfDay;
        }
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //Checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchScreenOrientation(true);
            isGunBig = (rlBallZoomLayout.getWidth() < rlGunZoomLayout.getWidth());
            canDragGunBallPlayerView = (isGunBig) ? rlBallZoomLayout : rlGunZoomLayout;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchScreenOrientation(false);
            canDragGunBallPlayerView = null;
        }

        // The renders may not exist yet when the configuration changes, so their matrices are only
        // reset when present.
        if (mGunGlnkAViewRender != null) {
            initMatrix(mGunGlnkAViewRender, mVideoViewGun);
        }

        if (mBallGlnkAViewRender != null) {
            initMatrix(mBallGlnkAViewRender, mVideoViewBall);
        }
    }


    void updateCtrlBtnState() {
        // The host activity must be a VideoPlayBackActivity, or this cast throws.
        if (((VideoPlayBackActivity) getActivity()).isInFullScreen) {
            int black = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(black);
            fullscreen_minimize.setTextColor(black);

            int c1 = Color.parseColor("#33efefef");
            int c2 = Color.parseColor("#8A8A8A");
            portrait_ctrl_btn0.setColors(c1, c2);
            portrait_ctrl_btn1.setColors(c1, c2);
            portrait_ctrl_btn2.setColors(c1, c2);
            portrait_ctrl_btn3.setColors(c1, c2);
            portrait_ctrl_btn4.setColors(c1, c2);
            portrait_ctrl_btn5.setColors(c1, c2);
        } else {
            int c1 = Color.parseColor("#33efefef");
            int c2 = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(c1, c2);
            portrait_ctrl_btn1.setColors(c1, c2);
            portrait_ctrl_btn2.setColors(c1, c2);
            portrait_ctrl_btn3.setColors(c1, c2);
            portrait_ctrl_btn4.setColors(c1, c2);
            portrait_ctrl_btn5.setColors(c1, c2);
        }
    }


    private void sendSeekTo(long dateTimeInSeconds) {
        seekToLtPlayerBack(dateTimeInSeconds);
    }

    /**
     * 回放时间改变时 根据时间位置 改变 报警列表位置
     */
    private void changeAlarmMsgVisiblePosition(long time) {
        // A null or empty list leaves the scroll position unchanged.
        if (mAlarmList == null || mAlarmList.size() <= 0)
            return;
        int index = -1;
        long t = Math.abs(mAlarmList.get(0).timestamp - time);
        for (int i = 1; i < mAlarmList.size(); i++) {
            long nT = Math.abs(time - mAlarmList.get(i).timestamp);
            if (nT < t) {
                index = i;
                t = nT;
            }
        }
        if (index != -1) {
            if (lv_alarm_list != null) {
                lv_alarm_list.scrollToPosition(index);
            }
        }
    }


    public long getTimesMorning(int year, int mouth, int day) {
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("UTC");
        calendar.set(Calendar.YEAR, year);
        // Callers pass a one-based month. Calendar.MONTH is zero-based.
        calendar.set(Calendar.MONTH, mouth - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.setTimeZone(tz);
        // timeZone is applied in minutes after subtracting 12 * 60. For example, a timeZone of
        // 1200 subtracts (1200 - 720) * 60000 = 28,800,000 ms from the UTC midnight.
        return calendar.getTimeInMillis() - (this.timeZone - 12 * 60) * 1000 * 60;
    }


    public static DialogFragment newGetRecListDialog(AppCompatActivity mainActivity) {
        DialogFragment newFragment = new CircleDialog.Builder()
                .setDimEnable(false)
                .setWidth(0.8f)
                .setBodyView(R.layout.wait_get_record_list, v -> {

                    // GradientDrawable实现对话框圆角效果
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setColor(Color.WHITE);
                    gradientDrawable.setCornerRadius(CircleDimen.DIALOG_RADIUS);
                    gradientDrawable.setStroke(1, mainActivity.getResources().getColor(R.color.gray_9));
                    LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{gradientDrawable});
                    // The background is inset by half the corner radius on every side.
                    int p = CircleDimen.DIALOG_RADIUS / 2;

                    layerDrawable.setLayerInset(0, p, p, p, p);
                    v.setBackground(layerDrawable);
                })
                .create();
        // The dialog is shown as soon as it is built. The caller keeps the returned fragment to
        // pass to hideGetRecListDialog.
        newFragment.show(mainActivity.getSupportFragmentManager(), "tag");

        return newFragment;
    }

    public static void hideGetRecListDialog(DialogFragment dialogFragment) {
        // Any exception from dismiss, including one from a null argument, is printed and
        // swallowed, so hiding never fails the caller.
        try {
            dialogFragment.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 在横竖屏状态下 配置 ball/gun playerView
     *
     * @param fullScreen 是否是横屏播放
     */
    private void playBackSwitchPlayer(boolean fullScreen) {
        // Landscape puts the ball view full screen with the gun view as a quarter-size overlay.
        // Portrait swaps the two. Each zoom layout gets its record indicator, and each has a
        // loading overlay aligned to its four edges.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        // 播放器大小
        int playerWidth;
        int playerHeight;

        portrait_realplay_ctrl.setVisibility(View.GONE);

        // A view can have only one parent, and addView on a view that still has one throws.
        // Everything is detached first so the same bound views can be re-added in a new
        // arrangement.
        rootView.removeAllViews();
        rlBallZoomLayout.removeAllViews();
        rlGunZoomLayout.removeAllViews();

        if (fullScreen) {
            // ------------------------------------------------------ 横屏
            ConstraintLayout.LayoutParams lp;

            // 1. 决定播放器窗口大小
            playerWidth = screenWidth;
            playerHeight = screenHeight;

            // 2. 决定playerView 和 toolbar的大小,位置
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.topToTop = R.id.fullscreen_toolbar;
            lp.leftToLeft = R.id.root_view;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = (int) (screenWidth);
            lp.height = (int) (screenHeight);

            rootView.addView(rlBallZoomLayout, lp);
            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.black));

            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = playerWidth;
            lp.height = playerHeight;
            rlBallZoomLayout.addView(mVideoViewBall, lp);
            //--------------------------录像指示器----------------------
            RelativeLayout.LayoutParams rs = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rs.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rs.rightMargin = DensityUtils.dp2px(getActivity(), 12f);
            rs.topMargin = DensityUtils.dp2px(getActivity(), 12f);

            rlBallZoomLayout.addView(recordIndicator0, rs);
            //-----------------------------------------------------
            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            rs.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llBallLoading, rs);

            // The overlay is a quarter of the screen in each direction, e.g. 1920x1080 gives
            // 480x270.
            int canDragViewSmallWidth = (int) (screenWidth / 4);
            int canDragViewSmallHeight = (int) (screenHeight / 4);
            // gun
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.topToTop = R.id.rlBallZoomLayout;
            lp.leftMargin = 0;
            lp.topMargin = 0;

            lp.width = canDragViewSmallWidth;
            lp.height = canDragViewSmallHeight;
            // A saved position of 0,0 on both axes counts as none saved, so the overlay starts at
            // 500,500 px. A real drag to exactly the top-left corner is therefore not restored.
            if (((VideoPlayBackActivity) getActivity()).dragViewLeftMargin == 0 && ((VideoPlayBackActivity) getActivity()).dragViewTopMargin == 0) {
                lp.leftMargin = 500;
                lp.topMargin = 500;
            } else {
                lp.topMargin = ((VideoPlayBackActivity) getActivity()).dragViewTopMargin;
                lp.leftMargin = ((VideoPlayBackActivity) getActivity()).dragViewLeftMargin;
            }

            // Views added later draw above earlier ones. The overlay comes after the full-size
            // player so it sits on top, and the toolbar and time bar come after both.
            rootView.addView(rlGunZoomLayout, lp);
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.green));

            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = canDragViewSmallWidth;
            lp.height = canDragViewSmallHeight;
            rlGunZoomLayout.addView(mVideoViewGun, lp);
            //--------------------------录像指示器----------------------
            rs = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rs.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rs.rightMargin = DensityUtils.dp2px(getActivity(), 12f);
            rs.topMargin = DensityUtils.dp2px(getActivity(), 12f);

            rlGunZoomLayout.addView(recordIndicator2, rs);
            //-----------------------------------------------------

            rootView.addView(fullscreen_toolbar);

            //--------------------------加载指示器----------------------
            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            rs.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, rs);


            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, rs);

            timebar_zoom_layout.setVisibility(View.GONE);

            // This must be the smaller overlay view, the one the user may drag.
            canDragGunBallPlayerView = rlGunZoomLayout;
        } else {

            // ------------------------------------------------------ 竖屏
            ConstraintLayout.LayoutParams lp = null;
            // 1. 决定播放器窗口大小
            playerWidth = screenWidth;
            playerHeight = screenHeight;

            // 2. 决定playerView 和 toolbar的大小,位置
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.topToTop = R.id.fullscreen_toolbar;
            lp.leftToLeft = R.id.root_view;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = (int) (screenWidth);
            lp.height = (int) (screenHeight);
            rootView.addView(rlGunZoomLayout, lp);
            mVideoViewGun.setBackgroundColor(getResources().getColor(R.color.blue_0));


            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = playerWidth;
            lp.height = playerHeight;
            rlGunZoomLayout.addView(mVideoViewGun, lp);
            //--------------------------录像指示器----------------------
            RelativeLayout.LayoutParams rs = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rs.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rs.rightMargin = DensityUtils.dp2px(getActivity(), 12f);
            rs.topMargin = DensityUtils.dp2px(getActivity(), 12f);

            rlGunZoomLayout.addView(recordIndicator2, rs);
            //--------------------------请求指示器----------------------
            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            rs.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_TOP, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlGunZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlGunZoomLayout);
            rootView.addView(llGunLoading, rs);

            int canDragViewSmallWidth = (int) (screenWidth / 4);
            int canDragViewSmallHeight = (int) (screenHeight / 4);
            // ball
            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.topToTop = R.id.rlGunZoomLayout;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = canDragViewSmallWidth;
            lp.height = canDragViewSmallHeight;
            if (((VideoPlayBackActivity) getActivity()).dragViewLeftMargin == 0 && ((VideoPlayBackActivity) getActivity()).dragViewTopMargin == 0) {
                lp.leftMargin = 500;
                lp.topMargin = 500;
            } else {
                lp.topMargin = ((VideoPlayBackActivity) getActivity()).dragViewTopMargin;
                lp.leftMargin = ((VideoPlayBackActivity) getActivity()).dragViewLeftMargin;
            }

            rootView.addView(rlBallZoomLayout, lp);
            mVideoViewBall.setBackgroundColor(getResources().getColor(R.color.green));

            lp = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 0;
            lp.topMargin = 0;
            lp.width = canDragViewSmallWidth;
            lp.height = canDragViewSmallHeight;
            rlBallZoomLayout.addView(mVideoViewBall, lp);
            //--------------------------录像指示器----------------------
            rs = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rs.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rs.rightMargin = DensityUtils.dp2px(getActivity(), 12f);
            rs.topMargin = DensityUtils.dp2px(getActivity(), 12f);

            rlBallZoomLayout.addView(recordIndicator0, rs);
            //---------------------------------------------------------

            rootView.addView(fullscreen_toolbar);
            //--------------------------请求指示器----------------------
            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );

            rs.addRule(RelativeLayout.ALIGN_LEFT, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_TOP, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_RIGHT, R.id.rlBallZoomLayout);
            rs.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rlBallZoomLayout);
            rootView.addView(llBallLoading, rs);
            fullscreen_toolbar.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_bottom));
            portrait_realplay_ctrl.setBackground(getResources().getDrawable(R.drawable.full_screen_topbar_gradient_to_top));

            rs = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            rs.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(timebar_layout, rs);

            timebar_zoom_layout.setVisibility(View.GONE);

            canDragGunBallPlayerView = rlBallZoomLayout;
        }
        // Both matrices are reset after the views get their new sizes.
        initMatrix(mBallGlnkAViewRender, mVideoViewBall);
        initMatrix(mGunGlnkAViewRender, mVideoViewGun);
    }
    //endregion
}
