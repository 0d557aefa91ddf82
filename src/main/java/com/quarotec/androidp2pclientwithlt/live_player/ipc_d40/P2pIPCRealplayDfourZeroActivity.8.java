package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.player.bean.LVDecoderStrategy;
import com.aliyun.iotx.linkvisual.media.player.bean.LVPlayerStoppedDrawingMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoRotationMode;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.components.PTZNewCtrlView;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.FirmWareUpdateActivity;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.live_player.view.MyHorizontalScrollView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.AbilityConfig;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.framework.common_lib.util.CacheUtils;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;

public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {
    String uid = null;
    boolean canKeepOut = true;
    boolean canLowPower = true;
    boolean canScale = true;
    boolean canFocus = true;
    boolean canIris = true;
    boolean canPreset = true;
    boolean canSeniorSet = true;

    private boolean canF18S;

    private boolean canPtzCruise;

    private boolean canPtzAbScan;
    private String account;

    private boolean isPosition3d;//是否显示3d定位
    private boolean canPtzContrl;

    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;
    @BindView(R.id.ptz_ctrl_view)
    PTZNewCtrlView ptz_ctrl_view;
    @BindView(R.id.ptz_ctrl_view_f)
    PTZNewCtrlView ptz_ctrl_view_f;
    @BindView(R.id.id_play_win)
    MyHorizontalScrollView play_win;
    NetSDK_Media_Video_Config m_video_config;

    @BindView(R.id.ll_power_display)
    LinearLayout ll_power_display;
    @BindView(R.id.iv_power_display)
    ImageView iv_power_display;
    @BindView(R.id.tv_power_display)
    TextView tv_power_display;


    private static int CHN_NUM = 4;
    ZoomableTextureView[] render_views;
    LinearLayout[] buffering_tips;
    ImageView[] iv_backgrouds;

    List<PlayChannel> mChannels;

    private PlayChannel chn_;

    @BindView(R.id.ivFullTalkStart)
    ImageView ivFullTalkStart; //全屏-对讲开关
    @BindView(R.id.llLayoutFullTalk)
    LinearLayout llLayoutFullTalk; //全屏-对讲区域

    @BindView(R.id.tvFullTalkTips)
    TextView tvFullTalkTips; //全屏-tip
    @BindView(R.id.tvFullTalkTipsPhone)
    TextView tvFullTalkTipsPhone; //全屏通话中 tip
    @BindView(R.id.ivFullTalkStartPhone)
    ImageView ivFullTalkStartPhone; //全屏通话中-开关

    //竖屏
    @BindView(R.id.portrait_ctrl_talk)
    Button portrait_ctrl_talk; //竖屏-实时预览-对讲
    @BindView(R.id.btn_talk_text)
    TextView btn_talk_text; //竖屏-实时预览-对讲 文字说明

    private EffectInVisiableHandler mtimeHandler;

    String mMainDeviceUid; //传递进来的uid
    DeviceManager.Device mMainDevice; //存储到列表的对象

    private boolean mScareOffSupport;//是否支持语音驱鬼
    private boolean mScare;//是否使用驱鬼功能

    private int lowPower;
    private boolean isPtz;//为true可安防
    private boolean setPtzVisible;//是否显示安防面板


    private boolean isTalkState; //是否处于对讲状态
    private boolean isTalkBtnDown;

    View.OnTouchListener mSlideTouchListener;

    //根据手机通话状态重置对讲按钮
    private void resetTalkPhoneState(){
        llLayoutFullTalk.setVisibility(View.GONE);
        boolean phoneState = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        if(phoneState){
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
        }else{
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }
        btn_talk_text.setText(phoneState ? R.string.static_on_the_phone : R.string.btn_talk);
        liveTalkPhoneImgLevel = 0;
        isTalkBtnDown = false;
    }

    //全屏显示讲话状态
    private void showFullTalkView(boolean isTalkState) {
        if (isTalkState) {
            llLayoutFullTalk.setVisibility(View.VISIBLE);
            this.isTalkState = true;
            showFullScreenTalkLayoutState();
        } else {
            llLayoutFullTalk.setVisibility(View.GONE);
            isTalkBtnDown = false;
            stopSpeech();
        }
    }

    private void showFullScreenTalkLayoutState() {
        // While a phone call is recorded for this device, the talk start control is swapped for a
        // hang-up control and its own tip.
        boolean phoneState = CacheUtils.getPhoneCallStateByIotId(mMainDevice.uid);
        showFullScreenTalkMenuState(phoneState);
        if (phoneState) {
            tvFullTalkTips.setVisibility(View.GONE);
            tvFullTalkTipsPhone.setVisibility(View.VISIBLE);
            ivFullTalkStart.setVisibility(View.GONE);
            ivFullTalkStartPhone.setVisibility(View.VISIBLE);
            ivFullTalkStartPhone.setImageResource(R.mipmap.ic_phone_off);
        } else {
            tvFullTalkTips.setVisibility(View.VISIBLE);
            tvFullTalkTipsPhone.setVisibility(View.GONE);
            ivFullTalkStart.setVisibility(View.VISIBLE);
            ivFullTalkStartPhone.setVisibility(View.GONE);
        }
    }

    //设备信息初始化，显示不同的安防页面
    private void initPtzView(String dev_ability, String m_uid) {
        if (TextUtils.isEmpty(dev_ability)) {
            ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
            return;
        } else {
            // Assumes the uid is present in DeviceManager, because the result is dereferenced
            // without a null check.
            DeviceManager.Device dev = DeviceManager.getInstance().findDeviceFromUid(m_uid);
            // A shared device without PTZ support returns here, leaving the panel and the flags as
            // they were.
            if (dev.sharedByOther == true && !dev.isPtzSupport) {
                return;
            }

        }


        if (TextUtils.isEmpty(dev_ability)) {
            canLowPower = mMainDevice.supportLowPower;
            if (mMainDevice.supportAllPtz && mMainDevice.supportPtzConTrol) {
                isPtz = true;
                boolean position3d = mMainDevice.supportPtz2Direction;
                canScale = mMainDevice.supportZoom;
                canFocus = mMainDevice.supportFocus;
                canIris = mMainDevice.supportIris;
                canKeepOut = mMainDevice.supportKeepOut;
                canPtzContrl = mMainDevice.supportPtzConTrol;

                canSeniorSet = mMainDevice.supportAf4;
                canF18S = mMainDevice.supportAf5;
                canPtzCruise = mMainDevice.supportAf5_ptz_cruise;
                canPtzAbScan = mMainDevice.supportAf5_ptz_ab_scan;
                // A missing capture config or a non-numeric mode is caught here, and lowPower
                // keeps its earlier value.
                try {//低电量
                    lowPower = Integer.parseInt(m_video_config.capture.led_brightness_mode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!mMainDevice.supportPtzConTrol) {
                isPtz = false;
                Log.d("P2pIPCRealplayDfourZero", "FUNCTION_PTZ_CONTROL No Ptz support.");

                if (center_ptz_area.getVisibility() == View.VISIBLE) {
                    ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                }
                isPtzViewInit = true;
                return;
            } else {
                Log.d("P2pIPCRealplayDfourZero", "FUNCTION_PTZ_CONTROL Old IPC ptz.");
            }

        } else {
            canLowPower = dev_ability.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER);
            if (dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_ALL_CTRL)
                    && dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL)) {
                isPtz = true;

                boolean position3d = dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_2_DIRECTION);
                canScale = dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_ZOOM);
                canFocus = dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_FOCUS);
                canIris = dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_IRIS);
                canKeepOut = dev_ability.contains(NetSDK_SysControlString.FUNCTION_KEEP_OUT);
                canPtzContrl = dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL);

                canSeniorSet = dev_ability.contains(NetSDK_SysControlString.FUNCTION_AF_PROTOCOL_4);
                canF18S = dev_ability.contains(AbilityConfig.FUNCTION_AF5);
                canPtzCruise = dev_ability.contains(AbilityConfig.FUNCTION_PTZ_CRUISE);
                canPtzAbScan = dev_ability.contains(AbilityConfig.FUNCTION_PTZ_AB_SCAN);

                try {//低电量
                    lowPower = Integer.parseInt(m_video_config.capture.led_brightness_mode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!dev_ability.contains(NetSDK_SysControlString.FUNCTION_PTZ_CONTROL)) {
                isPtz = false;
                Log.d("P2pIPCRealplayDfourZero", "FUNCTION_PTZ_CONTROL No Ptz support.");

                if (center_ptz_area.getVisibility() == View.VISIBLE) {
                    ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                }
                isPtzViewInit = true;
                return;
            } else {
                Log.d("P2pIPCRealplayDfourZero", "FUNCTION_PTZ_CONTROL Old IPC ptz.");
            }
        }


        if (center_ptz_area.getVisibility() == View.GONE) {
            ToggleViewOutBound.resetView(center_ptz_area, View.VISIBLE);
        }
        ptz_ctrl_view.initPtzView(0, false, canScale, canFocus, canIris, canSeniorSet, canPreset, canKeepOut, canLowPower, canF18S, canPtzCruise, canPtzAbScan);
        // Low-power devices also show the battery area, seeded from the stored electricity level.
        if (canLowPower) {

            if (mMainDevice.weakLightSwitch == 1) {
                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_on);
                ptz_ctrl_view.tv_low_power.setText(R.string.low_power);
            } else {
                ptz_ctrl_view.iv_low_power.setBackgroundResource(R.drawable.power_off);
                ptz_ctrl_view.tv_low_power.setText(R.string.normal_model);
            }
            ll_power_display.setVisibility(View.VISIBLE);
            tv_power_display.setText("" + mMainDevice.electricity);
            setPowerDisplay(mMainDevice.electricity);
        } else {
            ll_power_display.setVisibility(View.GONE);
        }
        if (canKeepOut) {
            if (mMainDevice.lensCover == 1) {
                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_on);
            } else {
                ptz_ctrl_view.iv_keep_out.setBackgroundResource(R.drawable.cover_off);
            }
        }
        // The second control view is built in mode 1 with every feature off. Only the 3D-position
        // flag is passed through.
        ptz_ctrl_view_f.initPtzView(1, isPosition3d,
                false, false, false, false, false, false, false, false, false, false);

        ptz_ctrl_view.clearPresetPreviews();
        // Six preset slots map to files numbered from 1. For example, slot 0 reads
        // DCIM_THUMB_TMP/<uid>_preset1.jpg.
        for (int i = 0; i < 6; ++i) {
            String path = ExtraFunc.DCIM_THUMB_TMP + "/" + m_uid + "_preset" + (i + 1) + ".jpg";
            ptz_ctrl_view.setPresetPreviewFile(i, path);
        }
        isPtzViewInit = true;
    }
    boolean isPtzViewInit;
    /**
     * login_des 1 takes scare-off support from the stored device. Any other value reads the
     * ability string, which must then be non-null. Support and use are always set to the same
     * value.
     */
    private void initScareOff(int login_des, String dev_ability) {
        if (login_des == 1) {
            if (mMainDevice.suppotScareOff) {//是否支持语音驱鬼
                mScareOffSupport = true;
                mScare = true;
            } else {
                mScareOffSupport = false;
                mScare = false;
            }
        } else {
            if (dev_ability.contains(NetSDK_SysControlString.FUNCTION_SCARE_OFF)) {
                mScareOffSupport = true;
                mScare = true;
            } else {
                mScareOffSupport = false;
                mScare = false;
            }
        }
    }

    //根据设备能力显示电量区域
    private void initPower(String dev_ability) {
        if (dev_ability.contains(NetSDK_SysControlString.FUNCTION_LOW_POWER)) {
            ll_power_display.setVisibility(View.VISIBLE);
        } else {
            ll_power_display.setVisibility(View.GONE);
        }
    }

    /**
     * Removes any pending message 1 first, so only one timer is ever queued. It fires 8000 ms
     * after the most recent call.
     */
    public void resetTime() {
        mtimeHandler.removeMessages(1);
        final Message msg = mtimeHandler.obtainMessage(1);
        mtimeHandler.sendMessageDelayed(msg, 8000L);
    }

    //为每个通道创建播放器
    private void resetChanels() {
        for (int i = 0; i < CHN_NUM; i++) {
            chn_ = new PlayChannel(render_views[i], i, buffering_tips[i], iv_backgrouds[i]);
            play_win.setOnTouchListener(mSlideTouchListener);//联动

            chn_.player = new LVLivePlayer(getApplicationContext());
            MyPlayerStateListener playerListener = new MyPlayerStateListener(chn_.player, chn_);

            chn_.mRenderView.setOnZoomableTextureListener(playerListener);
            chn_.player.setTextureView(chn_.mRenderView, LVVideoRotationMode.LV_VIDEO_ROTATE_0_CLOCKWISE);

            // A stopped player draws black instead of keeping its last frame.
            chn_.player.setPlayerStoppedDrawingMode(LVPlayerStoppedDrawingMode.LV_ALWAYS_BLACK);
            // Retries the connection up to 3 times and buffers 5 frames before rendering.
            chn_.player.setReconnectCount(3);
            chn_.player.setBufferedFrameCount(5);

            // When the per-account encode preference is true, hardware decoding is tried first.
            // Otherwise decoding is forced to software.
            chn_.player.setDecoderStrategy(PreferencesStoreCw.GetEncode(this, account) ? LVDecoderStrategy.LV_DECODER_STRATEGY_HARDWARE_FIRST : LVDecoderStrategy.LV_DECODER_STRATEGY_FORCE_SOFT);
            chn_.player.setPlayerListener(playerListener);
            //设置播放器是default,fitxy,fillcenter 类似于imageview的scaletype
            chn_.player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);
            mChannels.add(chn_);
        }
        //重置 横竖屏显示逻辑
        showSetView();
    }

    /**
     * Runs the dialog on the UI thread, so it can be called from a worker thread.
     */
    private void checkFirmwareUpdate() {
        if (mMainDevice.isFirmWareUpgrade) {
            runOnUiThread(() -> TipDialogs.showQuestionDialog(
                    P2pIPCRealplayDfourZeroActivity.this,
                    getString(R.string.tip),
                    getString(R.string.static_firm_ware_remind),
                    getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            // The update screen gets the stored username as device name and
                            // password as product key. channel_num is passed plus one, so 0
                            // becomes 1.
                            CommonDevice device = new CommonDevice();
                            device.setDeviceName(mMainDevice.username);
                            device.setProductKey(mMainDevice.password);
                            device.setChannelNumber(mMainDevice.channel_num + 1);
                            device.setIotId(mMainDevice.uid);
                            device.setStatus(1);
                            FirmWareUpdateActivity.startActivity(P2pIPCRealplayDfourZeroActivity.this, device);
                        }
                    },
                    getString(R.string.cancel)).setCanCancel(false));

        }
    }
    /**
     * BitmapFactory.decodeFile returns null for a missing or undecodable file, so the returned
     * drawable may hold no bitmap.
     */
    public Drawable fileToDrawable(final File file) {
        // 解析bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // 解析Drawable 路径将bitmap填充
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        return bitmapDrawable;
    }

    /**
     * Builds a SHA-1 hex digest of the secret, then each parameter name followed by its value, in
     * the order appKey, iccid, method, t, then the secret again. For example, appKey "k", iccid
     * "i", method "m" and t "1" give secret + "appKeykiccidimethodmt1" + secret. Reordering the
     * parts changes the signature.
     */
    private String getSign(String accessKey,String timestamp,String secret,String method, String iccid) {
        String s = DigestUtils.shaHex(secret
                + "appKey"
                + accessKey
                + "iccid"
                + iccid
                + "method"
                + method
                + "t"
                + timestamp
                + secret);
        return s;
    }

    //电量显示设置
    public void setPowerDisplay(int lvl) {
        tv_power_display.setText("" + lvl);
        if (lvl < 10) {
            iv_power_display.setBackgroundResource(R.drawable.power_0);
        } else if (lvl >= 10 && lvl < 20) {
            iv_power_display.setBackgroundResource(R.drawable.power_1);
        } else if (lvl >= 20 && lvl < 30) {
            iv_power_display.setBackgroundResource(R.drawable.power_2);
        } else if (lvl >= 30 && lvl < 40) {
            iv_power_display.setBackgroundResource(R.drawable.power_3);
        } else if (lvl >= 40 && lvl < 50) {
            iv_power_display.setBackgroundResource(R.drawable.power_4);
        } else if (lvl >= 50 && lvl < 60) {
            iv_power_display.setBackgroundResource(R.drawable.power_5);
        } else if (lvl >= 60 && lvl < 70) {
            iv_power_display.setBackgroundResource(R.drawable.power_6);
        } else if (lvl >= 70 && lvl < 80) {
            iv_power_display.setBackgroundResource(R.drawable.power_7);
        } else if (lvl >= 80 && lvl < 90) {
            iv_power_display.setBackgroundResource(R.drawable.power_8);
        } else if (lvl >= 90 && lvl < 100) {
            iv_power_display.setBackgroundResource(R.drawable.power_9);
        } else if (lvl == 100) {
            iv_power_display.setBackgroundResource(R.drawable.power_10);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //竖屏-实时预览-对讲 根据语音对讲状态设置按钮
        mMainDevice = DeviceManager.getInstance().findDeviceFromUid(mMainDeviceUid);
        if (mMainDevice.voiceIntercomType == 1) {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.talk_hang_up);
        } else {
            portrait_ctrl_talk.setBackgroundResource(R.drawable.btn_voice_b);
        }
        //重新设置
        if(setPtzVisible){
            initPtzView(mMainDevice.allCaps, mMainDeviceUid);
        }
    }

    private int liveTalkPhoneImgLevel;
}
