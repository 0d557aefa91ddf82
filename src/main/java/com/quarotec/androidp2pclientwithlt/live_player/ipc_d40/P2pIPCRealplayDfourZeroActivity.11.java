package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.bean.LVVideoScalingMode;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LineWaveVoiceView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.SystemInfoUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.blankj.utilcode.util.RegexUtils;
import ipc.android.sdk.com.NetSDK_Media_Video_Config;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener,
        Serializable {

    /* 最大播放路数 */
    private static int CHN_NUM = 4;

    /* 默认分割数量 */
    static int DEFAULT_SPLIT_NUM = 1;

    /* ui相关 */
    @BindView(R.id.ll_power_display)
    LinearLayout ll_power_display;
    @BindView(R.id.tv_power_display)
    TextView tv_power_display;
    @BindView(R.id.play_win_line1)
    LinearLayout play_win_line1;
    @BindView(R.id.play_win_line2)
    LinearLayout play_win_line2;
    @BindView(R.id.flFlow)
    FrameLayout flFlow;
    @BindView(R.id.center_ptz_area)
    RelativeLayout center_ptz_area;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.line_wave_animation)//声音波动样式
            LineWaveVoiceView line_wave_animation;
    @BindView(R.id.ll_show_ele_zoom)//ZOOM放大
            LinearLayout ll_show_ele_zoom;
    private LinearLayout ll_bubble_seekbar;//ZOOM放大 seekbar

    RelativeLayout[] render_layout;
    List<PlayChannel> mChannels;
    private Handler autoFlowScrollHandler;//用于自动流动控制
    private Runnable autoFlowScrollRunnable;
    private boolean isSupportDigitZoom;//数字zoom
    private boolean isSupportEleZoom;//光学zoom
    private boolean isFourScreen;

    /* 转屏相关 */
    boolean isInFullScreen;

    String mTitle;
    int mPlayChNum;
    private int mDispChSel;

    boolean onViewAnimate;

    Handler mHandle;

    Runnable mRun1;

    private LVLiveIntercom liveIntercom;

    private boolean mScare;
    private int isSelectDev;
    private String iccid;
    /* ipc相关 */

    DeviceManager.Device mMainDevice;

    NetSDK_Media_Video_Config m_video_config;
    private boolean isOnline;

    LanSettingCtrl mCtrl;

    /**
     * Static, so it is shared by all instances and holds the last exchange result from any source.
     */
    public static EventMsg.LanSettingExchangeResult result;

    private int mIPCTotalChannelNum;

    String title = null;
    String uid = null;
    String name = null;
    String pwd = null;

    List<DeviceManager.Device> mRealDevList = new ArrayList<>();

    /**
     * Index into mRealDevList. In single-screen mode it is the shown device; in four-screen mode
     * it is the first device of the current page.
     */
    private int mPlayIPCChannelStart = 0;

    private int fourOnclik;
    String double_title = "";
    private String diff_msg;
    private int electricity;//电量

    /**
     * 切换窗口分割数量
     *
     * @param chnNum 1 / 4
     */
    void ChangeSplitViews(int iconId, int chnNum) {

        /* 切换到 单屏/四分屏 幕 */
        mPlayChNum = chnNum;

        /* 切换到单屏 */
        if (chnNum == 1) {

            // The title comes from isSelectDev, not iconId, so both must refer to the same window.
            toolbar_title.setText(mChannels.get(isSelectDev).playTitle);
            /* 保持当前画面，关闭其他通道 */
            for (int win = 0; win < CHN_NUM; win++) {
                if (win != iconId) {

                    /* 停止 预览[流] */
                    _StopPlay(mChannels.get(win));

                    /* 停止 显示 */
                    render_layout[win].setVisibility(View.GONE);
                }
            }

            if (iconId < 2) {
                play_win_line2.setVisibility(View.GONE);
            } else {
                play_win_line1.setVisibility(View.GONE);
            }

            /* 切换选中窗口 */
            ChangeSelectWin(isSelectDev);
        }

        /* 切换到四分屏幕 */
        else {

            flFlow.setVisibility(View.INVISIBLE);

            ll_bubble_seekbar.setVisibility(View.INVISIBLE);
            ll_show_ele_zoom.setVisibility(View.INVISIBLE);

            for (int win = 0; win < 4; win++) {

                PlayChannel ch = mChannels.get(win);
                ch.playTitle = "";
                ch.playUid = "";
                ch.username = "";
                ch.password = "";
                ch.play_ch = 0;
            }

            play_win_line1.setVisibility(View.VISIBLE);
            play_win_line2.setVisibility(View.VISIBLE);

            /* 默认填充 1 ~ 4 */
            int totalCount = mRealDevList.size();
            // Windows are filled from mPlayIPCChannelStart. When fewer than 4 devices remain, the
            // later windows keep the empty uid set above, yet all four are still started below.
            // For example, with 6 devices and start 4, windows 0 and 1 get devices 4 and 5.
            final int i = mPlayIPCChannelStart;

            if (totalCount - mPlayIPCChannelStart < 4) {
                for (int k = i, win = 0; k < totalCount; k++, win++) {
                    PlayChannel ch = mChannels.get(win);

                    try {
                        DeviceManager.Device dev = mRealDevList.get(k);
                        ch.playTitle = dev.titleName;
                        ch.playUid = dev.uid;
                        ch.initHelper();
                        ch.username = dev.username;
                        ch.password = dev.password;
                        ch.play_ch = (i + k);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ch.playTitle = "";
                        ch.playUid = "";
                        ch.username = "";
                        ch.password = "";
                        ch.play_ch = 0;
                    }

                }
            } else {
                for (int k = i, win = 0; k < i + 4; k++, win++) {
                    DeviceManager.Device dev = mRealDevList.get(k);
                    PlayChannel ch = mChannels.get(win);

                    try {
                        ch.playTitle = dev.titleName;
                        ch.playUid = dev.uid;
                        ch.initHelper();
                        ch.username = dev.username;
                        ch.password = dev.password;
                        ch.play_ch = i + k;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ch.playTitle = "";
                        ch.playUid = "";
                        ch.username = "";
                        ch.password = "";
                        ch.play_ch = 0;
                    }

                }

            }

            ChangeSelectWin(0);

            for (int win = 0; win < 4; win++) {
                _StartPlay(mChannels.get(win));
                render_layout[win].setVisibility(View.VISIBLE);
                mChannels.get(win).player.setVideoScalingMode(LVVideoScalingMode.LV_VIDEO_SCALING_MODE_FILL);

            }

        }

        updateCtrlBtnState();
    }

    /**
     * Clears all four windows first so that a short last page leaves no device from the previous
     * page. Unlike ChangeSplitViews, it restores mTitle and leaves the scaling mode unchanged.
     */
    private void changePage(int channelStart) {

        int totalCount = mRealDevList.size();
        for (int win = 0; win < 4; win++) {
            PlayChannel ch = mChannels.get(win);
            ch.playTitle = "";
            ch.playUid = "";
            ch.username = "";
            ch.password = "";
            ch.play_ch = 0;
        }

        if (totalCount - channelStart < 4) {
            for (int k = channelStart, win = 0; k < totalCount; k++, win++) {
                DeviceManager.Device dev = mRealDevList.get(k);
                PlayChannel ch = mChannels.get(win);

                try {
                    ch.playTitle = dev.titleName;
                    ch.playUid = dev.uid;
                    ch.initHelper();
                    ch.username = dev.username;
                    ch.password = dev.password;
                    ch.play_ch = (channelStart + k);
                } catch (Exception e) {
                    e.printStackTrace();
                    ch.playTitle = "";
                    ch.playUid = "";
                    ch.username = "";
                    ch.password = "";
                    ch.play_ch = 0;
                }

            }
        } else {
            for (int k = channelStart, win = 0; k < channelStart + 4; k++, win++) {
                DeviceManager.Device dev = mRealDevList.get(k);
                PlayChannel ch = mChannels.get(win);

                try {
                    ch.playTitle = dev.titleName;
                    ch.playUid = dev.uid;
                    ch.initHelper();
                    ch.username = dev.username;
                    ch.password = dev.password;
                    ch.play_ch = channelStart + k;
                } catch (Exception e) {
                    e.printStackTrace();
                    ch.playTitle = "";
                    ch.playUid = "";
                    ch.username = "";
                    ch.password = "";
                    ch.play_ch = 0;
                }

            }

        }

        toolbar_title.setText(mTitle);
        play_win_line1.setVisibility(View.VISIBLE);
        play_win_line2.setVisibility(View.VISIBLE);

        for (int win = 0; win < 4; win++) {
            render_layout[win].setVisibility(View.VISIBLE);
            _StartPlay(mChannels.get(win));
        }

        ChangeSelectWin(0);
        updateCtrlBtnState();
    }

    /**
     * 改变当前选中窗口
     */
    void ChangeSelectWin(int newIconId) {


        /* 更新标题 */
        if (fourOnclik == 1) {
            toolbar_title.setText(mChannels.get(newIconId).playTitle);
        } else if (fourOnclik == 2) {
            toolbar_title.setText(double_title);
        }


        /* 重置窗口背景 */
        DensityUtils.dp2px(this, 2);
        for (int win = 0; win < CHN_NUM; win++) {
            render_layout[win].setBackgroundColor(Color.rgb(240, 240, 240));
            render_layout[win].setPadding(0, 0, 0, 0);
        }

        // In single-screen mode the backgrounds are still reset, but mDispChSel and the buttons
        // keep their previous state.
        if (mPlayChNum == 1) {
            return;
        }

        /* 更新选中通道 */
        mDispChSel = newIconId;

        /* 更新 Ctrl Btn */
        updateCtrlBtnState();
    }

    private String getIccid(DeviceManager.Device dev) {

        String iccid;

        try {

            if (dev.isQuectelSimCardSupport) {

                iccid = dev.iccid;

                // An ICCID matching prefix 8986 followed by 03 or 11 is cut to 19 characters,
                // others to 20. A shorter or absent value throws, is caught, and yields null.
                if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                    return iccid.substring(0, 19);
                } else {
                    return iccid.substring(0, 20);
                }

            } else {
                Log.e("P2pIPCRealplayDfourZero", "dev no sim type support?");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    void SwitchPlayNextScreen(boolean bDir_pre) {

        if (mPlayChNum == DEFAULT_SPLIT_NUM) {

            ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
            ll_bubble_seekbar.setVisibility(View.INVISIBLE);
            toolbar_title.setText(mChannels.get(0).playTitle);
            // In single-screen mode the start index is the shown device and moves by one with
            // wrap-around, so for 5 devices "previous" from 0 gives 4 and "next" from 4 gives 0. A
            // list of one device changes nothing but the title and seekbar.
            int i = mPlayIPCChannelStart;
            int size = mRealDevList.size();
            int offset_base = 0;
            if (size != 1) {
                if (bDir_pre) {
                    offset_base = i - mPlayChNum;
                    if (mPlayIPCChannelStart == 0) {
                        mPlayIPCChannelStart = mRealDevList.size() - 1;
                    } else {
                        mPlayIPCChannelStart--;
                    }
                } else {
                    offset_base = i + mPlayChNum;
                    if (mPlayIPCChannelStart == size - 1) {
                        mPlayIPCChannelStart = 0;
                    } else {
                        mPlayIPCChannelStart++;
                    }
                }

                DeviceManager.Device dev = mRealDevList.get(mPlayIPCChannelStart);
                mMainDevice = DeviceManager.getInstance().findDeviceFromUid(dev.uid);
                // The offset is reset to 0 when it falls outside the device's channel range. On a
                // wrap from the last device to 0, this usually lets window 0 match chNum 0 < 0 +
                // 1.
                if (offset_base < 0 || offset_base >= mIPCTotalChannelNum) {
                    offset_base = 0;
                }

                for (PlayChannel chn : mChannels) {

                    // With one window, offset_base is the old start plus or minus 1, so only the
                    // window whose myIndex + offset_base is below the new start + 1 keeps playing.
                    // For example, going from start 2 to 3 gives offset_base 3: window 0 (chNum 3)
                    // plays and window 1 (chNum 4) stops. Any window that fails the checks is
                    // stopped below.
                    int chNum = chn.myIndex + offset_base;
                    if (chNum >= 0 && chNum < mIPCTotalChannelNum) {
                        if (chNum < mPlayIPCChannelStart + mPlayChNum) {

                            if (mPlayIPCChannelStart <= 0) {

                                title = (mRealDevList.get(0).titleName);
                                uid = (mRealDevList.get(0).uid);
                                name = (mRealDevList.get(0).username);
                                pwd = (mRealDevList.get(0).password);

                                chn.playTitle = dev.titleName;
                                chn.playUid = dev.uid;
                                chn.username = dev.username;
                                chn.initHelper();
                                chn.password = dev.password;
                                chn.play_ch = chNum;

                            } else {
                                title = dev.titleName;
                                uid = dev.uid;
                                name = dev.username;
                                pwd = dev.password;
                                chn.playTitle = title;
                                chn.playUid = uid;
                                chn.username = name;
                                chn.initHelper();
                                chn.password = pwd;
                                chn.play_ch = chNum;
                                diff_msg = "2";
                            }

                            _StartPlay(chn);
                            continue;
                        }
                    }

                    _StopPlay(chn);
                }

                DeviceManager.Device dev_other = mRealDevList.get(mPlayIPCChannelStart);
                DeviceManager.Device device_qr = DeviceManager.getInstance().findDeviceFromUid(dev_other.uid);
                // An offline device hides the PTZ area and disables scare. Capability-based setup
                // runs only when the device is online and has capabilities.
                if (!dev_other.isOnline()) {
                    mScare = false;
                    if (center_ptz_area.getVisibility() == View.VISIBLE) {
                        ToggleViewOutBound.resetView(center_ptz_area, View.GONE);
                    }


                } else {
                    if (!TextUtils.isEmpty(device_qr.allCaps)) {

                        initPtzView(device_qr.allCaps, dev_other.uid);
                        initScareOff(2, device_qr.allCaps);
                        mScare = true;
                        magnification(device_qr);
                        isFourScreen = false;
                    }

                    mCtrl = new LanSettingCtrl(uid, -1, "", "");
                    m_video_config = null;
                    mCtrl.P2PGetDevConfig(mMainDevice, 501, null);
                    // result is the shared static exchange result. The flip is applied only when
                    // it carries command 501; otherwise m_video_config stays null. Power display
                    // and ICCID lookup run only when some result exists.
                    if (result != null) {
                        if (result.cmd == 501) {
                            synchronized (GlobalData.ltApiLocker) {
                                m_video_config = (NetSDK_Media_Video_Config) new NetSDK_Media_Video_Config().fromXML(result.response);
                            }
                            UpdateVideoFlip(!m_video_config.capture.HFlip.equals("0"), !m_video_config.capture.VFlip.equals("0"));
                        }
                        if (!TextUtils.isEmpty(mMainDevice.allCaps)) {
                            if (mMainDevice.allCaps.contains(NetSDK_SysControlString.FUNCTION_POWER_DISPLAY)) {
                                ll_power_display.setVisibility(View.VISIBLE);
                                tv_power_display.setText(mMainDevice.electricity + "");
                                setPowerDisplay(mMainDevice.electricity);
                            } else {
                                ll_power_display.setVisibility(View.GONE);
                            }
                        }
                        getCloudIccIdInfo();
                    }
                }
            }
        } else {
            // Four-screen paging moves by 4 and clamps at 0, so from start 2 "previous" gives 0,
            // and at 0 it does nothing.
            if (bDir_pre) {
                if (mPlayIPCChannelStart != 0) {
                    if (mPlayIPCChannelStart >= 4) {
                        mPlayIPCChannelStart = mPlayIPCChannelStart - 4;
                        changePage(mPlayIPCChannelStart);
                    } else {
                        mPlayIPCChannelStart = 0;
                        changePage(0);
                    }
                }
            } else {
                // "Next" pages only while more than 4 devices remain from the start. With 10
                // devices the start goes 0, 4, 8 and then stops, because only 2 remain.
                if (mRealDevList.size() - mPlayIPCChannelStart > 4) {
                    mPlayIPCChannelStart = mPlayIPCChannelStart + 4;
                    changePage(mPlayIPCChannelStart);
                }

            }

        }
    }

    public void magnification(DeviceManager.Device device) {//放大
        // Either kind of zoom support enables both flags, and the zoom UI is shown through mRun1
        // one second later.
        if (!device.suppotEle_Zoom && !device.suppotOnlyDigit_Zoom) {
            isSupportEleZoom = false;
            isSupportDigitZoom = false;

            ToggleViewOutBound.resetView(ll_bubble_seekbar, View.INVISIBLE);
            ll_bubble_seekbar.setVisibility(View.INVISIBLE);


        } else {

            isSupportEleZoom = true;
            isSupportDigitZoom = true;
            mHandle.postDelayed(mRun1, 1000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The current resources configuration is checked rather than newConfig. Landscape cancels
        // the pending flow hint; portrait creates a fresh handler that posts it again after 5
        // seconds.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            /*全屏时取消流畅度提示*/
            if (autoFlowScrollHandler != null)
                autoFlowScrollHandler.removeCallbacksAndMessages(null);
            switchScreenOrientation(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            /*重开时开始流畅度提示*/
            autoFlowScrollHandler = new Handler(Looper.getMainLooper());
            autoFlowScrollHandler.postDelayed(autoFlowScrollRunnable, 5000);
            switchScreenOrientation(false);
        }
        // Intercom and the voice wave are stopped on every configuration change, in either
        // direction.
        if (liveIntercom != null) {
            liveIntercom.stop();
        }
        if (line_wave_animation.getVisibility() == View.VISIBLE) {
            line_wave_animation.setVisibility(View.GONE);
            line_wave_animation.stopRecord();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // In full screen, Back is always consumed. It returns to portrait only when no
                // view animation is running, so a press during an animation is ignored.
                if (isInFullScreen) {
                    if (!onViewAnimate) {
                        setRequestedOrientation(
                                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    return true;
                }
            }
            break;

            // Volume keys change the media volume and are consumed, so the system volume panel
            // does not handle them.
            case KeyEvent.KEYCODE_VOLUME_UP: {
                SystemInfoUtil.adjustMediaVolumeValue(this, true);
                return true;
            }

            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                SystemInfoUtil.adjustMediaVolumeValue(this, false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
