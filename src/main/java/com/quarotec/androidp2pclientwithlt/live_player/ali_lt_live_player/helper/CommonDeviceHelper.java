/*
 * Wraps two device back ends behind one API so the live player can drive pan-tilt, preset points
 * and device settings without knowing which kind of camera it has. The constructor reads the
 * device's devType once and builds only the matching helper: CwPanelDeviceHelper for 1,
 * LtDeviceHelper for 2. Most methods then branch on the same devType and forward to that helper.
 * Results reach the caller as CwPanelDeviceHelper.EasyResponse either way, and a null listener is
 * allowed. The preset-point and alarm-push methods go straight to the LT helper, so they need a
 * devType 2 device.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper;

import android.content.Context;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * @Description: 封装 CwPanelDeviceHelper 和 LtDeviceHelper， 处理一些差异性逻辑
 */
public class CommonDeviceHelper implements Serializable {
    private final static String TAG = CommonDeviceHelper.class.getSimpleName();

    /**
     * 上下文对象
     */
    private final Context context;

    /**
     * cwGlobal 设备管理对象
     */
    private CwPanelDeviceHelper cwPanelDeviceHelper;

    /**
     * 阿里云 Device Manager 对象
     */
    private LtDeviceHelper ltDeviceHelper;

    /**
     * 当前设备
     */
    private final DeviceManager.Device mCurrentDevice;


    /**
     * At most one of the two helper fields is set, and which one follows from devType. For
     * example, a device with devType 2 gets an LtDeviceHelper and cwPanelDeviceHelper stays null.
     * Any devType other than 1 or 2 leaves both helpers null.
     */
    public CommonDeviceHelper(Context context, DeviceManager.Device device){
        this.context = context;
        this.mCurrentDevice = device;

        // With a null device both helpers stay unset and mCurrentDevice is null. Every method
        // except getDevice reads mCurrentDevice.devType or a helper, so callers must pass a real
        // device before using them.
        if (null == device){
            return;
        }

        // The CWGLOBAL helper is built from the device's uid alone, while the LT helper receives
        // the whole Device object.
        if (device.devType == 1){ // CWGLOBAL设备
            cwPanelDeviceHelper = new CwPanelDeviceHelper(context, device.uid);
        }else if (device.devType == 2){ // LT设备
            ltDeviceHelper = new LtDeviceHelper(context, device);
        }
    }

    /**
     * 云台控制
     * @param command 命令
     * @param parameter 参数
     */
    public void ptzControl(int command, int parameter){
        // Dispatch rests on the constructor having built the helper for the same devType. For
        // example, devType 1 reaches cwPanelDeviceHelper, the only helper that was created for it.
        // This overload gives no result back.
        if (mCurrentDevice.devType == 1){ // CWGLOBAL设备
            cwPanelDeviceHelper.ptzControl(command, parameter);
        }else if (mCurrentDevice.devType == 2){ // LT设备
            ltDeviceHelper.ptzControl(command, parameter);
        }
    }

    /**
     * 方向转动，带回调
     * @param command 命令
     * @param parameter 参数
     * @param respListener 回调监听
     */
    public void ptzControl(int command, int parameter, CwPanelDeviceHelper.EasyResponse respListener){
        // Like the other dispatchers, a devType other than 1 or 2 matches no branch, so the
        // command is ignored.
        if (mCurrentDevice.devType == 1){ // CWGLOBAL设备
            cwPanelDeviceHelper.ptzControl(command, parameter, respListener);
        }else if (mCurrentDevice.devType == 2){ // LT设备
            ltDeviceHelper.ptzControl(command, parameter, respListener);
        }
    }

