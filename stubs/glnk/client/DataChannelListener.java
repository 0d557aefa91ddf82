// Stand-in for the glnk SDK's data channel callbacks (glnk.client.DataChannelListener): every
// callback does nothing until a caller overrides it.
package glnk.client;

public class DataChannelListener {
    public void onConnecting() {
    }

    public void onConnected(int mode, String ip, int port) {
    }

    public void onAuthorized(int result) {
    }

    public void onAuthorizedReverse(int result) {
    }

    public void onDisconnected(int errCode) {
    }

    public void onReConnecting() {
    }

    public void onDataRate(int bytesPerSecond) {
    }

    public void onGetFwdAddr(int ver, String ip, int port) {
    }

    public void onModeChanged(int mode, String ip, int port) {
    }

    protected void onIOCtrl(int cmdType, byte[] data) {
    }

    protected void onIOCtrlByManu(byte[] data) {
    }

    protected void onFirmwareVersionRsp(String firmwareVersion) {
    }

    protected void onStartStreamRsp(int result) {
    }

    protected void onStopStreamRsp(int result) {
    }

    protected void onUserCountRsp(int userCount, int connCount) {
    }

    protected void onPBSearchRsp(int result, int count) {
    }

    protected void onPBSearchItem(int recordType, int startYear, int startMonth, int startDay, int startHour,
                                  int startMinute, int startSecond, int endYear, int endMonth, int endDay,
                                  int endHour, int endMinute, int endSecond, int channel, int fileSize) {
    }

    protected void onPBPlayRsp(int result, int playId) {
    }

    protected void onPBCtrlRsp(int result, int ctrlCmd) {
    }

    protected void onPBEnds(int playId) {
    }

    protected void onTalkingResp(int result) {
    }

    protected void onPtzCtrlRsp(int result, int cmd) {
    }

    protected void onKeepliveResp(int result) {
    }

    protected void onDevAbilityRsp(String ability) {
    }

    protected void onInnerAbilityRsp(String ability) {
    }

    protected void onDevMemCountRsp(int result) {
    }

    protected void onDevRebootRecRsp(String record) {
    }

    protected void onDevSdExpInfoRsp(int result) {
    }

    protected void onDevStatisticsRsp(int a, int b, int c) {
    }

    protected void onDevVersionRsp(int main, int sub) {
    }

    protected void onSdAlarmItemRsp(int a, int b, int c, int d, int e) {
    }

    protected void onStartFirmwareUpdateRsp(int result, int a, int b, int c) {
    }

    protected void onStopFirmwareUpdateRsp(int result, int a) {
    }

    protected void onDDCallingAcceptCallBack(String gid, String info) {
    }

    protected void onDDCallingAliveCallBack(String gid, String info) {
    }

    protected void onDDCallingAskFreeCallBack(String gid) {
    }

    protected void onDDCallingEndCallBack(String gid, String info) {
    }

    protected void onDDCallingRefuseCallBack(String gid, String info) {
    }

    protected void onDDForceUpdateCallBack(String gid) {
    }

    protected void onDDOpenLockCallBack(int result) {
    }
}
