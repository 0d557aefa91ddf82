package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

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
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.flFlow)
    FrameLayout flFlow;
    DeviceManager.Device mMainDevice;

    Handler mLimitHandler = new Handler(Looper.getMainLooper());
    private Runnable limitRun;

    private Handler g4FlowDelayHandler;

    private long mCurrentLoadTime;
    private int isEnjoyPkg;

    private String operator;
    private String provider;

    private boolean isThirdCard;

    private String mainIccid;

    private Integer onlineMonitoringTime;

    private String xcxPath;
    private String xcxUserName;
    private String iccid;

    private boolean support4G;

    private String thirdIccid;

    private String isThirdPlatfromType;

    private String gunBallCAllCaps;

    private String uid;

    private TextView tvFlowRemaining;

    private TextView tvFlowWillExpire;

    private TextView tvDueTo;

    private void getCloudIccIdInfo() {
        mCurrentLoadTime = new Date().getTime();
        String uid = "";
        String provider = "";
        if (mMainDevice.devType == 1) {
            provider = mMainDevice.password + "@" + mMainDevice.username;
            uid = mMainDevice.uid;
        } else {
            provider = mMainDevice.uid;
        }
        String providerType = gunBallCAllCaps.contains("ctyun_cloud") ? "TIANYI" : "";

        CwUserClient.getInstance().GetDeviceExInfo(provider, uid, providerType, "", "", mMainDevice.titleName, iccid, new CwUserClient.CallbackGetDeviceExInfo() {
            @Override
            public void callDeviceExInfo(boolean b, CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp, int i, String s) {
                if (b) {
                    if (!TextUtils.isEmpty(iccid) && support4G) {
                        setFlowLayoutVisible(true);
                        parseTrafficInfo(ownerGetExInfoRsp);
                    } else {
                        if (ownerGetExInfoRsp.getData() != null) {
                            if (ownerGetExInfoRsp.getData().getDevices() != null && ownerGetExInfoRsp.getData().getDevices().get(0) != null) {
                                List<CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO> iccids = ownerGetExInfoRsp.getData().getDevices().get(0).getIccids();
                                if (iccids != null && iccids.isEmpty() == false) {
                                    CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO iccidsDTO = iccids.get(0);
                                    if (iccidsDTO != null) {
                                        String mainIccid = iccidsDTO.getMainIccid();
                                        if (!TextUtils.isEmpty(mainIccid)) {
                                            iccid = mainIccid;
                                        }
                                    }
                                    setFlowLayoutVisible(!TextUtils.isEmpty(iccid));
                                    if (!TextUtils.isEmpty(iccid)) {
                                        parseTrafficInfo(ownerGetExInfoRsp);
                                    } else {
                                        com.blankj.utilcode.util.ToastUtils.showShort("卡号异常！");
                                    }
                                } else {
                                    setFlowLayoutVisible(false);
                                }
                            } else {
                                setFlowLayoutVisible(false);
                            }
                        } else {
                            setFlowLayoutVisible(false);
                        }
                    }
                } else {
                    setFlowLayoutVisible(true);
                    return;
                }
            }
        });
    }

    private void parseTrafficInfo(CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp) {
        if (ownerGetExInfoRsp == null) {
            return;
        }

        if (ownerGetExInfoRsp.getData() == null) {
            return;
        }
        if (ownerGetExInfoRsp.getData().getDevices().isEmpty() ||
                ownerGetExInfoRsp.getData().getDevices().get(0).getIccids().isEmpty()) {
            hideFlowViewAndSetMonitor();
            return;
        }
        CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO devicesDTO = ownerGetExInfoRsp.getData().getDevices().get(0);
        CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO iccidsDTO = devicesDTO.getIccids().get(0);
        operator = iccidsDTO.getOperator();
        provider = iccidsDTO.getProvider();

        if (operator.contains("unknown")) {
            hideFlowViewAndSetMonitor();
            return;
        }
        isThirdCard = iccidsDTO.getThird();
        mainIccid = iccidsDTO.getMainIccid();
        onlineMonitoringTime = iccidsDTO.getOnlineMonitoringTime();
        thirdIccid = iccidsDTO.getIccid();

        if (!isThirdCard) {
            if (provider.equals("aiot99")) {
                if (TextUtils.isEmpty(mainIccid)) {
                    mainIccid = iccid;
                }
                handleAiot99Platform(mainIccid);
            } else {
                handleNonAiot99Platform(ownerGetExInfoRsp, devicesDTO, iccidsDTO);
            }
        } else {
            handleThirdPartyCard(iccidsDTO);
        }
    }


    // 处理aiot99平台逻辑
    private void handleAiot99Platform(String iccidValue) {
        CwUserClient.getInstance().thirdPartyFirstActive(iccidValue, new CwUserClient.ThirdPartyCardListener() {
            @Override
            public void onSuccess(boolean b, int i, String s, String method) {
                if (!b || i != 0 || !"successed".equals(method)) return;

                Gson gson = new Gson();
                CwUserClient.OwnerThirdCardInfoRsp rsp = gson.fromJson(s, CwUserClient.OwnerThirdCardInfoRsp.class);
                CwUserClient.OwnerThirdCardInfoRsp.BodyDTO body = rsp.getBody();
                if (body == null) return;

                Integer status = 0;
                try {
                    status = body.getStatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mMainDevice.netWorkType == 2 && status == 11) {
                    handleInactiveStatus(body);
                    return;
                }

                Integer prioritys = body.getPrioritys();
                double packageTraffic = body.getPackageTraffic();
                mMainDevice.enjoyPackage = prioritys;
                isEnjoyPkg = prioritys;

                runOnUiThread(() -> {
                    if (prioritys == 10 || packageTraffic == -1) {
                        handlePriority10Package();
                    } else if (prioritys == 100) {
                        handlePriority100Package(body);
                    } else {
                        handlePriorityExpirePackage();
                    }
                    initFlowView();
                });
            }

            @Override
            public void onFail(boolean b, int i, String s, String method) {

            }
        });
    }

    // 处理非aiot99平台逻辑
    private void handleNonAiot99Platform(CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp,
            CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO devicesDTO,
            CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO iccidsDTO) {
        String clientKinds = iccidsDTO.getClientKinds();
        int code = ownerGetExInfoRsp.getCode();
        // 判断是否显示 未激活弹框
        if (mMainDevice.netWorkType == 2 && !clientKinds.contains("Android")) {
            stopPlayer();
            showInactiveDialog();
        }

        runOnUiThread(() -> {
            if (code == 200) {
                disPlayFlow(ownerGetExInfoRsp);
            } else if (code == 100105001) {
                flFlow.setVisibility(View.INVISIBLE);
                setMonitorTime(0);
            }
            initFlowView();
        });
    }

    private void showInactiveDialog() {
        TipDialogs.showQuestionDialog(this,
                getResources().getString(R.string.combo_inactivated),
                getResources().getString(R.string.no_available_combo),
                getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String openId = GlobalData.openId;
                        if (TextUtils.isEmpty(openId)) {
                            //如果globalData openId为空的时候，直接使用缓存的Openid
                            PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
                            if(!TextUtils.isEmpty(loginAiotInfo.aiotOpenId))
                            {
                                openId = loginAiotInfo.aiotOpenId;
                            }
                        }
                        String targetIccid = "";
                        if (TextUtils.isEmpty(thirdIccid)) {
                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
                            return;
                        }

                        if (RegexUtils.isMatch("^(8986)(03|11).*$", thirdIccid)) {
                            targetIccid = thirdIccid.substring(0, 19);
                        } else {
                            targetIccid = thirdIccid.substring(0, 20);
                        }
                        String deviceInfo = "";
                        if (mMainDevice.devType == 1) {
                            deviceInfo = mMainDevice.password + "@" + mMainDevice.username;
                        } else {
                            deviceInfo = mMainDevice.uid + "@aiot_";
                        }
                        String Url = "https://"+ GlobalData.h5MallDomain +"/h5mall/traffic4g/info?openId=" + openId + "&iccid="
                                + targetIccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + GlobalData.loginAccessToken
                                + "&deviceId=" + deviceInfo + "&clientId=YOUR_CLIENT_ID";

                        Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
                        intent.putExtra( "ARG_URL", Url);
                        intent.putExtra("ARG_REFRESH","1");
                        intent.putExtra("ARG_TITLE", "");
                        ActivityUtils.startActivity(intent);
                        finish();
                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCanCancel(false);
    }

    // 处理第三方卡逻辑
    private void handleThirdPartyCard(CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO iccidsDTO) {
        CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO.ThirdDataDTO thirdData = iccidsDTO.getThirdData();
        if (thirdData == null) return;
        String type = thirdData.getType();
        if (TextUtils.isEmpty(type)) return;

        if ("wxMiniApp".equals(type)) {
            xcxPath = thirdData.getPath();
            xcxUserName = thirdData.getUserName();
            isThirdPlatfromType = type;
        } else if ("h5mall".equals(type)) {
            xcxPath = thirdData.getRedirectPath();
            isThirdPlatfromType = type;
        } else {
            runOnUiThread(() -> flFlow.setVisibility(View.INVISIBLE));
        }
    }

    // 处理未激活状态
    private void handleInactiveStatus(CwUserClient.OwnerThirdCardInfoRsp.BodyDTO body) {
        stopPlayer();
        runOnUiThread(() -> TipDialogs.showQuestionDialog(this,
                getResources().getString(R.string.combo_inactivated),
                getResources().getString(R.string.no_available_combo),
                getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigateToFlowManagement(body);
                    }
                }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCanCancel(false));
    }

    // 处理优先级逻辑
    private void handlePriorityExpirePackage() {
        tvFlowRemaining.setText("已到期");
        tvFlowRemaining.setTextSize(10);
        tvFlowWillExpire.setVisibility(View.VISIBLE);
        setFlowLayoutVisible(true);
        g4FlowDelayHandler.removeCallbacksAndMessages(null);
        if (mMainDevice.netWorkType == 2) {
            g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
        }
    }

    private void handlePriority10Package() {
        tvFlowRemaining.setText("手机畅享");
        tvFlowRemaining.setTextSize(10);
        tvFlowWillExpire.setVisibility(View.GONE);
        g4FlowDelayHandler.removeCallbacksAndMessages(null);
        if (mMainDevice.netWorkType == 2) {
            g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
        }
    }

    private void handlePriority100Package(CwUserClient.OwnerThirdCardInfoRsp.BodyDTO body) {
        new Thread(() -> {
            double remainingTraffic = body.getPackageTraffic() - body.getUseTraffic();
            Integer trafficUnit = body.getTrafficUnit();
            double remainingFlow = remainingTraffic * trafficUnit;

            String packageEndTime = body.getPackageEndTime();
            int day = !TextUtils.isEmpty(packageEndTime) ? calculateDaysDifference(packageEndTime) : 0;

            runOnUiThread(() -> updateFlowUI(remainingFlow, day, packageEndTime));
        }).start();
    }

    private int calculateDaysDifference(String endTime) {
        if (TextUtils.isEmpty(endTime)) return 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date endDate = format.parse(endTime);
            return DateContrastUtils.differentDays(new Date(), endDate);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void updateFlowUI(double remainingTraffic, int day, String endTime) {
        // 流量更新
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

        // 到期时间更新
        if (!TextUtils.isEmpty(endTime)) {
            tvDueTo.setText(endTime);
            if (day <= 3 && day > 0) {
                tvFlowWillExpire.setText("即将用完");
                tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            } else if (day <= 0) {
                tvFlowWillExpire.setText("已用完");
                tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            }
        }

        // 停机状态
        if (remainingTraffic <= 0 && day <= 0) {
            tvDueTo.setText(endTime);
            tvFlowRemaining.setText(remainingTraffic + "M");
            tvFlowWillExpire.setText("已停机");
        }
    }

    private void stopPlayer() {
        if (mMainDevice.playerView != null) {
            if (mMainDevice.devType == 1) {
                LivePlayerView p2pPlayer = (LivePlayerView) mMainDevice.playerView.getPlayer();
                if (p2pPlayer != null) {
                    p2pPlayer.stop();
                }
            } else if (mMainDevice.devType == 2) {
                LtLivePlayerView ltLivePlayerView = (LtLivePlayerView) mMainDevice.playerView.getPlayer();
                if (ltLivePlayerView != null) {
                    ltLivePlayerView.stopLtPlayer(mMainDevice);
                }
            }
        }
    }

    private void hideFlowViewAndSetMonitor() {
        runOnUiThread(() -> flFlow.setVisibility(View.INVISIBLE));
        setMonitorTime(0);
    }

    // 延时后发送停止播放的事件
    private void setMonitorTime(int time) {
        limitRun = new Runnable() {
            @Override
            public void run() {
                EventMsg eventMsg = new EventMsg(4100, new VideoState(0, 1));
                EventBus.getDefault().post(eventMsg);
            }
        };
        mLimitHandler.postDelayed(limitRun, time);
    }

    private void navigateToFlowManagement(CwUserClient.OwnerThirdCardInfoRsp.BodyDTO body) {
        String iccid = body.getIccid();
        if (TextUtils.isEmpty(iccid)) {
            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
            return;
        }

        String loginAccessToken = GlobalData.loginAccessToken;
        String openId = GlobalData.openId;
        if (TextUtils.isEmpty(openId)) {
            PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if(!TextUtils.isEmpty(loginAiotInfo.aiotOpenId))
            {
                openId = loginAiotInfo.aiotOpenId;
            }
        }
        String targetIccid = RegexUtils.isMatch("^(8986)(03|11).*$", body.getIccid()) ?
                body.getIccid().substring(0, 19) : body.getIccid().substring(0, 20);

        String deviceInfo = mMainDevice.devType == 1 ?
                mMainDevice.password + "@" + mMainDevice.username :
                mMainDevice.uid + "@aiot_";

        String url = "https://"+ GlobalData.h5MallDomain +"/h5mall/traffic4g/info?openId=" + openId + "&iccid="
                + targetIccid + "&Authorization=YOUR_CLIENT_ID&AnjToken=" + loginAccessToken
                + "&deviceId=" + deviceInfo + "&clientId=YOUR_CLIENT_ID";

        Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_REFRESH", "1");
        intent.putExtra("ARG_TITLE", "");
        ActivityUtils.startActivity(intent);
        finish();
    }


    static class VideoState {
        protected VideoState(int disp_ch, int state) {
            this.disp_ch = disp_ch;
            this.state = state;
        }

        public int disp_ch;
        public int state;
    }
}
