package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tools.AError;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.LtServiceReq;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.blankj.utilcode.util.FileUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.LogUtils;
import java.util.ArrayList;

public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {

    private static final String TAG;

    public ArrayList<PrePointBean> mPrePointBeans = new ArrayList<>();
    private Dialog mLoading;

    Handler timeOutHandler;
    Runnable timeoutRunnable;

    private ArrayList<PrePointBean> selectDeletePrePoints;

    private PrePointSetAdapter prePointAdapter;

    private DeviceManager.Device mCurrentDevice;


    public void addPointAf5() {
        PrePointBean prePointBean2 = null;
        // Presets are capped at 16; the device-side value range searched below is 1 to 16, so a
        // full list has no free value to hand out.
        if (mPrePointBeans.size() >= 16) {
            Toast.makeText(LivePlayerActivity.this, "\u6700\u591a\u53ea\u80fd\u6dfb\u52a016\u4e2a\u9884\u7f6e\u70b9,\u8bf7\u5148\u5220\u9664\u90e8\u5206\u9884\u7f6e\u70b9\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
        } else {
            try {
                int maxPreValue = 0;
                if (mPrePointBeans.size() != 0) {
                    // Picks the smallest value in 1..16 not yet used by any preset, so gaps left
                    // by deletions are refilled first. For example, existing values {1, 2, 4} give
                    // 3.
                    for (int i = 1; i <= 16; i++) {
                        boolean isContain = false;
                        //差集求预置点的value值
                        for (int j = 0; j < mPrePointBeans.size(); j++) {
                            if (i == mPrePointBeans.get(j).getPrePointValue()) {
                                isContain = true;
                            }
                        }
                        if (!isContain) {
                            maxPreValue = i;
                            break;
                        }
                    }
                } else {
                    maxPreValue = 1;
                }

                // Zero means no free value in 1..16 was found.
                if (maxPreValue != 0) {
                    try {
                        prePointBean2 = new PrePointBean();
                        prePointBean2.setPrePointValue(maxPreValue);
                        prePointBean2.setIotId(mCurrentDevice.uid);
                        // The display name is the preset string plus the value, so a refilled
                        // value reuses the same name it had before.
                        prePointBean2.setName(getString(R.string.preset) + maxPreValue);

                        String fileDir = DCIM_Util.getPrePointPicPathDir(prePointBean2.getIotId());
                        boolean isDir = FileUtils.createOrExistsDir(fileDir);
                        LogUtils.dTag(TAG, "fileDir\u8def\u5f84:" + fileDir);
                        String picFilePath = "";
                        if (isDir) {
                            picFilePath = DCIM_Util.getNowPrePointPicFilePath(prePointBean2.getIotId(), prePointBean2.getPrePointValue());
                            // Any earlier picture for the same device and value is removed first
                            // so the new snapshot is not mixed up with a stale one.
                            if (FileUtils.isFileExists(picFilePath)) {
                                FileUtils.delete(picFilePath);
                            }
                            if (mCurrentDevice.playerView != null) {
                                mCurrentDevice.playerView.snapShotPrepoint(picFilePath);
                            }
                            // The picture path is set only when the directory exists or could be
                            // created; otherwise the bean has no picture path.
                            prePointBean2.setPicPath(picFilePath);

                        }

                        // Devices of type 1 go through the PanelDevice service call; every other
                        // type uses the LT data channel with action code 101, the same code
                        // setPrePoint sends.
                        if (mCurrentDevice.devType == 1) {
                            setPrePoint(mCurrentDevice.uid, new PanelDevice(mCurrentDevice.uid), prePointBean2);
                        } else {
                            setPrePointLt(mCurrentDevice.uid, 101, prePointBean2);
                        }

                        // The bean is added and shown right away, before the device answers; the
                        // callbacks only update its iotId and show a toast, so it stays in the
                        // list either way.
                        mPrePointBeans.add(prePointBean2);
                        prePointAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_af5_no_pre), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                ToastUtil.showShort(getString(R.string.ptz_af5_add_exception) + e.getLocalizedMessage());
            }
        }
    }


    /**
     * Returns the checked presets in list order, or an empty list when none are checked.
     */
    private ArrayList<PrePointBean> getSelectDeletePrePoints() {
        ArrayList<PrePointBean> selectPrePoints = new ArrayList<>();
        ArrayList<PrePointBean> prePointBeans = mPrePointBeans;
        //如果选中则添加数据中
        for (int i = 0; i < prePointBeans.size(); i++) {
            PrePointBean bean = prePointBeans.get(i);
            if (bean.isCheck()) {
                selectPrePoints.add(bean);
                LogUtils.dTag(TAG, "\u9884\u7f6e\u70b9\u9009\u62e9\u4e86\uff1a" + bean);
            }
        }

        return selectPrePoints;
    }


    /**
     * The AF5 menu is always made visible; the flag only toggles the config row and each bean's
     * edit mode.
     */
    private void showPointEditMenuBar(boolean show) {
        //af5预置点设置菜单
        mViewBinding.prePointLayout.llAf5Set.setVisibility(View.VISIBLE);
        mViewBinding.prePointLayout.llPeizhi.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        ArrayList<PrePointBean> prePointBeans = mPrePointBeans;
        if (show) {
            for (int i = 0; i < prePointBeans.size(); i++) {
                prePointBeans.get(i).setEditMode(true);
            }
        } else {
            // Leaving edit mode also clears every check mark, so selection does not carry over to
            // the next edit session.
            for (int i = 0; i < prePointBeans.size(); i++) {
                PrePointBean bean = prePointBeans.get(i);
                bean.setEditMode(false);
                bean.setCheck(false);
            }
        }
        prePointAdapter.notifyDataSetChanged();
    }


    /**
     * LT预置点设置
     */
    private void setPrePointLt(String iotId, int actionType, final PrePointBean prePointBean) {
        // The loading dialog and its 15 s timeout are tied together: the callback cancels the
        // timeout only while the dialog is still showing.
        if (mLoading != null) {
            mLoading.show();
            timeOutHandler.postDelayed(timeoutRunnable, 15 * 1000);
        }
        final DataChannelEx lt = new DataChannelEx(mCurrentDevice);
        // The command is built as JSON text, parsed by fastjson into an object, then wrapped with
        // the channel number and serialized again. The name is inserted into the text as it is.
        String value = "{\"ActionType\":" + actionType + ",\"Name\":\"" + prePointBean.getName() + "\",\"Step\":" + prePointBean.getPrePointValue()
                + ",}";
        String realValue = "{\"PTZActionControl\":" + value + "}";
        LtServiceReq ltServiceReq = new LtServiceReq();
        ltServiceReq.setChannel(mCurrentDevice.channelNumber);
        ltServiceReq.setServices(JSON.parseObject(realValue));
        String msg = JSON.toJSONString(ltServiceReq);
        lt.sendJsonCmd(msg, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String body) {
                if (mLoading != null && mLoading.isShowing()) {
                    timeOutHandler.removeCallbacks(timeoutRunnable);
                    mLoading.dismiss();
                }
                if (result) {
                    prePointBean.setIotId(iotId);
                    prePointAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail) + ("[" + body + "]"));
                }
            }
        });
    }

    /**
     * 调用LT预置点
     */
    public void callPrePointLt(int actionType, final int step) {
        // Calling a preset shows no loading dialog and arms no timeout; the result only shows a
        // toast.
        DataChannelEx lt = new DataChannelEx(mCurrentDevice);
        String value = "{\"ActionType\":" + actionType + ",\"Step\":" + step + ",}";
        String realValue = "{\"PTZActionControl\":" + value + "}";
        LtServiceReq ltServiceReq = new LtServiceReq();
        ltServiceReq.setChannel(mCurrentDevice.channelNumber);
        ltServiceReq.setServices(JSON.parseObject(realValue));
        String msg = JSON.toJSONString(ltServiceReq);
        lt.sendJsonCmd(msg, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String body) {
                if (result) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail) + ("[" + body + "]"));
                }
            }
        });
    }

    /**
     * 删除lt预置点
     */
    public void deletePrePointLt(int actionType, final PrePointBean prePointBean, int i, int size) {
        // Called once per selected preset; i is this preset's position and size is the number of
        // presets being deleted in the batch.
        if (mLoading != null) {
            mLoading.show();
            timeOutHandler.postDelayed(timeoutRunnable, 15 * 1000);
        }

        DataChannelEx lt = new DataChannelEx(mCurrentDevice);
        String value = "{\"ActionType\":" + actionType + ",\"Step\":" + prePointBean.getPrePointValue() + ",}";
        String realValue = "{\"PTZActionControl\":" + value + "}";
        LtServiceReq ltServiceReq = new LtServiceReq();
        ltServiceReq.setChannel(mCurrentDevice.channelNumber);
        ltServiceReq.setServices(JSON.parseObject(realValue));
        String msg = JSON.toJSONString(ltServiceReq);
        lt.sendJsonCmd(msg, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String body) {
                if (mLoading != null && mLoading.isShowing()) {
                    timeOutHandler.removeCallbacks(timeoutRunnable);
                    mLoading.dismiss();
                }
                if (!result) {
                    LogUtils.dTag(TAG, "error:" + (body));
                } else {
                    // Only the response for the last index removes the whole selection from the
                    // list. If that last request fails, none of the selected beans are removed
                    // locally, even if earlier requests succeeded.
                    if (i == (size - 1)) {
                        if (selectDeletePrePoints != null && selectDeletePrePoints.size() > 0) {
                            // Removal uses the saved selectDeletePrePoints list, not the check
                            // flags, because showPointEditMenuBar(false) from an earlier response
                            // may already have cleared those flags.
                            mPrePointBeans.removeAll(selectDeletePrePoints);
                            prePointAdapter.setData(mPrePointBeans);
                        }
                        ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_success));
                    }
                }
                showPointEditMenuBar(false);
            }
        });
    }

    /**
     * 添加lt首页
     */
    public void setHomePointLt(int actionType, String duration, final PrePointBean prePointBean) {
        // duration is put into the JSON text without quotes, so it must be a valid JSON number or
        // literal or the parse below throws.
        if (mLoading != null) {
            mLoading.show();
            timeOutHandler.postDelayed(timeoutRunnable, 15 * 1000);
        }

        DataChannelEx lt = new DataChannelEx(mCurrentDevice);
        String value = "{\"ActionType\":" + actionType + ",\"duration\":" + duration + ",\"Step\":" + prePointBean.getPrePointValue() + ",}";
        String realValue = "{\"PTZActionControl\":" + value + "}";
        LtServiceReq ltServiceReq = new LtServiceReq();
        ltServiceReq.setChannel(mCurrentDevice.channelNumber);
        ltServiceReq.setServices(JSON.parseObject(realValue));
        String msg = JSON.toJSONString(ltServiceReq);
        lt.sendJsonCmd(msg, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String body) {
                if (mLoading != null && mLoading.isShowing()) {
                    timeOutHandler.removeCallbacks(timeoutRunnable);
                    mLoading.dismiss();
                }
                if (!result) {
                    LogUtils.dTag(TAG, "error:" + (body));
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_fail) + ("[" + body + "]"));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_success));
                    prePointAdapter.setData(mPrePointBeans);
                }
                showPointEditMenuBar(false);
            }
        });

    }


    /**
     * 删除lt首页
     */
    public void deleteHomePointLt(int actionType) {
        if (mLoading != null) {
            mLoading.show();
            timeOutHandler.postDelayed(timeoutRunnable, 15 * 1000);
        }

        DataChannelEx lt = new DataChannelEx(mCurrentDevice);
        // Step is always 0 here because no particular preset is targeted.
        String value = "{\"ActionType\":" + actionType + ",\"Step\":0" + ",}";
        String realValue = "{\"PTZActionControl\":" + value + "}";
        LtServiceReq ltServiceReq = new LtServiceReq();
        ltServiceReq.setChannel(mCurrentDevice.channelNumber);
        ltServiceReq.setServices(JSON.parseObject(realValue));
        String msg = JSON.toJSONString(ltServiceReq);
        lt.sendJsonCmd(msg, true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String body) {
                if (mLoading != null && mLoading.isShowing()) {
                    timeOutHandler.removeCallbacks(timeoutRunnable);
                    mLoading.dismiss();
                }
                if (!result) {
                    LogUtils.dTag(TAG, "error:" + (body));
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_fail) + ("[" + body + "]"));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_success));
                }
                showPointEditMenuBar(false);
            }
        });

    }


    //af5预置点设置
    public void setPrePoint(String iotId, PanelDevice panelDevice, PrePointBean prePointBean) {
        // Sends action code 101 with the preset value and name; on success the bean's iotId is set
        // and the list refreshed.
        CwInvokeServiceParams serviceParams = new CwInvokeServiceParams();
        serviceParams.setIdentifier("PTZActionControl");
        serviceParams.setIotId(iotId);
        serviceParams.addArg("ActionType", 101);
        serviceParams.addArg("Step", prePointBean.getPrePointValue());
        serviceParams.addArg("Name", prePointBean.getName());

        // If the passed device is not initialised, a new PanelDevice is created and initialised,
        // and the service is invoked only after init succeeds. A failed init shows nothing.
        if (panelDevice.isInit()) {
            panelDevice.invokeService(serviceParams.toJsonString(), (success, data) -> {
                if (success) {
                    prePointBean.setIotId(iotId);
                    prePointAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail));
                }
            });
        } else {
            //设备未初始化时新建Device并初始化
            PanelDevice panelDevice1 = new PanelDevice(iotId);
            panelDevice1.init(AppUtils.getApp(), (success, data) -> {
                if (success) {
                    panelDevice1.invokeService(serviceParams.toJsonString(),
                            (success1, data1) -> {
                                if (success1) {
                                    prePointBean.setIotId(iotId);
                                    prePointAdapter.notifyDataSetChanged();
                                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_success));
                                } else {
                                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail));
                                }
                            });
                }
            });
        }
    }

    //af5调用预置点
    public void callPrePoint(String iotId, PanelDevice panelDevice, final int step) {
        // Same init-or-invoke flow as setPrePoint, with action code 102 and the given step.
        CwInvokeServiceParams serviceParams = new CwInvokeServiceParams();
        serviceParams.setIdentifier("PTZActionControl");
        serviceParams.setIotId(iotId);
        serviceParams.addArg("ActionType", 102);
        serviceParams.addArg("Step", step);
        if (panelDevice.isInit()) {
            panelDevice.invokeService(serviceParams.toJsonString(), (success, data) -> {
                if (success) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail));
                }
            });
        } else {
            PanelDevice panelDevice1 = new PanelDevice(iotId);
            panelDevice1.init(AppUtils.getApp(), (success, data) -> {
                if (success) {
                    panelDevice1.invokeService(serviceParams.toJsonString(), (success1, data1) -> {
                        LogUtils.dTag(TAG, "success:" + success1 + ",data:" + data1);
                        if (success1) {
                            ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                        } else {
                            ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail));
                        }
                    });
                }
            });
        }
    }


    //af5删除预置点
    public void deletePrePoint(String iotId, PanelDevice panelDevice, PrePointBean prePointBean, int i, int size) {
        // Unlike setPrePoint, this invokes the service without checking isInit, so the caller must
        // pass a device that is ready.
        CwInvokeServiceParams serviceParams = new CwInvokeServiceParams();
        serviceParams.setIdentifier("PTZActionControl");
        serviceParams.setIotId(iotId);
        serviceParams.addArg("ActionType", 107);
        serviceParams.addArg("Step", prePointBean.getPrePointValue());
        panelDevice.invokeService(serviceParams.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG, "success:" + success + ",data:" + data);
            if (!success) {
                // On failure, data is cast to AError to read its message.
                LogUtils.dTag(TAG, "error:" + (((AError) data).getMsg()));
                ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_fail));
            } else {
                // As in deletePrePointLt, only the last index of the batch removes the selected
                // beans and shows the success toast.
                if (i == (size - 1)) {
                    if (selectDeletePrePoints != null && selectDeletePrePoints.size() > 0) {
                        mPrePointBeans.removeAll(selectDeletePrePoints);
                        prePointAdapter.setData(mPrePointBeans);
                    }
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_success));
                }
            }
            // Runs on every response, success or failure, so edit mode ends after the first reply
            // of a batch.
            showPointEditMenuBar(false);
        });
    }


    //af5设置首页点
    public void setHomePoint(final String iotId, PanelDevice panelDevice, PrePointBean prePointBean, String duration) {
        CwInvokeServiceParams serviceParams = new CwInvokeServiceParams();
        serviceParams.setIdentifier("PTZActionControl");
        serviceParams.setIotId(iotId);
        serviceParams.addArg("ActionType", 133);
        // Integer.parseInt throws NumberFormatException for an empty or non-numeric duration, and
        // this happens before anything is sent.
        serviceParams.addArg("duration", Integer.parseInt(duration));
        serviceParams.addArg("Step", prePointBean.getPrePointValue());
        panelDevice.invokeService(serviceParams.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG, "success:" + success + ",data:" + data);
            if (!success) {
                LogUtils.dTag(TAG, "error:" + (((AError) data).getMsg()));
                ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_fail));
            } else {
                ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_success));
                // The list is re-set on success to redraw the presets.
                prePointAdapter.setData(mPrePointBeans);
            }
            showPointEditMenuBar(false);
        });
    }


    //删除首页点
    public void deleteHomePoint(String iotId, PanelDevice panelDevice) {
        CwInvokeServiceParams serviceParams = new CwInvokeServiceParams();
        serviceParams.setIdentifier("PTZActionControl");
        serviceParams.setIotId(iotId);
        serviceParams.addArg("ActionType", 134);
        // Step 0 is sent because removing the home point does not refer to a stored preset value.
        serviceParams.addArg("Step", 0);
        panelDevice.invokeService(serviceParams.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG, "success:" + success + ",data:" + data);
            if (!success) {
                LogUtils.dTag(TAG, "error:" + (((AError) data).getMsg()));
                ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_fail));
            } else {
                ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_success));
            }
            showPointEditMenuBar(false);
        });
    }
}
