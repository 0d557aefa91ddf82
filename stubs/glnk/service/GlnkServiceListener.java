// Stand-in for the glnk SDK's service callbacks (glnk.service.GlnkServiceListener).
package glnk.service;

public class GlnkServiceListener {
    public void onChanged(String gid, int state) {
    }

    public void onCloudAuthResult(int result, String info) {
    }

    public void onSdkKeyAuthResult(int result, String info) {
    }

    public void onDevLbsSvrTimeStamp(int result, String info) {
    }

    protected void onDevAbilityCallBack(String gid, String abilityXml) {
    }

    protected void onGooSvrAlarmPushCallBack(String gid, String alarmXml) {
    }

    protected void onDevBindSateCallBack(String gid, String result, String openId) {
    }

    protected void onGooSvrTransMsgRsp(byte[] data, int len, int type, int seq, byte[] extra, int extraLen) {
    }

    protected void onGooSvrDDStateTips(String gid, int alarmType, int ddState, int virNo, String alarmTime, String alarmImgPath) {
    }

    protected void gooDevExtInfoCb(String gid, int lastOnlineTime) {
    }
}
