package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.customView.customSeekbar.BubbleSeekBar;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.CacheUtils;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.v3.MessageDialog;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Live view screen for one camera, chosen from a device list passed through IntentDataTool. It
 * handles playback windows, PTZ and presets, zoom, orientation and scale panels, and voice talk.
 */
public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {
    /**
     * This is the number of windows shown when the screen opens.
     */
    static int DEFAULT_SPLIT_NUM = 1;

    private boolean isOnline;

    private List<DeviceManager.Device> mAllDevicelist;
    int allDevicePosition;
    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.RecordIndicator2)
    RecordIndicator RecordIndicator2;
    @BindView(R.id.RecordIndicator3)
    RecordIndicator RecordIndicator3;

    ImgButton btn_ori_normal, btn_ori_h_flip, btn_ori_v_flip, btn_ori_rotate, btn_scale_fill, btn_scale_keep_ratio;

    private String account;

    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    @BindView(R.id.btn_3d_f)
    Button btn_3d_f;
    @BindView(R.id.btn_audio)
    ImgButton btn_audio;
    @BindView(R.id.btn_drive_away)
    ImgButton btn_drive_away;
    @BindView(R.id.btn_flip)
    ImgButton btn_flip;
    @BindView(R.id.btn_full_screen)
    ImgButton btn_full_screen;
    @BindView(R.id.btn_msg)
    ImgButton btn_msg;
    @BindView(R.id.btn_playback)
    ImgButton btn_playback;
    @BindView(R.id.btn_record)
    ImgButton btn_record;
    @BindView(R.id.btn_settings)
    ImgButton btn_settings;
    @BindView(R.id.btn_snap)
    ImgButton btn_snap;
    @BindView(R.id.btn_stream_switch)
    ImgButton btn_stream_switch;
    @BindView(R.id.btn_talk_l)
    ImgButton btn_talk_l;
    private BubbleSeekBar bubble_seek_bar;
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.flFlow)
    FrameLayout flFlow;
    @BindView(R.id.flCloud)
    FrameLayout flCloud;
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;
    @BindView(R.id.id_get_timeout_layout2)
    LinearLayout get_timeout_layout2;
    @BindView(R.id.id_get_timeout_layout3)
    LinearLayout get_timeout_layout3;
    private boolean is3dOperation;
    private boolean isFullTalk;
    private boolean isPosition3d;
    private boolean isSupportDigitZoom;
    private boolean isSupportEleZoom;
    private boolean isTalkState;
    @BindView(R.id.ivCloseFullTalk)
    ImageView ivCloseFullTalk;
    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart;
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone;
    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;
    @BindView(R.id.ivPlayerBackgroud3)
    ImageView ivPlayerBackgroud3;
    @BindView(R.id.ivPlayerBackgroud4)
    ImageView ivPlayerBackgroud4;
    @BindView(R.id.ivTalkSwitchButton)
    ImageView ivTalkSwitchButton;
    @BindView(R.id.iv_talk_gone)
    ImageView iv_talk_gone;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;
    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;
    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;
    @BindView(R.id.layout_bufferingTip2)
    LinearLayout layout_bufferingTip2;
    @BindView(R.id.layout_bufferingTip3)
    LinearLayout layout_bufferingTip3;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    private LVLiveIntercom liveIntercom;
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk;
    @BindView(R.id.ll_3d_fullscreen)
    RelativeLayout ll_3d_fullscreen;
    private LinearLayout ll_bubble_seekbar;
    @BindView(R.id.ll_function)
    LinearLayout ll_function;

    private PreferencesStore.IpcVideoPlayConfig ipcVideoPlayConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_p2p_ipc_realplay_d40);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        setKeepScreenOn();

        // This records the decor view's system UI flags as they are at creation.
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();

        permissionsUtil = new PermissionsUtil(this);

        ll_bubble_seekbar = findViewById(R.id.ll_bubble_seekbar);
        bubble_seek_bar = findViewById(R.id.bubble_seek_bar);
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);
        // When the owner login number equals this value, messages, drive-away, playback, settings
        // and the function row are hidden. The PTZ area is made invisible but keeps its space.
        if (account.equals("130222")) {
            btn_msg.setVisibility(View.GONE);
            btn_drive_away.setVisibility(View.GONE);
            btn_playback.setVisibility(View.GONE);
            btn_settings.setVisibility(View.GONE);
            ll_function.setVisibility(View.GONE);
            center_ptz_area.setVisibility(View.INVISIBLE);
        }


        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        btn_snap.setOnClickListener(this);
        btn_record.setOnClickListener(this);
        btn_audio.setOnClickListener(this);
        btn_stream_switch.setOnClickListener(this);
        btn_full_screen.setOnClickListener(this);
        btn_flip.setOnClickListener(this);
        btn_settings.setOnClickListener(this);
        btn_playback.setOnClickListener(this);
        btn_drive_away.setOnClickListener(this);
        btn_msg.setOnClickListener(this);
        get_timeout_layout0.setOnClickListener(this);
        btn_talk_l.setOnClickListener(this);
        // 云视频图标
        flCloud.setOnClickListener(this);
        // 竖屏下的通话按钮
        portrait_ctrl_talk.setOnClickListener(this);
        btn_3d_f.setOnTouchListener(ThreeDtouchListener);
        btn_3d_f.setOnTouchListener(ThreeDtouchListener);
        // 放大按钮
        iv_zoom_in.setOnTouchListener(zoomInTouchListener);
        // 缩小按钮
        iv_zoom_out.setOnTouchListener(zoomOutTouchListener);
        // 通话界面关闭
        iv_talk_gone.setOnClickListener(this);
        // 默认预设位置
        ll_ptz_defalut.setOnClickListener(this);

        mtimeHandler = new EffectInVisiableHandler();

        // Channel win
        render_layout[0] = player_channel_win0;
        render_layout[1] = player_channel_win1;
        render_layout[2] = player_channel_win2;
        render_layout[3] = player_channel_win3;

        //buffering layout
        buffering_tips[0] = layout_bufferingTip0;
        buffering_tips[1] = layout_bufferingTip1;
        buffering_tips[2] = layout_bufferingTip2;
        buffering_tips[3] = layout_bufferingTip3;

        // iv Background
        iv_backgrouds[0] = ivPlayerBackgroud1;
        iv_backgrouds[1] = ivPlayerBackgroud2;
        iv_backgrouds[2] = ivPlayerBackgroud3;
        iv_backgrouds[3] = ivPlayerBackgroud4;

        // GetTimeOut layout
        gettimeout_layouts[0] = get_timeout_layout0;
        gettimeout_layouts[1] = get_timeout_layout1;
        gettimeout_layouts[2] = get_timeout_layout2;
        gettimeout_layouts[3] = get_timeout_layout3;

        // Conn info
        mShowStreamInfo[0] = tv_show_stream_info0;
        mShowStreamInfo[1] = tv_show_stream_info1;
        mShowStreamInfo[2] = tv_show_stream_info2;
        mShowStreamInfo[3] = tv_show_stream_info3;

        // Net speed layout
        mShowSpeedLayouts[0] = show_speed_layout0;
        mShowSpeedLayouts[1] = show_speed_layout1;
        mShowSpeedLayouts[2] = show_speed_layout2;
        mShowSpeedLayouts[3] = show_speed_layout3;

        // Net speed tv
        mShowSpeedTvList[0] = tv_show_speed0;
        mShowSpeedTvList[1] = tv_show_speed1;
        mShowSpeedTvList[2] = tv_show_speed2;
        mShowSpeedTvList[3] = tv_show_speed3;

        // Rec Indicator
        mRecIndicators[0] = RecordIndicator0;
        mRecIndicators[1] = RecordIndicator1;
        mRecIndicators[2] = RecordIndicator2;
        mRecIndicators[3] = RecordIndicator3;


        // Each timeout layout's tag holds its window index, 0 to 3.
        get_timeout_layout0.setTag(0);
        get_timeout_layout1.setTag(1);
        get_timeout_layout2.setTag(2);
        get_timeout_layout3.setTag(3);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this, 38.0F), DensityUtils.dp2px(this, 38.0F));
        layoutParams.gravity = Gravity.CENTER;


        mFlashWarnColor = Color.parseColor("#FF0000");

        // Render win
        render_views[0] = render_view0;
        render_views[1] = render_view1;
        render_views[2] = render_view2;
        render_views[3] = render_view3;

        // The device list and the selected index come through the shared IntentDataTool map, not
        // through the Intent. A missing key, a wrong type or a bad index is caught here and leaves
        // mMainDevice unassigned by this block.
        try {
            mAllDevicelist = (ArrayList<DeviceManager.Device>) IntentDataTool.getStringObjectHashMap().get("device_list_IntentKey");
            allDevicePosition = (Integer) IntentDataTool.getStringObjectHashMap().get("device_list_index_IntentKey");
            mMainDevice = mAllDevicelist.get(allDevicePosition);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a device there is nothing to play, so the activity closes before any view or
        // channel setup.
        if (mMainDevice == null) {
            finish();
            return;
        }

        // Capabilities come from the device object first and fall back to the copy stored per uid.
        // support4G comes from the "mobile_net" flag in those caps. Only when no caps are known at
        // all is the stored boolean used, defaulting to false.
        if (TextUtils.isEmpty(mMainDevice.allCaps)) {
            mMainDevice.allCaps = DevicePreferences.getString(this, mMainDevice.uid, "IpcAllCaps");
        }
        if (!TextUtils.isEmpty(mMainDevice.allCaps)) {
            support4G = mMainDevice.allCaps.contains("mobile_net");
        } else {
            support4G = DevicePreferences.getBoolean(P2PApplication.getInstance(), mMainDevice.uid, "support4G", false);
        }
        iccid = DevicePreferences.getString(this, mMainDevice.uid, "iccid_g4");

        isOnline = mMainDevice.isOnline();
        msType = mMainDevice.devType;

        // This reads the same list entry as the try block above. The title, uid and credentials
        // used for playback come from it.
        DeviceManager.Device device = mAllDevicelist.get(allDevicePosition);
        name = device.username;
        pwd = device.password;
        mTitle = device.titleName;
        mMainDeviceUid = device.uid;


        // 获取真实设备列表IPC
        mRealDevList.clear();
        for (int i = 0; i < mAllDevicelist.size(); i++) {
            DeviceManager.Device dev = mAllDevicelist.get(i);
            if (!dev.isNVR) {
                mRealDevList.add(dev);
            }
        }
        // 初始化IPC来源序号
        for (int i = 0; i < mRealDevList.size(); i++) {
            if (device == mRealDevList.get(i)) {
                mPlayIPCChannelStart = i;
            }
        }


        ptz_ctrl_view.setWiper(mMainDevice.wiper);
        ptz_ctrl_view.setDfog(mMainDevice.dfog);

        // Cloud and traffic information is fetched only for non-NVR devices with known caps.
        // Without caps, both icons are hidden.
        if (!device.isNVR) {
            if (!TextUtils.isEmpty(mMainDevice.allCaps)) {
                getCloudIccIdInfo();
            } else {
                flFlow.setVisibility(View.GONE);
                flCloud.setVisibility(View.GONE);
            }
        }

        initFlowViewGroup();


        if (!device.isNVR) {
            try {
                if (mMainDevice.suppot3D_PTZ) {
                    isPosition3d = true;
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        // Zoom support is enabled only for online, non-NVR devices. The current magnification is
        // requested by mRun1 one second later rather than during creation.
        if (device.isOnline() && !device.isNVR) {
            try {
                if (mMainDevice.suppotEle_Zoom || mMainDevice.suppotOnlyDigit_Zoom) {
                    isSupportEleZoom = true;
                    isSupportDigitZoom = true;
                    mHandle.postDelayed(mRun1, 1000);// 延迟获取倍率
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        bubble_seek_bar.setOnDataCallback(data -> {
            if (TextUtils.isEmpty(data)) {
                ll_show_ele_zoom.setVisibility(View.INVISIBLE);
                return;
            }
            // data must be an integer string here, because Integer.valueOf throws
            // NumberFormatException on anything else. An empty value only hides the zoom label and
            // sends nothing.
            mAmplification = Integer.valueOf(data);
            PlayChannel channel = mChannels.get(isSelectDev);
            channel.deviceHelper.ptzControl(8, mAmplification);
            ll_show_ele_zoom.setVisibility(View.VISIBLE);

            // The label converts the raw bar value to a magnification of (value - 10) * 0.25 + 1,
            // rounded to one decimal. For example, "10" shows 1.0X, and "25" gives 4.75, which
            // rounds to 4.8X. The raw integer, not the magnification, is what goes to the device.
            double magnification = (Float.parseFloat(data) - 10) * 0.25 + 1;
            float mNowMagnification = Math.round(magnification * 10) / 10F;
            tv_show_ele_zoom.setText(mNowMagnification + "X");
        });

        // Lan Setting
        mCtrl = new LanSettingCtrl(mMainDeviceUid, 0, "", "");

        // Player Title
        toolbar_title.setText(mTitle);

        List<View> views = new ArrayList<>();
        List<String> titles = new ArrayList<>();


        View video_orientation_view = LayoutInflater.from(this).inflate(R.layout.video_orientation_layout, null);
        View scale_mode_view = LayoutInflater.from(this).inflate(R.layout.video_scale_mode_layout, null);

        views.add(video_orientation_view);
        views.add(scale_mode_view);

        titles.add(getString(R.string.video_orientation));
        titles.add(getString(R.string.video_scale_mode));


        btn_ori_normal = video_orientation_view.findViewById(R.id.btn_ori_normal);
        btn_ori_h_flip = video_orientation_view.findViewById(R.id.btn_ori_h_flip);
        btn_ori_v_flip = video_orientation_view.findViewById(R.id.btn_ori_v_flip);
        btn_ori_rotate = video_orientation_view.findViewById(R.id.btn_ori_rotate);
        btn_scale_fill = scale_mode_view.findViewById(R.id.btn_scale_fill);
        btn_scale_keep_ratio = scale_mode_view.findViewById(R.id.btn_scale_keep_ratio);

        btn_ori_normal.setColors(color_press_bg, color_text);
        btn_ori_h_flip.setColors(color_press_bg, color_text);
        btn_ori_v_flip.setColors(color_press_bg, color_text);
        btn_ori_rotate.setColors(color_press_bg, color_text);
        btn_scale_fill.setColors(color_press_bg, color_text);
        btn_scale_keep_ratio.setColors(color_press_bg, color_text);

        btn_ori_normal.setOnClickListener(this);
        btn_ori_h_flip.setOnClickListener(this);
        btn_ori_v_flip.setOnClickListener(this);
        btn_ori_rotate.setOnClickListener(this);
        btn_scale_fill.setOnClickListener(this);
        btn_scale_keep_ratio.setOnClickListener(this);


        MyViewPagerAdapter adapter = new MyViewPagerAdapter(views, titles, this);
        player_overlay_viewpager.setAdapter(adapter);


        player_overlay_tab.setupWithViewPager(player_overlay_viewpager);

        player_overlay_close_btn.setOnClickListener(this);


        // The speed row shows only when PTZ is supported, the stored speed is positive and
        // supportSpeed is false. supportSpeed being set hides the row.
        if (mMainDevice.isPtzSupport && mMainDevice.ptzSpeed > 0) {
            if (mMainDevice.supportSpeed) {
                ll_ptz_speed.setVisibility(View.GONE);
            } else {
                ll_ptz_speed.setVisibility(View.VISIBLE);
            }
        } else {
            ll_ptz_speed.setVisibility(View.GONE);
        }
        // The default-position control stays in the layout, just invisible, when the device has no
        // ptzRestore.
        if (!mMainDevice.ptzRestore) {
            ll_ptz_defalut.setVisibility(View.INVISIBLE);
        }

        // Stored speed maps to progress as speed - 1: 1..10 when supportAf4 is set (max 9),
        // otherwise 1..5 (max 4). For example, speed 7 on an Af4 device gives progress 6. A speed
        // of -1 hides the speed row. Any other value outside the range leaves the progress
        // unchanged but still shows the number.
        if (mMainDevice.supportAf4) {
            ptz_seek_bar.setMax(9);
            if (!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))) {
                if (mMainDevice.ptzSpeed != -1) {
                    if (mMainDevice.ptzSpeed == 1) {
                        ptz_seek_bar.setProgress(0);
                    } else if (mMainDevice.ptzSpeed == 2) {
                        ptz_seek_bar.setProgress(1);
                    } else if (mMainDevice.ptzSpeed == 3) {
                        ptz_seek_bar.setProgress(2);
                    } else if (mMainDevice.ptzSpeed == 4) {
                        ptz_seek_bar.setProgress(3);
                    } else if (mMainDevice.ptzSpeed == 5) {
                        ptz_seek_bar.setProgress(4);
                    } else if (mMainDevice.ptzSpeed == 6) {
                        ptz_seek_bar.setProgress(5);
                    } else if (mMainDevice.ptzSpeed == 7) {
                        ptz_seek_bar.setProgress(6);
                    } else if (mMainDevice.ptzSpeed == 8) {
                        ptz_seek_bar.setProgress(7);
                    } else if (mMainDevice.ptzSpeed == 9) {
                        ptz_seek_bar.setProgress(8);
                    } else if (mMainDevice.ptzSpeed == 10) {
                        ptz_seek_bar.setProgress(9);
                    }
                    tv_ptz_speed.setText(mMainDevice.ptzSpeed + "");
                } else {
                    ll_ptz_speed.setVisibility(View.GONE);
                }
            } else {
                ll_ptz_speed.setVisibility(View.GONE);
            }

        } else {
            ptz_seek_bar.setMax(4);
            if (!TextUtils.isEmpty(String.valueOf(mMainDevice.ptzSpeed))) {
                if (mMainDevice.ptzSpeed != -1) {
                    if (mMainDevice.ptzSpeed == 1) {
                        ptz_seek_bar.setProgress(0);
                    } else if (mMainDevice.ptzSpeed == 2) {
                        ptz_seek_bar.setProgress(1);
                    } else if (mMainDevice.ptzSpeed == 3) {
                        ptz_seek_bar.setProgress(2);
                    } else if (mMainDevice.ptzSpeed == 4) {
                        ptz_seek_bar.setProgress(3);
                    } else if (mMainDevice.ptzSpeed == 5) {
                        ptz_seek_bar.setProgress(4);
                    }
                    tv_ptz_speed.setText(mMainDevice.ptzSpeed + "");
                } else {
                    ll_ptz_speed.setVisibility(View.GONE);
                }
            } else {
                ll_ptz_speed.setVisibility(View.GONE);
            }
        }


        play_win.setBackgroundColor(Color.rgb(240, 240, 240));

        // The channels are reset before the displayed channel is filled in. Any failure while
        // filling it is logged and creation continues.
        resetChanels();

        try {
            PlayChannel ch = mChannels.get(mDispChSel);
            System.out.println("dbg:mChannels==>" + mChannels.get(mDispChSel));
            ch.playTitle = mTitle;
            ch.playUid = mMainDeviceUid;
            // initHelper runs before username and password are assigned to the channel.
            ch.initHelper();

            ch.username = name;
            ch.password = pwd;
            ch.play_ch = 0;
            // The password is masked in the log line.
            Log.e("P2pIPCRealplayDfourZero", "ch.playTitle:" + ch.playTitle + "; ch.playUid:" + ch.playUid + "; ch.username:" + ch.username + "; ch.password:" + "***");

        } catch (Exception e) {
            e.printStackTrace();
        }

        // PTZ
        ptz_ctrl_view.setPtzListener(new PTZNewCtrlView.OnPTZCtrlListener() {
            @Override
            public void onPTZAction(int action, int speed) {
                // Every PTZ action targets the channel at isSelectDev, not mDispChSel. A channel
                // whose helper was never initialised is ignored with a warning.
                PlayChannel ch = mChannels.get(isSelectDev);

                if (ch.deviceHelper == null) {
                    Log.w("P2pIPCRealplayDfourZero", "deviceHelper not init");
                    return;
                }

                try {
                    switch (action) {
                        case 0: {//停止
                            ch.deviceHelper.ptzControl(100, 0);
                        }
                        break;

                        case 1: {
                            // The four direction actions send a fixed speed of 5. The speed
                            // argument of onPTZAction is not used for them.
                            ch.deviceHelper.ptzControl(0, 5);
                        }
                        break;

                        case 2: {
                            ch.deviceHelper.ptzControl(2, 5);
                        }
                        break;

                        case 3: {
                            ch.deviceHelper.ptzControl(1, 5);
                        }
                        break;

                        case 4: {
                            ch.deviceHelper.ptzControl(3, 5);
                        }
                        break;


                        case 7: {//3D定位
                            // 3D mode sets its flags before the animations are posted. The panels
                            // are swapped on the main looper with 400 ms animations. The top bar
                            // is hidden only in full screen, and the zoom column only when
                            // canScale.
                            isShowFull = true;
                            is3dOperation = true;
                            new Handler(Looper.getMainLooper()).post(() -> {
                                try {
                                    ToggleViewOutBound.resetView(ll_3d_fullscreen, 0);
                                    ToggleViewOutBound.hideToBottom(400, ll_bubble_seekbar, null);
                                    if (isInFullScreen) {
                                        ToggleViewOutBound.hideToTop(400, top_bar, null);
                                    }

                                    if (canScale)
                                        ToggleViewOutBound.hideToRight(400, rl_full_zoom, null);

                                    ToggleViewOutBound.hideInVisible(400, ptz_layout_fullscreen, null);
                                    ToggleViewOutBound.showFromBottom(400, ll_3d_fullscreen, null);
                                    // onViewAnimate is true only while the bottom control bar is
                                    // sliding out.
                                    ToggleViewOutBound.hideToBottom(400, realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                        @Override
                                        public void onToggleStart() {
                                            onViewAnimate = true;
                                        }

                                        @Override
                                        public void onToggleEnd() {
                                            onViewAnimate = false;
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            });
                            ch.deviceHelper.ptzControl(4, 0);
                        }
                        break;
                        case 13: {
                            ch.deviceHelper.ptzControl(103, 1);
                        }
                        break;
                        case 14: {
                            ch.deviceHelper.ptzControl(104, 1);
                        }
                        break;
                        case 15: {
                            ch.deviceHelper.ptzControl(105, 1);
                        }
                        break;
                        case 16: {
                            ch.deviceHelper.ptzControl(106, 1);
                        }
                        break;
                        case 17://镜头遮光罩
                        {

                            // The lens cover state is flipped locally only after the device
                            // reports success, and only on the UI thread. A failed call changes
                            // nothing and shows no message.
                            if (mMainDevice.lensCover == 1)//0关，1开。
                            {
                                ch.deviceHelper.setLensCover(0, new IPanelCallback() {
                                    @Override
                                    public void onComplete(boolean success, Object responseData) {
                                        if (success) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mMainDevice.lensCover = 0;
                                                    ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_off);
                                                    ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                }
                                            });
                                        }

                                    }
                                });
                            } else {
                                ch.deviceHelper.setLensCover(1, new IPanelCallback() {
                                    @Override
                                    public void onComplete(boolean success, Object responseData) {
                                        if (success) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mMainDevice.lensCover = 1;
                                                    ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_on);
                                                    ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                }
                                            });
                                        }

                                    }
                                });

                            }
                        }
                        break;
                        case 18://智能弱光开关
                        {
                            // The weak-light switch follows the same rule: local state, icon and
                            // label change only on a successful reply.
                            if (mMainDevice.weakLightSwitch == 1) {
                                ch.deviceHelper.setWeakLightSwitch(0, new IPanelCallback() {

                                    @Override
                                    public void onComplete(boolean success, Object responseData) {
                                        if (success) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mMainDevice.weakLightSwitch = 0;
                                                    ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_off);
                                                    ptz_ctrl_view.tv_low_power.setText(R.string.normal_model);
                                                    ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {
                                ch.deviceHelper.setWeakLightSwitch(1, new IPanelCallback() {

                                    @Override
                                    public void onComplete(boolean success, Object responseData) {
                                        if (success) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mMainDevice.weakLightSwitch = 1;
                                                    ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_on);
                                                    ptz_ctrl_view.tv_low_power.setText(R.string.low_power);
                                                    ToastUtils.showShort(getString(R.string.ptz_preset_set_success));
                                                }
                                            });
                                        }
                                    }
                                });
                            }

                        }
                        break;
                        case 20: {//设置预设点
                            // For preset actions the speed argument carries the preset number.
                            ch.deviceHelper.ptzControl(101, speed);
                        }
                        break;
                        case 21: {//调用预设点
                            ch.deviceHelper.ptzControl(102, speed, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(boolean b, String s) {
                                    runOnUiThread(() -> {
                                        if (b) {
                                            Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            });
                        }
                        break;
                        case 22: {
                            ch.deviceHelper.ptzControl(110, 1);
                        }
                        break;
                        case 23: {
                            ch.deviceHelper.ptzControl(111, 1);
                        }
                        break;
                        case 24: {
                            ch.deviceHelper.ptzControl(116, 1);
                        }
                        break;
                        case 25: {
                            ch.deviceHelper.ptzControl(117, 1);
                        }
                        break;
                        case 26: {
                            ch.deviceHelper.ptzControl(126, 1);
                        }
                        break;
                        case 27: {
                            ch.deviceHelper.ptzControl(127, 1);
                        }
                        break;
                        case 28: {
                            ch.deviceHelper.ptzControl(114, 1);
                        }
                        break;
                        case 29: {
                            ch.deviceHelper.ptzControl(115, 1);
                        }
                        break;
                        case 30: {
                            ch.deviceHelper.ptzControl(118, 1);
                        }
                        break;
                        case 31: {
                            ch.deviceHelper.ptzControl(120, 1);
                        }
                        break;
                        case 32: {
                            ch.deviceHelper.ptzControl(122, 1);
                        }
                        break;
                        case 33: {
                            ch.deviceHelper.ptzControl(124, 1);
                        }
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPresetCallDialogOpen() {
                View root = LayoutInflater.from(P2pIPCRealplayDfourZeroActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                RegionNumberEditText et_input_preset = root.findViewById(R.id.et_input_preset);
                // Preset numbers are limited to 1..255, start at 1, and are fully selected on
                // focus so typing replaces them.
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_call_tip), "", getString(R.string.ptz_preset_call),
                        getString(R.string.cancel)).setCustomView(root).setOnOkButtonClickListener((baseDialog, v) -> {

                    try {
                        int preset = Integer.parseInt(et_input_preset.getEditableText().toString());
                        PlayChannel ch = mChannels.get(isSelectDev);
                        ch.deviceHelper.ptzControl(102, preset, new CwPanelDeviceHelper.EasyResponse() {
                            @Override
                            public void onResp(boolean b, String s) {
                                runOnUiThread(() -> {
                                    if (b) {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    et_input_preset.selectAll();
                    // Returning false lets the dialog close after the command is sent. A parse
                    // failure is swallowed here, so the dialog still closes.
                    return false;
                });
            }

            @Override
            public void onPresetCallDialogOpen(int preset) {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(102, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPresetCallDialogOpen(int preset, int flag) {
                try {

                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(102, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPresetConfigDialogOpen() {
                View root = LayoutInflater.from(P2pIPCRealplayDfourZeroActivity.this).inflate(R.layout.preset_input_dialog_layout, null);
                RegionNumberEditText et_input_preset = root.findViewById(R.id.et_input_preset);
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_set_tip), "", getString(R.string.ptz_preset_set),
                        getString(R.string.cancel)).setCustomView(root).setOnOkButtonClickListener(((baseDialog, v) -> {

                    try {
                        int preset = Integer.parseInt(et_input_preset.getEditableText().toString());
                        PlayChannel ch = mChannels.get(isSelectDev);

                        ch.deviceHelper.ptzControl(101, preset, new CwPanelDeviceHelper.EasyResponse() {
                            @Override
                            public void onResp(boolean b, String s) {
                                runOnUiThread(() -> {
                                    if (b) {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                        // Presets 1 to 6 also get a 200x150 thumbnail from the current frame. The
                        // thumbnail is stored as <uid>_preset<n>.jpg in slot preset - 1. For
                        // example, preset 3 goes to slot 2 and file ..._preset3.jpg. Higher
                        // presets get no preview. If snapShot returns null, the thumbnail is
                        // skipped and the preset command has already been sent.
                        if (preset <= 6) {
                            Bitmap sshot = ch.player.snapShot();
                            if (sshot != null) {

                                final int id = preset - 1;
                                Bitmap img = Bitmap.createScaledBitmap(sshot, 200, 150, true);
                                final String fn = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset + ".jpg";
                                ExtraFunc.SaveBitmapToImage(img, fn, null, new ExtraFunc.SaveBitmapCb() {
                                    @Override
                                    public void onBitMapSaved() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The file name is reused for every save of the same
                                                    // preset. The cached entry for that path is evicted
                                                    // first so Fresco decodes the new file instead of
                                                    // showing the old image.
                                                    Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + fn));
                                                    ptz_ctrl_view.setPresetPreviewFile(id, fn);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });

                                    }
                                });
                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        // On any exception this handler returns true, which keeps the dialog open.
                        // A successful send returns false below and closes it.
                        return true;
                    }
                    return false;
                }));
            }

            @Override
            public void onPresetConfigDialogOpen(int preset) {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);

                    ch.deviceHelper.ptzControl(101, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPresetConfigDialogOpen(int preset, int flag) {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(101, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    if (preset <= 6) {
                        Bitmap sshot = ch.player.snapShot();
                        if (sshot != null) {

                            final int id = preset - 1;
                            Bitmap img = Bitmap.createScaledBitmap(sshot, 200, 150, true);
                            final String fn = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset + ".jpg";
                            ExtraFunc.SaveBitmapToImage(img, fn, null, new ExtraFunc.SaveBitmapCb() {
                                @Override
                                public void onBitMapSaved() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + fn));
                                                ptz_ctrl_view.setPresetPreviewFile(id, fn);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }
                            });
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDeleteConfigDialogOpen() {
                View root = LayoutInflater.from(P2pIPCRealplayDfourZeroActivity.this).inflate(R.layout.predelete_input_dialog_layout, null);
                RegionNumberEditText et_input_preset = root.findViewById(R.id.et_input_preset);
                et_input_preset.setRegion(1, 255);
                et_input_preset.setText("1");
                et_input_preset.setSelectAllOnFocus(true);

                MessageDialog.show(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_delete_set_tip), "", getString(R.string.ptz_delete),
                        getString(R.string.cancel)).setCustomView(root).setOnOkButtonClickListener((baseDialog, v) -> {

                    try {
                        int preset = Integer.parseInt(et_input_preset.getEditableText().toString());
                        PlayChannel ch = mChannels.get(isSelectDev);
                        ch.deviceHelper.ptzControl(107, preset, new CwPanelDeviceHelper.EasyResponse() {
                            @Override
                            public void onResp(boolean b, String s) {
                                runOnUiThread(() -> {
                                    if (b) {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        });

                        // The delete path takes and saves a fresh snapshot under the same file
                        // name as the set path, then clears the slot with delPresetPreviewFile.
                        // Presets above 6 have no preview slot, so only the device command is
                        // sent.
                        if (preset <= 6) {
                            Bitmap sshot = ch.player.snapShot();
                            if (sshot != null) {
                                final int id = preset - 1;
                                Bitmap img = Bitmap.createScaledBitmap(sshot, 200, 150, true);
                                final String fn = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset + ".jpg";
                                ExtraFunc.SaveBitmapToImage(img, fn, null, new ExtraFunc.SaveBitmapCb() {
                                    @Override
                                    public void onBitMapSaved() {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + fn));
                                                    ptz_ctrl_view.delPresetPreviewFile(id, fn);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                    return false;
                });
            }

            @Override
            public void onDeleteConfigDialogOpen(int preset) {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(107, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDeleteConfigDialogOpen(int preset, int flag) {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(107, preset, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean b, String s) {
                            runOnUiThread(() -> {
                                if (b) {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(P2pIPCRealplayDfourZeroActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    if (preset <= 6) {
                        Bitmap sshot = ch.player.snapShot();
                        if (sshot != null) {

                            final int id = preset - 1;
                            Bitmap img = Bitmap.createScaledBitmap(sshot, 200, 150, true);
                            final String fn = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDeviceUid + "_preset" + preset + ".jpg";
                            ExtraFunc.SaveBitmapToImage(img, fn, null, new ExtraFunc.SaveBitmapCb() {
                                @Override
                                public void onBitMapSaved() {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + fn));
                                                ptz_ctrl_view.delPresetPreviewFile(id, fn);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setLeftBround(IPanelCallback cb) {

            }

            @Override
            public void setRightBround(IPanelCallback cb) {

            }

            @Override
            public void startScan(IPanelCallback cb) {
            }

            @Override
            public void stopScan(IPanelCallback cb) {
            }

            @Override
            public void startXunhang(IPanelCallback cb) {

            }

            @Override
            public void stopXunhang(IPanelCallback cb) {

            }

            @Override
            public void snapShot(String da) {

            }

            @Override
            public void onOpenWiper(IPanelCallback cb) {
                PlayChannel ch = mChannels.get(isSelectDev);
                // Wiper and defog go through ptzAdvancedControl. The caller's callback is passed
                // straight through, so this listener shows nothing itself.
                ch.deviceHelper.ptzAdvancedControl(10000, 0, "Wiper", cb);
            }

            @Override
            public void onOpenDfog(IPanelCallback cb) {

                PlayChannel ch = mChannels.get(isSelectDev);
                ch.deviceHelper.ptzAdvancedControl(10000, 0, "Defog", cb);
            }

            @Override
            public void onOpenTracking() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(110, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCloseTracking() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(111, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onOpenCruise() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(116, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCloseCruise() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(117, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSetLeftBorder() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(126, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSetRightBorder() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(127, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpenScanArea() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(114, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onCloseScanArea() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(115, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpenGuardsPresetOne() {
                try {

                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(118, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpenGuardsTracking() {
                try {

                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(120, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpenGuardsCruise() {
                try {

                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(122, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpenGuardsScanArea() {
                try {

                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(124, 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClearPreset() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(128, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStopGuards() {
                try {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(129, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // PTZ Long Click
        ptz_ctrl_view.scene1_btn_zoom_in.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(8, 1);
                }
                break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(100, 0);
                }
                break;
            }
            return true;
        });

        ptz_ctrl_view.scene1_btn_zoom_out.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(9, 1);
                }
                break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    PlayChannel ch = mChannels.get(isSelectDev);
                    ch.deviceHelper.ptzControl(100, 0);
                }
                break;
            }
            return true;
        });

        // The full-screen PTZ view shares the same listener object, so both views drive the same
        // channel logic.
        ptz_ctrl_view_f.setPtzListener(ptz_ctrl_view.getPtzListener());

        updateCtrlBtnState();

        // ipcVideoPlayConfig keeps the stored mode as read here. The lines after it then store
        // type 0 and apply scale mode 0 on every launch.
        ipcVideoPlayConfig = PreferencesStore.GetIpcVideoPlayMode(this);


        // Do Scale
        PreferencesStore.IpcVideoPlayConfig config = new PreferencesStore.IpcVideoPlayConfig();
        UpdatePlayScaleMode(0);
        config.type = 0;
        btn_full_screen.setImageResource(R.drawable.video_center);
        PreferencesStore.SetIpcVideoPlayMode(this, config);


        // PTZ And Capability
        if (mMainDevice.isCapSet && !TextUtils.isEmpty(mMainDevice.allCaps)) {
            initPtzView(mMainDevice.allCaps, mMainDeviceUid);
            initScareOff(2, mMainDevice.allCaps);
        } else {
            initPtzView(mMainDevice.allCaps, mMainDeviceUid);
            initScareOff(1, mMainDevice.allCaps);
        }

        // mRun starts one second after creation.
        mHandle.postDelayed(mRun, 1000);


        // DEFAULT_SPLIT_NUM of 1 starts the player as a single window on the displayed channel.
        ChangeSplitViews(mDispChSel, DEFAULT_SPLIT_NUM);


        // This request is sent once at creation, with an empty payload.
        mCtrl.P2PSystemControl(mMainDevice, 1037, "");


        // This channel is captured once, at creation. Speed changes from the seek bar always go to
        // the channel shown at mDispChSel then, even if isSelectDev later points at another
        // channel.
        PlayChannel chn_ptz = mChannels.get(mDispChSel);


        // The seek-bar listener is attached only after the initial setProgress calls above.
        // Because of that, showing the stored speed does not send a speed command back to the
        // device. Attach it earlier and every launch would push the current speed to the device
        // again.
        if (mMainDevice.supportAf4) {
            ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress is zero-based and speed is one-based, so both the label and the
                    // value sent are progress + 1. For example, progress 6 shows "7" and sends 7.
                    // mMainDevice.ptzSpeed is updated in the callback whatever the success flag
                    // says.
                    tv_ptz_speed.setText(progress + 1 + "");
                    switch (progress) {
                        case 0: {
                            chn_ptz.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 1;
                                }
                            });
                        }
                        break;
                        case 1: {
                            chn_ptz.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 2;
                                }
                            });
                        }
                        break;
                        case 2: {
                            chn_ptz.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 3;
                                }
                            });
                        }
                        break;
                        case 3: {
                            chn_ptz.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 4;
                                }
                            });
                        }
                        break;
                        case 4: {
                            chn_ptz.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 5;
                                }
                            });
                        }
                        break;
                        case 5: {
                            chn_ptz.deviceHelper.setPtzSpeed(6, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 6;
                                }
                            });
                        }
                        break;
                        case 6: {
                            chn_ptz.deviceHelper.setPtzSpeed(7, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 7;
                                }
                            });
                        }
                        break;
                        case 7: {
                            chn_ptz.deviceHelper.setPtzSpeed(8, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 8;
                                }
                            });
                        }
                        break;
                        case 8: {
                            chn_ptz.deviceHelper.setPtzSpeed(9, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 9;
                                }
                            });
                        }
                        break;
                        case 9: {
                            chn_ptz.deviceHelper.setPtzSpeed(10, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 10;
                                }
                            });
                        }
                        break;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            ptz_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    tv_ptz_speed.setText(progress + 1 + "");
                    switch (progress) {
                        case 0: {
                            chn_ptz.deviceHelper.setPtzSpeed(1, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 1;
                                }
                            });
                        }
                        break;
                        case 1: {
                            chn_ptz.deviceHelper.setPtzSpeed(2, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 2;
                                }
                            });
                        }
                        break;
                        case 2: {
                            chn_ptz.deviceHelper.setPtzSpeed(3, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 3;
                                }
                            });
                        }
                        break;
                        case 3: {
                            chn_ptz.deviceHelper.setPtzSpeed(4, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 4;
                                }
                            });
                        }
                        break;
                        case 4: {
                            chn_ptz.deviceHelper.setPtzSpeed(5, new IPanelCallback() {
                                @Override
                                public void onComplete(boolean success, Object responseData) {
                                    mMainDevice.ptzSpeed = 5;
                                }
                            });
                        }
                        break;
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        }
        // The SD card formatting setup runs for every device, before the firmware check.
        formatSdCard();

        // The firmware check runs only for devices the user owns, not for devices shared by
        // others.
        if (!mMainDevice.sharedByOther) {
            checkFirmwareUpdate();
        }

        // 语音对讲
        portrait_ctrl_talk.setOnClickListener(v -> {
            if (isTalkState) {
                tv_content_switch.setText("连接设备中");
                // devType 1 talks through LVLiveIntercom. All other types use stopTalking and
                // startTalking.
                if (mMainDevice.devType == 1) {
                    if (liveIntercom != null) liveIntercom.stop();
                } else {
                    stopTalking();
                }
                rlSpeech.setVisibility(View.GONE);
                center_ptz_area.setVisibility(View.VISIBLE);
                liveTalkPhoneImgLevel = 0;
                showOnCallState(!true);

                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
                isTalkState = false;
            } else {
                isTalkState = true;
                rlSpeech.setVisibility(View.VISIBLE);
                center_ptz_area.setVisibility(View.GONE);
                btnLiveTalk.setVisibility(View.VISIBLE);
                ll_ptz_speed.setVisibility(View.GONE);
                btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
                showTalkPhoneState();
                initSpeech();
                // On the first open, liveTalkPhoneImgLevel moves from 0 to 1. Whether the button
                // starts as held is then taken from the phone-call state cached for this device
                // uid.
                if (liveTalkPhoneImgLevel == 0) {
                    liveTalkPhoneImgLevel = 1;
                    if (CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid)) {
                        isTalkBtnDown = true;
                    } else {
                        isTalkBtnDown = false;
                    }
                }
                showOnCallState(liveTalkPhoneImgLevel == 1);
            }
        });

        // Each tap flips the cached phone-call state for this uid and unmutes the player. It then
        // restarts the intercom or talk session so the new state takes effect.
        ivTalkSwitchButton.setOnClickListener(v -> {
            tv_content_switch.setText("连接设备中");
            boolean phoneCallStateByIotId = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
            boolean state = CacheUtils.cachePhoneCallStateByIotId(mMainDevice.uid, !phoneCallStateByIotId);
            btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
            mChannels.get(mDispChSel).player.mute(false);
            // The old cached state decides the new button state: off becomes held, on becomes
            // released and stops the wave animation.
            if (!phoneCallStateByIotId) {
                isTalkBtnDown = true;
            } else {
                isTalkBtnDown = false;
                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
            }
            if (state) {
                showTalkPhoneState();
            }

            if (mMainDevice.devType == 1) {
                // For devType 1 the intercom is restarted only if it already exists. A null
                // intercom means the tap changes only the cached state and the UI.
                if (liveIntercom != null) {
                    liveIntercom.stop();
                    liveIntercom.start(mChannels.get(mDispChSel).playUid);
                }
            } else {
                stopTalking();
                startTalking();
            }
        });

        iv_talk_gone.setOnClickListener(v -> {
            // Closing the talk panel stops the session, restores the PTZ area, hides the speed row
            // and resets the talk state, so the next tap on the talk control opens it again.
            tv_content_switch.setText("连接设备中");
            if (mMainDevice.devType == 1) {
                liveIntercom.stop();
            } else {
                stopTalking();
            }
            rlSpeech.setVisibility(View.GONE);
            center_ptz_area.setVisibility(View.VISIBLE);
            ll_ptz_speed.setVisibility(View.GONE);
            liveTalkPhoneImgLevel = 0;
            showOnCallState(!true);

            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
            isTalkState = false;
        });

        // Press-to-talk: on devType 1, the player is muted while the button is held and unmuted on
        // release. Returning true consumes the events, so the button gets no click.
        btnLiveTalk.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    isTalkBtnDown = true;
                    if (mMainDevice.devType == 1) {
                        liveIntercom.mute(true);
                        liveIntercom.listen(true);
                        if (mChannels.get(mDispChSel).player != null) {
                            mChannels.get(mDispChSel).player.mute(true);
                            btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
                        }
                    } else {
                        stopTalking();
                        btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
                    }
                    VibrateUtils.vibrate(200);
                    line_wave_animation.setVisibility(View.VISIBLE);
                    line_wave_animation.setText("请讲话");
                    line_wave_animation.startRecord();
                }
                break;
                case MotionEvent.ACTION_UP:
                    isTalkBtnDown = false;
                    // The intercom is muted and stops listening on release before the device type
                    // is checked.
                    liveIntercom.mute(true);
                    liveIntercom.listen(false);
                    if (mMainDevice.devType == 1) {
                        if (mChannels.get(mDispChSel).player != null) {
                            mChannels.get(mDispChSel).player.mute(false);
                            btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
                        }
                    } else {
                        stopTalking();
                        btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
                    }
                    line_wave_animation.setVisibility(View.GONE);
                    line_wave_animation.stopRecord();
                    break;
            }
            return true;
        });

        btnLiveTalkPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hanging up from the phone button resets level 1 back to 0 and releases the talk
                // button. It then stops the session and restores the PTZ area.
                if (liveTalkPhoneImgLevel == 1) {
                    liveTalkPhoneImgLevel = 0;
                    isTalkBtnDown = false;
                }
                if (mMainDevice.devType == 1) {
                    if (liveIntercom != null) liveIntercom.stop();
                } else {
                    stopTalking();
                }
                showOnCallState(liveTalkPhoneImgLevel == 1);
                rlSpeech.setVisibility(View.GONE);
                center_ptz_area.setVisibility(View.VISIBLE);
                line_wave_animation.setVisibility(View.GONE);
                line_wave_animation.stopRecord();
            }
        });

        ivCloseFullTalk.setOnClickListener(v -> {
            showFullTalkView(false);

            if (mMainDevice.devType == 1) {
                if (liveIntercom != null) liveIntercom.stop();
            } else {
                stopTalking();
            }
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        });

        btn_talk_l.setOnClickListener(v -> {
            // Full talk is not offered in the four-window layout. In landscape it is refused while
            // the full talk panel is already visible.
            if (mPlayChNum == 4) return;
            if (ScreenUtils.isLandscape() && llLayoutFullTalk.getVisibility() == View.VISIBLE) {
                ToastUtil.showShort("对讲正在进行中，请先关闭对讲再操作...");
                return;
            }
            isFullTalk = true;
            liveTalkPhoneImgLevel = 0;
            // Full talk starts with the image level at 0. The held state comes from the cached
            // phone-call state for this uid.
            if (CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid)) {
                isTalkBtnDown = true;
            } else {
                isTalkBtnDown = false;
            }
            showFullTalkView(true);
            initSpeech();
        });

        ivFullTalkStart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isTalkBtnDown = true;
                        tv_content_switch.setText("对讲中");
                        if (mMainDevice.devType == 1) {
                            liveIntercom.mute(true);
                            liveIntercom.listen(true);
                            if (mChannels.get(mDispChSel).player != null) {
                                mChannels.get(mDispChSel).player.mute(true);
                                btn_audio.setImageResource(R.drawable.btn_sound_disable_icon);
                            }
                        } else {
                            startTalking();
                            // For devices other than devType 1, tracking starts only when
                            // mGlnkPlayer exists.
                            if (mGlnkPlayer != null) {
                                startTracking();
                            }
                        }
                        VibrateUtils.vibrate(200);
                        line_wave_animation.setVisibility(View.VISIBLE);
                        line_wave_animation.setText("请讲话");
                        line_wave_animation.startRecord();
                        break;
                    case MotionEvent.ACTION_UP:
                        isTalkBtnDown = false;
                        tv_content_switch.setText("按下对讲");
                        liveIntercom.mute(true);
                        liveIntercom.listen(false);
                        if (mMainDevice.devType == 1) {
                            liveIntercom.mute(true);
                            liveIntercom.listen(false);
                            if (mChannels.get(mDispChSel).player != null) {
                                mChannels.get(mDispChSel).player.mute(false);
                                btn_audio.setImageResource(R.drawable.btn_sound_enable_icon);
                            }
                        } else {
                            startTalking();
                            if (mGlnkPlayer != null) {
                                stopTalking();
                            }
                        }
                        line_wave_animation.setVisibility(View.GONE);
                        line_wave_animation.stopRecord();
                        break;
                }
                return true;
            }
        });

        ivFullTalkStartPhone.setOnClickListener(v -> {
            // Ending from the full talk panel resets the image level and held state before the
            // panel is hidden. The next open then starts from the cached state again.
            liveTalkPhoneImgLevel = 0;
            isTalkBtnDown = false;
            showOnCallState(!true);
            showFullScreenTalkLayoutState();
            if (mMainDevice.devType == 1) {
                liveIntercom.stop();
            } else {
                stopTalking();
            }

            showFullTalkView(false);
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        });
    }



}
