package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.CheckHardWareUpdate;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.OtaActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.LivePlayerActivity;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.global_util.LtDeviceManager;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanReq;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanRsp;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.blankj.utilcode.util.FileUtils;
import com.framework.common_lib.util.LogUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

import glnk.client.DataChannel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG;

    DeviceManager.Device mMainDevice;

    public static EventMsg.LanSettingExchangeResult result;

    private String uid;

    public ArrayList<PrePointBean> mPrePointBeans;
    private PrePointSetAdapter prePointAdapter;
    RecyclerView gridViewPrePoint;

    private String ipcVersionCache;
    private String devModel;
    private LTOtaBeanReq ltOtaBeanReq;
    private String gunBallCAllCaps;
    String dataXml;
    SettingChangeListener settingChangeListener;


    //animition
    @BindView(R.id.ImageViewBall)
    ImageView ImageViewBall;
    @BindView(R.id.ImageViewGun)
    ImageView ImageViewGun;

    @BindView(R.id.ivWakeUp)
    View ivWakeUp;
    @BindView(R.id.ivWakeUp1)
    ImageView ivWakeUp1;
    @BindView(R.id.ivWakeUp2)
    ImageView ivWakeUp2;
    @BindView(R.id.ivWakeUp3)
    View ivWakeUp3;
    @BindView(R.id.ivWakeUp4)
    ImageView ivWakeUp4;
    @BindView(R.id.ivWakeUp5)
    ImageView ivWakeUp5;

    private ValueAnimator animatorBall;
    private ValueAnimator animatorGun;

    private DataChannel ipcDataChannel;

    private void initPrePoint() {
        prePointAdapter = new PrePointSetAdapter(this);
        gridViewPrePoint.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        gridViewPrePoint.setAdapter(prePointAdapter);
    }



    private void stopConnect() {

        if (ipcDataChannel != null) {
            ipcDataChannel.stop();
            ipcDataChannel = null;
        }
    }

    public void parseIOCtrlByManu(DeviceManager.Device devBean, byte[] bytes) {
        dataXml = "";
        if (bytes != null) {
            dataXml = new String(bytes);
        }
        if (TextUtils.isEmpty(dataXml)) {
            return;
        }

        DevicePreferences.saveString(this, devBean.uid, "lt_prepoint", dataXml);

        dataXml = dataXml.trim();
        if (dataXml.startsWith("{")) {
            LtDevSetProprety(dataXml, devBean);
        } else {
            Log.d(LtDeviceManager.LT_TAG, devBean.titleName + "==》" + devBean.uid + "==>other parseIOCtrlByManu: unknow data:" + dataXml);
        }

        stopConnect();

    }

    private void LtDevSetProprety(String jesonStr, DeviceManager.Device devBean) {
        if (jesonStr.contains("PresetList")) {
            Object presetList = JSONPath.eval(jesonStr, "$.PresetList");
            showPresetListState(presetList, devBean);
        }

        if (jesonStr.contains("TrackHumanSwitch")) {
            Object value = JSONPath.eval(jesonStr, "$.TrackHumanSwitch");
            if (value instanceof Integer) {
                devBean.trackHumanSwitch = (Integer) value;
            }
        }
        if (jesonStr.contains("VoiceIntercomType")) {
            Object value = JSONPath.eval(jesonStr, "$.VoiceIntercomType");
            if (value instanceof Integer) {
                devBean.voiceIntercomType = (Integer) value;
            }

        }
        if (jesonStr.contains("DevicePower")) {
            Object value = JSONPath.eval(jesonStr, "$.DevicePower");
            if (value instanceof Integer) {
                devBean.electricity = (Integer) value;
            }
        }
        if (jesonStr.contains("WeakLightSwitch")) {
            Object value = JSONPath.eval(jesonStr, "$.WeakLightSwitch");
            if (value instanceof Integer) {
                devBean.weakLightSwitch = (Integer) value;
            }
        }
        if (jesonStr.contains("gunball_track_mode")) {
            Object value = JSONPath.eval(jesonStr, "$.gunball_track_mode");
            if (value instanceof Integer) {
                devBean.gunballTrackMode = (Integer) value;
            }
        }
        if (jesonStr.contains("PtzStepInterval")) {
            Object value = JSONPath.eval(jesonStr, "$.PtzStepInterval");
            if (value instanceof Integer) {
                devBean.ptzSpeed = (Integer) value;
            }
        }
        disPlayProprety();
    }

    private void checkFirewareUpdate(DeviceManager.Device device) {
        //通过获取version判断固件是否可升级
        if (TextUtils.isEmpty(device.getIpcVersion())) {
            ipcVersionCache = DevicePreferences.getString(this, device.uid, "IpcVersion");
        } else {
            ipcVersionCache = device.getIpcVersion();
        }
        if (TextUtils.isEmpty(device.devModel)) {
            devModel = DevicePreferences.getString(this, device.uid, "Model");
        } else {
            devModel = device.devModel;
        }

        if (GlobalData.deviceUpgrades == null || TextUtils.isEmpty(ipcVersionCache) || TextUtils.isEmpty(devModel) || isFinishing() || isDestroyed()) {
            return;
        }

        String version = LivePlayerActivity.removeLettersBeforeFirstDigit(ipcVersionCache);
        boolean isNeedUpdate = false;
        for (int i = 0; i < GlobalData.deviceUpgrades.size(); i++) {
            CwUserClient.CwLoginResponse.CwLoginData.DeviceUpgrade deviceUpgrade = GlobalData.deviceUpgrades.get(i);
            if (devModel.contains(deviceUpgrade.getModel())) {
                String minVersion = deviceUpgrade.getMinVersion();
                String maxVersion = deviceUpgrade.getMaxVersion();

                boolean isExistsMinVersion = true;
                boolean isExistsMaxVersion = true;
                if (minVersion == null || minVersion.equals("null")) {
                    isExistsMinVersion = false;
                }
                if (maxVersion == null || maxVersion.equals("null")) {
                    isExistsMaxVersion = false;
                }

                if (isExistsMinVersion && isExistsMaxVersion) {
                    if (version.compareToIgnoreCase(minVersion) >= 0 && version.compareToIgnoreCase(maxVersion) <= 0) {
                        isNeedUpdate = true;
                    }
                } else if (!isExistsMinVersion && isExistsMaxVersion) {
                    if (version.compareToIgnoreCase(maxVersion) <= 0) {
                        isNeedUpdate = true;
                    }
                } else if (isExistsMinVersion && !isExistsMaxVersion) {
                    if (version.compareToIgnoreCase(minVersion) >= 0) {
                        isNeedUpdate = true;
                    }
                } else {
                    //minVersion和maxVersion都不存在时也视为可升级
                    isNeedUpdate = true;
                }
            }

        }

        if (isNeedUpdate) {
            if (device.devType == 2) {
                //调用LT服务器判断是否需要升级
                ltOtaBeanReq.setAppCom(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getAppCom()));
                ltOtaBeanReq.setSolCom(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getSolCom()));
                ltOtaBeanReq.setReleaseTime(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getReleaseTime()));
                ltOtaBeanReq.setHDVersion(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getHDVersion()));
                ltOtaBeanReq.setDevGID(RC4_Base64_encode_decode.encode3(device.uid));
                String webUrl = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
                if (TextUtils.isEmpty(webUrl)) {
                    webUrl = "cloud.example";
                }
                LTUserClient.doPostAction(LTUserClient.HTTP_URL + webUrl + "/g_version_match.php", JSON.toJSONString(ltOtaBeanReq), new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json = response.body().string();
                        //re为1表示匹配
                        int rst = Integer.parseInt(RC4_Base64_encode_decode.decode3(JSON.parseObject(json, LTOtaBeanRsp.class).getRe()));
                        if (rst == 1) {
                            Boolean aBoolean = GlobalData.isUpdateFireWare.get(device.uid);
                            if (aBoolean == null) {
                                showFirewareUpdateDialog(device);
                            } else if (aBoolean) {
                                showFirewareUpdateDialog(device);
                            }
                        }
                    }
                });
                return;
            }
            String messages = PrivateProtocolUtil.generateAJNormalConfigString(device.channelNumber, "SYSTEM_CONTROL_MESSAGE", 1098, "");
            LogUtils.dTag("fireware", "messages:" + messages);
            PanelDevice mPanelDevice = new PanelDevice(device.uid);
            PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", mPanelDevice, messages.getBytes(), 1098, (success, p2pResult) -> {
                if (isFinishing() || isDestroyed()) {
                    Log.w(TAG, "Activity is finishing or destroyed, skipping P2P callback execution for record dates.");
                    return;
                }
                if (success) {
                    CheckHardWareUpdate data = (CheckHardWareUpdate) p2pResult;
                    try {
                        CheckHardWareUpdate.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO responseparamdto = data.getXmlTopsee().getMessageBody().getResponseParam();
                        String rst = responseparamdto.getResult();
                        String latestVersion = responseparamdto.getLatestVersion();
                        if (!rst.equals("2")) {
                            return;
                        }
                        if ((!device.isNVR || device.isGunBall || device.isNVRSub) && TextUtils.isEmpty(latestVersion)) {
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Boolean aBoolean = GlobalData.isUpdateFireWare.get(device.uid);
                    if (aBoolean == null) {
                        showFirewareUpdateDialog(device);
                    } else if (aBoolean) {
                        showFirewareUpdateDialog(device);
                    }
                }
            });
        }
    }

    private void showFirewareUpdateDialog(DeviceManager.Device device) {
        MessageDialog.show(this, getString(R.string.tip), getString(R.string.fireware_update),
                getString(R.string.sure), getString(R.string.cancel)).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v) {
                baseDialog.doDismiss();
                Intent intent = new Intent(P2pRealplayGunBallActivity.this, OtaActivity.class);
                intent.putExtra("ARG_GID", device.uid);
                intent.putExtra("ARG_USERNAME", device.duser);
                intent.putExtra("ARG_PASSWORD", device.dpwd);
                intent.putExtra("ARG_PLATFROM", device.devType);
                intent.putExtra("ARG_ALLCAPS", gunBallCAllCaps);
                //是否是局域网设备
                intent.putExtra("ARG_ISLANDEV", device.isLanDevice);
                LanSettingCtrl c = new LanSettingCtrl(device.uid, device.channelNumber, device.username, device.password, false, false, false, settingChangeListener);
                CurrentCtrl.getInstance().setCurrentCtrl(c);
                startActivity(intent);
                return false;
            }
        }).setOnCancelButtonClickListener((baseDialog, v) -> {
            baseDialog.doDismiss();
            GlobalData.isUpdateFireWare.put(device.uid, false);
            return false;
        });
    }

    private void showPresetListState1(DeviceManager.Device device) {
        mPrePointBeans.clear();
        String cache = DevicePreferences.getString(this, device.uid, "lt_prepoint");
        if (!TextUtils.isEmpty(cache)) {
            if (cache.contains("PresetList")) {
                Object presetList = JSONPath.eval(cache, "$.PresetList");
                commonLtPresetPoint(presetList, device);
            }
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        stopLive();
    }


    private void startDotAnimationBall() {
        // 创建一个值从 0 到 1500 的 ValueAnimator
        animatorBall = ValueAnimator.ofInt(0, 1500);
        animatorBall.setDuration(1500); // 总持续时间为 1500 毫秒

        animatorBall.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
        animatorBall.setInterpolator(new LinearInterpolator());
        animatorBall.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前值
                int currentValue = (int) animation.getAnimatedValue();

                // 根据当前值计算每个点的透明度
                float alphaDot1 = calculateAlpha(currentValue, 0);
                float alphaDot2 = calculateAlpha(currentValue, 500);
                float alphaDot3 = calculateAlpha(currentValue, 1000);

                // 更新每个点的透明度
                ivWakeUp.setAlpha(alphaDot1);
                ivWakeUp1.setAlpha(alphaDot2);
                ivWakeUp2.setAlpha(alphaDot3);
            }
        });

        animatorBall.start();
    }

    private void startDotAnimationGun() {
        // 创建一个值从 0 到 1500 的 ValueAnimator
        animatorGun = ValueAnimator.ofInt(0, 1500);
        animatorGun.setDuration(1500); // 总持续时间为 1500 毫秒

        animatorGun.setRepeatCount(ValueAnimator.INFINITE); // 无限重复
        animatorGun.setInterpolator(new LinearInterpolator());
        animatorGun.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 获取当前值
                int currentValue = (int) animation.getAnimatedValue();

                // 根据当前值计算每个点的透明度
                float alphaDot1 = calculateAlpha(currentValue, 0);
                float alphaDot2 = calculateAlpha(currentValue, 500);
                float alphaDot3 = calculateAlpha(currentValue, 1000);

                // 更新每个点的透明度
                ivWakeUp3.setAlpha(alphaDot1);
                ivWakeUp4.setAlpha(alphaDot2);
                ivWakeUp5.setAlpha(alphaDot3);
            }
        });

        animatorGun.start();
    }

    private void stopDotAnimationGun() {
        if (animatorGun != null) {
            animatorGun.cancel();
        }
    }

    private void stopDotAnimationBall() {
        if (animatorBall != null) {
            animatorBall.cancel();
        }
    }


    private float calculateAlpha(int currentValue, int offset) {
        // 根据当前值和偏移量计算透明度
        float alpha = (currentValue - offset) / 500f; // 透明度变化周期为 500ms
        return Math.min(Math.max(alpha, 0f), 1f); // 限制透明度在 0 到 1 之间
    }

    private void commonLtPresetPoint(Object presetList, DeviceManager.Device devBean) {
        try {
            org.json.JSONArray array = new org.json.JSONArray(presetList.toString());
            for (int i = 0; i < array.length(); i++) {
                PrePointBean prePointBean = new PrePointBean();
                org.json.JSONObject obj = (org.json.JSONObject) array.get(i);

                int presetNum = obj.getInt("PresetNum");
                prePointBean.setPrePointValue(presetNum);
                String presetName = obj.getString("PresetName");
                prePointBean.setName(presetName);
                prePointBean.setCheck(false);

                try {
                    int isHome = obj.getInt("IsHome");
                    LogUtils.dTag(TAG, "presetNum:" + presetNum + ",presetName:" + presetName + ",isHome:" + isHome);
                    prePointBean.setHomePoint(isHome);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mPrePointBeans.add(prePointBean);
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mPrePointBeans.size(); i++) {
            PrePointBean prePointBean = mPrePointBeans.get(i);
            prePointBean.setIotId(devBean.uid);

            File file = new File(DCIM_Util.getPrePointPicPathDir(devBean.uid));
            if (file.exists()) {
                List<File> files = FileUtils.listFilesInDir(file.getAbsolutePath());
                for (int j = 0; j < files.size(); j++) {
                    File f = files.get(j);
                    String s = prePointBean.getPrePointValue() + ".jpg";
                    if (f.getName().equals(s)) {
                        String absolutePath = f.getAbsolutePath();
                        prePointBean.setPicPath(absolutePath);
                    }
                }
            }
        }
        prePointAdapter.setData(mPrePointBeans);
    }

    private void showBallPlayerBg() {
        if (ImageViewBall != null) {
            ImageViewBall.post(new Runnable() {
                @Override
                public void run() {
                    if (mMainDevice != null && ImageViewBall != null
                            && ImageViewBall.getWidth() > 0 && ImageViewBall.getHeight() > 0) {
                        File file = VideoThumbCache.getThumbFile(mMainDevice.subDevicesList.get(0).uid + "_CH0");
                        Log.d("background1", "run: -------ball-------mMainDevice.uid==" + mMainDevice.uid + ";thumbFile=" + file);
                        if (file != null && file.exists()) {
                            ImageViewBall.setBackground(VideoThumbCache.getBitmapByViewSize(ImageViewBall, file));
                        }
                    }
                }
            });
        }
    }

    private void showGunPlayerBg() {
        if (ImageViewGun != null) {
            ImageViewGun.post(new Runnable() {
                @Override
                public void run() {
                    if (mMainDevice != null && ImageViewGun != null
                            && ImageViewGun.getWidth() > 0 && ImageViewGun.getHeight() > 0) {
                        File file = VideoThumbCache.getThumbFile(mMainDevice.subDevicesList.get(0).uid + "_CH1");
                        if (file != null && file.exists()) {
                            ImageViewGun.setBackground(VideoThumbCache.getBitmapByViewSize(ImageViewGun, file));
                        }
                    }
                }
            });
        }
    }
}
