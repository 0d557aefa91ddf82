/*
 * Reads a device's current Wi-Fi configuration, asks the device to scan for nearby access points,
 * lists them by signal strength, and sends the user's chosen network and password back to the
 * device. Every request picks its transport by devType. Type 1 goes through a PanelDevice with
 * direct callbacks and panel event subscriptions. Other types go through LanSettingCtrl or
 * DataChannelEx, and their replies come back as EventBus messages handled in Event(). The loaded
 * config in mWifiConfig is shared state, so it must arrive before setWifiConfig edits it. A
 * 20-second timeout dialog runs until the first scan result cancels it.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.wifi_set;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityWifiSetting1Binding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.WifiInfo;
import com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.wifi_set.bean.CwWifiListEvent;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.blankj.utilcode.util.ActivityUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;
import com.kongzue.dialog.v3.MessageDialog;

import com.quarotec.androidp2pclientwithlt.utils.BytesHexStrTranslate;
import ipc.android.sdk.com.NetSDK_Wifi_Config;

import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Runs the load config, scan, choose network and apply sequence on the main thread, using the view
 * binding and the view model type that BaseActivity supplies.
 */
public class WifiSettingActivity extends BaseActivity<ActivityWifiSetting1Binding, WifiSettingViewModel> {
    public static final String TAG = "WifiSettingActivity";
    /**
     * Extra key shared by startActivity and initData for passing the device uid.
     */
    private static final String intent_key_device_uid = "intent_key_device_uid";
    /**
     * Parallel to wifiSsidList: each displayed entry's SSID is also stored there, so reFreshUi can
     * drop duplicate SSIDs with a simple contains check.
     */
    private final List<WifiInfo> wifilist = new ArrayList<>();
    private final List<String> wifiSsidList = new ArrayList<>();
    private String uid;
    private NetSDK_Wifi_Config mWifiConfig;
    private LanSettingCtrl mSettingCtrl;
    private Observer<EventMsg.LanSettingExchangeResult> currentActiveObserver;
    /**
     * Starts empty, so no row is marked as current until a configuration reply sets it to the
     * device's ESSID.
     */
    private String mCurrWifiSSID = "";
    /**
     * Lets only the first set-success or set-fail event show a dialog; once cleared, later 12306
     * or 12294 messages are ignored.
     */
    private boolean toastRemind = true;
    /**
     * Both handlers post to the main looper so their runnables can touch views; onDestroy clears
     * both.
     */
    Handler timeoutHandler = new Handler(Looper.getMainLooper());
    Runnable timeoutRunnable = null;
    Handler postDelayedHandler = new Handler(Looper.getMainLooper());
    private DeviceManager.Device mCommonDevice;
    private PanelDevice panelDevice;
    private DeviceManager.Device device;

    /**
     * The uid travels as an intent extra and is read back in initData to look up the device.
     */
    public static void startActivity(Context context, String deviceUid) {
        Intent intent = new Intent(context, WifiSettingActivity.class);
        intent.putExtra(intent_key_device_uid, deviceUid);
        context.startActivity(intent);
    }

    @Override
    protected Class<WifiSettingViewModel> getViewModel() {
        return WifiSettingViewModel.class;
    }

