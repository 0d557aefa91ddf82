/*
 * Screen for a device's power settings: a switch for the video encode mode and two cards choosing
 * between showing the battery level and showing voltage detail. On start it asks the device for
 * its video capture config (501) through a LanSettingCtrl. The reply arrives over EventBus, is
 * parsed into mVideoCfg and drawn into the views, and 800 ms later the change listeners are
 * attached. Each change edits mVideoCfg and writes the whole capture config back (524). A reply
 * with flag 0 stores the config in CurrentCtrl and closes the screen; any other flag shows a
 * failure toast.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.power_manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PowerSetActivity extends SettingBaseActivity implements View.OnClickListener {

    private static final String TAG = "PowerSetActivity";
    //---------navbar------------------
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    //---------navbar end------------------
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    @BindView(R.id.ivPowerLevel)
    ImageView ivPowerLevel;
    @BindView(R.id.ivVoltage)
    ImageView ivVoltage;
    @BindView(R.id.llDisplayRemainPower)
    LinearLayout llDisplayRemainPower;
    @BindView(R.id.sbEnableSuperPower)
    SwitchButton sbEnableSuperPower;
    @BindView(R.id.llDisplayVoltage)
    LinearLayout llDisplayVoltage;
    @BindView(R.id.llPowerDisplay)
    LinearLayout llPowerDisplay;

    /**
     * Serial id from the intent; when it is absent, no config is requested and the screen stays
     * idle.
     */
    private String uid;
    /**
     * -1 when the extra is missing.
     */
    private int mChannel;
    private Typeface mIconfont;
    private DeviceManager.Device mDevice;
    private LanSettingCtrl mSettingCtrl;
    /**
     * Stays null until a 501 reply parses; the change listeners are attached only after that, and
     * each write edits this same object in place.
     */
    private NetSDK_Media_Video_Config mVideoCfg = null;

    /**
     * startActivity below never sets this extra, so screens opened through it read false and hide
     * the power display panel.
     */
    public static final String OSD_G4 = "OSD_G4";//只有G4版本才显示显示电压明细，其他版本只显示剩余电力

    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    private boolean osdG4;

    /**
     * channel must be a decimal integer string: "2" is sent as 2, while "A" throws
     * NumberFormatException before any activity starts.
     */
    public static void startActivity(Context context, String uid, String channel) {
        Intent intent = new Intent(context, PowerSetActivity.class);
        intent.putExtra(ARG_SERIAL_ID, uid);
        intent.putExtra(ARG_PLAY_CHANNEL, Integer.parseInt(channel));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so the subscriber is in place before initData sends the 501 request; it
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_power_manager);
        // Needs the content view set just above, since the annotated views are looked up in it.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);
        // The toolbar buttons draw their text, such as icon_back, in this icon font, so the font
        // must be loaded before initView runs.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        initView();
        initData();
        main_toolbar_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        this.main_toolbar_iv_left.setTypeface(mIconfont);
        this.main_toolbar_iv_right.setTypeface(mIconfont);
        this.toolbar_title.setText(getResources().getString(R.string.battery_mode));
        this.main_toolbar_iv_left.setText(R.string.icon_back);
    }

    private void initData() {
        uid = getIntent().getStringExtra(ARG_SERIAL_ID);
        mChannel = getIntent().getIntExtra(ARG_PLAY_CHANNEL, -1);
        osdG4 = getIntent().getBooleanExtra(OSD_G4, false);
        if (uid != null) {
            // The spinner stays up until a 501 reply arrives.
            wait_spin_view.show();
            mDevice = DeviceManager.getInstance().findDeviceFromUid(uid);
            mSettingCtrl = new LanSettingCtrl(uid, mChannel, "", "");
            // 501: read the video capture config
            mSettingCtrl.P2PGetDevConfig(mDevice, 501, "");
            // Panel visibility depends only on the OSD_G4 extra, not on anything the device
            // reports.
            if (osdG4) {
                llPowerDisplay.setVisibility(View.VISIBLE);
            } else {
                llPowerDisplay.setVisibility(View.GONE);
            }
        }
    }

    private void registerSwitchListener() {
        sbEnableSuperPower.setOnCheckedChangeListener((view, isChecked) -> {
            if (mVideoCfg == null) {
                Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                return;
            }
            mVideoCfg.addHead(false);
            // Checked writes "3" and unchecked writes "0". A device that reported "1" or "2" shows
            // unchecked, and toggling on and then off stores "0", not its earlier value.
            mVideoCfg.capture.VideoEncodeMode = sbEnableSuperPower.isChecked() ? "3" : "0";
            wait_spin_view.show();
            // 524: write the video capture config
            mSettingCtrl.P2PSetDevConfig(mDevice, 524, mVideoCfg.getCaptureXMLString());
        });

        // Both cards update their highlight before the device answers the write; "0" selects
        // remaining battery and "1" selects voltage detail, the same values loadConfigToUI reads.
        llDisplayRemainPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //剩余电量
                llDisplayRemainPower.setBackgroundResource(R.drawable.shape_bg_card_check);
                llDisplayVoltage.setBackgroundResource(R.drawable.shape_bg_card_defualt);
                ivPowerLevel.setImageResource(R.drawable.lamplight_select);
                ivVoltage.setImageResource(R.drawable.lamplight_not_select);
                mVideoCfg.addHead(false);
                mVideoCfg.capture.show_voltage = "0";
                wait_spin_view.show();
                mSettingCtrl.P2PSetDevConfig(mDevice, 524, mVideoCfg.getCaptureXMLString());
            }
        });
        llDisplayVoltage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //电压明细
                llDisplayRemainPower.setBackgroundResource(R.drawable.shape_bg_card_defualt);
                llDisplayVoltage.setBackgroundResource(R.drawable.shape_bg_card_check);
                ivPowerLevel.setImageResource(R.drawable.lamplight_not_select);
                ivVoltage.setImageResource(R.drawable.lamplight_select);
                mVideoCfg.addHead(false);
                mVideoCfg.capture.show_voltage = "1";
                wait_spin_view.show();
                mSettingCtrl.P2PSetDevConfig(mDevice, 524, mVideoCfg.getCaptureXMLString());
            }
        });
    }
    //---------------------------------EventBus-------------------------------------

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // 12289: result of a LAN setting exchange
        if (msg._msg_type == 12289){
            // Any exception while handling, such as a body of another class failing the cast, is
            // caught and only printed, and the rest of that handling is skipped.
            try {
                EventMsg.LanSettingExchangeResult messageBody = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                // Only the 501 and 524 replies are handled; other commands that arrive with this
                // message type are ignored.
                if (messageBody.cmd == 501) {
                    if (messageBody.response != null) {
                        wait_spin_view.hide();
                        // Parses the reply text; a null result leaves the views and the listeners
                        // as they were.
                        mVideoCfg = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(messageBody.response);
                        if (mVideoCfg != null) {
                            loadConfigToUI(mVideoCfg);
                            // The 800 ms delay lets the setChecked call in loadConfigToUI finish
                            // before the switch gets a listener. Each parsed 501 reply replaces the
                            // previous listeners.
                            new Handler().postDelayed(() -> registerSwitchListener(), 800);
                        }
                    }
                    // Hides the spinner on every 501 path, including a null response.
                    wait_spin_view.hide();
                } else if (messageBody.cmd == 524) {
                    // A reply whose header flag is not 0 is the device refusing the write: the
                    // screen stays open and the current config is kept.
                    if (messageBody.flag != 0) {
                        wait_spin_view.hide();
                        Toast.makeText(this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Otherwise the local config is stored as the current one and the screen
                    // closes.
                    Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                    // Replaces m_video_config on the object CurrentCtrl returns with the same
                    // mVideoCfg instance this screen edited.
                    CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = mVideoCfg;
                    wait_spin_view.hide();
                    finish();
                    // finish only schedules the close, so this log line still runs.
                    Log.d(TAG, "CMD_SET_MEDIA_VIDEO_CAPTURE finish");
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * 加载配置到ui
     *
     * @param data 配置信息
     */
    private void loadConfigToUI(NetSDK_Media_Video_Config data) {
        // Encode mode "3" checks the switch. Any other number, such as "0" to "2", unchecks it. An
        // empty value leaves it as it was, and non-numeric text such as "x" is logged and also
        // leaves it. Any show_voltage other than "0" or "1", including null, leaves both cards
        // unchanged.
        if (data != null) {
            //高清模式
            String mode = data.capture.VideoEncodeMode;
            if (!TextUtils.isEmpty(mode)) {
                //高清模式只有两种状态清晰、流畅，0\1\2都显示为流畅，3为高清
                try {
                    int videoMode = Integer.parseInt(mode);
                    sbEnableSuperPower.setChecked(videoMode == 3);
                } catch (NumberFormatException e) {
                    Log.w(TAG, "unexpected VideoEncodeMode: " + mode);
                }
            }
            //显示模式
            if ("0".equals(data.capture.show_voltage)) {
                //剩余电力
                llDisplayRemainPower.setBackgroundResource(R.drawable.shape_bg_card_check);
                llDisplayVoltage.setBackgroundResource(R.drawable.shape_bg_card_defualt);
                ivPowerLevel.setImageResource(R.drawable.lamplight_select);
                ivVoltage.setImageResource(R.drawable.lamplight_not_select);
            } else if ("1".equals(data.capture.show_voltage)) {
                //电压明细
                llDisplayRemainPower.setBackgroundResource(R.drawable.shape_bg_card_defualt);
                llDisplayVoltage.setBackgroundResource(R.drawable.shape_bg_card_check);
                ivPowerLevel.setImageResource(R.drawable.lamplight_not_select);
                ivVoltage.setImageResource(R.drawable.lamplight_select);
            }
        }
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops bus delivery to the destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
