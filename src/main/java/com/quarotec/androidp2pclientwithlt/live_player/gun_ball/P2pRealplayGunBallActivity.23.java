package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.CommonDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.live_player.autoViewPager.BannerAdapter;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.third_party_card.ThirdPartyCardActivity;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import glnk.media.GlnkPlayer;
import java.util.ArrayList;
import java.util.List;

/**
 * Live view for a device that pairs a ball camera with an auxiliary gun camera, plus a 4G flow
 * panel and an eye-protect reminder.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener{

    DeviceManager.Device mMainDevice;
    private int isEnjoyPkg;
    private boolean isThirdCard;
    private String xcxUserName;
    private String xcxPath;
    private String isThirdPlatfromType;

    //*****************4G相关******************************
    private String iccid, builtInIccid;
    /**
     * Carries the eye-protect timer. It must exist before disPlayFlow or a dialog callback posts
     * to it.
     */
    private Handler g4FlowDelayHandler;
    private boolean mIsOnline;
    // 播放2G-4G设备所需
    private EyeProtectDialog dialog;//护眼弹窗
    /** 流量管理图片 */
    @BindView(R.id.viewPagerFlow)
    ViewPager2 viewPagerFlow;
    /** 流量指示器集合 */
    @BindView(R.id.indicatorLayoutFlow)
    LinearLayout indicatorLayoutFlow;
    private Handler autoFlowScrollHandler;  // 自动翻页的Handler
    private Runnable autoFlowScrollRunnable;
    private View itemViewFlowDisplay;
    private View itemViewFlowAds;

    /** 流量管理（正常流量的界面） */
    private TextView tvFlowRemaining;
    private TextView tvDueTo;
    private TextView tvTopUp;
    private TextView tvFlowWillExpire;

    /***************************END*****************************************/

    private PermissionsUtil permissionsUtil;

    private PlayChannel chn0;
    private PlayChannel chn1;
    private GlnkPlayer mBallGlnkPlayer;     // 球机
    private GlnkPlayer mGunGlnkPlayer;      // 辅助枪机

    private String username_main;
    private String password_main;

    public void stopTracking(){
        // Without a ball player, this is a no-op.
        if(mBallGlnkPlayer == null){
            return;
        }
        mBallGlnkPlayer.stopTracking();
    }
    
    private boolean getPromiss() {
        // loading
        final Dialog mDialogSnap = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.storage_premisson));
        WindowManager.LayoutParams layoutParams = mDialogSnap.getWindow().getAttributes();
        layoutParams.gravity = Gravity.TOP;
        mDialogSnap.getWindow().setAttributes(layoutParams);

        // 判断安卓版本
        String[] permissions; // 所需权限集合

        // API 34 and above ask for the media-read permissions. API 33 and below still ask for the
        // external-storage pair.
        if(Build.VERSION.SDK_INT > 33){
//          权限集合
            permissions =  new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        }else{
//          权限集合
            permissions =  new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        }

        // 判断所需权限是否已经授予
        if (!permissionsUtil.hasPermissions(permissions)) {
            // 没有，请求权限
            permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {
                @Override
                public void onPermissionsAllGranted() {

                }

                @Override
                public void onPermissionsRefused() {//权限被禁止弹窗提示
                    // The loading dialog is dismissed before the refusal dialog appears. The
                    // refusal dialog cannot be cancelled, so the user must pick settings or
                    // cancel.
                    mDialogSnap.dismiss();
                    View v1 = LayoutInflater.from(P2pRealplayGunBallActivity.this).inflate(R.layout.dialog_ban_promission,null);// 得到加载view
                    Button btn_confirm = v1.findViewById(R.id.btn_confirm);
                    Button btn_cancel = v1.findViewById(R.id.btn_cancel);
                    TextView tvRemind = v1.findViewById(R.id.tv_remind);
                    TextView tvContent = v1.findViewById(R.id.tv_content);
                    tvRemind.setText(getString(R.string.tip));
                    tvContent.setText(getString(R.string.apply_permiss_storage));
                    btn_confirm.setText(getString(R.string.ok));
                    btn_cancel.setText(getString(R.string.cancel));
                    Dialog mDialog1 = new Dialog(P2pRealplayGunBallActivity.this);// 创建自定义样式dialog
                    mDialog1.setContentView(v1);// dialog 内容
                    mDialog1.show();// 显示dialog

                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog1.dismiss();
                            // 跳转到设置界面
                            ExtraFunc.intentSetPermission();
                        }
                    });
                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog1.dismiss();
                        }
                    });
                    mDialog1.getWindow().setBackgroundDrawableResource(android.R.color.transparent);// 设置window属性
                    mDialog1.setCancelable(false);
                }
            }, mDialogSnap, permissions);
            return true;
        } else{
            // 已经授权
            return false;
        }

    }

    //***********************4g相关************************************
    //设置再播放弹框

    /**
     * 打开护眼弹框，继续播放时按监控时长循环弹出
     *
     * @param monitorTime 在线监控时长（秒）
     */
    private void showEyeProtectDialog(int monitorTime) {

        // Any dialog still on screen is closed before a new one is built, so repeated timer ticks
        // never stack dialogs.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
                dialog.dismiss();
            }
        }

        // Timers can still fire after the activity is closing, and showing a dialog on a finishing
        // window must be avoided.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        dialog = new EyeProtectDialog(P2pRealplayGunBallActivity.this, new EyeProtectDialog.OnActionListener() {
            @Override
            public void onStopPlay() {
                // devType 1 plays through chn0/chn1, and other types use the two Glnk players. If
                // a needed player is null, the method returns without calling finish.
                if(mMainDevice.devType == 1){

                    if(chn0.player==null|| chn1.player==null
                    ) return;
                    chn0.player.stop();

                    chn1.player.stop();
                }else{
                    if(mGunGlnkPlayer == null || mBallGlnkPlayer == null){
                        return;
                    }
                    stopLive();
                }
                finish();
            }

            @Override
            public void onContinuePlay(boolean isCheckAgain) {
                // Clearing before reposting keeps the reminder on a single loop. Each "continue"
                // restarts the full monitorTime countdown, and the countdown then calls this
                // method again.
                g4FlowDelayHandler.removeCallbacksAndMessages(null);
                g4FlowDelayHandler.postDelayed(() -> {
                    //循环检查是否要显示
                    showEyeProtectDialog(monitorTime);

                }, monitorTime * 1000L);

            }
        });
        dialog.show();
    }

    private void initFlowView() {
        // 初始化流量管理界面图片
        List<View> bannerViewList = new ArrayList<>();

        // 首先判断是否是畅行用户
        if (isEnjoyPkg == -1 || isEnjoyPkg == 10){

            bannerViewList.add(itemViewFlowDisplay);
            bannerViewList.add(itemViewFlowAds);

            tvTopUp.setText("查看详情");

        }
        else if(isEnjoyPkg == -99){
            bannerViewList.add(itemViewFlowDisplay);
            tvTopUp.setText("续费升级");

        }else{
            bannerViewList.add(itemViewFlowDisplay);
            tvTopUp.setText("续费升级");

        }

        //监听的是viewpage当前选中项的下标
        viewPagerFlow.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int pos) {
                super.onPageSelected(pos);
                updateFlowIndicators(pos); // 更新指示器状态
            }
        });

        // 使用BannerAdapter填充ViewPager
        BannerAdapter bannerAdapter = new BannerAdapter(bannerViewList);
        viewPagerFlow.setAdapter(bannerAdapter);
        // 设置初始指示器
        setupFlowIndicators(bannerViewList.size());
        // 初始化Handler
        if (autoFlowScrollHandler != null) {
            // Drops the old carousel runnable when this is called again, so two loops never
            // advance the pager at the same time.
            autoFlowScrollHandler.removeCallbacksAndMessages(null); // 清除所有Callback和Message
        }
        autoFlowScrollHandler = new Handler(Looper.getMainLooper());
        // 设置自动轮播
        autoFlowScrollRunnable = new Runnable() {
            @Override
            public void run() {
                // 设置自动轮播
                int nextItem = viewPagerFlow.getCurrentItem() + 1;
                // Wraps to the first page. With a single page, nextItem is always 0, so the page
                // does not change.
                if (nextItem >= bannerViewList.size()) {
                    nextItem = 0; // 重新开始
                }
                viewPagerFlow.setCurrentItem(nextItem, true);
                autoFlowScrollHandler.postDelayed(this, 5000); // 每5秒轮播一次
            }
        };
        if (autoFlowScrollHandler != null) {
            autoFlowScrollHandler.postDelayed(autoFlowScrollRunnable, 5000);
        }


        // 点击广告区域直接
        itemViewFlowAds.setOnClickListener(v -> {
            // 新的流量管理界面
            IntentG4Mall();
        });
        // 点击申请界面直接
        itemViewFlowDisplay.setOnClickListener(v -> {
            // 新的流量管理界面
            IntentG4Mall();
        });


    }

    /**
     * 显示流量信息
     *
     * @param response 设备扩展信息
     */

    private void disPlayFlow(CwUserClient.OwnerGetExInfoRsp response) {
//===================标签1 剩馀流量  常规数据 -不做限制 =====================
        //剩余流量
        String surplusFlow = response.getData().getDevices().get(0).getIccids().get(0).getSurplusFlow();
        //剩余未使用套餐
        int unusedPackage = response.getData().getDevices().get(0).getIccids().get(0).getUnusedPackage();

        //流量包总额
        String totalFlowStr = response.getData().getDevices().get(0).getIccids().get(0).getTotalFlow();
        // Only the first device and its first iccid are read, so both lists must be non-empty. An
        // empty total counts as 0, which is not negative and so does not trigger the
        // unlimited-package block.
        float totalFlow = TextUtils.isEmpty(totalFlowStr) ? 0 :Float.parseFloat(totalFlowStr) ;

        //过期时间
        String expiryDate = response.getData().getDevices().get(0).getIccids().get(0).getExpiryDate();

        //是否即将过期
        int almostExpired = response.getData().getDevices().get(0).getIccids().get(0).getAlmostExpired();



        //============================================================
        int isExpiryDate = response.getData().getDevices().get(0).getIccids().get(0).getExpiryDateVisible();

        int isSurplus = response.getData().getDevices().get(0).getIccids().get(0).getSurplusVisible();
        //=================在线监控时间 s=======================
        int onlineMonitoringTime = response.getData().getDevices().get(0).getIccids().get(0).getOnlineMonitoringTime();

        if(TextUtils.isEmpty(surplusFlow)) {
            surplusFlow = "0";
        }
        // Only the integer part is shown, so "12.75" becomes 12 and "-3.5" becomes -3. An empty
        // value was already replaced by "0", but any other non-numeric text makes Integer.valueOf
        // throw.
        int surplusFlowCol  = Integer.valueOf(surplusFlow.split("\\.")[0]);

        //限制1状态下 标签显示:需要过滤的有 剩余流量，过期时间
        if (isSurplus == 1){
            tvFlowRemaining.setText(surplusFlowCol+"M");
        }else if (isSurplus == 2){
            tvFlowRemaining.setText(surplusFlowCol+"M");
            tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));

        }


