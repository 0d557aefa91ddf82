package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.iotx.linkvisual.media.audio.AudioParams;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.liveintercom.bean.LVLiveIntercomMode;
import com.aliyun.iotx.linkvisual.media.liveintercom.listener.ILVLiveIntercomListener;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.LtServiceReq;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.AppUtils;
import com.framework.common_lib.util.LogUtils;
import java.util.ArrayList;

/**
 * This live-view screen sends preset and home-point PTZ commands and runs push-to-talk. Preset
 * commands go either through DataChannelEx, with the ActionType chosen by the caller, or through
 * PanelDevice.invokeService with fixed types: 101 set, 102 call, 107 delete, 133 set home, 134
 * delete home.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG;

    @BindView(R.id.id_portrait_ctrl_btn2)
    ImgButton portrait_ctrl_btn2;
    @BindView(R.id.btnLiveTalk)
    ImageView btnLiveTalk;
    @BindView(R.id.btnLiveTalkPhone)
    ImageView btnLiveTalkPhone;
    @BindView(R.id.tv_content_switch)
    TextView tv_content_switch;

    public ArrayList<PrePointBean> mPrePointBeans;
    private PrePointSetAdapter prePointAdapter;
    private Dialog mLoading;

    private boolean isTalkState = false;

    // 全屏下讲话提示框
    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips;

    private boolean isTalkBtnDown; // 讲话按钮是否按下
    private LVLiveIntercom liveIntercom;
    ILVLiveIntercomListener ilvLiveIntercomListener;
    Handler talkWaitHandler;
    private PlayChannel chn0;

    private ArrayList<PrePointBean> selectDeletePrePoints;

    DeviceManager.Device mMainDevice;

    /**
     * iotId 设备号
     * prePointBean 预置点信息
     * */
    private void setPrePointLt(String iotId, int actionType, PrePointBean prePointBean) {
        if (mLoading!=null)
            mLoading.show();
        DataChannelEx zaoDianDv = new DataChannelEx(mMainDevice);

        // Name goes through JSON.toJSONString so it is quoted and escaped, while ActionType and
        // Step are concatenated as raw numbers. For example, actionType 101, name A and value 3
        // give {"PTZActionControl":{"ActionType":101,"Name":"A","Step":3,}}.
        String actionJson = "{\"ActionType\":"+actionType+",\"Name\":"+JSON.toJSONString(prePointBean.getName())+",\"Step\":"+prePointBean.getPrePointValue()+",}";
        String sendJson = "{\"PTZActionControl\":"+actionJson+"}";

        LtServiceReq request = new LtServiceReq();//封装参数。根据调用服务时的请求参数封装。
        request.setChannel(mMainDevice.channelNumber);
        request.setServices(JSON.parseObject(sendJson));
        zaoDianDv.sendJsonCmd(JSON.toJSONString(request), true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSync, String data) {
                // The loading dialog is dismissed before the result is handled, for both success
                // and failure.
                if (mLoading!=null && mLoading.isShowing())
                    mLoading.dismiss();
                if (isSync) {
                    // iotId is stored on the bean only after the device confirms the preset, and
                    // then the list is redrawn.
                    prePointBean.setIotId(iotId);
                    prePointAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail));
                }
            }
        });
    }

    /**
     * prePointValue 预置点值
     * */
    public void callPrePointLt(int actionType, int prePointValue) {

        // Unlike the other commands, calling a preset shows no loading dialog.
        DataChannelEx zaoDianDv = new DataChannelEx(mMainDevice);

        String actionJson = "{\"ActionType\":"+actionType+",\"Step\":"+prePointValue+",}";
        String sendJson = "{\"PTZActionControl\":"+actionJson+"}";

        LtServiceReq request = new LtServiceReq();//封装参数。根据调用服务时的请求参数封装。
        request.setChannel(mMainDevice.channelNumber);
        request.setServices(JSON.parseObject(sendJson));
        zaoDianDv.sendJsonCmd(JSON.toJSONString(request), true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSync, String data) {
                if (isSync) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail));
                }
            }
        });
    }

    /**
     * i 第几个
     * selectPrePointsSize 总共删除多少个预置点
     * */
    public void deletePrePointLt(int actionType, PrePointBean prePointBean, int i, int selectPrePointsSize) {
        if (mLoading!=null)
            mLoading.show();
        DataChannelEx zaoDianDv = new DataChannelEx(mMainDevice);

        String actionJson = "{\"ActionType\":"+actionType+",\"Step\":"+prePointBean.getPrePointValue()+",}";
        String sendJson = "{\"PTZActionControl\":"+actionJson+"}";

        LtServiceReq request = new LtServiceReq();//封装参数。根据调用服务时的请求参数封装。
        request.setChannel(mMainDevice.channelNumber);
        request.setServices(JSON.parseObject(sendJson));
        zaoDianDv.sendJsonCmd(JSON.toJSONString(request), true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSync, String data) {
                if (mLoading!=null && mLoading.isShowing())
                    mLoading.dismiss();
                if (isSync) {
                    // Only the response for the last index (i == selectPrePointsSize - 1) removes
                    // the whole selectDeletePrePoints set from the list and shows the success
                    // toast. Earlier successes only close the edit bar, and every failure shows
                    // its own toast.
                    if (i==(selectPrePointsSize-1)) {
                        if (selectDeletePrePoints != null && !selectDeletePrePoints.isEmpty()) {
                            mPrePointBeans.removeAll(selectDeletePrePoints);
                            prePointAdapter.setData(mPrePointBeans);
                        }
                        ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_success));
                    }
                } else {
                    LogUtils.dTag(TAG, "error:" + data);
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_fail));
                }
                // The edit bar closes after every response, whether it succeeded or failed.
                showPointEditMenuBar(false);
            }
        });
    }

    public void setHomePointLt(int actionType, String duration, PrePointBean prePointBean) {
        if (mLoading!=null)
            mLoading.show();
        DataChannelEx zaoDianDv = new DataChannelEx(mMainDevice);

        // duration is concatenated unquoted, so it must be numeric text. For example, "30" becomes
        // "duration":30.
        String actionJson = "{\"ActionType\":"+actionType+",\"duration\":"+duration+",\"Step\":"+prePointBean.getPrePointValue()+",}";
        String sendJson = "{\"PTZActionControl\":"+actionJson+"}";

        LtServiceReq request = new LtServiceReq();//封装参数。根据调用服务时的请求参数封装。
        request.setChannel(mMainDevice.channelNumber);
        request.setServices(JSON.parseObject(sendJson));
        zaoDianDv.sendJsonCmd(JSON.toJSONString(request), true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSync, String data) {
                if (mLoading!=null && mLoading.isShowing())
                    mLoading.dismiss();
                if (isSync) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_success));
                    prePointAdapter.setData(mPrePointBeans);
                } else {
                    LogUtils.dTag(TAG, "error:" + data);
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_fail));
                }
                showPointEditMenuBar(false);
            }
        });
    }

    public void deleteHomePointLt(int actionType) {
        if (mLoading!=null)
            mLoading.show();
        DataChannelEx zaoDianDv = new DataChannelEx(mMainDevice);

        // Deleting the home point always sends Step 0.
        String actionJson = "{\"ActionType\":"+actionType+",\"Step\":0,}";
        String sendJson = "{\"PTZActionControl\":"+actionJson+"}";

        LtServiceReq request = new LtServiceReq();//封装参数。根据调用服务时的请求参数封装。
        request.setChannel(mMainDevice.channelNumber);
        request.setServices(JSON.parseObject(sendJson));
        zaoDianDv.sendJsonCmd(JSON.toJSONString(request), true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSync, String data) {
                if (mLoading!=null && mLoading.isShowing())
                    mLoading.dismiss();
                if (isSync) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_success));
                } else {
                    LogUtils.dTag(TAG, "error:" + data);
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_fail));
                }
                showPointEditMenuBar(false);
            }
        });
    }

    /**
     * iotId 设备号
     * device 设备
     * prePointBean 预置点信息
     *
     * */
    public void setPrePoint(String iotId, PanelDevice device, PrePointBean prePointBean) {
        CwInvokeServiceParams cwInvokeServiceParams = new CwInvokeServiceParams();
        cwInvokeServiceParams.setIdentifier("PTZActionControl");
        cwInvokeServiceParams.setIotId(iotId);
        cwInvokeServiceParams.addArg("ActionType", 101);
        cwInvokeServiceParams.addArg("Step", prePointBean.getPrePointValue());
        cwInvokeServiceParams.addArg("Name", prePointBean.getName());
        // If the passed device is not initialised, a new PanelDevice is created for iotId and the
        // service is invoked only after init succeeds. If init fails, no toast is shown.
        if (device.isInit()) {
            device.invokeService(cwInvokeServiceParams.toJsonString(), (isSuccess, data) -> {
                if (isSuccess) {
                    prePointBean.setIotId(iotId);
                    prePointAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_set_pre_fail));
                }
            });
        } else {
            PanelDevice myPanelDevice = new PanelDevice(iotId);
            myPanelDevice.init(AppUtils.getApp(), (isSuccess, data) -> {
                if (isSuccess) {
                    //设备初始化成功，才能执行后面的操作。
                    myPanelDevice.invokeService(cwInvokeServiceParams.toJsonString(), (isSuccess1, data1) -> {
                        if (isSuccess1) {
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


    /**
     * iotId 设备号
     * device 设备
     * step 预置点值
     *
     * */
    public void callPrePoint(String iotId, PanelDevice device, int step) {
        CwInvokeServiceParams cwInvokeServiceParams = new CwInvokeServiceParams();
        cwInvokeServiceParams.setIdentifier("PTZActionControl");
        cwInvokeServiceParams.setIotId(iotId);
        cwInvokeServiceParams.addArg("ActionType", 102);
        cwInvokeServiceParams.addArg("Step", step);
        // Same init-then-invoke rule as setPrePoint. A failed init gives no feedback.
        if (device.isInit()) {
            device.invokeService(cwInvokeServiceParams.toJsonString(), (isSuccess, data) -> {
                if (isSuccess) {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                } else {
                    ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail));
                }
            });
        } else {
            PanelDevice myPanelDevice = new PanelDevice(iotId);
            myPanelDevice.init(AppUtils.getApp(), (isSuccess, data) -> {
                if (isSuccess) {
                    //设备初始化成功，才能执行后面的操作。
                    myPanelDevice.invokeService(cwInvokeServiceParams.toJsonString(), (isSuccess1, data1) -> {
                        LogUtils.dTag(TAG, "success:"+isSuccess1+",data:"+data1);
                        if (isSuccess1) {
                            ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_success));
                        } else {
                            ToastUtil.showShort(getString(R.string.ptz_af5_call_pre_fail));
                        }
                    });
                }
            });
        }
    }


    /**
     * iotId 设备号
     * device 设备
     * prePointBean 预置点信息
     * i 第几个
     * selectPrePointsSize 总共删除多少个预置点
     *
     * */
    public void deletePrePoint(String iotId, PanelDevice device, PrePointBean prePointBean, int i, int selectPrePointsSize) {

        CwInvokeServiceParams cwInvokeServiceParams = new CwInvokeServiceParams();
        cwInvokeServiceParams.setIdentifier("PTZActionControl");
        cwInvokeServiceParams.setIotId(iotId);
        cwInvokeServiceParams.addArg("ActionType", 107);
        cwInvokeServiceParams.addArg("Step", prePointBean.getPrePointValue());
        // This invokes directly on the given device without the init check that setPrePoint and
        // callPrePoint make.
        device.invokeService(cwInvokeServiceParams.toJsonString(), (isSuccess, data) -> {
            LogUtils.dTag(TAG, "success:"+isSuccess+",data:"+data);
            if (isSuccess) {
                // Same rule as the data-channel path. The list changes only when the response for
                // the last index succeeds, and it removes the full selection rather than this one
                // bean.
                if (i==(selectPrePointsSize-1)) {
                    if (selectDeletePrePoints != null && selectDeletePrePoints.size() > 0) {
                        mPrePointBeans.removeAll(selectDeletePrePoints);
                        prePointAdapter.setData(mPrePointBeans);
                    }
                    ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_success));
                }
            } else {
                // The failure payload is cast to AError, so any other payload type throws
                // ClassCastException here.
                AError aError = (AError)data;
                LogUtils.dTag(TAG, "error:"+aError.getMsg());
                ToastUtil.showShort(getString(R.string.ptz_af5_del_pre_fail));
            }
            showPointEditMenuBar(false);
        });
    }


    /**
     * iotId 设备号
     * 参数: ActionType=133， 调用预置点设置回原位
     *
     * */
    public void setHomePoint(String iotId, PanelDevice device, PrePointBean prePointBean, String s) {
        CwInvokeServiceParams cwInvokeServiceParams = new CwInvokeServiceParams();
        cwInvokeServiceParams.setIdentifier("PTZActionControl");
        cwInvokeServiceParams.setIotId(iotId);
        cwInvokeServiceParams.addArg("ActionType", 133);
        // Integer.parseInt throws NumberFormatException on empty or non-numeric text, before any
        // command is sent.
        cwInvokeServiceParams.addArg("duration", Integer.parseInt(s));
        cwInvokeServiceParams.addArg("Step", prePointBean.getPrePointValue());
        device.invokeService(cwInvokeServiceParams.toJsonString(), (isSuccess, data) -> {
            LogUtils.dTag(TAG, "success:"+isSuccess+",data:"+data);
            if (isSuccess) {
                ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_success));
                prePointAdapter.setData(mPrePointBeans);
            } else {
                AError aError = (AError)data;
                LogUtils.dTag(TAG, "error:"+aError.getMsg());
                ToastUtil.showShort(getString(R.string.ptz_af5_set_ks_fail));
            }
            showPointEditMenuBar(false);

        });
    }

    /**
     * iotId 设备号
     * 参数: ActionType=134， 调用预置点删除回原位
     *
     * */
    public void deleteHomePoint(String iotId, PanelDevice device) {
        CwInvokeServiceParams cwInvokeServiceParams = new CwInvokeServiceParams();
        cwInvokeServiceParams.setIdentifier("PTZActionControl");
        cwInvokeServiceParams.setIotId(iotId);
        cwInvokeServiceParams.addArg("ActionType", 134);
        // Step is fixed at 0 for the home-point delete.
        cwInvokeServiceParams.addArg("Step", 0);
        device.invokeService(cwInvokeServiceParams.toJsonString(), (isSuccess, data) -> {
            LogUtils.dTag(TAG, "success:"+isSuccess+",data:"+data);
            if (isSuccess) {
                ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_success));
            } else {
                AError aError = (AError)data;
                LogUtils.dTag(TAG, "error:"+aError.getMsg());
                ToastUtil.showShort(getString(R.string.ptz_af5_del_ks_fail));
            }
            showPointEditMenuBar(false);
        });
    }


    /**
     * Prepares the talk state for the settings view: fresh intercom, talk off, sound icon
     * refreshed, speech stopped, and both talk buttons hidden.
     */
    private void showSetView() {
        // initLiveTalk must run before unInitSpeech, because unInitSpeech calls stopSpeech, which
        // calls liveIntercom.stop() for devType 1 and needs an instance in the field.
        initLiveTalk();
        resetTalkPhoneState();
        isTalkState = false;
        showPlayerMuteState();
        unInitSpeech();
        btnLiveTalk.setVisibility(View.GONE);
        btnLiveTalkPhone.setVisibility(View.GONE);
    }

    private void initLiveTalk() {

        // Mono, 8 kHz, G.711 A-law capture. Each call replaces any instance already held in the
        // field.
        liveIntercom = new LVLiveIntercom(getApplicationContext(), AudioParams.AUDIOPARAM_MONO_8K_G711A);
        // 设置采集PCM音量增益
        liveIntercom.setGainLevel(-1);
        liveIntercom.setLiveIntercomMode(LVLiveIntercomMode.DoubleTalkWithLive); // 双向讲话模式
        // The listener field is read at this moment, so it should be assigned before initLiveTalk
        // runs.
        liveIntercom.setLiveIntercomListener(ilvLiveIntercomListener);
        liveIntercom.setUseExternalVoiceChange(true, (pcm, length) -> {
            //增加判断，按住说话音频传输出去，未按住，传输空的数据
            if (!isTalkBtnDown) {
                // When the talk button is not held, the captured buffer is overwritten in place
                // with a fresh all-zero array, so the intercom keeps streaming but sends silence
                // instead of microphone audio.
                System.arraycopy(new byte[pcm.length], 0, pcm, 0, pcm.length);
            }
            return true;
        });

    }

    private void startSpeech() {
        // Clearing pending callbacks means repeated presses schedule only one start. Because
        // stopSpeech clears them too, a stop within the 1000 ms delay cancels a start that is
        // still queued.
        talkWaitHandler.removeCallbacksAndMessages(null);
        // 延时1s后开启对讲
        talkWaitHandler.postDelayed(() -> {
            // The intercom is started only for devType 1. For other types the delayed task changes
            // nothing.
            if (mMainDevice.devType==1) {
                // Both labels get the same text while the connection is being set up.
                tv_content_switch.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");
                tvFullTalkTips.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");
                // The intercom starts on chn0's playUid, its own output is muted and not played
                // aloud, and then live playback is unmuted so the stream stays audible while
                // talking.
                liveIntercom.start(chn0.playUid);
                liveIntercom.mute(true);// 禁音
                liveIntercom.listen(false); // 不外放
                if (chn0.player!=null)
                    chn0.player.mute(false);//恢复监听
                LogUtils.dTag("talk", "liveIntercom start.." + mMainDevice.uid);
            }
        }, 1000);
    }

    /**
     * 停止讲话
     */
    private void stopSpeech() {
        talkWaitHandler.removeCallbacksAndMessages(null);
        tv_content_switch.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");
        tvFullTalkTips.setText("\u8fde\u63a5\u8bbe\u5907\u4e2d");
        // The talk button is disabled first and re-enabled here only for devices other than
        // devType 1. For devType 1 it stays disabled when this method returns.
        btnLiveTalk.setEnabled(false);
        if (mMainDevice.devType==1) {
            liveIntercom.stop();
        } else {
            btnLiveTalk.setEnabled(true);
        }
        showPlayerMuteState();
    }

    /**
     * 根据播放器静音状态刷新声音按钮
     */
    private void showPlayerMuteState() {
        if (mMainDevice.devType==1) {
            if (chn0!=null) {
                // This brings the sound icon in line with the player's current mute state.
                // mutePlayer and unMutePlayer then find the player already in that state, so only
                // the icon changes.
                if (chn0.player.isMute()) {
                    mutePlayer();
                } else {
                    unMutePlayer();
                }
            }
        }
    }

    // 开启声音
    private void unMutePlayer() {
        // The icon is updated for every device type. The player is touched only for devType 1, and
        // only when its state differs.
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_enable_icon);
        if (mMainDevice.devType==1) {
            if (chn0 != null && chn0.player != null && chn0.player.isMute()) {
                chn0.player.mute(false);
            }
        }
    }

    // 关闭声音
    private void mutePlayer() {
        portrait_ctrl_btn2.setImageResource(R.drawable.btn_sound_disable_icon);
        if (mMainDevice.devType==1) {
            if (chn0 != null && chn0.player != null && !chn0.player.isMute()) {
                chn0.player.mute(true);
            }
        }
    }

    /**
     * Releasing speech currently means stopping it.
     */
    private void unInitSpeech() {
        stopSpeech();
    }
}
