package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient.OwnerGetExInfoRsp;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient.OwnerThirdCardInfoRsp;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.DateContrastUtils;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Live player screen. Besides playback it shows the remaining SIM traffic and the package end
 * date, and can block playback with a dialog.
 */
public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {
    private DeviceManager.Device mCurrentDevice;
    private Runnable limitRun;
    /**
     * This handler is bound to the main looper, so the event below is always posted from the main
     * thread.
     */
    Handler mLimitHandler = new Handler(Looper.getMainLooper());
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread.
     */
    private Handler g4FlowDelayHandler = new Handler();
    private TextView tvFlowRemaining;
    private TextView tvFlowWillExpire;
    private TextView tvDueTo;
    private String iccid;
    private String operator;
    private String provider;
    private boolean isThirdCard;
    private String mainIccid;
    private Integer onlineMonitoringTime;
    private String isThirdPlatfromType;
    private String xcxUserName, xcxPath;
    private int isEnjoyPkg;
    private String clientKinds;
    private String thirdIccid;

    /**
     * Payload of the 4100 event, holding a display channel and a state. Every post here uses
     * channel 0 and state 1.
     */
    public static class VideoState {
        public int disp_ch;
        public int state;

        public VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }
    }

    // Reads the SIM card info from the device's extended info and updates the traffic views.
    private void parseTrafficInfo(CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp) {
        // Only the first device and its first ICCID entry are ever read. Missing data hides the
        // flow panel without posting the event.
        if (null == ownerGetExInfoRsp ||
                null == ownerGetExInfoRsp.getData() ||
                null == ownerGetExInfoRsp.getData().getDevices() ||
                null == ownerGetExInfoRsp.getData().getDevices().get(0)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewBinding.flFlow.setVisibility(View.INVISIBLE);
                }
            });
            return;
        }
        // With no ICCID entries the panel is hidden and the event is posted, the same as for an
        // "unknown" operator.
        if(null==((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids() ||
                ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().isEmpty()  ){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewBinding.flFlow.setVisibility(View.INVISIBLE);
                }
            });
            limitRun = new Runnable() {
                @Override
                public void run() {
                    VideoState msg = new VideoState(0 ,1);
                    EventMsg eventMsg = new EventMsg(4100,msg);
                    EventBus.getDefault().post(eventMsg);
                }
            };
            // A zero delay still queues the event on the main looper, so it is posted after the
            // current message finishes, not inline. limitRun keeps only the latest runnable.
            mLimitHandler.postDelayed(limitRun, 0);
            return;
        }
        // operator and provider must be non-null for the contains and equals checks that follow.
        operator = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getOperator();
        provider = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getProvider();

        if (operator.contains("unknown")){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mViewBinding.flFlow.setVisibility(View.INVISIBLE);
                }
            });
            limitRun = new Runnable() {
                @Override
                public void run() {
                    VideoState msg = new VideoState(0 ,1);
                    EventMsg eventMsg = new EventMsg(4100,msg);
                    EventBus.getDefault().post(eventMsg);
                }
            };
            mLimitHandler.postDelayed(limitRun, 0);
            return;
        }
        // These fields come from the first ICCID entry and are read later by the dialog and
        // reminder callbacks, after this method returns.
        isThirdCard = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getThird();
        mainIccid = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getMainIccid();
        onlineMonitoringTime = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getOnlineMonitoringTime();
        thirdIccid = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getIccid();
        clientKinds = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getClientKinds();
       // There are three paths. Non-third cards from a provider other than "aiot99" use this
       // response directly. "aiot99" cards query thirdPartyFirstActive. Third cards only record
       // where to redirect.
       if (!isThirdCard){
            if (!provider.equals("aiot99")){
                int code = ownerGetExInfoRsp.getCode();
                // Playback is stopped only for devType 1 and 2. For any other devType the dialog
                // still appears but playback continues.
                if (mCurrentDevice.netWorkType ==2 &&(!clientKinds.contains("Android"))){
                    if (mCurrentDevice.devType ==1){
                        if (mCurrentDevice.playerView !=null){
                            LivePlayerView mlivePlayerView= (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (mlivePlayerView != null) mlivePlayerView.stop();
                        }
                    }else if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView !=null){
                            LtLivePlayerView mLtLivePlayerView= (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            if (mLtLivePlayerView != null) {
                                mLtLivePlayerView.stopLtPlayer(mCurrentDevice);
                            }
                        }
                    }
                    // The dialog cannot be dismissed. Both buttons call finish(), and OK first
                    // opens the traffic page unless the ICCID is empty.
                    TipDialogs.showQuestionDialog(LivePlayerActivity.this, getResources().getString(R.string.combo_inactivated),
                            getResources().getString(R.string.no_available_combo), getString(R.string.ok), (dialog, which) -> {
                                if (TextUtils.isEmpty(thirdIccid)) {
                                    ToastUtils.showShort(getString(R.string.iccid_empty));
                                    return;
                                }
                                String userNo = "";
                                String _iccid = "";
                                // ICCIDs matching this prefix keep their first 19 characters and
                                // all others keep 20. The value must be at least that long, or
                                // substring throws StringIndexOutOfBoundsException.
                                if (RegexUtils.isMatch("^(8986)(03|11).*$", thirdIccid))
                                    _iccid = thirdIccid.substring(0, 19);
                                else
                                    _iccid = thirdIccid.substring(0, 20);
                                // The deviceId in the URL is "password@username" for devType 1 and
                                // "uid@aiot_" for all other types.
                                if (mCurrentDevice.devType == 1) {
                                    userNo = mCurrentDevice.password + "@" + mCurrentDevice.username;
                                } else {
                                    userNo = mCurrentDevice.uid + "@aiot_";
                                }
                                // All query values are concatenated as-is, with no URL encoding.
                                String h5url = "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/info" + "?openId=" + GlobalData.openId + "&iccid="
                                        + _iccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + GlobalData.loginAccessToken
                                        + "&deviceId=" + userNo + "&clientId=YOUR_CLIENT_ID";

                                Intent intentFlowManage = new Intent(LivePlayerActivity.this, FlowManageMentActivity.class);
                                intentFlowManage.putExtra("ARG_URL", h5url);
                                // ARG_REFRESH is passed as the string "1", not a boolean.
                                intentFlowManage.putExtra("ARG_REFRESH", "1");
                                intentFlowManage.putExtra("ARG_TITLE", "");
                                ActivityUtils.startActivity(intentFlowManage);
                                finish();
                            }, getString(R.string.cancel), (dialog, which) -> {
                                finish();
                            }).setCanCancel(false);
                }
                // Execution reaches here even after the blocking dialog above. Code 200 shows the
                // flow, 100105001 hides it and posts the event, and any other code does neither.
                // initFlow runs in every case.
                if (code == 200) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            disPlayFlow(ownerGetExInfoRsp);
                        }
                    });
                } else if (code == 100105001) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mViewBinding.flFlow.setVisibility(View.INVISIBLE);
                        }
                    });
                    limitRun = new Runnable() {
                        @Override
                        public void run() {
                            VideoState msg = new VideoState(0 ,1);
                            EventMsg eventMsg = new EventMsg(4100,msg);
                            EventBus.getDefault().post(eventMsg);
                        }
                    };
                    mLimitHandler.postDelayed(limitRun, 0);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initFlow();
                    }
                });
                return;
            } else {
                // mainIccid falls back to the iccid field when the response has no main ICCID.
                if (TextUtils.isEmpty(mainIccid)) mainIccid = iccid;
                // When clientKinds is empty or contains "Android", the "aiot99" path ends without
                // touching the views.
                if (!TextUtils.isEmpty(clientKinds) && !clientKinds.contains("Android")){
                    CwUserClient.getInstance().thirdPartyFirstActive(mainIccid, new CwUserClient.ThirdPartyCardListener() {
                        @Override
                        public void onSuccess(boolean special, int code, String json, String error_info) {
                            // Non-special responses are ignored, and onFail is empty, so the flow
                            // views keep their previous state on failure.
                            if (!special) return;
                            if (code == 0 && error_info.equals("successed")) {
                                OwnerThirdCardInfoRsp ownerThirdCardInfoRsp = new Gson().fromJson(json, OwnerThirdCardInfoRsp.class);
                                OwnerThirdCardInfoRsp.BodyDTO body = ownerThirdCardInfoRsp.getBody();
                                if (null != body) {
                                    // status stays 0 if reading it throws, so the blocking dialog
                                    // below is not shown in that case.
                                    Integer status = 0;
                                    try {
                                        status = body.getStatus();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    // -99 marks a network type that has not been read yet. Only
                                    // devType 1 devices query the panel for it.
                                    if (mCurrentDevice.netWorkType == -99){
                                        if (mCurrentDevice.devType == 1){
                                            PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
                                            panelDevice.getProperties(new IPanelCallback() {
                                                @Override
                                                public void onComplete(boolean isSuccess,Object value) {
                                                    // parseInt throws if the value is not numeric. A
                                                    // missing value leaves netWorkType unchanged.
                                                    Object _net = JSONPath.eval(value, "$.data.NetworkType.value");
                                                    if(_net!=null){
                                                        mCurrentDevice.netWorkType = Integer.parseInt(_net.toString());
                                                    }
                                                }
                                            });
                                        }
                                    }
                                    // The NetworkType read above only changes netWorkType here if
                                    // onComplete has already run; otherwise this check still sees
                                    // the old value.
                                    if (mCurrentDevice.netWorkType ==2 && status == 11) {
                                        if (mCurrentDevice.devType == 1) {
                                            if (mCurrentDevice.playerView != null) {
                                                LivePlayerView mlivePlayerView = (LivePlayerView) mCurrentDevice.playerView.getPlayer();
                                                if (mlivePlayerView != null) mlivePlayerView.stop();
                                            }
                                        } else if (mCurrentDevice.devType == 2) {
                                            if (mCurrentDevice.playerView != null) {
                                                LtLivePlayerView mLtLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                                                if (mLtLivePlayerView != null) {
                                                    mLtLivePlayerView.stopLtPlayer(mCurrentDevice);
                                                }
                                            }
                                        }
                                        TipDialogs.showQuestionDialog(LivePlayerActivity.this, getResources().getString(R.string.combo_inactivated),
                                                getResources().getString(R.string.no_available_combo), getString(R.string.ok), (dialog, which) -> {
                                                    if (TextUtils.isEmpty(body.getIccid())) {
                                                        ToastUtils.showShort(getString(R.string.iccid_empty));
                                                        return;
                                                    }
                                                    String token = GlobalData.loginAccessToken;
                                                    String openId = GlobalData.openId;
                                                    String userNo = "";
                                                    String _iccid = "";
                                                    if (RegexUtils.isMatch("^(8986)(03|11).*$", body.getIccid()))
                                                        _iccid = body.getIccid().substring(0, 19);
                                                    else
                                                        _iccid = body.getIccid().substring(0, 20);
                                                    if (mCurrentDevice.devType == 1) {
                                                        userNo = mCurrentDevice.password + "@" + mCurrentDevice.username;
                                                    } else {
                                                        userNo = mCurrentDevice.uid + "@aiot_";
                                                    }
                                                    String h5url = "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/info" + "?openId=" + openId + "&iccid="
                                                            + _iccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + token
                                                            + "&deviceId=" + userNo + "&clientId=YOUR_CLIENT_ID";

                                                    Intent intentFlowManage = new Intent(LivePlayerActivity.this, FlowManageMentActivity.class);
                                                    intentFlowManage.putExtra("ARG_URL", h5url);
                                                    intentFlowManage.putExtra("ARG_REFRESH", "1");
                                                    intentFlowManage.putExtra("ARG_TITLE", "");
                                                    ActivityUtils.startActivity(intentFlowManage);
                                                    finish();
                                                }, getString(R.string.cancel), (dialog, which) -> {
                                                    finish();
                                                }).setCanCancel(false);
                                    }
                                    Integer prioritys = body.getPrioritys();
                                    double packageTraffic = body.getPackageTraffic();
                                    mCurrentDevice.enjoyPackage = prioritys;
                                    isEnjoyPkg = prioritys;
                                    // Priority 10, or a package traffic of -1, shows fixed text
                                    // instead of an amount and hides the expiry label.
                                    if (prioritys == 10||packageTraffic==-1) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tvFlowRemaining.setText("手机畅享");
                                                tvFlowRemaining.setTextSize(10);
                                                tvFlowWillExpire.setVisibility(View.GONE);
                                                // Pending reminders are removed before a new one is
                                                // scheduled, so repeated responses don't stack
                                                // dialogs.
                                                g4FlowDelayHandler.removeCallbacksAndMessages(null);
                                                if (mCurrentDevice.netWorkType ==2){
                                                    // onlineMonitoringTime is taken as seconds and
                                                    // turned into milliseconds, e.g. 30 becomes a 30000
                                                    // ms delay before the reminder dialog. The handler
                                                    // is cleared first, so only one reminder is ever
                                                    // pending.
                                                    g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
                                                }
                                            }
                                        });
                                    } else if (prioritys == 100) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                /*流量*/
                                                double remainFlow = (body.getPackageTraffic() - body.getUseTraffic()) * body.getTrafficUnit();
                                                // Values above 0 and below 1024 get the warning
                                                // colour, zero or less shows "0M", and anything
                                                // larger is white.
                                                if (remainFlow < 1024 && remainFlow > 0) {
                                                    tvFlowRemaining.setText(remainFlow + "M");
                                                    tvFlowWillExpire.setText("即将用完");
                                                    tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
                                                } else if (remainFlow <= 0) {
                                                    tvFlowWillExpire.setText("已用完");
                                                    tvFlowRemaining.setText("0M");
                                                    tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
                                                } else {
                                                    tvFlowRemaining.setText(remainFlow + "M");
                                                    tvFlowRemaining.setTextColor(getResources().getColor(R.color.white));
                                                }
                                                /*日期*/
                                                String packageEnd = body.getPackageEndTime();
                                                int remain = 0;
                                                if (!TextUtils.isEmpty(packageEnd)) {
                                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                    String target = DateUtils.date2TimeStamp(packageEnd, "yyyy-MM-dd");
                                                    if (TextUtils.isEmpty(target)) {
                                                        try {
                                                            /*用户套餐到期日*/
                                                            Date date = simpleDateFormat.parse(body.getPackageEndTime());
                                                            /*标准日期*/
                                                            Date currentDate = simpleDateFormat.parse(target);
                                                            remain = DateContrastUtils.differentDays(currentDate, date);
                                                            // One to three days left gives a warning. Zero or
                                                            // fewer shows the ended text. More than three days
                                                            // leaves tvDueTo unchanged.
                                                            if (remain <= 3 && remain > 0) {
                                                                tvDueTo.setText(packageEnd);
                                                                tvFlowWillExpire.setText("即将用完");
                                                                tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
                                                            } else if (remain <= 0) {
                                                                tvDueTo.setText(packageEnd);
                                                                tvFlowWillExpire.setText("已用完");
                                                                tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
                                                            }
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        tvDueTo.setText(packageEnd);
                                                    }
                                                }
                                                // remain starts at 0 and is only changed inside the
                                                // parse path, so with no end date, or when that path
                                                // is skipped, a remaining flow of zero or less is
                                                // enough to override the earlier texts with the
                                                // stopped state.
                                                if (remainFlow <= 0 && remain <= 0) {
                                                    tvDueTo.setText(packageEnd);
                                                    tvFlowRemaining.setText(remainFlow + "M");
                                                    tvFlowWillExpire.setText("已停机");
                                                }
                                            }

                                        });
                                    } else {
                                        // Any priority other than 10 or 100 shows the expired text
                                        // and still schedules the reminder when netWorkType is 2.
                                        g4FlowDelayHandler.removeCallbacksAndMessages(null);
                                        if (mCurrentDevice.netWorkType ==2){
                                            g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
                                        }
                                        tvFlowRemaining.setText("已到期");
                                        tvFlowRemaining.setTextSize(10);
                                        tvFlowWillExpire.setVisibility(View.VISIBLE);
                                        mViewBinding.flFlow.setVisibility(View.VISIBLE);
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            initFlow();
                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFail(boolean special, int error_code, String error_string, String error_info) {

                        }
                    });
                    return;
                }
            }
        }else {
            // Third cards read thirdData, which this path requires to be present.
            String itemTypeName = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getThirdData().getType();
            String h5mallPath = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getThirdData().getRedirectPath();
            String xcxUrl = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getThirdData().getPath();
            String trdPlatformName = ((OwnerGetExInfoRsp.DataDTO.DevicesDTO) ownerGetExInfoRsp.getData().getDevices().get(0)).getIccids().get(0).getThirdData().getUserName();
            // "wxMiniApp" stores the mini-app path and user name. "h5mall" stores only the
            // redirect path. Any other non-empty type hides the flow panel, and an empty type
            // changes nothing.
            if (!TextUtils.isEmpty(itemTypeName)) {
                if (itemTypeName.equals("wxMiniApp")) {
                    xcxPath = xcxUrl;
                    xcxUserName = trdPlatformName;
                    isThirdPlatfromType = itemTypeName;
                    return;
                }else if (itemTypeName.equals("h5mall")) {
                    xcxPath = h5mallPath;
                    isThirdPlatfromType = itemTypeName;
                    return;
                }
                mViewBinding.flFlow.setVisibility(View.INVISIBLE);
            }
        }
    }

}
