package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DateContrastUtils;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.greenrobot.eventbus.EventBus;

public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {

    DeviceManager.Device mMainDevice;

    /**
     * Event payload pairing a display channel with a state value. This class posts it with channel
     * 0 and state 1.
     */
    static class VideoState {
        public int disp_ch;
        public int state;

        protected VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }
    }
    String uid = null;
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread whatever thread
     * posts them.
     */
    Handler mLimitHandler = new Handler(Looper.getMainLooper());
    private Runnable limitRun;
    private String operator;
    private String provider;
    private TextView tvFlowWillExpire;
    private String iccid;
    private String thirdIccid;
    private Boolean isThirdCard;
    private String mainIccid;
    private Integer onlineMonitoringTime;
    private int isEnjoyPkg;
    private String xcxPath;
    private String xcxUserName;
    private String isThirdPlatfromType;
    private TextView tvDueTo;
    /**
     * Holds the delayed eye-protection reminder. Every new schedule first removes what is already
     * queued.
     */
    private Handler g4FlowDelayHandler;

    private TextView tvFlowRemaining;
    @BindView(R.id.flFlow)
    FrameLayout flFlow;




    /**
     * Reads only the first device and its first ICCID entry from the response. A null result or
     * null data returns before any field changes. An operator containing "unknown" goes to the
     * third-data branch at the end. Otherwise provider "aiot99" on a non-third card asks
     * thirdPartyFirstActive, and any other provider is judged from clientKinds and the response
     * code.
     */
    private void parseTrafficInfo(CwUserClient.OwnerGetExInfoRsp result) {
        if (null == result || null == result.getData()) {
            return;
        }
        operator = result.getData().getDevices().get(0).getIccids().get(0).getOperator();
        provider = result.getData().getDevices().get(0).getIccids().get(0).getProvider();
        if (!operator.contains("unknown")) {
            onlineMonitoringTime = result.getData().getDevices().get(0).getIccids().get(0).getOnlineMonitoringTime();
            thirdIccid = result.getData().getDevices().get(0).getIccids().get(0).getIccid();
            isThirdCard = result.getData().getDevices().get(0).getIccids().get(0).getThird();
            mainIccid = result.getData().getDevices().get(0).getIccids().get(0).getMainIccid();
            // Non-third cards are checked by provider. Third cards skip straight to the thirdData
            // branch.
            if (!isThirdCard) {
                if (provider.equals("aiot99")) {
                    // A response without a main ICCID falls back to the activity's own iccid
                    // field.
                    if (TextUtils.isEmpty(mainIccid)) {
                        mainIccid = iccid;
                    }
                    // Only rc true, requestCode 0 and message "successed" are acted on. onFail
                    // does nothing, so the flow views keep their previous state.
                    CwUserClient.getInstance().thirdPartyFirstActive(mainIccid, new CwUserClient.ThirdPartyCardListener() {
                        @Override
                        public void onSuccess(boolean rc, int requestCode, String json, String message) {
                            if (rc && requestCode == 0 && message.equals("successed")) {
                                //未激活产品（无可用套餐）弹框提示用户跳转到流量管理页面
                                CwUserClient.OwnerThirdCardInfoRsp result = new Gson().fromJson(json, CwUserClient.OwnerThirdCardInfoRsp.class);
                                CwUserClient.OwnerThirdCardInfoRsp.BodyDTO bodyDTO = result.getBody();
                                if (bodyDTO != null) {
                                    // Starts at 0 so that a failing getter cannot satisfy the
                                    // status 11 check below.
                                    Integer cardStatus = 0;
                                    try {
                                        cardStatus = bodyDTO.getCardStatus();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Playback stops before the dialog opens so the stream does
                                    // not keep running behind it. This only happens on network
                                    // type 2 with card status 11. devType 1 uses the
                                    // LivePlayerView stop and devType 2 uses the LtLivePlayerView
                                    // stop. Any other devType leaves the player running.
                                    if (mMainDevice.netWorkType == 2 && cardStatus == 11){
                                        if (mMainDevice.devType == 1) {
                                            if (mMainDevice.playerView != null) {
                                                ((LivePlayerView) mMainDevice.playerView.getPlayer()).stop();
                                            }
                                        } else if (mMainDevice.devType == 2) {
                                            if (mMainDevice.playerView != null) {
                                                ((LtLivePlayerView) mMainDevice.playerView.getPlayer()).stopLtPlayer(mMainDevice);
                                            }
                                        }
                                        // The dialog cannot be cancelled, so the user must choose.
                                        // Cancel finishes the activity. OK finishes only after the
                                        // flow page starts. An empty ICCID only shows a toast and
                                        // keeps the activity open.
                                        TipDialogs.showQuestionDialog(P2pIPCRealplayDfourZeroActivity.this,
                                                getResources().getString(R.string.combo_inactivated),
                                                getResources().getString(R.string.no_available_combo),
                                                getString(R.string.ok),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        if (TextUtils.isEmpty(bodyDTO.getIccid())) {
                                                            ToastUtils.showShort(getString(R.string.iccid_empty));
                                                        } else {
                                                            // When the global openId is empty, the openId stored
                                                            // with the AIoT login is used. If that is empty too,
                                                            // the global value is kept.
                                                            String openId = GlobalData.openId;
                                                            if (TextUtils.isEmpty(openId)) {
                                                                PreferencesStore.LoginAiotInfo loginAIoTInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
                                                                if(!TextUtils.isEmpty(loginAIoTInfo.aiotOpenId)){
                                                                    openId = loginAIoTInfo.aiotOpenId;
                                                                }
                                                            }
                                                            String iccid = "";
                                                            // ICCIDs matching ^(8986)(03|11) are cut to 19
                                                            // characters and all others to 20. An ICCID shorter
                                                            // than that makes substring throw
                                                            // StringIndexOutOfBoundsException.
                                                            boolean b = RegexUtils.isMatch("^(8986)(03|11).*$", bodyDTO.getIccid());
                                                            if (b) {
                                                                iccid = bodyDTO.getIccid().substring(0, 19);
                                                            } else {
                                                                iccid = bodyDTO.getIccid().substring(0, 20);
                                                            }
                                                            // devType 1 identifies the card as
                                                            // password@username. Every other devType uses
                                                            // uid@aiot_.
                                                            String shortDataCardId = "";
                                                            if (mMainDevice.devType == 1) {
                                                                shortDataCardId = mMainDevice.password + "@" + mMainDevice.username;
                                                            } else {
                                                                shortDataCardId = mMainDevice.uid + "@aiot_";
                                                            }
                                                            String h5MallUrl = "https://" + GlobalData.h5MallDomain +
                                                                    "/h5mall/traffic4g/info?openId=" + openId + "&iccid=" + iccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" +
                                                                    GlobalData.loginAccessToken + "&deviceId=" + shortDataCardId + "&clientId=YOUR_CLIENT_ID";
                                                            Intent intent = new Intent(P2pIPCRealplayDfourZeroActivity.this, FlowManageMentActivity.class);
                                                            intent.putExtra("ARG_URL", h5MallUrl);
                                                            // FlowManageMentActivity receives the built URL with
                                                            // refresh flag "1" and an empty title.
                                                            intent.putExtra("ARG_REFRESH", "1");
                                                            intent.putExtra("ARG_TITLE", "");
                                                            ActivityUtils.startActivity(intent);
                                                            finish();
                                                        }
                                                    }
                                                },
                                                getString(R.string.cancel),
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        finish();
                                                    }
                                                }).setCanCancel(false);
                                    }
                                    //流量相关
                                    Integer prioritys = bodyDTO.getPrioritys();
                                    // The priority is copied both to the device and to isEnjoyPkg
                                    // before it selects the display branch.
                                    double packageTraffic = bodyDTO.getPackageTraffic();
                                    mMainDevice.enjoyPackage = prioritys;
                                    isEnjoyPkg = prioritys;
                                    // Priority 10 or package traffic -1 shows the "手机畅享" label
                                    // with the expiry text hidden. Priority 100 shows the
                                    // remaining traffic and end date. Any other priority shows the
                                    // same label but leaves the expiry text and the flow frame
                                    // visible.
                                    if (prioritys != 10 && packageTraffic != -1) {
                                        if (prioritys == 100) {
                                            P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //剩余流量
                                                    double remainingTraffic = (bodyDTO.getPackageTraffic() - bodyDTO.getUseTraffic()) * bodyDTO.getTrafficUnit();
                                                    // Remaining traffic is (packageTraffic - useTraffic)
                                                    // * trafficUnit, shown in M. For example, package
                                                    // 10, used 9.5 and unit 1024 give 512.0, which shows
                                                    // "512.0M" with "即将用完". Because the value is a
                                                    // double, the text always carries a decimal part.
                                                    if (remainingTraffic < 1024 && remainingTraffic > 0) {
                                                        tvFlowRemaining.setText(remainingTraffic + "M");
                                                        tvFlowWillExpire.setText("即将用完");
                                                        tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
                                                    } else if (remainingTraffic <= 0) {
                                                        tvFlowWillExpire.setText("已用完");
                                                        tvFlowRemaining.setText("0M");
                                                        tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
                                                    } else {
                                                        tvFlowRemaining.setText(remainingTraffic + "M");
                                                        tvFlowRemaining.setTextColor(getResources().getColor(R.color.white));
                                                    }
                                                    //endTime
                                                    int days = 0;
                                                    String packageEndTime = bodyDTO.getPackageEndTime();
                                                    if (!TextUtils.isEmpty(packageEndTime)) {
                                                        String timeStamp = DateUtils.date2TimeStamp(packageEndTime, "yyyy-MM-dd");
                                                        if (TextUtils.isEmpty(timeStamp)) {
                                                            SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
                                                            try {
                                                                Date startDate = myFmt.parse(bodyDTO.getPackageEndTime());
                                                                Date endDate = myFmt.parse(timeStamp);
                                                                days = DateContrastUtils.differentDays(endDate, startDate);
                                                                if (days <= 3 && days > 0) {
                                                                    tvDueTo.setText(packageEndTime);
                                                                    tvFlowWillExpire.setText("即将用完");
                                                                    tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
                                                                } else if (days <= 0) {
                                                                    tvDueTo.setText(packageEndTime);
                                                                    tvFlowWillExpire.setText("已用完");
                                                                    tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } else {
                                                            // A successful timestamp conversion shows the end
                                                            // date without recolouring it.
                                                            tvDueTo.setText(packageEndTime);
                                                        }
                                                    }
                                                    // days starts at 0 and changes only when the date
                                                    // branch parses. So any remaining traffic at or
                                                    // below zero that does not reach that parse replaces
                                                    // "已用完" with "已停机".
                                                    if (remainingTraffic <= 0 && days <= 0) {
                                                        tvDueTo.setText(packageEndTime);
                                                        tvFlowRemaining.setText(remainingTraffic + "M");
                                                        tvFlowWillExpire.setText("已停机");
                                                    }
                                                }
                                            });
                                        } else {
                                            tvFlowRemaining.setText("手机畅享");
                                            tvFlowRemaining.setTextSize(10);
                                            tvFlowWillExpire.setVisibility(View.VISIBLE);
                                            flFlow.setVisibility(View.VISIBLE);
                                            // Pending eye-protection callbacks are cleared first
                                            // so repeated responses never leave more than one
                                            // reminder queued.
                                            g4FlowDelayHandler.removeCallbacksAndMessages(null);
                                            //4g流量 online_monitoring_time 在线监控时间，给定指时长触发护眼提醒
                                            if (mMainDevice.netWorkType == 2) {
                                                // The delay is onlineMonitoringTime seconds
                                                // converted to milliseconds. For example, 1800 gives
                                                // 1,800,000 ms, which is 30 minutes. It is scheduled
                                                // only for network type 2.
                                                g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
                                            }
                                        }
                                    } else {
                                        P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvFlowRemaining.setText("手机畅享");
                                                tvFlowRemaining.setTextSize(10);
                                                tvFlowWillExpire.setVisibility(View.GONE);
                                                g4FlowDelayHandler.removeCallbacksAndMessages(null);
                                                //4g流量 online_monitoring_time 在线监控时间  给定指时长触发护眼提醒
                                                if (mMainDevice.netWorkType == 2) {
                                                    // Same reset-then-schedule rule as the other
                                                    // priority branch, run here on the UI thread.
                                                    g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
                                                }
                                            }
                                        });
                                    }
                                    // initFlowView runs on the UI thread after every response
                                    // body, whichever branch was taken above.
                                    P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initFlowView();
                                        }
                                    });

                                }
                            }
                        }

                        @Override
                        public void onFail(boolean rc, int requestCode, String json, String message) {
                        }
                    });
                } else {
                    // For providers other than aiot99, a network type 2 device whose clientKinds
                    // lacks "Android" has playback stopped and gets the same inactive-package
                    // dialog.
                    String cliKinds = result.getData().getDevices().get(0).getIccids().get(0).getClientKinds();
                    int code = result.getCode();
                    // The dialog check and the code check below are independent, so both can
                    // happen for one response.
                    if (mMainDevice.netWorkType == 2 && !cliKinds.contains("Android")) {
                        if (mMainDevice.devType == 1) {
                            if (mMainDevice.playerView != null) {
                                ((LivePlayerView) mMainDevice.playerView.getPlayer()).stop();
                            }
                        } else if (mMainDevice.devType == 2) {
                            if (mMainDevice.playerView != null) {
                                ((LtLivePlayerView) mMainDevice.playerView.getPlayer()).stopLtPlayer(mMainDevice);
                            }
                        }
                        TipDialogs.showQuestionDialog(P2pIPCRealplayDfourZeroActivity.this,
                                getResources().getString(R.string.combo_inactivated),
                                getResources().getString(R.string.no_available_combo),
                                getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        String openId = GlobalData.openId;
                                        if(TextUtils.isEmpty(openId)){
                                            PreferencesStore.LoginAiotInfo loginAIoTInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
                                            if(!TextUtils.isEmpty(loginAIoTInfo.aiotOpenId)){
                                                openId = loginAIoTInfo.aiotOpenId;
                                            }
                                        }
                                        // An empty thirdIccid only shows a toast and leaves the
                                        // activity open.
                                        if(TextUtils.isEmpty(thirdIccid)){
                                            ToastUtils.showShort(getString(R.string.iccid_empty));
                                        }else {
                                            String iccid = "";
                                            // Same 19 or 20 character cut as in the aiot99 dialog,
                                            // applied to thirdIccid taken from the response.
                                            boolean b = RegexUtils.isMatch("^(8986)(03|11).*$", thirdIccid);
                                            if (b) {
                                                iccid = thirdIccid.substring(0, 19);
                                            } else {
                                                iccid = thirdIccid.substring(0, 20);
                                            }
                                            String shortDataCardId = "";
                                            if(mMainDevice.devType == 1){
                                                shortDataCardId = mMainDevice.password + "@" + mMainDevice.username;
                                            }else{
                                                shortDataCardId = mMainDevice.uid + "@aiot_";
                                            }

                                            String h5MallUrl = "https://" + GlobalData.h5MallDomain +
                                                    "/h5mall/traffic4g/info?openId=" + openId + "&iccid=" + iccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" +
                                                    GlobalData.loginAccessToken + "&deviceId=" + shortDataCardId + "&clientId=YOUR_CLIENT_ID";

                                            Intent intent = new Intent(P2pIPCRealplayDfourZeroActivity.this, FlowManageMentActivity.class);
                                            intent.putExtra("ARG_URL", h5MallUrl);
                                            intent.putExtra("ARG_REFRESH", "1");
                                            intent.putExtra("ARG_TITLE", "");
                                            ActivityUtils.startActivity(intent);
                                            finish();
                                        }
                                    }
                                },
                                getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                }).setCanCancel(false);
                    }
                    // Code 200 hands the whole response to disPlayFlow on the UI thread. Code
                    // 100105001 hides the flow frame and posts EventMsg 4100 carrying
                    // VideoState(0, 1). Any other code only refreshes through initFlowView.
                    if (code == 200) {
                        P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                disPlayFlow(result);
                            }
                        });
                    } else if (code == 100105001) {
                        P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                flFlow.setVisibility(View.INVISIBLE);
                            }
                        });
                        limitRun = new Runnable() {
                            @Override
                            public void run() {
                                EventMsg msg = new EventMsg(4100, new P2pIPCRealplayDfourZeroActivity.VideoState(0, 1));
                                EventBus.getDefault().post(msg);
                            }
                        };
                        // Posting through the main-looper handler delivers the event from the main
                        // thread. The Runnable stays in limitRun.
                        mLimitHandler.postDelayed(limitRun, 0);
                    }

                    P2pIPCRealplayDfourZeroActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initFlowView();
                        }
                    });
                }
            } else {
                // Operator "unknown" takes the target from thirdData. wxMiniApp keeps the path and
                // userName. h5mall keeps the redirect path and leaves xcxUserName unchanged. Any
                // other non-empty type hides the flow frame. An empty type changes nothing.
                String thirdType = result.getData().getDevices().get(0).getIccids().get(0).getThirdData().getType();
                String thirdPath = result.getData().getDevices().get(0).getIccids().get(0).getThirdData().getRedirectPath();
                String thirdCliKinds = result.getData().getDevices().get(0).getIccids().get(0).getThirdData().getPath();
                String userName = result.getData().getDevices().get(0).getIccids().get(0).getThirdData().getUserName();
                if (!TextUtils.isEmpty(thirdType)) {
                    if (thirdType.equals("wxMiniApp")) {
                        xcxPath = thirdCliKinds;
                        xcxUserName = userName;
                        isThirdPlatfromType = thirdType;
                    } else if (thirdType.equals("h5mall")) {
                        xcxPath = thirdPath;
                        isThirdPlatfromType = thirdType;
                    } else {
                        flFlow.setVisibility(View.INVISIBLE);
                    }
                }
            }

        }
    }

}
