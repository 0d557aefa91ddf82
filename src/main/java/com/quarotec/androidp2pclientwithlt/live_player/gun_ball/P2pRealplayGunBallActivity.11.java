package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.tool.PrePointTools;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;
import com.sevenheaven.segmentcontrol.SegmentControl;
import com.xw.repo.BubbleSeekBar;

/**
 * Live-view screen for a gun-ball device. Controls are shown or hidden from the capability flags
 * and the state held in mMainDevice.
 */
public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    private String account;

    LinearLayout llLowPower;
    ImageView ivLowPower;

    @BindView(R.id.tvPowerLevelAli)
    TextView tvPowerLevelAli;

    LinearLayout llLenCover;
    ImageView ivLenCover;

    @BindView(R.id.tvPowerLevel)
    TextView tvPowerLevel;
    LinearLayout llTracking;
    LinearLayout llCruise;
    LinearLayout llScanning;


    //云台专业控制相关
    SegmentControl ptzSeniorControl;
    ImageView ivWiper, ivDfog;

    //预位点图标
    ShapeableImageView btnPresetZero, btnPresetOne, btnPresetTwo, btnPresetThree, btnPresetFour, btnPresetFive,
            btnPreset0, btnPreset1, btnPreset2, btnPreset3, btnPreset4;
    View ptzCtrlLayout, prePointLayout, advanceConfigLayout;
    LinearLayout presetLayout;
    LinearLayout afFivePresetLayout, afFourPresetLayout;

    private int cloudSpeedValue;
    BubbleSeekBar sbSpeed;
    LinearLayout llDirectSpeech;

    LinearLayout llXunhang, llSaomiao,llPeizhi;
    TextView tvSpeedValue, tvAf5CuriseSet, tvAf5ScanSet, tvAf5Set;
    TextView tvAddPrePoint;

    ImageView scene2IvHumanTrack, scene2IvGunball;
    TextView scene2TvGunball;

    ConstraintLayout clLiveZoomLayout;

    private boolean supportSpeed, supportLenCover, supportWiper, supportDfog, supportLowPower, supportSeniorSet,
            supportAllCtrl, supportPtzCtrl, supportFocus, supportScale, supportAf5, supportCruise, supportScan;
    private String gunBallCAllCaps;

    DeviceManager.Device mMainDevice;

    /**
     * 根据能力集，显示UI
     */
    private void disPlayProprety() {
        if (mMainDevice.trackHumanSwitch == 0) {
            scene2IvHumanTrack.setBackgroundResource(R.drawable.huma_track_close);
        } else {
            scene2IvHumanTrack.setBackgroundResource(R.drawable.huma_track_open);
        }
        if (mMainDevice.gunballTrackMode == 0) {
            scene2IvGunball.setBackgroundResource(R.drawable.ball_track_open);
            scene2TvGunball.setText(getResources().getString(R.string.ball_mode));
        } else {
            scene2IvGunball.setBackgroundResource(R.drawable.gunball_track_open);
            scene2TvGunball.setText(getResources().getString(R.string.gun_ball_mode));
        }
        // The speed row is hidden only when speed is supported and ptzSpeed is exactly -1. Every
        // other case shows the slider, including when speed is not supported.
        if (supportSpeed && mMainDevice.ptzSpeed == -1) {
            llDirectSpeech.setVisibility(View.GONE);
        } else {
            if (supportSeniorSet) {
                // Devices with the senior set get a 0–10 speed range; all others get 0–5.
                sbSpeed.getConfigBuilder().max(10).build();
            } else {
                sbSpeed.getConfigBuilder().max(5).build();
            }
            // Other negative speeds show a default of 3 and leave cloudSpeedValue unchanged.
            // cloudSpeedValue is updated only from a non-negative ptzSpeed.
            if (mMainDevice.ptzSpeed < 0) {
                sbSpeed.setProgress(3);
                tvSpeedValue.setText("3");
            } else {
                cloudSpeedValue = mMainDevice.ptzSpeed;
                sbSpeed.setProgress(cloudSpeedValue);
                tvSpeedValue.setText("" + cloudSpeedValue);
            }

        }

        if (!supportLenCover) {
            llLenCover.setVisibility(View.GONE);
        } else {
            // This only switches the cover icon on. The off icon is set when tab 0 is shown.
            if (mMainDevice.lensCover == 1) {
                ivLenCover.setBackgroundResource(R.drawable.cover_on);
            }
        }

        // 电量显示判断
        if (mMainDevice.devType == 2) {
            if (mMainDevice.playerView != null) {
                mMainDevice.playerView.showPowerLevel(false);
            }
        } else {
            if (ivLowPower != null)
                ivLowPower.setBackgroundResource(R.drawable.power_off);
            if (tvPowerLevelAli != null) {
                tvPowerLevelAli.setText("");
                tvPowerLevelAli.setBackground(null);
            }
        }

        // Power is shown only when all of these hold: the stored preference allows it, the caps
        // string contains "device_power_display", weakLightSwitch is 1, and electricity is 0 or
        // more. gunBallCAllCaps must be non-null by this point.
        if (PreferencesStoreCw.GetPowerDisplay(this, account)) //其他地方设置为不显示电量，就不显示
        {
            if (gunBallCAllCaps.contains("device_power_display")) {
                if (mMainDevice.weakLightSwitch == 1) {
                    if (mMainDevice.electricity >= 0)
                    {
                        if (mMainDevice.devType == 2) {
                            if (mMainDevice.playerView != null) {
                                mMainDevice.playerView.showPowerLevel(true);
                            }
                            //显示电量
                            if (tvPowerLevel != null) {
                                // The percentage is passed unchanged as the drawable level, for
                                // example 80 gives "80%" and level 80.
                                tvPowerLevel.setText(mMainDevice.electricity + "%");
                                Drawable drawable = tvPowerLevel.getBackground();

                                if (drawable != null)
                                    drawable.setLevel(mMainDevice.electricity);
                            }
                        } else {
                            if (ivLowPower != null) {
                                ivLowPower.setBackgroundResource(R.drawable.power_on);
                            }
                            if (tvPowerLevelAli != null) {
                                tvPowerLevelAli.setText(mMainDevice.electricity + "%");
                                Drawable drawable = tvPowerLevelAli.getBackground();
                                if (drawable != null)
                                {
                                    drawable.setLevel(mMainDevice.electricity);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows exactly one of the three panels for the selected tab. All three are hidden first so
     * that switching tabs never leaves two visible.
     */
    private void showTabContent(TabLayout.Tab tab) {
        ptzCtrlLayout.setVisibility(View.GONE);
        prePointLayout.setVisibility(View.GONE);
        advanceConfigLayout.setVisibility(View.GONE);

        if (tab.getPosition() == 0) {
            ptzCtrlLayout.setVisibility(View.VISIBLE);
            // Tab 0 sets the cover and low-power icons for both states, so they match the device
            // even after another tab hid them.
            if (supportLenCover) {
                llLenCover.setVisibility(View.VISIBLE);
                if (mMainDevice.lensCover == 1) {
                    ivLenCover.setBackgroundResource(R.drawable.cover_on);
                } else {
                    ivLenCover.setBackgroundResource(R.drawable.cover_off);
                }
            } else {
                llLenCover.setVisibility(View.GONE);
            }

            if (supportLowPower) {
                llLowPower.setVisibility(View.VISIBLE);
                // 显示开关状态
                if (mMainDevice.weakLightSwitch == 1) {
                    ivLowPower.setBackgroundResource(R.drawable.power_on);
                } else {
                    ivLowPower.setBackgroundResource(R.drawable.power_off);
                }
            }else {
                llLowPower.setVisibility(View.GONE);
            }

        } else if (tab.getPosition() == 1) {
            // The cover and low-power rows belong to tab 0 only, so tabs 1 and 2 hide them.
            if (llLowPower.getVisibility() == View.VISIBLE) {
                llLowPower.setVisibility(View.GONE);
            }
            if (llLenCover.getVisibility() == View.VISIBLE) {
                llLenCover.setVisibility(View.GONE);
            }
            prePointLayout.setVisibility(View.VISIBLE);
        } else if (tab.getPosition() == 2) {
            if (llLowPower.getVisibility() == View.VISIBLE) {
                llLowPower.setVisibility(View.GONE);
            }
            if (llLenCover.getVisibility() == View.VISIBLE) {
                llLenCover.setVisibility(View.GONE);
            }
            llLowPower.setVisibility(View.GONE);
            llLenCover.setVisibility(View.GONE);
            advanceConfigLayout.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Preset numbers start at 1: presets 1–5 fill buttons 0–4. The sixth preset is read only for
     * the six-button senior layout.
     */
    private void getPrePointPic() {
        PrePointTools.PrePointBean prePointBean0 = PrePointTools.get(mMainDevice, 1);
        PrePointTools.PrePointBean prePointBean1 = PrePointTools.get(mMainDevice, 2);
        PrePointTools.PrePointBean prePointBean2 = PrePointTools.get(mMainDevice, 3);
        PrePointTools.PrePointBean prePointBean3 = PrePointTools.get(mMainDevice, 4);
        PrePointTools.PrePointBean prePointBean4 = PrePointTools.get(mMainDevice, 5);
        if (supportSeniorSet) {
            PrePointTools.PrePointBean prePointBean5 = PrePointTools.get(mMainDevice, 6);
            setPresetPreviewFile(btnPresetZero, prePointBean0);
            setPresetPreviewFile(btnPresetOne, prePointBean1);
            setPresetPreviewFile(btnPresetTwo, prePointBean2);
            setPresetPreviewFile(btnPresetThree, prePointBean3);
            setPresetPreviewFile(btnPresetFour, prePointBean4);
            setPresetPreviewFile(btnPresetFive, prePointBean5);
        } else {
            setPresetPreviewFile(btnPreset0, prePointBean0);
            setPresetPreviewFile(btnPreset1, prePointBean1);
            setPresetPreviewFile(btnPreset2, prePointBean2);
            setPresetPreviewFile(btnPreset3, prePointBean3);
            setPresetPreviewFile(btnPreset4, prePointBean4);
        }
    }

    /**
     * Hides every optional control, then shows only what the capabilities allow. If supportAllCtrl
     * and supportPtzCtrl are not both true, every preset and config control stays hidden.
     */
    private void filterateNotSupport() {
        presetLayout.setVisibility(View.GONE);
        afFourPresetLayout.setVisibility(View.GONE);
        afFivePresetLayout.setVisibility(View.GONE);
        advanceConfigLayout.setVisibility(View.GONE);
        llTracking.setVisibility(View.GONE);
        llCruise.setVisibility(View.GONE);
        llScanning.setVisibility(View.GONE);
        tvAddPrePoint.setVisibility(View.GONE);

        tvAf5Set.setVisibility(View.GONE);
        tvAf5CuriseSet.setVisibility(View.GONE);
        tvAf5ScanSet.setVisibility(View.GONE);
        llPeizhi.setVisibility(View.GONE);
        llXunhang.setVisibility(View.GONE);
        llSaomiao.setVisibility(View.GONE);

        if (supportAllCtrl && supportPtzCtrl) {
            if (!supportScale) {
                // Without scale the zoom area cannot be clicked, but it stays visible when focus
                // is supported.
                clLiveZoomLayout.setClickable(false);
            }

            if (!supportScale && !supportFocus) {
                // INVISIBLE keeps the zoom area's space in the layout, unlike GONE.
                clLiveZoomLayout.setVisibility(View.INVISIBLE);
            } else {
                clLiveZoomLayout.setVisibility(View.VISIBLE);
            }

            // Layouts are chosen in order of precedence: senior set, then AF5, then the basic
            // preset row. Only one of them is made visible.
            if (supportSeniorSet) {
                afFourPresetLayout.setVisibility(View.VISIBLE);
                advanceConfigLayout.setVisibility(View.VISIBLE);
                ptzSeniorControl.setSelectedIndex(0);
                llTracking.setVisibility(View.VISIBLE);
                llCruise.setVisibility(View.GONE);
                llScanning.setVisibility(View.GONE);
                // Wiper and defog icons are only hidden here, never made visible again by this
                // method.
                if (!supportWiper) {
                    ivWiper.setVisibility(View.GONE);
                }
                if (!supportDfog) {
                    ivDfog.setVisibility(View.GONE);
                }
            } else if (supportAf5) {
                afFivePresetLayout.setVisibility(View.VISIBLE);
                tvAf5Set.setVisibility(View.VISIBLE);
                tvAddPrePoint.setVisibility(View.VISIBLE);
                if (supportCruise) {
                    tvAf5CuriseSet.setVisibility(View.VISIBLE);
                } else {
                    tvAf5CuriseSet.setVisibility(View.GONE);
                }
                if (supportScan) {
                    tvAf5ScanSet.setVisibility(View.VISIBLE);
                } else {
                    tvAf5ScanSet.setVisibility(View.GONE);
                }
            } else {
                presetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
