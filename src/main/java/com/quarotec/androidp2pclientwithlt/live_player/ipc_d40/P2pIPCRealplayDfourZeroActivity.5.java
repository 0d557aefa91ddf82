package com.quarotec.androidp2pclientwithlt.live_player.ipc_d40;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.blankj.utilcode.util.ToastUtils;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class P2pIPCRealplayDfourZeroActivity extends BaseActivity implements View.OnClickListener, Serializable {

    @BindView(R.id.flFlow)
    FrameLayout flFlow;
    @BindView(R.id.flCloud)
    FrameLayout flCloud;

    String uid = null;

    DeviceManager.Device mMainDevice;

    private long mCurrentLoadTime;

    private CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO mCsInfo;
    private boolean support4G;
    private String mainIccid;
    private String iccid;

    private void getCloudIccIdInfo() {
        mCurrentLoadTime = new Date().getTime();
        String DevIdOrUid;
        String uid = "";
        // Type 1 devices send "password@username" as the id plus the uid; other types send the uid
        // as the id and an empty uid.
        if (mMainDevice.devType == 1 ){
            DevIdOrUid = mMainDevice.password + "@" + mMainDevice.username;
            uid = mMainDevice.uid;
        }else{
            DevIdOrUid = mMainDevice.uid;
        }
        String clouType = "";
        // The cloud type is "TIANYI" only for devices with the ctyun_cloud capability, otherwise
        // empty.
        if(mMainDevice.allCaps.contains("ctyun_cloud")){
            clouType = "TIANYI";
        }
        CwUserClient.getInstance().GetDeviceExInfo(DevIdOrUid, uid, clouType, "", "", mMainDevice.titleName, iccid, new CwUserClient.CallbackGetDeviceExInfo() {
            @Override
            public void callDeviceExInfo(boolean b, CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp, int i, String s) {
                if (b) {

                    // The card lookup runs for 4G devices with no known card; a 4G device that
                    // already has a card only gets traffic info and returns before the cloud info.
                    if (TextUtils.isEmpty(iccid) || !support4G) {
                        if(support4G) {
                            // Only the first device in the response is read.
                            if(ownerGetExInfoRsp.getData() == null || ownerGetExInfoRsp.getData().getDevices() == null || ownerGetExInfoRsp.getData().getDevices().get(0) == null){
                                flFlow.setVisibility(View.GONE);
                            }else {
                                List<CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO> iccids = ownerGetExInfoRsp.getData().getDevices().get(0).getIccids();
                                if (iccids == null || iccids.isEmpty()) {
                                    flFlow.setVisibility(View.GONE);
                                } else {
                                    CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.IccidsDTO iccidsDTO = iccids.get(0);
                                    if (iccidsDTO != null) {
                                        // This local shadows the mainIccid field, which stays
                                        // unchanged here.
                                        String mainIccid = iccidsDTO.getMainIccid();
                                        if (!TextUtils.isEmpty(mainIccid)) {
                                            // An empty main card number keeps the previous iccid.
                                            iccid = mainIccid;
                                        }
                                    }
                                    // Exactly one panel is shown: flow when a card number is
                                    // known, cloud otherwise.
                                    flFlow.setVisibility(TextUtils.isEmpty(iccid) ? View.GONE : View.VISIBLE);
                                    flCloud.setVisibility(TextUtils.isEmpty(iccid) ? View.VISIBLE : View.GONE);
                                    if (!TextUtils.isEmpty(iccid)) {
                                        if (mMainDevice.allCaps.contains("ctyun_cloud")) {
                                            parseTrafficInfo(ownerGetExInfoRsp);
                                        } else {
                                            parseTrafficInfo(ownerGetExInfoRsp);
                                        }
                                    } else {
                                        flFlow.setVisibility(View.GONE);
                                        ToastUtils.showShort("卡号异常！");
                                    }
                                }
                            }
                        }else{
                            flFlow.setVisibility(View.GONE);
                        }
                    } else {
                        // A known card on a 4G device only needs the traffic info
                        parseTrafficInfo(ownerGetExInfoRsp);
                        return;
                    }
                    // Reached for non-4G devices and for 4G devices without a known card.
                    parseCloudInfo(ownerGetExInfoRsp);
                } else {
                    // On failure, only a non-4G device with ctyun_cloud shows the cloud panel;
                    // every other device falls back to the flow panel.
                    if(!support4G && mMainDevice.allCaps.contains("ctyun_cloud")){
                        flFlow.setVisibility(View.GONE);
                        flCloud.setVisibility(View.VISIBLE);
                    }else{
                        flFlow.setVisibility(View.VISIBLE);
                        flCloud.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Devices shared by another owner hide the cloud panel and never call requestCloud.
     */
    private void parseCloudInfo(CwUserClient.OwnerGetExInfoRsp ownerGetExInfoRsp) {
        mCsInfo = ownerGetExInfoRsp.getData().getDevices().get(0).getCsInfo();
        boolean isSub = mCsInfo.getStatus();
        if(!mMainDevice.sharedByOther) {
            // When subscribed, the panels change only for non-4G devices with capabilities; when
            // not subscribed, the cloud panel is always shown.
            if (isSub) {
                if (!TextUtils.isEmpty(mMainDevice.allCaps) && !support4G) {
                    flCloud.setVisibility(View.VISIBLE);
                    flFlow.setVisibility(View.GONE);
                }
            } else {
                flCloud.setVisibility(View.VISIBLE);
                flFlow.setVisibility(View.GONE);
            }
            Log.d("cloudInfo", "parseCloudInfo: ---" + mCsInfo);
            // Called whether or not the device is subscribed.
            requestCloud(isSub,mCsInfo);
        }else{
            flCloud.setVisibility(View.GONE);
        }
    }

}
