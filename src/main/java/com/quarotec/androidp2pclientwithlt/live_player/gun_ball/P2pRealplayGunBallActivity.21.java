package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.player.bean.LVStreamType;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import glnk.media.GlnkPlayer;
import java.util.Timer;

/**
 * Live view with two channels, chn0 and chn1, each with its own start/stop pair, record indicator
 * and wait task. In full screen a smaller player view can be dragged by touch. Both channels share
 * the record-time thread and the SD card flash timer.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {
    public final static String TAG;

    private float downX, downY;
    int moveX, moveY;
    DeviceManager.Device mMainDevice;
    Thread mRecordTimeCheckThread;
    boolean isInFullScreen = false;
    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
     * example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    public int dip2px(float dpValue){
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        return (int)(dpValue*scale+0.5f);
    }
    boolean isPressSmallPlayer;
    private int dragViewTopMargin;
    private int dragViewLeftMargin;
    /**
     * Drag tracking runs only in full screen and only watches the gesture. The event always goes
     * on to super, so the views under the finger still get their touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isInFullScreen){
            final int[] viewLocation = new int[2];
            canDragGunBallPlayerView.getLocationInWindow(viewLocation);
            switch (ev.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    moveX = 0;
                    moveY = 0;
                    // A press counts as a drag only if it starts strictly inside the small
                    // player's bounds. A touch exactly on an edge does not start a drag.
                    if (downX > viewLocation[0] && downX < viewLocation[0] + canDragGunBallPlayerView.getWidth()
                            && downY > viewLocation[1] && downY < viewLocation[1] + canDragGunBallPlayerView.getHeight() ){
                        isPressSmallPlayer = true;
                    }else {
                        isPressSmallPlayer = false;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float curX = ev.getRawX();
                    float curY = ev.getRawY();
                    moveX = (int) (curX - downX);
                    moveY = (int) (curY - downY);
                    // The move is applied only while a drag started on the small player. Elsewhere
                    // the delta is computed but left unused.
                    if (isPressSmallPlayer){
                        updateSmallPlayerPosition(moveX, moveY);
                        // The start point is moved to the current point after each step, so the
                        // next delta is incremental. Moving 100 to 110 to 115 applies +10 then +5.
                        // Without this the offset would be added again on every event.
                        downX = curX;
                        downY = curY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    isPressSmallPlayer = false;
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Shifts the view by a delta through its ConstraintLayout margins and keeps the resulting
     * margins in the drag fields. setLayoutParams is needed for the new margins to trigger a
     * relayout.
     */
    private void updateSmallPlayerPosition(int moveX, int moveY) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) canDragGunBallPlayerView.getLayoutParams();
        dragViewTopMargin = params.topMargin = params.topMargin + moveY;
        dragViewLeftMargin = params.leftMargin = params.leftMargin + moveX;
        canDragGunBallPlayerView.setLayoutParams(params);
    }

    Timer mSDCardErrorFlash;
    private PlayChannel chn0;

    ImgButton btn_ori_normal, btn_ori_h_flip, btn_ori_v_flip,
            btn_ori_rotate;
    TextView[] mShowStreamInfo;
    LinearLayout[] gettimeout_layouts;

    int color_press_bg;
    int color_text;
    int color_text_pressed;


    private PlayChannel chn1;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.id_portrait_ctrl_btn0)
    ImgButton portrait_ctrl_btn0;   // snapshot
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;   // record
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;   // mute
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;   // hd/low
    @BindView(R.id.id_portrait_ctrl_btn4)
    ImgButton portrait_ctrl_btn4;   // ptz control
    @BindView(R.id.id_portrait_ctrl_btn14)
    ImgButton portrait_ctrl_btn14;
    @BindView(R.id.id_portrait_ctrl_btn5)
    ImgButton portrait_ctrl_btn5;
    @BindView(R.id.id_portrait_ctrl_btn6)
    ImgButton portrait_ctrl_btn6;
    /**
     * 录像 文件播放
     */
    @BindView(R.id.id_portrait_ctrl_btn12)
    ImgButton portrait_ctrl_btn12;
    @BindView(R.id.id_portrait_ctrl_btn10)
    ImgButton portrait_ctrl_btn10;
    @BindView(R.id.id_portrait_ctrl_btn11)
    Button portrait_ctrl_talk;

    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text;

    /**
     *拖动小播放时使用的相对布局
     */

    private RelativeLayout canDragGunBallPlayerView;
    private boolean mbBallHasVideo;
    private boolean mbGunHasVideo;
    private boolean mIsOnline;
    private GlnkPlayer mBallGlnkPlayer;
    private GlnkPlayer mGunGlnkPlayer;
    private int isPlatfrom;
    private String iccid;
    private boolean support4G;

    /**
     * Brings every control button in line with the current play, record, mute, stream and
     * permission state. Call it after any of these change.
     */
    void updateCtrlBtnState() {
        if (isInFullScreen) {
            int color_ctrl_btn = getResources().getColor(R.color.player_ctrl_btn_color);
            fullscreen_back.setTextColor(color_ctrl_btn);
            fullscreen_minimize.setTextColor(color_ctrl_btn);
            int bgcolor = Color.parseColor("#33efefef");
            int color = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(bgcolor, color);      // snapshot
            portrait_ctrl_btn1.setColors(bgcolor, color);   // record
            portrait_ctrl_btn2.setColors(bgcolor, color);    // mute
            portrait_ctrl_btn3.setColors(bgcolor, color);   // hd/low
            portrait_ctrl_btn4.setColors(bgcolor, color);   // ptz control
            portrait_ctrl_btn5.setColors(bgcolor, color);
            portrait_ctrl_btn6.setColors(bgcolor, color);
        }else {
            int bgcolor = Color.parseColor("#33efefef");
            int color = Color.parseColor("#ffffff");
            portrait_ctrl_btn0.setColors(bgcolor, color);      // snapshot
            portrait_ctrl_btn1.setColors(bgcolor, color);   // record
            portrait_ctrl_btn2.setColors(bgcolor, color);    // mute
            portrait_ctrl_btn3.setColors(bgcolor, color);   // hd/low
            portrait_ctrl_btn4.setColors(bgcolor, color);   // ptz control
            portrait_ctrl_btn5.setColors(bgcolor, color);
            portrait_ctrl_btn6.setColors(bgcolor, color);
        }
        // Type 1 takes its state from chn0. Other types only get the record icon reset and the
        // conditional enable.
        int id = mMainDevice.devType;
        if (id== 1){
            // Snapshot and record are enabled only while chn0 plays live and a storage directory
            // exists. The record icon shows recording while the record flag is set.
            if (chn0.isLivePlay && GlobalData.storage_dir0 != null) {
                portrait_ctrl_btn0.setEnabled(true);    // snapshot
                portrait_ctrl_btn1.setEnabled(true);
                if (chn0.mRecHandle) {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
                } else {
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                }
            } else {
                portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                // With isPlatfrom equal to 1, snapshot and record are disabled whenever live play
                // or storage is missing.
                if (isPlatfrom == 1){
                    portrait_ctrl_btn0.setEnabled(false);    // snapshot
                    portrait_ctrl_btn1.setEnabled(false);
                }else if (!mbBallHasVideo && !mbGunHasVideo && mBallGlnkPlayer != null && mGunGlnkPlayer != null) {
                    portrait_ctrl_btn0.setEnabled(true);    // snapshot
                    portrait_ctrl_btn1.setEnabled(true);
                }
            }
            if (!chn0.player.isMute()) {
                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
            } else {
                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
            }
            // mPlayStream 0 is the major stream and shows the HD icon; any other value shows the
            // low icon. A language code of 1 picks the cn image set.
            if (chn0.mPlayStream == 0) {
                if (ExtraFunc.GetPlang() == 1)
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_cn);
                else
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_en);
            } else {
                if (ExtraFunc.GetPlang() == 1)
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_cn);
                else
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_en);
            }
            if (chn0.mIsTalkOpen){
                portrait_ctrl_talk.setSelected(true);
            }else {
                portrait_ctrl_talk.setSelected(false);
            }
        }else {
            portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
            if (!mbBallHasVideo && !mbGunHasVideo && mBallGlnkPlayer != null && mGunGlnkPlayer != null) {
                portrait_ctrl_btn0.setEnabled(true);    // snapshot
                portrait_ctrl_btn1.setEnabled(true);
            }
        }
        int bgcolor = Color.parseColor("#33efefef");
        int txtDiscolor = Color.parseColor("#c7c7c7");
        int txtcolor = Color.parseColor("#727272");
        if (mMainDevice==null){
            return;
        }
        // Each permission check disables a button only for devices shared by others that lack that
        // right. A device that is not shared keeps every button enabled.
        if (mMainDevice.sharedByOther && !mMainDevice.isPtzPermissonSupport) {
            portrait_ctrl_btn4.setEnabled(false);
            portrait_ctrl_btn4.setImageResource(R.drawable.gun_ball_ptz_disable);
            portrait_ctrl_btn4.setColors(bgcolor, txtcolor);
        } else {
            portrait_ctrl_btn4.setEnabled(true);
            portrait_ctrl_btn4.setImageResource(R.drawable.gun_ball_ptz);
        }

        if (mMainDevice.sharedByOther && !mMainDevice.isPlaybackSupport) {
            portrait_ctrl_btn12.setEnabled(false);
            portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback_disable);
            portrait_ctrl_btn12.setColors(bgcolor, Color.BLACK);
        } else {
            portrait_ctrl_btn12.setEnabled(true);
            portrait_ctrl_btn12.setImageResource(R.drawable.btn_playback);
            portrait_ctrl_btn12.setColors(bgcolor, Color.BLACK);
        }

        // The settings right controls both the settings button and btn14.
        if (mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport) {
            portrait_ctrl_btn10.setEnabled(false);
            portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings_disable);
            portrait_ctrl_btn10.setColors(bgcolor, Color.BLACK);

            portrait_ctrl_btn14.setEnabled(false);
            portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away_disable);
            portrait_ctrl_btn14.setColors(bgcolor, Color.BLACK);
        } else {
            portrait_ctrl_btn10.setEnabled(true);
            portrait_ctrl_btn10.setImageResource(R.drawable.btn_settings);
            portrait_ctrl_btn10.setColors(bgcolor, Color.BLACK);

            portrait_ctrl_btn14.setEnabled(true);
            portrait_ctrl_btn14.setImageResource(R.drawable.btn_drive_away);
            portrait_ctrl_btn14.setColors(bgcolor, Color.BLACK);
        }
        if (mMainDevice.sharedByOther && !mMainDevice.isTalkSupport) {
            portrait_ctrl_talk.setEnabled(false);
            btn_talk_text.setTextColor(Color.BLACK);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_d);
        }else {
            portrait_ctrl_talk.setEnabled(true);
            btn_talk_text.setTextColor(Color.BLACK);
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }
    }

    /**
     * All four orientation buttons are reset first, then exactly one is highlighted. Both flips
     * together select the rotate button, since a horizontal plus a vertical flip equals a 180
     * degree turn.
     */
    private void UpdateVideoFlip(boolean hflip, boolean vflip) {
        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);
        if (hflip && vflip)
            btn_ori_rotate.setColors(color_press_bg, color_text_pressed);
        else if (hflip && !vflip)
            btn_ori_h_flip.setColors(color_press_bg, color_text_pressed);
        else if (!hflip && vflip)
            btn_ori_v_flip.setColors(color_press_bg, color_text_pressed);
        else
            btn_ori_normal.setColors(color_press_bg, color_text_pressed);
    }

    /**
     * Stops chn0: recording first, then the player, then its wait task, then the channel state. It
     * also cancels the shared SD card flash timer and record-time thread, so stopping this channel
     * affects the other one too.
     */
    void _StopPlay(PlayChannel chn) {
        try {
            if (chn.mRecHandle) {                                   //check whether need to stop rec
                Log.e(TAG, "chn.mRecHandle");
                RecordIndicator0.Hide();
                // Recording is ended while the player is still running; only after that is the
                // player stopped.
                chn.player.stopRecordingContent();
                chn.mRecHandle = false;
                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }
                // A recording under 5000 ms still stops and keeps its stop path, but the user is
                // told it was too short.
                if (System.currentTimeMillis() - chn.mStartRecTime < 5000) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            if (chn.player != null) {                               //stop play
                chn.player.stop();
            }
            // The wait task is cancelled and dropped before reset, so a late result cannot act on
            // the reset channel.
            if(chn.mWaitStreamTask !=null){
                chn.mWaitStreamTask.SetCancelSignalNotSend();
                chn.mWaitStreamTask.cancel(true);
            }
            chn.mWaitStreamTask = null;
            // Any exception above skips the rest of this block and is swallowed. The timer block
            // below still runs.
            chn.reset();
        } catch (Exception e) {

        }

        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {

        }
        Log.i(TAG, "Stop finish of " + chn0.play_ch);
    }

    /**
     * Same as _StopPlay, but for chn1: it uses RecordIndicator1 and mWaitStreamTask1.
     */
    void _StopPlay1(PlayChannel chn) {
        try {
            if (chn.mRecHandle) {                                   //check whether need to stop rec
                Log.e(TAG, "chn.mRecHandle");
                RecordIndicator1.Hide();
                chn.player.stopRecordingContent();
                chn.mRecHandle = false;
                if (mRecordTimeCheckThread != null) {
                    mRecordTimeCheckThread.interrupt();
                    mRecordTimeCheckThread = null;
                }
                if (System.currentTimeMillis() - chn.mStartRecTime < 5000) {
                    com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                }
            }

            if (chn.player != null) {                               //stop play
                chn.player.stop();
            }
            if(chn.mWaitStreamTask1 !=null){
                chn.mWaitStreamTask1.SetCancelSignalNotSend();
                chn.mWaitStreamTask1.cancel(true);
            }
            chn.mWaitStreamTask1 = null;
            chn.reset();
        } catch (Exception e) {

        }

        try {
            if (mSDCardErrorFlash != null) {
                mSDCardErrorFlash.cancel();
                mSDCardErrorFlash = null;
            }
        } catch (Exception e) {

        }
        Log.i(TAG, "Stop finish of " + chn1.play_ch);
    }

    void _StartPlay1(PlayChannel chn) {
        // 4G device without a SIM card id: no live video
        if (support4G && TextUtils.isEmpty(iccid)) {
            if (mMainDevice.devType == 1) {
                _StopPlay1(chn);

            } else if (mMainDevice.devType == 2) {
                stopVideo();
            }
            return;
        }

        // Any previous stream, recording or wait task is ended before a new one starts, so each
        // call restarts the channel.
        _StopPlay1(chn);
        if (mMainDevice == null) {
            return;
        }

        // Overlay slot 1 is used here for both the empty-id and offline cases. Both return before
        // touching the player and skip updateCtrlBtnState.
        if (TextUtils.isEmpty(chn.playUid)) {
            Log.d(TAG, "Uid empty, not play.");
            mShowStreamInfo[1].setText(R.string.no_stream);
            gettimeout_layouts[1].setVisibility(View.VISIBLE);
            setBufferingVisible(1,false);
            return;
        } else if (!mIsOnline) {
            Log.d(TAG, "Uid empty, not play.");
            mShowStreamInfo[1].setText(R.string.offline);
            gettimeout_layouts[1].setVisibility(View.VISIBLE);
            setBufferingVisible(1,false);
            return;
        }

        try {
            gettimeout_layouts[chn.play_ch].setVisibility(View.GONE);
            Boolean stream = PreferencesStore.getVideoStream(P2pRealplayGunBallActivity.this, chn.playUid);

            LVStreamType streamtype;
            // A stored true selects the major stream (mPlayStream 0). False or no stored value
            // falls back to the minor stream (mPlayStream 1).
            if (stream != null ? stream.booleanValue() : false) {
                streamtype = LVStreamType.LV_STREAM_TYPE_MAJOR;
                chn.mPlayStream = 0;
            } else {
                streamtype = LVStreamType.LV_STREAM_TYPE_MINOR;
                chn.mPlayStream = 1;
            }
            // The player is reset before the new source is set, so the old source is cleared
            // first.
            chn.player.reset();
            chn.player.setLiveDataSource(chn.playUid, streamtype, 1000);
            chn.player.start();

            chn.mWaitStreamTask1 = new WaitStreamTask1(chn);
            // On THREAD_POOL_EXECUTOR the task runs in parallel instead of queueing behind other
            // AsyncTasks on the default serial executor.
            chn.mWaitStreamTask1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{16});
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "live start!! error" + chn.playUid + " ch:" + chn.play_ch + " stream:" + chn.mPlayStream);
        }
        // Runs after both success and a failed start, so the buttons match whatever state the
        // channel was left in.
        updateCtrlBtnState();
    }

    /**
     * Starts chn0 the same way as _StartPlay1. It also applies the device's stored mute setting,
     * which only this channel does.
     */
    void _StartPlay(PlayChannel chn) {
        // 4G device without a SIM card id: no live video
        if (support4G && TextUtils.isEmpty(iccid)) {
            if (mMainDevice.devType == 1) {
                _StopPlay(chn);

            } else if (mMainDevice.devType == 2) {
                stopVideo();
            }
            return;
        }

        _StopPlay(chn);
        if (mMainDevice == null) {
            return;
        }

        // Overlays here are indexed by myIndex, while the buffering indicator always uses slot 0.
        if (TextUtils.isEmpty(chn.playUid)) {
            mShowStreamInfo[chn.myIndex].setText(R.string.no_stream);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            setBufferingVisible(0,false);
            return;
        } else if (!mIsOnline) {
            mShowStreamInfo[chn.myIndex].setText(R.string.offline);
            gettimeout_layouts[chn.myIndex].setVisibility(View.VISIBLE);
            setBufferingVisible(0,false);
            return;
        }

        try {
            gettimeout_layouts[chn.play_ch].setVisibility(View.GONE);
            Boolean stream = PreferencesStore.getVideoStream(P2pRealplayGunBallActivity.this, chn.playUid);

            LVStreamType streamtype;
            if (stream != null ? stream.booleanValue() : false) {
                streamtype = LVStreamType.LV_STREAM_TYPE_MAJOR;
                chn.mPlayStream = 0;
            } else {
                streamtype = LVStreamType.LV_STREAM_TYPE_MINOR;
                chn.mPlayStream = 1;
            }
            chn.player.reset();
            chn.player.setLiveDataSource(chn.playUid, streamtype, 1000);
            chn.player.start();
            // A mute value of 0 means sound on; any other value mutes. The mute button icon is set
            // together with the player state so they stay in step.
            if (mMainDevice.getIsMute() == 0){
                chn.player.mute(false);
                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
            }else {
                chn.player.mute(true);//静音
                portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
            }

            chn.mWaitStreamTask = new WaitStreamTask(chn);
            chn.mWaitStreamTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{16});
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "live start!! error" + chn.playUid + " ch:" + chn.play_ch + " stream:" + chn.mPlayStream);
        }
        updateCtrlBtnState();
    }

}
