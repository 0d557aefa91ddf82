/*
 * Shows one device's cellular modem status, and lets the user switch the active 4G card, show or
 * hide the operator name, and open a web traffic page for the SIM. onCreate binds the views and
 * calls getIntentData for device and login data. It then sends CMD_GET_DEVICE_ICCID through the
 * current controller. The reply comes back as an EventBus message, which Event handles on the main
 * thread: it parses the reply into cfg and fills the labels. The cfg field is shared state: the
 * operator switch edits it and sends it back as G4Config XML, and the save button reads the ICCID
 * label that Event filled.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.mobile_net_set;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.customView.Switch4gTabsLayout;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.quarotec.androidp2pclientwithlt.web_view.HelpPageWebViewActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_MobileNetStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MobileNetInfoActivity extends SettingBaseActivity implements View.OnClickListener {

    /**
     * Log tag; used only when logging the traffic page path.
     */
    private static final String TAG = "MobileNetInfoActivity";

    //传入参数
    public static final String UID = "UID";
    /**
     * Together with PASSWORDMOBILE, these extras are joined as password@username into deviceId in
     * getIntentData.
     */
    public static final String USERNAMEMOBILE = "USERNAMEMOBILE";
    public static final String PASSWORDMOBILE = "PASSWORDMOBILE";
    public static final String WORK4GCARD = "WORK4GCARD";
    public static final String WORK4GCARDATTRIBUTES = "WORK4GCARDATTRIBUTES";
    public static final String OSD_G4 = "OSD_G4";
    /**
     * When false, the operator row is hidden and the switch sends XML without the UnShowOperator
     * attribute.
     */
    private boolean osdG4;
    private String uid;
    private DeviceManager.Device device;
    /**
     * When false, the card switch row is hidden in onCreate.
     */
    private boolean work4gCard;
    private int work4gCardAttributes;

    //toolbar
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_save)
    StateButton btn_save;

    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    Typeface mIconfont;

    @BindView(R.id.id_manufacturer)
    TextView id_manufacturer; //制造商
    @BindView(R.id.id_model)
    TextView id_model; //型号
    @BindView(R.id.id_iccid)
    TextView id_iccid; //ICCID
    @BindView(R.id.id_imei)
    TextView id_imei; //IMEI
    @BindView(R.id.id_imsi)
    TextView id_imsi; //IMSI
    @BindView(R.id.id_operator)
    TextView id_operator; //运营商
    @BindView(R.id.id_serv_status)
    TextView id_serv_status; //服务状态
    @BindView(R.id.id_sim_status)
    TextView id_sim_status; //sim卡状态
    @BindView(R.id.id_dial_status)
    TextView id_dial_status; //拨号状态
    @BindView(R.id.id_signal_level)
    TextView id_signal_level; //信号质量
    @BindView(R.id.sbEnableShowOperator)
    SwitchButton sbEnableShowOperator;
    @BindView(R.id.llShowOperator)
    LinearLayout llShowOperator;


    /**
     * Stays null until the first ICCID reply is parsed in Event; while it is null, the operator
     * switch only shows a failure toast.
     */
    private NetSDK_MobileNetStatus cfg;

    /**
     * Built as password + "@" + username; a missing extra joins as the text "null", for example
     * "null@null".
     */
    private String deviceId;
    private String accessToken;
    /**
     * Taken from GlobalData, or from the stored login info when that value is empty; passed to the
     * traffic page URL.
     */
    private String openId;

    @BindView(R.id.customCardTabLayout)
    Switch4gTabsLayout customCardTabLayout;
    @BindView(R.id.ll_switch_card)
    LinearLayout ll_switch_card;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_net_info);

        ButterKnife.bind(this);

        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);

        // 设置状态栏文字为黑色
        StatusBarUtil.setLightMode(this);

        // Registered before the first request is sent, so the reply is not missed; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);//订阅事件

        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        //标题
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.moble_net);
        main_toolbar_iv_left.setOnClickListener(this);
        btn_save.setOnClickListener(this);

        // Must run before the visibility checks and the helper, because it sets work4gCard, osdG4,
        // uid and device.
        getIntentData();

        if (!work4gCard) {
            ll_switch_card.setVisibility(View.GONE);
        }

        if (!osdG4) {
            llShowOperator.setVisibility(View.GONE);
        }

        // Final because the tab listener below captures it; it is bound to the uid read from the
        // intent.
        final CwPanelDeviceHelper helper = new CwPanelDeviceHelper(getApplicationContext(), uid);

        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        //下拉刷新
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //更新数据
                CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(device, PrivateProtocolUtil2.Define.CMD_GET_DEVICE_ICCID, "");
                // Save stays disabled until Event gets a reply with a non-empty ICCID and enables
                // it again.
                btn_save.setEnabled(false);
            }
        });

        //初始化列表数据
        CurrentCtrl.getInstance().getCurrentCtrl().P2PSystemControl(device, PrivateProtocolUtil2.Define.CMD_GET_DEVICE_ICCID, "");
        // The spinner is cleared only in Event after a reply parses into a non-null cfg.
        ptr_frame_layout.setRefreshing(true);
        btn_save.setEnabled(false);


        // Tab 0 asks for card 0 and any other tab for card 1; the empty callbacks leave the
        // selected tab as it is whatever the outcome.
        customCardTabLayout.setTabSelect(new Switch4gTabsLayout.ITabSelect() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    helper.setWork4gCard(0, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {

                        }
                    });
                } else {
                    helper.setWork4gCard(1, new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Fills the fields from global login data and the intent extras, starts the card property
     * query, and installs the operator switch listener.
     */
    private void getIntentData() {
        this.openId = GlobalData.openId;
        // Falls back to the stored login openId only when the global one is empty; if both are
        // empty, openId stays empty.
        if (TextUtils.isEmpty(openId)) {
            PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if (!TextUtils.isEmpty(loginAiotInfo.aiotOpenId)) {
                openId = loginAiotInfo.aiotOpenId;
            }
        }
        this.accessToken = GlobalData.loginAccessToken;

        Intent intent = this.getIntent();
        this.uid = intent.getStringExtra(UID);
        String usernameMobile = intent.getStringExtra(USERNAMEMOBILE);
        String passwordMobile = intent.getStringExtra(PASSWORDMOBILE);
        this.deviceId = passwordMobile + "@" + usernameMobile;
        this.work4gCard = intent.getBooleanExtra(WORK4GCARD, false);
        this.osdG4 = intent.getBooleanExtra(OSD_G4, false);
        // Without a uid, device stays null and is passed as null to every controller call.
        if (null != uid) {
            device = DeviceManager.getInstance().findDeviceFromUid(uid);
        }

        // Reads the device's properties; the work4gcard value picks the tab: 0 selects tab 0, any
        // other number selects tab 1, and a missing path leaves the tab unchanged.
        PanelDevice panelDevice = new PanelDevice(uid);

        panelDevice.getProperties(new IPanelCallback() {
            @Override
            public void onComplete(boolean b, Object o) {
                Object value = JSONPath.eval(o, "$.data.work4gcard.value");
                if (value != null) {
                    Integer integer = (Integer) value;
                    if (integer == 0) {
                        customCardTabLayout.setCurrentIndex(0);
                    } else {
                        customCardTabLayout.setCurrentIndex(1);
                    }
                }
            }
        });

        // Checked means show the operator, stored as UnShowOperator "0"; unchecked stores "1".
        sbEnableShowOperator.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (cfg == null) {
                    Toast.makeText(MobileNetInfoActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                } else {
                    if (isChecked) {
                        cfg.UnShowOperator = "0";
                    } else {
                        cfg.UnShowOperator = "1";
                    }
                    cfg.addHead(false);
                    // osdG4 decides whether the UnShowOperator value goes into the XML; the other
                    // builder sends only Manual and CurOperator taken from cfg.
                    if (osdG4) {
                        CurrentCtrl.getInstance().getCurrentCtrl().
                                P2PSetDevConfig(device, 339,
                                        makeNetworkG4CfgXml1(cfg.Manual, cfg.CurOperator, cfg.UnShowOperator));
                    } else {
                        CurrentCtrl.getInstance().getCurrentCtrl().
                                P2PSetDevConfig(device, 339,
                                        makeNetworkG4CfgXml(cfg.Manual, cfg.CurOperator));
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so no events reach the finished activity.
        EventBus.getDefault().unregister(this);//解除订阅
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.btn_save:
                // Any exception while cutting the text or building the page is printed, and no
                // page is opened.
                try {
                    String iccid = id_iccid.getText().toString();
                    String substring;
                    // Same 19 or 20 character cut as in Event; the label already holds the cut
                    // value, so the second cut keeps it as is. A shorter text is kept whole.
                    if (RegexUtils.isMatch("^(8986)(03|11).*$",iccid)) {
                        // Math.min keeps substring in range; for example, a 12-character label is
                        // kept whole.
                        substring = iccid.substring(0, Math.min(19, iccid.length()));
                    }else{
                        substring = iccid.substring(0, Math.min(20, iccid.length()));
                    }
                    // The custom type flags choose which page opens; when no flag equals 1, the
                    // click does nothing.
                    if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO || 1 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                        String h5mall = "https://" + GlobalData.h5MallDomain;
                        // The query carries openId, the cut ICCID, the access token and deviceId
                        // as they are, without URL encoding.
                        String url = h5mall + "/h5mall/traffic4g/info?openId=" + openId + "&iccid=" + substring
                                + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + accessToken
                                + "&deviceId=" + deviceId + "&clientId=YOUR_CLIENT_ID";
                        // Logs only the page path, not the query with the token.
                        Log.d(TAG, "url:" + h5mall + "/h5mall/traffic4g/info");
                        Intent intent = new Intent(this, HelpPageWebViewActivity.class);
                        intent.putExtra("ARG_URL", url);
                        intent.putExtra("ARG_TITLE", "");
                        ActivityUtils.startActivity(intent);

                    } else if (1 == P2PDefines.APP_CUSTOM_TYPE_GW) {
                        // This variant passes only the cut ICCID; ARG_REFRESH is "-1" for the flow
                        // management page.
                        String url = "http://traffic.example/card/index.html?iccid=" + substring;
                        Intent intent1 = new Intent(this, FlowManageMentActivity.class);
                        intent1.putExtra("ARG_URL", url);
                        intent1.putExtra("ARG_REFRESH", "-1");
                        intent1.putExtra("ARG_TITLE", "");
                        ActivityUtils.startActivity(intent1);

                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
        }

    }

    /**
     * Runs on the main thread because it writes views; it handles the reply to the ICCID request
     * sent from onCreate and onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            // Only message type 12289 is handled; every other type is ignored.
            case 12289:
                try {
                    EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                    switch (result.cmd) {
                        case PrivateProtocolUtil2.Define.CMD_GET_DEVICE_ICCID:
                            // Parses the XML reply; if the result is null, the labels, the spinner
                            // and the save button are all left as they were.
                            cfg = (NetSDK_MobileNetStatus) new NetSDK_MobileNetStatus().fromXML(result.response);
                            if (cfg != null) {
                                // Checked when UnShowOperator is "0", matching the mapping the
                                // switch listener uses when writing.
                                sbEnableShowOperator.setChecked(cfg.UnShowOperator.equals("0"));
                                id_manufacturer.setText(cfg.Manufacturer);
                                id_model.setText(cfg.Model);
                                String iccid = cfg.ICCID;
                                String shortIccid;
                                // The cut keeps 19 characters when the ICCID begins with 8986
                                // followed by 03 or 11, otherwise 20; for example "898603" plus 16
                                // more characters shows its first 19. A shorter ICCID is shown
                                // whole.
                                if (RegexUtils.isMatch("^(8986)(03|11).*$",iccid)) {
                                    shortIccid = iccid.substring(0, Math.min(19, iccid.length()));
                                }else{
                                    shortIccid = iccid.substring(0, Math.min(20, iccid.length()));
                                }
                                id_iccid.setText(shortIccid);
                                id_imei.setText(cfg.IMEI);
                                id_imsi.setText(cfg.IMSI);
                                id_operator.setText(cfg.Operator);
                                // Service status codes 0 to 4 map to text; any other code is shown
                                // as its number.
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
                                        id_serv_status.setText(cfg.nSvrStatus + "");
                                }

                                // Only status 1 counts as a normal SIM; every other value reads as
                                // disabled.
                                if (cfg.nSimStatus != 1) {
                                    id_sim_status.setText(getString(R.string.mbnet_sim_disable));
                                } else {
                                    id_sim_status.setText(getString(R.string.mbnet_sim_normal));
                                }

                                // Dial status 0 reads as not dialed and 1 as dialed; other values
                                // are shown as numbers.
                                switch (cfg.nDialStatus) {
                                    case 0:
                                        id_dial_status.setText(getString(R.string.mbnet_dial_no));
                                        break;
                                    case 1:
                                        id_dial_status.setText(getString(R.string.mbnet_dialed));
                                        break;
                                    default:
                                        id_dial_status.setText(cfg.nDialStatus + "");
                                        break;
                                }

                                id_signal_level.setText(cfg.nSignalLevel + "");
                                ptr_frame_layout.setRefreshing(false);
                                // Save needs an ICCID, because the traffic page is looked up by
                                // it.
                                if (!TextUtils.isEmpty(cfg.ICCID)) {
                                    btn_save.setEnabled(true);
                                }
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * 生成4G配置xml
     *
     * @param enable Manual
     * @return xml
     */
    private String makeNetworkG4CfgXml(String enable, String SSIDStr) {
        // For example, enable "1" and SSIDStr "A" give <G4Config, then Manual="1", then
        // CurOperator="A" and />, each on its own line; the values are put in without escaping.
        return "<G4Config\n" +
                "Manual=" + "\"" + enable + "\"\n" +
                "CurOperator=" + "\"" + SSIDStr + "\"\n" +
                "/>\n";
    }

    /**
     * 生成4G配置xml，含运营商显示隐藏
     *
     * @param enable Manual
     * @return xml
     */
    private String makeNetworkG4CfgXml1(String enable, String SSIDStr, String UnShowOperator) {
        // Same layout as makeNetworkG4CfgXml, plus the UnShowOperator attribute; used when osdG4
        // is set.
        return "<G4Config\n" +
                "Manual=" + "\"" + enable + "\"\n" +
                "CurOperator=" + "\"" + SSIDStr + "\"\n" +
                "UnShowOperator=" + "\"" + UnShowOperator + "\"\n" +
                "/>\n";
    }
}