    @Override
    protected void initData() {
        // Registration must come before any request is sent, because non-panel replies arrive only
        // as EventBus messages; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mViewBinding.toolbarTitle.setText(getString(R.string.wifi_configuration));
        uid = getIntent().getStringExtra(intent_key_device_uid);
        // Every later request reads channelNumber and devType from this device record.
        mCommonDevice = DeviceManager.getInstance().findDeviceFromUid(uid);


        // A type-1 device needs its PanelDevice initialised before any request; loading starts
        // only from a successful init callback, while a failed init shows a toast and closes the
        // screen.
        if (mCommonDevice.devType == 1) {
            panelDevice = new PanelDevice(mCommonDevice.uid);
            panelDevice.init(getApplicationContext(), (success, result) -> {
                if (success) {
                    loadData();
                } else {
                    Toast.makeText(getApplicationContext(), "数据异常！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            loadData();
        }

    }


    @Override
    protected void initListener() {
        mViewBinding.mainToolbarIvLeft.setOnClickListener(v -> finish());
        mViewBinding.ptrFrameLayout.setColorSchemeResources(R.color.blue_0);
        mViewBinding.ptrFrameLayout.setEnabled(true);
        // A pull-to-refresh re-reads the current config, which in turn triggers a new scan; it
        // does not re-arm the 20-second timeout.
        mViewBinding.ptrFrameLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mViewBinding.ptrFrameLayout.setRefreshing(true);
                mViewBinding.idWifiListContainer.setEnabled(true);
                loadCurrentWifiInfo();
            }
        });

        // The timeout body posts itself to the UI thread so that the dialog is always shown there.
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                WifiSettingActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageDialog.show(WifiSettingActivity.this, getString(R.string.tip), "获取Wifi配置超时，请下拉刷新重试！", getString(R.string.ok))
                                .setOnOkButtonClickListener((baseDialog, v) -> {
                                    baseDialog.doDismiss();
                                    return false;
                                });

                    }
                });

            }
        };
        // Armed once here; it is cancelled either when a 1050 scan list arrives in Event or right
        // after the panel subscription is made in subEventWifiInfo.
        if (timeoutHandler != null) {
            timeoutHandler.postDelayed(timeoutRunnable, 20000);
        }
    }

    private void loadData() {
        // loadData is also reached from the PanelDevice init callback, so the spinner call is
        // posted to the UI thread.
        runOnUiThread(() -> mViewBinding.waitSpinView.show());
        loadCurrentWifiInfo();
    }

    /**
     * Sends command 1050 as a SYSTEM_CONTROL_MESSAGE with an empty body to ask the device for a
     * scan of nearby access points.
     */
    private void loadApWifiInfo() {
        String reqXml = "";
        String messages = PrivateProtocolUtil2.generateAJNormalConfigString(mCommonDevice.channelNumber, "SYSTEM_CONTROL_MESSAGE",
                1050, reqXml);
        LogUtils.dTag(TAG, "messages loadApWifiInfo:" + messages);
        // For non-panel devices the DataChannelEx callback is empty; the scan list instead arrives
        // as an EventBus message of type 12289 with cmd 1050.
        if (mCommonDevice.devType == 1) {
            PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), reqXml, panelDevice, messages.getBytes(), 1050, (success, response) -> {
                runOnUiThread(() -> mViewBinding.ptrFrameLayout.setRefreshing(false));
                // The scan result arrives through the "WifiList" events subscribed in subEventWifiInfo.
                if (success && response != null) {
                    LogUtils.dTag(TAG, "loadApWifiInfo resp:" + response);
                }
            });
        } else {
            DataChannelEx dataChannel = new DataChannelEx(mCommonDevice);
            dataChannel.sendXmlCmd(messages, true, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean success, String s) {

                }
            });
        }
    }


    /**
     * 一般消息回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        EventMsg.LanSettingExchangeResult ret;
        // Message types identify the reply: 306 is a config read, 326 is a config write, 12289
        // carries a remote command response selected by ret.cmd, and 12306 and 12294 report
        // whether a Wi-Fi set succeeded or failed.
        switch (msg._msg_type) {

            //获取Wifi配置
            case 306:
                // The raw XML reply is parsed into a fresh NetSDK_Wifi_Config, which replaces any
                // previously loaded config.
                ret = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                mWifiConfig = (NetSDK_Wifi_Config) new NetSDK_Wifi_Config().fromXML(ret.response);
                mCurrWifiSSID = mWifiConfig.ESSID;
                // Subscribing and scanning are posted together so that both run on the UI thread
                // after the config is stored.
                runOnUiThread(() -> {
                    subEventWifiInfo();
                    loadApWifiInfo();
                });
                break;

            //设置Wifi配置
            case 326:
                // After a write the device network is restarted 500 ms later with command 1027.
                mViewBinding.waitSpinView.hide();
                mViewBinding.waitSpinView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restartDeviceNetwork();
                    }
                }, 500);
                break;

            //远程搜索Wifi
            case 12289:
                ret = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                // cmd 1050 carries a scan result in XML; cmd 306 carries the current config and is
                // followed by a scan request.
                if (ret.cmd == 1050) {
                    List<WifiAp> list = parseWifiList(ret.response);
                    CwWifiListEvent event = new CwWifiListEvent();
                    event.Channel = mCommonDevice.channelNumber;
                    event.WifiList = new ArrayList<>();
                    // The XML access points are converted into the same CwWifiListEvent shape that
                    // panel devices deliver, so that reFreshUi handles both transports.
                    for (int index = 0; index < list.size(); index++) {
                        WifiAp ap = list.get(index);
                        CwWifiListEvent.WifiItem item = new CwWifiListEvent.WifiItem();
                        item.WifiSsid = ap.ssid;
                        // Signal levels are reported as negative numbers. For example, -65 becomes
                        // 65, which reFreshUi treats as quality and which falls in the "> 40" band
                        // (wifi_sig2).
                        item.WifiSignal = Math.abs(ap.signalLevel);
                        event.WifiList.add(item);
                    }
                    // Runs on the main thread (ThreadMode.MAIN), so the refresh indicator can be
                    // stopped directly, and the timeout dialog is cancelled once a list arrives.
                    reFreshUi(this, event);
                    mViewBinding.ptrFrameLayout.setRefreshing(false);
                    if (timeoutHandler != null && timeoutRunnable != null) {
                        timeoutHandler.removeCallbacks(timeoutRunnable);
                    }
                } else if (ret.cmd == 306) {
                    // mSettingCtrl is assigned in loadCurrentWifiInfo's non-panel branch, which is
                    // the branch that produces this reply.
                    mWifiConfig = (NetSDK_Wifi_Config) new NetSDK_Wifi_Config().fromXML(ret.response);
                    mCurrWifiSSID = mWifiConfig.ESSID;
                    // The scan request is sent 1.5 s after the config reply; onDestroy cancels it
                    // if the screen closes first.
                    postDelayedHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSettingCtrl.P2PSystemControl(mCommonDevice, 1050, null);
                        }
                    }, 1500);
                }
                break;

            //更改远程Wifi设备的Wifi配置
            case 12306:
                // Shows the success dialog only once. It also restarts the device network after
                // 500 ms, and confirming the dialog opens HomeActivity and closes this screen.
                Log.d(TAG, "Wifi set success!!");
                mViewBinding.waitSpinView.hide();
                if (toastRemind) {
                    mViewBinding.waitSpinView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartDeviceNetwork();
                        }
                    }, 500);
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_wifi_set_config_success), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityUtils.startActivity(HomeActivity.class);
                            finish();
                        }
                    });
                    toastRemind = false;
                }
                break;
            case 12294:
                Log.d(TAG, "Wifi set fail!!");
                // On failure the first event hides the spinner and shows a dialog that closes the
                // screen; later failure events are ignored.
                if (toastRemind) {
                    mViewBinding.waitSpinView.hide();
                    TipDialogs.showNormalInfoDialog(this, getString(R.string.tip), getString(R.string.tip_wifi_set_fail), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                    toastRemind = false;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends command 306 as SYSTEM_CONFIG_GET_MESSAGE. Panel devices get the parsed config object
     * straight in the callback; other devices get the XML later through Event.
     */
    private void loadCurrentWifiInfo() {
        String reqXml = "";
        String messages = PrivateProtocolUtil2.generateAJNormalConfigString(mCommonDevice.channelNumber, "SYSTEM_CONFIG_GET_MESSAGE", 306, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        // In this path the scan is requested before the event subscription is made, which is the
        // reverse of the order used in Event's case 306.
        if (mCommonDevice.devType == 1) {
            PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), reqXml, panelDevice, messages.getBytes(), 306, (success, response) -> {
                if (success && response != null) {
                    mWifiConfig = (NetSDK_Wifi_Config) response;
                    LogUtils.dTag(TAG, "==>" + mWifiConfig.ESSID);
                    mCurrWifiSSID = mWifiConfig.ESSID;
                    runOnUiThread(() -> {
                        loadApWifiInfo();
                        subEventWifiInfo();
                    });
                }
            });
        } else {
            Log.d(TAG, "onCreate: ---------"+mCommonDevice.devType+";==="+mCommonDevice.uid);
            // A new LanSettingCtrl is built on each load; it is also the controller that Event
            // later uses to request the 1050 scan.
            mSettingCtrl = new LanSettingCtrl(uid, mCommonDevice.channelNumber, "", "");
            mSettingCtrl.P2PGetDevConfig(mCommonDevice, 306, null);
        }
    }

    /**
     * Sends command 1027 as a SYSTEM_CONTROL_MESSAGE, built with PrivateProtocolUtil rather than
     * PrivateProtocolUtil2. For panel devices a successful reply shows a toast and closes the
     * screen.
     */
    private void restartDeviceNetwork() {
        String reqXml = "";
        LogUtils.dTag(TAG, "reqXml:");
        String messages = PrivateProtocolUtil.generateAJNormalConfigString(mCommonDevice.channelNumber, "SYSTEM_CONTROL_MESSAGE", 1027, reqXml);
        LogUtils.dTag(TAG, "messages:" + messages);
        if (mCommonDevice.devType == 1) {
            PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), reqXml, panelDevice, messages.getBytes(), 1027, (success, response) -> {
                if (success) {
                    Toast.makeText(this, getString(R.string.set_success), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        } else {
            DataChannelEx dataChannel = new DataChannelEx(mCommonDevice);
            dataChannel.sendXmlCmd(messages, true, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean success, String s) {

                }
            });
        }

    }


    /**
     * Only type-1 devices subscribe here. The spinner and timeout are stopped right after
     * subscribing, not when a list actually arrives.
     */
    private void subEventWifiInfo() {
        // The panel callback reaches the activity only through a weak reference and skips it once
        // it is finishing.
        WeakReference<WifiSettingActivity> weakReference = new WeakReference<>(this);
        if (mCommonDevice.devType == 1) {
            panelDevice.subAllEvents((source, event, message) -> {
                WifiSettingActivity activity = weakReference.get();
                // Only notifications whose event name ends in "events" and whose identifier is
                // "WifiList" are handled. Their "$.value" JSON is bound to CwWifiListEvent.
                if (activity != null && !activity.isFinishing() && event.endsWith("events")) {
                    Object resp =JSONPath.eval(message, "$.identifier");
                    if(resp.toString().equals("WifiList")){
                        Object params = JSONPath.eval(message, "$.value");
                        Log.d(TAG, "onNotify: "+params);
                        if (params == null) {
                            return;
                        }
                        CwWifiListEvent wifiListEvent = JSON.parseObject(params.toString(), CwWifiListEvent.class);
                        LogUtils.dTag(TAG, "wifiListEvent:" + wifiListEvent);
                        activity.reFreshUi(activity, wifiListEvent);
                    }

                }
            }, null);
            mViewBinding.ptrFrameLayout.setRefreshing(false);
            if (timeoutHandler != null && timeoutRunnable != null) {
                timeoutHandler.removeCallbacks(timeoutRunnable);
            }
        }

    }



    /**
     * Rebuilds the whole list view from one scan result. The spinner is hidden even when the event
     * is null, and in that case the list is left as it was.
     */
    private void reFreshUi(Activity activity, CwWifiListEvent wifiListEvent) {
        activity.runOnUiThread(() -> {

            mViewBinding.waitSpinView.hide();
            if (wifiListEvent == null) {
                return;
            }
            // Both lists are cleared so that a refresh replaces the previous scan instead of
            // appending to it.
            wifilist.clear();
            wifiSsidList.clear();
            for (CwWifiListEvent.WifiItem item : wifiListEvent.WifiList) {
                // Empty SSIDs are skipped, and when an SSID repeats only its first occurrence is
                // kept. For example, two "Home" entries with signals 50 and 80 keep the 50 entry,
                // whichever is stronger.
                if (!TextUtils.isEmpty(item.WifiSsid) && !wifiSsidList.contains(item.WifiSsid)) {
                    WifiInfo wifiInfo = new WifiInfo();
                    wifiInfo.ssid = item.WifiSsid;
                    // Every entry built here gets authMode WPA2, so each row opens the password
                    // dialog in checkThisWifi and lands in setWifiConfig's WPA branch.
                    wifiInfo.authMode = "WPA2";
                    wifiInfo.quality = item.WifiSignal;
                    wifilist.add(wifiInfo);
                    wifiSsidList.add(wifiInfo.ssid);
                }
            }
            // The comparator returns 1 when o1 is weaker, which sorts strongest first; qualities
            // 80, 50 and 90 end up ordered 90, 80, 50.
            Collections.sort(wifilist, (o1, o2) -> {
                int result;
                if (o1.quality < o2.quality) {
                    result = 1;
                } else if (o1.quality == o2.quality) {
                    result = 0;
                } else {
                    result = -1;
                }
                return result;
            });
            // Rows are added in sorted order, so a row's position equals its index in wifilist.
            mViewBinding.idWifiListContainer.removeAllViews();
            for (int i = 0; i < wifilist.size(); i++) {
                WifiInfo info = wifilist.get(i);
                int quality = 0;
                // Maps quality to an icon band: above 85 gives wifi_sig0, 66 to 85 gives sig1, 41
                // to 65 gives sig2, and 40 or below gives sig3. A quality of exactly 85 therefore
                // shows wifi_sig1.
                if (info.quality > 85) {
                    quality = R.drawable.wifi_sig0;
                } else if (info.quality > 65) {
                    quality = R.drawable.wifi_sig1;
                } else if (info.quality > 40) {
                    quality = R.drawable.wifi_sig2;
                } else {
                    quality = R.drawable.wifi_sig3;
                }

                Log.d(TAG, info.ssid + ":" + BytesHexStrTranslate.bytesToHexFun1(info.ssid.getBytes()));
                // The current network gets the check mark; any other non-OPEN network gets the
                // lock, and "empty" is used otherwise.
                int drawableId = R.drawable.empty;
                if (mCurrWifiSSID.equals(info.ssid)) {
                    drawableId = R.drawable.checked;
                } else if (!info.authMode.equals("OPEN")) {
                    drawableId = R.drawable.wifi_lock;
                }

                mViewBinding.idWifiListContainer.addView((new SettingsItem(this)).initMine(drawableId, info.ssid, "", true)
                        .setRootPaddingTopBottom(14, 14)
                        .setLeftIconSize(18, 18)
                        .setTextContentSize(16)
                        .setIvRightIcon(quality)
                        .setDividerBottomColor(R.color.splitter_line1)
                        .setOnRootClickListener(v -> {
                            // The row's tag is read back as its position in wifilist, the index i
                            // passed when the row was built.
                            int position = (int) v.getTag();
                            WifiInfo wifiInfo = wifilist.get(position);
                            checkThisWifi(wifiInfo);
                        }, i));
            }
            if (wifilist.size() > 0) {
                mViewBinding.emptyView.setVisibility(View.GONE);
            } else {
                mViewBinding.emptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Asks for confirmation, plus a password for secured networks, before handing the choice to
     * setWifiConfig with the spinner showing.
     */
    private void checkThisWifi(WifiInfo wifiInfo) {
        List<String> strings = new ArrayList<>();
        strings.add(".");
        String confirm = getString(R.string.tip_going_connect_to).concat(" " + wifiInfo.ssid + ", ");
        if (wifiInfo.authMode.equals("OPEN")) {
            com.quarotec.androidp2pclientwithlt.new_module.dialog.TipDialogs.showQuestionDialog(this, getString(R.string.tip), confirm + getString(R.string.tip_setwifi_confirm), getString(R.string.ok), (dialog, which) -> {
                dialog.dismiss();
                mViewBinding.waitSpinView.show();

                setWifiConfig("OPEN", wifiInfo.ssid, "");
            }, getString(R.string.cancel));
        } else {
            com.quarotec.androidp2pclientwithlt.new_module.dialog.TipDialogs.InputDialog.show(this, getString(R.string.tip),
                    confirm + getString(R.string.tip_input_wifi_password), getString(R.string.ok),
                    wifipwd -> {
                        // Empty passwords and passwords over 32 characters get a toast and return
                        // true; a 33-character entry therefore never reaches setWifiConfig.
                        if (wifipwd.length() > 32 || wifipwd.equals("")) {
                            Toast.makeText(WifiSettingActivity.this, getString(R.string.tip_wifi_password_not_empty), Toast.LENGTH_SHORT).show();
                            return true;
                        } else {
                            mViewBinding.waitSpinView.show();

                            setWifiConfig(wifiInfo.authMode, wifiInfo.ssid, wifipwd);
                        }
                        return false;

                    }, getString(R.string.cancel));
        }
    }

    /**
     * Edits the shared mWifiConfig in place, so it needs a config that was already loaded. Fields
     * changed here stay changed if the user picks another network later.
     */
    private boolean setWifiConfig(String authMode, String ssid, String pwd) {
        // Enables Wi-Fi with DHCP before the new SSID and the encryption settings are applied.
        mWifiConfig.Enable = "1";
        mWifiConfig.DHCP = "1";

        mWifiConfig.ESSID = ssid;

        // SHARED and WEPAUTO store the password as a WEP key, OPEN turns encryption off, and any
        // other mode stores it as a WPA key.
        if (authMode.equals("SHARED") || authMode.equals("WEPAUTO")) {
            mWifiConfig.encrypt.Enable = "1";
            mWifiConfig.encrypt.EncryptType = "wep";
            mWifiConfig.encrypt.wep.KeyValue = pwd;
        } else if (authMode.equals("OPEN")) {
            mWifiConfig.encrypt.Enable = "0";
        } else {
            mWifiConfig.encrypt.Enable = "1";
            mWifiConfig.encrypt.wpa.KeyValue = pwd;
        }

        mWifiConfig.addHead(false);
        String xml = mWifiConfig.toXMLString();
        // the request carries the Wi-Fi password, so only its size is logged
        LogUtils.dTag(TAG, "====reqXml length:" + xml.length());
        String messages = PrivateProtocolUtil2.generateAJNormalConfigString(mCommonDevice.channelNumber, "SYSTEM_CONFIG_SET_MESSAGE",
                326, xml);
        LogUtils.dTag(TAG, "messages length:" + messages.length());
        // For panel devices the reply is handled 3 s later on the root view. Failure shows a
        // dialog that closes the screen, and success shows a confirmation that closes it too.
        if (mCommonDevice.devType == 1) {
            PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, messages.getBytes(), 326, (success, response) -> mViewBinding.getRoot().postDelayed(() -> {
                mViewBinding.waitSpinView.hide();
                if (!success) {
                    TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.tip), getString(R.string.tip_wifi_set_fail), (dialog, which) -> finish());
                    return;
                }
                MessageDialog.show(WifiSettingActivity.this, getString(R.string.tip), "更换wifi成功", getString(R.string.ok))
                        .setOnOkButtonClickListener((baseDialog, v) -> {
                            baseDialog.doDismiss();
                            finish();
                            return false;
                        });
            }, 3000));
        } else {
            // For other devices the callback is empty; the outcome arrives through Event as
            // message 326, 12306 or 12294.
            DataChannelEx dataChannel = new DataChannelEx(mCommonDevice);
            dataChannel.sendXmlCmd(messages, true, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean success, String s) {

                }
            });
        }

        // The result is true on every path; success or failure is reported only through the
        // callbacks and events above.
        return true;

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing and releasing the panel device stop further list callbacks from reaching
        // this finished activity.
        EventBus.getDefault().unregister(this);
        if (panelDevice != null) {
            panelDevice.subAllEvents(null, null);
            Log.d(TAG, "onDestroy: ------------>");
            panelDevice.uninit();
        }
        // Clears the pending timeout dialog and the delayed 1.5 s scan request so they cannot fire
        // after destruction.
        if (timeoutHandler != null) {
            timeoutHandler.removeCallbacksAndMessages(null);
        }
        if (postDelayedHandler != null) {
            postDelayedHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_wifi_setting1;
    }

    /**
     * Expects a RESPONSE_PARAM root with WifiAp child elements, and reads each access point's
     * fields from that element's attributes. Null or blank input, a different root element, or no
     * WifiAp elements all give an empty list.
     */
    public static List<WifiAp> parseWifiList(String _cmdxml) {
        List<WifiAp> infoList = new ArrayList<>();
        if (_cmdxml == null || _cmdxml.trim().isEmpty()) {
            return infoList;
        }

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setIgnoringComments(true);
            factory.setCoalescing(true);
            // refuse DTDs and external entities where the parser supports it
            try {
                // setFeature throws when a parser does not support the feature, so each attempt is
                // wrapped and parsing goes on without it.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception ignored) {
            }
            try {
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }

            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(_cmdxml)));
            if (doc == null) return infoList;

            Element root = doc.getDocumentElement();
            if (root == null || !"RESPONSE_PARAM".equals(root.getNodeName())) {
                return infoList;
            }

            safeGetInt(root, "ApCount", 0);
            // getElementsByTagName matches WifiAp elements at any depth below the root, not only
            // direct children.
            NodeList nodeList = root.getElementsByTagName("WifiAp");
            if (nodeList == null || nodeList.getLength() == 0) return infoList;

            for (int i = 0; i < nodeList.getLength(); i++) {
                Node node = nodeList.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    WifiAp ap = new WifiAp();

                    // A missing attribute becomes an empty string, and a missing or non-numeric
                    // number becomes 0.
                    ap.ssid = safeGetString(element, "Ssid");
                    ap.wirelessMode = safeGetString(element, "WirelessMode");
                    ap.authMode = safeGetString(element, "AuthMode");
                    ap.encryptType = safeGetString(element, "EncryptType");
                    ap.quality = safeGetInt(element, "Quality", 0);
                    ap.signalLevel = safeGetInt(element, "SignalLevel", 0);
                    ap.noiseLevel = safeGetLong(element, "NoiseLevel", 0);

                    infoList.add(ap);
                }
            }
        } catch (Exception e) {
            // Parse failures are printed and whatever was collected is returned; a malformed
            // document therefore yields an empty list.
            e.printStackTrace();
        }
        return infoList;
    }


    /**
     * Returns an empty string, never null, when the element or name is null or the attribute is
     * absent.
     */
    private static String safeGetString(Element element, String attr) {
        if (element == null || attr == null) return "";
        if (!element.hasAttribute(attr)) return "";
        String value = element.getAttribute(attr);
        return value != null ? value : "";
    }

    /**
     * Non-numeric text falls back to the default: "-65" parses to -65, while "-65dBm" throws
     * NumberFormatException and returns defaultValue.
     */
    private static int safeGetInt(Element element, String attr, int defaultValue) {
        try {
            String str = safeGetString(element, attr);
            return str.isEmpty() ? defaultValue : Integer.parseInt(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Same fallback rules as safeGetInt, parsed as a long.
     */
    private static long safeGetLong(Element element, String attr, long defaultValue) {
        try {
            String str = safeGetString(element, attr);
            return str.isEmpty() ? defaultValue : Long.parseLong(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Holds one scanned access point exactly as its XML attributes gave it; signalLevel keeps its
     * sign here and is made positive only when converted for display.
     */
    public static class WifiAp {
        public String ssid;
        public String wirelessMode;
        public String authMode;
        public String encryptType;
        public int quality;
        public int signalLevel;
        public long noiseLevel;

        @Override
        public String toString() {
            return "WifiAp{" +
                    "ssid='" + ssid + '\'' +
                    ", wirelessMode='" + wirelessMode + '\'' +
                    ", authMode='" + authMode + '\'' +
                    ", encryptType='" + encryptType + '\'' +
                    ", quality=" + quality +
                    ", signalLevel=" + signalLevel +
                    ", noiseLevel=" + noiseLevel +
                    '}';
        }
    }
}
