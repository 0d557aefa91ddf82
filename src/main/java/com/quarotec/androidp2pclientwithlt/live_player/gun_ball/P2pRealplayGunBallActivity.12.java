package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanReq;
import com.quarotec.androidp2pclientwithlt.lt_module.req_getproperty.ReqGetProperty;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.FileUtils;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.LogUtils;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;
import glnk.media.GlnkPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Live view for a gun-ball camera. Device properties are written onto mMainDevice, and the preset
 * list lives in mPrePointBeans, which prePointAdapter displays.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = P2pRealplayGunBallActivity.class.getSimpleName();
    private String devModel;

    ConstraintLayout clCloudView;
    LinearLayout llAf5Set;
    LinearLayout llPeizhi;
    private PlayChannel chn0;
    DeviceManager.Device mMainDevice;
    public ArrayList<PrePointBean> mPrePointBeans;
    private DataChannel ipcDataChannel;
    private GlnkPlayer mBallGlnkPlayer;
    private int mOnAuthorized = -1;
    /**
     * Static and keyed by device uid, so one helper per device is reused across activity instances
     * instead of being rebuilt on every open.
     */
    private static HashMap<String, CwPanelDeviceHelper> mCurrentHelper = new HashMap<>();
    private CwPanelDeviceHelper helper;
    private Object prePointList;
    private PrePointSetAdapter prePointAdapter;
    private LTOtaBeanReq ltOtaBeanReq;
    private String uid;
    /**
     * One pool of 10 threads shared by every instance of this activity; property requests are
     * submitted here rather than run on the calling thread.
     */
    static ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * Type 2 devices talk over a DataChannel using the compressed private protocol. Every other
     * type reads properties through CwPanelDeviceHelper.
     */
    private void getIpcProperties() {
        if (mMainDevice.devType != 2) {
            helper = mCurrentHelper.get(mMainDevice.uid);
            if (helper == null) {
                helper = new CwPanelDeviceHelper(P2PApplication.getInstance(), mMainDevice.uid);
                mCurrentHelper.put(mMainDevice.uid, helper);
                Log.d(TAG, "UpdateParams: 内存中没有，重新创建！");
            }

            // Runs on every call, including when the helper came from the cache.
            helper.RegisterEvents();

            executor.submit(new Runnable() {
                @Override
                public void run() {
                    // Each field below is applied only when its JSONPath resolves to non-null, so
                    // a property missing from the reply keeps its earlier value on mMainDevice. A
                    // non-numeric value makes Integer.parseInt throw, which skips every later
                    // field in this callback.
                    helper.getProperties(new IPanelCallback() {
                        @Override
                        public void onComplete(boolean b, Object o) {
                            // Read without ".value" and stored as the raw text of the whole node.
                            Object extra = JSONPath.eval(o, "$.data.ExtraCapabilities");
                            if (extra != null) {
                                mMainDevice.gunBallCaps = extra.toString();
                            }

                            //存储卡状态
                            Object tfState = JSONPath.eval(o, "$.data.StorageStatus.value");
                            if (tfState != null) {
                                int tfStatus = Integer.parseInt(tfState.toString());
                                mMainDevice.tfStatus = tfStatus;
                            }

                            //时区状态
                            Object timeZone = JSONPath.eval(o, "$.data.TimeZone.value");
                            if (timeZone != null) {
                                mMainDevice.timeZone = Integer.parseInt(timeZone.toString());
                            }

                            //云台校准状态
                            Object gimbalLoction = JSONPath.eval(o, "$.data.PtzCalibrationStatus.value");
                            if (gimbalLoction != null) {
                                int gimbalStatus = Integer.parseInt(gimbalLoction.toString());
                                mMainDevice.ptzCalibration = gimbalStatus;
                            }

                            //枪机预置点
                            Object pointArray = JSONPath.eval(o, "$.data.PresetList.value");
                            if (pointArray != null) {
                                mMainDevice.setPrePointList(pointArray);
                                prePointList = pointArray;
                            }

                            //人体跟踪
                            Object humanBody = JSONPath.eval(o, "$.data.TrackHumanSwitch.value");
                            if (humanBody != null) {
                                int humanFollow = Integer.parseInt(humanBody.toString());
                                mMainDevice.trackHumanSwitch = humanFollow;
                            }

                            //跟踪模式
                            Object trackMode = JSONPath.eval(o, "$.data.gunball_track_mode.value");
                            if (trackMode != null) {
                                int trackModeValue = Integer.parseInt(trackMode.toString());
                                mMainDevice.gunballTrackMode = trackModeValue;
                            }

                            //云台板回原位
                            Object ptzBeReset = JSONPath.eval(o, "$.data.PTZAdvancefunctions.value");
                            if (ptzBeReset != null) {
                                // A substring test on the list's text. ptzRestore is only ever set
                                // to true here, never cleared, so one positive reply keeps it on.
                                if (ptzBeReset.toString().contains("PtzRestore")) {
                                    mMainDevice.ptzRestore = true;
                                }
                            }

                            //枪机状态指示灯
                            Object stateLight = JSONPath.eval(o, "$.data.pilotPowerLight.value");
                            if (stateLight != null) {
                                int stateValue = Integer.parseInt(stateLight.toString());
                                mMainDevice.pilotPowerLight = stateValue;
                            }

                            //巡航开关 value, PdTracking value, AreaScanning value, GuardPosition value
                            Object cruises = JSONPath.eval(o, "$.data.AdvancePtzState.value.CruisesSwitch");
                            if (cruises != null) {
                                int cruisSwitchValue = Integer.parseInt(cruises.toString());
                                mMainDevice.cruisesSwitch = cruisSwitchValue;
                            }
                            Object pdTracking = JSONPath.eval(o, "$.data.AdvancePtzState.value.PdTracking");
                            if (pdTracking != null) {
                                int pdTrackingValue = Integer.parseInt(pdTracking.toString());
                                mMainDevice.pdTracking = pdTrackingValue;
                            }
                            Object areaScanning = JSONPath.eval(o, "$.data.AdvancePtzState.value.AreaScanning");
                            if (areaScanning != null) {
                                int areaScanningValue = Integer.parseInt(areaScanning.toString());
                                mMainDevice.areaScanning = areaScanningValue;
                            }
                            Object guardPosition = JSONPath.eval(o, "$.data.AdvancePtzState.value.GuardPosition");
                            if (guardPosition != null) {
                                int guardPitionValue = Integer.parseInt(guardPosition.toString());
                                mMainDevice.guardPosition = guardPitionValue;
                            }

                            //温湿度 TempHumidity.value
                            Object allTempHumidity = JSONPath.eval(o, "$.data.ExternalSensorState.value");
                            if (allTempHumidity != null) {
                                String allTempStr = allTempHumidity.toString();
                            }

                            Object tempHumidity = JSONPath.eval(o, "$.data.ExternalSensorState.value.TempHumidity");
                            if (tempHumidity != null) {
                                String tempHumidityStr = tempHumidity.toString();
                                mMainDevice.tempHumidity = Integer.parseInt(tempHumidityStr);
                            }

                            Object voc = JSONPath.eval(o, "$.data.ExternalSensorState.value.voc");
                            if (voc != null) {
                                String vocStr = voc.toString();
                                mMainDevice.voc = Integer.parseInt(vocStr);
                            }

                            //语音对讲类型
                            Object voiceIntercom = JSONPath.eval(o, "$.data.VoiceIntercomType.value");
                            if (voiceIntercom != null) {
                                int voiceIntercomValue = Integer.parseInt(voiceIntercom.toString());
                                mMainDevice.voiceIntercomType = voiceIntercomValue;
                            }

                            //电池电量
                            Object dev_power = JSONPath.eval(o, "$.data.DevicePower.value");
                            if (dev_power != null) {
                                int power = Integer.parseInt(dev_power.toString());
                                Log.d(TAG, "onComplete: Electricity = " + power);
                                mMainDevice.electricity = power;
                            }

                            //镜头盖
                            Object lensCover = JSONPath.eval(o, "$.data.LensCover.value");
                            if (lensCover != null) {
                                int coverStatus = Integer.parseInt(lensCover.toString());
                                mMainDevice.lensCover = coverStatus;
                            }

                            //微光模式
                            Object WeakLightSwitch = JSONPath.eval(o, "$.data.WeakLightSwitch.value");
                            if (WeakLightSwitch != null) {
                                int light = Integer.parseInt(WeakLightSwitch.toString());
                                Log.d(TAG, "onComplete: WeakLightSwitch = " + light);
                                mMainDevice.weakLightSwitch = light;
                            }

                            //步进
                            Object ptzStepInterval = JSONPath.eval(o, "$.data.PtzStepInterval.value");
                            if (ptzStepInterval != null) {
                                int speed = Integer.parseInt(ptzStepInterval.toString());
                                mMainDevice.ptzSpeed = speed;
                            }

                            //SN
                            Object snV = JSONPath.eval(o, "$.data.SN.value");
                            if (snV != null) {
                                String sn = snV.toString();
                                // An SN equal to the login username counts as no serial number and
                                // is stored as an empty string.
                                if (sn.equals(mMainDevice.username))
                                    mMainDevice.serialNum = "";
                                else
                                    mMainDevice.serialNum = sn;
                            }

                            //Model
                            Object modelV = JSONPath.eval(o, "$.data.Model.value");
                            if (modelV != null) {
                                String model = modelV.toString();
                                mMainDevice.devModel = model;
                            }

                            // Hides the cloud view whenever PtzRestore has not been seen,
                            // including when the reply simply lacked PTZAdvancefunctions.
                            if (!mMainDevice.ptzRestore) {
                                if (clCloudView != null)
                                    clCloudView.setVisibility(View.INVISIBLE);
                            }
                            // prePointList keeps the last non-null PresetList, so a reply without
                            // one re-shows the previous list.
                            if (prePointList != null)
                                showAliPresetListState(prePointList);
                            disPlayProprety();

                            // On this path the update check runs after every property reply. On
                            // the type 2 path it runs only after a firmware version reply.
                            checkFirewareUpdate(mMainDevice);
                        }
                    });
                }
            });
        } else {

            // Stops the old channel before replacing it, so the activity holds only one connection
            // at a time.
            if (ipcDataChannel != null) {
                stopConnect();
            }
            ipcDataChannel = new DataChannel();
            ipcDataChannel.setMetaData(mMainDevice.uid, mMainDevice.duser, mMainDevice.dpwd, 0, 3, 2);
            ipcDataChannel.setDataChannelListener(new DataChannelListener() {
                @Override
                protected void onIOCtrlByManu(final byte[] manuData) {
                    //解码
                    final byte[] data = Arrays.copyOf(manuData, manuData.length);
                    byte[] bytes = PrivateProtocolUtil.Define.jniZLib.zLibUncompress(data);
                    if (bytes != null)
                        parseIOCtrlByManu(mMainDevice, bytes);
                }

                @Override
                public void onAuthorized(int result) {
                    // The firmware version and the full property set are requested whatever result
                    // value arrives.
                    mOnAuthorized = result;
                    ipcDataChannel.getFirmwareVersion();//立即获取Ipc固件版本号
                    ReqGetProperty getProperty = new ReqGetProperty();
                    getProperty.setGetProperty("");
                    String jsonStr = JSON.toJSONString(getProperty);
                    // The request JSON is compressed before sending, matching the decompression
                    // applied to incoming replies.
                    ipcDataChannel.sendManuData(PrivateProtocolUtil.Define.jniZLib.zLibCompress(jsonStr.getBytes(), 1));
                }


                @Override
                protected void onUserCountRsp(int nOnline, int nAdmin) {
                    super.onUserCountRsp(nOnline, nAdmin);
                }


                @Override
                public void onConnected(int dataLine, String dstIp, int dstPort) {
                    Log.d("onConnected", "onConnected ip:" + dstIp + ",port:" + dstPort + ",mod:" + dataLine);
                }

                @Override
                public void onDisconnected(int errCode) {
                    Log.d("onDisconnected", "onDisconnected errcode:" + errCode);
                }

                @Override
                protected void onFirmwareVersionRsp(String version) {
                    super.onFirmwareVersionRsp(version);
                    ltOtaBeanReq = JSON.parseObject(version, LTOtaBeanReq.class);
                    // The update check runs only when the version text parsed into an
                    // LTOtaBeanReq.
                    if (mMainDevice.devType == 2 && ltOtaBeanReq != null) {
                        checkFirewareUpdate(mMainDevice);
                    }
                }
            });
            ipcDataChannel.start();
            // Shows the presets from mMainDevice immediately, before the channel has answered
            // anything.
            showPresetListState1(mMainDevice);

        }

    }

    /**
     * Rebuilds the list from a JSON array of {PresetNum, PresetName, IsHome}. If an element fails
     * to parse, the entries read before it are kept and the rest are dropped.
     */
    private void showAliPresetListState(Object value) {
        // Cleared even when value is null.
        mPrePointBeans.clear();
        if (value != null) {
            try {
                JSONArray jsonArray = new JSONArray(value.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    PrePointBean bean = new PrePointBean();
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                    int presetNum = jsonObject.getInt("PresetNum");
                    bean.setPrePointValue(presetNum);

                    String presetName = jsonObject.getString("PresetName");
                    bean.setName(presetName);
                    bean.setCheck(false);

                    // IsHome is optional. When it is absent, the preset is still added with its
                    // default home flag.
                    try {
                        //IsHome 字段可能不存在
                        int isHome = jsonObject.getInt("IsHome");
                        LogUtils.dTag(TAG, "presetNum:" + presetNum + ",presetName:" + presetName + ",isHome:" + isHome);
                        bean.setHomePoint(isHome);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPrePointBeans.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Attaches a local snapshot named after the preset number, e.g. PresetNum 3 matches
            // "3.jpg" in the device's preset folder. The folder is listed once per preset.
            for (int j = 0; j < mPrePointBeans.size(); j++) {
                PrePointBean prePointBean = mPrePointBeans.get(j);
                prePointBean.setIotId(mMainDevice.uid);

                File prePointDir = new File(DCIM_Util.getPrePointPicPathDir(mMainDevice.uid));
                if (prePointDir.exists()) {
                    List<File> prePointFiles = FileUtils.listFilesInDir(prePointDir.getAbsolutePath());
                    for (int k = 0; k < prePointFiles.size(); k++) {
                        File file = prePointFiles.get(k);
                        String fileName = prePointBean.getPrePointValue() + ".jpg";
                        if (file.getName().equals(fileName)) {
                            prePointBean.setPicPath(file.getAbsolutePath());
                        }
                    }
                }
            }
            prePointAdapter.setData(mPrePointBeans);
        }
    }

    /**
     * Without a live value, falls back to the "lt_prepoint" preference cached for this uid. That
     * cache is used only if its text contains "PresetList".
     */
    private void showPresetListState(Object value, DeviceManager.Device dev) {
        mPrePointBeans.clear();
        if (value != null) {
            commonLtPresetPoint(value, dev);

        } else {
            //从缓存中获取
            String lt_prepoint = DevicePreferences.getString(this, dev.uid, "lt_prepoint");
            if (!TextUtils.isEmpty(lt_prepoint)) {
                if (lt_prepoint.contains("PresetList")) {
                    Object presetList = JSONPath.eval(lt_prepoint, "$.PresetList");
                    commonLtPresetPoint(presetList, dev);
                }
            }
        }
    }

    /**
     * Picks the lowest free preset number from 1 to 16. With presets 1, 2 and 4 present, the
     * result is 3. If all 16 are taken, preValue stays 0 and ptz_af5_no_pre is shown.
     */
    public void addPointAf5() {
        if (mPrePointBeans.size() >= 16) {
            Toast.makeText(P2pRealplayGunBallActivity.this, "最多只能添加16个预置点,请先删除部分预置点后重试！", Toast.LENGTH_SHORT).show();
        }

        try {
            //生成预置点的index
            int preValue = 0;
            if (!mPrePointBeans.isEmpty()) {
                for (int i = 1; i <= 16; i++) {
                    boolean flag = false;
                    for (int j = 0; j < mPrePointBeans.size(); j++) {
                        if (i == mPrePointBeans.get(j).getPrePointValue())
                            flag = true;
                    }
                    if (!flag) {
                        preValue = i; //未被使用就用它
                        break;
                    }
                }
            } else
                preValue = 1;
            if (preValue != 0) {
                try {
                    PrePointBean ptzBean = new PrePointBean();
                    ptzBean.setPrePointValue(preValue);
                    ptzBean.setIotId(mMainDevice.uid);
                    ptzBean.setName(getString(R.string.preset) + preValue);

                    // Any old picture at this preset's path is deleted first, so a failed capture
                    // cannot leave a stale image. The path is set on the bean even when no bitmap
                    // was saved.
                    boolean prePointDir = FileUtils.createOrExistsDir(DCIM_Util.getPrePointPicPathDir(ptzBean.getIotId()));
                    LogUtils.dTag(TAG, "fileDir:" + prePointDir);
                    if (prePointDir) {
                        String prePointFilePath = DCIM_Util.getNowPrePointPicFilePath(ptzBean.getIotId(), ptzBean.getPrePointValue());
                        if (FileUtils.isFileExists(prePointFilePath)) {
                            FileUtils.delete(prePointFilePath);
                        }
                        //视频截图
                        if (mMainDevice.devType == 1) {
                            if (chn0.player != null) {
                                Bitmap bp = chn0.player.snapShot();
                                if (bp != null) {
                                    ExtraFunc.SaveBitmapToImage1_(bp, prePointFilePath, prePointFilePath, null);
                                }
                            }
                        } else {
                            if (mBallGlnkPlayer != null) {
                                Bitmap bp = mBallGlnkPlayer.getFrame();
                                if (bp != null) {
                                    ExtraFunc.SaveBitmapToImage1_(bp, prePointFilePath, prePointFilePath, null);
                                }
                            }
                        }
                        ptzBean.setPicPath(prePointFilePath);
                    }
                    //发送请求到设备添加预置点

                    if (mMainDevice.devType == 1) {
                        PanelDevice panelDevice = new PanelDevice(mMainDevice.uid);
                        setPrePoint(mMainDevice.uid, panelDevice, ptzBean);
                    } else
                        setPrePointLt(mMainDevice.uid, 101, ptzBean);
                    // The bean is added locally right after the request is sent, without waiting
                    // for the device's answer.
                    mPrePointBeans.add(ptzBean);

                    prePointAdapter.notifyDataSetChanged();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_af5_no_pre), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            ToastUtil.showShort(getString(R.string.ptz_af5_add_exception) + ex.getLocalizedMessage());
        }
    }

    /**
     * Returns a new list, but its items are the same bean objects held in mPrePointBeans.
     */
    private ArrayList<PrePointBean> getSelectDeletePrePoints() {
        ArrayList<PrePointBean> datas = new ArrayList<>();
        ArrayList<PrePointBean> tempDatas = mPrePointBeans;
        for (int i = 0; i < tempDatas.size(); i++) {
            PrePointBean item = tempDatas.get(i);
            if (item.isCheck()) {  //当前项目已经被选择要删除了
                datas.add(item);
                LogUtils.dTag(TAG, "预置点选择了：" + item);
            }
        }
        return datas;
    }

    private void showPointEditMenuBar(boolean editMode) {
        // The preset toolbar is made visible in both modes; only llPeizhi follows editMode.
        llAf5Set.setVisibility(View.VISIBLE);

        llPeizhi.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);

        //切换所有预置点的编辑状态
        ArrayList<PrePointBean> tempDatas = mPrePointBeans;
        if (editMode) {
            for (int i = 0; i < tempDatas.size(); i++) {
                tempDatas.get(i).setEditMode(true);
            }
        } else {
            // Leaving edit mode also unchecks every preset, so a selection does not carry over
            // into the next edit session.
            for (int j = 0; j < tempDatas.size(); j++) {
                PrePointBean prePointBean = tempDatas.get(j);
                prePointBean.setEditMode(false);
                prePointBean.setCheck(false);
            }
        }
        prePointAdapter.notifyDataSetChanged();
    }
}
