package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.PrePointTools;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.framework.common_lib.base.BaseActivity;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import glnk.media.GlnkPlayer;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Live player screen. This part covers P2P preset call, set and delete, and PTZ direction and stop
 * commands.
 */
public class LivePlayerActivity extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel> {

    /**
     * Reassigned from the current device's player view on every PTZ command.
     */
    private LtLivePlayerView ltLivePlayerView;
    private DeviceManager.Device mCurrentDevice;
    /**
     * Posts the delayed resends of the PTZ stop command.
     */
    private Handler mainHandler;
    //云台高级设置
    private boolean supportSeniorSet;
    /**
     * Holds the latest preset snapshot. It is read later by the executor task that scales and
     * saves it.
     */
    private Bitmap bitmap;
    /**
     * Runs thumbnail scaling and saving off the UI thread.
     */
    private ScheduledExecutorService executor;

    /* p2p 预置点逻辑 */

    private void originalProtocolCallPrePoint(int PrePoint) {
        // Code 102 calls a preset. The reply is shown on the UI thread, and a failure shows the
        // range message.
        getDeviceHelper(mCurrentDevice).ptzControl(102, PrePoint, (success, tag) -> runOnUiThread(() -> {
            if (success) {
                Toast.makeText(this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void originalMoreProtocolCallPrePoint(int prePoint) {
        // The dialog field starts at "1", with its region set to 1 to 255. The prePoint argument
        // is not read. The number always comes from the field.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.preset_input_dialog_layout, null);
        final RegionNumberEditText et_input_preset = dialogView.findViewById(R.id.et_input_preset);
        et_input_preset.setRegion(1, 255);
        et_input_preset.setText("1");
        et_input_preset.setSelectAllOnFocus(true);
        MessageDialog
                .show(this, getString(R.string.ptz_preset_call_tip), "", getString(R.string.ptz_preset_call), getString(R.string.cancel))
                .setCustomView(dialogView)
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        try {
                            // An empty or non-numeric entry throws here. The exception is only
                            // logged, and nothing is sent.
                            int preset_num = Integer.parseInt(et_input_preset.getEditableText().toString());

                            getDeviceHelper(mCurrentDevice).ptzControl(102, preset_num, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(boolean success, String msg) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (success) {
                                                Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                            } else
                                                Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    });

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Selects the field text again, so the next number typed replaces it.
                        et_input_preset.selectAll();
                        return false;
                    }
                });
    }

    /**
     * Reads a preset number from a dialog and saves the current view under it with code 101. For
     * presets 1 to 5, it also stores a thumbnail of the live picture.
     */
    private void originalProtocolSetPrePointNotAdvanceSet() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.preset_input_dialog_layout, null);
        RegionNumberEditText editText = dialogView.findViewById(R.id.et_input_preset);
        editText.setRegion(1, 255);
        editText.setText("1");
        editText.setSelectAllOnFocus(true);
        MessageDialog.show(this, getString(R.string.ptz_preset_set_tip), "", getString(R.string.ptz_preset_set), getString(R.string.cancel))
                .setCustomView(dialogView)
                .setOnOkButtonClickListener((baseDialog, v) -> {
                            String s = editText.getText().toString();
                            int index;
                            // An empty or non-numeric entry shows the input tip and sends nothing.
                            if (TextUtils.isEmpty(s)) {
                                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                                return false;
                            } else {
                                try {
                                    index = Integer.parseInt(s);
                                } catch (NumberFormatException e) {
                                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                                    return false;
                                }
                            }

                            // Only values from 1 to 255 are sent. Anything else shows the range
                            // message.
                            if (!TextUtils.isEmpty(s) && index >= 1 && index <= 255) {
                                // p2p 预置点从1 开始
                                getDeviceHelper(mCurrentDevice).ptzControl(101, index, new CwPanelDeviceHelper.EasyResponse() {
                                    @Override
                                    public void onResp(boolean b, String s) {
                                        // The reply is ignored once the activity is finishing.
                                        if (!isFinishing()) {
                                            if (b) {
                                                Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                            } else
                                                Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                                //更新预置点预览帧
                                if (index < 6) {
                                    if (mCurrentDevice.playerView != null) {
                                        bitmap = mCurrentDevice.playerView.prePointSnapShot();
                                    }
                                    if (bitmap != null) {
                                        // The thumbnail key is the uid, plus the channel for
                                        // device type 2. For example, uid "ABC" on channel 3 with
                                        // preset 4 gives "ABC_CH3_preset4.jpg" under
                                        // DCIM_THUMB_TMP.
                                        String devMark = mCurrentDevice.devType == 2 ? (mCurrentDevice.uid + "_CH" + mCurrentDevice.channelNumber) : mCurrentDevice.uid;
                                        // Scaling and writing the file run on the executor, off
                                        // the UI thread. The slot is updated back on the UI
                                        // thread, and only if PrePointTools.save returns true and
                                        // the activity is not finishing.
                                        executor.execute(() -> {
                                            // Thumbnails are always scaled to 200 x 150 pixels,
                                            // whatever the snapshot size.
                                            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
                                            String path = ExtraFunc.DCIM_THUMB_TMP + "/" + devMark + "_preset" + index + ".jpg";
                                            ExtraFunc.SaveBitmapToImage(scaled, path, null, () -> {
                                                runOnUiThread(() -> {
                                                    PrePointTools.PrePointBean preset = new PrePointTools.PrePointBean(devMark, index, path);
                                                    if (PrePointTools.save(preset) && !LivePlayerActivity.this.isFinishing()) {
                                                        ImageView imageView = getPrePointImageView(index);
                                                        setPresetPreviewFile(imageView, preset);
                                                    }
                                                });
                                            });
                                        });
                                    }
                                }
                            } else {
                                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                            }

                            return false;
                        }
                );
    }

    private void originalProtocolSetPrePoint(boolean isMore, int prePoint) {
        // Only presets 1 to 255 are sent. Anything else shows the range message and sends nothing.
        if (prePoint >= 1 && prePoint <= 255) {
            // p2p 预置点从1 开始
            getDeviceHelper(mCurrentDevice).ptzControl(101, prePoint, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean b, String s) {
                    if (!isFinishing()) {
                        if (b) {
                            Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            //更新预置点预览帧
            if (prePoint <= 6) {
                if (mCurrentDevice.playerView != null) {
                    bitmap = mCurrentDevice.playerView.prePointSnapShot();
                }
                if (bitmap != null) {
                    // Unlike the dialog path, the key here is the uid alone, with no channel
                    // suffix. For example, uid "ABC" and preset 6 give "ABC_preset6.jpg".
                    String devMark = mCurrentDevice.uid;
                    executor.execute(() -> {
                        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
                        String path = ExtraFunc.DCIM_THUMB_TMP + "/" + devMark + "_preset" + prePoint + ".jpg";
                        ExtraFunc.SaveBitmapToImage(scaled, path, null, () -> {
                            runOnUiThread(() -> {
                                PrePointTools.PrePointBean preset = new PrePointTools.PrePointBean(devMark, prePoint, path);
                                if (PrePointTools.save(preset) && !LivePlayerActivity.this.isFinishing()) {
                                    ImageView imageView = getPrePointImageView(prePoint);
                                    setPresetPreviewFile(imageView, preset);
                                }

                            });
                        });
                    });
                }
            }
        } else {
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * When isMore is true, the given preset is deleted at once with no dialog. Otherwise the
     * number is read from a dialog field that starts at "1".
     */
    private void originalProtocolDelPrePoint(boolean isMore, int prePoint) {
        if (isMore) {
            getDeviceHelper(mCurrentDevice).ptzControl(107, prePoint, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean b, String s) {
                    if (b) {
                        Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                        // The stored preview is cleared only after the device confirms the delete.
                        // The slot image is reset only if the stored record was found and removed.
                        PrePointTools.PrePointBean bean = PrePointTools.get(mCurrentDevice, prePoint);
                        if (bean != null) {
                            if (PrePointTools.remove(mCurrentDevice, bean)) {
                                ImageView imageView = getPrePointImageView(prePoint);
                                setPresetPreviewFile(imageView, null);
                            }
                        }
                    } else
                        Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.predelete_input_dialog_layout, null);
            RegionNumberEditText editText = dialogView.findViewById(R.id.et_input_preset);
            editText.setRegion(1, 255);
            editText.setText("1");
            editText.setSelectAllOnFocus(true);
            MessageDialog.show(this, getString(R.string.ptz_delete_set_tip), "", getString(R.string.ptz_delete), getString(R.string.cancel))
                    .setCustomView(dialogView)
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                                    @Override
                                                    public boolean onClick(BaseDialog baseDialog, View v) {

                                                        try {
                                                            // An empty or non-numeric entry throws here. Nothing
                                                            // is sent, and this path returns true instead of
                                                            // false to the dialog.
                                                            int preset_num = Integer.parseInt(editText.getEditableText().toString());
                                                            //107,预置点删除功能，参数1-255       //p2p预置点从1开始
                                                            getDeviceHelper(mCurrentDevice).ptzControl(107, preset_num, new CwPanelDeviceHelper.EasyResponse() {
                                                                @Override
                                                                public void onResp(boolean b, String s) {
                                                                    if (b) {
                                                                        Toast.makeText(LivePlayerActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                                                                        PrePointTools.PrePointBean bean = PrePointTools.get(mCurrentDevice, preset_num);
                                                                        if (bean != null) {
                                                                            if (PrePointTools.remove(mCurrentDevice, bean)) {
                                                                                ImageView imageView = getPrePointImageView(preset_num);
                                                                                setPresetPreviewFile(imageView, null);
                                                                            }
                                                                        }
                                                                    } else
                                                                        Toast.makeText(LivePlayerActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                                                }
                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            return true;
                                                        }
                                                        return false;
                                                    }

                                                }
                    );

        }
    }

    /**
     * Preset numbers are 1-based, but the slot views are named from zero: preset 1 maps to
     * btnPresetZero or btnPreset0. With supportSeniorSet, presets 1 to 6 have a slot. Without it,
     * only 1 to 5 do. Any other number returns null.
     */
    private ImageView getPrePointImageView(int prePoint) {
        if (supportSeniorSet) {
            switch (prePoint) {
                case 1:
                    return ((ActivityLivePlayerBinding) mViewBinding).prePointLayout.btnPresetZero;
                case 2:
                    return ((ActivityLivePlayerBinding) mViewBinding).prePointLayout.btnPresetOne;
                case 3:
                    return ((ActivityLivePlayerBinding) mViewBinding).prePointLayout.btnPresetTwo;
                case 4:
                    return ((ActivityLivePlayerBinding) mViewBinding).prePointLayout.btnPresetThree;
                case 5:
                    return ((ActivityLivePlayerBinding) mViewBinding).prePointLayout.btnPresetFour;
                case 6:
                    return ((ActivityLivePlayerBinding) mViewBinding).prePointLayout.btnPresetFive;
            }
        } else {
            if (prePoint == 1) {
                return ((ActivityLivePlayerBinding) mViewBinding).prePointLayout.btnPreset0;
            } else if (prePoint == 2) {
                return ((ActivityLivePlayerBinding) mViewBinding).prePointLayout.btnPreset1;
            } else if (prePoint == 3) {
                return ((ActivityLivePlayerBinding) mViewBinding).prePointLayout.btnPreset2;
            } else if (prePoint == 4) {
                return ((ActivityLivePlayerBinding) mViewBinding).prePointLayout.btnPreset3;
            } else if (prePoint == 5) {
                return ((ActivityLivePlayerBinding) mViewBinding).prePointLayout.btnPreset4;
            }
        }
        return null;
    }

    //p2p的云台操作
    private void ptzDirectionOperation(int operation) {
        // Operation 0 is stop, and 1 to 4 are directions. Device type 2 goes through the
        // GlnkPlayer with codes 9 to 12. Other devices go through the helper with codes 2, 3, 0
        // and 1 respectively.
        switch (operation) {
            case 0:
                sendStopPTZCommand(0);
                return;
            case 1:
                if (mCurrentDevice.devType == 2) {
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            GlnkPlayer player = ltLivePlayerView.getPlayer();
                            if (player != null) {
                                // On the GlnkPlayer path, (0, 0) is the same call
                                // sendStopPTZCommand uses to stop. It is sent just before the new
                                // direction command.
                                player.sendPTZCmd(0, 0);
                                player.sendPTZCmd(9, 5);
                            }
                        }
                    }
                } else {
                    getDeviceHelper(mCurrentDevice).ptzControl(2, 5);
                }
                // Clears every pending callback and message on mainHandler, including stop resends
                // still queued from an earlier release. Without this, a queued stop would halt the
                // movement that was just started.
                mainHandler.removeCallbacksAndMessages(null);
                break;
            case 2:
                if (mCurrentDevice.devType == 2) {
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            GlnkPlayer player = ltLivePlayerView.getPlayer();
                            if (player != null) {
                                player.sendPTZCmd(0, 0);
                                player.sendPTZCmd(10, 5);
                            }
                        }
                    }
                } else {
                    getDeviceHelper(mCurrentDevice).ptzControl(3, 5);
                }
                mainHandler.removeCallbacksAndMessages(null);
                break;
            case 3:
                if (mCurrentDevice.devType == 2) {
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            GlnkPlayer player = ltLivePlayerView.getPlayer();
                            if (player != null) {
                                player.sendPTZCmd(0, 0);
                                player.sendPTZCmd(11, 5);
                            }
                        }
                    }
                } else {
                    getDeviceHelper(mCurrentDevice).ptzControl(0, 5);
                }
                mainHandler.removeCallbacksAndMessages(null);
                break;
            case 4:
                if (mCurrentDevice.devType == 2) {
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            GlnkPlayer player = ltLivePlayerView.getPlayer();
                            if (player != null) {
                                player.sendPTZCmd(0, 0);
                                player.sendPTZCmd(12, 5);
                            }
                        }
                    }
                } else {
                    getDeviceHelper(mCurrentDevice).ptzControl(1, 5);
                }
                mainHandler.removeCallbacksAndMessages(null);
                break;
        }
    }

    //发送云台停止指令，每隔500毫秒重发，共发送4次[p2p]
    private void sendStopPTZCommand(int index) {
        if (mCurrentDevice != null) {
            Runnable runnable = () -> {
                if (mCurrentDevice.devType == 2) {
                    if (mCurrentDevice.playerView != null) {
                        ltLivePlayerView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                        if (ltLivePlayerView != null) {
                            if (ltLivePlayerView.getPlayer() != null) {
                                GlnkPlayer player = ltLivePlayerView.getPlayer();
                                if (player != null) {
                                    player.sendPTZCmd(0, 0);
                                }
                            }
                        }
                    }
                } else {
                    // Code 100 with argument 0 is the helper-path stop.
                    getDeviceHelper(mCurrentDevice).ptzControl(100, 0);
                }
            };
            new Thread(runnable).start();
            if (index < 3) {
                mainHandler.postDelayed(() -> {
                    sendStopPTZCommand(index + 1);
                }, 500);
            }
        }
    }

}
