package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.PrePointTools;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.interfaces.OnTabSelectedSimpleListener;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.blankj.utilcode.util.FileUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live view screen for one device channel. It reads the device's capability list and share
 * permissions to decide which PTZ, playback, settings, talk and alarm controls are shown or
 * enabled, and it fills the preset list from device replies or from the cached copy.
 */
public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {
    private static final String TAG;

    private DeviceManager.Device mCurrentDevice;

    private PanelDevice panelDevice;

    private boolean alarmOpen;

    private NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg;

    private PrePointSetAdapter prePointAdapter;

    private boolean supportAllCtrl;
    private boolean supportPtzCtrl;
    private boolean supportDirection3D;
    private boolean supportScale;
    private boolean supportFocus;
    private boolean supportSpeed;
    private boolean supportSeniorSet;
    private boolean supportPreset;
    private boolean supportAf5;
    private boolean supportCruise;
    private boolean supportScan;
    private boolean support3D;
    private boolean supportLenCover;
    private boolean supportLowPower;
    private boolean supportPd;
    private boolean supportPdPolygon;
    private boolean supportAlarmArming;

    String[] tabTitleArray = {"\u4e91\u53f0", "\u9884\u7f6e\u70b9", "\u9ad8\u7ea7\u914d\u7f6e"};
    public ArrayList<PrePointBean> mPrePointBeans = new ArrayList<>();
    private TabLayout.Tab[] tabArray = new TabLayout.Tab[tabTitleArray.length];

    /**
     * Requests config 808 for the current channel. Type 1 devices go through a new PanelDevice and
     * the private XML path, whose reply is cast to NetSDK_PersonDetectAlarm. Other types send over
     * DataChannelEx.
     */
    private void oprationDeloyRemoval() {
        String aliMessages = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber,
                "SYSTEM_CONFIG_GET_MESSAGE", 808, "");
        String jsonMessages = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber,
                "SYSTEM_CONFIG_GET_MESSAGE", 808, "");
        if (mCurrentDevice.devType == 1) {
            PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
            panelDevice.init(getApplicationContext(), new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object data) {
                    if (success) {
                        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "",
                                panelDevice, aliMessages.getBytes(), 808, (isSuccess, result) -> {
                            if (isSuccess) {
                                mPersonDetectAlarmCfg = (NetSDK_PersonDetectAlarm) result;
                                // The alarm button replaces the message button only when person
                                // detection, plain or polygon, is supported. alarmOpen must always
                                // match the icon and text set alongside it.
                                if (supportPd || supportPdPolygon) {
                                    mViewBinding.btnDeloyAlarm.setVisibility(View.VISIBLE);
                                    mViewBinding.btnMsg.setVisibility(View.GONE);
                                    // With arming support, an arming_flag of "0" means disarmed
                                    // and any other value means armed. Without it, the device
                                    // counts as armed only when both EnableDay and EnableNight are
                                    // "1".
                                    if (supportAlarmArming) {
                                        if (mPersonDetectAlarmCfg.arming_flag.equals("0")) {
                                            alarmOpen = false;
                                            mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                                            mViewBinding.btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                                        } else {
                                            alarmOpen = true;
                                            mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                                            mViewBinding.btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                                        }
                                    } else if (mPersonDetectAlarmCfg.EnableDay.equals("1")
                                            && mPersonDetectAlarmCfg.EnableNight.equals("1")) {
                                        mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_enable);
                                        mViewBinding.btnDeloyAlarm.setBottomText(R.string.removal_alarm);
                                        alarmOpen = true;
                                    } else {
                                        mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                                        mViewBinding.btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                                        alarmOpen = false;
                                    }
                                }
                            }
                        });
                    }
                }
            });
            // Keeps type 1 devices from also sending the request over the data channel.
            return;
        }
        new DataChannelEx(mCurrentDevice).sendJsonCmd(jsonMessages, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean success, String response) {
                // response is ignored
            }
        });
    }

    /**
     * Grants everything when the device is not shared or has no share mask. Otherwise
     * shareChannels holds one character per channel, indexed by channel number, and only '1'
     * grants access. For example, with "101", channel 0 and channel 2 are allowed, channel 1 is
     * denied, and channel 3 is past the end. The resulting exception is caught and also denies
     * access.
     */
    boolean isShareChannelPermit(int chl) {
        if(!mCurrentDevice.sharedByOther || TextUtils.isEmpty(mCurrentDevice.shareChannels))
            return true;

        char bit = 0;
        try {
            bit = mCurrentDevice.shareChannels.charAt(chl);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

        if(bit != '1')
            return false;

        return true;
    }

    /**
     * Only hides or disables controls. PTZ visibility is also set in ptzOperation. For type 1
     * devices the channel mask can hide PTZ. Other types check only the PTZ permission flag.
     */
    private void getDeviceSharePermission() {
        // The colour is ARGB with alpha 0x33, which is 51 of 255, so the fill is mostly
        // transparent.
        int disableColor = Color.parseColor("#33efefef");
        int disableTextColor = Color.parseColor("#c7c7c7");

        Log.d(TAG, "getDeviceSharePermission: ------"+mCurrentDevice.isPtzPermissonSupport);
        if (mCurrentDevice.devType == 1) {
            if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber)) {
                mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) {
                mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
            }
        }

        // Playback, settings and talk are blocked by either a missing share permission or a denied
        // channel, for every device type.
        if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isPlaybackSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber)) {
            // playback
            mViewBinding.btnPlayback.setEnabled(false);
            mViewBinding.btnPlayback.setImageResource(R.drawable.btn_playback_disable);
            mViewBinding.btnPlayback.setColors(disableColor,Color.BLACK);
        } else {
            // playback
            mViewBinding.btnPlayback.setEnabled(true);
            mViewBinding.btnPlayback.setImageResource(R.drawable.btn_playback);
            mViewBinding.btnPlayback.setColors(disableColor,Color.BLACK);
        }

        // Drive-away has no flag of its own and follows the settings permission.
        if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isSettingsSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber)) {
            // settings
            mViewBinding.btnSettings.setEnabled(false);
            mViewBinding.btnSettings.setImageResource(R.drawable.btn_settings_disable);
            mViewBinding.btnSettings.setColors(disableColor,Color.BLACK);

            // driver away
            mViewBinding.btnDriveAway.setEnabled(false);
            mViewBinding.btnDriveAway.setImageResource(R.drawable.btn_drive_away_disable);
            mViewBinding.btnDriveAway.setColors(disableColor,Color.BLACK);

        } else {
            mViewBinding.btnSettings.setEnabled(true);
            mViewBinding.btnSettings.setImageResource(R.drawable.btn_settings);
            mViewBinding.btnSettings.setColors(disableColor,Color.BLACK);

            mViewBinding.btnDriveAway.setEnabled(true);
            mViewBinding.btnDriveAway.setImageResource(R.drawable.btn_drive_away);
            mViewBinding.btnDriveAway.setColors(disableColor,Color.BLACK);
        }

        if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isTalkSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber)) {
            // Talk
            mViewBinding.btnTalkVertical.setEnabled(false);
            mViewBinding.tvTalkContent.setTextColor(Color.BLACK);
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_d);
        } else {
            mViewBinding.btnTalkVertical.setEnabled(true);
            mViewBinding.btnTalkVertical.setBackgroundResource(R.drawable.btn_voice_b);
        }
    }

    /**
     * The list is cleared first. A null message therefore leaves it empty and does not pass new
     * data to the adapter.
     */
    private void showAliPresetListState(Object msgObj) {
        mPrePointBeans.clear();
        if (msgObj != null) {
            try {
                JSONArray mJSONArray = new JSONArray(msgObj.toString());
                for (int i = 0; i < mJSONArray.length(); i++) {
                    PrePointBean prePointBean = new PrePointBean();
                    JSONObject mObj = (JSONObject) mJSONArray.get(i);
                    // PresetNum and PresetName are required. If either is missing, the
                    // JSONException ends the whole parse, but entries already added are kept and
                    // still shown.
                    int presetNum = mObj.getInt("PresetNum");
                    prePointBean.setPrePointValue(presetNum);
                    String presetName = mObj.getString("PresetName");
                    prePointBean.setName(presetName);
                    prePointBean.setCheck(false);
                    // IsHome is optional. When it is missing, only the home mark is skipped and
                    // the preset is still added.
                    try {
                        int isHome = mObj.getInt("IsHome");
                        LogUtils.dTag(TAG, "presetNum:" + presetNum + ",presetName:" + presetName + ",isHome:" + isHome);
                        prePointBean.setHomePoint(isHome);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPrePointBeans.add(prePointBean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A preset's picture is the file named "<PresetNum>.jpg" in the device's preset
            // picture folder, for example preset 3 maps to "3.jpg". If no file matches, the
            // picture path stays unset.
            for (int i = 0; i < mPrePointBeans.size(); i++) {
                PrePointBean prePointBean = mPrePointBeans.get(i);
                prePointBean.setIotId(mCurrentDevice.uid);
                File mFile = new File(DCIM_Util.getPrePointPicPathDir(mCurrentDevice.uid));
                if (mFile.exists()) {
                    List<File> mLists = FileUtils.listFilesInDir(mFile.getAbsolutePath());
                    for (int j = 0; j < mLists.size(); j++) {
                        File file = mLists.get(j);
                        String picPath = prePointBean.getPrePointValue() + ".jpg";
                        if (file.getName().equals(picPath)) {
                            prePointBean.setPicPath(file.getAbsolutePath());
                        }
                    }
                }
            }
            prePointAdapter.setData(mPrePointBeans);
        }
    }

    /**
     * Uses the live reply when one is given. Otherwise it falls back to the "lt_prepoint" value
     * cached for this device and reads its PresetList array. If the cache is empty or lacks that
     * key, the list stays cleared and the adapter is not updated.
     */
    private void showPresetListState(Object o, DeviceManager.Device device) {
        mPrePointBeans.clear();
        if (o!=null){
            commonLtPresetPoint(o, device);
        }else {
            String ltPresetListString = DevicePreferences.getString(LivePlayerActivity.this, device.uid, "lt_prepoint");
            // The text check skips the JSONPath call when the cached string cannot hold a
            // PresetList.
            if (!TextUtils.isEmpty(ltPresetListString) && ltPresetListString.contains("PresetList")) {
                Object eval = JSONPath.eval(ltPresetListString, "$.PresetList");
                commonLtPresetPoint(eval, device);
            }
        }
    }

    /**
     * Same as the cache fallback of showPresetListState, without trying a live reply first.
     */
    private void showPresetListState1(DeviceManager.Device device) {
        mPrePointBeans.clear();
        String ltPresetListString = DevicePreferences.getString(LivePlayerActivity.this, device.uid, "lt_prepoint");
        if (!TextUtils.isEmpty(ltPresetListString) && ltPresetListString.contains("PresetList")) {
            Object eval = JSONPath.eval(ltPresetListString, "$.PresetList");
            commonLtPresetPoint(eval, device);
        }
    }

    /**
     * o must be non-null because toString is called on it. Unlike the null case above, this always
     * hands the list to the adapter, even if parsing stopped partway.
     */
    private void commonLtPresetPoint(Object o, DeviceManager.Device device){
        try {
            JSONArray mJSONArray = new JSONArray(o.toString());
            for (int i = 0; i < mJSONArray.length(); i++) {
                PrePointBean prePointBean = new PrePointBean();
                JSONObject mObj = (JSONObject) mJSONArray.get(i);
                int presetNum = mObj.getInt("PresetNum");
                prePointBean.setPrePointValue(presetNum);
                String presetName = mObj.getString("PresetName");
                prePointBean.setName(presetName);
                prePointBean.setCheck(false);
                try {
                    int isHome = mObj.getInt("IsHome");
                    LogUtils.dTag(TAG, "presetNum:" + presetNum + ",presetName:" + presetName + ",isHome:" + isHome);
                    prePointBean.setHomePoint(isHome);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mPrePointBeans.add(prePointBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < mPrePointBeans.size(); i++) {
            PrePointBean prePointBean = mPrePointBeans.get(i);
            prePointBean.setIotId(device.uid);
            File mFile = new File(DCIM_Util.getPrePointPicPathDir(device.uid));
            if (mFile.exists()) {
                List<File> mLists = FileUtils.listFilesInDir(mFile.getAbsolutePath());
                for (int j = 0; j < mLists.size(); j++) {
                    File file = mLists.get(j);
                    String picPath = prePointBean.getPrePointValue() + ".jpg";
                    if (file.getName().equals(picPath)) {
                        prePointBean.setPicPath(file.getAbsolutePath());
                    }
                }
            }
        }
        prePointAdapter.setData(mPrePointBeans);
    }

    /*云台操作*/
    private void ptzOperation() {
        // Shown first so later steps only need to hide it. The permission checks below decide its
        // final state.
        mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
        supportAllCtrl = mCurrentDevice.allCaps.contains("ptz_all_ctrl");
        supportPtzCtrl = mCurrentDevice.allCaps.contains("ptz_control");
        supportDirection3D = mCurrentDevice.allCaps.contains("positioning_3d");
        supportScale = mCurrentDevice.allCaps.contains("ptz_zoom");
        supportFocus = mCurrentDevice.allCaps.contains("ptz_focus");
        supportSpeed = mCurrentDevice.allCaps.contains("cat_manual_set_ptz_speed");
        supportSeniorSet = mCurrentDevice.allCaps.contains("af_protocol_4");
        supportPreset = true;
        supportLenCover = mCurrentDevice.allCaps.contains("privacy_protection");
        supportLowPower = mCurrentDevice.allCaps.contains("low_power_support");
        supportAf5 = mCurrentDevice.allCaps.contains("af_protocol_5");
        supportCruise = mCurrentDevice.allCaps.contains("ptz_cruise");
        supportScan = mCurrentDevice.allCaps.contains("ptz_ab_scan");
        support3D = mCurrentDevice.allCaps.contains("ptz3dlocate");
        // Unsupported features are filtered only for non-NVR devices.
        if (!mCurrentDevice.isNVR){//非NVR
            filterateNotSupport();
        }
        // Tabs are rebuilt on every call. Old ones are removed so the same tab objects are not
        // added twice.
        mViewBinding.ptzTabBar.removeAllTabs();
        for (int i = 0; i < tabTitleArray.length; i++) {
            TabLayout.Tab tab = mViewBinding.ptzTabBar.newTab();
            tab.setText(tabTitleArray[i]);
            tabArray[i] = tab;
        }
        mViewBinding.ptzTabBar.addOnTabSelectedListener(new OnTabSelectedSimpleListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabContent(tab);
            }
        });
        // Full PTZ control needs both ptz_all_ctrl and ptz_control. A third tab is added only with
        // af_protocol_4. Otherwise the first two are added.
        if (supportAllCtrl && supportPtzCtrl) {
            if (mCurrentDevice.devType == 1) {
                if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber)) {
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                } else
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
            } else {
                if (mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) {
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                } else
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
            }

            if (supportSeniorSet) {
                mViewBinding.ptzTabBar.addTab(tabArray[0]);
                mViewBinding.ptzTabBar.addTab(tabArray[1]);
                mViewBinding.ptzTabBar.addTab(tabArray[2]);
            } else {
                if (supportAf5) {
                    mViewBinding.ptzTabBar.addTab(tabArray[0]);
                    mViewBinding.ptzTabBar.addTab(tabArray[1]);
                } else {
                    mViewBinding.ptzTabBar.addTab(tabArray[0]);
                    mViewBinding.ptzTabBar.addTab(tabArray[1]);
                }
            }
            mViewBinding.ptzTabBar.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            // A type 1 NVR without those capabilities still gets the first two tabs when its
            // channel and PTZ share permission allow it. Any other device hides the panel.
            if (mCurrentDevice.devType == 1 && mCurrentDevice.isNVR) {
                if ((mCurrentDevice.sharedByOther && !mCurrentDevice.isPtzPermissonSupport) || !isShareChannelPermit(mCurrentDevice.channelNumber))
                    mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
                else {
                    mViewBinding.ptzTabBar.addTab(tabArray[0]);
                    mViewBinding.ptzTabBar.addTab(tabArray[1]);
                    mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
                }
            } else {
                mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
            }
        }
        // Runs whatever the panel's visibility, so preset previews load even when the panel is
        // hidden.
        getPrePointPic();
    }

    /*获取预置点的图片*/
    private void getPrePointPic(){
        PrePointTools.PrePointBean pointBean1 = PrePointTools.get(mCurrentDevice, 1);
        PrePointTools.PrePointBean pointBean2 = PrePointTools.get(mCurrentDevice, 2);
        PrePointTools.PrePointBean pointBean3 = PrePointTools.get(mCurrentDevice, 3);
        PrePointTools.PrePointBean pointBean4 = PrePointTools.get(mCurrentDevice, 4);
        PrePointTools.PrePointBean pointBean5 = PrePointTools.get(mCurrentDevice, 5);

        if (supportSeniorSet) {
            PrePointTools.PrePointBean pointBean6 = PrePointTools.get(mCurrentDevice, 6);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetZero, pointBean1);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetOne, pointBean2);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetTwo, pointBean3);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetThree, pointBean4);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetFour, pointBean5);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPresetFive, pointBean6);
        } else {
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPreset0, pointBean1);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPreset1, pointBean2);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPreset2, pointBean3);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPreset3, pointBean4);
            setPresetPreviewFile(mViewBinding.prePointLayout.btnPreset4, pointBean5);
        }
    }
}
