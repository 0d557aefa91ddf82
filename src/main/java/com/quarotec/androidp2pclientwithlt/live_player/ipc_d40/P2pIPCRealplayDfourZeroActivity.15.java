package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.aliyun.iotx.linkvisual.media.liveintercom.LVLiveIntercom;
import com.aliyun.iotx.linkvisual.media.player.LVLivePlayer;
import com.aliyun.iotx.linkvisual.media.video.views.ZoomableTextureView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.third_party_card.ThirdPartyCardActivity;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.quarotec.androidp2pclientwithlt.web_view.FlowManageMentActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import java.io.Serializable;
import java.util.List;

public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {
    private String builtInIccid;
    private EyeProtectDialog eyeProtectDialog;
    @BindView(R.id.indicatorLayoutFlow)
    LinearLayout indicatorLayoutFlow;
    private Boolean isThirdCard ;
    private String isThirdPlatfromType;
    private LinearLayout ll_bubble_seekbar;
    private List<DeviceManager.Device> mAllDevicelist;
    DeviceManager.Device mMainDevice;
    private String operator;
    private TextView tvDueTo;
    private TextView tvFlowRemaining;
    private TextView tvFlowWillExpire;
    private String xcxPath;
    private String xcxUserName;
    String name = null; //设备名
    String pwd = null; //设备密码
    List<PlayChannel> mChannels;
    private int mDispChSel;  //当前显示通道序号
    private String iccid;
    private Handler g4FlowDelayHandler;
    private int isEnjoyPkg;


    private void disPlayFlow(CwUserClient.OwnerGetExInfoRsp rsp) {
        String  surplusFlow=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getSurplusFlow();
        ((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getUnusedPackage().intValue();
        String totalFlow=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getTotalFlow();
        float f;
        if (TextUtils.isEmpty(totalFlow)) {
            f = 0.0F;
        }else {
            f=  Float.parseFloat(totalFlow);
        }

        String expiryDate=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getExpiryDate();
        ((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getAlmostExpired().intValue();
        int expiryDateVisible=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getExpiryDateVisible();
        int surplusVisible=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getSurplusVisible();
        int onlineMonitoringTime=((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO) (rsp.getData().getDevices().get(0)).getIccids().get(0)).getOnlineMonitoringTime();

        //剩余流量的整数部分
        int i_lm = Integer.valueOf((TextUtils.isEmpty(surplusFlow) ? "0" : surplusFlow).split("\\.")[0]);
        if (surplusVisible==1){
            tvFlowRemaining.setText(i_lm + "M");
        } else if (surplusVisible==2){
            tvFlowRemaining.setText(i_lm + "M");
            tvFlowRemaining.setTextColor(this.getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(this.getResources().getColor(R.color.ads_color));
        }
        if (expiryDateVisible==1){
        tvDueTo.setText( expiryDate);
        tvFlowWillExpire.setVisibility(View.INVISIBLE);
        } else if  (expiryDateVisible==2){
            tvDueTo.setText( expiryDate);
            tvDueTo.setTextColor(this.getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("即将到期");
            tvFlowWillExpire.setTextColor(this.getResources().getColor(R.color.ads_color));
        } else if (expiryDateVisible==99){
            tvDueTo.setText( expiryDate);
            tvDueTo.setTextColor(this.getResources().getColor(R.color.ads_color));
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(this.getResources().getColor(R.color.ads_color));
        }
        if (TextUtils.isEmpty(expiryDate)){
            tvFlowWillExpire.setVisibility(View.VISIBLE);
            tvFlowWillExpire.setText("已到期");
            tvFlowWillExpire.setTextColor(this.getResources().getColor(R.color.ads_color));
            tvDueTo.setText("已过期");
            tvDueTo.setTextColor(this.getResources().getColor(R.color.ads_color));
            tvFlowRemaining.setText("0M");
        }
        if(f<0){
            isEnjoyPkg = mMainDevice.enjoyPackage = (int) f;
                tvFlowWillExpire.setVisibility(View.GONE);
                tvFlowRemaining.setText("手机畅享");
            g4FlowDelayHandler.removeCallbacksAndMessages(null);
            if (mMainDevice.netWorkType==2)
            {
                g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
            }
        }
    }

    private void showEyeProtectDialog(int onlineMonitoringTime) {
        if (eyeProtectDialog != null && eyeProtectDialog.isShowing()) {
            eyeProtectDialog.cancel();
            eyeProtectDialog.dismiss();
        }
        if (!isFinishing() && !isDestroyed()) {
            eyeProtectDialog = new EyeProtectDialog(this, new EyeProtectDialog.OnActionListener() {
                @Override
                public void onStopPlay() {
                    if (mChannels.get(mDispChSel).player==null)return;
                    mChannels.get(mDispChSel).player.stop();//停止播放
                    finish();//退出
                }

                @Override
                public void onContinuePlay(boolean b) {
                    g4FlowDelayHandler.removeCallbacksAndMessages(null);
                    g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(onlineMonitoringTime), onlineMonitoringTime * 1000L);
                }

            });
            eyeProtectDialog.show();
        }
    }

    private void setupFlowIndicators(int count) {
        indicatorLayoutFlow.removeAllViews();

        for (int i = 0; i < count; i++) {
            View view = new View(this);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.slider_select);
            } else {
                view.setBackgroundResource(R.drawable.slider_not_select);
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(16, 16);
            layoutParams.setMargins(8, 0, 8, 0);

            indicatorLayoutFlow.addView(view, layoutParams);
        }
    }

    private void updateFlowIndicators(int position) {
        for (int i = 0; i < indicatorLayoutFlow.getChildCount(); i++) {
            indicatorLayoutFlow.getChildAt(i).setBackgroundResource(
                    i == position ? R.drawable.slider_select : R.drawable.slider_not_select);
        }
    }

    private void IntentG4Mall()  {

        if (operator.contains("unknown")){
            DeviceManager.Device mDeviceRemote = mAllDevicelist.get(mDispChSel);
            if (TextUtils.isEmpty(iccid)) {
                ToastUtils.showShort(getString(R.string.iccid_empty));
                return;
            }

            if (mDeviceRemote.isOnline() && !TextUtils.isEmpty(builtInIccid)) {
                iccid = builtInIccid;
            }

            String Authorization ="YOUR_CLIENT_ID";
            String AnjToken= GlobalData.loginAccessToken;
            String openId = GlobalData.openId;

            if (TextUtils.isEmpty(openId)) {
                PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
                if (!TextUtils.isEmpty(loginAiotInfo.aiotOpenId)) {
                    openId = loginAiotInfo.aiotOpenId;
                }
            }

            String clientId ="YOUR_CLIENT_ID";
            String deviceId;
            if (mMainDevice.devType == 1) {
                deviceId = pwd + "@" + name;
            } else {
                deviceId = mMainDevice.uid + "@aiot_";
            }

            String iccid_length_20;
            if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
                iccid_length_20 = iccid.substring(0, 19);
            } else {
                iccid_length_20 = iccid.substring(0, 20);
            }

            String url = "https://" + GlobalData.h5MallDomain + "/h5mall/traffic4g/info?openId="
                    + openId + "&iccid=" + iccid_length_20 + "&Authorization=" + Authorization + "&AnjToken=" + AnjToken + "&deviceId=" + deviceId + "&clientId=" + clientId;


            Intent intent = new Intent(this, FlowManageMentActivity.class);
            intent.putExtra("ARG_URL", url);
            intent.putExtra("ARG_TITLE", "");
            intent.putExtra("ARG_REFRESH", "-1");
            ActivityUtils.startActivity(intent);
            return;
    }

        if(isThirdCard){

            String appid = "";

            if(1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO){
                appid = "YOUR_WECHAT_APP_ID_AC18PRO";
            }else if(1 == P2PDefines.APP_CUSTOM_TYPE_FN){
                appid = "YOUR_WECHAT_APP_ID_FN";
            }

            String platfromType = isThirdPlatfromType;

            if(platfromType.equals("h5mall")){

                CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO third_data = new CwUserClient.ThirdPartyCardH5MallBean.DataDTO.ThirdDataDTO();
                third_data.setRedirectPath(xcxPath);
                third_data.setType(platfromType);

                ThirdPartyCardActivity.startActivity(this, third_data,appid,platfromType);

            }else{

                CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO third_data = new CwUserClient.ThirdPartyCardBean.DataDTO.ThirdDataDTO();
                third_data.setUserName(xcxUserName);
                third_data.setPath(xcxPath);
                third_data.setType(platfromType);

                ThirdPartyCardActivity.startActivity(this, third_data,appid,platfromType);
            }

            return;
        }


        DeviceManager.Device mDeviceRemote = mAllDevicelist.get(mDispChSel);
        if (TextUtils.isEmpty(iccid)) {
            ToastUtils.showShort(getString(R.string.iccid_empty));
            return;
        }

        if (mDeviceRemote.isOnline() && !TextUtils.isEmpty(builtInIccid)) {
            iccid = builtInIccid;
        }

        String Authorization ="YOUR_CLIENT_ID";
        String AnjToken= GlobalData.loginAccessToken;
        String openId = GlobalData.openId;

        if (TextUtils.isEmpty(openId)) {
            PreferencesStore.LoginAiotInfo loginAiotInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            if (!TextUtils.isEmpty(loginAiotInfo.aiotOpenId)) {
                openId = loginAiotInfo.aiotOpenId;
            }
        }

        String clientId ="YOUR_CLIENT_ID";
        String deviceId;
        if (mMainDevice.devType == 1) {
            deviceId = pwd + "@" + name;
        } else {
            deviceId = mMainDevice.uid + "@aiot_";
        }

        String iccid_length_20;
        if (RegexUtils.isMatch("^(8986)(03|11).*$", iccid)) {
            iccid_length_20 = iccid.substring(0, 19);
        } else {
            iccid_length_20 = iccid.substring(0, 20);
        }

        String   url ="https://"  + GlobalData.h5MallDomain + "/h5mall/traffic4g/info?openId="
                + openId + "&iccid=" + iccid_length_20 + "&Authorization=" + Authorization + "&AnjToken="+AnjToken+"&deviceId=" + deviceId + "&clientId=" + clientId;


        Intent intent = new Intent(this, FlowManageMentActivity.class);
        intent.putExtra("ARG_URL", url);
        intent.putExtra("ARG_TITLE", "");
        intent.putExtra("ARG_REFRESH", "-1");
        ActivityUtils.startActivity(intent);
    }


    private void reSetVideoFlip(String FilpType) {
    }
  private class EffectInVisiableHandler extends Handler{

      @Override
      public void handleMessage(Message msg) {
          switch (msg.what)
          {
              case 1:
                  ToggleViewOutBound.resetView(ll_bubble_seekbar,View.INVISIBLE);
                  ToggleViewOutBound.hideInVisible(400L,ll_bubble_seekbar,null);
                  break;
              default:
                  break;
          }
      }
  }

    public class PlayChannel
    {
        public int  myIndex;
        public ZoomableTextureView mRenderView;
        public LVLivePlayer player = null;
        public CwPanelDeviceHelper deviceHelper = null;
        public LVLiveIntercom mLiveIntercomV2;
        public boolean     mRecHandle       = false;
        public long        mStartRecTime    = 0;
        public  boolean mIsTalkOpen=false;
        public  boolean mIsText2SpeechOpen=false;
        public int mPlayStream=1;
        public boolean isLivePlay=false;

        public boolean isAudioPlay        = true;
        public int  mNoStreamTimes        = 0;
        public int  mSpeedShowTimes       = 0;
        public String playTitle    = ""; //播放时的标题
        public String playUid       = ""; //播放时设备的uid
        public String username       = "";
        public String password       = "";
        public int play_ch         = 0;
        WaitStreamTask mWaitStreamTask = null;
        ImageView mIvBackgroud;
        LinearLayout mBufferingTipLayout; //缓冲提示
       public float scaleFactor = 1.0f;
       public  int moveSpacingX = 0;
       public  int moveSpacingY = 0;
        int preMoveSpacingX = 0;
        int preMoveSpacingY = 0;
        // 缩放和移动的起始值
        float beginScaleFactor = 1.0f;
        float beginScaleSpacing = 0.0f;
        float beginMovePosX = 0.0f;
        float beginMovePosY = 0.0f;
        boolean isScaleIng = false;
        public long FirstClickTime = 0;
        PlayChannel(ZoomableTextureView render, int mViewID, LinearLayout mBuffingTipLayout, ImageView iv_background)
        {
            this.mRenderView        = render;
            this.myIndex            = mViewID;
            this.mBufferingTipLayout= mBuffingTipLayout;
            this.mIvBackgroud       = iv_background;
            reset();
        }

        public void reset()
        {
            mIsTalkOpen=false;
            mIsText2SpeechOpen=false;
            mSpeedShowTimes  = 0;

            scaleFactor = 1.0f;
            moveSpacingX = 0;
            moveSpacingY = 0;

            preMoveSpacingX = 0;
            preMoveSpacingY = 0;
            // 缩放和移动的起始值
            beginScaleFactor = 1.0f;
            beginScaleSpacing = 0.0f;
            beginMovePosX = 0.0f;
            beginMovePosY = 0.0f;
            isScaleIng = false;
            FirstClickTime = 0;

            isAudioPlay      = true;
        }

        public void initHelper() {
            if (!TextUtils.isEmpty(playUid)) {
                deviceHelper = new CwPanelDeviceHelper(P2pIPCRealplayDfourZeroActivity.this, playUid);
            }
        }

        @Override
        public String toString() {
            return "PlayChannel{" + "myIndex=" + myIndex + ", mRenderView=" + mRenderView + ", player=" + player + ", deviceHelper=" + deviceHelper + ", mRecHandle=" + mRecHandle + ", mStartRecTime=" + mStartRecTime + ", mIsTalkOpen=" + mIsTalkOpen + ", mIsText2SpeechOpen=" + mIsText2SpeechOpen + ", mPlayStream=" + mPlayStream + ", isLivePlay=" + isLivePlay + ", isAudioPlay=" + isAudioPlay + ", mNoStreamTimes=" + mNoStreamTimes + ", mSpeedShowTimes=" + mSpeedShowTimes + ", playTitle='" + playTitle + '\'' + ", playUid='" + playUid + '\'' + ", username='" + username + '\'' + ", password='" + password + '\'' + ", play_ch=" + play_ch + ", mWaitStreamTask=" + mWaitStreamTask + ", scaleFactor=" + scaleFactor + ", moveSpacingX=" + moveSpacingX + ", moveSpacingY=" + moveSpacingY + ", preMoveSpacingX=" + preMoveSpacingX + ", preMoveSpacingY=" + preMoveSpacingY + ", beginScaleFactor=" + beginScaleFactor + ", beginScaleSpacing=" + beginScaleSpacing + ", beginMovePosX=" + beginMovePosX + ", beginMovePosY=" + beginMovePosY + ", isScaleIng=" + isScaleIng + ", FirstClickTime=" + FirstClickTime + ", mBufferingTipLayout=" + mBufferingTipLayout + '}';
        }
    }


}