    /**
     * 预置&巡航点控制
     * @param command 控制命令
     * @param parameter 若为LT和CWPANEL，则为通道号
     * @param data_value 命令附带的值，可能是一个json格式的字符串
     * @param respListener 操作结果返回
     */
    public void ptzAdvancedControl(int command, int parameter, String data_value, CwPanelDeviceHelper.EasyResponse respListener){
        if (mCurrentDevice.devType == 1){ // CWGLOBAL设备
            // The CWGLOBAL helper reports through IPanelCallback with a boolean and an Object. The
            // adapter passes the boolean through unchanged and turns the Object into a String with
            // toString(). That way the caller's EasyResponse gets the same (success, text) shape
            // from both device types.
            cwPanelDeviceHelper.ptzAdvancedControl(command, parameter, data_value, new IPanelCallback() {
                @Override
                public void onComplete(boolean resultData, Object obj) {
                    if (respListener != null){
                        respListener.onResp(resultData, obj.toString());
                    }
                }
            });
        }else if (mCurrentDevice.devType == 2){ // LT设备
            // The LT helper already answers with EasyResponse. The wrapper only adds the null
            // check on respListener, so a caller may pass null and the command is still sent.
            ltDeviceHelper.ptzAdvancedControl(command, parameter, data_value, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean isSuccess, String respData) {
                    if (respListener != null){
                        respListener.onResp(isSuccess, respData);
                    }
                }
            });
        }
    }


    // *********************************************  软交互扩展  *****************************************************


    /**
     * 设置软交互预置点
     * @param channel 通道号,0
     * @param prePointBean 预置点
     * @param respListener 操作结果返回
     */
    public void ptzAdvancedControlSetPrepoint(int channel, PrePointBean prePointBean, CwPanelDeviceHelper.EasyResponse respListener){
        // No devType check is made here. ltDeviceHelper is only created for devType 2 devices, so
        // this and the other soft-interaction preset methods below require an LT device.
        ltDeviceHelper.ptzAdvancedControlSetPrepoint(channel, prePointBean, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSuccess, String respData) {
                if (respListener != null){
                    respListener.onResp(isSuccess, respData);
                }
            }
        });
    }

    /**
     * 调用预置点——调用软交互预置点
     * @param channel 通道号,0
     * @param prepointId 预置点id
     * @param respListener 操作结果返回
     */
    public void ptzAdvancedControlCallPrepoint(int channel, int prepointId, CwPanelDeviceHelper.EasyResponse respListener){
        // The preset is selected by its integer id, while setting and deleting a preset take a
        // whole PrePointBean.
        ltDeviceHelper.ptzAdvancedControlCallPrepoint(channel, prepointId, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSuccess, String respData) {
                if (respListener != null){
                    respListener.onResp(isSuccess, respData);
                }
            }
        });
    }

    /**
     * 删除软交互预置点
     * @param channel 通道号,0
     * @param prepointId 要删除的预置点
     * @param respListener 操作结果返回
     */
    public void ptzAdvancedControlDelPrepoint(int channel, PrePointBean prepointId, CwPanelDeviceHelper.EasyResponse respListener){
        // Despite the parameter name, a full PrePointBean is forwarded to the LT helper, not a
        // numeric id.
        ltDeviceHelper.ptzAdvancedControlDelPrepoint(channel, prepointId, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSuccess, String respData) {
                if (respListener != null){
                    respListener.onResp(isSuccess, respData);
                }
            }
        });
    }

    /**
     * 设置软交互预置点Home位置
     * @param channel 通道号,0
     * @param homeType Home类型
     * @param prePointBean 预置点
     * @param respListener 操作结果返回
     */
    public void ptzAdvancedControlSetHomePrepoint(int channel, String homeType, PrePointBean prePointBean, CwPanelDeviceHelper.EasyResponse respListener){
        // homeType is forwarded as given. Its allowed values are decided by LtDeviceHelper, not
        // checked here.
        ltDeviceHelper.ptzAdvancedControlSetHomePrepoint(channel, homeType, prePointBean, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSuccess, String respData) {
                if (respListener != null){
                    respListener.onResp(isSuccess, respData);
                }
            }
        });
    }

    /**
     * 删除软交互预置点Home位置
     * @param channel 通道号,0
     * @param respListener 操作结果返回
     */
    public void ptzAdvancedControlDelHomePrepoint(int channel, CwPanelDeviceHelper.EasyResponse respListener){
        // Only the channel is sent; no point is named, because the Home position is the one being
        // cleared.
        ltDeviceHelper.ptzAdvancedControlDelHomePrepoint(channel, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean isSuccess, String respData) {
                if (respListener != null){
                    respListener.onResp(isSuccess, respData);
                }
            }
        });
    }



    /**
     * 设置云台速度
     * @param speed 速度
     * @param respListener 操作结果返回
     */
    public void setPtzSpeed(int speed, CwPanelDeviceHelper.EasyResponse respListener){
        // The speed value is passed to either helper unchanged. On the CWGLOBAL path the result is
        // adapted from IPanelCallback to EasyResponse the same way as in ptzAdvancedControl.
        if (mCurrentDevice.devType == 1){ // CWGLOBAL设备
            cwPanelDeviceHelper.setPtzSpeed(speed, new IPanelCallback() {
                @Override
                public void onComplete(boolean resultData, Object obj) {
                    if (respListener != null){
                        respListener.onResp(resultData, obj.toString());
                    }
                }
            });
        }else if (mCurrentDevice.devType == 2){ // LT设备
            ltDeviceHelper.setPtzSpeed(speed, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean isSuccess, String respData) {
                    if (respListener != null){
                        respListener.onResp(isSuccess, respData);
                    }
                }
            });
        }
    }

    /**
     * 设置报警推送——针对LT设备
     * @param freq 报警推送频率列表
     * @param respListener 操作结果返回
     */
    public void setAlarmPush(LinkedList<LtDeviceHelper.AlarmFreqBean> freq, CwPanelDeviceHelper.EasyResponse respListener){

        // Alarm push exists only on the LT side. The frequency list is handed over as the same
        // LinkedList instance, and this call needs a devType 2 device like the preset methods.
        ltDeviceHelper.setAlarmPushProperty(freq, new CwPanelDeviceHelper.EasyResponse(){

            @Override
            public void onResp(boolean isSuccess, String respData) {
                if (respListener != null){
                    respListener.onResp(isSuccess, respData);
                }
            }
        });
    }

    /**
     * 设置微光灯开关
     * @param status 状态
     * @param respListener 操作结果返回
     */
    public void setWeakLightSwitch(int status, CwPanelDeviceHelper.EasyResponse respListener){
        // status goes unchanged to whichever helper matches devType. Its meaning (on or off) is
        // defined by those helpers.
        if (mCurrentDevice.devType == 1){ // CWGLOBAL设备
            cwPanelDeviceHelper.setWeakLightSwitch(status, new IPanelCallback() {
                @Override
                public void onComplete(boolean resultData, Object obj) {
                    if (respListener != null){
                        respListener.onResp(resultData, obj.toString());
                    }
                }
            });
        }else if (mCurrentDevice.devType == 2){ // LT设备
            ltDeviceHelper.setWeakLightSwitch(status, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean isSuccess, String respData) {
                    if (respListener != null){
                        respListener.onResp(isSuccess, respData);
                    }
                }
            });
        }
    }


    /**
     * 镜头盖
     * @param status 状态
     * @param respListener 操作结果返回
     */
    public void setLensCover(int status, CwPanelDeviceHelper.EasyResponse respListener){
        // Same dispatch as the other setters. A devType 1 result object is turned into text with
        // toString() before it reaches respListener.
        if (mCurrentDevice.devType == 1){ // CWGLOBAL设备
            cwPanelDeviceHelper.setLensCover(status, new IPanelCallback() {
                @Override
                public void onComplete(boolean resultData, Object obj) {
                    if (respListener != null){
                        respListener.onResp(resultData, obj.toString());
                    }
                }
            });
        }else if (mCurrentDevice.devType == 2){ // LT设备
            ltDeviceHelper.setLensCover(status, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean isSuccess, String respData) {
                    if (respListener != null){
                        respListener.onResp(isSuccess, respData);
                    }
                }
            });
        }
    }


    /**
     * 设置监控模式
     * @param status 模式
     * @param respListener 操作结果返回
     */
    public void setMonitoringMode(int status, CwPanelDeviceHelper.EasyResponse respListener){
        // The mode value is forwarded unchanged. If devType is neither 1 nor 2, nothing is sent
        // and respListener is never called.
        if (mCurrentDevice.devType == 1){ // CWGLOBAL设备
            cwPanelDeviceHelper.setMonitoringMode(status, new IPanelCallback() {
                @Override
                public void onComplete(boolean resultData, Object obj) {
                    if (respListener != null){
                        respListener.onResp(resultData, obj.toString());
                    }
                }
            });
        }else if (mCurrentDevice.devType == 2){ // LT设备
            ltDeviceHelper.setMonitoringMode(status, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean isSuccess, String respData) {
                    if (respListener != null){
                        respListener.onResp(isSuccess, respData);
                    }
                }
            });
        }
    }



    /**
     * Returns the device given to the constructor, which may be null if the helper was built
     * without one.
     */
    public DeviceManager.Device getDevice(){
        return mCurrentDevice;
    }

}
