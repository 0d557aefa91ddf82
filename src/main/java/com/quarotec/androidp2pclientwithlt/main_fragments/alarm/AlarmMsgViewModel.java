/*
 * Sends one request per call to the cloud's /cw/loadWarningMsg API and reports the outcome through
 * LiveData: a parsed AlarmRspData page on success, or a text on failure. Results go out with
 * postValue, which can deliver from any thread, and observers receive them on the main thread. The
 * access token is read from GlobalData at call time, so login must have set it first.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientFactory;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequestBuilder;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** Loads pages of the alarm messages of a set of devices from the cloud. */
public class AlarmMsgViewModel extends ViewModel {
    public final MutableLiveData<AlarmRspData> getAlarmEventListSuccess = new MutableLiveData<>();
    /** One alarm whose data (e.g. its picture) changed after it was listed. */
    public final MutableLiveData<AlarmRspData.DataDTO> getAlarmEventListUpdateSuccess = new MutableLiveData<>();
    public final MutableLiveData<String> getAlarmEventListFailed = new MutableLiveData<>();

    /** pageSize alarms of the devices between the times (ms), newest first, after the pageNo already listed. */
    public void loadWarningMsg(ArrayList<String> iotIds, long beginTime, long endTime, int pageNo, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        // The id list goes as one JSON array text, e.g. ["a","b"], not as a list object.
        params.put("iotIds", JSON.toJSONString(iotIds));
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        // pageNo is sent unchanged as the offset with no multiplication by pageSize: pageNo 2 with
        // pageSize 20 sends offset 2.
        params.put("offset", pageNo);
        params.put("limit", pageSize);
        params.put("accessToken", GlobalData.loginAccessToken);
        IoTRequest request = new IoTRequestBuilder().setPath("/cw/loadWarningMsg").setApiVersion("1.0.0").setParams(params).build();
        new IoTAPIClientFactory().getClient().send(request, new IoTCallback() {
            @Override
            public void onFailure(IoTRequest ioTRequest, Exception e) {
                // String.valueOf turns a null exception message into the text "null", so observers
                // never receive null here.
                getAlarmEventListFailed.postValue(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(IoTRequest ioTRequest, IoTResponse ioTResponse) {
                // Any code other than 200, or missing data, counts as failure: code 500 with
                // message "x" posts "500 x".
                if (ioTResponse.getCode() != 200 || ioTResponse.getData() == null) {
                    getAlarmEventListFailed.postValue(ioTResponse.getCode() + " " + ioTResponse.getMessage());
                    return;
                }
                // The data object's text form is parsed by fastjson into AlarmRspData, and that
                // whole object is posted as the success value.
                getAlarmEventListSuccess.postValue(JSON.parseObject(ioTResponse.getData().toString(), AlarmRspData.class));
            }
        });
    }
}
