/*
 * Shows and edits a camera's day/night switching (IR-cut) and LED light settings. onCreate reads
 * capability flags and the device id from the Intent, builds a LAN or P2P LanSettingCtrl,
 * registers it with CurrentCtrl, requests config command 501 and arms a 10-second timeout that
 * closes the screen. The EventBus handler Event parses the 501 reply into mConfig, and
 * loadConfigToUi redraws every widget from it. Each listener writes the user's choice straight
 * into mConfig.capture. Save sends the capture XML as command 524 under a 6-second
 * DialogTimeoutChecker. The day and night buttons send command 1046.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ir_cut_ipc_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.ext.SjLineEdit;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.blankj.utilcode.util.ToastUtils;
import com.jaeger.library.StatusBarUtil;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.suke.widget.SwitchButton;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_IRCut_Ctrl;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IRCutSettingIPCActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = "IRCutSettingIPC";


    /**
     * Views from here on are bound by ButterKnife.bind in onCreate, so they are null until that
     * call has run.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.btn_more_settings)
    RelativeLayout btn_more_settings;

    /**
     * Numeric field that loadConfigToUi fills from IrcutSensitivity; its row is visible only in
     * work mode 0.
     */
    @BindView(R.id.le_ircut_sensitivity_editor)
    SjLineEdit le_ircut_sensitivity_editor;

    @BindView(R.id.le_ircut_start_time)
    SjLineEdit le_ircut_start_time;

    @BindView(R.id.le_ircut_end_time)
    SjLineEdit le_ircut_end_time;

    @BindView(R.id.le_work_mode_select)
    SjLineEdit le_work_mode_select;

    @BindView(R.id.le_ircut_led_option)
    SjLineEdit le_ircut_led_option;


    @BindView(R.id.le_ircut_openled_delay)
    SjLineEdit le_ircut_openled_delay;

    @BindView(R.id.le_light_off_sensitivity)
    SjLineEdit le_light_off_sensitivity;

    /**
     * Shows the raw progress but stores 100 minus it in led_brightness_value, so the bar runs
     * opposite to the stored number.
     */
    @BindView(R.id.le_led_brightness_value_seek_bar)
    SeekBar le_led_brightness_value_seek_bar;

    @BindView(R.id.tvLedBrightnessValue)
    TextView tvLedBrightnessValue;

    /**
     * Its progress goes unchanged into led_brightness_value, the same field the brightness bar
     * above writes, so whichever bar moved last sets the saved value.
     */
    @BindView(R.id.ircut_openled_delay_seek_bar)
    SeekBar ircut_openled_delay_seek_bar;

    @BindView(R.id.tvOpenledDelay)
    TextView tvOpenledDelay;

    @BindView(R.id.le_ircut_led_mode)
    SjLineEdit le_ircut_led_mode;


    /**
     * The four light-mode icons (auto, timing, normally open, normally close) show the choice by
     * switching between the lamplight_select and lamplight_not_select backgrounds.
     */
    @BindView(R.id.iv_auto)
    ImageView iv_auto;

    @BindView(R.id.iv_timing)
    ImageView iv_timing;

    @BindView(R.id.iv_normally_open)
    ImageView iv_normally_open;

    @BindView(R.id.iv_normally_close)
    ImageView iv_normally_close;

    /**
     * Shows IrcutNightStartTime and opens a time picker; loadConfigToUi enables it only in timing
     * mode 1.
     */
    @BindView(R.id.open_light_edit)
    TextView open_light_edit;

    /**
     * Shows IrcutNightEndTime; enabled and disabled together with open_light_edit.
     */
    @BindView(R.id.close_light_edit)
    TextView close_light_edit;

    @BindView(R.id.ll_light)
    LinearLayout ll_light;

    @BindView(R.id.ll_open_light)
    LinearLayout ll_open_light;

    @BindView(R.id.ll_close_light)
    LinearLayout ll_close_light;

    @BindView(R.id.ll_auto_open_close)
    LinearLayout ll_auto_open_close;

    /**
     * The three LED-type icons (infrared, double light, white light) use the same select and
     * not-select backgrounds plus lamplight_cannot_select for types the device lacks.
     */
    @BindView(R.id.iv_infrared_mode)
    ImageView iv_infrared_mode;

    @BindView(R.id.iv_intelligent_double_light)
    ImageView iv_intelligent_double_light;

    @BindView(R.id.iv_white_light_mode)
    ImageView iv_white_light_mode;

    @BindView(R.id.rl_infrared_mode)
    RelativeLayout rl_infrared_mode;

    @BindView(R.id.rl_intelligent_double_light)
    RelativeLayout rl_intelligent_double_light;

    @BindView(R.id.rl_white_light_mode)
    RelativeLayout rl_white_light_mode;

    @BindView(R.id.btn_save)
    StateButton btn_save;

    @BindView(R.id.btn_ircut_day_switch)
    StateButton btn_ircut_day_switch;

    @BindView(R.id.btn_ircut_night_switch)
    StateButton btn_ircut_night_switch;

    /**
     * Three segments on the led_new layout; loadConfigToUi selects one from led_open (3, 2, 1 map
     * to index 0, 1, 2).
     */
    @BindView(R.id.ir_open_light_control)
    SegmentControl ir_open_light_control;

    /**
     * Same mapping as the open control, applied to led_close.
     */
    @BindView(R.id.ir_close_light_control)
    SegmentControl ir_close_light_control;

    /**
     * Displays the stored IrcutOpenLedDelay plus one; its listener subtracts the one again.
     */
    @BindView(R.id.env_bright_seek_bar)
    SeekBar env_bright_seek_bar;

    @BindView(R.id.tvEnvBrightSeekBarValue)
    TextView tvEnvBrightSeekBarValue;

    /**
     * Displays and stores light_off_sensitivity with no offset.
     */
    @BindView(R.id.close_light_sense_seek_bar)
    SeekBar close_light_sense_seek_bar;

    @BindView(R.id.tvCloseLightSenseSeekBarValue)
    TextView tvCloseLightSenseSeekBarValue;

    /**
     * Segment index is stored as led_brightness_mode; index 0 also hides the brightness value row.
     */
    @BindView(R.id.led_brightness_mode_list_view)
    SegmentControl led_brightness_mode_list_view;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.sb_keep_color_on)
    SwitchButton sb_keep_color_on;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    /**
     * Spinner shown while the config is fetched and while a save waits for its reply.
     */
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Day/night manual buttons; visible only when the device reports manual mode 5.
     */
    @BindView(R.id.ircut_manual_ctrl_layout)
    LinearLayout ircut_manual_ctrl_layout;

    @BindView(R.id.ircut_sensitivity_layout)
    LinearLayout ircut_sensitivity_layout;

    /**
     * Brightness row shown on low-power devices and also when the brightness mode segment is not
     * 0.
     */
    @BindView(R.id.le_led_brightness_value)
    LinearLayout le_led_brightness_value;

    @BindView(R.id.le_led_brightness_developer_model)
    LinearLayout le_led_brightness_developer_model;


    @BindView(R.id.ircut_day_night_time_layout)
    LinearLayout ircut_day_night_time_layout;

    @BindView(R.id.ircut_led_delay_layout)
    LinearLayout ircut_led_delay_layout;

    @BindView(R.id.ircut_led_mode_layout)
    LinearLayout ircut_led_mode_layout;

    @BindView(R.id.ll_light_timing)
    LinearLayout ll_light_timing;

    @BindView(R.id.ll_light_auto)
    LinearLayout ll_light_auto;

    @BindView(R.id.ll_timing_open_close)
    LinearLayout ll_timing_open_close;

    @BindView(R.id.mode_set_layout)
    LinearLayout mode_set_layout;

    @BindView(R.id.ll_light_normally_open)
    LinearLayout ll_light_normally_open;

    @BindView(R.id.ll_light_normally_close)
    LinearLayout ll_light_normally_close;

    @BindView(R.id.rl_normal_setting)
    RelativeLayout rl_normal_setting;

    @BindView(R.id.led_switch_layout)
    LinearLayout led_switch_layout;

    @BindView(R.id.sb_led_switch)
    SwitchButton sb_led_switch;

    private SettingsItem siLowPower;
    /**
     * Created in onCreate and also handed to CurrentCtrl; later requests go through
     * CurrentCtrl.getInstance().getCurrentCtrl(), which returns this object.
     */
    private LanSettingCtrl mSettingCtrl;

    private String mUid;
    /**
     * Taken from ARG_PLAY_CHANNEL; -1 when the extra is absent. Only the P2P path passes it on.
     */
    private int mChannel;
    /**
     * When true, onCreate reveals the normally-open and normally-close rows; otherwise they keep
     * their layout visibility.
     */
    private boolean mIsNormallyOpenClose;
    /**
     * Looked up by mUid from DeviceManager or LanDeviceManager; its allCaps string decides whether
     * the led_new layout is used.
     */
    private DeviceManager.Device mDevice;
    /**
     * One checker per save; a new save stops the previous one, and onDestroy stops the current
     * one.
     */
    DialogTimeoutChecker timeoutChecker = null;

    private boolean newLightModel;

    Typeface mIconfont;

    /**
     * Null until the 501 reply arrives. The listeners below write into mConfig.capture, so they
     * expect the reply to have been handled first.
     */
    NetSDK_Media_Video_Config mConfig = null;
    /**
     * Intent extra keys. onCreate defaults the boolean ones it reads to false, the channel to -1
     * and the pilot-light state to 0.
     */
    public static final String ARG_LED_CTRL_SUPPORT = "ARG_LED_CTRL_SUPPORT";
    public static final String ARG_LED_DELAY_SUPPORT = "ARG_LED_DELAY_SUPPORT";
    public static final String ARG_LOW_POWER_SUPPORT = "ARG_LOW_POWER_SUPPORT";
    public static final String ARG_LAN_USER = "ARG_LAN_USER";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    public static final String ARG_PLAY_USERNAME = "ARG_PLAY_USERNAME";
    public static final String ARG_PLAY_PASSWORD = "ARG_PLAY_PASSWORD";
    public static final String ARG_PILOT_POWER_LIGHT_SUPPORT = "ARG_PILOT_POWER_LIGHT_SUPPORT";
    public static final String ARG_NORMALLY_OPEN_CLOSE = "ARG_NORMALLY_OPEN_CLOSE";
    public static final String ARG_IR_LED = "ARG_IR_LED";
    public static final String ARG_WHITE_LED = "ARG_WHITE_LED";
    public static final String ARG_DOUBLE_LED = "ARG_DOUBLE_LED";
    public static final String ARG_PILOT_POWER_LIGHT = "ARG_PILOT_POWER_LIGHT";

    boolean mIsLedLightCtrlSupport = false;
    boolean mIsLedDelaySupport = false;
    /**
     * True only when the last mode reported by the device, or the mode in the last successful
     * save, was 5.
     */
    boolean mDeviceInManualMode = false;
    /**
     * Set by the more-settings button before it redraws.
     */
    boolean mIsAdvanceVisible = false;
    boolean mIsLowPowerSupport = false;
    boolean mIsPilotPowerLight = false;
    boolean mIsIrLed = false;
    boolean mIsWhiteLed = false;
    boolean mIsDoubleLed = false;



    public static final int LOW_POWER_CLOSE = 2;
    public static final int LOW_POWER_OPEN = 3;
    /**
     * Pilot light state from ARG_PILOT_POWER_LIGHT; 1 turns the switch on, any other value leaves
     * it off.
     */
    int mPilotPowerLight = -1;

    /**
     * Menu index doubles as the IrcutMode value, so the six entries cover modes 0 to 5; modes 6
     * and 7 come from the normally-open and normally-close rows instead.
     */
    ArrayList<String> mWorkModeList = new ArrayList<>();
    /**
     * Index 0, 1, 2 becomes led_mode "0", "1", "2".
     */
    ArrayList<String> mLedModeList = new ArrayList<>();
    /**
     * Nine entries; the chosen index is stored in ispadvmode, and loadConfigToUi falls back to
     * entry 0 for values outside 0 to 8.
     */
    ArrayList<String> mLedOptionModeList = new ArrayList<>();
    /**
     * Eighteen illumination labels. The menu stores the chosen index, not the label, in
     * IrcutOpenLedDelay, so picking "0.10" stores "3".
     */
    ArrayList<String> illumination_list = new ArrayList<>();
    /**
     * Eleven percent labels, 0% to 100% in steps of ten.
     */
    ArrayList<String> brightness_value_list = new ArrayList<>();
    /**
     * Ten percent labels, 10% to 100% in steps of ten.
     */
    ArrayList<String> brightness_value_list1 = new ArrayList<>();

    /**
     * Set to mConfig.capture when the 501 reply arrives, so writes through it land in the same
     * object that save serialises. Null before the reply.
     */
    NetSDK_Media_Video_Config.Capture capture_led;
    /**
     * Runs on the main looper. Message 1 is the config-fetch timeout posted in onCreate; the 501
     * reply and onDestroy both remove it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // No reply in time: the spinner is hidden, a short toast is shown and the screen
            // closes.
            if (msg.what == 1) {
                wait_spin_view.hide();
                ToastUtils.showShort("获取超时，请重试！");
                finish();
                return true;
            }
            // Any other message is left unhandled.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ircut_ipc_setting);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Registered before the 501 request goes out, so the reply cannot arrive while no
        // subscriber is listening; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Icon font for the toolbar buttons, whose text is a glyph such as R.string.icon_back.
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.ircut_setting));

        main_toolbar_iv_left.setOnClickListener(this);
        btn_more_settings.setOnClickListener(this);

        // The normal-settings row is shown only in develop mode.
        if (GlobalData.developMode) {
            rl_normal_setting.setVisibility(View.VISIBLE);
        } else {
            rl_normal_setting.setVisibility(View.GONE);
        }

        btn_save.setOnClickListener(this);


        Intent intent = getIntent();
        mIsLedLightCtrlSupport = intent.getBooleanExtra(ARG_LED_CTRL_SUPPORT, false);
        mIsLedDelaySupport = intent.getBooleanExtra(ARG_LED_DELAY_SUPPORT, false);
        mIsLowPowerSupport = intent.getBooleanExtra(ARG_LOW_POWER_SUPPORT, false);
        mIsPilotPowerLight = intent.getBooleanExtra(ARG_PILOT_POWER_LIGHT_SUPPORT, false);
        mIsNormallyOpenClose = intent.getBooleanExtra(ARG_NORMALLY_OPEN_CLOSE, false);
        mIsIrLed = intent.getBooleanExtra(ARG_IR_LED, false);
        mIsWhiteLed = intent.getBooleanExtra(ARG_WHITE_LED, false);
        mIsDoubleLed = intent.getBooleanExtra(ARG_DOUBLE_LED, false);
        mUid = intent.getStringExtra(ARG_SERIAL_ID);
        mChannel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);
        mPilotPowerLight = intent.getIntExtra(ARG_PILOT_POWER_LIGHT, 0);
        // Spinner on and a 10 * 1000 = 10000 ms timeout posted; both end when the 501 reply is
        // handled.
        wait_spin_view.show();
        mHandler.sendEmptyMessageDelayed(1, 10 * 1000);
        // DeviceSettingsActivity.mLanDev selects the transport. The P2P branch builds the
        // controller from uid and channel; the LAN branch builds it from the LAN device's user
        // handle.
        if (!DeviceSettingsActivity.mLanDev) {
            mDevice = DeviceManager.getInstance().findDeviceFromUid(mUid);
            mSettingCtrl = new LanSettingCtrl(mUid, mChannel, "", "");
            // Registers the controller globally, because save and the day/night buttons reach it
            // through CurrentCtrl rather than mSettingCtrl.
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            // Asks for config 501; the answer comes back as an EventMsg of type 12289 handled in
            // Event.
            mSettingCtrl.P2PGetDevConfig(mDevice, 501, null);
        } else {
            mDevice = LanDeviceManager.getInstance().getLanDevice(mUid);
            mSettingCtrl = new LanSettingCtrl(mDevice.lanUserHandle, false, false, false, null);
            // On LAN the title also shows the device's name.
            toolbar_title.setText(mDevice.titleName + "-" + getString(R.string.setting));
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
            CurrentCtrl.getInstance().getCurrentCtrl().P2PGetDevConfig(mDevice, 501, null);
        }
        if (mIsNormallyOpenClose) {
            ll_light_normally_open.setVisibility(View.VISIBLE);
            ll_light_normally_close.setVisibility(View.VISIBLE);
        }

        if (mIsPilotPowerLight) {
            led_switch_layout.setVisibility(View.VISIBLE);
            // Set before its change listener is attached below, so showing the initial state sends
            // no command to the device.
            if (mPilotPowerLight == 1) {
                sb_led_switch.setChecked(true);
            } else {
                sb_led_switch.setChecked(false);
            }
        }


        // Order matters: position equals the IrcutMode value, e.g. "manual" at index 5 is written
        // as "5".
        mWorkModeList.add(getString(R.string.auto));
        mWorkModeList.add(getString(R.string.timing));
        mWorkModeList.add(getString(R.string.normally_open));
        mWorkModeList.add(getString(R.string.normally_close));
        mWorkModeList.add(getString(R.string.passive));
        mWorkModeList.add(getString(R.string.manual));


        mLedModeList.add(getString(R.string.pure_infrared));
        mLedModeList.add(getString(R.string.white_only));
        mLedModeList.add(getString(R.string.two_light));

        brightness_value_list.add("0%");
        brightness_value_list.add("10%");
        brightness_value_list.add("20%");
        brightness_value_list.add("30%");
        brightness_value_list.add("40%");
        brightness_value_list.add("50%");
        brightness_value_list.add("60%");
        brightness_value_list.add("70%");
        brightness_value_list.add("80%");
        brightness_value_list.add("90%");
        brightness_value_list.add("100%");


        brightness_value_list1.add("10%");
        brightness_value_list1.add("20%");
        brightness_value_list1.add("30%");
        brightness_value_list1.add("40%");
        brightness_value_list1.add("50%");
        brightness_value_list1.add("60%");
        brightness_value_list1.add("70%");
        brightness_value_list1.add("80%");
        brightness_value_list1.add("90%");
        brightness_value_list1.add("100%");

        mLedOptionModeList.add(getString(R.string.led_img_normal));
        mLedOptionModeList.add(getString(R.string.led_img_face_exposure_prevention));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode1));
        mLedOptionModeList.add(getString(R.string.led_img_smart_face_exposure));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode2));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode3));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode4));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode5));
        mLedOptionModeList.add(getString(R.string.led_img_plate_mode6));

        illumination_list.add("0.01");
        illumination_list.add("0.05");
        illumination_list.add("0.08");
        illumination_list.add("0.10");
        illumination_list.add("0.20");
        illumination_list.add("0.30");
        illumination_list.add("0.40");
        illumination_list.add("0.50");
        illumination_list.add("0.60");
        illumination_list.add("0.70");
        illumination_list.add("0.80");
        illumination_list.add("0.90");
        illumination_list.add("1.0");
        illumination_list.add("1.1");
        illumination_list.add("1.2");
        illumination_list.add("1.3");
        illumination_list.add("1.4");
        illumination_list.add("1.5");

        // Panel helper bound to this uid; used only by the pilot-light switch.
        final CwPanelDeviceHelper helper = new CwPanelDeviceHelper(this, mUid);

        // The switch sends 1 or 0 at once through the panel helper, apart from the Save button;
        // the callbacks do nothing with the result.
        sb_led_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    helper.setLedSwitch(1, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean error, Object result) {

                        }
                    });
                } else {
                    helper.setLedSwitch(0, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean error, Object result) {

                        }
                    });
                }
            }
        });

        // Normally open (mode "6") can be chosen only from modes 0, 1 or 7; from modes 2 to 5, or
        // before the config has loaded, the tap is ignored.
        ll_light_normally_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && binds tighter than ||, so this reads: no config, or mode is none of 1, 0, 7.
                // With mode "3" all three inequalities hold and the tap returns.
                if (mConfig == null || !mConfig.capture.IrcutMode.equals("1") && !mConfig.capture.IrcutMode.equals("0") && !mConfig.capture.IrcutMode.equals("7")) {
                    return;
                } else {
                    mConfig.capture.IrcutMode = "6";
                    iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_normally_open.setBackgroundResource(R.drawable.lamplight_select);
                    iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);
                    // Normally open has no timing or auto options, so every sub-panel is hidden.
                    ll_auto_open_close.setVisibility(View.GONE);
                    ll_open_light.setVisibility(View.GONE);
                    ll_close_light.setVisibility(View.GONE);
                    ll_timing_open_close.setVisibility(View.GONE);
                }
            }
        });

        // Normally close (mode "7") is reachable only from modes 0, 1 or 6, with the same
        // precedence as the normally-open check.
        ll_light_normally_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfig == null || !mConfig.capture.IrcutMode.equals("1") && !mConfig.capture.IrcutMode.equals("0") && !mConfig.capture.IrcutMode.equals("6")) {
                    return;
                } else {
                    mConfig.capture.IrcutMode = "7";
                    iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_normally_close.setBackgroundResource(R.drawable.lamplight_select);
                    ll_auto_open_close.setVisibility(View.GONE);
                    ll_open_light.setVisibility(View.GONE);
                    ll_close_light.setVisibility(View.GONE);
                    ll_timing_open_close.setVisibility(View.GONE);
                }
            }
        });

        // Auto moves the mode to "0" only from modes 1, 6 or 7; from other modes the mode is left
        // as it is, but the auto icon below is still highlighted.
        ll_light_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfig == null) return;
                // Devices without "led_new" in allCaps use the older pair of open and close rows
                // with the time fields disabled; led_new devices show the auto open and close
                // panel instead.
                if (TextUtils.isEmpty(mDevice.allCaps) || !mDevice.allCaps.contains("led_new")) {
                    if (mConfig.capture.IrcutMode.equals("1") || mConfig.capture.IrcutMode.equals("6") || mConfig.capture.IrcutMode.equals("7")) {
                        mConfig.capture.IrcutMode = "0";
                        open_light_edit.setEnabled(false);
                        close_light_edit.setEnabled(false);
                        ll_open_light.setVisibility(View.VISIBLE);
                        ll_close_light.setVisibility(View.VISIBLE);
                        ll_timing_open_close.setVisibility(View.GONE);

                    }

                } else {
                    if (mConfig.capture.IrcutMode.equals("1") || mConfig.capture.IrcutMode.equals("6") || mConfig.capture.IrcutMode.equals("7")) {
                        mConfig.capture.IrcutMode = "0";
                        ll_auto_open_close.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for every tap once a config exists, including when the mode check above
                // made no change.
                iv_auto.setBackgroundResource(R.drawable.lamplight_select);
                iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);

            }
        });

        // Maps the three segments to IrcutOpenLedDelay 10, 12 and 17. A second listener is
        // registered on this same control further down.
        ir_open_light_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                switch (index) {
                    case 0:
                        mConfig.capture.IrcutOpenLedDelay = "10";
                        break;
                    case 1:
                        mConfig.capture.IrcutOpenLedDelay = "12";
                        break;
                    case 2:
                        mConfig.capture.IrcutOpenLedDelay = "17";
                        break;
                    default:
                        break;
                }
            }
        });

        // Maps the three segments to light_off_sensitivity 60, 50 and 40; a second listener for
        // this control is also registered further down.
        ir_close_light_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                switch (index) {
                    case 0:
                        mConfig.capture.light_off_sensitivity = "60";
                        break;
                    case 1:
                        mConfig.capture.light_off_sensitivity = "50";
                        break;
                    case 2:
                        mConfig.capture.light_off_sensitivity = "40";
                        break;
                    default:
                        break;
                }
            }
        });
        // Timing (mode "1") is allowed only from modes 0, 6 or 7. It enables both time fields and
        // shows only the timing panel.
        ll_light_timing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConfig == null || !mConfig.capture.IrcutMode.equals("0") && !mConfig.capture.IrcutMode.equals("6") && !mConfig.capture.IrcutMode.equals("7")) {
                    return;
                } else {
                    mConfig.capture.IrcutMode = "1";
                    iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_timing.setBackgroundResource(R.drawable.lamplight_select);
                    iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);
                    open_light_edit.setEnabled(true);
                    close_light_edit.setEnabled(true);
                    ll_auto_open_close.setVisibility(View.GONE);
                    ll_open_light.setVisibility(View.GONE);
                    ll_close_light.setVisibility(View.GONE);
                    ll_timing_open_close.setVisibility(View.VISIBLE);
                }
            }
        });

        // Picker opens at 00:00:00 in 24-hour form. The result is zero-padded to HH:mm:ss, e.g. 7,
        // 5, 0 becomes "07:05:00", and written to IrcutNightStartTime, the field
        // le_ircut_start_time also edits.
        open_light_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog tpd = new TimePickerDialog();
                tpd.initialize(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                String time = String.format("%02d:%02d:%02d", hourOfDay, minute, second);
                                mConfig.capture.IrcutNightStartTime = time;
                                open_light_edit.setText(time);
                            }
                        },
                        0,
                        0,
                        0,
                        true);

                // Seconds are enabled because the stored times carry a seconds part, and the
                // picker closes if the activity pauses.
                tpd.dismissOnPause(true);
                tpd.enableSeconds(true);

                tpd.show(getFragmentManager(), "TimePickerDialog");
            }
        });
        // Same picker flow as the open-light field, writing IrcutNightEndTime.
        close_light_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TimePickerDialog tpd = new TimePickerDialog();
                tpd.initialize(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                String time = String.format("%02d:%02d:%02d", hourOfDay, minute, second);
                                mConfig.capture.IrcutNightEndTime = time;
                                close_light_edit.setText(time);
                            }
                        },
                        0,
                        0,
                        0,
                        true);

                tpd.dismissOnPause(true);
                tpd.enableSeconds(true);

                tpd.show(getFragmentManager(), "TimePickerDialog");
            }
        });

        // Picking an entry stores its index as IrcutMode and redraws. Choosing manual (index 5)
        // does not show the day/night buttons yet, because mDeviceInManualMode changes only after
        // the device reports or accepts mode 5.
        le_work_mode_select.initTextInput(R.string.ircut_mode)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.BottomMenu.show(IRCutSettingIPCActivity.this,
                        mWorkModeList,
                        new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                mConfig.capture.IrcutMode = String.valueOf(index);
                                le_work_mode_select.setContent(mWorkModeList.get(index));
                                loadConfigToUi();
                            }
                        }, true, getString(R.string.cancel));
            }
        });
        le_work_mode_select.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


        // mConfig is still null here, so the parse throws, the exception is caught and
        // mDeviceInManualMode keeps its initial false.
        test_and_set_ircut_mode();

        // Both buttons go to onClick, which sends command 1046.
        btn_ircut_day_switch.setOnClickListener(this);
        btn_ircut_night_switch.setOnClickListener(this);

        le_ircut_sensitivity_editor.initTextInput(R.string.ircut_sensitivity);
        // Signed numeric keyboard; the value shown comes from IrcutSensitivity in loadConfigToUi.
        le_ircut_sensitivity_editor.getInputEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        le_ircut_sensitivity_editor.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // The three entries become led_mode "0", "1" and "2"; any index past 1 counts as "2".
        le_ircut_led_mode.initTextInput(R.string.ircut_led_mode)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.BottomMenu.show(IRCutSettingIPCActivity.this, mLedModeList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        if (index == 0) {
                            mConfig.capture.led_mode = String.valueOf(0);
                        } else if (index == 1) {
                            mConfig.capture.led_mode = String.valueOf(1);
                        } else {
                            mConfig.capture.led_mode = String.valueOf(2);
                        }
                        le_ircut_led_mode.setContent(mLedModeList.get(index));
                    }
                }, true, getString(R.string.cancel));
            }
        });
        le_ircut_led_mode.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Writes led_mode "2" through capture_led, so the tap needs the 501 reply to have been
        // handled.
        rl_intelligent_double_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_select);
                iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_not_select);

                capture_led.led_mode = String.valueOf(2);
            }
        });

        // On an IR-only device the double-light and white-light icons are greyed out and made
        // unclickable. In every case led_mode becomes "0".
        rl_infrared_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsIrLed) {
                    iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_cannot_select);
                    iv_intelligent_double_light.setClickable(false);
                    iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                    iv_white_light_mode.setClickable(false);
                    iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_cannot_select);
                } else {
                    iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                    iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_not_select);
                }
                capture_led.led_mode = String.valueOf(0);
            }
        });

        // On a white-only device the other two icons are greyed and made unclickable; in every
        // case the white icon is highlighted and led_mode becomes "1".
        rl_white_light_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsWhiteLed) {
                    iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_cannot_select);
                    iv_intelligent_double_light.setClickable(false);
                    iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_cannot_select);
                    iv_infrared_mode.setClickable(false);
                } else {
                    iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_not_select);
                    iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_not_select);
                }
                iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                capture_led.led_mode = String.valueOf(1);
            }
        });

        // The chosen index goes into ispadvmode; loadConfigToUi reads it back and shows entry 0
        // for out-of-range values.
        le_ircut_led_option.initTextInput(R.string.ircut_led_option)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.BottomMenu.show(IRCutSettingIPCActivity.this,
                        mLedOptionModeList,
                        new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                mConfig.capture.ispadvmode = String.valueOf(index);
                                le_ircut_led_option.setContent(mLedOptionModeList.get(index));
                            }
                        }, true, getString(R.string.cancel));
            }
        });
        le_ircut_led_option.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Mode 0 hides the brightness value row; any other index shows it.
        led_brightness_mode_list_view.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                mConfig.capture.led_brightness_mode = String.valueOf(index);

                if (index == 0) {
                    le_led_brightness_value.setVisibility(View.GONE);
                } else {
                    le_led_brightness_value.setVisibility(View.VISIBLE);
                }
            }
        });

        // Example: progress 30 shows "30" and stores "70". Progress 0 stores "100", which is also
        // what 100 - 0 gives.
        le_led_brightness_value_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvLedBrightnessValue.setText(progress + "");
                if (progress == 0) {
                    mConfig.capture.led_brightness_value = "100";
                } else {
                    mConfig.capture.led_brightness_value = (100 - progress) + "";
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Stores the progress as is, e.g. 40 stores "40" in led_brightness_value.
        ircut_openled_delay_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvOpenledDelay.setText(progress + "");
                mConfig.capture.led_brightness_value = progress + "";
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Stores the list index, so "0.01" becomes "0" and "1.5" becomes "17".
        le_ircut_openled_delay.initTextInput(R.string.ircut_openled_delay)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialogs.BottomMenu.show(IRCutSettingIPCActivity.this,
                        illumination_list,
                        new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                mConfig.capture.IrcutOpenLedDelay = String.valueOf(index);
                                le_ircut_openled_delay.setContent(illumination_list.get(index));
                            }
                        }, true, getString(R.string.cancel));
            }
        });
        le_ircut_openled_delay.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Signed numeric input for the light-off sensitivity row.
        le_light_off_sensitivity.initTextInput(R.string.light_off_sensitivity);
        le_light_off_sensitivity.getInputEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        le_light_off_sensitivity.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


        // Writes IrcutNightStartTime like open_light_edit does, but shows the time in this row
        // instead.
        le_ircut_start_time.initTextInput(R.string.ircut_night_start)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog tpd = new TimePickerDialog();
                tpd.initialize(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                String time = String.format("%02d:%02d:%02d", hourOfDay, minute, second);
                                mConfig.capture.IrcutNightStartTime = time;
                                le_ircut_start_time.setContent(time);
                            }
                        },
                        0,
                        0,
                        0,
                        true);

                tpd.dismissOnPause(true);
                tpd.enableSeconds(true);

                tpd.show(getFragmentManager(), "TimePickerDialog");
            }
        });
        le_ircut_start_time.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        // Writes IrcutNightEndTime like close_light_edit does.
        le_ircut_end_time.initTextInput(R.string.ircut_night_end)
                .setContentEditable(false)
                .getInputEdit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog tpd = new TimePickerDialog();
                tpd.initialize(
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                                String time = String.format("%02d:%02d:%02d", hourOfDay, minute, second);
                                mConfig.capture.IrcutNightEndTime = time;
                                le_ircut_end_time.setContent(time);
                            }
                        },
                        0,
                        0,
                        0,
                        true);

                tpd.dismissOnPause(true);
                tpd.enableSeconds(true);

                tpd.show(getFragmentManager(), "TimePickerDialog");
            }
        });
        le_ircut_end_time.getLeftTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);


        // Checked is stored as "1", unchecked as "0"; loadConfigToUi treats any value other than
        // "0" as checked.
        sb_keep_color_on.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                mConfig.capture.IrcutKeepColor = isChecked ? "1" : "0";
            }
        });

        // Stores progress minus one, matching loadConfigToUi, which shows the stored value plus
        // one. Example: stored "4" shows 5; moving to 5 stores "4" again; progress 0 stores "-1".
        env_bright_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvEnvBrightSeekBarValue.setText(progress + "");
                mConfig.capture.IrcutOpenLedDelay = (progress - 1) + "";
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // No offset: progress 45 stores "45" and shows "45".
        close_light_sense_seek_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvCloseLightSenseSeekBarValue.setText(progress + "");
                mConfig.capture.light_off_sensitivity = progress + "";
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Maps segments 0, 1, 2 to led_open "3", "2", "1", the inverse of the mapping
        // loadConfigToUi uses for selection.
        ir_open_light_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                Log.d(TAG, "onSegmentControlClick: ==" + index);
                if (index == 0) {
                    mConfig.capture.led_open = "3";
                } else if (index == 1) {
                    mConfig.capture.led_open = "2";
                } else if (index == 2) {
                    mConfig.capture.led_open = "1";
                }

            }
        });
        // Same inverse mapping for led_close.
        ir_close_light_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                if (index == 0) {
                    mConfig.capture.led_close = "3";
                } else if (index == 1) {
                    mConfig.capture.led_close = "2";
                } else if (index == 2) {
                    mConfig.capture.led_close = "1";
                }

            }
        });

    }


    /**
     * Sets mDeviceInManualMode from the mode in mConfig, where only mode 5 counts as manual. It
     * runs from onCreate, after the config is fetched and after a successful save, so the flag
     * reflects the mode the device last reported, not the one just chosen in the menu. A missing or non-numeric
     * IrcutMode leaves the flag at its previous value.
     */
    void test_and_set_ircut_mode() {
        try {
            int mode = Integer.parseInt(mConfig.capture.IrcutMode);
            if (5 == mode) {
                mDeviceInManualMode = true;
            } else {
                mDeviceInManualMode = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the whole screen from mConfig.capture; called after the 501 reply, after a work-mode
     * pick and from the more-settings button. The outer catch swallows every failure, so a null
     * mConfig or a missing field stops the redraw partway and leaves the remaining widgets as they
     * were.
     */
    void loadConfigToUi() {
        try {
            NetSDK_Media_Video_Config.Capture config = mConfig.capture;

            // Stays 0 if IrcutMode is not a number. It is clamped to 0 to 5 because it indexes
            // mWorkModeList, so a device in mode "6" shows the first (auto) label in the selector
            // while work_mode below still sees 6.
            int ircutMode = 0;
            try {
                ircutMode = Integer.parseInt(config.IrcutMode);

                if (ircutMode < 0 || ircutMode >= mWorkModeList.size()) {
                    ircutMode = 0;
                }
                // Any parse failure in this inner block skips the remaining slider updates but not
                // the layout code after it.
                sb_keep_color_on.setChecked(!config.IrcutKeepColor.equals("0"));

                // progressOpen comes from led_brightness_value and progressClose from
                // IrcutOpenLedDelay; both feed the sliders below.
                int progressOpen = Integer.parseInt(config.led_brightness_value);
                int progressClose = Integer.parseInt(config.IrcutOpenLedDelay);
                // The +1 offset matches the env bar listener's -1, so stored "4" shows 5.
                // setProgress also fires that listener, which writes the same value back.
                env_bright_seek_bar.setProgress(progressClose + 1);
                tvEnvBrightSeekBarValue.setText((progressClose + 1) + "");
                // Only led_new devices read led_open and led_close; values other than 1, 2 or 3
                // leave the current segment selection.
                if (!TextUtils.isEmpty(mDevice.allCaps) && mDevice.allCaps.contains("led_new")) {
                    int led_open = Integer.parseInt(config.led_open);
                    int led_close = Integer.parseInt(config.led_close);
                    if (led_open == 3)
                        ir_open_light_control.setSelectedIndex(0);
                    else if (led_open == 2)
                        ir_open_light_control.setSelectedIndex(1);
                    else if (led_open == 1)
                        ir_open_light_control.setSelectedIndex(2);

                    if (led_close == 3)
                        ir_close_light_control.setSelectedIndex(0);
                    else if (led_close == 2)
                        ir_close_light_control.setSelectedIndex(1);
                    else if (led_close == 1)
                        ir_close_light_control.setSelectedIndex(2);
                }

                Log.d(TAG, "loadConfigToUi: ------" + config.light_off_sensitivity);
                // setProgress fires the bar's listener, which writes the same number back into
                // light_off_sensitivity.
                int closeSense = Integer.parseInt(config.light_off_sensitivity);
                close_light_sense_seek_bar.setProgress(closeSense);
                tvCloseLightSenseSeekBarValue.setText(closeSense + "");

                // Round trip: stored 70 sets progress 30, and the listener writes 100 - 30 = "70"
                // back. Stored 100 sets progress 0, which writes "100".
                le_led_brightness_value_seek_bar.setProgress(100 - progressOpen);
                tvLedBrightnessValue.setText((100 - progressOpen) + "");

                // Runs after the brightness bar and writes progressOpen back into
                // led_brightness_value unchanged, so the loaded value is kept.
                ircut_openled_delay_seek_bar.setProgress(progressOpen);
                tvOpenledDelay.setText(progressOpen + "");


            } catch (Exception e) {
                e.printStackTrace();
            }


            // Uses the clamped mode, so this cannot go out of range.
            le_work_mode_select.setContent(mWorkModeList.get(ircutMode));


            // The manual day/night buttons appear only when the selector shows mode 5 and the
            // device has reported that it is in manual mode.
            if (ircutMode == 5 && mDeviceInManualMode) {
                ircut_manual_ctrl_layout.setVisibility(View.VISIBLE);
            } else {
                ircut_manual_ctrl_layout.setVisibility(View.GONE);
            }


            // Only one row is made visible here and neither is hidden, so a row shown earlier
            // stays shown.
            if (mIsLowPowerSupport) {
                le_led_brightness_value.setVisibility(View.VISIBLE);
            } else {
                le_led_brightness_developer_model.setVisibility(View.VISIBLE);
            }


            // The sensitivity editor belongs to auto mode 0 only.
            if (ircutMode == 0) {
                ircut_sensitivity_layout.setVisibility(View.VISIBLE);
            } else {
                ircut_sensitivity_layout.setVisibility(View.GONE);
            }
            le_ircut_sensitivity_editor.setContent(config.IrcutSensitivity);

            // Parsed again without clamping so modes 6 and 7 keep their own branches. A
            // non-numeric value throws to the outer catch and skips everything after this.
            int work_mode = Integer.parseInt(config.IrcutMode);
            // The light panel starts visible; modes 2 to 5 hide it in the final branch.
            ll_light.setVisibility(View.VISIBLE);
            if (work_mode == 0) {
                iv_auto.setBackgroundResource(R.drawable.lamplight_select);
                iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);
                open_light_edit.setEnabled(false);
                close_light_edit.setEnabled(false);
                // Same led_new split as the auto row's click handler: older devices get the
                // separate open and close rows, led_new devices the combined auto panel.
                if (TextUtils.isEmpty(mDevice.allCaps) || !mDevice.allCaps.contains("led_new")) {
                    ll_open_light.setVisibility(View.VISIBLE);
                    ll_close_light.setVisibility(View.VISIBLE);
                    ll_auto_open_close.setVisibility(View.GONE);
                } else {
                    ll_auto_open_close.setVisibility(View.VISIBLE);
                    ll_open_light.setVisibility(View.GONE);
                    ll_close_light.setVisibility(View.GONE);
                }
                ll_timing_open_close.setVisibility(View.GONE);
            } else if (work_mode == 1) {
                iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_timing.setBackgroundResource(R.drawable.lamplight_select);
                iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);
                open_light_edit.setEnabled(true);
                close_light_edit.setEnabled(true);
                ll_auto_open_close.setVisibility(View.GONE);
                ll_open_light.setVisibility(View.GONE);
                ll_close_light.setVisibility(View.GONE);
                ll_timing_open_close.setVisibility(View.VISIBLE);
            } else if (work_mode == 6) {
                iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_normally_open.setBackgroundResource(R.drawable.lamplight_select);
                iv_normally_close.setBackgroundResource(R.drawable.lamplight_not_select);
                open_light_edit.setEnabled(false);
                close_light_edit.setEnabled(false);
                ll_timing_open_close.setVisibility(View.GONE);
            } else if (work_mode == 7) {
                iv_auto.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_timing.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_normally_open.setBackgroundResource(R.drawable.lamplight_not_select);
                iv_normally_close.setBackgroundResource(R.drawable.lamplight_select);
                open_light_edit.setEnabled(false);
                close_light_edit.setEnabled(false);
                ll_timing_open_close.setVisibility(View.GONE);
            } else {
                ll_light.setVisibility(View.GONE);
            }

            // The night start and end rows belong to timing mode 1 only.
            if (ircutMode == 1) {
                ircut_day_night_time_layout.setVisibility(View.VISIBLE);
            } else {
                ircut_day_night_time_layout.setVisibility(View.GONE);
            }

            le_ircut_start_time.setContent(config.IrcutNightStartTime);
            le_ircut_end_time.setContent(config.IrcutNightEndTime);

            // Without LED control or LED delay support the LED section stays untouched
            if (!mIsLedLightCtrlSupport && !mIsLedDelaySupport) {
                return;
            }

            // On an LED-control device the type icons are set from the device's LED flags, with
            // double light checked first, then IR only, then white only.
            if (mIsLedLightCtrlSupport) {
                int LedMode = 0;
                int LedOptMode = 0;

                try {

                    // If led_mode fails to parse both values stay 0; if only ispadvmode fails,
                    // LedMode keeps its parsed value.
                    LedMode = Integer.parseInt(config.led_mode);
                    LedOptMode = Integer.parseInt(config.ispadvmode);
                    // Keeps the index inside the nine-entry option list, e.g. "12" shows entry 0.
                    if (LedOptMode < 0 || LedOptMode >= mLedOptionModeList.size()) {
                        LedOptMode = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A double-light device highlights whichever type the config reports; the icons
                // start from their layout backgrounds, so only the matching one is changed here.
                if (mIsDoubleLed) {
                    if (LedMode == 2) {
                        iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_select);
                    } else if (LedMode == 1) {
                        iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                    } else if (LedMode == 0) {
                        iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                    }
                    capture_led.led_mode = String.valueOf(2);
                } else if (mIsIrLed) {
                    iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                    rl_intelligent_double_light.setClickable(false);
                    rl_white_light_mode.setClickable(false);
                    iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_cannot_select);
                    iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_cannot_select);
                    capture_led.led_mode = String.valueOf(0);
                } else if (mIsWhiteLed) {
                    iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                    rl_intelligent_double_light.setClickable(false);
                    rl_infrared_mode.setClickable(false);
                    iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_cannot_select);
                    iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_cannot_select);
                    capture_led.led_mode = String.valueOf(1);
                } else {
                    if (LedMode == 2) {
                        iv_intelligent_double_light.setBackgroundResource(R.drawable.lamplight_select);
                    } else if (LedMode == 1) {
                        iv_white_light_mode.setBackgroundResource(R.drawable.lamplight_select);
                    } else if (LedMode == 0) {
                        iv_infrared_mode.setBackgroundResource(R.drawable.lamplight_select);
                    }
                }
                le_ircut_led_option.setContent(mLedOptionModeList.get(LedOptMode));
            }

            try {
                // The LED mode row is tied to the LED-control capability alone.
                if (mIsLedLightCtrlSupport) {
                    ircut_led_mode_layout.setVisibility(View.VISIBLE);
                } else {
                    ircut_led_mode_layout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregisters from EventBus, stops any pending save timeout and removes the fetch timeout, so
     * none of them can act on a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (timeoutChecker != null) {
            timeoutChecker.stop();
            timeoutChecker = null;
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ircut_day_switch:
                // Builds the IR-cut control XML for day mode and sends it as command 1046; the
                // reply raises a toast in Event.
                String dstring = new NetSDK_IRCut_Ctrl().makeCtrlReqXml("DayMode");
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(mDevice, 1046, dstring);
                break;
            case R.id.btn_ircut_night_switch:
                String nstring = new NetSDK_IRCut_Ctrl().makeCtrlReqXml("NightMode");
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(mDevice, 1046, nstring);
                break;
            // Hides the button for good and redraws with mIsAdvanceVisible set.
            case R.id.btn_more_settings:
                mIsAdvanceVisible = true;
                btn_more_settings.setVisibility(View.GONE);
                loadConfigToUi();
                break;
            // Does nothing until the config has been fetched.
            case R.id.btn_save:
                if (mConfig == null) {
                    break;
                }
                // Stops the previous checker first so only one save timeout is pending.
                if (timeoutChecker != null) {
                    timeoutChecker.stop();
                }
                // If the 524 reply does not come in time, the spinner and button text are reset
                // and a dialog is shown whose button closes the screen.
                timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
                    @Override
                    public void onTimeOut(Object arg) {
                        wait_spin_view.hide();
                        btn_save.setText(R.string.save);
                        TipDialogs.showNormalInfoDialog(IRCutSettingIPCActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                IRCutSettingIPCActivity.this.finish();
                            }
                        });
                    }
                });
                // 6000 ms, shorter than the 10-second fetch timeout.
                timeoutChecker.start(6000L);

                wait_spin_view.show();
                btn_save.setText(R.string.tip_waitting);
                // The header flag is set on mConfig before it is serialised for the log and for
                // the request.
                mConfig.addHead(false);
                Log.d(TAG, "onClick: ====" + mConfig.getCaptureXMLString());


                // Sends only the capture part as command 524; the result comes back through Event.
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(mDevice, 524,
                        mConfig.getCaptureXMLString());
                break;
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Delivered on the main thread, so the view updates here run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Only type 12289 carries a LanSettingExchangeResult; other message types are ignored.
        if (msg._msg_type == 12289) {
            EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            if (result.cmd == 501) {
                // Replaces mConfig with the parsed reply; every listener writes into this new
                // object from now on.
                mConfig = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                Log.d(TAG, "loadConfigToUi: ---1111---" + result.response);
                // These two fields are not set by loadConfigToUi, so they are filled here once
                // from the reply.
                open_light_edit.setText(mConfig.capture.IrcutNightStartTime);
                close_light_edit.setText(mConfig.capture.IrcutNightEndTime);

                // Aliases the LED-type clicks to this capture object.
                capture_led = mConfig.capture;
                // The flag must be set before loadConfigToUi, whose manual-button check reads it.
                test_and_set_ircut_mode();
                loadConfigToUi();
                wait_spin_view.hide();
                // Cancels the 10-second fetch timeout now that the config has arrived.
                mHandler.removeCallbacksAndMessages(null);
            } else if (result.cmd == 524) {
                // Relies on the checker that the save click created before sending 524.
                timeoutChecker.stop();
                wait_spin_view.hide();
                btn_save.setText(R.string.save);
                // A reply whose header flag is not 0 is the device refusing the save: the screen
                // stays open and the current config is kept.
                if (result.flag != 0) {
                    TipDialogs.showNormalInfoDialog(IRCutSettingIPCActivity.this, getString(R.string.error), getString(R.string.setting_change_fail));
                    return;
                }
                // The device accepted the save, so the manual flag now follows the saved mode; a
                // menu pick of 5 shows the manual buttons only from this point.
                test_and_set_ircut_mode();
                // The shared controller keeps a config rebuilt from mConfig's XML, so it reflects
                // what was just saved.
                CurrentCtrl.getInstance().getCurrentCtrl().m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(mConfig.toXMLString());
                // On success the screen closes once the user dismisses the dialog.
                TipDialogs.showNormalInfoDialog(IRCutSettingIPCActivity.this, getString(R.string.tip), getString(R.string.ptz_preset_set_success), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        IRCutSettingIPCActivity.this.finish();
                    }
                });

            } else if (result.cmd == 1046) {
                Toast.makeText(this, R.string.tip_set_success, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRootClick(View v) {

    }
}
