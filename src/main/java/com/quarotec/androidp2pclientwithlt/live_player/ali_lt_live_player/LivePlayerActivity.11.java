package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.PanControlView;
import com.quarotec.androidp2pclientwithlt.live_player.full_3d_position.PTZ3DControlXMLGenerator;
import com.quarotec.androidp2pclientwithlt.live_player.full_3d_position.RectangleGestureView;
import com.quarotec.androidp2pclientwithlt.lt_module.rsp_setproperty.RspSetProperty;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.kongzue.dialog.v3.MessageDialog;
import com.xw.repo.BubbleSeekBar;
import glnk.media.GlnkPlayer;
import java.util.ArrayList;

/**
 * 直播预览界面
 */
public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {
    // 及时更新当前设备
    private DeviceManager.Device mCurrentDevice;
    private Dialog mLoading;
    private boolean supportSeniorSet;
    private boolean supportLenCover;
    // LT主码流播放类
    private LtLivePlayerView ltLivePlayerView;

    // 预置点列表
    public ArrayList<PrePointBean> mPrePointBeans = new ArrayList<>();

    // 预置点适配器
    private PrePointSetAdapter prePointAdapter;

    // 判断某段时间之后超时
    Runnable timeoutRunnable;
    Handler timeOutHandler;

    // 局域网控制，用于全景3D定位
    private LanSettingCtrl mCtrl;

    // 选中删除的预置点集合
    private ArrayList<PrePointBean> selectDeletePrePoints;

    // 全景球是否已点击
    private boolean isClickBall;

    private int cloudSpeedValue;

    /**
     * Wires every PTZ, preset, panorama, lens-cover and weak-light control on this screen. Each
     * handler reads mCurrentDevice when the event fires, not when it is registered, so replacing
     * mCurrentDevice redirects all controls without registering them again. devType 2 drives the
     * camera through GlnkPlayer.sendPTZCmd. Other types go through
     * getDeviceHelper(...).ptzControl, which uses a different numeric code for the same action.
     */
    private void operateAllPtzFunction() {
        // 方向键
        mViewBinding.ptzCtrlLayout.panControlView.setDirectionListener(this::ptzDirectionOperation);
        // 缩放放大
        mViewBinding.ptzCtrlLayout.ivZoomIn.setOnTouchListener((v, event) -> {
            // Returning true consumes ACTION_DOWN. Android only delivers the later ACTION_UP and
            // ACTION_CANCEL of a gesture to a listener that consumed its down event, so without
            // this the stop command below would never be sent and the lens would keep zooming.
            // This press-and-hold pattern (DOWN starts motion, UP stops it) is repeated by every
            // zoom and focus handler in this method.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // devType 2 walks the chain playerView, then LtLivePlayerView, then
                    // GlnkPlayer, and stops silently at the first null. In that case the press
                    // sends nothing and does not fall back to the helper path.
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            // 获取LT预览View
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            // The field is overwritten with whatever player was found on each
                            // touch, including null. It always reflects the most recent lookup,
                            // not a player chosen at setup.
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                // The two paths number the same zoom-in action differently: 6 on
                                // the Glnk path, 8 on the helper path. Keep each pair together
                                // when changing codes.
                                if(player1 != null) player1.sendPTZCmd(6, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(8, 1);
                    }
                    // The touch listener consumes the event, so the view's own pressed-state
                    // handling does not run. The pressed look is therefore set by hand here and
                    // cleared on release.
                    mViewBinding.ptzCtrlLayout.ivZoomIn.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        // 100 with argument 0 is the shared helper-path stop code. Every zoom and
                        // focus release in this method sends it.
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    mViewBinding.ptzCtrlLayout.ivZoomIn.setPressed(false);
                    break;
            }
            return true;
        });

        // 缩放缩小
        mViewBinding.ptzCtrlLayout.ivZoomOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(5, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(9, 1);
                    }
                    mViewBinding.ptzCtrlLayout.ivZoomOut.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    mViewBinding.ptzCtrlLayout.ivZoomOut.setPressed(false);
                    break;
            }
            return true;
        });

        // 聚焦放大
        mViewBinding.ptzCtrlLayout.ivFocusIn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(7, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(105, 1);
                    }
                    mViewBinding.ptzCtrlLayout.ivFocusIn.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    mViewBinding.ptzCtrlLayout.ivFocusIn.setPressed(false);
                    break;
            }
            return true;
        });

        // 聚焦缩小
        mViewBinding.ptzCtrlLayout.ivFocusOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(8, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(106, 1);
                    }
                    mViewBinding.ptzCtrlLayout.ivFocusOut.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    mViewBinding.ptzCtrlLayout.ivFocusOut.setPressed(false);
                    break;
            }
            return true;
        });

        // 云台复位
        mViewBinding.ptzCtrlLayout.tvResetPtz.setOnClickListener(v -> getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000,
                0,"PtzRestore", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        if (success) {
                            ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_success));
                        } else {
                            ToastUtils.showShort(getString(R.string.ptz_af5_ptz_restore_fail));
                        }
                    }
                }));

        // 云台速度滑动条监听
        mViewBinding.ptzCtrlLayout.sbSpeed.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                // The label follows the slider while dragging; no device command is sent from
                // here.
                mViewBinding.ptzCtrlLayout.tvSpeedValue.setText(progress + "");
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            // The device is only written when the finger is lifted, and only if the value differs
            // from the last released value. Dragging back to the same position therefore sends
            // nothing, while onProgressChanged only updates the label.
            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                if(progress != cloudSpeedValue){
                    // devType 1 sets speed through the helper. Other types send a SetProperty JSON
                    // carrying the channel number and ptzStepInterval.
                    if (mCurrentDevice.devType == 1) {
                        getDeviceHelper(mCurrentDevice).setPtzSpeed(progress, (success, response) -> {
                            if (!success) {
                                Toast.makeText(LivePlayerActivity.this, getString(R.string.setting_change_fail),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // ptzSpeed is updated only after the device confirms. A failure leaves
                            // it unchanged and shows a toast.
                            mCurrentDevice.ptzSpeed = progress;
                        });
                    } else {
                        DataChannelEx ex = new DataChannelEx(mCurrentDevice);
                        RspSetProperty property = new RspSetProperty();
                        property.setChannel(mCurrentDevice.channelNumber);
                        RspSetProperty.SetPropertyDTO dto = new RspSetProperty.SetPropertyDTO();
                        dto.setPtzStepInterval(progress);
                        property.setSetProperty(dto);
                        ex.sendJsonCmd(JSON.toJSONString(property), true, new CwPanelDeviceHelper.EasyResponse() {
                            @Override
                            public void onResp(boolean success, String response) {
                                if (!success) {
                                    Toast.makeText(LivePlayerActivity.this, getString(R.string.setting_change_fail),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                mCurrentDevice.ptzSpeed = progress;
                            }
                        });
                    }
                }

                // This runs right after the request is sent, before any asynchronous reply.
                // cloudSpeedValue therefore follows the last released slider position even when
                // the device later rejects it. mCurrentDevice.ptzSpeed follows only confirmed
                // values.
                cloudSpeedValue = progress;
            }
        });


        // The six buttons call presets 1 to 6, one more than the button's index. The sixth goes
        // through originalMoreProtocolCallPrePoint instead.
        mViewBinding.prePointLayout.btnPreset0.setOnClickListener(v -> originalProtocolCallPrePoint(1));
        mViewBinding.prePointLayout.btnPreset1.setOnClickListener(v -> originalProtocolCallPrePoint(2));
        mViewBinding.prePointLayout.btnPreset2.setOnClickListener(v -> originalProtocolCallPrePoint(3));
        mViewBinding.prePointLayout.btnPreset3.setOnClickListener(v -> originalProtocolCallPrePoint(4));
        mViewBinding.prePointLayout.btnPreset4.setOnClickListener(v -> originalProtocolCallPrePoint(5));
        mViewBinding.prePointLayout.btnPreset5.setOnClickListener(v -> originalMoreProtocolCallPrePoint(6));

        // 仅限原协议设置设备
        mViewBinding.prePointLayout.btnPresetSet.setOnClickListener(v -> originalProtocolSetPrePointNotAdvanceSet());
        // No preset number is entered here, so -1 is passed as the id.
        mViewBinding.prePointLayout.btnPresetDel.setOnClickListener(v -> originalProtocolDelPrePoint(supportSeniorSet, -1));

        // This second row maps to presets 1 to 6 as well, all through
        // originalProtocolCallPrePoint.
        mViewBinding.prePointLayout.btnPresetZero.setOnClickListener(v -> originalProtocolCallPrePoint(1));
        mViewBinding.prePointLayout.btnPresetOne.setOnClickListener(v -> originalProtocolCallPrePoint(2));
        mViewBinding.prePointLayout.btnPresetTwo.setOnClickListener(v -> originalProtocolCallPrePoint(3));
        mViewBinding.prePointLayout.btnPresetThree.setOnClickListener(v -> originalProtocolCallPrePoint(4));
        mViewBinding.prePointLayout.btnPresetFour.setOnClickListener(v -> originalProtocolCallPrePoint(5));
        mViewBinding.prePointLayout.btnPresetFive.setOnClickListener(v -> originalProtocolCallPrePoint(6));

        // 按输入的编号调用、添加、删除预置点
        mViewBinding.prePointLayout.tvCallPreset.setOnClickListener(v -> {
            // Empty input after trimming shows a toast and stops. Non-empty text goes to
            // Integer.parseInt, which accepts only an optional sign and digits within int range
            // and throws NumberFormatException for anything else.
            String presetId = mViewBinding.prePointLayout.ptzEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolCallPrePoint(Integer.parseInt(presetId));
        });

        mViewBinding.prePointLayout.tvAddPreset.setOnClickListener(v -> {
            String presetId = mViewBinding.prePointLayout.ptzEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolSetPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });

        mViewBinding.prePointLayout.tvDelPreset.setOnClickListener(v -> {
            String presetId = mViewBinding.prePointLayout.ptzEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolDelPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });

        // 高级设置的多功能按钮
        mViewBinding.advanceConfigLayout.ptzSeniorControl.setOnSegmentControlClickListener(index -> {
            // Segment indexes 0, 1 and 2 each show one of the tracking, cruise and scan panels and
            // hide the other two. Any other index leaves visibility unchanged.
            switch (index) {
                case 0: // 跟踪操作
                    mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.VISIBLE);
                    mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.GONE);
                    mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.GONE);
                    break;
                case 1: // 巡航操作
                    mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.GONE);
                    mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.VISIBLE);
                    mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.GONE);
                    break;
                case 2: // 扫描操作
                    mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.GONE);
                    mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.GONE);
                    mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.VISIBLE);
                    break;
            }
        });

        // 方向键
        mViewBinding.advanceConfigLayout.trackingCircle.setDirectionListener(this::ptzDirectionOperation);
        // 放大：
        mViewBinding.advanceConfigLayout.trackingIvScaleIn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(6, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(8, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 缩小：
        mViewBinding.advanceConfigLayout.trackingIvScaleOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(5, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(9, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 添加预置点
        mViewBinding.advanceConfigLayout.trackingBtnPresetAdd.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.trackingEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolSetPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });
        // 调用预置点
        mViewBinding.advanceConfigLayout.trackingBtnPresetCall.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.trackingEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolCallPrePoint(Integer.parseInt(presetId));
        });
        // 删除预置点
        mViewBinding.advanceConfigLayout.trackingBtnPresetDel.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.trackingEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolDelPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });
        // 开始跟踪
        mViewBinding.advanceConfigLayout.trackingBtnOpen.setOnClickListener(v -> {
            // ptzControl takes no callback here, so the success toast is shown as soon as the
            // command is issued, not after a device reply. The same holds for the other ptzControl
            // start, stop and boundary buttons below.
            getDeviceHelper(mCurrentDevice).ptzControl(110, 1);
            ToastUtils.showShort("操作成功!");
        });
        // 停止跟踪
        mViewBinding.advanceConfigLayout.trackingBtnClose.setOnClickListener(v -> {
            getDeviceHelper(mCurrentDevice).ptzControl(111, 1);
            ToastUtils.showShort("操作成功!");
        });

        // 巡航操作
        // 方向键
        mViewBinding.advanceConfigLayout.cruiseCircle.setDirectionListener(this::ptzDirectionOperation);
        // 放大
        mViewBinding.advanceConfigLayout.cruiseIvScaleIn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(6, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(8, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 缩小
        mViewBinding.advanceConfigLayout.cruiseIvScaleOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(5, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(9, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 添加预置点
        mViewBinding.advanceConfigLayout.cruiseBtnPresetAdd.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.cruiseEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolSetPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });

        // 调用预置点
        mViewBinding.advanceConfigLayout.cruiseBtnPresetCall.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.cruiseEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolCallPrePoint(Integer.parseInt(presetId));
        });
        // 删除预置点
        mViewBinding.advanceConfigLayout.cruiseBtnPresetDel.setOnClickListener(v -> {
            String presetId = mViewBinding.advanceConfigLayout.cruiseEtPreset.getText().toString().trim();
            if (TextUtils.isEmpty(presetId)) {
                ToastUtil.showShort("请输入预置点");
                return;
            }
            originalProtocolDelPrePoint(supportSeniorSet, Integer.parseInt(presetId));
        });
        // 开始巡航
        mViewBinding.advanceConfigLayout.cruiseBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 116 and 117 start and stop cruising on the helper path.
                getDeviceHelper(mCurrentDevice).ptzControl(116, 1);
                ToastUtils.showShort("操作成功!");
            }
        });
        // 停止巡航
        mViewBinding.advanceConfigLayout.cruiseBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzControl(117, 1);
                ToastUtils.showShort("操作成功!");
            }
        });

        // 扫描操作
        // 方向键
        mViewBinding.advanceConfigLayout.scansAreaCircle.setDirectionListener(this::ptzDirectionOperation);
        mViewBinding.advanceConfigLayout.ivWiper.setOnClickListener(v -> {
            // The toast uses the application context. On success it shows the preset-set-success
            // string.
            getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "Wiper", new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean success, String response) {
                    if (success) {
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_set_success),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.operation_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
        mViewBinding.advanceConfigLayout.ivDfog.setOnClickListener(v -> {
            getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "Defog", new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean success, String response) {
                    if (success) {
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_set_success),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.operation_fail),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        });
        // 缩放放大
        mViewBinding.advanceConfigLayout.scansAreaIvScaleIn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(6, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(8, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 缩放缩小
        mViewBinding.advanceConfigLayout.scansAreaIvScaleOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(5, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(9, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
        // 设置左右边界
        mViewBinding.advanceConfigLayout.scanAreaBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes 126 and 127 set the left and right scan boundaries. 114 and 115 start and
                // stop the scan.
                getDeviceHelper(mCurrentDevice).ptzControl(126, 1);//设置左边界
                ToastUtils.showShort("设置左边界成功!");
            }
        });
        mViewBinding.advanceConfigLayout.scanAreaBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzControl(127, 1);//设置右边界
                ToastUtils.showShort("设置右边界成功!");
            }
        });
        // 开始扫描
        mViewBinding.advanceConfigLayout.scanAreaBtnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzControl(114, 1);
                ToastUtils.showShort("操作成功!");
            }
        });
        // 停止扫描
        mViewBinding.advanceConfigLayout.scanAreaBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzControl(115, 1);
                ToastUtils.showShort("操作成功!");
            }
        });


        // 以下是全景的操作
        // 方向键
        mViewBinding.fullPpanControlView.setDirectionListener(this::ptzDirectionOperation);
        // 设置全景点击操作
        mViewBinding.fullPpanControlView.setOnBallClickListener(new PanControlView.OnBallClickListener() {
            @Override
            public void onBallClick() {
                if (!isClickBall) {
                    //控制显示隐藏
                    controlOperationActionBar();
                    mViewBinding.vpLivePlayer.setUserInputEnabled(false);
                    mViewBinding.rtlView.setVisibility(View.VISIBLE);
                    mViewBinding.ivPositionClose.setVisibility(View.VISIBLE);
                }
                isClickBall = !isClickBall;
            }
        });

        // 全景退出按钮的操作
        mViewBinding.ivPositionClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is reset here so the next ball click opens the panorama again. Paging
                // is re-enabled and the drawing layer hidden, mirroring what onBallClick changed.
                isClickBall = false;
                controlOperationActionBar();
                mViewBinding.vpLivePlayer.setUserInputEnabled(true);
                mViewBinding.rtlView.setVisibility(View.GONE);
                mViewBinding.ivPositionClose.setVisibility(View.GONE);
            }
        });
        // 框选区域后发送3D定位命令
        mViewBinding.rtlView.setOnRectangleDrawListener(new RectangleGestureView.OnRectangleDrawListener() {
            @Override
            public void onRectangleDrawn(int rect_y, int rect_x, int rect_width, int height) {
                String generatedXML = PTZ3DControlXMLGenerator.generatePTZ3DControlXML(rect_y, rect_x, rect_width, height);
                mCtrl.P2PPtzSystemControl(mCurrentDevice,120,generatedXML);
            }
        });

        // 增加预置点
        mViewBinding.tvAddPrePoint.setOnClickListener(v -> addPointAf5());
        // 设置Item预置点击事件
        if (prePointAdapter == null) {
            prePointAdapter = new PrePointSetAdapter(this);
        }
        prePointAdapter.setOnItemClick((position, isSet) -> {
            // isSet is false for an existing preset item and true for the add tile. While the
            // settings panel llPeizhi is visible, tapping a preset only toggles its selection for
            // delete and home-point actions instead of moving the camera.
            if (!isSet) { // 点击已有预置点
                PrePointBean prePointBean = mPrePointBeans.get(position);
                if (mViewBinding.prePointLayout.llPeizhi.getVisibility() == View.VISIBLE) { // 设置模式
                    prePointBean.setCheck(!prePointBean.isCheck());
                    prePointAdapter.notifyDataSetChanged();
                } else {
                    // devType 1 calls the preset by iot id, with a PanelDevice built from the
                    // device uid. Other types send Lt code 102 with the preset value.
                    if (mCurrentDevice.devType == 1) {
                        callPrePoint(prePointBean.getIotId(), new PanelDevice(mCurrentDevice.uid),
                                prePointBean.getPrePointValue());
                    } else {
                        callPrePointLt(102, prePointBean.getPrePointValue());
                    }
                }
            } else { // 点击添加预置点
                // Adding from the grid is refused with a toast while the llAf5Set panel is hidden.
                if (mViewBinding.prePointLayout.llAf5Set.getVisibility() == View.GONE) {
                    Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_af5_inoperable), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    addPointAf5();
                }
            }
        });

        // The three tabs each show exactly one of the llPeizhi, llXunhang and llSaomiao panels.
        // The preset grid is visible for the set and cruise tabs; the direction pad replaces it
        // for the scan tab. Only the set tab opens the edit menu bar, and the active tab's text is
        // coloured blue_0.
        mViewBinding.prePointLayout.tvAf5Set.setOnClickListener(v -> {
            showPointEditMenuBar(true);
            mViewBinding.prePointLayout.llPeizhi.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.llXunhang.setVisibility(View.GONE);
            mViewBinding.prePointLayout.llSaomiao.setVisibility(View.GONE);
            mViewBinding.prePointLayout.gridViewPrePoint.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.directionView.setVisibility(View.GONE);

            // 改变字体颜色
            mViewBinding.prePointLayout.tvAf5Set.setTextColor(getResources().getColor(R.color.blue_0));
            mViewBinding.prePointLayout.tvAf5CuriseSet.setTextColor(getResources().getColor(R.color.black_1));
            mViewBinding.prePointLayout.tvAf5ScanSet.setTextColor(getResources().getColor(R.color.black_1));

        });
        mViewBinding.prePointLayout.tvAf5CuriseSet.setOnClickListener(v -> {
            showPointEditMenuBar(false);
            mViewBinding.prePointLayout.llPeizhi.setVisibility(View.GONE);
            mViewBinding.prePointLayout.llXunhang.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.llSaomiao.setVisibility(View.GONE);
            mViewBinding.prePointLayout.gridViewPrePoint.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.directionView.setVisibility(View.GONE);
            // 改变字体颜色
            mViewBinding.prePointLayout.tvAf5Set.setTextColor(getResources().getColor(R.color.black_1));
            mViewBinding.prePointLayout.tvAf5CuriseSet.setTextColor(getResources().getColor(R.color.blue_0));
            mViewBinding.prePointLayout.tvAf5ScanSet.setTextColor(getResources().getColor(R.color.black_1));
        });
        mViewBinding.prePointLayout.tvAf5ScanSet.setOnClickListener(v -> {
            showPointEditMenuBar(false);
            mViewBinding.prePointLayout.llPeizhi.setVisibility(View.GONE);
            mViewBinding.prePointLayout.llXunhang.setVisibility(View.GONE);
            mViewBinding.prePointLayout.llSaomiao.setVisibility(View.VISIBLE);
            mViewBinding.prePointLayout.gridViewPrePoint.setVisibility(View.GONE);
            mViewBinding.prePointLayout.directionView.setVisibility(View.VISIBLE);
            // 改变字体颜色
            mViewBinding.prePointLayout.tvAf5Set.setTextColor(getResources().getColor(R.color.black_1));
            mViewBinding.prePointLayout.tvAf5CuriseSet.setTextColor(getResources().getColor(R.color.black_1));
            mViewBinding.prePointLayout.tvAf5ScanSet.setTextColor(getResources().getColor(R.color.blue_0));
        });
        // 预置点上下左右
        mViewBinding.prePointLayout.directionView.setDirectionListener(new PanControlView.DirectionListener() {
            @Override
            public void onPtzDirection(int directionAction) {
                ptzDirectionOperation(directionAction);
            }
        });
        // 看守位
        mViewBinding.prePointLayout.tvSetKanshouwei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A home position needs exactly one selected preset. The local list is updated
                // first: the chosen preset is marked home and any other home flag is cleared. This
                // happens before, and independently of, the device reply.
                ArrayList<PrePointBean> temp = mPrePointBeans;
                ArrayList<PrePointBean> prePointBeans = getSelectDeletePrePoints();
                if (prePointBeans.size() == 1) {
                    PrePointBean prePointBean = prePointBeans.get(0);
                    prePointBean.setHomePoint(1);
                    for (int i = 0; i < temp.size(); i++) {
                        PrePointBean prePointBean1 = temp.get(i);
                        if (prePointBean1.isHomePoint() == 1 && prePointBean1 != prePointBean) {
                            prePointBean1.setHomePoint(0);
                        }
                    }
                    // devType 1 builds the PanelDevice from the preset's iot id and passes "30".
                    // Other types send Lt code 133 with the same "30".
                    if (mCurrentDevice.devType == 1) {
                        setHomePoint(prePointBean.getIotId(),
                                new PanelDevice(prePointBean.getIotId()), prePointBean, "30");
                    } else {
                        setHomePointLt(133, "30", prePointBean);
                    }
                } else if (prePointBeans.size() == 0) {
                    Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_af5_select_one_pre), Toast.LENGTH_SHORT)
                            .show();
                } else if (prePointBeans.size() > 1) {
                    Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_af5_only_select_pre_ks), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // 删除看守位
        mViewBinding.prePointLayout.tvSetDelKanshouwei.setOnClickListener(v -> {
            // Every preset flagged as home triggers its own delete request. The set-home handler
            // keeps that to at most one. The local flag is cleared and the adapter refreshed
            // without waiting for the device.
            for (int i = 0; i < mPrePointBeans.size(); i++) {
                PrePointBean prePointBean = mPrePointBeans.get(i);
                if (prePointBean.isHomePoint() == 1) {
                    if (mCurrentDevice.devType == 1) {
                        deleteHomePoint(mCurrentDevice.uid, new PanelDevice(mCurrentDevice.uid));
                    } else {
                        deleteHomePointLt(134);
                    }
                    prePointBean.setHomePoint(0);
                    prePointAdapter.setData(mPrePointBeans);
                }
            }
        });

        // 删除预置点
        mViewBinding.prePointLayout.tvSetDelPoint.setOnClickListener(v -> {
            // The selection is kept in a field so the dialog's OK callback works on the same list
            // that was checked for emptiness here.
            selectDeletePrePoints = getSelectDeletePrePoints();
            if (selectDeletePrePoints.size() <= 0) {
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        getString(R.string.ptz_af5_select_one_pre), Toast.LENGTH_SHORT).show();
                return;
            }
            MessageDialog.show(LivePlayerActivity.this, getString(R.string.tip),
                    getString(R.string.whether_delete_pre_point), getString(R.string.ok), getString(R.string.cancel))
                    .setOnOkButtonClickListener((baseDialog, v1) -> {
                        // Each request receives its index and the total count so the callee can
                        // tell which reply is the last. The local picture file is deleted before
                        // the device request is sent, whatever its outcome.
                        for (int i = 0; i < selectDeletePrePoints.size(); i++) {
                            PrePointBean prePointBean = selectDeletePrePoints.get(i);
                            FileUtils.delete(prePointBean.getPicPath());
                            if (mCurrentDevice.devType == 1) {
                                deletePrePoint(prePointBean.getIotId(),
                                        new PanelDevice(prePointBean.getIotId()), prePointBean, i, selectDeletePrePoints.size());
                            } else {
                                deletePrePointLt(107, prePointBean, i, selectDeletePrePoints.size());
                            }
                        }
                        baseDialog.doDismiss();
                        return false;
                    })
                    .setOnCancelButtonClickListener((baseDialog, v1) -> {
                        baseDialog.doDismiss();
                        return false;
                    });
        });

        // 设置页面的完成
        mViewBinding.prePointLayout.tvSetFinish.setOnClickListener(v -> showPointEditMenuBar(false));

        // 开始巡航
        mViewBinding.prePointLayout.tvStartXunhang.setOnClickListener(v -> {
            // Cruising needs at least two presets, counted from the local list. The reply is not
            // inspected, so the same success toast appears whatever the device returns.
            if (mPrePointBeans.size() < 2) {
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(),
                        getString(R.string.ptz_af5_have_two_pre), Toast.LENGTH_SHORT).show();
                return;
            }
            getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0,"CruiseOn", new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean success, String response) {
                    ToastUtils.showShort("操作成功!");
                }
            });
        });
        // 停止巡航
        mViewBinding.prePointLayout.tvStopXunhang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "CruiseOff", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });
        // 设置左右边界
        mViewBinding.prePointLayout.tvSetLeftBround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "LeftMargin", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });
        mViewBinding.prePointLayout.tvSetRightBround.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "RightMargin", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });
        // 开始扫描
        mViewBinding.prePointLayout.tvStartScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "AutoScanOn", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });
        // 停止扫描
        mViewBinding.prePointLayout.tvStopScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDeviceHelper(mCurrentDevice).ptzAdvancedControl(10000, 0, "AutoScanOff", new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        ToastUtils.showShort("操作成功!");
                    }
                });
            }
        });

        // 隐私遮蔽-镜头盖，判断是否为NVR及是否支持隐私遮蔽
        mViewBinding.ivLenCover.setOnClickListener(v -> {
            // NVR devices ignore the button. Otherwise the cover toggles only if the device
            // reports privacy support, through the flag or the "privacy_protection" capability.
            if (mCurrentDevice.isNVR) {
                return;
            }
            if (supportLenCover || mCurrentDevice.allCaps.contains("privacy_protection")) {
                // The toggle maps 0 to 1 and every other value to 0.
                int newCover = mCurrentDevice.lensCover == 0 ? 1 : 0;
                if (mCurrentDevice.devType == 1) {
                    getDeviceHelper(mCurrentDevice).setLensCover(newCover, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean success, String response) {
                            if (success) {
                                mCurrentDevice.lensCover = newCover;
                                mViewBinding.ivLenCover.setBackgroundResource(newCover == 1 ? R.drawable.cover_on
                                        : R.drawable.cover_off);
                                ToastUtils.showShort(R.string.set_success);
                            } else {
                                ToastUtils.showShort(R.string.setting_change_fail);
                            }
                        }
                    });
                } else {
                    // The loading dialog and its 15000 ms (15 s) timeout are started only when
                    // mLoading exists. The reply handler removes the timeout only while the dialog
                    // is still showing.
                    if (mLoading != null) {
                        mLoading.show();
                        // 15000 ms gives the device 15 s to reply before timeoutRunnable runs.
                        timeOutHandler.postDelayed(timeoutRunnable, 15000);
                    }
                    DataChannelEx ex = new DataChannelEx(mCurrentDevice);
                    RspSetProperty property = new RspSetProperty();
                    property.setChannel(mCurrentDevice.channelNumber);
                    RspSetProperty.SetPropertyDTO dto = new RspSetProperty.SetPropertyDTO();
                    dto.setLensCover(newCover);
                    property.setSetProperty(dto);
                    ex.sendJsonCmd(JSON.toJSONString(property), true, new CwPanelDeviceHelper.EasyResponse() {
                        @Override
                        public void onResp(boolean success, String response) {
                            if (mLoading != null && mLoading.isShowing()) {
                                timeOutHandler.removeCallbacks(timeoutRunnable);
                                mLoading.dismiss();
                            }
                            // Device state, icon and toast change only on a successful reply. Icon
                            // cover_on stands for 1, cover_off for 0.
                            if (success) {
                                mCurrentDevice.lensCover = newCover;
                                mViewBinding.ivLenCover.setBackgroundResource(newCover == 1 ? R.drawable.cover_on
                                        : R.drawable.cover_off);
                                ToastUtils.showShort(R.string.set_success);
                            } else {
                                ToastUtils.showShort(R.string.setting_change_fail);
                            }
                        }
                    });
                }
            }
        });

        // 弱光开关
        mViewBinding.ivLowPower.setOnClickListener(v -> {
            if (mCurrentDevice.devType == 1) {
                // devType 1 uses the helper call. Other types send a SetProperty JSON for the
                // device's channel.
                int newSwitch = mCurrentDevice.weakLightSwitch == 0 ? 1 : 0;
                getDeviceHelper(mCurrentDevice).setWeakLightSwitch(newSwitch, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {

                        if (success) {
                            mCurrentDevice.weakLightSwitch = newSwitch;
                            mViewBinding.ivLowPower.setBackgroundResource(newSwitch == 1 ? R.drawable.power_on
                                    : R.drawable.power_off);
                            if (mCurrentDevice.playerView != null) {
                                // The power-level overlay on the player follows the switch: it is
                                // shown only when the switch is 1.
                                mCurrentDevice.playerView.showPowerLevel(newSwitch == 1);
                            }
                            ToastUtils.showShort(getResources().getString(R.string.set_success));
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.setting_change_fail));
                        }
                    }
                });
            } else {
                if (mLoading != null) {
                    mLoading.show();
                    timeOutHandler.postDelayed(timeoutRunnable, 15000);
                }
                DataChannelEx ex = new DataChannelEx(mCurrentDevice);
                int newSwitch = mCurrentDevice.weakLightSwitch == 0 ? 1 : 0;
                RspSetProperty property = new RspSetProperty();
                property.setChannel(mCurrentDevice.channelNumber);
                RspSetProperty.SetPropertyDTO dto = new RspSetProperty.SetPropertyDTO();
                dto.setWeakLightSwitch(newSwitch);
                property.setSetProperty(dto);
                ex.sendJsonCmd(JSON.toJSONString(property), true, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean success, String response) {
                        if (mLoading != null && mLoading.isShowing()) {
                            timeOutHandler.removeCallbacks(timeoutRunnable);
                            mLoading.dismiss();
                        }

                        if (success) {
                            mCurrentDevice.weakLightSwitch = newSwitch;
                            mViewBinding.ivLowPower.setBackgroundResource(newSwitch == 1 ? R.drawable.power_on
                                    : R.drawable.power_off);
                            if (mCurrentDevice.playerView != null) {
                                mCurrentDevice.playerView.showPowerLevel(newSwitch == 1);
                            }
                            // Only the JSON path also persists the new value, under the device uid
                            // and the key "WeakLightSwitch". The helper path keeps it only in
                            // mCurrentDevice.
                            DevicePreferences.saveInt(P2PApplication.getInstance(), mCurrentDevice.uid,
                                    "WeakLightSwitch", newSwitch);
                            ToastUtils.showShort(getResources().getString(R.string.set_success));
                        } else {
                            ToastUtils.showShort(getResources().getString(R.string.setting_change_fail));
                        }
                    }
                });
            }
        });
        // 横屏状态下的缩放控制
        mViewBinding.llZoomLandscapeScreen.ivZoomIn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(6, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(8, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });

        mViewBinding.llZoomLandscapeScreen.ivZoomOut.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(5, 1);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(9, 1);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mCurrentDevice.devType == 2) {
                        if (mCurrentDevice.playerView != null) {
                            LtLivePlayerView player = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                            ltLivePlayerView = player;
                            if(player != null){
                                GlnkPlayer player1 = player.getPlayer();
                                if(player1 != null) player1.sendPTZCmd(0, 0);
                            }
                        }
                    } else {
                        getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                    }
                    break;
            }
            return true;
        });
    }
}
