package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.interfaces.OnTabSelectedSimpleListener;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.result_config_callback.ResultCallBack;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.framework.common_lib.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import java.util.TimeZone;

public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {
    private static final String TAG = LivePlayerActivity.class.getSimpleName();

    private boolean support4G;
    //是否支持电子变倍
    private boolean isSupportEleZoom;
    //是否支持镜头数字变倍
    private boolean isSupportDigitZoom;
    private boolean isOpenCloudType;
    private String iccid;
    private DeviceManager.Device mCurrentDevice;
    private RelativeLayout llFormatProgress;
    private ProgressBar pbDownloadingFormat;
    private LinearLayout llView;
    private TextView tvFormatContent;
    private TextView tvFormatConfirm;
    private TextView tvFormatCancel;
    private TextView tvUpdateFirmwareState;
    private TextView tvShowProgressFormat;
    private Dialog formatDialog;
    private LanSettingCtrl mCtrl;
    private LanSettingCtrl lanSettingCtrl;
    /**
     * Created with the activity, so posted timeout tasks run on the main thread.
     */
    private Handler formatTimeOutHandler = new Handler();
    private TextView tvDueTo;
    private TextView tvFlowRemaining;
    private TextView tvFlowWillExpire;
    private TextView tvTopUp;
    private View itemViewFlowDisplay;
    private View itemViewFlowAds;
    /**
     * Counts taps on the format dialog's confirm button.
     */
    private int clickCount;

    private Runnable delayedTask;

    private Integer mCurrentDevTimeZone;

    /**
     * Titles for the PTZ tab bar, in tab order.
     */
    String[] tabTitleArray = {"云台", "预置点", "高级配置"};

    /**
     * Pushes the state of mCurrentDevice into the toolbar, stream button, PTZ tabs and NVR or IPC
     * panels. mCurrentDevice must be set before this is called.
     */
    private void updateCurrentDevicePropertyToView() {
        if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
            // 切换设备参数
            switchDevAllCaps();
        }
        // Resets the confirm-tap counter so a newly shown format dialog starts again at the format
        // step.
        clickCount = 0;
        if (mCurrentDevice.devType == 2 && mCurrentDevice.isNVR) {
            // Channels are shown 1-based: channelNumber 0 appears as "[CH1]".
            mViewBinding.toolbarTitle.setText(mCurrentDevice.titleName + "[CH" + (mCurrentDevice.channelNumber + 1) + "]");
        } else if (mCurrentDevice.isNVR) {
            mViewBinding.toolbarTitle.setText(mCurrentDevice.titleName + "[CH" + (mCurrentDevice.channelNumber + 1) + "]");
        } else {
            mViewBinding.toolbarTitle.setText(mCurrentDevice.titleName);
        }
        if (mCurrentDevice != null) {
            if (mCurrentDevice.getStreamVideoQuality(mCurrentDevice.channelNumber) == 2) {
                if (ExtraFunc.GetPlang() == 1) {
                    // 中文
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_hd_icon_cn);
                } else {
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_hd_icon_en);
                }
            } else {
                if (ExtraFunc.GetPlang() == 1) {
                    // 中文
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_low_icon_cn);
                } else {
                    mViewBinding.btnStreamSwitch.setImageResource(R.drawable.btn_low_icon_en);
                }
            }
            if (mCurrentDevice.devType == 1) {
                if (mCurrentDevice.supportTwolens_stitch) {
                    if (mCurrentDevice.playerView != null) {
                        mCurrentDevice.playerView.scaleMode(0);
                    }
                } else {
                    if (mCurrentDevice.playerView != null) {
                        mCurrentDevice.playerView.scaleMode(1);
                    }
                }
                if (mCurrentDevice.playerView != null) {
                    LivePlayerView livePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (livePlayerView != null && livePlayerView.getPlayer() != null) {
                        livePlayerView.getPlayer().audioFocus();
                    }
                }
            }
        }
        // Devices shared by others enable the alarm button only with channel permission; owned
        // devices always enable it.
        if (mCurrentDevice.sharedByOther) {
            if (isShareChannelPermit(mCurrentDevice.channelNumber)) {
                mViewBinding.btnDeloyAlarm.setEnabled(true);
            } else {
                mViewBinding.btnDeloyAlarm.setEnabled(false);
            }
        } else {
            mViewBinding.btnDeloyAlarm.setEnabled(true);
        }
        checkPlayerMuteState(mCurrentDevice);
        if (mCurrentDevice.isNVR) {

            // NVR 功能
            mViewBinding.nvrAllDev.setVisibility(View.VISIBLE);
            if (mCurrentDevice.devType == 1) {
                //获取当前时区
                mCurrentDevTimeZone = CwUserClientData.devTimeZone.get(mCurrentDevice.uid);
                // A time zone saved for this uid takes precedence; the phone's current zone is
                // only the fallback.
                if (mCurrentDevTimeZone == null) {
                    TimeZone tz = TimeZone.getDefault();
                    int offset = tz.getOffset(System.currentTimeMillis()) / 1000 / 60;
                    int zoneMin = offset % 60;
                    int zoneHour = offset / 60;

                    // 以 12 小时为偏移基准的分钟数
                    int devTimeZone = ((12 + zoneHour) * 60 + zoneMin);
                    mCurrentDevice.timeZone = devTimeZone;
                } else {
                    mCurrentDevice.timeZone = mCurrentDevTimeZone;
                }
            }
            mViewBinding.llLowPower.setVisibility(View.GONE);
            mViewBinding.llLenCover.setVisibility(View.GONE);

            mViewBinding.tvAddPrePoint.setVisibility(View.GONE);

            mViewBinding.ptzCtrlLayout.tvResetPtz.setVisibility(View.GONE);

            mViewBinding.ptzCtrlLayout.llDirectSpeech.setVisibility(View.GONE);

            mViewBinding.prePointLayout.afFivePresetLayout.setVisibility(View.GONE);
            mViewBinding.prePointLayout.afFourPresetLayout.setVisibility(View.GONE);
            mViewBinding.prePointLayout.presetLayout.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.btnPresetDel.setVisibility(View.GONE);
            mViewBinding.llAds.setVisibility(View.GONE);

            // Tabs are rebuilt on every call, so switching devices never leaves stale tabs.
            mViewBinding.ptzTabBar.removeAllTabs();
            TabLayout.Tab[] tabs = new TabLayout.Tab[tabTitleArray.length];
            for (int i = 0; i < tabs.length; i++) {
                tabs[i] = mViewBinding.ptzTabBar.newTab().setText(tabTitleArray[i]);
            }
            // Old listeners are cleared first so repeated calls don't stack up and call
            // showTabContent several times per selection.
            mViewBinding.ptzTabBar.clearOnTabSelectedListeners();
            // Registered before the tabs are added, so the first tab's selection on addTab reaches
            // showTabContent.
            mViewBinding.ptzTabBar.addOnTabSelectedListener(new OnTabSelectedSimpleListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    showTabContent(tab);
                }
            });
            mViewBinding.ptzTabBar.setVisibility(View.VISIBLE);

            // NVRs get only the first two titles; the third entry of tabTitleArray is not added
            // here.
            mViewBinding.ptzTabBar.addTab(tabs[0]);
            mViewBinding.ptzTabBar.addTab(tabs[1]);
            mViewBinding.ptzTabBar.selectTab(mViewBinding.ptzTabBar.getTabAt(0));

            mViewBinding.btnMsg.setVisibility(View.GONE);
            mViewBinding.btnDeloyAlarm.setVisibility(View.VISIBLE);

            mViewBinding.ptzAllFunction.setVisibility(View.VISIBLE);
            getNvrCaps();
            getDeviceSharePermission();

            showSetView();
            getPrePointPic();

        } else {
            //IPC 功能
            getIpcProperties();
            mViewBinding.btnMsg.setVisibility(View.VISIBLE);
            mViewBinding.btnDeloyAlarm.setVisibility(View.GONE);
            //检查sd卡——格式化
            formatSdCard();

            mViewBinding.nvrAllDev.setVisibility(View.GONE);
            // With no capabilities yet, cloud and flow views stay hidden and the cached
            // "IpcAllCaps" string is loaded; the checks below use that reloaded value.
            if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                mViewBinding.flCloud.setVisibility(View.GONE);
                mViewBinding.flFlow.setVisibility(View.GONE);
                mCurrentDevice.allCaps = DevicePreferences
                        .getString(this, mCurrentDevice.uid
                                , "IpcAllCaps");
            }

            if (mCurrentDevice.devType == 2) {
                if (mCtrl == null) {
                    mCtrl = new LanSettingCtrl(mCurrentDevice.uid, 0, "", "");
                }
                // Runs off the main thread; the fields are read into locals so the request uses
                // one consistent controller and device even if the fields are replaced meanwhile.
                new Thread(() -> {
                    LanSettingCtrl ctrl = mCtrl;
                    DeviceManager.Device device = mCurrentDevice;
                    if (ctrl != null && device != null) {
                        ctrl.P2PSystemControl(device, 1020, null);
                    }

                }).start();
            }

            // The cached 4G flag is used only while capabilities are still unknown; otherwise it
            // is read from the "mobile_net" capability.
            if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                support4G = DevicePreferences.getBoolean(P2PApplication.getInstance(),
                        mCurrentDevice.uid, "support4G", false);
            } else {
                support4G = mCurrentDevice.allCaps.contains("mobile_net");
            }

            if (TextUtils.isEmpty(mCurrentDevice.iccid)) {
                iccid = DevicePreferences.getString(this, mCurrentDevice.uid, "iccid_g4");
            } else {
                iccid = mCurrentDevice.iccid;
            }

            if (TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                mViewBinding.flCloud.setVisibility(View.GONE);
            } else {
                mViewBinding.flCloud.setVisibility(View.GONE);
                mViewBinding.flFlow.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                    getCloudIccIdInfo();
                }
                // The zoom bar is shown only for online devices with known capabilities.
                if (mCurrentDevice.isOnline()) {

                    magnification(mCurrentDevice);
                    if (isSupportEleZoom || isSupportDigitZoom) {
                        resetTime();
                        ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar, 0);
                        ToggleViewOutBound.showVisible(400, mViewBinding.llBubbleSeekbar, null);
                    }

                }
            }
            initFlowViewGroup();
            initFlow();
            initCloudView(isOpenCloudType);

            // Posted to the tab bar so PTZ setup runs on the main thread after the views above
            // have been laid out.
            mViewBinding.ptzTabBar.post(new Runnable() {
                @Override
                public void run() {
                    // 操作云台功能
                    ptzOperation();
                    getDeviceSharePermission();
                    showSetView();
                }
            });
            Log.d(TAG, "operateAllPtzFunction: 电量显示=" + mCurrentDevice.weakLightSwitch);
        }
    }

    /**
     * Only devType 1 devices are queried; other types leave allCaps unchanged.
     */
    private void switchDevAllCaps() {
        if (mCurrentDevice.devType == 1) {
            PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
            panelDevice.getProperties(new IPanelCallback() {

                @Override
                public void onComplete(boolean b, Object o) {
                    Object extraCapabilities = JSONPath.eval(o, "$.data.ExtraCapabilities");
                    if (extraCapabilities != null) {
                        // Capabilities shorter than 128 characters are treated as incomplete, and
                        // the full list is fetched through LanSettingCtrl instead; longer strings
                        // are stored directly.
                        if (extraCapabilities.toString().length() < 128) {
                            if (lanSettingCtrl == null) {
                                lanSettingCtrl = new LanSettingCtrl(mCurrentDevice.uid, -1, "", "");
                            }
                            lanSettingCtrl.getAbilityCaps(-1, new ResultCallBack() {
                                @Override
                                public void onComplete(boolean success, Object data) {
                                    if (data != null) {
                                        String caps = (String) data;
                                        if (!TextUtils.isEmpty(caps)) {
                                            mCurrentDevice.allCaps = caps;
                                        }
                                    }
                                }
                            });
                        } else {
                            mCurrentDevice.allCaps = extraCapabilities.toString();
                        }
                    }
                    // getAbilityCaps answers in its own callback, so this check may still see the
                    // old allCaps when the short form was returned.
                    if (!TextUtils.isEmpty(mCurrentDevice.allCaps)) {
                        support4G = mCurrentDevice.allCaps.contains("mobile_net");
                        getCloudIccIdInfo();
                    }
                    // Runs even when ExtraCapabilities is missing, so the PTZ controls are set up
                    // either way.
                    ptzOperation();
                }
            });
        }
    }

    /**
     * Inflates the flow views once; later calls reuse them.
     */
    private void initFlowViewGroup() {
        if (itemViewFlowDisplay != null && itemViewFlowAds != null) {
            return;
        }
        itemViewFlowDisplay = LayoutInflater.from(this).inflate(R.layout.item_flow_display, null);
        tvDueTo = itemViewFlowDisplay.findViewById(R.id.tv_due_to);
        tvFlowRemaining = itemViewFlowDisplay.findViewById(R.id.tv_flow_remaining);
        tvFlowWillExpire = itemViewFlowDisplay.findViewById(R.id.tv_flow_will_expire);
        tvTopUp = itemViewFlowDisplay.findViewById(R.id.tvTopUp);
        itemViewFlowAds = LayoutInflater.from(this).inflate(R.layout.item_flow_ads, null);
    }

    /**
     * Shows the SD card dialog for the listed tfStatus values; any other value shows nothing. The
     * controller is created here if needed because the format button uses it.
     */
    private void formatSdCard() {
        if (mCtrl == null) {
            mCtrl = new LanSettingCtrl(mCurrentDevice.uid, 0, "", "");
        }
        switch (mCurrentDevice.tfStatus) {
            case 2:
            case 81:
                View formatSdCardView = LayoutInflater.from(LivePlayerActivity.this).inflate(R.layout.layout_downloading_sd_foramt, null);
                tvFormatContent = formatSdCardView.findViewById(R.id.tvFormatContent);
                pbDownloadingFormat = formatSdCardView.findViewById(R.id.pbDownloadingFormat);
                tvShowProgressFormat = formatSdCardView.findViewById(R.id.tvShowProgressFormat);
                tvUpdateFirmwareState = formatSdCardView.findViewById(R.id.tvUpdateFirmwareState);
                llFormatProgress = formatSdCardView.findViewById(R.id.llFormatProgress);
                llView = formatSdCardView.findViewById(R.id.llView);
                tvFormatConfirm = formatSdCardView.findViewById(R.id.tvFormatConfirm);
                tvFormatCancel = formatSdCardView.findViewById(R.id.tvFormatCancel);
                formatDialog = new Dialog(LivePlayerActivity.this);
                formatDialog.setContentView(formatSdCardView);
                // Not cancelable, so the dialog closes only through its own buttons.
                formatDialog.setCancelable(false);
                formatDialog.show();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                Window dialogWindow = formatDialog.getWindow();
                WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                // Three fifths of the screen width, in integer math; 1080 px gives 648.
                p.width = (int) (width * 3 / 5);
                p.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(p);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setCornerRadius(30);
                gradientDrawable.setStroke(1, Color.GRAY);
                formatDialog.getWindow().setBackgroundDrawable(gradientDrawable);

                tvFormatContent.setText(getString(R.string.sd_card_exception));
                tvUpdateFirmwareState.setText("初始化存储卡");
                tvFormatConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Two-tap flow: the first tap starts formatting and turns the button into
                        // "hide to background"; the second closes the dialog and stops polling and
                        // the timeout. Taps after the second do nothing.
                        clickCount++;
                        if (clickCount == 1) {
                            tvFormatContent.setText("正在格式化,请稍候...");
                            llView.setVisibility(View.GONE);
                            tvFormatConfirm.setText("隐藏至后台");
                            if (mCtrl != null) {
                                // Progress polling starts only if the format command is accepted,
                                // but the timeout below is posted either way.
                                if (mCtrl.formatStorage("sd1")) {
                                    startExecutorTask();
                                }
                            }
                            if (formatTimeOutHandler != null) {
                                //延迟90秒执行超时任务
                                formatTimeOutHandler.postDelayed(delayedTask, 90 * 1000);
                            }
                            tvUpdateFirmwareState.setText("格式化");
                            tvFormatCancel.setVisibility(View.GONE);
                        } else if (clickCount == 2) {
                            if (formatDialog != null) {
                                if (formatDialog.isShowing()) {
                                    formatDialog.dismiss();
                                    // Polling and the timeout are stopped only while the dialog is
                                    // still showing.
                                    stopExecutorTask();
                                    if (formatTimeOutHandler != null) {
                                        formatTimeOutHandler.removeCallbacks(delayedTask);
                                    }
                                }
                            }
                        }
                    }
                });
                tvFormatCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel is only visible before formatting starts, so dismissing needs no
                        // cleanup.
                        if (formatDialog != null) {
                            if (formatDialog.isShowing()) {
                                formatDialog.dismiss();
                            }
                        }
                    }
                });
                break;
            case 83:
            case 84:
            case 85:
                // These states prompt only when the global TF-card prompt flag is on.
                if (GlobalData.isTFCardAbnormalPrompt) {
                    View reportAbnormalView = LayoutInflater.from(LivePlayerActivity.this).inflate(R.layout.layout_downloading_sd_foramt, null);
                    tvFormatContent = reportAbnormalView.findViewById(R.id.tvFormatContent);
                    pbDownloadingFormat = reportAbnormalView.findViewById(R.id.pbDownloadingFormat);
                    tvShowProgressFormat = reportAbnormalView.findViewById(R.id.tvShowProgressFormat);
                    tvUpdateFirmwareState = reportAbnormalView.findViewById(R.id.tvUpdateFirmwareState);
                    llFormatProgress = reportAbnormalView.findViewById(R.id.llFormatProgress);
                    llView = reportAbnormalView.findViewById(R.id.llView);
                    tvFormatConfirm = reportAbnormalView.findViewById(R.id.tvFormatConfirm);
                    tvFormatCancel = reportAbnormalView.findViewById(R.id.tvFormatCancel);
                    formatDialog = new Dialog(LivePlayerActivity.this);
                    formatDialog.setContentView(reportAbnormalView);
                    formatDialog.setCancelable(false);
                    formatDialog.show();
                    WindowManager wm2 = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                    int width2 = wm2.getDefaultDisplay().getWidth();
                    Window dialogWindow2 = formatDialog.getWindow();
                    WindowManager.LayoutParams p2 = dialogWindow2.getAttributes(); // 获取对话框当前的参数值
                    p2.width = (int) (width2 * 3 / 5);
                    p2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialogWindow2.setAttributes(p2);
                    GradientDrawable gradientDrawable2 = new GradientDrawable();
                    gradientDrawable2.setColor(Color.WHITE);
                    gradientDrawable2.setCornerRadius(30);
                    gradientDrawable2.setStroke(1, Color.GRAY);

                    formatDialog.getWindow().setBackgroundDrawable(gradientDrawable2);
                    tvUpdateFirmwareState.setText("存储卡异常");
                    tvFormatContent.setText("1、请尝试格式化。 \n2、更换正常的存储卡使用。");
                    tvFormatContent.setTextColor(getResources().getColor(R.color.gray_4));
                    tvFormatContent.setLineSpacing(0f, 1.5f);
                    llView.setVisibility(View.GONE);
                    tvFormatConfirm.setText("我知道了");
                    tvFormatCancel.setVisibility(View.GONE);
                    // This notice only acknowledges; it never starts formatting.
                    tvFormatConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (formatDialog != null) {
                                if (formatDialog.isShowing()) {
                                    formatDialog.dismiss();
                                }
                            }
                        }
                    });
                }
                break;
        }
    }

}
