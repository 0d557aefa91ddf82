/*
 * Shows a device's 4G network status and lets the user choose automatic or manual operator
 * selection, whether the operator is shown on screen, and which 4G card the device uses. onCreate
 * binds the views, registers with EventBus and calls getIntentData, which sends a status request
 * and reads the device's work4gcard property. Event receives the status reply, stores it in cfg
 * and fills the screen. The switches and operator rows then edit cfg in place. The save button
 * sends cfg's fields as G4Config XML under command 339, and Event closes the activity when a
 * result for that same command arrives. cfg stays null until the status reply is parsed, so every
 * editor checks it first.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.Switch4gTabsLayout;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import ipc.android.sdk.com.NetSDK_MobileNetStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for the mobile network settings of one device, identified by the UID extra; the EventBus
 * subscriber below receives the device replies.
 */
public class MobileNetInfoNewActivity extends SettingBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys set by the caller; getIntentData reads UID, CHANNEL, USERNAMEMOBILE,
     * PASSWORDMOBILE, WORK4GCARD and OSD_G4.
     */
    public final static String UID = "UID";
    public final static String CHANNEL = "CHANNEL";
    public final static String USERNAMEMOBILE = "USERNAMEMOBILE";
    public final static String PASSWORDMOBILE = "PASSWORDMOBILE";
    public final static String WORK4GCARDATTRIBUTES = "WORK4GCARDATTRIBUTES";
    public static final String WORK4GCARD = "WORK4GCARD";//是否支持设置是否使用4G卡
    public static final String OSD_G4 = "OSD_G4";
    private static final String TAG = "MobileNetInfoNewActivity";

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.btn_save_)
    Button btn_save_;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.ll_switch_card)
    LinearLayout ll_switch_card;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.ivCurrentStatus)
    ImageView ivCurrentStatus;
    @BindView(R.id.llCurrentInfo)
    LinearLayout llCurrentInfo;

    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.ivTelecom)
    ImageView ivTelecom;
    @BindView(R.id.rlTelecom1)
    RelativeLayout rlTelecom1;
    @BindView(R.id.ivMobile)
    ImageView ivMobile;
    @BindView(R.id.rlMobile1)
    RelativeLayout rlMobile1;

    @BindView(R.id.tvTelecomIccid)
    TextView tvTelecomIccid;
    @BindView(R.id.tvMoblieIccid)
    TextView tvMoblieIccid;
    @BindView(R.id.ivTelecomSignal)
    ImageView ivTelecomSignal;
    @BindView(R.id.ivMoblieSignal)
    ImageView ivMoblieSignal;
    @BindView(R.id.tvTelecomStatus)
    TextView tvTelecomStatus;
    @BindView(R.id.tvMobileStatus)
    TextView tvMobileStatus;

    @BindView(R.id.id_imsi)
    TextView id_imsi;
    @BindView(R.id.id_iccid)
    TextView id_iccid;
    @BindView(R.id.id_manufacturer)
    TextView id_manufacturer;
    @BindView(R.id.id_model)
    TextView id_model;
    @BindView(R.id.id_imei)
    TextView id_imei;
    @BindView(R.id.id_operator)
    TextView id_operator;
    @BindView(R.id.id_serv_status)
    TextView id_serv_status;
    @BindView(R.id.id_sim_status)
    TextView id_sim_status;
    @BindView(R.id.id_dial_status)
    TextView id_dial_status;
    @BindView(R.id.id_signal_level)
    TextView id_signal_level;
    @BindView(R.id.customCardTabLayout)
    Switch4gTabsLayout customCardTabLayout;
    @BindView(R.id.llShowOperator)
    LinearLayout llShowOperator;
    @BindView(R.id.sbEnableShowOperator)
    SwitchButton sbEnableShowOperator;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    Typeface mIconfont;
    private String uid;
    private int mChannel;
    private boolean work4gCard;
    private int work4gCardAttributes;
    private boolean osdG4;
    private String deviceId;
    private DeviceManager.Device device;
    /**
     * Status and settings parsed from the device reply. It is null until Event handles that reply,
     * is changed in place by the switch and operator listeners, and is read by the save button.
     */
    private NetSDK_MobileNetStatus cfg;
    private LanSettingCtrl mSettingCtrl;
    private boolean mSwitchButtonFlag = false;
    /**
     * Set to 0 when the reply's CurOperator is "0" and to 1 otherwise; it stays -1 if no reply has
     * been handled.
     */
    private int mSimType = -1;
    /**
     * True means the next tap on ivCurrentStatus expands the details panel; it starts true because
     * onCreate collapses the panel.
     */
    private boolean isDisplaySimInfo = true;
    /**
     * Hides the spinner and shows a failure dialog when its timeout fires; Event stops it once a
     * save result arrives.
     */
    private DialogTimeoutChecker timeoutChecker;
    private String openId;
    private String accessToken;
    /**
     * Builds the screen, wires every listener and starts the device queries through getIntentData;
     * the spinner shown here stays up until the status reply or an error hides it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_net_info_new);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // The subscriber is registered before getIntentData sends its request, so Event is already
        // in place when the reply arrives; onDestroy undoes this.
        EventBus.getDefault().register(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.moble_net);

        wait_spin_view.show();

        main_toolbar_iv_left.setOnClickListener(this);
        btn_save_.setOnClickListener(this);

        // The details panel starts collapsed with the down arrow, matching isDisplaySimInfo
        // starting as true.
        llCurrentInfo.setVisibility(View.GONE);
        ivCurrentStatus.setBackgroundResource(R.drawable.down_icon);

        // Must run before the two visibility checks below, because it sets work4gCard and osdG4
        // from the intent.
        getIntentData();

        if (!work4gCard) {
            ll_switch_card.setVisibility(View.GONE);
        }
        if (!osdG4) {
            llShowOperator.setVisibility(View.GONE);
        }
        CwPanelDeviceHelper helper=new CwPanelDeviceHelper(getApplicationContext(),uid);
        // The timeout callback hides the spinner and shows an error dialog whose button only
        // dismisses it.
        timeoutChecker = DialogTimeoutChecker.createChecker(MobileNetInfoNewActivity.this, wait_spin_view, aLong -> {
            wait_spin_view.hide();
            TipDialogs.showNormalInfoDialog(MobileNetInfoNewActivity.this, getString(R.string.error), getString(R.string.setting_change_fail),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
            });
        });

        // Tab 0 sends work4gcard value 0 and any other tab sends 1, straight through the helper;
        // the callbacks do nothing, so the result is not shown.
        customCardTabLayout.setTabSelect(position -> {
            if (position == 0) {
                helper.setWork4gCard(0, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object value) {

                    }
                });
            } else {
                helper.setWork4gCard(1, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, Object value) {

                    }
                });
            }
        });

        // Checked means the operator is shown, so UnShowOperator is stored inverted: checked gives
        // "0" and unchecked gives "1". Only cfg changes here, and the save button sends the value
        // only when osdG4 is set.
        sbEnableShowOperator.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (cfg == null) {
                Toast.makeText(MobileNetInfoNewActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                return;
            }

            if (isChecked) {
                cfg.UnShowOperator = "0";
            } else {
                cfg.UnShowOperator = "1";
            }
        });

        // Checked means automatic selection (Manual "0"): both operator rows are disabled, and the
        // lamp of the current operator is drawn as not selectable. Unchecked means manual (Manual
        // "1"): the rows are enabled, and the current operator is drawn as selected.
        switchButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (cfg == null) {
                Toast.makeText(MobileNetInfoNewActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                return;
            }
            if (isChecked) {
                rlTelecom1.setEnabled(false);
                rlMobile1.setEnabled(false);
                cfg.Manual = "0";
                // CurOperator "0" is the telecom card; any other value is treated as the mobile
                // card.
                if (cfg.CurOperator.equals("0")) {
                    ivTelecom.setBackgroundResource(R.drawable.lamplight_cannot_select);
                    ivMobile.setBackgroundResource(R.drawable.lamplight_not_select);
                } else {
                    ivMobile.setBackgroundResource(R.drawable.lamplight_cannot_select);
                    ivTelecom.setBackgroundResource(R.drawable.lamplight_not_select);
                }
            } else {
                rlTelecom1.setEnabled(true);
                rlMobile1.setEnabled(true);
                cfg.Manual = "1";
                if (cfg.CurOperator.equals("0")) {
                    ivTelecom.setBackgroundResource(R.drawable.lamplight_select);

                    ivMobile.setBackgroundResource(R.drawable.lamplight_not_select);
                } else {
                    ivMobile.setBackgroundResource(R.drawable.lamplight_select);
                    ivTelecom.setBackgroundResource(R.drawable.lamplight_not_select);
                }
            }
        });

        //运营商选择
        rlTelecom1.setOnClickListener(v -> {
            // The rows can be tapped only while they are enabled, which is manual mode. This one
            // picks the telecom card (CurOperator "0"), and the choice is sent only on save.
            if (cfg == null) {
                Toast.makeText(MobileNetInfoNewActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                return;
            }
            cfg.CurOperator = "0";
            ivTelecom.setBackgroundResource(R.drawable.lamplight_select);

            ivMobile.setBackgroundResource(R.drawable.lamplight_not_select);
        });

        // Picks the mobile card (CurOperator "1"), with the lamps swapped to match; like the
        // telecom row, it changes cfg only.
        rlMobile1.setOnClickListener(v -> {
            if (cfg == null) {
                Toast.makeText(MobileNetInfoNewActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                return;
            }
            cfg.CurOperator = "1";
            ivTelecom.setBackgroundResource(R.drawable.lamplight_not_select);
            ivMobile.setBackgroundResource(R.drawable.lamplight_select);
        });

        // Each tap flips between showing the panel with the up arrow and hiding it with the down
        // arrow.
        ivCurrentStatus.setOnClickListener(v -> {
            if (isDisplaySimInfo == true) {
                ivCurrentStatus.setBackgroundResource(R.drawable.up_icon);
                llCurrentInfo.setVisibility(View.VISIBLE);
            } else {
                ivCurrentStatus.setBackgroundResource(R.drawable.down_icon);
                llCurrentInfo.setVisibility(View.GONE);
            }

            isDisplaySimInfo = !isDisplaySimInfo;
        });
    }

    /**
     * Reads the intent extras and login data, then sends two queries. The status request is
     * answered through Event, and the panel-property read sets the card tab directly.
     */
    private void getIntentData() {
        openId = GlobalData.openId;
        // When the global openId is empty, the value from the stored login info is used, if that
        // value is not empty.
        if (TextUtils.isEmpty(openId)) {
            PreferencesStore.LoginAiotInfo aiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if (!TextUtils.isEmpty(aiotInfo.aiotOpenId)) {
                openId = aiotInfo.aiotOpenId;
            }
        }
        accessToken = GlobalData.loginAccessToken;
        Intent intent = getIntent();
        uid = intent.getStringExtra(UID);
        mChannel = intent.getIntExtra(CHANNEL, -1);
        String username = intent.getStringExtra(USERNAMEMOBILE);
        String password = intent.getStringExtra(PASSWORDMOBILE);
        // Built as password, then "@", then username; for example, password "p" and username "u"
        // give "p@u".
        deviceId = password + "@" + username;
        work4gCard = intent.getBooleanExtra(WORK4GCARD, false);
        osdG4 = intent.getBooleanExtra(OSD_G4, false);
        // Without a UID the device stays null and is passed as null to the request below.
        if (uid != null) {
            device = DeviceManager.getInstance().findDeviceFromUid(uid);
        }
        // When the settings screen is not in LAN-device mode, a new LanSettingCtrl for this uid
        // and channel sends the ICCID/status request; otherwise the shared current control sends
        // it. Event matches the reply by CMD_GET_DEVICE_ICCID.
        if (!DeviceSettingsActivity.mLanDev) {
            mSettingCtrl = new LanSettingCtrl(uid, mChannel, "", "");
            mSettingCtrl.P2PSystemControl(device, PrivateProtocolUtil2.Define.CMD_GET_DEVICE_ICCID, "");
        } else {
            CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(device, PrivateProtocolUtil2.Define.CMD_GET_DEVICE_ICCID, "");
        }
        PanelDevice panelDevice = new PanelDevice(uid);
        // The callback reads $.data.work4gcard.value. A value of 0 selects tab 0, any other value
        // selects tab 1, and a missing value leaves the tab unchanged.
        panelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean success, Object value) {
                Object obj = JSONPath.eval(value, "$.data.work4gcard.value");
                if (obj != null) {
                    int work4gcard = (int) obj;
                    if (work4gcard == 0) {
                        customCardTabLayout.setCurrentIndex(0);
                    } else {
                        customCardTabLayout.setCurrentIndex(1);
                    }
                }
            }
        });
    }

    /**
     * Unregisters the subscriber added in onCreate, so no more replies reach this finished
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The back button closes the screen. Save sends cfg's Manual and CurOperator, plus
     * UnShowOperator when osdG4 is set, as device config 339, and waits for Event to confirm.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_save_:
                // Before the status reply arrives there is nothing to send, so only a failure
                // toast is shown.
                if (cfg == null) {
                    Toast.makeText(MobileNetInfoNewActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                    break;
                }
                btn_save_.setText(R.string.tip_waitting);
                cfg.addHead(false);
                wait_spin_view.show();
                // osdG4 decides which XML form is sent; only the OSD form carries UnShowOperator.
                if (osdG4) {
                    CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(device, 339, makeNetworkG4CfgXml1(cfg.Manual, cfg.CurOperator, cfg.UnShowOperator));
                } else {
                    CurrentCtrl.getInstance().getCurrentCtrl().P2PSetDevConfig(device, 339, makeNetworkG4CfgXml(cfg.Manual, cfg.CurOperator));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread and handles only message type 12289, whose body is cast to a
     * LanSettingExchangeResult. Any exception in the handling, such as a failed cast, a parse
     * failure or a missing field, hides the spinner and shows an error toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg._msg_type == 12289) {
            try {
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                if (result.cmd == PrivateProtocolUtil2.Define.CMD_GET_DEVICE_ICCID) {
                    NetSDK_MobileNetStatus mobileNetStatus = new NetSDK_MobileNetStatus();
                    // The reply's response text is parsed as XML into a new status object, which
                    // then replaces cfg.
                    NetSDK_MobileNetStatus cfg_ = (NetSDK_MobileNetStatus) mobileNetStatus.fromXML(result.response);

                    cfg = cfg_;

                    id_manufacturer.setText(cfg_.Manufacturer);
                    id_model.setText(cfg.Model);
                    if (cfg != null) {
                        // Mirrors the listener on this switch: the switch is checked when
                        // UnShowOperator is "0".
                        sbEnableShowOperator.setChecked(cfg.UnShowOperator.equals("0"));
                        // For example, "A,B" gives two entries. An empty list gives a single empty
                        // entry, so temp[0] always exists and only the second entry needs the
                        // length check.
                        String[] temp = cfg.IccidList.split(",");//IccidList 对应有两张卡 电信,移动
                        // The ICCID list is expected as two comma-separated entries, telecom first
                        // and mobile second. The telecom entry is cut to 19 characters and the
                        // mobile one to 20. A shorter entry is shown whole and a missing mobile
                        // entry as empty.
                        String temp1 = temp[0].substring(0, Math.min(19, temp[0].length()));//电信ICCID 取前19位
                        String temp2 = temp.length > 1 ? temp[1].substring(0, Math.min(20, temp[1].length())) : "";//移动ICCID 取前20位
                        tvTelecomIccid.setText(temp1);
                        tvMoblieIccid.setText(temp2);
                        // Manual "0" is automatic mode. The four branches set the row state,
                        // switch and lamps in the same way as the switch listener, then set
                        // mSimType and show the active card's details: 0 for CurOperator "0", 1
                        // otherwise.
                        if (cfg.Manual.equals("0")) {
                            rlTelecom1.setEnabled(false);
                            rlMobile1.setEnabled(false);
                            switchButton.setChecked(true);
                            if (cfg.CurOperator.equals("0")) {
                                ivTelecom.setBackgroundResource(R.drawable.lamplight_cannot_select);

                                ivMobile.setBackgroundResource(R.drawable.lamplight_not_select);
                                mSimType = 0;
                                disPlaySimInfo(cfg, 0, temp1, temp2);
                            } else {
                                ivMobile.setBackgroundResource(R.drawable.lamplight_cannot_select);
                                ivTelecom.setBackgroundResource(R.drawable.lamplight_not_select);
                                mSimType = 1;
                                disPlaySimInfo(cfg, 1, temp1, temp2);
                            }
                        } else {
                            rlTelecom1.setEnabled(true);
                            rlMobile1.setEnabled(true);
                            switchButton.setChecked(false);
                            if (cfg.CurOperator.equals("0")) {
                                ivTelecom.setBackgroundResource(R.drawable.lamplight_select);

                                ivMobile.setBackgroundResource(R.drawable.lamplight_not_select);
                                mSimType = 0;
                                disPlaySimInfo(cfg, 0, temp1, temp2);
                            } else {
                                ivMobile.setBackgroundResource(R.drawable.lamplight_select);
                                ivTelecom.setBackgroundResource(R.drawable.lamplight_not_select);
                                mSimType = 1;
                                disPlaySimInfo(cfg, 1, temp1, temp2);
                            }
                        }

                        id_imei.setText(cfg.IMEI);
                        id_operator.setText(cfg.Operator);
                        // Service states 0 to 4 map to strings; any other value is shown as its
                        // raw number.
                        switch (cfg.nSvrStatus) {
                            case 0:
                                id_serv_status.setText(getString(R.string.mbnet_serv_no));
                                break;
                            case 1:
                                id_serv_status.setText(getString(R.string.mbnet_serv_limited));
                                break;
                            case 2:
                                id_serv_status.setText(getString(R.string.mbnet_serv_available));
                                break;
                            case 3:
                                id_serv_status.setText(getString(R.string.mbnet_serv_limited_region));
                                break;
                            case 4:
                                id_serv_status.setText(getString(R.string.mbnet_serv_power_save));
                                break;
                            default:
                                id_serv_status.setText(String.valueOf(cfg.nSvrStatus));
                                break;
                        }
                        // Only a SIM status of exactly 1 counts as normal; every other value is
                        // shown as disabled.
                        if (cfg.nSimStatus != 1) {
                            id_sim_status.setText(getString(R.string.mbnet_sim_disable));
                        } else {
                            id_sim_status.setText(getString(R.string.mbnet_sim_normal));
                        }
                        // Dial states 0 and 1 map to strings; any other value is shown as its raw
                        // number.
                        switch (cfg.nDialStatus) {
                            case 0:
                                id_dial_status.setText(getString(R.string.mbnet_dial_no));
                                break;
                            case 1:
                                id_dial_status.setText(getString(R.string.mbnet_dialed));
                                break;
                            default:
                                id_dial_status.setText(String.valueOf(cfg.nDialStatus));
                                break;
                        }
                        id_signal_level.setText(String.valueOf(cfg.nSignalLevel));
                    }
                    // The spinner shown in onCreate is hidden once the status reply has been
                    // applied.
                    wait_spin_view.hide();
                } else if (result.cmd == 339) {
                    wait_spin_view.hide();
                    timeoutChecker.stop();
                    Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                wait_spin_view.hide();
                Toast.makeText(this, getString(R.string.error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示卡信息
     *
     * @param cfg         从设备收到的卡信息结构体
     * @param SimType     选择的哪种卡[0:电信，1:移动]
     * @param telecomIccid 电信ICCID
     * @param moblieIccid  移动ICCID
     */
    private void disPlaySimInfo(NetSDK_MobileNetStatus cfg, int SimType, String telecomIccid, String moblieIccid) {
        // SimType 0 shows the telecom ICCID and the first IMSI; any other SimType shows the mobile
        // ICCID and the second IMSI, or empty if there is only one. The active card gets the fixed
        // connected text and a signal icon, and the other card's signal icon is set to offline.
        if (SimType == 0) {
            id_iccid.setText(telecomIccid);
            String[] temp1 = cfg.ImsiList.split(",");
            id_imsi.setText(temp1[0]);
            tvTelecomStatus.setText("已连接");
            // Signal buckets: below 50 gives one bar, 50 to 64 two, 65 to 77 three, 78 to 88 four,
            // and 89 or more five. For example, a level of 70 fails the first two tests and passes
            // the third, so it gets three bars.
            if (cfg.nSignalLevel < 50) {
                ivTelecomSignal.setBackgroundResource(R.drawable.g4_online_one);

            } else if (cfg.nSignalLevel >= 50 && cfg.nSignalLevel < 65) {
                ivTelecomSignal.setBackgroundResource(R.drawable.g4_online_two);
            } else if (cfg.nSignalLevel >= 65 && cfg.nSignalLevel < 78) {
                ivTelecomSignal.setBackgroundResource(R.drawable.g4_online_three);
            } else if (cfg.nSignalLevel >= 78 && cfg.nSignalLevel < 89) {
                ivTelecomSignal.setBackgroundResource(R.drawable.g4_online_four);
            } else {
                ivTelecomSignal.setBackgroundResource(R.drawable.g4_online_five);
            }
            ivMoblieSignal.setBackgroundResource(R.drawable.g4_offline);
        } else {
            id_iccid.setText(moblieIccid);
            String[] temp1 = cfg.ImsiList.split(",");
            id_imsi.setText(temp1.length > 1 ? temp1[1] : "");
            tvMobileStatus.setText("已连接");
            // The same buckets as the telecom branch, applied to the mobile card's signal icon.
            if (cfg.nSignalLevel < 50) {
                ivMoblieSignal.setBackgroundResource(R.drawable.g4_online_one);

            } else if (cfg.nSignalLevel >= 50 && cfg.nSignalLevel < 65) {
                ivMoblieSignal.setBackgroundResource(R.drawable.g4_online_two);
            } else if (cfg.nSignalLevel >= 65 && cfg.nSignalLevel < 78) {
                ivMoblieSignal.setBackgroundResource(R.drawable.g4_online_three);
            } else if (cfg.nSignalLevel >= 78 && cfg.nSignalLevel < 89) {
                ivMoblieSignal.setBackgroundResource(R.drawable.g4_online_four);
            } else {
                ivMoblieSignal.setBackgroundResource(R.drawable.g4_online_five);
            }
            ivTelecomSignal.setBackgroundResource(R.drawable.g4_offline);
        }
    }

    /**
     * Builds the G4Config element with Manual and CurOperator as attributes, one per line. For
     * example, Manual "1" and CurOperator "0" give Manual="1" and CurOperator="0" inside a
     * self-closing G4Config tag.
     */
    private String makeNetworkG4CfgXml(String Manual, String CurOperator) {
        return "<G4Config\n" +
                "Manual=\"" + Manual + "\"\n" +
                "CurOperator=\"" + CurOperator + "\"\n" +
                "/>\n";
    }

    /**
     * Same form as makeNetworkG4CfgXml with a third attribute, UnShowOperator; onClick uses this
     * form only when osdG4 is set.
     */
    private String makeNetworkG4CfgXml1(String Manual, String CurOperator, String UnShowOperator) {
        return "<G4Config\n" +
                "Manual=\"" + Manual + "\"\n" +
                "CurOperator=\"" + CurOperator + "\"\n" +
                "UnShowOperator=\"" + UnShowOperator + "\"\n" +
                "/>\n";
    }
}
