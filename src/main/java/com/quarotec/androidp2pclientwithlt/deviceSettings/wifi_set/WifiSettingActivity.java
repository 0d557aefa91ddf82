/*
 * Lists the Wi-Fi networks a device reports and lets the user send one network's credentials to
 * it. onCreate resolves the device, makes a LanSettingCtrl current and asks for the network list.
 * Replies arrive as EventBus messages: 12293, and 12305 after a pull-to-refresh, rebuild the rows
 * through loadWifiList. 12306 and 12294 report the result of a write. Picking a row indexes back
 * into wifiList, calls setWifiConfig and starts a 6000 ms timeout. The timeout is stopped by a
 * result message, or shows an error dialog itself.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set;

import android.content.DialogInterface;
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

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DialogTimeoutChecker;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.WifiInfo;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.utils.BytesHexStrTranslate;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import ipc.android.sdk.com.NetSDK_Wifi_Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiSettingActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener{
    public static final String TAG = "WifiSettingActivity";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_CHANNEL = "ARG_CHANNEL";
    public static final String ARG_PLATFROM = "ARG_PLATFROM";
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    private String uid;
    private DeviceManager.Device device;
    @BindView(R.id.main_toolbar_iv_left)  Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)  Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title) TextView toolbar_title;
    @BindView(R.id.id_wifi_list_container)  LinearLayout wifi_list_container;
    @BindView(R.id.ptr_frame_layout)  SwipeRefreshLayout ptr_frame_layout;
    @BindView(R.id.wait_spin_view) LoadingSpinView wait_spin_view;
    @BindView(R.id.empty_view) RelativeLayout empty_view;
    @BindView(R.id.id_toolbar_normal)  RelativeLayout toolbar_normal;
    /**
     * The de-duplicated list the current rows were built from; each row's tag is an index into
     * this list, so it must not change between building rows and handling a click.
     */
    private List<WifiInfo> wifiList;
    private DeviceManager.Device mDevice;
    private int mChannel;
    private int mplatFrom;
    /**
     * Set by pull-to-refresh and cleared once a 12305 reply has rebuilt the list; a 12305 reply
     * without it leaves the rows as they are.
     */
    private boolean isGetAliWifiList;
    DialogTimeoutChecker timeoutChecker = null;
    Typeface mIconfont;
    /**
     * True between onStart and onStop; a success message that arrives while the screen is stopped
     * is ignored.
     */
    boolean isCanStartDialog = true;
    private static String intent_key_device;

    LanSettingCtrl mSettingCtrl;
    NetSDK_Wifi_Config mWifiConfig;
    int isLanDev = 0;
    private List<WifiInfo> mWifilist = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_setting);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(WifiSettingActivity.this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.wifi_configuration));
        main_toolbar_iv_left.setOnClickListener(this);

        Intent intent = getIntent();
        uid = intent.getStringExtra(ARG_SERIAL_ID);
        // Both channel and platform default to 1 when the caller omits them.
        mChannel = intent.getIntExtra(ARG_CHANNEL, 1);
        mplatFrom = intent.getIntExtra(ARG_PLATFROM, 1);
        device = DeviceManager.getInstance().findDeviceFromUid(uid);
        // The device must be known to DeviceManager on both paths; otherwise the screen closes
        // before any control or timeout checker is created.
        if (isLanDev < 0 || device == null) {
            finish();
            return;
        }

        // The P2P path builds a control from uid and channel and also asks for the 501 config.
        if(DeviceSettingsActivity.mLanDev == false) {

            mSettingCtrl = new LanSettingCtrl(uid, mChannel, "", "");
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);

            // 获取配置
            mSettingCtrl.P2PGetDevConfig(device, 501, null);
        } else {
            // The LAN path builds its control from the LAN device's user handle instead of the
            // uid.
            mDevice = LanDeviceManager.getInstance().getLanDevice(uid);

            mSettingCtrl = new LanSettingCtrl(mDevice.lanUserHandle, false, false, false, null);
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
        }
        // If no result arrives in time, the spinner is hidden and an error dialog is shown whose
        // button does nothing, leaving the user on this screen.
        timeoutChecker = DialogTimeoutChecker.createChecker(this, wait_spin_view, new DialogTimeoutChecker.OnTimeOutListener() {
            @Override
            public void onTimeOut(Object o) {
                wait_spin_view.hide();

                TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.error), getString(R.string.tip_set_timeout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                });
            }
        });

        ptr_frame_layout.setColorSchemeResources(R.color.blue_0);
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks this refresh so that the 12305 handler rebuilds the list; row clicks are
                // disabled until the 12293 handler re-enables the container.
                isGetAliWifiList = true;
                wifi_list_container.setEnabled(false);
                try {
                    mSettingCtrl.refreshWifiListRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (null != mSettingCtrl) {
            // A device of type 1 only gets a list refresh; any other type gets a 306 config
            // request followed by a 1050 system-control request.
            if (device.devType == 1) {
                mSettingCtrl.refreshWifiListRequest();
            } else {
                mSettingCtrl.P2PGetDevConfig(device, 306, null);

                // 获取设备WiFi列表
                mSettingCtrl.P2PSystemControl(device, 1050, null);
            }
        }

        // The refresh indicator runs until a 12293 or 12305 reply clears it.
        ptr_frame_layout.setRefreshing(true);

        Log.d(TAG, "onCreate.");
    }

    @Override
    protected void onStart() {
        super.onStart();
        isCanStartDialog = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isCanStartDialog = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy.");
        EventBus.getDefault().unregister(this);
        // If onCreate finished early, timeoutChecker is still null and stop() throws; the catch
        // only logs it, so destruction continues.
        try {
            timeoutChecker.stop();
            timeoutChecker = null;
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left://点击左侧按钮时执行
                finish();
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        boolean p;
        switch(msg._msg_type) {
            case 12293:
                // The 12293 body is a Boolean: false shows an error dialog whose button closes the
                // screen, and true rebuilds the rows.
                p = (Boolean)msg._msg_body;
                ptr_frame_layout.setRefreshing(false);
                if (!p)
                    TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.error), getString(R.string.get_wifi_list_fail), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 刷新失败时，按钮点击返回
                            finish();
                        }
                    });
                else
                    loadWifiList();
                // Re-enabled after either outcome, ending the lock set by a pull-to-refresh.
                wifi_list_container.setEnabled(true);
                break;

            case 12306:
                Log.d(TAG, "Wifi set success!!");

                // While the screen is stopped the whole success branch is skipped, including
                // hiding the spinner and stopping the timeout.
                if (isCanStartDialog) {
                    wait_spin_view.hide();
                    timeoutChecker.stop();

                    loadWifiList();

                    TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.tip), getString(R.string.tip_wifi_set_config_success), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming the success dialog goes to the home screen and closes
                            // this one.
                            ActivityUtils.startActivity(HomeActivity.class);
                            finish();
                        }
                    });
                }
                break;

            case 12294:
                // On a failed write the spinner and timeout are cleared, and the dialog's button
                // closes the screen.
                wait_spin_view.hide();
                timeoutChecker.stop();

                TipDialogs.showNormalInfoDialog(WifiSettingActivity.this, getString(R.string.tip), getString(R.string.tip_wifi_set_fail), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                break;

            case 12305: {

                String response = (String)msg._msg_body;
                // Every 12305 reply stops the timeout and both indicators, but only one that
                // follows a pull-to-refresh rebuilds the rows.
                timeoutChecker.stop();
                wait_spin_view.hide();
                ptr_frame_layout.setRefreshing(false);
                if (isGetAliWifiList) {
                    loadWifiList();
                    isGetAliWifiList = false;
                }
            }
            break;
        }
    }

    /**
     * Rebuilds the rows from scratch on each call, reading the control's current list,
     * de-duplicating it into wifiList and tagging each row with its index there.
     */
    void loadWifiList() {
        //清除已有的Wi-Fi列表
        wifi_list_container.removeAllViews();

        //复制获取到的Wi-Fi列表
        wifiList = removeDuplicates(mSettingCtrl.getWifiList());

        int len = wifiList.size();
        for (int i = 0; i < len; i ++) {
            try {
                int icon;
                WifiInfo info = wifiList.get(i);

                // Signal icon by quality: above 85 gives sig0, 66–85 sig1, 41–65 sig2 and 40 or
                // below sig3. For example, quality 70 fails the first test, passes "> 65" and gets
                // sig1.
                if (info.quality > 85) {
                    icon = R.drawable.wifi_sig0;
                } else {
                    if (info.quality > 65) {
                        icon = R.drawable.wifi_sig1;
                    } else {
                        if (info.quality > 40)
                            icon = R.drawable.wifi_sig2;
                        else
                            icon = R.drawable.wifi_sig3;
                    }
                }


                // Logs each SSID next to the hex of its bytes in the platform default charset.
                Log.d(TAG, String.format("%s:%s", info.ssid, BytesHexStrTranslate.bytesToHexFun1(info.ssid.getBytes())));
                int checkIcon = R.drawable.checked;

                // 检查是否为当前Wi-Fi
                if(mSettingCtrl.getCurrWifiSSID().equals(info.ssid))
                    checkIcon = R.drawable.checked;
                else {
                    if (!info.authMode.equals("OPEN")) {
                        checkIcon = R.drawable.wifi_lock;
                    } else {
                        checkIcon = R.drawable.empty;
                    }
                }

                // Rows with an empty SSID are skipped, but i still counts them, so the tags of
                // later rows stay aligned with wifiList.
                if (!TextUtils.isEmpty(info.ssid))
                    wifi_list_container.addView(new SettingsItem(this).initMine(checkIcon, info.ssid, "", true)
                            .setRootPaddingTopBottom(14, 14)
                            .setLeftIconSize(18, 18)
                            .setTextContentSize(16)
                            .setIvRightIcon(icon)
                            .setDividerBottomColor(R.color.splitter_line1)
                            .setOnRootClickListener(this, i));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The empty view follows the size of wifiList, not the number of rows added, so a list
        // holding only empty SSIDs shows neither rows nor the empty view.
        if (wifiList.isEmpty())
            empty_view.setVisibility(View.VISIBLE);
        else
            empty_view.setVisibility(View.GONE);
    }

    @Override
    public void onRootClick(View view) {
        // The tag is the index i given to setOnRootClickListener in loadWifiList.
        int pos = (int)view.getTag();

        try {
            WifiInfo info = wifiList.get(pos);
            Log.d(TAG, "ready to set wifi:" + info.ssid);
            List<String> ls = new ArrayList<>();
            ls.add(".");
            String text = getString(R.string.tip_going_connect_to).concat(" " + info.ssid + ", ");
            // Open networks only need a confirmation; every other authMode asks for a password
            // first.
            if (info.authMode.equals("OPEN")) {
                TipDialogs.showQuestionDialog(WifiSettingActivity.this, getString(R.string.tip), text + getString(R.string.tip_setwifi_confirm),
                        getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // If setWifiConfig reports false the screen closes; otherwise the
                                // spinner and a 6000 ms timeout wait for a 12306 or 12294 reply.
                                if (mSettingCtrl.setWifiConfig("OPEN", info.ssid, "")) {
                                    wait_spin_view.show();
                                    timeoutChecker.start(6000);
                                } else {
                                    finish();
                                }
                            }
                        }, getString(R.string.cancel));
            } else {
                TipDialogs.InputDialog.show(WifiSettingActivity.this, getString(R.string.tip), text + getString(R.string.tip_input_wifi_password),
                        getString(R.string.ok),
                        new TipDialogs.InputDialog.InputDialogOkButtonClickListener() {
                            @Override
                            public boolean onClick(String str) {
                                // An empty password or one longer than 32 characters shows the
                                // toast and returns true without sending anything; for example, 33
                                // characters is refused.
                                if (str.length() > 32 || str.equals("")) {
                                    Toast.makeText(WifiSettingActivity.this, getString(R.string.tip_wifi_password_not_empty), Toast.LENGTH_SHORT).show();
                                    return true;
                                }

                                // The authMode from the list is passed on unchanged with the typed
                                // password.
                                if (mSettingCtrl.setWifiConfig(info.authMode, info.ssid, str)) {
                                    wait_spin_view.show();
                                    timeoutChecker.start(6000);
                                } else {
                                    finish();
                                }
                                return false;
                            }
                        }, getString(R.string.cancel));
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // 去重Wifi列表
    public List<WifiInfo> removeDuplicates(List<WifiInfo> list) {
        // Keeps the first entry for each (ssid, quality, authMode) triple and preserves list
        // order; the same SSID seen at qualities 70 and 50 stays as two rows.
        return list.stream()
                .filter(distinctByKey(k -> Arrays.asList(k.getSsid(), k.getQuality(), k.getAuthMode() )))
                .collect(Collectors.toList());
    }
    /**
     * Each call creates a fresh seen-map, so duplicates are judged only within one
     * removeDuplicates call.
     */
    private static <T> Predicate<T> distinctByKey(Function<? super T,?> keyExtractor) {
        Map<Object,Boolean> seen = new ConcurrentHashMap<>();
        // putIfAbsent returns null only for a key not seen before, so the first entry passes and
        // later equal keys fail; Arrays.asList keys compare element by element.
        return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
    }

}
