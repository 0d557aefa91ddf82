/*
 * Lets the user set how often a device sends alarm push notifications. A device whose isNVR flag
 * is set gets an on/off switch per channel plus one shared interval; any other device gets a
 * single interval. onCreate finds the device from the intent's uid and builds the interval menu
 * and channel rows. It then fills them from the device's cached alarmFreq JSON when devType is 2,
 * or from a property query otherwise. The master switch, the channel switches and mSeconds
 * together hold the state that onClick turns into a save request over one of four paths, and
 * onRootClick lets the user change mSeconds from the menu.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.nvr_set;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.LtDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.lt_module.rsp_setproperty.RspSetProperty;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NvrAlarmPushSettingActivity extends SettingBaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {

    private static final String TAG = "NvrInfoActivity";
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.sb_all_switch)
    SwitchButton sb_all_switch;
    @BindView(R.id.sub_ipc_container)
    LinearLayout sub_ipc_container;
    @BindView(R.id.root_container)
    LinearLayout root_container;
    @BindView(R.id.sub_ipc_container_splitter)
    LinearLayout sub_ipc_container_splitter;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.select_freq_time)
    SettingsItem select_freq_time;
    @BindView(R.id.btn_ok)
    StateButton btn_ok;
    Typeface mIconfont;

    /**
     * Device resolved from mUid in onCreate. Its isNVR and devType fields choose both the load
     * path and the save path. Its alarmFreq string is a cache that the devType 2 load path reads
     * and that the devType 2 save paths overwrite after a successful save.
     */
    DeviceManager.Device mMainDevice;

    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    /**
     * Intent extra giving how many channel rows to build; onCreate reads it with a default of 1.
     */
    public static final String ARG_CHANNEL_NUM = "ARG_CHANNEL_NUM";

    String mUid;
    /**
     * Number of channel rows; the save loops build one entry per index from 0 up to this value.
     */
    int mChannelNum = 1;

    /**
     * Maps an interval in seconds to its display label. A LinkedHashMap keeps insertion order, so
     * the bottom menu lists labels in that order, and onRootClick maps a menu index back to its
     * key by the same order: index 2 gives 300.
     */
    Map<Integer, String> mMinuteNameMap = new LinkedHashMap<Integer, String>();
    /**
     * Interval in seconds that a save sends for every enabled channel. 0 means nothing chosen yet.
     * The load callbacks, the menu pick and the master switch listener all write it.
     */
    int mSeconds = 0;
    /**
     * Builds the toolbar, rows and listeners, then loads the current setting while the spinner is
     * shown. The device lookup must come before the channel rows, because isNVR decides whether
     * any rows are built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_alarm_push_setting);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg),1);
        StatusBarUtil.setLightMode(this);
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.alarm_push_set));

        main_toolbar_iv_left.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        Intent i = getIntent();
        mUid = i.getStringExtra(ARG_SERIAL_ID);
        mChannelNum = i.getIntExtra(ARG_CHANNEL_NUM, 1);

        // An unknown uid closes the screen at once and returns, so no rows, listeners beyond the
        // toolbar ones, or loads are set up.
        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mUid);
        if(mMainDevice == null){
            finish();
            return;
        }

        // Keys are seconds, from 60 up to 7200; the load paths compare the device's frequency
        // against these keys to pick a label.
        mMinuteNameMap.put(60, getString(R.string.minute_1));
        mMinuteNameMap.put(120, getString(R.string.minute_2));
        mMinuteNameMap.put(300, getString(R.string.minute_5));
        mMinuteNameMap.put(600, getString(R.string.minute_10));
        mMinuteNameMap.put(1200, getString(R.string.minute_20));
        mMinuteNameMap.put(1800, getString(R.string.minute_30));
        mMinuteNameMap.put(3600, getString(R.string.hour_1));
        mMinuteNameMap.put(7200, getString(R.string.hour_2));

        // The master switch shows or hides both the channel rows and the frequency row, so a
        // disabled setting hides every control below it.
        sb_all_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                sub_ipc_container.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                root_container.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                // When no interval has been loaded or picked, switching on falls back to 300
                // seconds, so a save right after enabling sends five minutes rather than 0.
                if(mSeconds == 0){
                    mSeconds = 60 * 5;
                }
            }
        });

        // The frequency row is registered with id 1, the value onRootClick switches on to open the
        // interval menu.
        select_freq_time.initMine(R.drawable.empty,
                getString(R.string.alarm_freq), "", true
        ).setRootPaddingTopBottom(10, 10)
                .setRootPaddingLeftRight(5, 15)
                .setLeftIconSize(0, 0)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setDividerBottomHeight(0f)
                .setOnRootClickListener(this, 1);
        // A bare number is shown only until a load path replaces it with a label from
        // mMinuteNameMap.
        select_freq_time.setRightText(String.valueOf(60));

        // One row per channel is added in order, so the child index inside sub_ipc_container
        // equals the channel number. Both load paths and both NVR save paths rely on this when
        // they call getChildAt with a channel.
        if(mMainDevice.isNVR){
            for (int i1 = 0; i1 < mChannelNum; i1++) {
                View item = LayoutInflater.from(this).inflate(R.layout.item_title_switch_, null);
                TextView tv_title = (TextView)item.findViewById(R.id.tv_title);
                SwitchButton sb_switch = (SwitchButton)item.findViewById(R.id.sb_switch);
                tv_title.setText(getString(R.string.nvr_channel_ind) + String.valueOf(i1+1));
                // Every channel starts enabled; a load overrides each row whose channel appears in
                // the device's list.
                sb_switch.setChecked(true);
                item.setTag(i1);
                sub_ipc_container.addView(item);
            }
        }else {
            // Without channel rows, the divider above the row container is hidden as well.
            sub_ipc_container_splitter.setVisibility(View.GONE);
        }

        // The spinner stays up until a load path either applies the values or shows the timeout
        // dialog.
        wait_spin_view.show();
        // devType 2 reads the alarm frequency already cached on the device
        if(mMainDevice.devType == 2){
            // An empty cache is handled like a failed query: a dialog that cannot be cancelled
            // appears, and its button closes the screen.
            if(TextUtils.isEmpty(mMainDevice.alarmFreq)){
                // onCreate runs on the main thread, so runOnUiThread runs this body at once rather
                // than posting it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wait_spin_view.hide();
                        TipDialogs.showNormalInfoDialog(
                                NvrAlarmPushSettingActivity.this,
                                getString(R.string.tip),
                                getString(R.string.tip_get_config_timeout),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }
                        ).setCanCancel(false);
                    }
                });
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // b ends true when any channel has a positive frequency, and it drives the
                    // master switch. nFreq becomes the shared interval.
                    boolean b = false;
                    int nFreq = 0;
                    if(mMainDevice.isNVR){
                        try {
                            String rspString = mMainDevice.alarmFreq;
                            Log.d(TAG, "AlarmFreqJson:" + rspString);
                            // The NVR cache holds a JSON array of channel and frequency entries.
                            List<CwPanelDeviceHelper.AlarmFreqBean> alarmFreqBeanList = JSON.parseArray(rspString, CwPanelDeviceHelper.AlarmFreqBean.class);

                            for(CwPanelDeviceHelper.AlarmFreqBean afb : alarmFreqBeanList){
                                try{
                                    // An entry whose channel has no matching row makes getChildAt
                                    // return null; the inner catch skips only that entry and keeps
                                    // the rest.
                                    SwitchButton sb = (SwitchButton)sub_ipc_container.getChildAt(afb.getChannel()).findViewById(R.id.sb_switch);
                                    sb.setChecked(afb.getFrequency() > 0);
                                    if(afb.getFrequency() > 0)
                                        b = true;

                                    // With several positive frequencies the last one in list order
                                    // wins, because the screen holds one shared interval. For
                                    // example, entries with frequencies 300, 0 and 600 for
                                    // channels 0 to 2 give switches on, off, on and nFreq 600.
                                    if(afb.getFrequency() > 0)
                                        nFreq = afb.getFrequency();
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                        }catch (Exception e){
                            // A parse failure leaves b false and nFreq 0, so the screen shows
                            // alarms off.
                            e.printStackTrace();
                        }
                    }else {
                        // A single camera caches one object with a frequency field. Negative
                        // frequencies count as off, as on the property path below.
                        try {
                            // The single-camera cache is one object whose frequency field is the
                            // interval in seconds.
                            nFreq = JSON.parseObject(mMainDevice.alarmFreq, CwPanelDeviceHelper.IpcAlarmFreqBean.class).getFrequency();
                            if(nFreq < 0)
                                nFreq = 0;
                            b = nFreq > 0;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    // mSeconds takes the loaded value even when it matches no menu key, so a save
                    // without picking from the menu resends that value.
                    mSeconds = nFreq;
                    boolean bFound = false;
                    // The Integer key is unboxed for the == comparison, so this compares values,
                    // not references.
                    for(Map.Entry<Integer, String> entry : mMinuteNameMap.entrySet()){
                        if(entry.getKey() == nFreq){
                            select_freq_time.setRightText(entry.getValue());
                            bFound = true;
                            break;
                        }
                    }
                    // A value with no label, such as 0 or 90, shows the five-minute label.
                    if(!bFound){
                        select_freq_time.setRightText(getString(R.string.minute_5));
                    }

                    // The loaded state is applied last, showing or hiding the rows to match the
                    // master switch.
                    sb_all_switch.setChecked(b);
                    sub_ipc_container.setVisibility(b ? View.VISIBLE : View.GONE);
                    root_container.setVisibility(b ? View.VISIBLE : View.GONE);

                    wait_spin_view.hide();
                }
            });
        }else{
            // Other device types ask the device for its properties; the answer arrives in a
            // callback and is handed back to the main thread to update the views.
            CwPanelDeviceHelper deviceHelper = new CwPanelDeviceHelper(this, mUid);
            deviceHelper.getProperties(new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    if(b){
                        try {
                            // The interval data sits under data.AlarmFreq.value in the property
                            // response. It is evaluated here, before switching threads, and is
                            // captured as a final local.
                            final Object alarmFreqObj = JSONPath.eval(o, "$.data.AlarmFreq.value");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int nFreq = 0;
                                    boolean b = false;
                                    try{
                                        if(mMainDevice.isNVR){
                                            // For NVRs the value's string form is the same JSON
                                            // array layout as the devType 2 cache, and it is
                                            // handled by the same per-channel rules.
                                            String aj = alarmFreqObj.toString();
                                            Log.d(TAG, "AlarmFreqJson:" + aj);
                                            List<CwPanelDeviceHelper.AlarmFreqBean> alarmFreqBeanList = JSON.parseArray(aj, CwPanelDeviceHelper.AlarmFreqBean.class);
                                            for(CwPanelDeviceHelper.AlarmFreqBean afb : alarmFreqBeanList){
                                                try{
                                                    SwitchButton sb = (SwitchButton)sub_ipc_container.getChildAt(afb.getChannel()).findViewById(R.id.sb_switch);
                                                    sb.setChecked(afb.getFrequency() > 0);
                                                    if(afb.getFrequency() > 0)
                                                        b = true;

                                                    if(afb.getFrequency() > 0)
                                                        nFreq = afb.getFrequency();
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }else {
                                            Log.d(TAG, "AlarmFreqJson:" + alarmFreqObj.toString());
                                            // For a single camera the value holds a frequency
                                            // field. Its string form is parsed as an int, and
                                            // negative values are clamped to 0.
                                            nFreq = Integer.parseInt(JSONPath.eval(alarmFreqObj, "$.frequency").toString());
                                            if(nFreq < 0)
                                                nFreq = 0;
                                            b = nFreq > 0;
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // From here on this body matches the devType 2 load path: it
                                    // sets mSeconds, falls back to the five-minute label, then
                                    // applies the master switch and the row visibility.
                                    mSeconds = nFreq;
                                    boolean bFound = false;
                                    for(Map.Entry<Integer, String> entry : mMinuteNameMap.entrySet()){
                                        if(entry.getKey() == nFreq){
                                            select_freq_time.setRightText(entry.getValue());
                                            bFound = true;
                                            break;
                                        }
                                    }
                                    if(!bFound){
                                        select_freq_time.setRightText(getString(R.string.minute_5));
                                    }

                                    sb_all_switch.setChecked(b);
                                    sub_ipc_container.setVisibility(b ? View.VISIBLE : View.GONE);
                                    root_container.setVisibility(b ? View.VISIBLE : View.GONE);

                                    wait_spin_view.hide();
                                }
                            });

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }else {
                        // A failed property query shows the same timeout dialog as an empty cache,
                        // and confirming it closes the screen.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                wait_spin_view.hide();
                                TipDialogs.showNormalInfoDialog(
                                        NvrAlarmPushSettingActivity.this,
                                        getString(R.string.tip),
                                        getString(R.string.tip_get_config_timeout),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }
                                ).setCanCancel(false);
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back closes the screen. Save sends the setting over one of four paths, chosen by devType ==
     * 2 and isNVR. On success, each path shows a non-cancellable success dialog whose confirmation
     * closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.main_toolbar_iv_left:
            {
                finish();
                break;
            }
            case R.id.btn_ok:
            {
                // The save button is disabled while a request is pending, which blocks a second
                // send; each completion path restores its text and enables it again.
                wait_spin_view.show();
                btn_ok.setEnabled(false);
                btn_ok.setText(R.string.tip_waitting);
                if(mMainDevice.devType == 2){
                    if(!mMainDevice.isNVR){
                        final CwPanelDeviceHelper friendHelper = new CwPanelDeviceHelper(this, mUid);
                        // With the master switch off, 0 is sent whatever mSeconds holds. With it
                        // on, the current mSeconds is sent, for example 600 for the ten-minute
                        // label.
                        int nSec = sb_all_switch.isChecked() ? mSeconds : 0;

                        CwPanelDeviceHelper.IpcAlarmFreqBean alarmFreqBean = new CwPanelDeviceHelper.IpcAlarmFreqBean();
                        alarmFreqBean.setFrequency(nSec);
                        IPanelCallback cb = new IPanelCallback() {
                            @Override
                            public void onComplete(final boolean b, Object o) {
                                Log.d(TAG, "seIpcPushSetting finished. b:" + b);
                                NvrAlarmPushSettingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        wait_spin_view.hide();
                                        btn_ok.setText(R.string.save);
                                        btn_ok.setEnabled(true);
                                        if(!b)
                                            return;
                                        // The devType 2 load path reads this cache, so reopening
                                        // the screen shows the saved value.
                                        mMainDevice.alarmFreq = JSON.toJSONString(alarmFreqBean);
                                        TipDialogs.showNormalInfoDialog(
                                                NvrAlarmPushSettingActivity.this,
                                                getString(R.string.tip),
                                                getString(R.string.save_success),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        NvrAlarmPushSettingActivity.this.finish();
                                                    }
                                                }
                                        ).setCanCancel(false);
                                    }
                                });
                            }
                        };
                        friendHelper.seIpcPushSetting(alarmFreqBean, cb);
                    }else {
                        // NVRs of devType 2 send one entry per channel, built with LtDeviceHelper
                        // beans, in a set-property command over the device data channel.
                        LinkedList<LtDeviceHelper.AlarmFreqBean> alarmFreqBeanList = new LinkedList<LtDeviceHelper.AlarmFreqBean>();
                        for(int i = 0; i < mChannelNum; i++){
                            try{
                                LtDeviceHelper.AlarmFreqBean alarmFreqBean = new LtDeviceHelper.AlarmFreqBean();
                                alarmFreqBean.setChannel(i);
                                // A channel gets mSeconds only when both the master switch and its
                                // own row switch are on; otherwise it gets 0. With four channels,
                                // the master on, channel 2 off and mSeconds 600, the list becomes
                                // 600, 600, 0, 600.
                                if(sb_all_switch.isChecked()){
                                    SwitchButton sb = (SwitchButton)sub_ipc_container.getChildAt(i).findViewById(R.id.sb_switch);
                                    if(sb.isChecked()){
                                        alarmFreqBean.setFrequency(mSeconds);
                                    }else {
                                        alarmFreqBean.setFrequency(0);
                                    }
                                }else {
                                    alarmFreqBean.setFrequency(0);
                                }
                                alarmFreqBeanList.add(alarmFreqBean);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        DataChannelEx dataChannel = new DataChannelEx(mMainDevice);
                        RspSetProperty setProperty = new RspSetProperty();
                        // The command sets channel to -1 and puts the whole per-channel list under
                        // the alarm frequency property.
                        setProperty.setChannel(-1);
                        RspSetProperty.SetPropertyDTO propertyDTO = new RspSetProperty.SetPropertyDTO();
                        propertyDTO.setAlarmFreq(alarmFreqBeanList);
                        setProperty.setSetProperty(propertyDTO);
                        dataChannel.sendJsonCmd(new Gson().toJson(setProperty), true, new CwPanelDeviceHelper.EasyResponse() {
                            @Override
                            public void onResp(boolean b, String msg) {
                                if(b){
                                    Log.d("PanelDeviceHelper", "onResp: msg = " + msg);
                                    // On success the response is parsed as the same set-property
                                    // structure, and the list the device returned is cached, not
                                    // the list that was sent.
                                    LinkedList<LtDeviceHelper.AlarmFreqBean> alarmFreq = new Gson().fromJson(msg, RspSetProperty.class).getSetProperty().getAlarmFreq();
                                    mMainDevice.alarmFreq = new Gson().toJson(alarmFreq);
                                    wait_spin_view.hide();
                                    btn_ok.setText(R.string.save);
                                    btn_ok.setEnabled(true);
                                    TipDialogs.showNormalInfoDialog(
                                            NvrAlarmPushSettingActivity.this,
                                            getString(R.string.tip),
                                            getString(R.string.save_success),
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            }
                                    ).setCanCancel(false);
                                }else {
                                    wait_spin_view.hide();
                                    btn_ok.setText(R.string.save);
                                    btn_ok.setEnabled(true);
                                }
                            }
                        });
                    }
                }else
                {
                    // Devices that are not devType 2 use the same single-camera request, but they
                    // do not update the cache, because their load path queries the device instead
                    // of reading alarmFreq.
                    if(!mMainDevice.isNVR){
                        final CwPanelDeviceHelper friendHelper = new CwPanelDeviceHelper(this, mUid);
                        int nSec = sb_all_switch.isChecked() ? mSeconds : 0;

                        CwPanelDeviceHelper.IpcAlarmFreqBean alarmFreqBean = new CwPanelDeviceHelper.IpcAlarmFreqBean();
                        alarmFreqBean.setFrequency(nSec);
                        IPanelCallback cb = new IPanelCallback() {
                            @Override
                            public void onComplete(final boolean b, Object o) {
                                Log.d(TAG, "seIpcPushSetting finished. b:" + b);
                                NvrAlarmPushSettingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        wait_spin_view.hide();
                                        btn_ok.setText(R.string.save);
                                        btn_ok.setEnabled(true);
                                        if(!b)
                                            return;
                                        TipDialogs.showNormalInfoDialog(
                                                NvrAlarmPushSettingActivity.this,
                                                getString(R.string.tip),
                                                getString(R.string.save_success),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }
                                        ).setCanCancel(false);
                                    }
                                });
                            }
                        };
                        friendHelper.seIpcPushSetting(alarmFreqBean, cb);
                    }else {
                        // NVRs that are not devType 2 build the same per-channel list with
                        // CwPanelDeviceHelper beans, using the same switch rules as the devType 2
                        // loop above.
                        LinkedList<CwPanelDeviceHelper.AlarmFreqBean> alarmFreqBeanList = new LinkedList<CwPanelDeviceHelper.AlarmFreqBean>();
                        for(int i = 0; i < mChannelNum; i++){
                            try{
                                CwPanelDeviceHelper.AlarmFreqBean alarmFreqBean = new CwPanelDeviceHelper.AlarmFreqBean();
                                alarmFreqBean.setChannel(i);
                                if(sb_all_switch.isChecked()){
                                    SwitchButton sb = (SwitchButton)sub_ipc_container.getChildAt(i).findViewById(R.id.sb_switch);
                                    if(sb.isChecked()){
                                        alarmFreqBean.setFrequency(mSeconds);
                                    }else {
                                        alarmFreqBean.setFrequency(0);
                                    }
                                }else {
                                    alarmFreqBean.setFrequency(0);
                                }
                                alarmFreqBeanList.add(alarmFreqBean);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        final CwPanelDeviceHelper deviceHelper = new CwPanelDeviceHelper(this, mUid);
                        // The list is sent through setAlarmPushSettings. Its callback moves to the
                        // main thread before touching the views, and it shows the success dialog
                        // only when b is true.
                        deviceHelper.setAlarmPushSettings(alarmFreqBeanList, new IPanelCallback() {
                            @Override
                            public void onComplete(final boolean b, Object o) {
                                Log.d(TAG, "setAlarmPushSettings finished.");
                                NvrAlarmPushSettingActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        wait_spin_view.hide();
                                        btn_ok.setText(R.string.save);
                                        btn_ok.setEnabled(true);
                                        if(!b)
                                            return;
                                        TipDialogs.showNormalInfoDialog(
                                                NvrAlarmPushSettingActivity.this,
                                                getString(R.string.tip),
                                                getString(R.string.save_success),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }
                                        ).setCanCancel(false);
                                    }
                                });
                            }
                        });
                    }
                }
                break;
            }
        }
    }

    /**
     * Handles clicks on settings rows by their registered tag; only tag 1, the frequency row, does
     * anything.
     */
    @Override
    public void onRootClick(View view) {
        Integer tag = (Integer)view.getTag();
        switch (tag) {
            case 1: {
                ArrayList<String> nameList = new ArrayList<>();
                // The menu labels come from the map's values in insertion order, so menu index i
                // matches the i-th key.
                nameList.addAll(mMinuteNameMap.values());

                TipDialogs.BottomMenu.show(this, nameList, new TipDialogs.BottomMenu.OnMenuItemClickListener() {
                    @Override
                    public void onClick(String text, int index) {
                        // The chosen index is turned back into its seconds key through the key
                        // set's order. For example, the fourth label maps to 600.
                        Integer code = Integer.parseInt(mMinuteNameMap.keySet().toArray()[index].toString());

                        select_freq_time.setRightText(text);
                        // Only the label and mSeconds change here; nothing is sent until save is
                        // pressed, and the master switch keeps its state.
                        mSeconds = code;
                    }
                });
                break;
            }
            default:{
                break;
            }
        }
    }
}
