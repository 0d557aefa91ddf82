/*
 * An Android screen that plays back recorded video for one device, from its memory card or from
 * cloud storage, in tabs. startActivity puts the device, cloud info and alarm flags into
 * IntentDataTool's shared map, and onCreate reads them back in initData. initData picks the
 * toolbar title and the tab labels and sets isOnlyCard; initFragments then fills the fragments
 * list, and initPlayBackListener opens a starting tab. Each tab position indexes that list
 * directly. The activity also handles back and volume keys, rotation requests, and finger-dragging
 * of a small picture-in-picture player in gun-ball full screen.
 */
package com.quarotec.androidp2pclientwithlt.play_back;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudWebViewFragment;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.AliSDCardPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card.LTSDCardPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40.AliSDCardPlaybackD40Fragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_card_d40.LTSDCardPlaybackD40Fragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_cloud.AliCloudPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_cloud.LTCloudPlaybackFragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card.AliSDCardPlaybackGunBallFragment;
import com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card.LTSDCardPlaybackGunBallFragment;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.jaeger.library.StatusBarUtil;
import com.ljfxyj2008.scaletimebar.ScalableTimebarView;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoPlayBackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "VideoPlayBackActivity";

    /**
     * Keys for entries in the IntentDataTool map, not for Intent extras; initData reads them back
     * with the same keys.
     */
    public static final String intent_key_alarmTime = "alarm_time";
    private static final String intent_key_before = "intent_key_before";

    public static final String intent_key_device = "device";

    public static final String ARG_ALARM_LIST = "ARG_ALARM_LIST";

    /**
     * Read in initData from the real Intent extras. startActivity adds no extras, so a launch
     * through it leaves the value at 0.
     */
    public static final String ARG_WANT_PLAY_TIME = "ARG_WANT_PLAY_TIME";
    public static final String ARG_TIME_ZONE = "ARG_TIME_ZONE";
    public static final String ARG_G4_SUPPORT = "ARG_G4_SUPPORT";
    public static final String ARG_D_FOUR_ZERO = "ARG_D_FOUR_ZERO";

    public static final String ARG_REPLAY_SPEED = "ARG_REPLAY_SPEED";

    public static final String ARG_GUN_BALL = "ARG_GUN_BALL";

    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_SERIAL_ID_MAIN = "ARG_SERIAL_ID_MAIN";
    public static final String ARG_SERIAL_ID_GUN = "ARG_SERIAL_ID_GUN";

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_PLAY_TITLE = "ARG_PLAY_TITLE";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";

    public static final String ARG_CLOUD_STATE = "ARG_CLOUD_STATE";

    public static final String ARG_ISNVR = "ARG_ISNVR";
    public static final String ARG_SHARE = "ARG_SHARE";
    public static final String ARG_GID = "ARG_GID";
    public static final String ARG_DEVICE_CLOUD_INFO = "ARG_DEVICE_CLOUD_INFO";

    /**
     * Filled in initData and only used to build the cloud web page address in initFragments, so
     * initData must run first.
     */
    String accessToken;
    String openId;

    /**
     * Passes its arguments through the static IntentDataTool map, not the Intent, so initData can
     * read them when the activity is created. A null device makes the new activity finish at once.
     * alarm_list and gun_ball affect which tab opens first and which card fragment is used.
     */
    public static void startActivity(Context context, DeviceManager.Device device,
                                     CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO info,
                                     long alarm_time, boolean alarm_list, boolean gun_ball, boolean beforeThirdty) {
        Intent intent = new Intent(context, VideoPlayBackActivity.class);
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put(intent_key_device, device);
        hashMap.put(ARG_DEVICE_CLOUD_INFO, info);
        hashMap.put(intent_key_alarmTime, alarm_time);
        hashMap.put(intent_key_before, beforeThirdty);
        hashMap.put(ARG_ALARM_LIST, alarm_list);
        hashMap.put(ARG_GUN_BALL, gun_ball);
        // Objects such as the device and cloud info are put in the map as references, not as
        // Intent extras.
        IntentDataTool.putData(hashMap);
        context.startActivity(intent);
    }

    /**
     * 布局/根布局
     */
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    /**
     * Toolbar
     */
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    /**
     * Icon font loaded from assets in initData; the back and fullscreen buttons show glyphs from
     * it, not plain text.
     */
    Typeface mIconfont;

    //Segment Tab
    private SegmentTabLayout customVideoTabLayout;

    /**
     * Read from the shared map. Every later step dereferences it, which is why initData and
     * initFragments both finish the activity when it is null.
     */
    private DeviceManager.Device mCommonDevice;
    private boolean isGunBall;

    private boolean mSpeed;

    /**
     * Copy of the device's devType. The touch-drag code uses it to choose between the two gun-ball
     * fragments.
     */
    private int isPlatFrom;
    private String mTitle;
    public String mDevName;
    public String mGid;
    /**
     * Set only for devType 1 in gun-ball mode: the uid of the second sub-device, or null when
     * there are fewer than two.
     */
    public String mGunGid;
    public String mMainUid;
    public String mPk;
    public String mDn;
    private int channel;
    private long mAlarmTime;
    private int timeZone;
    private boolean isAlarmList;
    private boolean mBeforeThirdty;
    private CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO mCloudInfo;
    /**
     * Filled in initData and not read again in this class.
     */
    private long isWantPlayTime;
    private boolean supportG4;
    /**
     * True when only the card tab is shown. It is always true when mCloudInfo is null, and
     * initPlayBackListener relies on that before it calls mCloudInfo.getStatus().
     */
    private boolean isOnlyCard;
    private boolean isNvr;

    private boolean isShare;

    /**
     * Read by the back key, the toolbar back button and the touch-drag code. Nothing in this class
     * sets it.
     */
    public boolean isInFullScreen = false;
    /**
     * Indexed by tab position in switchFragment. Index 0 is always a card playback fragment. Index
     * 1, when present, is the cloud player, the cloud web page, or a second card fragment.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    private AliSDCardPlaybackFragment sdCardPlaybackFragment;
    private AliCloudPlaybackFragment cloudPlaybackFragment;
    private CloudWebViewFragment cloudWebViewFragment;

    private AliSDCardPlaybackD40Fragment sdCardPlaybackD40Fragment;
    private AliSDCardPlaybackGunBallFragment sdCardPlaybackGunBallFragment;
    private LTSDCardPlaybackFragment ltsdCardPlaybackFragment;
    private LTCloudPlaybackFragment ltcloudPlaybackFragment;
    private LTSDCardPlaybackD40Fragment ltsdCardPlaybackD40Fragment;
    private LTSDCardPlaybackGunBallFragment ltsdCardPlaybackGunBallFragment;

    private String lt_gid;
    private String lt_username;
    private String lt_passwd;
    private Integer lt_channelNo;

    /**
     * Last margins given to the draggable small player by updateSmallPlayerPosition. They are
     * public and are only written here.
     */
    public int dragViewLeftMargin;
    public int dragViewTopMargin;

    /**
     * Tab labels for card-only and card-plus-cloud layouts. Each tab index needs a fragment at the
     * same index in fragments.
     */
    private String[] mPlayBackCardTitle = {"卡回放"};
    private String[] mPlayBackTitle = {"卡回放", "云回放"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_back);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        setKeepScreenOn();

        // initData may call finish() when no device was passed. The isFinishing check stops
        // initFragments and initPlayBackListener from running on that path.
        initData();
        if (isFinishing()) {
            return;
        }
        initFragments();
        initPlayBackListener();

    }

    /**
     * Picks the first tab, shows its fragment and only then attaches the listener, so the first
     * switch is not repeated. It returns early if the tab layout was not found.
     */
    private void initPlayBackListener() {
        if (customVideoTabLayout == null) {
            return;
        }

        // Card-only mode always opens tab 0. Otherwise mCloudInfo is known to be non-null here,
        // since every null case sets isOnlyCard.
        if (isOnlyCard) {
            customVideoTabLayout.setCurrentTab(0);
            switchFragment(0);
        } else {
            // From the alarm list with cloud storage off, open on card playback; otherwise open on
            // the cloud tab when a cloud fragment was added.
            if (isAlarmList && !mCloudInfo.getStatus()) {
                customVideoTabLayout.setCurrentTab(0);
                switchFragment(0);
            } else {
                // Opens the second fragment whenever initFragments added one. Example: card plus
                // cloud player gives size 2, so tab 1 opens.
                int tab = fragments.size() > 1 ? 1 : 0;
                customVideoTabLayout.setCurrentTab(tab);
                switchFragment(tab);
            }
        }

        // Reselecting the current tab does nothing; only a change of tab replaces the fragment.
        customVideoTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switchFragment(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Binds the toolbar and reads the launch data. It ends by choosing tab labels and isOnlyCard
     * from the cloud info, capabilities, 4G support, sharing and NVR flags.
     */
    private void initData() {
        mIconfont = Typeface.createFromAsset(VideoPlayBackActivity.this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_right.setText(R.string.icon_fullscreen);

        // Falls back to the stored login info when the global open id is empty. If both are empty,
        // openId keeps the global value.
        openId = GlobalData.openId;
        if (TextUtils.isEmpty(openId)) {
            PreferencesStore.LoginAiotInfo info = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if (!TextUtils.isEmpty(info.aiotOpenId)){
                openId = info.aiotOpenId;
            }
        }
        accessToken = GlobalData.loginAccessToken;

        // Reads from the static map filled by startActivity. If the activity is started some other
        // way, the map may not hold this device.
        mCommonDevice = (DeviceManager.Device) IntentDataTool.getStringObjectHashMap().get(intent_key_device);

        mCloudInfo = (CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO) IntentDataTool.getStringObjectHashMap().get(ARG_DEVICE_CLOUD_INFO);
        mAlarmTime = IntentDataTool.getLong(intent_key_alarmTime, 0);
        mBeforeThirdty = IntentDataTool.getBoolean(intent_key_before, false);
        isAlarmList = IntentDataTool.getBoolean(ARG_ALARM_LIST, false);
        isGunBall = IntentDataTool.getBoolean(ARG_GUN_BALL, false);

        // Without a device nothing below can run, so the activity ends. onCreate checks
        // isFinishing right after this.
        if (mCommonDevice == null) {
            finish();
            return;
        }

        mTitle = mCommonDevice.titleName;
        channel = mCommonDevice.channelNumber;
        mGid = mCommonDevice.uid;
        mPk = mCommonDevice.password;
        mDn = mCommonDevice.username;
        mDevName = mCommonDevice.titleName;
        timeZone = mCommonDevice.timeZone;
        isPlatFrom = mCommonDevice.devType;
        mSpeed = mCommonDevice.replaySpeedSupport;
        // For devType 1 the gun-ball second lens is the sub-device at index 1. A list of 0 or 1
        // entries leaves mGunGid null.
        if (mCommonDevice.devType == 1 && isGunBall) {
            mGunGid = mCommonDevice.subDevicesList.size() > 1 ? mCommonDevice.subDevicesList.get(1).uid : null;
        }

        mMainUid = mCommonDevice.uid;
        // Read from Intent extras, unlike the other launch values, so it defaults to 0 through
        // startActivity.
        isWantPlayTime = getIntent().getLongExtra(VideoPlayBackActivity.ARG_WANT_PLAY_TIME, 0);

        supportG4 = mCommonDevice.support4G;
        isShare = mCommonDevice.sharedByOther;
        isNvr = mCommonDevice.isNVR;

        lt_gid = mCommonDevice.uid;
        lt_username = mCommonDevice.duser;
        lt_passwd = mCommonDevice.dpwd;
        lt_channelNo = mCommonDevice.channelNumber;

        // The title gets a 1-based channel suffix only for NVRs, and for devType 1 only when not
        // in gun-ball mode. Example: channel 0 shows "-CH1". A devType other than 1 or 2 with
        // channel 0 or more leaves the title unset.
        if (channel < 0) {
            toolbar_title.setText(mTitle);
        } else {
            if (mCommonDevice.devType == 1) {
                if (mCommonDevice.isNVR && !isGunBall) {
                    toolbar_title.setText(mTitle + "-CH" + (channel + 1));
                } else {
                    toolbar_title.setText(mTitle);
                }
            } else if (mCommonDevice.devType == 2) {
                if (mCommonDevice.isNVR) {
                    toolbar_title.setText(mTitle + "-CH" + (channel + 1));
                } else if (mCommonDevice.isGunBall) {
                    toolbar_title.setText(mTitle);
                } else toolbar_title.setText(mTitle);
            }
        }

        // Looked up by id rather than bound with ButterKnife. Every later use checks for, or
        // depends on, this lookup.
        customVideoTabLayout = (SegmentTabLayout) findViewById(R.id.customVideoTabLayout);
        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        toolbar_title.setOnClickListener(this);

        // A null mCloudInfo always means card-only. Otherwise the choice depends first on whether
        // the device has the "ctyun_cloud" capability.
        if (mCloudInfo != null) {//云在线情况
            // With "ctyun_cloud", card and cloud can exist together. An owner on 4G depends on
            // badSdCloudon: 1 gives both tabs and -1 gives card only. Any other value sets no tab
            // data and leaves isOnlyCard false.
            if (mCommonDevice.allCaps.contains("ctyun_cloud")) {//卡与云共存
                if (!mCommonDevice.sharedByOther) {//owner
                    if (supportG4 && mCommonDevice.badSdCloudon == 1) {
                        //有SD卡
                        customVideoTabLayout.setTabData(mPlayBackTitle);
                    } else if (supportG4 && mCommonDevice.badSdCloudon == -1) {
                        //无SD卡
                        customVideoTabLayout.setTabData(mPlayBackCardTitle);
                        isOnlyCard = true;
                    } else if (!supportG4) {
                        //非4G有云
                        customVideoTabLayout.setTabData(mPlayBackTitle);
                    }
                } else {//共享
                    // A device shared by someone else shows the cloud tab only when cloud storage
                    // is on.
                    if (mCloudInfo.getStatus()) {
                        customVideoTabLayout.setTabData(mPlayBackTitle);
                    } else {
                        customVideoTabLayout.setTabData(mPlayBackCardTitle);
                        isOnlyCard = true;
                    }
                }
            } else {//卡与云互斥
                // Without "ctyun_cloud", gun-ball devices and 4G devices always get card only. A
                // non-4G shared device or NVR gets the cloud tab only when status is on. Any other
                // non-4G device always gets both tabs.
                if (isGunBall) {
                    customVideoTabLayout.setTabData(mPlayBackCardTitle);
                    isOnlyCard = true;
                } else if (!supportG4) {
                    //非4G
                    if (isShare) {//共享设备
                        if (mCloudInfo.getStatus()){
                            customVideoTabLayout.setTabData(mPlayBackTitle);
                        }else {
                            customVideoTabLayout.setTabData(mPlayBackCardTitle);
                            isOnlyCard = true;
                        }
                    } else if (isNvr) {
                        if (mCloudInfo.getStatus()){
                            customVideoTabLayout.setTabData(mPlayBackTitle);
                        }else {
                            customVideoTabLayout.setTabData(mPlayBackCardTitle);
                            isOnlyCard = true;
                        }
                    } else {
                        customVideoTabLayout.setTabData(mPlayBackTitle);
                    }
                } else {
                    //4G 只有卡回放
                    customVideoTabLayout.setTabData(mPlayBackCardTitle);
                    isOnlyCard = true;
                }
            }
        } else {//云离线
            // No cloud info, so only card playback is offered. initFragments still adds a second
            // card fragment in this case.
            customVideoTabLayout.setTabData(mPlayBackCardTitle);
            isOnlyCard = true;
        }
    }

    /**
     * Builds every candidate fragment up front. It adds one card fragment chosen by stitching,
     * gun-ball mode and devType, then a second fragment chosen from the cloud info.
     */
    private void initFragments() {
        if (mCommonDevice == null) {
            finish();
            return;
        }

        // Clearing first keeps list positions aligned with the tabs if this runs again.
        fragments.clear();
        // All fragments get the same alarm time and device. Only the D40 card fragment for devType
        // 1 also receives isAlarmList.
        sdCardPlaybackFragment = new AliSDCardPlaybackFragment(mAlarmTime, mCommonDevice);


        cloudPlaybackFragment = new AliCloudPlaybackFragment(mAlarmTime, mCommonDevice);
        sdCardPlaybackD40Fragment = new AliSDCardPlaybackD40Fragment(mAlarmTime, mCommonDevice,isAlarmList);
        sdCardPlaybackGunBallFragment = new AliSDCardPlaybackGunBallFragment(mAlarmTime, mCommonDevice);

        ltsdCardPlaybackFragment = new LTSDCardPlaybackFragment(mAlarmTime, mCommonDevice);
        ltcloudPlaybackFragment = new LTCloudPlaybackFragment(mAlarmTime, mCommonDevice);
        ltsdCardPlaybackD40Fragment = new LTSDCardPlaybackD40Fragment(mAlarmTime, mCommonDevice);
        ltsdCardPlaybackGunBallFragment = new LTSDCardPlaybackGunBallFragment(mAlarmTime, mCommonDevice);

        // The web-page address sends openId, accessToken, a device id and the device name.
        // "ctyun_cloud" devices get two extra cloud-type parameters.
        String CLOUD_URL;
        if (mCommonDevice.devType == 1) {
            // For devType 1 the device id is the device's password and username fields joined by
            // "@", and iotId carries the uid.
            String deviceId = mPk + "@" + mDn;
            if (mCommonDevice.allCaps.contains("ctyun_cloud")){
                CLOUD_URL = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/introduce?openId=" + openId
                        + "&iotId=" + mGid + "&Authorization=YOUR_AUTHORIZATION&AnjToken="
                        + accessToken + "&deviceId=" + deviceId + "&deviceName=" + mDevName + "&csType=TIANYI&csKind=0";
            }else {
                CLOUD_URL = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/introduce?openId=" + openId
                        + "&iotId=" + mGid + "&Authorization=YOUR_AUTHORIZATION&AnjToken="
                        + accessToken + "&deviceId=" + deviceId + "&deviceName=" + mDevName;
            }
        } else {
            // Other device types use the uid as device id and send an empty iotId.
            String deviceId = mGid;
            if (mCommonDevice.allCaps.contains("ctyun_cloud")){
                CLOUD_URL = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/introduce?openId=" + openId
                        + "&iotId=" + "" + "&Authorization=YOUR_AUTHORIZATION&AnjToken="
                        + accessToken + "&deviceId=" + deviceId + "&deviceName=" + mDevName + "&csType=TIANYI&csKind=0";
            }else {
                CLOUD_URL = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/introduce?openId=" + openId
                        + "&iotId=" + "" + "&Authorization=YOUR_AUTHORIZATION&AnjToken="
                        + accessToken + "&deviceId=" + deviceId + "&deviceName=" + mDevName;
            }
        }

        // Always created, so the back handlers can check it for visibility whether or not it was
        // added to the list.
        cloudWebViewFragment = CloudWebViewFragment.newInstance(CLOUD_URL);

        // Two-lens stitching takes priority over gun-ball mode. devType 1 picks the first fragment
        // family and any other devType the LT family.
        if (mCommonDevice.supportTwolens_stitch) {
            if (mCommonDevice.devType == 1) {
                fragments.add(sdCardPlaybackD40Fragment);
            } else {
                fragments.add(ltsdCardPlaybackD40Fragment);
            }
        } else if (isGunBall) {
            if (mCommonDevice.devType == 1) {
                fragments.add(sdCardPlaybackGunBallFragment);
            } else {
                fragments.add(ltsdCardPlaybackGunBallFragment);
            }
        } else {
            if (mCommonDevice.devType == 1) {
                fragments.add(sdCardPlaybackFragment);
            } else {
                fragments.add(ltsdCardPlaybackFragment);
            }
        }

        // Cloud status on adds the cloud player. A 4G device with badSdCloudon 1 gets the web
        // page. Other 4G values except -1 add nothing. All remaining cases get the web page.
        if (mCloudInfo != null) {
            if (mCloudInfo.getStatus()) {
                if (mCommonDevice.devType == 1) {
                    fragments.add(cloudPlaybackFragment);
                } else {
                    fragments.add(ltcloudPlaybackFragment);
                }
            } else if (supportG4 && mCommonDevice.badSdCloudon == 1) {//有SD卡
                // 4G device with a card but cloud off: the second tab shows the cloud storage web
                // page.
                fragments.add(cloudWebViewFragment);
            } else if (supportG4 && mCommonDevice.badSdCloudon != -1) {

            } else {//未开通
                // Reached for non-4G devices with cloud off, and for 4G devices with badSdCloudon
                // -1.
                fragments.add(cloudWebViewFragment);
            }
        } else {//未开通
            // No cloud info, so the second entry is the same card fragment as index 0.
            if (mCommonDevice.devType == 1) {
                fragments.add(sdCardPlaybackFragment);
            } else {
                fragments.add(ltsdCardPlaybackFragment);
            }
        }
    }

    /**
     * Replaces whatever is in flContainer with the fragment at this tab index. position must be
     * less than fragments.size(), or get throws.
     */
    private void switchFragment(int position) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.flContainer, fragments.get(position)).commit();
    }

    @Override
    public void onClick(View v) {
        // Back leaves full screen first. Otherwise it steps back inside a visible cloud web page
        // before it finishes the activity.
        switch (v.getId()) {
            case R.id.fullscreen_minimize:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.main_toolbar_iv_left:
                if (isInFullScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                } else {
                    if (cloudWebViewFragment != null && cloudWebViewFragment.isVisible()) {
                        cloudWebViewFragment.onBackPressed();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.toolbar_title:
                // A second title tap within 400 ms, in develop mode, shows a fragment's log panel
                // and hides its list. lastClick is updated on every tap, so the next tap is
                // measured from this one.
                long currentTime = System.currentTimeMillis();
                // Example: taps at 1000 ms and 1350 ms differ by 350, which is under 400, so the
                // panel opens; a gap of 400 ms or more does not open it.
                if ((currentTime - lastClick < 400) && GlobalData.developMode) {
                    if (isGunBall){
                        ltsdCardPlaybackGunBallFragment.clPrintLog.setVisibility(View.VISIBLE);
                        ltsdCardPlaybackFragment.lv_alarm_list.setVisibility(View.GONE);
                    }else if (mCloudInfo != null && mCloudInfo.getStatus()){
                        ltcloudPlaybackFragment.clPrintLog.setVisibility(View.VISIBLE);
                        ltcloudPlaybackFragment.lv_cloud_files.setVisibility(View.GONE);
                    }else {
                        ltsdCardPlaybackFragment.clPrintLog.setVisibility(View.VISIBLE);
                        ltsdCardPlaybackFragment.lv_alarm_list.setVisibility(View.GONE);
                    }
                }
                lastClick = currentTime;
                break;
            case R.id.main_toolbar_iv_right:
                // Only requests landscape. Hiding the toolbar and tabs is done through
                // updateControl.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    /**
     * Time of the last title tap in milliseconds. It starts at 0, so the very first tap never
     * counts as a double tap.
     */
    private long lastClick;

    /**
     * Hides the toolbar and tabs in full screen and shows them otherwise. It is public and is not
     * called from this class.
     */
    public void updateControl(boolean isFullScreen) {
        if (isFullScreen) {
            toolbar_normal.setVisibility(View.GONE);
            customVideoTabLayout.setVisibility(View.GONE);
        } else {
            toolbar_normal.setVisibility(View.VISIBLE);
            customVideoTabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onViewAnimate = true表示Player正在做方向切换，此时返回键不切换屏幕方向。
     */

    public boolean onViewAnimate = false;

    /**
     * Volume keys change the media volume directly and are consumed. Back is always consumed, so
     * super never sees it. Every other key goes to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: //音量增加
                SystemInfoUtil.adjustMediaVolumeValue(this, true);//直接改变系统值
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN: //音量减小
                SystemInfoUtil.adjustMediaVolumeValue(this, false);//直接改变系统值
                return true;
            case KeyEvent.KEYCODE_BACK: //返回键
                // A visible cloud web page gets back first. In full screen, back rotates to
                // portrait unless onViewAnimate shows a rotation is in progress, in which case the
                // key press is ignored.
                if (cloudWebViewFragment != null && cloudWebViewFragment.isVisible()) {
                    cloudWebViewFragment.onBackPressed();
                } else if (isInFullScreen) {
                    if (!onViewAnimate) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else {
                    finish();
                }
                //如果onViewAnimate=true表示此时横竖屏旋转动画正在进行中
                // 如果是全屏的话switch到竖屏
                // 如果是竖屏则finish退出Activity
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Drag state for the small gun-ball player. Raw screen coordinates of the last touch point,
     * whether the press began on the player, and the last movement delta.
     */
    private float downX, downY;
    boolean isPressSmallPlayer = false;

    int moveY, moveX;

    /**
     * Watches every touch before the views do, only in full screen gun-ball mode, to let the user
     * drag the small player. Events are always passed on to super, so the players still receive
     * them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isInFullScreen) {
            if (isGunBall) {
                // The small player's window position is refreshed on every event, and DOWN uses it
                // for the hit test.
                int[] location = new int[2];
                if (isPlatFrom == 1) {
                    sdCardPlaybackGunBallFragment.canDragGunBallPlayerView.getLocationInWindow(location);
                } else {
                    ltsdCardPlaybackGunBallFragment.canDragGunBallPlayerView.getLocationInWindow(location);
                }
                //获取触摸动作
                int eid = ev.getAction();
                float eventX, eventY;
                switch (eid) {
                    case MotionEvent.ACTION_MOVE:
                        eventX = ev.getRawX();
                        eventY = ev.getRawY();
                        // The delta is measured from the previous point, not the first press,
                        // because the down point is moved forward after each update. Example:
                        // press at x 200, move to 230 gives +30, then a move to 235 gives +5.
                        moveX = (int) (eventX - downX);
                        moveY = (int) (eventY - downY);
                        //判断是否在拖动小窗，不是则跳过

                        if (isPressSmallPlayer) {
                            //更新小窗的位置
                            updateSmallPlayerPosition(moveX, moveY);

                            //更新按下的位置
                            downX = eventX;
                            downY = eventY;
                        }
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // A new press resets the deltas and decides whether this gesture drags the
                        // small player.
                        downX = ev.getRawX();
                        downY = ev.getRawY();
                        moveX = 0;
                        moveY = 0;
                        //判断是否按在小窗上面
                        if (isPlatFrom == 1) {
                            // The hit test is strictly inside the player's bounds: a press exactly
                            // on an edge pixel does not start a drag.
                            if (downX > location[0] && downX
                                    < (location[0] + sdCardPlaybackGunBallFragment.canDragGunBallPlayerView.getWidth())
                                    && downY > location[1]
                                    && downY < (location[1] + sdCardPlaybackGunBallFragment.canDragGunBallPlayerView.getHeight())) {
                                isPressSmallPlayer = true;
                            } else {
                                isPressSmallPlayer = false;
                            }
                        } else {
                            if (downX > location[0] && downX
                                    < (location[0] + ltsdCardPlaybackGunBallFragment.canDragGunBallPlayerView.getWidth())
                                    && downY > location[1]
                                    && downY < (location[1] + ltsdCardPlaybackGunBallFragment.canDragGunBallPlayerView.getHeight())) {
                                isPressSmallPlayer = true;
                            } else {
                                isPressSmallPlayer = false;
                            }
                        }
                        break;
                    // Lifting the finger ends the drag, so later moves without a new press on the
                    // player do nothing. ACTION_CANCEL is not handled and leaves the flag as it
                    // was.
                    case MotionEvent.ACTION_UP:
                        isPressSmallPlayer = false;
                        break;
                }
            }
        }

        // Always dispatched, so touch handling by the activity and its fragments continues during
        // a drag.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves the small player by adding the delta to its RelativeLayout top and left margins, then
     * records the new margins in dragViewTopMargin and dragViewLeftMargin. isPlatFrom 2 uses the
     * LT fragment's view and any other value the first family's.
     */
    private void updateSmallPlayerPosition(int x, int y) {

        RelativeLayout.LayoutParams layoutParams;
        int tempMargingTop;
        int tempMargingRight;
        if (isPlatFrom == 2) {
            layoutParams = (RelativeLayout.LayoutParams) ltsdCardPlaybackGunBallFragment.canDragGunBallPlayerView.getLayoutParams();
            tempMargingTop = layoutParams.topMargin;
            tempMargingRight = layoutParams.leftMargin;

            // Example: topMargin 100 and y of 15 gives 115. No bounds are applied, so repeated
            // moves can push the view past the screen edges.
            layoutParams.topMargin = tempMargingTop + y;
            layoutParams.leftMargin = tempMargingRight + x;

            dragViewTopMargin = layoutParams.topMargin;
            dragViewLeftMargin = layoutParams.leftMargin;

            //将上述的对象应用到canDragGunBallPlayerView上
            ltsdCardPlaybackGunBallFragment.canDragGunBallPlayerView.setLayoutParams(layoutParams);
        } else {
            layoutParams = (RelativeLayout.LayoutParams) sdCardPlaybackGunBallFragment.canDragGunBallPlayerView.getLayoutParams();
            tempMargingTop = layoutParams.topMargin;
            tempMargingRight = layoutParams.leftMargin;

            layoutParams.topMargin = tempMargingTop + y;
            layoutParams.leftMargin = tempMargingRight + x;

            dragViewTopMargin = layoutParams.topMargin;
            dragViewLeftMargin = layoutParams.leftMargin;

            //将上述的对象应用到canDragGunBallPlayerView上
            sdCardPlaybackGunBallFragment.canDragGunBallPlayerView.setLayoutParams(layoutParams);
        }
    }


    /**
     * Besides clearing the list, this resets the static ScalableTimebarView.isCloud flag to false.
     * That flag is shared beyond this activity, so later screens see false.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.clear();
        ScalableTimebarView.isCloud = false;
    }

    /**
     * After the default back handling, any LT playback fragment still attached stops its video
     * streams. Gun-ball mode stops both the ball and gun streams.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (ltsdCardPlaybackGunBallFragment != null && ltsdCardPlaybackGunBallFragment.isAdded()) {
            ltsdCardPlaybackGunBallFragment.stopVideoBall();
            ltsdCardPlaybackGunBallFragment.stopVideoGun();
        }

        if (ltsdCardPlaybackFragment != null && ltsdCardPlaybackFragment.isAdded()) {
            ltsdCardPlaybackFragment.stopVideo();
        }
    }


}