//================标签2过期时间==========================
        if (isExpiryDate == 1){
            tvDueTo.setText(expiryDate);
            // Value 1 hides the warning even if isSurplus == 2 made it visible just before, so the
            // expiry flag decides what is finally shown.
            tvFlowWillExpire.setVisibility(View.INVISIBLE);
        }else if (isExpiryDate == 2){
            tvDueTo.setText(expiryDate);
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));
        } else if (isExpiryDate == 99) {
            tvDueTo.setText(expiryDate);
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));

        }

        // This runs after the isExpiryDate branches on purpose: an empty date overrides whatever
        // they set and forces "0M" remaining, even when the server sent a visibility flag.
        if (TextUtils.isEmpty(expiryDate)){
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));

            tvDueTo.setText("已过期");
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));

            tvFlowRemaining.setText("0M");
            //默认排0M
        }
        //============畅行卡=======

        if (totalFlow < 0){
            isEnjoyPkg = (int) totalFlow;
            mMainDevice.enjoyPackage = (int) totalFlow;
            tvFlowWillExpire.setVisibility(View.GONE);
            tvFlowRemaining.setText("手机畅享");

            // Pending callbacks are cleared first so that only one eye-protect timer is queued.
            // The timer starts only for netWorkType 2. The seconds are widened to long before the
            // multiply, so 1800 gives 1800000 ms without int overflow.
            g4FlowDelayHandler.removeCallbacksAndMessages(null);
            if(mMainDevice.netWorkType == 2) {
                g4FlowDelayHandler.postDelayed(() -> {
                    //循环检查是否要显示
                    showEyeProtectDialog(onlineMonitoringTime);

                }, onlineMonitoringTime * 1000L);
            }

        }

    }

    /**
     * 设置流量指示器
     */
    private void setupFlowIndicators(int size) {
        // Indicators are rebuilt from scratch, and the first one is marked selected to match page
        // 0. The sizes are raw pixels, not dp.
        indicatorLayoutFlow.removeAllViews();
        for (int i = 0; i < size; i++) {
            View indicator = new View(this);
            indicator.setBackgroundResource(i == 0 ? R.drawable.slider_select : R.drawable.slider_not_select);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(8, 0, 8, 0);
            indicatorLayoutFlow.addView(indicator, params);
        }
    }

    /**
     * 更新指示器状态
     */
    private void updateFlowIndicators(int position) {
        // position is expected to lie within the child count. Otherwise no indicator is marked
        // selected.
        for (int i = 0; i < indicatorLayoutFlow.getChildCount(); i++) {
            View indicator = indicatorLayoutFlow.getChildAt(i);
            indicator.setBackgroundResource(i == position ? R.drawable.slider_select : R.drawable.slider_not_select);
        }
    }

    //跳转流量商城
    private void IntentG4Mall() {
        //============第三方===============================
        if (isThirdCard) {
            // Third-party cards return before the iccid checks below. appId stays empty unless one
            // of the custom-type flags equals 1. isThirdPlatfromType must be non-null, because
            // equals is called on it.
            String appId = "";
            //先兼容旧的私有云appid
            if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                //AC18PRO appid
                appId = "YOUR_WECHAT_APP_ID_AC18PRO";
            } else if (1 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                //FN appid
                appId = "YOUR_WECHAT_APP_ID_FN";
            }

            if (isThirdPlatfromType.equals("h5mall")) {
                CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO data = new CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO();
                data.setRedirectPath(xcxPath);
                data.setType(isThirdPlatfromType);
                ThirdPartyCardActivity.startActivity(this, data, appId, isThirdPlatfromType);
            } else {
                CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO data = new CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO();
                data.setUserName(xcxUserName);
                data.setPath(xcxPath);
                data.setType(isThirdPlatfromType);
                ThirdPartyCardActivity.startActivity(this, data, appId, isThirdPlatfromType);

            }
            return;
        }
        //===========end===============================

        if (TextUtils.isEmpty(iccid)) {
            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.iccid_empty));
            return;
        }

        // The built-in card is used only while the device is online. The chosen iccid is then cut
        // to its first 19 characters when it starts with 8986 followed by 03 or 11, otherwise to
        // 20. substring throws if it is shorter than that.
        if (mIsOnline && !TextUtils.isEmpty(builtInIccid)) {//当前在线并且有内置卡
            iccid = builtInIccid;//有内置卡使用内置卡商城，否则优先商城移动卡iccid
        }


        String authorization = "YOUR_AUTHORIZATION";
        String anjToken = GlobalData.loginAccessToken;
        String openID = GlobalData.openId;
        // A missing openId falls back to the one kept in preferences. If both are empty, the URL
        // carries an empty openId.
        if(TextUtils.isEmpty(openID)) {
            PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if(!TextUtils.isEmpty(loginAiotInfo.aiotOpenId)) {
                openID = loginAiotInfo.aiotOpenId;
            }
        }

        //移动19位，联通和电信20位
        String n = RegexUtils.isMatch("^(8986)(03|11).*$", iccid) ? iccid.substring(0, 19): iccid.substring(0, 20);
        String deviceId = "";

        // devType 1 identifies the device as password@username. Every other type uses the uid with
        // an "@aiot_" suffix.
        if (mMainDevice.devType == 1){
            deviceId = password_main + "@" +username_main;
        }else {
            deviceId = mMainDevice.uid + "@aiot_" ;
        }

        String FlowManagermentUrl = "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/info" + "?" + "openId="
                + openID + "&iccid=" + n + "&Authorization=" + authorization + "&AnjToken=" + anjToken +
                "&deviceId=" +deviceId +"&clientId=" + authorization;
        String title = "";
        Intent intent = new Intent(P2pRealplayGunBallActivity.this, FlowManageMentActivity.class);
        intent.putExtra("ARG_URL", FlowManagermentUrl);
        intent.putExtra("ARG_TITLE", title);
        intent.putExtra("ARG_REFRESH", "-1");
        ActivityUtils.startActivity(intent); // 启动新的Activity
        //***********************END**************************************
    }
    //******************END4G相关****************************************


    private CommonDeviceHelper deviceHelper;

    /**
     * The helper is cached and rebuilt only when a different non-null device instance is passed
     * (compared by reference). A null device keeps the old helper, or returns null if none exists
     * yet.
     */
    private CommonDeviceHelper getDeviceHelper(DeviceManager.Device device) {
        if (deviceHelper == null) {
            if (device != null) {
                deviceHelper = new CommonDeviceHelper(getApplicationContext(), device);
            }
        } else {
            DeviceManager.Device device1 = deviceHelper.getDevice();
            if (device1 != null && device1 != device) {
                if (device != null) {
                    deviceHelper = new CommonDeviceHelper(getApplicationContext(), device);
                }
            }
        }
        return deviceHelper;
    }

    private void ptzDirectionOperation(int moveDirection) {
        // For devType 2, every move first sends (0, 0), which is what case 0 sends alone. Other
        // types map directions 1–4 to ptzControl codes 2, 3, 0, 1 with value 5. Unknown directions
        // do nothing. mBallGlnkPlayer must be non-null for devType 2.
        switch (moveDirection) {
            case 0:
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);

                } else {
                    getDeviceHelper(mMainDevice).ptzControl(100, 0);
                }
                break;

            case 1:
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                    mBallGlnkPlayer.sendPTZCmd(9, 5);

                } else {
                    getDeviceHelper(mMainDevice).ptzControl(2, 5);
                }
                break;
            case 2:
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                    mBallGlnkPlayer.sendPTZCmd(10, 5);

                } else {
                    getDeviceHelper(mMainDevice).ptzControl(3, 5);
                }
                break;
            case 3:
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                    mBallGlnkPlayer.sendPTZCmd(11, 5);
                } else {
                    getDeviceHelper(mMainDevice).ptzControl(0, 5);
                }
                break;
            case 4:
                if (mMainDevice.devType == 2) {
                    mBallGlnkPlayer.sendPTZCmd(0, 0);
                    mBallGlnkPlayer.sendPTZCmd(12, 5);

                } else {
                    getDeviceHelper(mMainDevice).ptzControl(1, 5);
                }
                break;
        }
    }

}
