package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerCode;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.CommonDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ActivityUtils;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import ipc.android.sdk.com.NetSDK_ScareOff;

import java.io.File;

/**
 * 枪球页面
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = P2pRealplayGunBallActivity.class.getSimpleName();

    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.btnCopyContent)
    Button btnCopyContent;
    @BindView(R.id.btnEmptyContent)
    Button btnEmptyContent;
    private PlayChannel chn0;
    private PlayChannel chn1;
    @BindView(R.id.clPrintLog)
    RelativeLayout clPrintLog;
    private CommonDeviceHelper deviceHelper;
    @BindView(R.id.flFlow)
    FrameLayout flFlow;
    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;
    private String gunBallCAllCaps;
    private boolean isFullPtz;
    private boolean isIpcVideoPlayConfig;
    private boolean isLtRecordMp4;
    private int isPlatfrom;//1 LT   2 gln
    private boolean isTalkState;
    private View itemViewFlowAds;
    private View itemViewFlowDisplay;
    @BindView(R.id.iv_close_ptz_full)
    ImageView iv_close_ptz_full;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;
    private long lastClick;
    @BindView(R.id.bottom_navigation_bar)
    LinearLayout mBottomNavigationBar;
    LanSettingCtrl mCtrl;
    @BindView(R.id.tvPrintLog)
    TextView mInfoView;
    DeviceManager.Device mMainDevice;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    private boolean openPtz;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;
    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;
    @BindView(R.id.id_portrait_ctrl_btn1)
    ImgButton portrait_ctrl_btn1;
    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    @BindView(R.id.id_portrait_ctrl_btn3)
    ImgButton portrait_ctrl_btn3;
    @BindView(R.id.id_portrait_ctrl_btn6)
    ImgButton portrait_ctrl_btn6;
    @BindView(R.id.id_portrait_realplay_ctrl)
    LinearLayout portrait_realplay_ctrl;
    @BindView(R.id.ptzAllFunction)
    ConstraintLayout ptzAllFunction;
    @BindView(R.id.ptz_layout_fullscreen)
    PanControlView ptz_layout_fullscreen;
    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;
    @BindView(R.id.render_view1)
    ZoomableTextureView render_view1;
    @BindView(R.id.rl_full_zoom)
    LinearLayout rl_full_zoom;
    private boolean support4G;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.tvEmptyLog)
    TextView tvEmptyLog;
    private boolean isBallResponded = false;
    Thread mRecordTimeCheckThread;
    boolean isInFullScreen;
    String mMainDeviceUid;
    Handler mHandle;
    private AView mVideoViewBall;
    private AView mVideoViewGun;
    private GlnkPlayer mBallGlnkPlayer;
    private GlnkPlayer mGunGlnkPlayer;
    private GlnkAViewRender mBallGlnkAViewRender;
    private GlnkAViewRender mGunGlnkAViewRender;
    private boolean mbBallHasVideo;
    private boolean mbGunHasVideo;
    private StringBuffer mInfoBuffer;
    private Handler snapHandler;
    private Handler snapHandler1;
    private boolean isOutSideIccid;
    Runnable mRun1;

    /**
     * Every control on the page routes through here. isPlatfrom 1 drives the two PlayChannel
     * players chn0 and chn1, and the other paths drive the ball and gun Glnk players.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen_minimize:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.main_toolbar_iv_right:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.ll_flow_remind:
                IntentG4Mall();
                break;
            case R.id.fullscreen_back:
            case R.id.main_toolbar_iv_left:
                // In full screen, back only returns to portrait and keeps the page open.
                if (isInFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                }
                // Pending callbacks on both snap handlers are dropped first. After that only the
                // delayed finish remains queued on snapHandler, and it closes the page after 500
                // ms.
                snapHandler.removeCallbacksAndMessages(null);
                snapHandler.postDelayed(() -> finish(), 500);
                snapHandler1.removeCallbacksAndMessages(null);
                break;
            case R.id.id_get_timeout_layout0:
                // A retry tap restarts the channel and hides its timeout layout, only when the
                // channel exists.
                if (chn0 != null) {
                    _StartPlay(chn0);
                    get_timeout_layout0.setVisibility(View.GONE);
                }
                break;
            case R.id.id_get_timeout_layout1:
                if (chn1 != null) {
                    _StartPlay1(chn1);
                    get_timeout_layout1.setVisibility(View.GONE);
                }
                break;
            case R.id.id_portrait_ctrl_btn0:
                // When getPromiss() returns true, the action is abandoned before touching any
                // player.
                if (getPromiss()) {
                    return;
                }
                if (1 == isPlatfrom) {
                    // One time code names both the picture and its thumbnail, so they pair up. For
                    // example 123456789.jpg is written in both the video and thumbnail folders.
                    long mTimeCode = System.currentTimeMillis();
                    String szPicPath = ExtraFunc.DCIM_VIDEO + "/" + mTimeCode + ".jpg";
                    String szThumbPicPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + mTimeCode + ".jpg";
                    if (render_view0 != null && render_view1 != null) {
                        // Both channels' frames are merged top to bottom into one image. Nothing
                        // is saved if the merge returns null.
                        Bitmap bitmap1 = chn0.player.snapShot();
                        Bitmap bitmap2 = chn1.player.snapShot();
                        Bitmap _bitmap = DCIM_Util.mergeBitmap_TB(bitmap1, bitmap2, true);
                        if (_bitmap != null) {
                            ExtraFunc.SaveBitmapToImage(_bitmap, szPicPath, szThumbPicPath);
                            Uri uri = Uri.fromFile(new File(szPicPath));// 发送广播刷新系统相册
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            TipDialogs.NotificationMsg.show(this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success))
                                    .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                        @Override
                                        public void OnClick(int id) {
                                            Intent intent = new Intent(P2pRealplayGunBallActivity.this, ImageViewerActivity.class);
                                            intent.putExtra("ARG_IMG_PATH", szPicPath);
                                            ActivityUtils.startActivity(intent);
                                        }
                                    });
                        } else {
                            Log.w(TAG, "snap fail!");
                        }
                    }
                    return;
                }
                Screenshots();
                break;
            case R.id.id_portrait_ctrl_btn1:
                if (getPromiss()) {
                    return;
                }
                if (1 == isPlatfrom) {
                    // chn0.mRecHandle alone stands for the recording state of both channels.
                    // Stopping always stops chn0 and chn1 together and clears only this flag.
                    if (chn0.mRecHandle) {
                        RecordIndicator0.Hide();
                        RecordIndicator1.Hide();
                        chn0.player.stopRecordingContent();
                        chn1.player.stopRecordingContent();
                        chn0.mRecHandle = false;

                        if (null != mRecordTimeCheckThread) {
                            mRecordTimeCheckThread.interrupt();
                            mRecordTimeCheckThread = null;
                        }

                        final long nRecTime = System.currentTimeMillis();
                        // Recordings shorter than 5000 ms still stop, but show a too-short toast
                        // instead of the finished notification. A start at 10000 and a stop at
                        // 13200 gives 3200 ms, so the toast shows.
                        if (nRecTime - chn0.mStartRecTime < 5000) {
                            com.blankj.utilcode.util.ToastUtils.showShort(R.string.record_duration_too_short);
                        } else {
                            TipDialogs.NotificationMsg.show(this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_record_finished))
                                    .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                        @Override
                                        public void OnClick(int id) {

                                        }
                                    });
                        }
                    } else {
                        Bitmap bitmap;
                        // The second channel's name comes from a second clock read taken one
                        // millisecond back. Reads of 1000 and 1000 give 1000.mp4 for chn0 and
                        // 999.mp4 for chn1.
                        final String szTimeCode = String.valueOf(System.currentTimeMillis());
                        final String szTimeCode2 = String.valueOf(System.currentTimeMillis() - 1);
                        String szThumbPicPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + szTimeCode + ".jpg";
                        String mp4_path = ExtraFunc.DCIM_VIDEO + "/" + szTimeCode + ".mp4";

                        String szThumbPicPath2 = ExtraFunc.DCIM_VIDEO_THUMB + "/" + szTimeCode2 + ".jpg";
                        String mp4_path2 = ExtraFunc.DCIM_VIDEO + "/" + szTimeCode2 + ".mp4";

                        // Each channel starts recording in its own try block, so an exception on
                        // chn0 does not stop the attempt on chn1.
                        try {
                            LVPlayerCode ret = chn0.player.startRecordingContent(mp4_path);
                            if (ret == LVPlayerCode.LV_PLAYER_SUCCESS) {
                                // Only a successful start on chn0 marks recording as active. The
                                // stop branch keys on this flag, so a start on chn1 alone leaves
                                // the next press on the start branch.
                                chn0.mRecHandle = true;
                                RecordIndicator0.Show();

                                // The thumbnail is snapped right after recording starts. It is
                                // saved under the same time code as the mp4, and the media scanner
                                // is told about the mp4 path.
                                bitmap = chn0.player.snapShot();
                                if (bitmap != null) {
                                    ExtraFunc.SaveBitmapToImage(bitmap, null, szThumbPicPath);
                                    Uri uri = Uri.fromFile(new File(mp4_path));// 发送广播刷新相册
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            } else {
                                Log.w(TAG, "Fail startRecordingContent!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            LVPlayerCode ret = chn1.player.startRecordingContent(mp4_path2);
                            if (ret == LVPlayerCode.LV_PLAYER_SUCCESS) {
                                RecordIndicator1.Show();

                                bitmap = chn1.player.snapShot();
                                if (bitmap != null) {
                                    ExtraFunc.SaveBitmapToImage(bitmap, null, szThumbPicPath2);
                                    Uri uri = Uri.fromFile(new File(mp4_path2));// 发送广播刷新相册
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                            } else {
                                Log.w(TAG, "Fail startRecordingContent!");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    updateCtrlBtnState();
                    return;
                }

                // The flag is flipped before acting, so it and the button image describe the new
                // state.
                isLtRecordMp4 = !isLtRecordMp4;

                if (isLtRecordMp4) {
                    startRecordMp4();
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_ing_white);
                } else {
                    stopRecordMp4();
                    portrait_ctrl_btn1.setImageResource(R.drawable.btn_rec_white);
                }

                break;

            case R.id.id_portrait_ctrl_btn2:
                if (isTalkState) {
                    com.blankj.utilcode.util.ToastUtils.showShort("对讲中,无法关闭!");
                    return;
                }

                // The sound toggle is refused while talking and until the ball stream has
                // responded.
                if (!isBallResponded) {
                    com.blankj.utilcode.util.ToastUtils.showShort("设备未出图,请稍等");
                    return;
                }

                // An isMute value of 2 means muted here. Any other value is treated as sound on,
                // and the state is flipped to 0 or 2.
                if (mMainDevice.getIsMute() == 2) {
                    mMainDevice.setIsMute(0);
                    // devType 1 mutes chn0's player directly. Other types use startTracking and
                    // stopTracking, and the enabled icon is set only when startTracking returns 0,
                    // although isMute is already 0.
                    if (1 == mMainDevice.devType) {
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                        chn0.player.mute(false);
                    } else {
                        int ret = startTracking();
                        if (ret == 0) {
                            portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
                        }
                    }
                } else {
                    mMainDevice.setIsMute(2);
                    if (1 == mMainDevice.devType) {
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                        chn0.player.mute(true);
                    } else {
                        stopTracking();
                        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
                    }
                }
                break;
            case R.id.id_portrait_ctrl_btn3:
                // 高清/流畅码流切换
                if (isPlatfrom == 1) {
                    // mPlayStream toggles between 0 and 1 on each channel. The stored preference
                    // is true exactly when the new value is 0.
                    if (chn0.mPlayStream == 0) {
                        chn0.mPlayStream = 1;
                        PreferencesStore.setVideoStream(P2pRealplayGunBallActivity.this, chn0.playUid, false);
                    } else {
                        chn0.mPlayStream = 0;
                        PreferencesStore.setVideoStream(P2pRealplayGunBallActivity.this, chn0.playUid, true);
                    }
                    if (chn1.mPlayStream == 0) {
                        chn1.mPlayStream = 1;
                        PreferencesStore.setVideoStream(P2pRealplayGunBallActivity.this, chn1.playUid, false);
                    } else {
                        chn1.mPlayStream = 0;
                        PreferencesStore.setVideoStream(P2pRealplayGunBallActivity.this, chn1.playUid, true);
                    }

                    if (chn0.deviceHelper != null) {
                        // The quality value sent to the device maps mPlayStream 0 to 2 and 1 to 1.
                        int streamType = chn0.mPlayStream == 0 ? 2 : 1;
                        // Playback is restarted before the quality request is sent. A success
                        // toast shows only for chn0's callback, posted to the UI thread because
                        // onComplete may arrive on another thread.
                        _StopPlay(chn0);
                        _StartPlay(chn0);

                        chn0.deviceHelper.setStreamVideoQuality(streamType, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean b, Object o) {
                                try {
                                    Log.d(TAG, "b: " + b + ", o --> " + o);
                                    if (b) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(P2pRealplayGunBallActivity.this, R.string.res_toggle_success, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    if (chn1.deviceHelper != null) {
                        int streamType = chn1.mPlayStream == 0 ? 2 : 1;
                        _StopPlay1(chn1);
                        _StartPlay1(chn1);

                        chn1.deviceHelper.setStreamVideoQuality(streamType, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean b, Object o) {

                            }
                        });
                    }
                    updateCtrlBtnState();
                    return;
                }

                // The value read before toggling is the one passed to switchStream, while the
                // stored preference is inverted. A stored true gives stream 1, shows the low icon,
                // stores false and switches both players to 1.
                int stream = PreferencesStore.getVideoStream(this, mMainDeviceUid) ? 1 : 0;

                // Switching is refused while the gun channel has video and the ball channel does
                // not, or while neither Glnk player exists.
                if ((!mbBallHasVideo && mbGunHasVideo) || (mBallGlnkPlayer == null && mGunGlnkPlayer == null)) {
                    Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (stream == 0) {
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_hd_icon_cn);
                    PreferencesStore.setVideoStream(this, mMainDeviceUid, true);
                } else {
                    portrait_ctrl_btn3.setImageResource(R.drawable.btn_low_icon_cn);
                    PreferencesStore.setVideoStream(this, mMainDeviceUid, false);
                }

                // Channel index 0 is the ball player and 1 is the gun player.
                mBallGlnkPlayer.switchStream(0, stream);
                mGunGlnkPlayer.switchStream(1, stream);
                break;
            case R.id.id_portrait_ctrl_btn4:
                // In full screen this button toggles the PTZ pad and zoom row together through
                // isFullPtz, the same as iv_close_ptz_full, and never touches the portrait layout.
                if (isInFullScreen) {
                    if (isFullPtz) {
                        rl_full_zoom.setVisibility(View.GONE);
                        ptz_layout_fullscreen.setVisibility(View.GONE);
                    } else {
                        rl_full_zoom.setVisibility(View.VISIBLE);
                        ptz_layout_fullscreen.setVisibility(View.VISIBLE);
                    }
                    isFullPtz = !isFullPtz;
                    return;
                }
                if (openPtz) {
                    ptzAllFunction.setVisibility(View.GONE);
                    mBottomNavigationBar.setVisibility(View.VISIBLE);
                    portrait_realplay_ctrl.setVisibility(View.VISIBLE);
                } else {
                    // The 4G flow banner is shown only when support4G is set and isOutSideIccid is
                    // false. INVISIBLE keeps its layout space, unlike GONE.
                    if (support4G) {
                        if (!isOutSideIccid) {
                            flFlow.setVisibility(View.VISIBLE);
                        } else {
                            flFlow.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The flow item views are disabled while the PTZ panel is opened from
                    // portrait.
                    itemViewFlowDisplay.setEnabled(false);
                    itemViewFlowAds.setEnabled(false);
                    ptzAllFunction.setVisibility(View.VISIBLE);
                    mBottomNavigationBar.setVisibility(View.GONE);
                    portrait_realplay_ctrl.setVisibility(View.GONE);
                }
                // openPtz flips after either branch, so the next press takes the other one.
                openPtz = !openPtz;
                break;
            case R.id.id_portrait_ctrl_btn6:
                // The flag is flipped first. true applies scale mode 0 with the video_center icon,
                // and false applies mode 1 with video_fill.
                isIpcVideoPlayConfig = !isIpcVideoPlayConfig;
                if (isIpcVideoPlayConfig) {
                    // devType 1 scales through UpdatePlayScaleMode. Other types scale the gun and
                    // ball Glnk renders separately.
                    if (1 == mMainDevice.devType) {
                        UpdatePlayScaleMode(0);
                    } else {
                        initMatrixScaleMode(mGunGlnkAViewRender, mVideoViewGun, 0);
                        initMatrixScaleMode(mBallGlnkAViewRender, mVideoViewBall, 0);
                    }
                    portrait_ctrl_btn6.setImageResource(R.drawable.video_center);

                } else {
                    if (1 == mMainDevice.devType) {
                        UpdatePlayScaleMode(1);
                    } else {
                        initMatrixScaleMode(mGunGlnkAViewRender, mVideoViewGun, 1);
                        initMatrixScaleMode(mBallGlnkAViewRender, mVideoViewBall, 1);
                    }
                    portrait_ctrl_btn6.setImageResource(R.drawable.video_fill);
                }
                break;
            case R.id.toolbar_title:
                // Two taps on the title within 400 ms open the log panel, only in develop mode.
                // Taps at 1000 and 1300 differ by 300 and open it. lastClick updates on every tap.
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClick < 400 && GlobalData.developMode) {
                    clPrintLog.setVisibility(View.VISIBLE);
                }
                lastClick = clickTime;
                break;
            case R.id.tvEmptyLog:
                clPrintLog.setVisibility(View.GONE);
                break;
            case R.id.btnEmptyContent:
                // The log view and buffer are cleared only when the buffer holds text.
                if (null != mInfoView && !TextUtils.isEmpty(mInfoBuffer)) {
                    mInfoView.setText("");
                    mInfoBuffer.setLength(0);
                }
                break;
            case R.id.btnCopyContent:
                ClipboardManager copyManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

                // An empty buffer shows a toast instead of overwriting the clipboard.
                if (!TextUtils.isEmpty(mInfoBuffer)) {
                    ClipData clipData = ClipData.newPlainText("text_label", mInfoBuffer);
                    copyManager.setPrimaryClip(clipData);
                    com.blankj.utilcode.util.ToastUtils.showShort("已复制到剪贴板");
                } else {
                    com.blankj.utilcode.util.ToastUtils.showShort("内容为空");
                }
                break;
            case R.id.player_overlay_close_btn:
                player_overlay_layout.setVisibility(View.GONE);
                break;
            // Live playback is stopped before moving to settings, playback or the alarm list.
            case R.id.id_portrait_ctrl_btn10://设置
                stopLive();
                DeviceSettingsActivity.startActivity(this, mMainDevice, 0);
                break;
            case R.id.id_portrait_ctrl_btn12://回放
                stopLive();
                VideoPlayBackActivity.startActivity(this, mMainDevice, null, 0L, false, true, false);
                break;
            case R.id.id_portrait_ctrl_btn15:
                stopLive();
                AlarmListActivity.startActivity(this, mMainDevice, null);
                break;
            case R.id.id_portrait_ctrl_btn14:
                // The scare-off command is offered only when the ability string contains
                // FUNCTION_SCARE_OFF. Otherwise the offline toast is shown.
                if (gunBallCAllCaps.contains(AbilityConfig.FUNCTION_SCARE_OFF)) {
                    TipDialogs.showQuestionDialog(this, getString(R.string.tip),
                            getString(R.string.send_drive_cmd)
                            , getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    mCtrl.P2PSystemControl(mMainDevice, 1112, new NetSDK_ScareOff(1, 1, 1).toXmlString());
                                    // The finished dialog appears right after the command is sent,
                                    // without waiting for a reply.
                                    TipDialogs.showNormalInfoDialog(P2pRealplayGunBallActivity.this, getString(R.string.tip), getString(R.string.scare_finished));
                                }
                            }, getString(R.string.cancel));
                } else {
                    Toast.makeText(this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.iv_close_ptz_full:
                if (isInFullScreen) {
                    if (isFullPtz) {
                        rl_full_zoom.setVisibility(View.GONE);
                        ptz_layout_fullscreen.setVisibility(View.GONE);
                    } else {
                        rl_full_zoom.setVisibility(View.VISIBLE);
                        ptz_layout_fullscreen.setVisibility(View.VISIBLE);
                    }
                    isFullPtz = !isFullPtz;
                    return;
                }
                break;
            case R.id.iv_zoom_out:
                try {
                    mHandle.postDelayed(mRun1, 0);
                    // Zoom-out picks the Glnk player by isPlatfrom, and otherwise goes through the
                    // device helper.
                    if (isPlatfrom == 2) {
                        mBallGlnkPlayer.sendPTZCmd(0, 0);
                    } else {
                        CommonDeviceHelper devHelper = getDeviceHelper(mMainDevice);
                        devHelper.ptzControl(100, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.iv_zoom_in:
                try {
                    mHandle.postDelayed(mRun1, 0);
                    // Zoom-in picks the Glnk player by devType, and otherwise goes through the
                    // device helper.
                    if (mMainDevice.devType == 2) {
                        mBallGlnkPlayer.sendPTZCmd(6, 1);
                    } else {
                        CommonDeviceHelper devHelper = getDeviceHelper(mMainDevice);
                        devHelper.ptzControl(8, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
