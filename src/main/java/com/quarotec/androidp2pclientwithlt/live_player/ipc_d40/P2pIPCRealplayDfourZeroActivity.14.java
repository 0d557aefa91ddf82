package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.autoViewPager.BannerAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudStorageActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DateContrastUtils;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ActivityUtils;
import glnk.media.GlnkPlayer;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {

    private GlnkPlayer mGlnkPlayer;
    private boolean mbHasVideo;
    private TextView tvTopUp;

    @BindView(R.id.viewPagerFlow)
    ViewPager2 viewPagerFlow;    //   flow

    private int isEnjoyPkg;

    private View itemViewFlowAds;

    private View itemViewFlowDisplay;

    private Handler autoFlowScrollHandler;
    private Runnable autoFlowScrollRunnable;

    private void initFlowView() {
        List<View> views = new ArrayList<>();
        if (isEnjoyPkg==10||isEnjoyPkg==-1){
            views.add(itemViewFlowDisplay);
            views.add(itemViewFlowAds);
            tvTopUp.setText("查看详情");
        }else if (isEnjoyPkg==-99){
            views.add(itemViewFlowDisplay);
            tvTopUp.setText("续费升级");
        }else {
            views.add(itemViewFlowDisplay);
            tvTopUp.setText("续费升级");
        }

        //flow
        viewPagerFlow.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateFlowIndicators(position);
            }
        });

        BannerAdapter bannerAdapter = new BannerAdapter(views);
        viewPagerFlow.setAdapter(bannerAdapter);
        setupFlowIndicators(views.size());

        autoFlowScrollHandler = new Handler(Looper.getMainLooper());
        autoFlowScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int temp = viewPagerFlow.getCurrentItem();
                int next = temp +1;
                next = next < views.size() ? next : 0;
                viewPagerFlow.setCurrentItem(next,true);
                autoFlowScrollHandler.postDelayed(this, 5000);
            }
        };
        if (autoFlowScrollHandler != null) {
            autoFlowScrollHandler.postDelayed(autoFlowScrollRunnable, 5000);
        }
        //flow
        itemViewFlowAds.setOnClickListener(view -> {
            IntentG4Mall();
        });

        itemViewFlowDisplay.setOnClickListener(view -> {
            IntentG4Mall();
        });

    }

    DeviceManager.Device mMainDevice;

    private View itemViewCloudDisplay;
    private View itemViewCloudOpen;
    private View itemViewCloudDateEncode;
    private View itemViewCloudPreventLoss;
    private View itemViewCloudConvenient;
    private View itemViewCloudExpansion;
    @BindView(R.id.viewPagerCloud)
    ViewPager2  viewPagerCloud;       //cloud 视频云存储

    private TextView tvCloudType;           // 云套餐
    private TextView tvCloudExpireTime;     // 云套餐到期时间
    private TextView tvCloudWillExpire;     // 将到期

    @BindView(R.id.indicatorLayoutCloud)
    LinearLayout indicatorLayoutCloud;

    private Handler autoCloudScrollHandler;
    private Runnable autoCloudScrollRunnable;

    private void requestCloud(boolean isCloud, CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO csInfo){
        initCloudView(isCloud);
        if (isCloud){
            String pkgName = csInfo.getPackageName();         // 套餐名称
            String pkgType = csInfo.getPackageType();         // 套餐类型
            String endTime = csInfo.getEndTime();             // 套餐到期时间

            if (!TextUtils.isEmpty(pkgType)){
                switch (pkgType) {
                    case "FREE":
                        tvCloudType.setText("体验套餐");
                        break;
                    case "EVENT":
                        tvCloudType.setText("事件录像");
                        break;
                    case "FULLDAY":
                        tvCloudType.setText("全天录像");
                        break;
                }
            }

            Log.d("P2pIPCRealplayDfourZero", "requestCloud: 22222222222");
            if (!TextUtils.isEmpty(endTime)){
                tvCloudExpireTime.setText(endTime);
            }

            String nowDateStr = DateUtils.timeStamp3Date(new Date().getTime(),null);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date d1 = sdf.parse(endTime);
                Date d2 = sdf.parse(nowDateStr);
                int diffDays = DateContrastUtils.differentDays(d2,d1);  // 日期差
                if (diffDays<=3&&diffDays>0){
                    tvCloudWillExpire.setVisibility(View.VISIBLE);
                    tvCloudWillExpire.setText("即将到期");
                }else if (diffDays<=0){
                    tvCloudWillExpire.setVisibility(View.VISIBLE);
                    tvCloudWillExpire.setText("已到期");
                }else {
                    tvCloudWillExpire.setVisibility(View.INVISIBLE);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initCloudView(boolean isCloud){
        Log.d("P2pIPCRealplayDfourZero", "initCloudView: 111111111");
        itemViewCloudDisplay = LayoutInflater.from(this).inflate(R.layout.item_cloud_display,null);
        tvCloudType = itemViewCloudDisplay.findViewById(R.id.tv_cloud_type);
        tvCloudExpireTime = itemViewCloudDisplay.findViewById(R.id.tvCloudExpireTime);
        tvCloudWillExpire = itemViewCloudDisplay.findViewById(R.id.tvCloudWillExpire);

        itemViewCloudOpen = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_open,null);
        itemViewCloudDateEncode = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_data_encode,null);
        itemViewCloudPreventLoss = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_prevent_loss,null);
        itemViewCloudConvenient = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_convenient,null);
        itemViewCloudExpansion = LayoutInflater.from(this).inflate(R.layout.item_cloud_ads_expansion,null);

        List<View> views = new ArrayList<>();
        if (isCloud){
            views.add(itemViewCloudDisplay);
        }else {
            views.add(itemViewCloudOpen);
            views.add(itemViewCloudDateEncode);
            views.add(itemViewCloudPreventLoss);
            views.add(itemViewCloudConvenient);
            views.add(itemViewCloudExpansion);
        }

        //cloud
        viewPagerCloud.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateCloudIndicators(position);
            }
        });

        BannerAdapter bannerAdapter = new BannerAdapter(views);
        viewPagerCloud.setAdapter(bannerAdapter);
        setupCloudIndicators(views.size());

        if (autoCloudScrollHandler != null) {
            autoCloudScrollHandler.removeCallbacksAndMessages(null);
        }

        autoCloudScrollHandler = new Handler(Looper.getMainLooper());
        autoCloudScrollRunnable = new Runnable() {
            @Override
            public void run() {
                int temp = viewPagerCloud.getCurrentItem();
                int next = temp +1;
                next = next < views.size() ? next : 0;
                viewPagerCloud.setCurrentItem(next,true);
                autoCloudScrollHandler.postDelayed(this, 5000);
            }
        };
        if (autoCloudScrollHandler != null) {
            autoCloudScrollHandler.postDelayed(autoCloudScrollRunnable, 5000);
        }

        //cloud
        itemViewCloudDisplay.setOnClickListener(view ->{
            IntentCloudMall();
        });

        itemViewCloudOpen.setOnClickListener(view ->{
            IntentCloudMall();
        });

        itemViewCloudDateEncode.setOnClickListener(view ->{
            IntentCloudMall();
        });

        itemViewCloudExpansion.setOnClickListener(view ->{
            IntentCloudMall();
        });

        itemViewCloudPreventLoss.setOnClickListener(view ->{
            IntentCloudMall();
        });

        itemViewCloudConvenient.setOnClickListener(view ->{
            IntentCloudMall();
        });

    }

    private String accessToken;

    private void IntentCloudMall() {//套餐商城接口
        String openid = GlobalData.openId;
        if (TextUtils.isEmpty(openid)) {
            final PreferencesStore.LoginAiotInfo loginInfo= PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if (!TextUtils.isEmpty(loginInfo.aiotOpenId)) {
                openid=loginInfo.aiotOpenId;
            }
        }
        accessToken = GlobalData.loginAccessToken;
        String psd = "";                // 密码
        String clientId = "YOUR_CLIENT_ID";
        String authorization = "YOUR_CLIENT_ID";
        String csType = "TIANYI";//云存储商
        String csKind = "0";

        String devId = "";

        psd = mMainDevice.password;
        devId = psd + "@" + mMainDevice.username;

        String iotId = mMainDevice.uid;
        String devName = mMainDevice.titleName;
        String url;
        if (mMainDevice.devType == 1) {
            if (mMainDevice.allCaps.contains("ctyun_cloud")) {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + openid + "&iotId="
                        + iotId + "&Authorization=" + authorization
                        + "&AnjToken=" + accessToken + "&deviceId=" + devId
                        + "&deviceName=" + devName + "&clientId=" + clientId
                        + "&csType=" + csType + "&csKind=" + csKind;
            } else {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + openid + "&iotId="
                        + iotId + "&Authorization=" + authorization
                        + "&AnjToken=" + accessToken + "&deviceId=" + devId
                        + "&deviceName=" + devName + "&clientId=" + clientId;
            }
        } else {
            if (mMainDevice.allCaps.contains("ctyun_cloud")) {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + openid
                        + "&iotId=" + ""
                        + "&Authorization=" + authorization
                        + "&AnjToken=" + accessToken + "&deviceId=" + devId
                        + "&deviceName=" + devName + "&clientId=" + clientId
                        + "&csType=" + csType + "&csKind=" + csKind;
            } else {
                url = "https://" + GlobalData.h5MallDomain + "/h5mall/cloudStorage/product?openId=" + openid
                        + "&iotId=" + ""
                        + "&Authorization=" + authorization
                        + "&AnjToken=" + accessToken + "&deviceId=" + devId
                        + "&deviceName=" + devName + "&clientId=" + clientId;
            }
        }
        Intent intent = new Intent(this, CloudStorageActivity.class);
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_TITLE", "");
        intent.putExtra("ARG_CLOUD_GID", mMainDevice.uid);
        ActivityUtils.startActivity(intent);
    }

    //banner cloud
    private void setupCloudIndicators(int count) {
        indicatorLayoutCloud.removeAllViews();
        for (int i = 0; i < count; i++) {
            View indicator = new View(this);
            indicator.setBackgroundResource(i == 0 ? R.drawable.slider_select : R.drawable.slider_not_select);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
            layoutParams.setMargins(8, 0, 8, 0);
            indicatorLayoutCloud.addView(indicator, layoutParams);
        }
    }

    private void updateCloudIndicators(int position) {
        for (int i = 0; i < indicatorLayoutCloud.getChildCount(); i++) {
            View indicator = indicatorLayoutCloud.getChildAt(i);
            indicator.setBackgroundResource(i == position ? R.drawable.slider_select : R.drawable.slider_not_select);
        }
    }
    //banner cloud

    private String saveLtVideoPath;
    private String ltTimestr;

    public void startRecordMp4() {

        if (!mbHasVideo || mGlnkPlayer == null) {
            Toast.makeText(this, "连接中,请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        ltTimestr = String.valueOf(System.currentTimeMillis());
        saveLtVideoPath = ExtraFunc.DCIM_VIDEO + "/" + ltTimestr +".mp4";
        int ret = mGlnkPlayer.startRecord(saveLtVideoPath, 1);

        if (ret == 0) {
            Toast.makeText(this, "开始录像", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "record fail ret= " + ret, Toast.LENGTH_SHORT).show();
        }
    }

    public void stopRecordMp4() {
        if (mGlnkPlayer != null) {
            mGlnkPlayer.stopRecord();
        }else {
            return;
        }

        // 缩略图
        String mVideoThumbPath = ExtraFunc.DCIM_VIDEO_THUMB + "/" + ltTimestr +".jpg";
        Bitmap curBitmap = mGlnkPlayer.getFrame();  // 获取当前画面bitmap
        if (curBitmap != null) {
            ExtraFunc.SaveVideo(curBitmap,null,mVideoThumbPath,null);    // 保存缩略图

            Uri uri = Uri.fromFile(new File(saveLtVideoPath));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(intent);      //  更新图库里面已录制的视频
        }
    }
}
