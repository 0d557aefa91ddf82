package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSONPath;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.adapter.LivePlayerVpAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.helper.CommonDeviceHelper;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.lt_module.global_util.LtDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.NetSDK_PersonDetectAlarm;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil2;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common_lib.base.BaseActivity;

import glnk.client.DataChannel;
import ipc.android.sdk.com.NetSDK_MotionDetectAlarm;
import ipc.android.sdk.com.NetSDK_SysControlString;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {

    private boolean isFullScreen;
    LivePlayerVpAdapter livePlayerVpAdapter;
    private PanelDevice panelDevice;
    /**
     * Static, so the mode is shared by every instance and survives this activity.
     */
    public static int mCurrentMode;
    private DataChannel ipcDataChannel;
    private Dialog mDialog;
    private DeviceManager.Device mCurrentDevice;
    private NetSDK_PersonDetectAlarm mPersonDetectAlarmCfg;
    private String nvrCaps;

    private RecyclerView.ViewHolder lastViewHolder;

    private boolean supportAlarmArming;
    private boolean supportPd;
    private boolean supportPdPolygon;
    private boolean alarmOpen;

    private boolean supportScale;
    private boolean supportPtzCtrl;
    private boolean supportAllCtrl;
    private boolean support3D;

    private EyeProtectDialog dialog;
    private Handler g4FlowDelayHandler = new Handler();
    private RecyclerView.ViewHolder holder;

    private LinearLayout root_container;
    private boolean isShowOperationActionBar2 = false;
    private Handler hideActionBarHandler = new Handler();

    class IpcItemInfo {
        int channel = 0;
        boolean support = true;
        boolean isChecked = false;

        NetSDK_SysControlString mSysCtrlStr = null;

        //是否支持移动侦测
        boolean mdSupport = false;
        //是否支持人体侦测
        boolean pdSupport = false;
        //移动侦测报警
        NetSDK_MotionDetectAlarm mMotionDetectAlarmCfg = null;
        //支持区域人体侦测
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

    class ItemViewHolder {
        LinearLayout root_container;
        SimpleDraweeView id_check_box;
        TextView id_title;
        SimpleDraweeView id_status1_icon;
        TextView id_status1_txt;
        LinearLayout id_status2_layout;
        SimpleDraweeView id_status2_icon;
        TextView id_status2_txt;

        IpcItemInfo info;
        ImageView id_thumbnail;
        RelativeLayout offline_layout;
        TextView tv_offline;
    }

    /**
     * Sends the person-detection alarm config (message 829) to the current channel. Only runs when
     * the device reports person or polygon detection, and then needs mPersonDetectAlarmCfg and
     * mCurrentDevice to be set.
     */
    void reMoval() {
        if (supportPd || supportPdPolygon) {
            // With arming supported, day and night detection stay enabled and arming_flag "0" is
            // sent. Otherwise both day and night are switched off.
            if (supportAlarmArming) {
                mPersonDetectAlarmCfg.EnableDay = "1";
                mPersonDetectAlarmCfg.EnableNight = "1";
                mPersonDetectAlarmCfg.arming_flag = "0";
            } else {
                mPersonDetectAlarmCfg.EnableDay = "0";
                mPersonDetectAlarmCfg.EnableNight = "0";
            }
            // Set before toXMLString so the serialised XML reflects it.
            mPersonDetectAlarmCfg.addHead(false);
            String xml = mPersonDetectAlarmCfg.toXMLString();
            String aliMessages = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONFIG_SET_MESSAGE", 829, xml);

            String xmlCmd = PrivateProtocolUtil.generateAJNormalConfigString(mCurrentDevice.channelNumber, "SYSTEM_CONFIG_SET_MESSAGE", 829, xml);
            // devType 1 goes through a freshly initialised PanelDevice. Every other type goes over
            // DataChannelEx, whose reply is ignored, so the button and alarmOpen are not updated
            // on that path.
            if (mCurrentDevice.devType == 1) {
                PanelDevice panelDevice = new PanelDevice(mCurrentDevice.uid);
                panelDevice.init(this, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean b, Object o) {
                        if (b == true) {
                            try {
                                // The payload is encoded as GB2312 for the panel channel.
                                PrivateProtocolUtil.p2PSendXml(panelDevice, aliMessages.getBytes("gb2312"), 829, (aBoolean, s12) -> {
                                    if (aBoolean == true) {
                                        // The UI changes only after the device confirms. A failed
                                        // send leaves alarmOpen and the button as they were.
                                        alarmOpen = false;
                                        mViewBinding.btnDeloyAlarm.setImageResource(R.drawable.deploy_alarm_disable);
                                        mViewBinding.btnDeloyAlarm.setBottomText(R.string.deploy_alarm);
                                        Toast.makeText(LivePlayerActivity.this, getString(R.string.removal_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(LivePlayerActivity.this, getString(R.string.setting_change_fail), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (UnsupportedEncodingException e) {
                                // Rethrown unchecked because the callback cannot throw a checked
                                // exception.
                                throw new RuntimeException(e);
                            }
                        } else {
                            Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                new DataChannelEx(mCurrentDevice).sendXmlCmd(xmlCmd, false, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean b, String s) {
                    }
                });
            }
        }
    }

    private List<DeviceManager.Device> realDevices;
    /**
     * Adds one row to root_container for each entry in realDevices. The list index becomes the
     * row's channel and the ViewPager page it selects.
     */
    private void getAllNvr() {
        for (int i = 0; i < realDevices.size(); i++) {
            final DeviceManager.Device item = realDevices.get(i);
            IpcItemInfo ipcItemInfo = new IpcItemInfo();
            ipcItemInfo.channel = i;

            final View child = LayoutInflater.from(this).inflate(R.layout.item_nvr_list, root_container, false);
            final ItemViewHolder itemViewHolder = new ItemViewHolder();
            itemViewHolder.info = ipcItemInfo;
            itemViewHolder.id_thumbnail = child.findViewById(R.id.id_thumbnail);
            itemViewHolder.id_title = child.findViewById(R.id.tv_nvr_title);
            itemViewHolder.offline_layout = child.findViewById(R.id.offline_layout);
            itemViewHolder.tv_offline = child.findViewById(R.id.tv_offline);
            // Replaced at the later setTag. The click handler casts the tag to IpcItemInfo, so
            // that later call must stay.
            child.setTag(itemViewHolder);
            root_container.addView(child);

            File thumbFile = VideoThumbCache.getThumbFile(item.uid);
            // status 0 shows the overlay with "no device", 1 hides the overlay, and 2 shows it
            // with "offline". Any other value leaves the inflated defaults.
            if (item.status == 0) {
                itemViewHolder.id_thumbnail.setVisibility(View.VISIBLE);
                itemViewHolder.offline_layout.setVisibility(View.VISIBLE);
                if((thumbFile != null
                        && thumbFile.exists())){
                    Uri parse = Uri.parse("file://" + thumbFile.getAbsolutePath());
                    itemViewHolder.id_thumbnail.setImageURI(parse);
                }else {
                    itemViewHolder.id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
                itemViewHolder.tv_offline.setText(getString(R.string.no_device));
            } else if (item.status == 1) {
                itemViewHolder.id_thumbnail.setVisibility(View.VISIBLE);
                itemViewHolder.offline_layout.setVisibility(View.GONE);
                if((thumbFile != null
                        && thumbFile.exists())){
                    Uri parse = Uri.parse("file://" + thumbFile.getAbsolutePath());
                    itemViewHolder.id_thumbnail.setImageURI(parse);
                }else {
                    itemViewHolder.id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
            } else if (item.status == 2) {
                itemViewHolder.id_thumbnail.setVisibility(View.VISIBLE);
                itemViewHolder.offline_layout.setVisibility(View.VISIBLE);
                if((thumbFile != null
                        && thumbFile.exists())){
                    Uri parse = Uri.parse("file://" + thumbFile.getAbsolutePath());
                    itemViewHolder.id_thumbnail.setImageURI(parse);
                }else {
                    itemViewHolder.id_thumbnail.setBackgroundResource(R.drawable.empty_list);
                }
                itemViewHolder.tv_offline.setText(getString(R.string.offline));
            }
            // The title is the 1-based row number, not the channel number.
            itemViewHolder.id_title.setText("" + (i + 1));

            child.setTag(ipcItemInfo);
            child.setOnClickListener(view -> {
                ((LivePlayerViewModel)mViewModel).focusDeviceIndexLiveData.setValue(item.channelNumber);
                // mDialog must already exist when a row is clicked.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }

                IpcItemInfo tag = (IpcItemInfo) view.getTag();
                mViewBinding.vpLivePlayer.setCurrentItem(tag.channel, false);

                if (lastViewHolder != null) {
                    // Called after setCurrentItem, so it receives the index of the newly selected
                    // page.
                    livePlayerVpAdapter.handlePageDetach(lastViewHolder, mViewBinding.vpLivePlayer.getCurrentItem());
                }

                int pageIndex;
                if (mCurrentMode == 4) {
                    if (livePlayerVpAdapter != null) {
                        livePlayerVpAdapter.changeMode(mCurrentMode);
                    }
                    // Four devices per page in mode 4. For example, channelNumber 9 gives page 9 /
                    // 4 = 2.
                    pageIndex = ((LivePlayerViewModel)mViewModel).focusDeviceIndexLiveData.getValue() / 4;
                } else {
                    if (livePlayerVpAdapter != null) {
                        livePlayerVpAdapter.changeMode(mCurrentMode);
                    }
                    pageIndex = getCurrentSelectedIndex(realDevices, item);
                }
                setCurrentPage(pageIndex);

                mCurrentDevice = item;
                // Channels are shown 1-based. For example, channelNumber 0 is shown as "[CH1]".
                mViewBinding.toolbarTitle.setText(item.titleName + "[CH" + (item.channelNumber + 1) + "]");

                getAliDevNvrSubCaps(item);
            });
        }
    }

    String dataXml;

    /**
     * Queries sub-device capabilities with message 1020 and an empty body. This is done only for
     * devType 1; other types get no query.
     */
    private void getAliDevNvrSubCaps(DeviceManager.Device item) {
        String aliMessages = PrivateProtocolUtil.generateAJNormalConfigString(item.channelNumber,
                "SYSTEM_CONTROL_MESSAGE", 1020, "");
        if (item.devType == 1) {
            PanelDevice panelDevice = new PanelDevice(item.uid);
            panelDevice.init(getApplicationContext(), new IPanelCallback() {
                @Override
                public void onComplete(boolean b, Object o) {
                    if (b == true) {
                        PrivateProtocolUtil2.p2PSendXml(getApplicationContext(), "", panelDevice, aliMessages.getBytes(), 1020, (aBoolean, s) -> {
                            if (aBoolean == true) {
                                nvrCaps = s.toString();
                            } else {
                                // A failure reply containing "unsupport" marks the device as
                                // ONVIF, and nvrCaps keeps its previous value.
                                if (s.toString().contains("unsupport")) {
                                    item.nvrProtocol = "ONVIF";
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Showing the bar also starts the 5 s auto-hide. Hiding always removes the PTZ and zoom
     * overlays, but the toolbars are hidden only in full screen.
     */
    private void showVideoActionBar2(boolean isShow) {
        if (isShow) {
            mViewBinding.mainToolbar.setVisibility(View.VISIBLE);
            mViewBinding.llFuctionCtrl.setVisibility(View.VISIBLE);

            // Zoom and PTZ controls appear only for devices with PTZ permission. Without it they
            // keep their previous visibility.
            if (mCurrentDevice.isPtzPermissonSupport) {
                if (supportScale) {
                    mViewBinding.rlZoomLandscape.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.rlZoomLandscape.setVisibility(View.GONE);
                }

                if (supportPtzCtrl && supportAllCtrl) {
                    mViewBinding.fullPpanControlView.setVisibility(View.VISIBLE);
                    if (support3D) {
                        // The 3D positioning ball is enabled only for non-NVR devices.
                        if (!mCurrentDevice.isNVR) {
                            mViewBinding.fullPpanControlView.setBallBackgroundResource(R.drawable.position_3d_open);
                            mViewBinding.fullPpanControlView.setBallClickable(true);
                        }
                    }
                } else {
                    mViewBinding.fullPpanControlView.setVisibility(View.GONE);
                }
            }

            timeCountDownTimer();
        } else {
            mViewBinding.fullPpanControlView.setVisibility(View.GONE);
            mViewBinding.rlZoomLandscape.setVisibility(View.GONE);
            if (isFullScreen) {
                mViewBinding.mainToolbar.setVisibility(View.GONE);
                // 下面的操作栏都消失
                mViewBinding.llFuctionCtrl.setVisibility(View.GONE);
            } else {
                mViewBinding.mainToolbar.setVisibility(View.VISIBLE);
                mViewBinding.llFuctionCtrl.setVisibility(View.VISIBLE);
            }
        }
    }

    private void timeCountDownTimer() {
        // Pending hides are cleared first, so only one is ever queued and each show restarts the
        // full 5000 ms.
        hideActionBarHandler.removeCallbacksAndMessages(null);
        hideActionBarHandler.postDelayed(() -> {
            isShowOperationActionBar2 = false;
            showVideoActionBar2(false);
        }, 5000);
    }

    /**
     * Tap toggling applies only in full screen. The pending hide is cancelled so it cannot undo a
     * manual toggle.
     */
    private void controlOperationActionBar() {
        if (isFullScreen) {
            hideActionBarHandler.removeCallbacksAndMessages(null);
            if (isShowOperationActionBar2) {
                isShowOperationActionBar2 = false;
                showVideoActionBar2(false);
            } else {
                showVideoActionBar2(true);
                isShowOperationActionBar2 = true;
            }
        }
    }

    /**
     * Null or empty data is ignored, and the data channel is left running.
     */
    public void parseIOCtrlByManu(DeviceManager.Device item, byte[] msgData) {
        dataXml = "";
        if(msgData!=null){
            dataXml = new String(msgData);
        }
        if (!TextUtils.isEmpty(dataXml)) {
            // The raw, untrimmed text is stored under "lt_prepoint" before any parsing.
            DevicePreferences.saveString(this, item.uid, "lt_prepoint", dataXml);
            dataXml = dataXml.trim();
            // Only text that looks like a JSON object is parsed; anything else is only logged.
            if (dataXml.startsWith("{")) {
                LtDevSetProprety(dataXml, item);
            } else {
                Log.d(LtDeviceManager.LT_TAG, item.titleName + "==》" + item.uid + "==>other parseIOCtrlByManu: unknow data:" + dataXml);
            }
            // The channel is stopped after any non-empty reply, whether or not it was parsed.
            if (ipcDataChannel != null) {
                ipcDataChannel.stop();
            }
        }
    }

    private void LtDevSetProprety(String setProprety, DeviceManager.Device item) {
        // The substring check avoids a JSONPath evaluation on replies without presets. The
        // evaluation can still return null if the key appears only inside a value.
        if (setProprety.contains("PresetList")) {
            Object o = JSONPath.eval(setProprety, "$.PresetList");
            showPresetListState(o, item);
        }
    }

    /**
     * Returns null when item is null. Each call builds a new helper.
     */
    private CommonDeviceHelper getDeviceHelper(DeviceManager.Device item) {
        CommonDeviceHelper deviceHelper = null;
        if(item != null) {
            deviceHelper = new CommonDeviceHelper(getApplicationContext(), item);
        }
        return deviceHelper;
    }

    /**
     * Any open reminder is closed first, so only one is shown at a time.
     */
    private void showEyeProtectDialog(int loopSec) {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
            dialog.dismiss();
        }

        // The dialog is skipped when the activity is finishing or destroyed, since showing it then
        // would fail on a dead window token.
        if (!isFinishing() && !isDestroyed()) {
            dialog = new EyeProtectDialog(this, new EyeProtectDialog.OnActionListener() {
                @Override
                public void onStopPlay() {
                    //停止视频监控
                    if (mCurrentDevice.playerView.getPlayer() == null) {
                        return;
                    }
                    mCurrentDevice.playerView.stop();
                    finish();
                }

                @Override
                public void onContinuePlay(boolean isNoPrompt) {
                    g4FlowDelayHandler.removeCallbacksAndMessages(null);
                    // The next reminder comes loopSec seconds later; 30 gives 30000 ms. Pending
                    // reminders are cleared first, so only one is ever queued.
                    g4FlowDelayHandler.postDelayed(() -> showEyeProtectDialog(loopSec), loopSec * 1000L);
                }
            });
            dialog.show();
        }
    }
}
