package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.CheckHardWareUpdate;
import com.quarotec.androidp2pclientwithlt.deviceSettings.ota_set.OtaActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.SettingChangeListener;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanReq;
import com.quarotec.androidp2pclientwithlt.lt_module.ota_upgrade.LTOtaBeanRsp;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.ToggleViewOutBound;
import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.util.LogUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;
import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {

  private static final String TAG = LivePlayerActivity.class.getSimpleName();

  private ScheduledExecutorService executor;

  Runnable mRun1;

  private boolean isSupportEleZoom;

  private boolean isSupportDigitZoom;

  private String ipcVersionCache;

  private LTOtaBeanReq ltOtaBeanReq;

  private String devModel;

  private EffectInVisiableHandler mtimeHandler;

  SettingChangeListener settingChangeListener;
  public static class VideoState {
    public VideoState(int disp_ch,int state){
      this.disp_ch = disp_ch;
      this.state = state;
    }
    public int disp_ch;
    public int state;
  }

  private void checkFirewareUpdate(DeviceManager.Device device){
    if(TextUtils.isEmpty(device.getIpcVersion())){
      ipcVersionCache = DevicePreferences.getString(this,device.uid,"IpcVersion");
    }else {
      ipcVersionCache = device.getIpcVersion();
    }

    if(TextUtils.isEmpty(device.devModel)){
      devModel = DevicePreferences.getString(this,device.uid,"Model");
    }else {
      devModel = device.devModel;
    }
    if(GlobalData.deviceUpgrades != null) {
      // Version and model must both be known, from the device or from stored preferences;
      // otherwise no check is made.
      if (!TextUtils.isEmpty(ipcVersionCache) && !TextUtils.isEmpty(devModel) ) {
        if (!isFinishing() && !isDestroyed()) {
          String model = devModel;
          // Leading letters are stripped so "V2.1.0" compares as "2.1.0" against the server
          // bounds.
          String version = removeLettersBeforeFirstDigit(ipcVersionCache);

          boolean isNeedUpgrade = false;
          for (int i = 0; i < GlobalData.deviceUpgrades.size(); i++) {
            CwUserClient.CwLoginResponse.CwLoginData.DeviceUpgrade deviceUpgrade =
                    GlobalData.deviceUpgrades.get(i);
            // Substring match: an entry with model "V10" also matches "MYV10-S". A matching entry
            // with neither bound flags every version of that model.
            if (model.contains(deviceUpgrade.getModel())) {
              String minVersion = deviceUpgrade.getMinVersion();
              String maxVersion = deviceUpgrade.getMaxVersion();
              // A bound sent as the literal text "null" counts as absent, the same as a real null.
              boolean hasMinVersion = (minVersion != null && !minVersion.equals("null"));
              boolean hasMaxVersion = (maxVersion != null && !maxVersion.equals("null"));

              // once any matching entry covers the version, the upgrade stays flagged
              if (hasMinVersion && hasMaxVersion) {
                // Versions compare as plain strings, not numerically, so "1.10" sorts before
                // "1.9"; both bounds are inclusive.
                if (version.compareToIgnoreCase(minVersion) >= 0 && version.compareToIgnoreCase(maxVersion) <= 0) {
                  isNeedUpgrade = true;
                }
              } else if (!hasMinVersion && hasMaxVersion) {
                if (version.compareToIgnoreCase(maxVersion) <= 0) {
                  isNeedUpgrade = true;
                }
              } else if (hasMinVersion && !hasMaxVersion) {
                if (version.compareToIgnoreCase(minVersion) >= 0) {
                  isNeedUpgrade = true;
                }
              } else {
                isNeedUpgrade = true;
              }
            }
          }

          if (isNeedUpgrade) {
              if (device.devType == 2){
                // Each field is replaced in place by its encoded form, so the request object holds
                // encoded values after this step.
                ltOtaBeanReq.setAppCom(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getAppCom()));
                ltOtaBeanReq.setSolCom(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getSolCom()));
                ltOtaBeanReq.setReleaseTime(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getReleaseTime()));
                ltOtaBeanReq.setHDVersion(RC4_Base64_encode_decode.encode3(ltOtaBeanReq.getHDVersion()));
                ltOtaBeanReq.setDevGID(RC4_Base64_encode_decode.encode3(device.uid));

                String webUrl = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
                if (TextUtils.isEmpty(webUrl)) {
                  webUrl = "ota-server.example";
                }
                LTUserClient.doPostAction(LTUserClient.HTTP_URL + webUrl + "/g_version_match.php", JSON.toJSONString(ltOtaBeanReq), new okhttp3.Callback() {
                  @Override
                  public void onFailure(Call call, IOException e) {
                  }

                  @Override
                  public void onResponse(Call call, Response response) throws IOException {
                    LTOtaBeanRsp ltOtaBeanRsp = JSON.parseObject(response.body().string(),LTOtaBeanRsp.class);
                    // The response code is itself encoded; only a decoded value of 1 leads on to
                    // the dialog. A non-numeric decode throws NumberFormatException out of this
                    // callback.
                    int rce = Integer.parseInt(RC4_Base64_encode_decode.decode3(ltOtaBeanRsp.getRe()));
                    if (rce == 1){
                      // No entry means the user was never asked for this uid, so the dialog shows;
                      // only an explicit false, set by Cancel, suppresses it.
                      Boolean isUpdate = GlobalData.isUpdateFireWare.get(device.uid);
                      if (isUpdate != null){
                        if (isUpdate){
                          showFirewareUpdateDialog(device);
                        }
                      }else {
                        showFirewareUpdateDialog(device);
                      }
                    }
                  }
                });

              }else {
                String messages = PrivateProtocolUtil.generateAJNormalConfigString(device.channelNumber,"SYSTEM_CONTROL_MESSAGE",1098,"");

                LogUtils.dTag("fireware", "messages:" + messages);

                PanelDevice cxDevice = new PanelDevice(device.uid);
                PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", cxDevice, messages.getBytes(),1098, (b, o) -> {
                    // The reply can arrive after the screen is gone, so the dialog is shown only
                    // while the activity is alive.
                    if (!isFinishing() && !isDestroyed()) {
                      //check is in upgrade phase
                      if (b) {
                        CheckHardWareUpdate checkHardWareUpdate = (CheckHardWareUpdate) o;
                        String result;
                        String latestVersion;
                        try {
                          CheckHardWareUpdate.XMLTOPSEEDTO.MESSAGEBODYDTO.RESPONSEPARAMDTO responseparamdto = checkHardWareUpdate.getXmlTopsee().getMessageBody().getResponseParam();
                          result = responseparamdto.getResult();
                          latestVersion = responseparamdto.getLatestVersion();
                          // Only result "2" may lead to the dialog; any other result, or a reply
                          // missing a field, returns quietly.
                          if (result.equals("2")) {
                            // only a plain NVR may go on without a latest version
                            if ((!device.isNVR || device.isGunBall || device.isNVRSub) && TextUtils.isEmpty(latestVersion)) {
                              return;
                            }
                          } else {
                            return;
                          }
                        } catch (Exception e) {
                          e.printStackTrace();
                          return;
                        }

                        Boolean isUpdate = GlobalData.isUpdateFireWare.get(device.uid);
                        if (isUpdate != null) {
                          if (isUpdate) {
                            showFirewareUpdateDialog(device);
                          }
                        } else {
                          showFirewareUpdateDialog(device);
                        }
                      }
                    } else {
                      Log.w(TAG, "Activity is finishing or destroyed, skipping P2P callback execution for record dates.");
                    }
                });
              }
          }
        } else {
          Log.w(TAG, "Activity is finishing or destroyed, skipping P2P callback execution for record dates.");
        }
      }
    }
  }

  /**
   * Offers a firmware update; OK opens OtaActivity with the device credentials, Cancel suppresses
   * further prompts for this uid.
   */
  private void showFirewareUpdateDialog(DeviceManager.Device device){
    MessageDialog.show(LivePlayerActivity.this, getString(R.string.tip),
            getString(R.string.fireware_update),
            getString(R.string.sure), getString(R.string.cancel))
            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
              @Override
              public boolean onClick(BaseDialog baseDialog, View v) {
                baseDialog.doDismiss();


                Intent intent = new Intent(LivePlayerActivity.this, OtaActivity.class);
                intent.putExtra("ARG_GID", device.uid);
                intent.putExtra("ARG_USERNAME", device.duser);
                intent.putExtra("ARG_PASSWORD", device.dpwd);
                intent.putExtra("ARG_PLATFROM", device.devType);
                intent.putExtra("ARG_ALLCAPS", device.allCaps);
                intent.putExtra("ARG_ISLANDEV", device.isLanDevice);
                // The OTA screen picks up its settings controller from CurrentCtrl, so it is
                // registered before the activity starts.
                LanSettingCtrl settingCtrl = new LanSettingCtrl(device.uid, device.channelNumber, device.username, device.password, false, false, false, settingChangeListener);
                CurrentCtrl.getInstance().setCurrentCtrl(settingCtrl);
                LivePlayerActivity.this.startActivity(intent);

                return false;
              }
            }).setOnCancelButtonClickListener((dialog, v) -> {

              dialog.doDismiss();
              // Remembers the refusal per uid, so later checks skip the dialog for this device.
              GlobalData.isUpdateFireWare.put(device.uid, false);
              return false;
            });
  }

  /**
   * Case-insensitive substring test, so "abc-fv3x" returns true.
   */
  public static boolean needUpdateModel(String model){
    String upCaseModel = model.toUpperCase();
    if (upCaseModel.contains("MYV10") ||
            upCaseModel.contains("FV3")) {
      return true;
    }else {
      return false;
    }
  }

  /**
   * Sets the zoom support flags from the device capabilities.
   * @param device
   */
  public void magnification(DeviceManager.Device device){

    // allCaps must be non-null here; the capability names are matched as substrings.
    if(device.allCaps.contains("ele_zoom")){
      isSupportEleZoom = true;
      // The electronic-zoom task runs only when the device reports ele_zoom.
      executor.execute(mRun1);
    }else {
      isSupportEleZoom = false;
    }

    if(device.allCaps.contains("ptz_only_digit_zoom")){
      isSupportDigitZoom = true;
    }else {
      // Without digit zoom the zoom seekbar is hidden at once rather than by the timed hide.
      isSupportDigitZoom = false;
      ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar,View.INVISIBLE);
      mViewBinding.llBubbleSeekbar.setVisibility(View.INVISIBLE);
    }

  }

  //操作时重置一次时间
  public void resetTime(){
    // Dropping the pending message first keeps exactly one hide scheduled, 8000 ms after the
    // latest interaction.
    mtimeHandler.removeMessages(1);
    Message message = mtimeHandler.obtainMessage(1);
    mtimeHandler.sendMessageDelayed(message,8000);
  }

  /**
   * Message 1 hides the zoom seekbar with a 400 ms animation; other message codes are ignored.
   */
  private class EffectInVisiableHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          ToggleViewOutBound.resetView(mViewBinding.llBubbleSeekbar,View.INVISIBLE);
          ToggleViewOutBound.hideInVisible(400,mViewBinding.llBubbleSeekbar,null);
          break;
      }
    }

  }

  /**
   * Per-channel state for one list row; support starts true and both detection flags start false
   * until a config is loaded.
   */
  class IpcItemInfo{
    int channel = 0;
    boolean support = true;
    boolean isChecked = false;
    NetSDK_SysControlString mSysCtrlStr = null;

    boolean mdSupport = false;
    boolean pdSupport = false;
    NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;
    ipc.android.sdk.com.NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg = null;

    @Override
    public String toString() {
      return "IpcItemInfo{" +
              "channel=" + channel +
              ", support=" + support +
              ", isChecked=" + isChecked +
              ", mSysCtrlStr=" + mSysCtrlStr +
              ", mdSupport=" + mdSupport +
              ", pdSupport=" + pdSupport +
              ", mMotionDetectAlarmCfg=" + mMotionDetectAlarmCfg +
              ", mPersonDetectAlarmCfg=" + mPersonDetectAlarmCfg +
              '}';
    }
  }

  class ItemViewHolder{
    LinearLayout root_container;
    TextView id_title;
    SimpleDraweeView id_status1_icon;
    TextView id_status1_txt;
    LinearLayout id_status2_layout;
    SimpleDraweeView id_status2_icon;
    TextView id_status2_txt;
    ImageView id_thumbnail;
    SimpleDraweeView id_check_box;
    RelativeLayout offline_layout;
    TextView tv_offline;
    IpcItemInfo info;
  }

  /**
   * Returns the text from the first digit onward: "V1.2a" gives "1.2a"; text with no digit, null
   * or empty comes back unchanged.
   */
  public static String removeLettersBeforeFirstDigit(String input) {
    if (input == null || input.isEmpty()) {
      return input; // 处理空指针和空字符串
    }
    String regex = "\\d.*"; // 正则表达式，匹配第一个数字及其后面的所有字符
    Pattern pattern = Pattern.compile(regex);
    Matcher matcher = pattern.matcher(input);
    if (matcher.find()) {
      return matcher.group(); // 从第一个数字开始返回子字符串
    } else {
      return input; // 没有数字时返回原字符串
    }
  }

  /**
   * Falls back to the capabilities stored for this uid when the device object carries none; true
   * only if they include device_power_display.
   */
  private boolean hasPowerLevelAbility(DeviceManager.Device device){
    String allCaps = "";
    if(TextUtils.isEmpty(device.allCaps)){
      allCaps = DevicePreferences.getString(this,device.uid, "IpcAllCaps");
    }else {
      allCaps = device.allCaps;
    }
    if (!TextUtils.isEmpty(allCaps)) {
      if (allCaps.contains("device_power_display")) {
        return true;
      }
    }
    return false;
  }

  private void handlePlayerViewClick(DeviceManager.Device device){
  }

  @Override
  protected int getViewLayoutId() {
    return R.layout.activity_live_player;
  }
}
