package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.RegionNumberEditText;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.HeadBitmapUtil;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.PrePointTools;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.interfaces.OnTabSelectedSimpleListener;
import com.quarotec.androidp2pclientwithlt.lt_module.rsp_setproperty.RspSetProperty;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.ImageUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import glnk.media.GlnkPlayer;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    ImageView ivLenCover;
    ImageView ivLowPower;

    private String uid;
    private String gunBallCAllCaps;
    DeviceManager.Device mMainDevice;//当前设备
    private String tempUid;

    ShapeableImageView btnPresetZero, btnPresetOne,
            btnPresetTwo, btnPresetThree, btnPresetFour,
            btnPresetFive;
    ShapeableImageView btnPreset0, btnPreset1,
            btnPreset2, btnPreset3, btnPreset4;


    /**
     * devType 1 goes through the panel device helper. Other types send a SetProperty JSON on the
     * device's channel. Both pass 1 for on and 0 for off to the same result handler.
     */
    private void setLensCover(boolean lenCover) {
        int iconResID = lenCover ? R.drawable.cover_on : R.drawable.cover_off;
        if (mMainDevice.devType == 1) {
            getDeviceHelper(mMainDevice).setLensCover(lenCover ? 1 : 0, (s1, s2) -> handleLensCoverResult(s1, lenCover ? 1 : 0, iconResID));
        } else {
            DataChannelEx dataChannel = new DataChannelEx(mMainDevice);
            RspSetProperty rsp = new RspSetProperty();
            rsp.setChannel(mMainDevice.channelNumber);
            RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
            setPropertyDTO.setLensCover(lenCover ? 1 : 0);
            rsp.setSetProperty(setPropertyDTO);
            dataChannel.sendJsonCmd(JSON.toJSONString(rsp), true, (s1, s2) -> handleLensCoverResult(s1, lenCover ? 1 : 0, iconResID));
        }
    }

    /**
     * 镜头盖状态结果处理函数
     *
     * @param result 设置结果
     * @param value  将要设置的值
     */
    private void handleLensCoverResult(boolean result, int value, int iconResID) {
        // The cached lensCover value and the icon change only when the device reports success, so
        // the UI never shows a state the device rejected.
        if (result) {
            mMainDevice.lensCover = value;
            ivLenCover.setBackgroundResource(iconResID);
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.set_success);
        } else {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.setting_change_fail);
        }
    }

    /**
     * Uses the same two routes as setLensCover, with weakLightSwitch as the property. The boolean
     * is also passed along so the player can show or hide its power badge.
     */
    private void setLowPowerMode(boolean quiet) {
        int iconResId = quiet ? R.drawable.power_on : R.drawable.power_off;
        if (mMainDevice.devType == 1) {
            getDeviceHelper(mMainDevice).setWeakLightSwitch(quiet ? 1 : 0, (s1, s2) -> handleLowPowerResult(s1, quiet ? 1 : 0, iconResId, quiet));
        } else {
            DataChannelEx dataChannel = new DataChannelEx(mMainDevice);
            RspSetProperty rsp = new RspSetProperty();
            rsp.setChannel(mMainDevice.channelNumber);
            RspSetProperty.SetPropertyDTO setPropertyDTO = new RspSetProperty.SetPropertyDTO();
            setPropertyDTO.setWeakLightSwitch(quiet ? 1 : 0);
            rsp.setSetProperty(setPropertyDTO);
            dataChannel.sendJsonCmd(JSON.toJSONString(rsp), true, (s1, s2) -> handleLowPowerResult(s1, quiet ? 1 : 0, iconResId, quiet));

        }
    }

    /**
     * 设置弱光灯状态结果处理函数
     *
     * @param result 设置结果
     * @param value  将要设置的值
     */
    private void handleLowPowerResult(boolean result, int value, int iconResID, boolean lowPowerValue) {
        if (result) {
            // On success the cached weakLightSwitch, the icon, the player's power badge and the
            // toast are all updated only when GetPowerDisplay returns false for this account. When
            // it returns true, a successful reply changes nothing on screen.
            if (!PreferencesStoreCw.GetPowerDisplay(this, account)) {
                mMainDevice.weakLightSwitch = value;
                ivLowPower.setBackgroundResource(iconResID);
                // 播放控件显示电量标志
                if (null != mMainDevice.playerView)
                    mMainDevice.playerView.showPowerLevel(lowPowerValue);
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.set_success);
            }
        } else {
            com.blankj.utilcode.util.ToastUtils.showShort(R.string.setting_change_fail);
        }
    }

    /**
     * Sends code 102 with the preset number. The same code is used by the dialog variant below.
     */
    private void originalProtocolCallPrePoint(int num) {
        // The reply can arrive off the main thread, so the toast is posted with runOnUiThread.
        getDeviceHelper(mMainDevice).ptzControl(102, num, (returnValue, s) -> runOnUiThread(() -> {
            if (returnValue) {
                Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void originalMoreProtocolCallPrePoint(int num) {
        View input_view = LayoutInflater.from(this).inflate(R.layout.preset_input_dialog_layout, null);
        RegionNumberEditText et_input_preset = (RegionNumberEditText) input_view.findViewById(R.id.et_input_preset);
        et_input_preset.setRegion(1, 255);
        et_input_preset.setText("1");
        et_input_preset.setSelectAllOnFocus(true);
        MessageDialog.show(this, getString(R.string.ptz_preset_call_tip), "", getString(R.string.ptz_preset_call), getString(R.string.cancel)).setCustomView(input_view)
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        try {
                            // Empty or non-numeric input makes parseInt throw. The exception is
                            // caught, no command is sent, and the text is selected again for
                            // retyping.
                            int preset_num = Integer.parseInt(et_input_preset.getEditableText().toString());
                            getDeviceHelper(mMainDevice).ptzControl(102, preset_num, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(boolean returnValue, String s) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (returnValue) {
                                                Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_preset_call_success), Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        et_input_preset.selectAll();
                        return false;
                    }
                });
    }

    //设置预置点
    private void originalProtocolSetPrePoint(boolean save, int num) {
        // With save true the preset number is taken from num and range-checked here. With save
        // false the user types it into a dialog.
        if (save) {
            if (num >= 1 && num <= 255) {
                getDeviceHelper(mMainDevice).ptzControl(101, num, new CwPanelDeviceHelper.EasyResponse() {
                    @Override
                    public void onResp(boolean returnValue, String s) {
                        if (returnValue) {
                            Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Thumbnails are kept for presets 1..6 only, the most preview buttons the advanced
                // layout offers. Higher presets are set on the device without a picture.
                if (num <= 6) {
                    Bitmap bitmap = null;
                    // Devices of devType 2 take the frame from the ball player. All others take a
                    // snapshot from channel 0's player. Either source may give null, and then no
                    // thumbnail is written.
                    if (mMainDevice.devType == 2) {
                        if (mBallGlnkPlayer != null) {
                            bitmap = mBallGlnkPlayer.getFrame();
                        }
                    } else {
                        if (chn0.player != null)
                            bitmap = chn0.player.snapShot();
                    }

                    if (bitmap != null) {
                        // Frames are scaled to 200x150 before saving, so every thumbnail file has
                        // the same size whatever the stream resolution.
                        Bitmap newBM = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
                        String filePath = ExtraFunc.DCIM_THUMB_TMP + "/" + mMainDevice.uid + "_preset" + num + ".jpg";
                        // PrePointTools.save and the button update run on the UI thread after the
                        // file write finishes, so the preview never points at a file that is still
                        // being written.
                        ExtraFunc.SaveBitmapToImage(newBM, filePath, null, () -> runOnUiThread(() -> {
                            PrePointTools.PrePointBean bean = new PrePointTools.PrePointBean(mMainDevice.uid, num, filePath);
                            if (PrePointTools.save(bean)) {
                                setPresetPreviewFile(getPrePointImageView(num), bean);
                            }
                        }));
                    }
                }
            } else {
                // The application context is used so this range toast does not depend on the
                // activity's state.
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
            }
        } else {
            View input_view = LayoutInflater.from(this).inflate(R.layout.preset_input_dialog_layout, null);
            RegionNumberEditText et_input_preset = (RegionNumberEditText) input_view.findViewById(R.id.et_input_preset);
            et_input_preset.setRegion(1, 255);
            et_input_preset.setText("1");
            et_input_preset.setSelectAllOnFocus(true);
            MessageDialog.show(this, getString(R.string.ptz_preset_set_tip), "", getString(R.string.ptz_preset_set), getString(R.string.cancel)).setCustomView(input_view)
                    .setOnOkButtonClickListener((dialog, v) -> {
                        // Empty input becomes 0 and takes the out-of-range branch. Non-numeric
                        // text is not handled here, because RegionNumberEditText limits the input
                        // to 1..255.
                        String Str = et_input_preset.getText().toString();
                        // 输入为空时不解析，按超出范围处理
                        int pre_num = TextUtils.isEmpty(Str) ? 0 : Integer.parseInt(Str);
                        if (!TextUtils.isEmpty(Str) && pre_num >= 1 && pre_num <= 255) {
                            getDeviceHelper(mMainDevice).ptzControl(101, pre_num, new CwPanelDeviceHelper.EasyResponse() {
                                @Override
                                public void onResp(boolean returnValue, String s) {
                                    if (returnValue) {
                                        Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            // A thumbnail is only captured for preset numbers that have a preview
                            // button, so the image lands in a slot that getPrePointImageView can
                            // return.
                            if (pre_num < 6) {
                                Bitmap bitmap = null;
                                if (mMainDevice.devType == 2) {
                                    if (mBallGlnkPlayer != null) {
                                        bitmap = mBallGlnkPlayer.getFrame();
                                    }
                                } else {
                                    if (chn0.player != null)
                                        bitmap = chn0.player.snapShot();
                                }
                                if (bitmap != null) {
                                    Bitmap newBM = Bitmap.createScaledBitmap(bitmap, 200, 150, true);
                                    // Channel-based devices (devType 2) add the channel to the
                                    // key, so each channel keeps its own thumbnails. For example,
                                    // uid "ABC", channel 1 and preset 3 give
                                    // "ABC_CH1_preset3.jpg", while other types give
                                    // "ABC_preset3.jpg".
                                    if (mMainDevice.devType == 2) {
                                        tempUid = mMainDevice.uid + "_CH" + mMainDevice.channelNumber;
                                    } else {
                                        tempUid = mMainDevice.uid;
                                    }
                                    String filePath = ExtraFunc.DCIM_THUMB_TMP + "/" + tempUid + "_preset" + pre_num + ".jpg";
                                    ExtraFunc.SaveBitmapToImage(newBM, filePath, null, () -> runOnUiThread(() -> {
                                        // The bean is built from the tempUid field when the save
                                        // callback runs, so its key must match the one used in
                                        // filePath above.
                                        PrePointTools.PrePointBean bean = new PrePointTools.PrePointBean(tempUid, pre_num, filePath);
                                        if (PrePointTools.save(bean)) {
                                            setPresetPreviewFile(getPrePointImageView(pre_num), bean);
                                        }
                                    }));
                                }
                            }
                        } else {
                            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                        }
                        return false;
                    });
        }
    }

    //原来的删除预置点
    private void originalProtocolDelPrePoint(boolean save, int num) {
        if (save) {
            getDeviceHelper(mMainDevice).ptzControl(107, num, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean returnValue, String s) {
                    if (returnValue) {
                        Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();

                        // 删除本地预置点对应的图片
                        PrePointTools.PrePointBean bean = PrePointTools.get(mMainDevice, num);
                        if (bean != null) {
                            if (PrePointTools.remove(mMainDevice, bean)) {
                                //移除预置点
                                ImageView prePointImageView = getPrePointImageView(num);
                                setPresetPreviewFile(prePointImageView, null);
                            }
                        }
                    } else {
                        Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            View input_view = LayoutInflater.from(this).inflate(R.layout.predelete_input_dialog_layout, null);
            RegionNumberEditText et_input_preset = (RegionNumberEditText) input_view.findViewById(R.id.et_input_preset);
            et_input_preset.setRegion(1, 255);
            et_input_preset.setText("1");
            et_input_preset.setSelectAllOnFocus(true);
            MessageDialog.show(this, getString(R.string.ptz_delete_set_tip), "", getString(R.string.ptz_delete), getString(R.string.cancel)).setCustomView(input_view)
                    .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {

                            try {
                                int preset_num = Integer.parseInt(et_input_preset.getEditableText().toString());
                                getDeviceHelper(mMainDevice).ptzControl(107, preset_num, new CwPanelDeviceHelper.EasyResponse() {
                                    @Override
                                    public void onResp(boolean returnValue, String s) {
                                        if (returnValue) {
                                            Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.ptz_predel_success), Toast.LENGTH_SHORT).show();
                                            // The lookup uses the number typed in the dialog, the
                                            // same one sent to the device.
                                            PrePointTools.PrePointBean bean = PrePointTools.get(mMainDevice, preset_num);
                                            if (bean != null) {
                                                if (PrePointTools.remove(mMainDevice, bean)) {
                                                    //移除预置点
                                                    ImageView prePointImageView = getPrePointImageView(preset_num);
                                                    setPresetPreviewFile(prePointImageView, null);
                                                }
                                            }
                                        } else {
                                            Toast.makeText(P2pRealplayGunBallActivity.this, getString(R.string.operation_fail), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse failure returns true, while a sent delete command
                                // returns false, so the two outcomes leave the dialog differently.
                                return true;
                            }
                            return false;
                        }
                    });
        }

    }

    /**
     * 获取预置点对应的控件
     *
     * @param num 预置点号
     */
    private ImageView getPrePointImageView(int num) {
        // Preset numbers start at 1. The advanced layout (af_protocol_4) maps presets 1..6 to six
        // buttons and the basic layout maps 1..5 to five. Any other number returns null.
        if (supportSeniorSet) {
            switch (num) {
                case 1:
                    return this.btnPresetZero;
                case 2:
                    return this.btnPresetOne;
                case 3:
                    return this.btnPresetTwo;
                case 4:
                    return this.btnPresetThree;
                case 5:
                    return this.btnPresetFour;
                case 6:
                    return this.btnPresetFive;
                default:
                    return null;
            }
        } else {
            if (num == 1) {
                return this.btnPreset0;
            } else if (num == 2) {
                return this.btnPreset1;
            } else if (num == 3) {
                return this.btnPreset2;
            } else if (num == 4) {
                return this.btnPreset3;
            } else if (num == 5) {
                return this.btnPreset4;
            }
            return null;
        }
    }

    private String account;

    public void setPresetPreviewFile(ImageView btnPreset, PrePointTools.PrePointBean bean) {
        // The placeholder is shown when there is no bean, the path is empty, or the file does not
        // decode. btnPreset must be non-null.
        if (bean != null && !TextUtils.isEmpty(bean.picPath) && HeadBitmapUtil.isBitmapOk(bean.picPath)) {
            btnPreset.setImageBitmap(ImageUtils.getBitmap(bean.picPath));
        } else {
            btnPreset.setImageResource(R.drawable.ptz_preset_placeholer);
        }
    }

    @BindView(R.id.ptzAllFunction)
    ConstraintLayout ptzAllFunction;
    @BindView(R.id.ptzTabBar)
    TabLayout ptzTabBar;
    String[] tabTitleArray;
    private TabLayout.Tab[] tabArray;
    private boolean supportAllCtrl;
    private boolean supportPtzCtrl;
    private boolean supportDirection3D;
    private boolean supportScale;
    private boolean supportFocus;
    private boolean supportSpeed;
    private boolean supportSeniorSet;
    private boolean supportWiper;
    private boolean supportDfog;
    private boolean supportPreset;
    private boolean supportLenCover;
    private boolean supportLowPower;
    private boolean supportCruise;
    private boolean supportScan;
    private boolean supportAf5;
    private PlayChannel chn0;
    private GlnkPlayer mBallGlnkPlayer;

    /**
     * gunBallCAllCaps must be non-null. Each flag is a substring test on that string, so any
     * capability name containing the token also matches.
     */
    private void ptzOperation() {
        this.supportAllCtrl = gunBallCAllCaps.contains("ptz_all_ctrl");
        this.supportPtzCtrl = gunBallCAllCaps.contains("ptz_control");
        this.supportDirection3D = gunBallCAllCaps.contains("positioning_3d");
        this.supportScale = gunBallCAllCaps.contains("ptz_zoom");
        this.supportFocus = gunBallCAllCaps.contains("ptz_focus");
        this.supportSpeed = gunBallCAllCaps.contains("cat_manual_set_ptz_speed");
        this.supportSeniorSet = gunBallCAllCaps.contains("af_protocol_4");
        this.supportWiper = mMainDevice.wiper;
        this.supportDfog = mMainDevice.dfog;
        // Presets are treated as supported on every device, with no capability check.
        this.supportPreset = true;
        this.supportLenCover = gunBallCAllCaps.contains("privacy_protection");
        this.supportLowPower = gunBallCAllCaps.contains("low_power_support");
        this.supportAf5 = gunBallCAllCaps.contains("af_protocol_5");
        this.supportCruise = gunBallCAllCaps.contains("ptz_cruise");
        this.supportScan = gunBallCAllCaps.contains("ptz_ab_scan");
        // Called only after every support flag has been assigned.
        this.filterateNotSupport();
        // 初始化Tab
        ptzTabBar.removeAllTabs();
        for (int index = 0; index < this.tabTitleArray.length; index++) {
            TabLayout.Tab tab = ptzTabBar.newTab();
            tab.setText(this.tabTitleArray[index]);
            this.tabArray[index] = tab;
        }
        // 监听选中切换
        ptzTabBar.addOnTabSelectedListener(new OnTabSelectedSimpleListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTabContent(tab);
            }
        });
        // 支持云台全部控制与云台控制:添加Tab内容
        if (this.supportAllCtrl && this.supportPtzCtrl) {
            ptzAllFunction.setVisibility(View.VISIBLE);
            // The advanced protocol gets three tabs, so tabArray needs at least three entries
            // there. The af_protocol_5 branch and the default branch add the same two tabs.
            if (this.supportSeniorSet) {
                ptzTabBar.addTab(tabArray[0]);
                ptzTabBar.addTab(tabArray[1]);
                ptzTabBar.addTab(tabArray[2]);
            } else if (supportAf5) {
                ptzTabBar.addTab(tabArray[0]);
                ptzTabBar.addTab(tabArray[1]);
            } else {
                ptzTabBar.addTab(tabArray[0]);
                ptzTabBar.addTab(tabArray[1]);
            }
            ptzTabBar.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        // 不支持时：隐藏ptzAllFunction
        else {
            // Without both ptz_all_ctrl and ptz_control, the whole PTZ panel is hidden and no tabs
            // are added.
            ptzAllFunction.setVisibility(View.GONE);
        }
        //获取预置点图片
        getPrePointPic();

    }
}
