package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.ext.RecordIndicator;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.LtDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.DialogSetUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.google.android.material.tabs.TabLayout;
import com.jaeger.library.StatusBarUtil;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Live view for a two-lens gun/ball device. Each sub-device drives its own player, buffering tip,
 * timeout layout and record indicator. Taps in fullscreen swap which view is enlarged or toggle
 * the overlay controls.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements  View.OnClickListener {

    public static final String TAG = P2pRealplayGunBallActivity.class.getSimpleName();

    private boolean chn_sync = false;


    @BindView(R.id.RecordIndicator0)
    RecordIndicator RecordIndicator0;
    @BindView(R.id.RecordIndicator1)
    RecordIndicator RecordIndicator1;
    @BindView(R.id.id_get_timeout_layout0)
    LinearLayout get_timeout_layout0;
    @BindView(R.id.id_get_timeout_layout1)
    LinearLayout get_timeout_layout1;


    private PermissionsUtil permissionsUtil;

    Typeface mIconfont;

    private Dialog mLoading;

    LanSettingCtrl mCtrl;

    private int isPlatfrom;

    private DeviceManager.Device mChannelDevice;

    DeviceManager.Device mMainDevice;

    private DeviceManager.Device nvrDevice;

    private String getStatusUid;

    private String gunBallCAllCaps;

    private String password_main;

    int mUserVisibility = 0;

    private boolean mIsOnline;

    private boolean isGunBig;

    private LtDeviceHelper ltDeviceHelper;

    private String account;
    private String iccid;

    private PlayChannel chn0;
    private PlayChannel chn1;

    ImgButton btn_ori_h_flip;
    ImgButton btn_ori_normal;
    ImgButton btn_ori_rotate;
    ImgButton btn_ori_v_flip;
    ImgButton btn_scale_fill;
    ImgButton btn_scale_keep_ratio;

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
    @BindView(R.id.id_portrait_ctrl_btn14)
    ImgButton portrait_ctrl_btn14;
    @BindView(R.id.id_portrait_ctrl_btn15)
    ImgButton portrait_ctrl_btn15;

    @BindView(R.id.id_portrait_ctrl_btn10)
    ImgButton portrait_ctrl_btn10;
    @BindView(R.id.id_portrait_ctrl_btn12)
    ImgButton portrait_ctrl_btn12;

    @BindView(R.id.layout_bufferingTip0)
    LinearLayout layout_bufferingTip0;
    @BindView(R.id.layout_bufferingTip1)
    LinearLayout layout_bufferingTip1;
    @BindView(R.id.ivPlayerBackgroud1)
    ImageView ivPlayerBackgroud1;
    @BindView(R.id.ivPlayerBackgroud2)
    ImageView ivPlayerBackgroud2;

    @BindView(R.id.fullscreen_back)
    Button fullscreen_back;
    @BindView(R.id.fullscreen_minimize)
    Button fullscreen_minimize;
    @BindView(R.id.fullscreen_toolbar)
    RelativeLayout fullscreen_toolbar;

    @BindView(R.id.btnCopyContent)
    Button btnCopyContent;
    @BindView(R.id.btnEmptyContent)
    Button btnEmptyContent;
    @BindView(R.id.flFlow)
    FrameLayout flFlow;
    @BindView(R.id.icon_realplay)
    TextView icon_realplay;
    @BindView(R.id.ivLtBall)
    ImageView ivLtBall;
    @BindView(R.id.ivLtGun)
    ImageView ivLtGun;
    @BindView(R.id.iv_ball_)
    ImageView iv_ball_;
    @BindView(R.id.iv_close_ptz_full)
    ImageView iv_close_ptz_full;
    @BindView(R.id.iv_gun_)
    ImageView iv_gun_;
    @BindView(R.id.iv_ptz_location)
    ImageView iv_ptz_location;
    @BindView(R.id.iv_ptz_location1)
    ImageView iv_ptz_location1;
    @BindView(R.id.iv_zoom_in)
    ImageView iv_zoom_in;
    @BindView(R.id.iv_zoom_out)
    ImageView iv_zoom_out;
    @BindView(R.id.line_wave_animation)
    LineWaveVoiceView line_wave_animation;
    @BindView(R.id.line_wave_animation1)
    LineWaveVoiceView line_wave_animation1;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.player_overlay_close_btn)
    ImageView player_overlay_close_btn;
    @BindView(R.id.player_overlay_tab)
    TabLayout player_overlay_tab;
    @BindView(R.id.player_overlay_viewpager)
    ViewPager player_overlay_viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_p2p_gun_ball);
        ButterKnife.bind(this);
        // Registration happens before the early-exit checks, so the activity is subscribed even
        // when it finishes immediately.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        setKeepScreenOn();

        // The window's UI flags are captured here, before switchScreenOrientation or fullscreen
        // changes them.
        mUserVisibility = getWindow().getDecorView().getSystemUiVisibility();

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        permissionsUtil = new PermissionsUtil(this);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        icon_realplay.setTypeface(mIconfont);
        portrait_ctrl_talk.setTypeface(mIconfont);
        fullscreen_back.setTypeface(mIconfont);
        fullscreen_minimize.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_right.setText(R.string.icon_fullscreen);
        fullscreen_back.setText(R.string.icon_back);
        fullscreen_minimize.setText(R.string.icon_exit_fullscreen);

        mLoading = DialogSetUtils.createLoadingDialog(this, "");
        initAllView();
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        fullscreen_back.setOnClickListener(this);
        fullscreen_minimize.setOnClickListener(this);

        portrait_ctrl_btn0.setOnClickListener(this);
        portrait_ctrl_btn1.setOnClickListener(this);
        portrait_ctrl_btn2.setOnClickListener(this);
        portrait_ctrl_btn3.setOnClickListener(this);
        portrait_ctrl_btn4.setOnClickListener(this);
        portrait_ctrl_btn6.setOnClickListener(this);
        portrait_ctrl_btn10.setOnClickListener(this);
        portrait_ctrl_btn12.setOnClickListener(this);
        portrait_ctrl_btn14.setOnClickListener(this);
        portrait_ctrl_btn15.setOnClickListener(this);


        get_timeout_layout0.setOnClickListener(this);
        get_timeout_layout1.setOnClickListener(this);
        portrait_ctrl_btn5.setOnClickListener(this);

        player_overlay_close_btn.setOnClickListener(this);

        iv_ptz_location.setOnClickListener(this);
        iv_ptz_location1.setOnClickListener(this);

        portrait_ctrl_talk.setOnClickListener(this);
        render_view0.setOnClickListener(this);
        render_view1.setOnClickListener(this);
        iv_close_ptz_full.setOnClickListener(this);

        tvEmptyLog.setOnClickListener(this);
        btnCopyContent.setOnClickListener(this);
        btnEmptyContent.setOnClickListener(this);

        iv_ptz_location.setOnTouchListener(m3DTouchListener);
        iv_ptz_location1.setOnTouchListener(m3DTouchListener1);

        iv_zoom_in.setOnTouchListener(zoomInTouchListener);
        iv_zoom_out.setOnTouchListener(zoomOutTouchListener);

        // Seven microphone level frames fill indices 0 to 6, so talkUiProgressImgs needs at least
        // seven slots.
        talkUiProgressImgs[0] = getResources().getDrawable(R.drawable.mic_1);
        talkUiProgressImgs[1] = getResources().getDrawable(R.drawable.mic_2);
        talkUiProgressImgs[2] = getResources().getDrawable(R.drawable.mic_3);
        talkUiProgressImgs[3] = getResources().getDrawable(R.drawable.mic_4);
        talkUiProgressImgs[4] = getResources().getDrawable(R.drawable.mic_5);
        talkUiProgressImgs[5] = getResources().getDrawable(R.drawable.mic_6);
        talkUiProgressImgs[6] = getResources().getDrawable(R.drawable.mic_7);

        // In every per-channel array below, index 0 belongs to channel 0 and index 1 to channel 1.
        buffering_tips[0] = layout_bufferingTip0;
        buffering_tips[1] = layout_bufferingTip1;
        iv_backgrouds[0] = ivPlayerBackgroud1;
        iv_backgrouds[1] = ivPlayerBackgroud2;
        gettimeout_layouts[0] = get_timeout_layout0;
        gettimeout_layouts[1] = get_timeout_layout1;

        mShowStreamInfo[0] = tv_show_stream_info0;
        mShowStreamInfo[1] = tv_show_stream_info1;

        mShowSpeedLayouts[0] = show_speed_layout0;
        mShowSpeedLayouts[1] = show_speed_layout1;

        mShowSpeedTvList[0] = tv_show_speed0;
        mShowSpeedTvList[1] = tv_show_speed1;

        mRecIndicators[0] = RecordIndicator0;
        mRecIndicators[1] = RecordIndicator1;

        // The tags equal the channel index, so a shared click handler can tell which channel's
        // timeout layout was tapped.
        get_timeout_layout0.setTag(0);
        get_timeout_layout1.setTag(1);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(this,38), DensityUtils.dp2px(this,38));
        layoutParams.gravity = Gravity.CENTER;

        mFlashWarnColor = Color.parseColor("#FF0000");

        line_wave_animation.setText(getString(R.string.talking));
        line_wave_animation1.setText(getString(R.string.talking));


        Intent intent = getIntent();
        String title = intent.getStringExtra("ARG_PLAY_TITLE");
        mMainDeviceUid = intent.getStringExtra("ARG_SERIAL_ID");
        username_main = intent.getStringExtra("ARG_PLAY_USERNAME");
        password_main = intent.getStringExtra("ARG_PLAY_PASSWORD");
        // Without extras, playback starts at channel 0 and assumes one channel in total.
        mPlayNVRChannelStart = intent.getIntExtra("ARG_PLAY_CHANNEL",0);
        mNVRTotalChannelNum = intent.getIntExtra("ARG_TOTAL_CHANNEL",1);
        mIsNVR = intent.getBooleanExtra("ARG_IS_NVR",false);
        chn_sync = intent.getBooleanExtra("ARG_SYNC", false);
        mIsOnline = intent.getBooleanExtra("ARG_DEVICE_ISONLINE", false);
        isPlatfrom = intent.getIntExtra("ARG_PLATFROM", 0);
        iccid = intent.getStringExtra("ARG_SUP4G");


        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);

        // The screen needs a main device with exactly two sub-devices, one per player; otherwise
        // it shows a hint and closes. The return matters because finish() does not stop the rest
        // of onCreate from running.
        if(mMainDevice == null || mMainDevice.subDevicesList == null || mMainDevice.subDevicesList.size() != 2){
            Toast.makeText(this,getString(R.string.reset_add_dev), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // The list is known to hold exactly two entries here, so ARG_PLAY_CHANNEL must be 0 or 1.
        // Any other value makes get() throw IndexOutOfBoundsException. The uid taken from this
        // entry is later used by mCtrl and mChannelDevice.
        subDevice1 = mMainDevice.subDevicesList.get(mPlayNVRChannelStart);
        if(subDevice1 != null){
            uid = subDevice1.uid;
        }else {
            Toast.makeText(this,getString(R.string.reset_add_dev), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Caps reported by the device win. If they are empty, the copy last stored under the main
        // uid's "GunBallAllCaps" key is used.
        gunBallCAllCaps = TextUtils.isEmpty(mMainDevice.gunBallCaps)?DevicePreferences.getString(this, mMainDeviceUid, "GunBallAllCaps"):mMainDevice.gunBallCaps;

        ptzOperation();

        ptzAllFunction.setVisibility(View.GONE);

        if(!TextUtils.isEmpty(gunBallCAllCaps)){
            // With caps present, 4G support is a substring match on "mobile_net". Without caps it
            // falls back to the stored flag, which defaults to false.
            support4G = gunBallCAllCaps.contains("mobile_net");
        }else {
            support4G = DevicePreferences.getBoolean(P2PApplication.getInstance(), mMainDevice.uid,"support4G",false);
        }

        // An ICCID from the intent takes priority; the one stored for the main uid is only a
        // fallback.
        if(TextUtils.isEmpty(iccid)){
            iccid = DevicePreferences.getString(this, mMainDevice.uid, "iccid_g4");
        }


        initPrePoint();

        getIpcProperties();

        mCtrl = new LanSettingCtrl(uid,0,"","");
        toolbar_title.setText(mTitle);


        // Page order must match titleList: orientation first, scale mode second.
        List<View> viewPageList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        View view1 = LayoutInflater.from(this).inflate(R.layout.video_orientation_layout,null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.video_scale_mode_layout,null);

        viewPageList.add(view1);
        viewPageList.add(view2);

        titleList.add(getString(R.string.video_orientation));
        titleList.add(getString(R.string.video_scale_mode));

        btn_ori_normal = view1.findViewById(R.id.btn_ori_normal);
        btn_ori_h_flip = view1.findViewById(R.id.btn_ori_h_flip);
        btn_ori_v_flip = view1.findViewById(R.id.btn_ori_v_flip);
        btn_ori_rotate = view1.findViewById(R.id.btn_ori_rotate);

        btn_scale_fill = view2.findViewById(R.id.btn_scale_fill);
        btn_scale_keep_ratio = view2.findViewById(R.id.btn_scale_keep_ratio);

        btn_ori_normal.setColors(color_press_bg,color_text);
        btn_ori_h_flip.setColors(color_press_bg,color_text);
        btn_ori_v_flip.setColors(color_press_bg,color_text);
        btn_ori_rotate.setColors(color_press_bg,color_text);

        btn_scale_fill.setColors(color_press_bg,color_text);
        btn_scale_keep_ratio.setColors(color_press_bg,color_text);

        btn_ori_normal.setOnClickListener(this);
        btn_ori_h_flip.setOnClickListener(this);
        btn_ori_v_flip.setOnClickListener(this);
        btn_ori_rotate.setOnClickListener(this);

        btn_scale_fill.setOnClickListener(this);
        btn_scale_keep_ratio.setOnClickListener(this);

        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewPageList, titleList, this);
        player_overlay_viewpager.setAdapter(myViewPagerAdapter);

        player_overlay_tab.setupWithViewPager(player_overlay_viewpager);

        mChannelDevice = DeviceManager.getInstance().findDeviceFromUid(uid);

        smallPlayerWidth = DensityUtils.dp2px(this,2);

        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);

        // Only devType 2 gets an LtDeviceHelper; for other types it stays null.
        if(mMainDevice.devType == 2){
            ltDeviceHelper = new LtDeviceHelper(this,mMainDevice);
        }

        // This reads ARG_SERIAL_ID again, so nvrDevice resolves the same uid as mMainDevice.
        getStatusUid = intent.getStringExtra("ARG_SERIAL_ID");

        nvrDevice = DeviceManager.getInstance().findDeviceFromUid(getStatusUid);
        nvrInfo = new NvrInfo();


        // Only devType 1 creates the two live players and starts them here. Other types only get a
        // title, and devType 2 relies on ltDeviceHelper instead.
        if(mMainDevice.devType == 1){
            chn0 = new PlayChannel();
            render_view0.setOnTouchListener(mSlideTouchListener);
            chn0.player = new LVLivePlayer(getApplicationContext());
            MyPlayerStateListener playerStateListener = new MyPlayerStateListener(chn0.player,chn0);
            render_view0.setOnZoomableTextureListener(playerStateListener);
            // A stopped player draws black rather than its last frame. Both players are configured
            // the same way: 5 buffered frames, fill scaling, and the same decoder choice.
            chn0.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
            //设置播放实例的缓冲区大小
            chn0.player.setBufferedFrameCount(5);
            //添加播放监听器
            chn0.player.setPlayerListener(playerStateListener);
            //设置播放实例的画面缩放方式
            chn0.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            //设置播放实例的解码策略
            chn0.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this, account) ? LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);


            chn1 = new PlayChannel();
            render_view1.setOnTouchListener(mSlideTouchListener);
            chn1.player = new LVLivePlayer(getApplicationContext());


            MyPlayerStateListener1 playerStateListener1 = new MyPlayerStateListener1(chn1.player,chn1);
            render_view1.setOnZoomableTextureListener(playerStateListener1);

            chn1.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
            //设置播放实例的缓冲区大小
            chn1.player.setBufferedFrameCount(5);
            //添加播放监听器
            chn1.player.setPlayerListener(playerStateListener1);
            //设置播放实例的画面缩放方式
            chn1.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            //设置播放实例的解码策略
            chn1.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this, account) ? LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);


            // On this path the list already has exactly two entries, so this exit is not reached.
            if(mMainDevice.subDevicesList == null || mMainDevice.subDevicesList.isEmpty()){
                Log.e(TAG, "onCreate: subDevicesList is empty, cannot init players");
                finish();
                return;
            }


            DeviceManager.Device subDevice0 = mMainDevice.subDevicesList.get(0);
            DeviceManager.Device device0 = DeviceManager.getInstance().findDeviceFromUid(subDevice0.uid);
            chn0.playTitle = title;
            chn0.playUid = subDevice0.uid;
            // Stream choice: with multiStreamSupport both channels use stream 1. Otherwise
            // streamVideoQuality 2 selects stream 0 and any other quality selects 1. If the
            // sub-device is not found in DeviceManager, mPlayStream keeps whatever value
            // PlayChannel starts with.
            if(mMainDevice.multiStreamSupport) {
                chn0.mPlayStream = 1;
            } else {
                if(device0 != null) {
                    if(device0.streamVideoQuality == 2){
                        chn0.mPlayStream = 0;
                    } else {
                        chn0.mPlayStream = 1;
                    }
                }
            }

            // initHelper runs after playUid and mPlayStream are set. username, password and
            // play_ch are only assigned after it returns.
            chn0.initHelper();
            chn0.username = subDevice0.username;
            chn0.password = subDevice0.password;
            chn0.play_ch = 0;
            // Each channel shows its buffering tip from the moment its player is set up.
            setBufferingVisible(0,true);

            // This local subDevice1 hides the field of the same name. The field holds the entry
            // chosen by ARG_PLAY_CHANNEL, while this one is always index 1.
            DeviceManager.Device subDevice1 = mMainDevice.subDevicesList.get(1);
            DeviceManager.Device device1 = DeviceManager.getInstance().findDeviceFromUid(subDevice1.uid);
            chn1.playTitle = title;
            chn1.playUid = subDevice1.uid;
            if(mMainDevice.multiStreamSupport) {
                chn1.mPlayStream = 1;
            } else {
                if(device1 != null) {
                    if(device1.streamVideoQuality == 2){
                        chn1.mPlayStream = 0;
                    } else {
                        chn1.mPlayStream = 1;
                    }
                }
            }
            chn1.initHelper();
            chn1.username = subDevice1.username;
            chn1.password = subDevice1.password;
            chn1.play_ch = 1;
            setBufferingVisible(1,true);


            // Each channel has its own start method and its own listener class, so channel 0 and
            // channel 1 must stay paired with the matching ones.
            _StartPlay(chn0);
            _StartPlay1(chn1);

            // Both channels carry the intent title, so the toolbar shows that title in this
            // branch.
            toolbar_title.setText(chn1.playTitle);

        }else {
            toolbar_title.setText(mMainDevice.titleName);
        }


        // The play start time is recorded before the delayed fullscreen runnable is posted one
        // second later.
        mStartPlayTime = System.currentTimeMillis();
        mHandle.postDelayed(mRunFullScreen, 1000L);

        // The data-flow panel is shown only when both caps and an ICCID are known. In every other
        // case it stays hidden and no cloud lookup is made.
        if(!TextUtils.isEmpty(gunBallCAllCaps)){
            if(!TextUtils.isEmpty(iccid)){
                getCloudIccIdInfo();
            } else {
                flFlow.setVisibility(View.GONE);
            }
        } else {
            flFlow.setVisibility(View.GONE);
        }

        initFlowViewGroup();
        initFlowView();


        // Language code 1 selects the _zh gun and ball badges; every other value uses the default
        // ones.
        if(ExtraFunc.GetPlang() == 1){
            iv_gun_.setBackgroundResource(R.drawable.gun_user_zh);
            iv_ball_.setBackgroundResource(R.drawable.ball_user_zh);
            ivLtGun.setBackgroundResource(R.drawable.gun_user_zh);
            ivLtBall.setBackgroundResource(R.drawable.ball_user_zh);
        }else {
            iv_gun_.setBackgroundResource(R.drawable.gun_user);
            iv_ball_.setBackgroundResource(R.drawable.ball_user);
            ivLtGun.setBackgroundResource(R.drawable.gun_user);
            ivLtBall.setBackgroundResource(R.drawable.ball_user);
        }


        // AOV/AOR wake-up overlays and dot animations appear only for devType 2, and always on
        // both channels together. This relies on gunBallCAllCaps being non-null at this point.
        if(gunBallCAllCaps.contains("aov_support") || gunBallCAllCaps.contains("aor_support")){
            if(mMainDevice.devType == 2){
                setWakeUpVisible(0,true);
                setWakeUpVisible(1,true);
                startDotAnimationGun();
                startDotAnimationBall();
            }
        }

        formatSdCard();
        initListner();


        // Ball view tap in fullscreen. If the gun view is currently enlarged, the tap only swaps
        // the players back and does not toggle the controls. Otherwise the tap shows or hides the
        // fullscreen toolbar, zoom panel, PTZ panel and bottom controls. Outside fullscreen this
        // tap does nothing.
        rlBallZoomLayout.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
            @Override
            public void click(int i) {
                if(isInFullScreen){
                    if (isGunBig){
                        playBackSwitchPlayer(true);
                        isGunBig = false;
                    } else {
                        if (isFullScreenCtrlShow) {
                            ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                            // Posted so the check runs after layout. A panel whose height is still
                            // 0 is skipped rather than animated.
                            rl_full_zoom.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (rl_full_zoom.getHeight() > 0) {
                                        ToggleViewOutBound.hideToRight(400, rl_full_zoom, new ToggleViewOutBound.ToggleProgress() {
                                            @Override
                                            public void onToggleStart() {
                                                // onViewAnimate stays true from the start of a slide
                                                // until it ends.
                                                onViewAnimate = true;
                                            }

                                            @Override
                                            public void onToggleEnd() {
                                                onViewAnimate = false;
                                            }
                                        });
                                    }
                                }
                            });
                            ptz_layout_fullscreen.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ptz_layout_fullscreen.getHeight() > 0) {
                                        ToggleViewOutBound.hideToLeft(400, ptz_layout_fullscreen, new ToggleViewOutBound.ToggleProgress() {
                                            @Override
                                            public void onToggleStart() {
                                                onViewAnimate = true;
                                            }

                                            @Override
                                            public void onToggleEnd() {
                                                onViewAnimate = false;
                                            }
                                        });
                                    }
                                }
                            });

                            portrait_realplay_ctrl.post(()-> {
                                if (portrait_realplay_ctrl.getHeight() > 0) {
                                    ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                        @Override
                                        public void onToggleStart() {
                                            onViewAnimate = true;
                                        }

                                        @Override
                                        public void onToggleEnd() {
                                            onViewAnimate = false;
                                        }
                                    });
                                }
                            });


                        } else {
                            ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                            rl_full_zoom.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (rl_full_zoom.getHeight() > 0) {
                                        ToggleViewOutBound.showFromRight(400, rl_full_zoom, new ToggleViewOutBound.ToggleProgress() {
                                            @Override
                                            public void onToggleStart() {
                                                onViewAnimate = true;
                                            }

                                            @Override
                                            public void onToggleEnd() {
                                                onViewAnimate = false;
                                            }
                                        });
                                    }
                                }
                            });
                            ptz_layout_fullscreen.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ptz_layout_fullscreen.getHeight() > 0) {
                                        ToggleViewOutBound.showFromLeft(400, ptz_layout_fullscreen, new ToggleViewOutBound.ToggleProgress() {
                                            @Override
                                            public void onToggleStart() {
                                                onViewAnimate = true;
                                            }

                                            @Override
                                            public void onToggleEnd() {
                                                onViewAnimate = false;
                                            }
                                        });
                                    }
                                }
                            });
                            portrait_realplay_ctrl.post(()-> {
                                if (portrait_realplay_ctrl.getHeight() > 0) {
                                    ToggleViewOutBound.showFromBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                        @Override
                                        public void onToggleStart() {
                                            onViewAnimate = true;
                                        }

                                        @Override
                                        public void onToggleEnd() {
                                            onViewAnimate = false;
                                        }
                                    });
                                }
                            });

                        }
                        // The flag flips as soon as the animations are started, not when they
                        // finish. A fast second tap therefore already reverses the direction.
                        isFullScreenCtrlShow = !isFullScreenCtrlShow;
                    }
                }
            }

            @Override
            public void doubleClick(int i, float v) {

            }
        });

        // Gun view tap, mirroring the ball view. In fullscreen the first tap enlarges the gun
        // view, and later taps toggle the fullscreen controls.
        rlGunZoomLayout.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
            @Override
            public void click(int i) {
                // Runs on every tap, inside or outside fullscreen, before the fullscreen checks.
                showPtzLocationWithAutoHide();
                if(isInFullScreen){
                    if (!isGunBig){
                        playBackSwitchPlayer(false);
                        isGunBig = true;
                    } else {
                        if (isFullScreenCtrlShow) {
                            ToggleViewOutBound.hideToTop(400, fullscreen_toolbar, null);
                            rl_full_zoom.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (rl_full_zoom.getHeight() > 0) {
                                        ToggleViewOutBound.hideToRight(400, rl_full_zoom, new ToggleViewOutBound.ToggleProgress() {
                                            @Override
                                            public void onToggleStart() {
                                                onViewAnimate = true;
                                            }

                                            @Override
                                            public void onToggleEnd() {
                                                onViewAnimate = false;
                                            }
                                        });
                                    }
                                }
                            });
                            ptz_layout_fullscreen.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ptz_layout_fullscreen.getHeight() > 0) {
                                        ToggleViewOutBound.hideToLeft(400, ptz_layout_fullscreen, new ToggleViewOutBound.ToggleProgress() {
                                            @Override
                                            public void onToggleStart() {
                                                onViewAnimate = true;
                                            }

                                            @Override
                                            public void onToggleEnd() {
                                                onViewAnimate = false;
                                            }
                                        });
                                    }
                                }
                            });

                            portrait_realplay_ctrl.post(()-> {
                                if (portrait_realplay_ctrl.getHeight() > 0) {
                                    ToggleViewOutBound.hideToBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                        @Override
                                        public void onToggleStart() {
                                            onViewAnimate = true;
                                        }

                                        @Override
                                        public void onToggleEnd() {
                                            onViewAnimate = false;
                                        }
                                    });
                                }
                            });


                        } else {
                            ToggleViewOutBound.showFromTop(400, fullscreen_toolbar, null);
                            rl_full_zoom.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (rl_full_zoom.getHeight() > 0) {
                                        ToggleViewOutBound.showFromRight(400, rl_full_zoom, new ToggleViewOutBound.ToggleProgress() {
                                            @Override
                                            public void onToggleStart() {
                                                onViewAnimate = true;
                                            }

                                            @Override
                                            public void onToggleEnd() {
                                                onViewAnimate = false;
                                            }
                                        });
                                    }
                                }
                            });
                            ptz_layout_fullscreen.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (ptz_layout_fullscreen.getHeight() > 0) {
                                        ToggleViewOutBound.showFromLeft(400, ptz_layout_fullscreen, new ToggleViewOutBound.ToggleProgress() {
                                            @Override
                                            public void onToggleStart() {
                                                onViewAnimate = true;
                                            }

                                            @Override
                                            public void onToggleEnd() {
                                                onViewAnimate = false;
                                            }
                                        });
                                    }
                                }
                            });
                            portrait_realplay_ctrl.post(()-> {
                                if (portrait_realplay_ctrl.getHeight() > 0) {
                                    ToggleViewOutBound.showFromBottom(400, portrait_realplay_ctrl, new ToggleViewOutBound.ToggleProgress() {
                                        @Override
                                        public void onToggleStart() {
                                            onViewAnimate = true;
                                        }

                                        @Override
                                        public void onToggleEnd() {
                                            onViewAnimate = false;
                                        }
                                    });
                                }
                            });

                        }
                        // Flipped right away, as in the ball view handler.
                        isFullScreenCtrlShow = !isFullScreenCtrlShow;
                    }
                }
            }

            @Override
            public void doubleClick(int i, float v) {

            }
        });

        // Called at the end, once players, listeners and panels exist, and always asks for the
        // non-fullscreen layout.
        switchScreenOrientation(false);
        // Control button state and scale mode 1 apply only when devType 1 players were created
        // above.
        if(mMainDevice.devType == 1) {
            updateCtrlBtnState();
            UpdatePlayScaleMode(1);
        }
        // The firmware check is skipped for devices shared by another user.
        if(!mMainDevice.sharedByOther) {
            checkFirmwareUpdate();
        }

        showSetView();
    }
}
