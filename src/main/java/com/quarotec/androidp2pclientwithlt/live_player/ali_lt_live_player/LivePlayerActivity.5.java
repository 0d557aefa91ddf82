package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.autoViewPager.BannerAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.third_party_card.ThirdPartyCardActivity;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播播放类
 */
public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {

    private View itemViewCloudDisplay;
    private View itemViewCloudDateEncode;
    private View itemViewCloudPreventLoss;
    private View itemViewCloudConvenient;
    private View itemViewCloudExpansion;
    private View itemViewCloudOpen;
    private Handler autoFlowScrollHandler;
    private Handler autoCloudScrollHandler;

    private DeviceManager.Device mCurrentDevice;

    private View itemViewFlowDisplay;
    private View itemViewFlowAds;
    private TextView tvFlowRemaining;
    private TextView tvFlowWillExpire;
    private TextView tvDueTo;
    private Runnable autoFlowScrollRunnable;
    private Runnable autoCloudScrollRunnable;

    private String xcxUserName;
    private String xcxPath;
    private boolean isThirdCard;
    private String isThirdPlatfromType;
    private String iccid;
    private boolean support4G;
    private TextView tvCloudType;
    private TextView tvCloudExpireTime;
    private TextView tvCloudWillExpire;
    /**
     * This handler is tied to the looper of the thread that builds the activity, and it only
     * carries the delayed eye-protect dialog.
     */
    private Handler g4FlowDelayHandler = new Handler();

    private void initFlow() {
        List<View> bannerViewListFlow = new ArrayList<>();
        // Cases 10 and -1 show the ads page with the display page. Every other value, -99
        // included, shows only the display page.
        switch (isEnjoyPkg) {
            case 10:
            case -1:
                bannerViewListFlow.add(itemViewFlowDisplay);
                bannerViewListFlow.add(itemViewFlowAds);
                tvTopUp.setText("查看详情");
                break;

            case -99:
                bannerViewListFlow.add(itemViewFlowDisplay);
                tvTopUp.setText("续费升级");
                break;

            default:
                bannerViewListFlow.add(itemViewFlowDisplay);
                tvTopUp.setText("续费升级");
                break;
        }

        mViewBinding.viewPagerFlow.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateFlowIndicators(position);
            }
        });
        BannerAdapter adapter = new BannerAdapter(bannerViewListFlow);
        mViewBinding.viewPagerFlow.setAdapter(adapter);
        setupFlowIndicators(bannerViewListFlow.size());

        //轮播
        if (autoFlowScrollHandler != null) {
            // The old handler's posts are cleared before it is replaced, so calling this again
            // never leaves two scroll loops running.
            autoFlowScrollHandler.removeCallbacksAndMessages(null);
        }
        autoFlowScrollHandler = new Handler(Looper.getMainLooper());
        autoFlowScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int currentItem = mViewBinding.viewPagerFlow.getCurrentItem();
                int nextItem = currentItem + 1;
                // This wraps to the first page after the last one. With a single page the pager
                // stays on page 0.
                if (nextItem >= bannerViewListFlow.size()) {
                    nextItem = 0;
                }
                mViewBinding.viewPagerFlow.setCurrentItem(nextItem, true);
                // The runnable reposts itself every 5 seconds and only stops when the handler's
                // callbacks are removed.
                autoFlowScrollHandler.postDelayed(this, 5000); // 延迟5秒钟执行下次滚动
            }
        };
        // 开始滚动
        if (autoFlowScrollHandler != null) {
            autoFlowScrollHandler.postDelayed(autoFlowScrollRunnable, 5000);
        }

        //点击事件
        itemViewFlowAds.setOnClickListener(view -> {
            IntentG4Mall();
        });
        itemViewFlowDisplay.setOnClickListener(view -> {
            IntentG4Mall();
        });

    }

    private void initCloudView(boolean hulinie) {
        // The views are inflated again on each call, so the click listeners below are attached to
        // the new views.
        itemViewCloudDisplay = LayoutInflater.from(this).inflate(R.layout.item_cloud_display, null);
        tvCloudType = itemViewCloudDisplay.findViewById(R.id.tv_cloud_type);
        tvCloudExpireTime = itemViewCloudDisplay.findViewById(R.id.tvCloudExpireTime);
        tvCloudWillExpire = itemViewCloudDisplay.findViewById(R.id.tvCloudWillExpire);
        itemViewCloudOpen = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_open, null);
        itemViewCloudDateEncode = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_data_encode, null);
        itemViewCloudPreventLoss = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_prevent_loss, null);
        itemViewCloudConvenient = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_convenient, null);
        itemViewCloudExpansion = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_expansion, null);

        List<View> bannerViewList = new ArrayList<>();
        // When hulinie is true, the status page is shown. When it is false, the five promotional
        // pages are shown instead.
        if (hulinie){
            // On a 4G device with the "fixsd" cap and badSdCloudon other than -1, the flow frame
            // is hidden. Its two flow pages lead the cloud pager instead.
            if (support4G && mCurrentDevice.allCaps.contains("fixsd") && mCurrentDevice.badSdCloudon!=-1) {
                mViewBinding.flFlow.setVisibility(View.GONE);
                mViewBinding.flCloud.setVisibility(View.VISIBLE);
                bannerViewList.add(itemViewFlowDisplay);
                bannerViewList.add(itemViewFlowAds);
                // A device shared by another user gets only the flow pages here, with no cloud
                // pages.
                if (!mCurrentDevice.sharedByOther) {
                    bannerViewList.add(itemViewCloudDisplay);
                }

            } else {
                bannerViewList.add(itemViewCloudDisplay);
            }
        }else {
            if (support4G && mCurrentDevice.allCaps.contains("fixsd") && mCurrentDevice.badSdCloudon!=-1) {
                mViewBinding.flFlow.setVisibility(View.GONE);
                mViewBinding.flCloud.setVisibility(View.VISIBLE);
                bannerViewList.add(itemViewFlowDisplay);
                bannerViewList.add(itemViewFlowAds);
                if (!mCurrentDevice.sharedByOther) {
                    bannerViewList.add(itemViewCloudOpen);
                    bannerViewList.add(itemViewCloudDateEncode);
                    bannerViewList.add(itemViewCloudPreventLoss);
                    bannerViewList.add(itemViewCloudConvenient);
                    bannerViewList.add(itemViewCloudExpansion);
                }

            } else {
                bannerViewList.add(itemViewCloudOpen);
                bannerViewList.add(itemViewCloudDateEncode);
                bannerViewList.add(itemViewCloudPreventLoss);
                bannerViewList.add(itemViewCloudConvenient);
                bannerViewList.add(itemViewCloudExpansion);
            }
        }
        mViewBinding.viewPagerCloud.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateCloudIndicators(position);
            }
        });
        BannerAdapter adapterCloud = new BannerAdapter(bannerViewList);
        mViewBinding.viewPagerCloud.setAdapter(adapterCloud);
        setupCloudIndicators(bannerViewList.size());

        //轮播
        if (autoCloudScrollHandler != null) {
            // The old handler's posts are cleared before it is replaced, the same as in initFlow,
            // so a second call starts only one loop.
            autoCloudScrollHandler.removeCallbacksAndMessages(null);
        }
        autoCloudScrollHandler = new Handler(Looper.getMainLooper());
        autoCloudScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int currentItem = mViewBinding.viewPagerCloud.getCurrentItem();
                int nextItem = currentItem + 1;
                if (nextItem >= bannerViewList.size()) {
                    nextItem = 0;
                }
                mViewBinding.viewPagerCloud.setCurrentItem(nextItem, true);
                autoCloudScrollHandler.postDelayed(this, 5000); // 延迟5秒钟执行下次滚动
            }
        };
        // 开始滚动
        if (autoCloudScrollHandler != null) {
            autoCloudScrollHandler.postDelayed(autoCloudScrollRunnable, 5000);
        }
        //点击事件
        itemViewCloudDisplay.setOnClickListener(view -> {
            IntentCloudMall();
        });
        itemViewCloudOpen.setOnClickListener(view -> {
            IntentCloudMall();
        });
        itemViewCloudDateEncode.setOnClickListener(view -> {
            IntentCloudMall();
        });
        itemViewCloudExpansion.setOnClickListener(view -> {
            IntentCloudMall();
        });
        itemViewCloudPreventLoss.setOnClickListener(view -> {
            IntentCloudMall();
        });
        itemViewCloudConvenient.setOnClickListener(view -> {
            IntentCloudMall();
        });
    }

    /**
     * This stays 0 until disPlayFlow sees a negative total flow, and 0 falls into initFlow's
     * default branch.
     */
    private int isEnjoyPkg;

    private void disPlayFlow(CwUserClient.OwnerGetExInfoRsp rsp) {
        // Every read takes the first device and its first iccid, so the response must hold at
        // least one of each.
        String surplusFlow = rsp.getData().getDevices().get(0).getIccids().get(0).getSurplusFlow(); //剩余流量
        rsp.getData().getDevices().get(0).getIccids().get(0).getUnusedPackage().intValue();
        String totalFlow = rsp.getData().getDevices().get(0).getIccids().get(0).getTotalFlow(); //总流量
        float ftotalFlow;
        if (TextUtils.isEmpty(totalFlow)) {
            ftotalFlow = 0;
        } else {
            ftotalFlow = Float.parseFloat(totalFlow);
        }
        String expiryDate = rsp.getData().getDevices().get(0).getIccids().get(0).getExpiryDate();//到期时间
        rsp.getData().getDevices().get(0).getIccids().get(0).getAlmostExpired().intValue();

        int expiryDateVisible = rsp.getData().getDevices().get(0).getIccids().get(0).getExpiryDateVisible();
        int surplusVisible = rsp.getData().getDevices().get(0).getIccids().get(0).getSurplusVisible();
        int onlineMonitoringTime = rsp.getData().getDevices().get(0).getIccids().get(0).getOnlineMonitoringTime(); //播放多少秒后提示

        if (TextUtils.isEmpty(surplusFlow)) {
            surplusFlow = "0";
        }
        String mSurplusFlowStr = surplusFlow.split("\\.")[0];
        // Only the integer part of the remaining flow is shown, so "123.45" becomes 123 and then
        // "123M"; an empty value has already been turned into "0".
        int iSurplusFlow = Integer.valueOf(mSurplusFlowStr);

        //剩余流量显示
        if (surplusVisible == 1) {
            tvFlowRemaining.setText(iSurplusFlow + "M");
        } else if (surplusVisible == 2) { //即将到期
            tvFlowRemaining.setText(iSurplusFlow + "M");
            tvFlowRemaining.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));
        }

        //到期时间为空，显示已到期
        if (TextUtils.isEmpty(expiryDate)) {
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));
            tvDueTo.setText("已过期");
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowRemaining.setText("0M");
        }

        //到期时间显示
        if (expiryDateVisible == 1) {
            tvDueTo.setText(expiryDate);
            tvFlowWillExpire.setVisibility(View.INVISIBLE);
        } else if (expiryDateVisible == 2) {
            tvDueTo.setText(expiryDate);
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));
        } else if (expiryDateVisible == 99) {
            tvDueTo.setText(expiryDate);
            tvDueTo.setTextColor(getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(getResources().getColor(R.color.ads_color));
        }

        //总流量为负数时显示手机畅享
        if (ftotalFlow < 0) {
            // A negative total flow marks an enjoy package, and its int value is kept (-1.0
            // becomes -1). initFlow switches on this field to choose its pages and button text, so
            // it reads whatever this method last stored.
            isEnjoyPkg = (int) ftotalFlow;
            mCurrentDevice.enjoyPackage = isEnjoyPkg;
            tvFlowWillExpire.setVisibility(View.GONE);
            tvFlowRemaining.setText("手机畅享");
            // Any pending dialog is dropped before posting a new one, so repeated responses never
            // stack several timers.
            g4FlowDelayHandler.removeCallbacksAndMessages(null);
            if (mCurrentDevice.netWorkType == 2) {
                // The delay is in seconds from the response: 30 becomes 30000 ms. The dialog is
                // only scheduled when netWorkType is 2.
                g4FlowDelayHandler.postDelayed(() -> {
                    showEyeProtectDialog(onlineMonitoringTime);
                }, onlineMonitoringTime * 1000L);
            }
        }

    }

    private void IntentCloudMall() {
        String displayName = mCurrentDevice.titleName;
        // A missing openId is filled from the stored AIOT login. If that is empty too, the URL
        // carries the current value as it is.
        if (TextUtils.isEmpty(GlobalData.openId)) {
            String aiotOpenId = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance()).aiotOpenId;
            if (!TextUtils.isEmpty(aiotOpenId)) {
                GlobalData.openId = aiotOpenId;
            }
        }

        //天翼云
        String url;
        // A devType of 1 builds deviceId as password@username and sends the uid as iotId. Other
        // types use uid plus "@aiot_" and send an empty iotId.
        if (mCurrentDevice.devType == 1) {
            String deviceId = mCurrentDevice.password + "@" + mCurrentDevice.username;
            // Devices with the "ctyun_cloud" cap get the extra csType and csKind parameters. The
            // rest of the URL is the same.
            if (mCurrentDevice.allCaps.contains("ctyun_cloud")) {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + GlobalData.openId + "&iotId=" + mCurrentDevice.uid + "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&deviceName=" + displayName + "&clientId=YOUR_CLIENT_ID" + "&csType=TIANYI&csKind=0";
            } else {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + GlobalData.openId + "&iotId=" + mCurrentDevice.uid + "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&deviceName=" + displayName + "&clientId=YOUR_CLIENT_ID";
            }
        } else {
            String deviceId = mCurrentDevice.uid + "@aiot_";
            if (mCurrentDevice.allCaps.contains("ctyun_cloud")) {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + GlobalData.openId + "&iotId=" + "" + "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&deviceName=" + displayName + "&clientId=YOUR_CLIENT_ID" + "&csType=TIANYI&csKind=0";
            } else {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + GlobalData.openId + "&iotId=" + "" + "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&deviceName=" + displayName + "&clientId=YOUR_CLIENT_ID";
            }

        }

        Intent intent = new Intent(LivePlayerActivity.this, CloudStorageActivity.class);
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_TITLE", "");
        intent.putExtra("ARG_CLOUD_GID", mCurrentDevice.uid);
        ActivityUtils.startActivity(intent);
    }

    private void IntentG4Mall() {
        if (isThirdCard) {
            String appId = "";
            // The AC18PRO flag is checked first, so it wins if both flags are 1. If neither is
            // set, appId stays empty.
            if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                appId = "YOUR_WECHAT_APP_ID_AC18PRO";
            } else if (1 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                appId = "YOUR_WECHAT_APP_ID_FN";
            }
            // isThirdPlatfromType must be non-null whenever isThirdCard is true. "h5mall" uses
            // only a redirect path, and other types pass the user name and path.
            if (isThirdPlatfromType.equals("h5mall")) {
                CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO thirdData = new CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO();
                thirdData.setRedirectPath(xcxPath);
                thirdData.setType(isThirdPlatfromType);
                ThirdPartyCardActivity.startActivity(LivePlayerActivity.this, thirdData, appId, isThirdPlatfromType);
            } else {
                CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO thirdData = new CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO();
                thirdData.setUserName(xcxUserName);
                thirdData.setPath(xcxPath);
                thirdData.setType(isThirdPlatfromType);
                ThirdPartyCardActivity.startActivity(LivePlayerActivity.this, thirdData, appId, isThirdPlatfromType);
            }

        } else {
            if (TextUtils.isEmpty(GlobalData.openId)) {
                String aiotOpenId = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance()).aiotOpenId;
                if (!TextUtils.isEmpty(aiotOpenId)) {
                    GlobalData.openId = aiotOpenId;
                }
            }

            String deviceId;
            // deviceId follows the same devType rule as IntentCloudMall.
            if (mCurrentDevice.devType == 1) {
                deviceId = mCurrentDevice.password + "@" + mCurrentDevice.username;
            } else {
                deviceId = mCurrentDevice.uid + "@aiot_";
            }
            //iccid
            if (TextUtils.isEmpty(iccid)) {
                ToastUtils.showShort(getString(R.string.iccid_empty));
                return;
            }
            String substring;
            // An iccid starting with 8986 then 03 or 11 is cut to 19 characters, and any other to
            // 20. A 20-character "898603…" keeps its first 19. Math.min keeps shorter values
            // whole.
            if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                substring = iccid.substring(0, Math.min(19, iccid.length()));
            } else {
                substring = iccid.substring(0, Math.min(20, iccid.length()));
            }
            String url = "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/info?openId=" + GlobalData.openId + "&iccid=" + substring + "&Authorization=YOUR_CLIENT_ID" + "&AnjToken=" + GlobalData.loginAccessToken + "&deviceId=" + deviceId + "&clientId=YOUR_CLIENT_ID";

            Intent intent = new Intent(LivePlayerActivity.this, FlowManageMentActivity.class);
            intent.putExtra("ARG_URL", url);
            intent.putExtra("ARG_REFRESH", "-1");
            intent.putExtra("ARG_TITLE", "");
            ActivityUtils.startActivity(intent);
        }

    }

    ViewPager2.OnPageChangeCallback onPageSelected;


    private TextView tvTopUp;
}
