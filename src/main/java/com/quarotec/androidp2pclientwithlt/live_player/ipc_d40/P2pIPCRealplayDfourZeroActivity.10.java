package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.live_player.alarm_msg.AlarmListActivity;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CwCloudClient;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyHorizontalScrollView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_ScareOff;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * Live view screen for one device. Every control is handled in the single onClick below, and most
 * actions work on the channel at mDispChSel.
 */
public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {
    /**
     * Set to true only after the device confirms stream work mode 3, and back to false after mode
     * 0. It is always written on the UI thread.
     */
    private boolean disableScale;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;
    @BindView(R.id.ll_ptz_defalut)
    LinearLayout ll_ptz_defalut;

    private CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO mCsInfo;
    NetSDK_Media_Video_Config m_video_config;

    @BindView(R.id.flFlow)
    FrameLayout flFlow;
    @BindView(R.id.flCloud)
    FrameLayout flCloud;

    private boolean isOnline;
    DeviceManager.Device mMainDevice;

    @BindView(R.id.main_toolbar_iv_left)
    ResizableImageView main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    ResizableImageView main_toolbar_iv_right;
    @BindView(R.id.id_play_win)
    MyHorizontalScrollView play_win;

    @BindView(R.id.rl_play_in)
    RelativeLayout rl_play_in;

    @BindView(R.id.btn_audio)
    ImgButton btn_audio;
    @BindView(R.id.btn_full_screen)
    ImgButton btn_full_screen;

    @BindView(R.id.btn_snap)
    ImgButton btn_snap;    // 抓拍控制
    @BindView(R.id.btn_record)
    ImgButton btn_record;    // 录像控制
    @BindView(R.id.btn_settings)
    ImgButton btn_settings;    // 设置
    @BindView(R.id.btn_playback)
    ImgButton btn_playback;    // 回放
    @BindView(R.id.btn_stream_switch)
    ImgButton btn_stream_switch;    // 码流切换
    @BindView(R.id.btn_msg)
    ImgButton btn_msg;    // 报警
    @BindView(R.id.btn_drive_away)
    ImgButton btn_drive_away;    // 驱赶
    ImgButton btn_scale_fill, btn_scale_keep_ratio;    // 视频查看模式
    ImgButton btn_ori_normal, btn_ori_v_flip, btn_ori_h_flip, btn_ori_rotate;    // 视频方向设置
    @BindView(R.id.btn_flip)
    ImgButton btn_flip;

    @BindView(R.id.render_view0)
    ZoomableTextureView render_view0;

    LanSettingCtrl mCtrl;

    @BindView(R.id.player_overlay_layout)
    LinearLayout player_overlay_layout;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;

    private PreferencesStore.IpcVideoPlayConfig ipcVideoPlayConfig;

    Runnable mRun1;

    private boolean isTalkState;
    /**
     * Becomes true only when the device confirms stream work mode 3. While it is true, the
     * full-screen button does nothing.
     */
    private boolean isVertical;

    boolean isInFullScreen;
    Handler mHandle;

    /**
     * Every click reads this list at isSelectDev and mDispChSel, so both indexes must stay inside
     * it.
     */
    List<PlayChannel> mChannels;
    /**
     * This click handler sets it to 1 for the single view and 4 for the stitched view. The audio
     * button uses it to pick a channel.
     */
    int mPlayChNum;
    RecordIndicator[] mRecIndicators;
    private int mDispChSel;

    // 读写权限
    PermissionsUtil permissionsUtil;

    private int isSelectDev;
    /**
     * False means the single view is showing, so the next flip click switches to the stitched
     * view. It is toggled only after the switch has been issued.
     */
    boolean isLoadChildStream = false;

    private boolean setPtzVisible;

    @Override
    public void onClick(View v) {
        // Both lookups run before the switch for every button. An index out of range throws here
        // even for buttons that never use these channels.
        PlayChannel ch = mChannels.get(isSelectDev);
        PlayChannel ch_disp = mChannels.get(mDispChSel);
        switch (v.getId()) {
            case R.id.main_toolbar_iv_right:
                if (isInFullScreen) {
                    return;
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//强制为横屏
                break;
            case R.id.id_get_timeout_layout0:
                try {
                    // The tag holds a channel index. A missing tag or a bad index is caught and
                    // only logged.
                    int n = (Integer) v.getTag();
                    _StartPlay(mChannels.get(n));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.player_overlay_close_btn:
                player_overlay_layout.setVisibility(View.GONE);
                break;
            case R.id.btn_full_screen:
                // The stitched view fixes its own layout, so the scale toggle is ignored while it
                // is active.
                if (isVertical) {
                    return;
                }
                PreferencesStore.IpcVideoPlayConfig old_cfg = PreferencesStore.GetIpcVideoPlayMode(this);
                PreferencesStore.IpcVideoPlayConfig new_cfg = new PreferencesStore.IpcVideoPlayConfig();

                WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);

                DisplayMetrics metrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);

                float density = getResources().getDisplayMetrics().density;

                // Screen width in dp, rounded. For example, 1080 px at density 3.0 gives 360 dp.
                int dp_width = (int) (metrics.widthPixels / density + 0.5f);
                LinearLayout.LayoutParams layout_params = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                // The toggle reads the stored mode, not a field. Going from type 0 to 1 makes the
                // view twice the screen width (360 dp gives 720 dp), so the horizontal scroll view
                // can pan it. Going back sets it to the screen width plus 36 dp (396 dp).
                if (old_cfg.type == 0) {
                    layout_params.width = dip2px(dp_width * 2);
                    btn_full_screen.setImageResource(R.drawable.video_fill);
                    new_cfg.type = 1;
                } else {
                    layout_params.width = dip2px(dp_width + 36);
                    btn_full_screen.setImageResource(R.drawable.video_center);
                    new_cfg.type = 0;
                }
                layout_params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                rl_play_in.setLayoutParams(layout_params);

                // The new mode is stored first and then applied, so the next toggle reads the
                // value just written.
                PreferencesStore.SetIpcVideoPlayMode(this, new_cfg);
                UpdatePlayScaleMode(new_cfg.type);

                break;
            case R.id.btn_msg:
                setPtzVisible = true;
                Intent intent2 = new Intent(this, AlarmListActivity.class);
                AlarmListActivity.startActivity(this, mMainDevice, mCsInfo);
                break;
            case R.id.btn_settings:
                setPtzVisible = true;
                DeviceSettingsActivity.startActivity(P2pIPCRealplayDfourZeroActivity.this, mMainDevice, 0);
                break;
            case R.id.btn_playback:
                CwCloudClient.DeviceCloudInfo device_cloud_info = (CwCloudClient.DeviceCloudInfo) getIntent().getSerializableExtra("ARG_DEVICE_CLOUD_INFO");
                VideoPlayBackActivity.startActivity(P2pIPCRealplayDfourZeroActivity.this, mMainDevice, mCsInfo, 0L,
                        false, false, false);
                break;
            case R.id.main_toolbar_iv_left:
                if (isInFullScreen) {
                    setPtzVisible = true;
                    // In full screen the back arrow only rotates to portrait. The screen stays
                    // open.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏
                } else {
                    // The stream work mode is reset to 0 before leaving. finish() is called right
                    // away, without waiting for the callback.
                    ch_disp.deviceHelper.setStreamWorkMode(0, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, Object var2) {

                        }
                    });
                    finish();
                }

                break;
            case R.id.btn_audio:
                // Mute cannot be changed while two-way talk is active.
                if (isTalkState) {
                    ToastUtils.showShort("对讲中,无法关闭!");
                    return;
                }
                PlayChannel ch1;
                // In the stitched view the audio follows isSelectDev. Otherwise it follows the
                // displayed channel.
                if (mPlayChNum == 4) {
                    ch1 = mChannels.get(isSelectDev);
                } else {
                    ch1 = mChannels.get(mDispChSel);
                }
                if (ch1.player.isMute()) {
                    btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
                    ch1.player.mute(false);
                } else {
                    btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
                    ch1.player.mute(true);
                }
                break;
            case R.id.btn_record:
                final Dialog mDialogSnap = DialogUtils.createLoadingDialog(P2pIPCRealplayDfourZeroActivity.this, getResources().getString((R.string.storage_premisson)));
                Window dialogWindow = mDialogSnap.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.gravity = Gravity.TOP;
                dialogWindow.setAttributes(lp);
                String[] perms = null;
                // From API 33 the media read permissions are checked. Older releases use the
                // legacy storage pair.
                if (Build.VERSION.SDK_INT >= 33) {
                    perms = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    perms = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                // Without the permissions, the request is shown and this click ends. The granted
                // callback does nothing, so recording starts only on a later tap.
                if (!permissionsUtil.hasPermissions(perms)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        /**
                         * 请求的权限被授权
                         */
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        /**
                         * 请求的权限被拒绝
                         */
                        @Override
                        public void onPermissionsRefused() {
                            // On refusal, the loading dialog is closed and a non-cancelable prompt
                            // is shown. Its confirm button leads to the permission settings.
                            mDialogSnap.dismiss();
                            View dialogView = LayoutInflater.from(P2pIPCRealplayDfourZeroActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btn_confirm = dialogView.findViewById(R.id.btn_confirm);
                            Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
                            TextView tv_remind = dialogView.findViewById(R.id.tv_remind);
                            TextView tv_content = dialogView.findViewById(R.id.tv_content);
                            tv_remind.setText(getString(R.string.tip));
                            tv_content.setText(getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(getString(R.string.ok));
                            btn_cancel.setText(getString(R.string.cancel));
                            Dialog promptDialog = new Dialog(P2pIPCRealplayDfourZeroActivity.this);
                            promptDialog.setContentView(dialogView);
                            promptDialog.show();

                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptDialog.dismiss();
                                }
                            });
                            promptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            promptDialog.setCancelable(false);
                        }
                    }, mDialogSnap, perms);
                    return;
                }

                // mRecHandle true means a recording is running, so this tap stops it. The flag is
                // cleared after the player stops.
                if (mChannels.get(mDispChSel).mRecHandle) {
                    mRecIndicators[mDispChSel].Hide();

                    mChannels.get(mDispChSel).player.stopRecordingContent();

                    mChannels.get(mDispChSel).mRecHandle = false;
                    // 录像结束
                    // 录像时间过短
                    if (System.currentTimeMillis() - mChannels.get(mDispChSel).mStartRecTime < 5 * 1000) {
                        ToastUtils.showShort(R.string.record_duration_too_short);
                    } else {
                        TipDialogs.NotificationMsg.show(P2pIPCRealplayDfourZeroActivity.this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_record_finished))
                                .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                    @Override
                                    public void OnClick(int id) {
                                    }
                                });
                    }
                } else {
                    // 相册目录
                    String file_thumb_name = "";
                    String file_name = "";

                    // 录像
                    file_name = "" + System.currentTimeMillis();
                    file_thumb_name = file_name + ".jpg";
                    file_name += ".mp4";

                    // 生成文件路径
                    file_thumb_name = ExtraFunc.DCIM_VIDEO_THUMB + "/" + file_thumb_name;
                    file_name = ExtraFunc.DCIM_VIDEO + "/" + file_name;

                    try {
                        // The flag and the indicator change only when the player reports
                        // LV_PLAYER_SUCCESS. On any other code nothing is marked as recording.
                        if (mChannels.get(mDispChSel).player.startRecordingContent(file_name) == LVPlayerCode.LV_PLAYER_SUCCESS) {

                            mChannels.get(mDispChSel).mRecHandle = true;
                            mRecIndicators[mDispChSel].Show();

                            Bitmap bmp_tmp = mChannels.get(mDispChSel).player.snapShot();

                            // The thumbnail save and the media scan broadcast both depend on the
                            // snapshot. With a null frame, neither happens, although recording
                            // continues.
                            if (bmp_tmp != null) {
                                ExtraFunc.SaveVideo(bmp_tmp, null, file_thumb_name, null);

                                Uri uri_sdcard = Uri.fromFile(new File(file_name));
                                Intent scanner_intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri_sdcard);
                                P2PApplication.getInstance().sendBroadcast(scanner_intent);
                            }
                        } else {
                            Log.w("P2pIPCRealplayDfourZero", "Fail startRecordingContent!");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Runs after both the start and the stop path, so the buttons match the new
                // mRecHandle state.
                updateCtrlBtnState();
                break;
            case R.id.btn_snap:

                // The same permission gate as recording, with its own loading dialog.
                final Dialog mDialogSnap2 = DialogUtils.createLoadingDialog(P2pIPCRealplayDfourZeroActivity.this, getResources().getString((R.string.storage_premisson)));
                Window dialogWindow2 = mDialogSnap2.getWindow();
                WindowManager.LayoutParams lp2 = dialogWindow2.getAttributes();
                lp2.gravity = Gravity.TOP;
                dialogWindow2.setAttributes(lp2);

                String[] perms2 = null;
                if (Build.VERSION.SDK_INT >= 33) {
                    perms2 = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
                } else {
                    perms2 = new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                }

                if (!permissionsUtil.hasPermissions(perms2)) {
                    permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                        /**
                         * 请求的权限被授权
                         */
                        @Override
                        public void onPermissionsAllGranted() {
                        }

                        /**
                         * 请求的权限被拒绝
                         */
                        @Override
                        public void onPermissionsRefused() {
                            mDialogSnap2.dismiss();
                            View dialogView = LayoutInflater.from(P2pIPCRealplayDfourZeroActivity.this).inflate(R.layout.dialog_ban_promission, null);
                            Button btn_confirm = dialogView.findViewById(R.id.btn_confirm);
                            Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
                            TextView tv_remind = dialogView.findViewById(R.id.tv_remind);
                            TextView tv_content = dialogView.findViewById(R.id.tv_content);
                            tv_remind.setText(getString(R.string.tip));
                            tv_content.setText(getString(R.string.apply_permiss_storage));
                            btn_confirm.setText(getString(R.string.ok));
                            btn_cancel.setText(getString(R.string.cancel));
                            Dialog promptDialog = new Dialog(P2pIPCRealplayDfourZeroActivity.this);
                            promptDialog.setContentView(dialogView);
                            promptDialog.show();

                            btn_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptDialog.dismiss();
                                    ExtraFunc.intentSetPermission();
                                }
                            });
                            btn_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptDialog.dismiss();
                                }
                            });
                            promptDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            promptDialog.setCancelable(false);
                        }
                    }, mDialogSnap2, perms2);
                    return;
                }


                // The image and its thumbnail use one millisecond stamp. The full image goes under
                // DCIM_VIDEO with a .jpg extension.
                long thumb_name = System.currentTimeMillis();
                String file_name = ExtraFunc.DCIM_VIDEO + "/" + thumb_name + ".jpg";
                String thumb_dir = ExtraFunc.DCIM_VIDEO_THUMB + "/" + thumb_name + ".jpg";

                // Nothing is captured when the channel has no render view. A null snapshot is only
                // logged.
                if (mChannels.get(mDispChSel).mRenderView != null) {
                    Bitmap bmp = mChannels.get(mDispChSel).player.snapShot();

                    if (bmp != null) {
                        ExtraFunc.SaveBitmapToImage_(bmp, file_name, thumb_dir, null);

                        TipDialogs.NotificationMsg.show(P2pIPCRealplayDfourZeroActivity.this, R.drawable.logo_color, getString(R.string.app_name), getString(R.string.tip_snap_success))
                                .setOnNotificationClickListener(new TipDialogs.NotificationMsg.OnNotificationClickListener() {
                                    @Override
                                    public void OnClick(int id) {
                                        Intent intent = new Intent(P2pIPCRealplayDfourZeroActivity.this, ImageViewerActivity.class);
                                        // The notification opens the full image path, not the
                                        // thumbnail.
                                        intent.putExtra("ARG_IMG_PATH", file_name);

                                        ActivityUtils.startActivity(intent);
                                    }
                                });
                    } else {
                        Log.w("P2pIPCRealplayDfourZero", "snap fail!");
                    }
                }
                break;
            case R.id.btn_ori_normal:
            case R.id.btn_ori_h_flip:
            case R.id.btn_ori_v_flip:
            case R.id.btn_ori_rotate:
                // 设置视频方向
                if (mMainDevice.sharedByOther && !mMainDevice.isSettingsSupport) {
                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // Normal clears both flags and each flip sets one. Rotate sets both, which
                    // turns the picture 180 degrees.
                    if (v.getId() == R.id.btn_ori_h_flip) {
                        m_video_config.capture.HFlip = "1";
                        m_video_config.capture.VFlip = "0";
                    } else if (v.getId() == R.id.btn_ori_v_flip) {
                        m_video_config.capture.HFlip = "0";
                        m_video_config.capture.VFlip = "1";
                    } else if (v.getId() == R.id.btn_ori_rotate) {
                        m_video_config.capture.VFlip = "1";
                        m_video_config.capture.HFlip = "1";
                    } else {
                        m_video_config.capture.VFlip = "0";
                        m_video_config.capture.HFlip = "0";
                    }
                    // The XML is built without a header. It is sent to the device as command 524,
                    // and then the local view is mirrored from the same flags.
                    m_video_config.addHead(false);
                    m_video_config.getCaptureXMLString();
                    mCtrl.P2PSetDevConfig(mMainDevice, 524, m_video_config.getCaptureXMLString());
                    UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case R.id.btn_scale_fill:
                // Fill and keep-ratio only store and apply a mode. They never resize rl_play_in
                // the way the full-screen button does.
                PreferencesStore.IpcVideoPlayConfig cfg2 = new PreferencesStore.IpcVideoPlayConfig();
                cfg2.type = 1;
                PreferencesStore.SetIpcVideoPlayMode(this, cfg2);
                UpdatePlayScaleMode(cfg2.type);
                break;
            case R.id.btn_scale_keep_ratio:
                PreferencesStore.IpcVideoPlayConfig cfg1 = new PreferencesStore.IpcVideoPlayConfig();
                cfg1.type = 0;
                PreferencesStore.SetIpcVideoPlayMode(this, cfg1);
                UpdatePlayScaleMode(cfg1.type);
                break;
            case R.id.btn_stream_switch:
                PlayChannel channel = mChannels.get(mDispChSel);
                // Alternates between stream 0 and 1. The shared map records true for stream 0 and
                // false for stream 1, keyed by playUid.
                if (channel.mPlayStream == 0) {
                    channel.mPlayStream = 1;
                    CwUserClientData.playerStream.put(channel.playUid, false);
                } else {
                    channel.mPlayStream = 0;
                    CwUserClientData.playerStream.put(channel.playUid, true);
                }
                // A stream change needs a stop and then a start to take effect. Without a
                // deviceHelper only the stored choice changes.
                if (channel.deviceHelper != null) {
                    // 主子码流切换，先停止再开始播放
                    _StopPlay(channel);
                    _StartPlay(channel);
                }
                updateCtrlBtnState();
                break;
            case R.id.btn_drive_away:
                // The scare-off command is sent only while online, and only after the user
                // confirms. The finished dialog appears without waiting for any device reply.
                if (isOnline) {
                    TipDialogs.showQuestionDialog(this,
                            getString(R.string.tip),
                            getString(R.string.send_drive_cmd),
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mCtrl.P2PSystemControl(mMainDevice, 1112, new NetSDK_ScareOff(1, 1, 1).toXmlString());
                                    TipDialogs.showNormalInfoDialog(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.tip), getString(R.string.scare_finished));
                                }
                            },
                            getString(R.string.cancel)
                    );
                } else {
                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.offline), Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.flCloud:
                IntentCloudMall();
                break;
            case R.id.flFlow:
                IntentG4Mall();
                break;

            /* PTZ */
            case R.id.iv_zoom_in: {
                PlayChannel channel2 = mChannels.get(mDispChSel);
                // mRun1 is posted with no delay before each zoom command.
                mHandle.postDelayed(mRun1, 0L);
                channel2.deviceHelper.ptzControl(8, 1);
            }
            break;
            case R.id.iv_zoom_out: {
                PlayChannel channel11 = mChannels.get(mDispChSel);
                mHandle.postDelayed(mRun1, 0L);
                channel11.deviceHelper.ptzControl(9, 1);
            }
            break;
            case R.id.ll_ptz_defalut:
                // The restore result comes back in the callback and is shown as a toast.
                ch_disp.deviceHelper.ptzAdvancedControl(10000, 0, "PtzRestore", new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object obj) {
                        if (success) {
                            ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_success));
                        } else {
                            ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_fail));
                        }
                    }
                });
                break;
            case R.id.btn_flip: {
                // 切换单画面与双目拼接画面
                PlayChannel flipChannel = mChannels.get(mDispChSel);
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int screenWidth = dm.widthPixels;
                int screenHeight = dm.heightPixels;
                // Any zoom is reset to 1.0 so the new layout starts unzoomed.
                if (render_view0.getScale() > 1.0f) {
                    render_view0.setZoomScale(true, 1.0f);
                }
                // Going back to the single view uses work mode 0 at a 9:16 height. A 1080 px wide
                // screen gives 1080 * 9 / 16 = 607 px, truncated from 607.5.
                if (isLoadChildStream) {
                    mPlayChNum = 1;
                    _StopPlay(flipChannel);
                    _StartPlay(flipChannel);
                    // isVertical and disableScale are restored only if the device reports success.
                    // A failed call leaves the stitched-view flags set.
                    flipChannel.deviceHelper.setStreamWorkMode(0, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean success, Object obj) {
                            if (success) {
                                isVertical = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        disableScale = false;
                                    }
                                });
                            }
                        }
                    });
                    // In full screen the single view keeps its current height.
                    if (!isInFullScreen) {
                        ViewGroup.LayoutParams params = play_win.getLayoutParams();
                        params.height = screenWidth * 9 / 16;
                        play_win.setLayoutParams(params);
                        LinearLayout.LayoutParams playInParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                        playInParams.height = params.height;
                        rl_play_in.setLayoutParams(playInParams);
                    }
                } else {
                    // The stitched view uses work mode 3 and a height of 18/16 of the width, twice
                    // the single view. A 1080 px wide screen gives 1215 px.
                    mPlayChNum = 4;
                    _StopPlay(flipChannel);
                    _StartPlay(flipChannel);
                    if (!isInFullScreen) {
                        flipChannel.deviceHelper.setStreamWorkMode(3, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean success, Object obj) {
                                if (success) {
                                    isVertical = true;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            disableScale = true;
                                        }
                                    });
                                }
                            }
                        });
                        ViewGroup.LayoutParams params = play_win.getLayoutParams();
                        params.height = screenWidth * 18 / 16;
                        play_win.setLayoutParams(params);
                        LinearLayout.LayoutParams playInParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                        playInParams.height = params.height;
                        rl_play_in.setLayoutParams(playInParams);
                    } else {
                        Log.d("P2pIPCRealplayDfourZero", "onClick:双目拼接3");
                        flipChannel.deviceHelper.setStreamWorkMode(3, new IPanelCallback() {
                            @Override
                            public void onComplete(boolean success, Object obj) {
                                if (success) {
                                    isVertical = true;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            disableScale = true;
                                        }
                                    });
                                }
                            }
                        });
                        // In full screen the taller height is applied only when the cached play
                        // config is type 1. This reads the field, not the stored preference.
                        if (ipcVideoPlayConfig.type == 1) {
                            ViewGroup.LayoutParams params = play_win.getLayoutParams();
                            params.height = screenWidth * 18 / 16;
                            play_win.setLayoutParams(params);
                            LinearLayout.LayoutParams playInParams = (LinearLayout.LayoutParams) rl_play_in.getLayoutParams();
                            playInParams.height = params.height;
                            rl_play_in.setLayoutParams(playInParams);
                        }
                    }
                }
                // Toggled last, so both branches above read the state from before this click.
                isLoadChildStream = !isLoadChildStream;
            }
            break;
        }
    }

}
