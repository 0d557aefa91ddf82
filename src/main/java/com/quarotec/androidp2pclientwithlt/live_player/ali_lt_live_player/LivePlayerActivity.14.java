package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import android.view.View;
import android.widget.LinearLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityLivePlayerBinding;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.adapter.LivePlayerVpAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.bean.VpDevice;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.lt_live_player_view.LtLivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.CommonPlayerView;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.framework.common_lib.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import java.util.List;

/**
 * Hosts the live players in a pager and the control panels below them, whose visibility follows
 * the capability flags and the fields of mCurrentDevice.
 */
public class LivePlayerActivity
        extends BaseActivity<ActivityLivePlayerBinding, LivePlayerViewModel>{

    private List<DeviceManager.Device> realDevices;
    private DeviceManager.Device mCurrentDevice;
    private RecyclerView.ViewHolder lastViewHolder;
    LivePlayerVpAdapter livePlayerVpAdapter;

    private boolean isAccecptStoragePermission;

    private int cloudSpeedValue;

    private boolean supportPtzCtrl;
    private boolean supportLenCover;
    private boolean supportSeniorSet;
    private boolean supportAf5;
    private boolean isSupportDigitZoom;
    private boolean supportFocus;
    private boolean supportScale;
    private boolean supportLowPower;
    private boolean supportSpeed;
    private boolean supportAllCtrl;
    private boolean supportCruise;
    private boolean supportScan;

    /**
     * Gives each device a new CommonPlayerView indexed by its list position and updates the
     * devices in place. The same list is returned, and null is returned when the input is null.
     */
    private List<DeviceManager.Device> addViewIdToDevices(List<DeviceManager.Device> devices) {
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                CommonPlayerView p = new CommonPlayerView(this, i);

                DeviceManager.Device d = devices.get(i);
                d.isRealDevice = true;
                d.playerView = p;
                // The flag is recomputed on every call, so a device never keeps a value from an
                // earlier pass.
                if (d.isNVR && d.status == 0) {
                    d.isNvrNoAddPlaySubDevice = true;
                } else {
                    d.isNvrNoAddPlaySubDevice = false;
                }
                // This is called after the fields above are set, so the view receives a device
                // that is already marked and linked to it.
                p.setDevice(d, mViewBinding.vpLivePlayer);
            }
        }

        return devices;
    }

    /**
     * mCurrentDevice is updated before the split, so the panels that follow refer to the
     * double-clicked device.
     */
    private void handlePlayerDoubleClick(DeviceManager.Device device) {
        mCurrentDevice = device;
        splitPlayer(1, device);
    }

    /**
     * Passing false to the hide call makes the selection border visible. A null player is ignored.
     */
    private void showPlayerSelectBoundView(CommonPlayerView player) {
        if (player != null) {
            player.hidePlayerSelectBoundView(false);
        }
    }

    /**
     * Every preset and advanced item is hidden first and then shown again from the flags, so
     * controls from a previously selected device never stay on screen. When supportPtzCtrl is set,
     * mCurrentDevice must be non-null because its fields are read without a check.
     */
    private void filterateNotSupport() {
        mViewBinding.prePointLayout.presetLayout.setVisibility(View.GONE);
        mViewBinding.prePointLayout.afFourPresetLayout.setVisibility(View.GONE);
        mViewBinding.prePointLayout.afFivePresetLayout.setVisibility(View.GONE);
        mViewBinding.advanceConfigLayout.getRoot().setVisibility(View.GONE);
        mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.GONE);
        mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.GONE);
        mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.GONE);
        mViewBinding.tvAddPrePoint.setVisibility(View.GONE);
        mViewBinding.prePointLayout.tvAf5Set.setVisibility(View.GONE);
        mViewBinding.prePointLayout.tvAf5CuriseSet.setVisibility(View.GONE);
        mViewBinding.prePointLayout.tvAf5ScanSet.setVisibility(View.GONE);
        mViewBinding.prePointLayout.llPeizhi.setVisibility(View.GONE);
        mViewBinding.prePointLayout.llXunhang.setVisibility(View.GONE);
        mViewBinding.prePointLayout.llSaomiao.setVisibility(View.GONE);

        if (supportPtzCtrl) {
            // Without all-control, zoom, focus and pan are all shown. With it, an unsupported
            // control stays in place but is dimmed to 0.2 alpha and made unclickable.
            if (!supportAllCtrl) {
                mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setVisibility(View.VISIBLE);
                mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setVisibility(View.VISIBLE);
                mViewBinding.ptzCtrlLayout.panControlView.setVisibility(View.VISIBLE);
            } else {
                if (!supportScale) {
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setClickable(false);
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setClickable(false);
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setAlpha(0.2f);
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.white_trans));
                } else {
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setClickable(true);
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setAlpha(1.0f);
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.transparent));
                }

                if (!supportFocus) {
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setClickable(false);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setAlpha(0.2f);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.white_trans));
                } else {
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setClickable(true);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setAlpha(1.0f);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setBackgroundColor(
                            ContextCompat.getColor(this, R.color.transparent));
                }

                // Zoom and focus appear only when at least one of them is supported and digital
                // zoom is absent. INVISIBLE keeps their layout space.
                if ((supportScale || supportFocus) && !isSupportDigitZoom) {
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setVisibility(View.VISIBLE);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setVisibility(View.VISIBLE);
                } else {
                    mViewBinding.ptzCtrlLayout.clLiveZoomLayout.setVisibility(View.INVISIBLE);
                    mViewBinding.ptzCtrlLayout.clLiveFocusLayout.setVisibility(View.INVISIBLE);
                }
            }

            // The speed row is hidden only when speed is supported and the device reports -1.
            // Otherwise the slider maximum is 10 with senior settings and 5 without.
            if (supportSpeed && mCurrentDevice.ptzSpeed == -1) {
                mViewBinding.ptzCtrlLayout.llDirectSpeech.setVisibility(View.GONE);
            } else {
                if (supportSeniorSet) {
                    mViewBinding.ptzCtrlLayout.sbSpeed.getConfigBuilder().max(10f).build();
                } else {
                    mViewBinding.ptzCtrlLayout.sbSpeed.getConfigBuilder().max(5f).build();
                }

                // A negative speed shows the default of 3 and leaves cloudSpeedValue unchanged. A
                // speed of 7, for example, sets cloudSpeedValue to 7, the slider to 7 and the
                // label to "7".
                if (mCurrentDevice.ptzSpeed < 0) {
                    mViewBinding.ptzCtrlLayout.sbSpeed.setProgress(3f);
                    mViewBinding.ptzCtrlLayout.tvSpeedValue.setText("3");
                } else {
                    int s = mCurrentDevice.ptzSpeed;
                    cloudSpeedValue = s;
                    mViewBinding.ptzCtrlLayout.sbSpeed.setProgress((float) s);
                    mViewBinding.ptzCtrlLayout.tvSpeedValue.setText(s + "");
                }
            }

            if (!supportLenCover) {
                mViewBinding.llLenCover.setVisibility(View.GONE);
            } else {
                // Only the "on" image is set here, so the row keeps whatever image it already has
                // for any other value. showTabContent sets both states.
                if (mCurrentDevice.lensCover == 1) {
                    mViewBinding.ivLenCover.setBackgroundResource(R.drawable.cover_on);
                }
            }

            // Set the power level display or the low power switch
            if (mCurrentDevice.devType == 2) {
                // The power level is shown only when electricity is non-negative and the
                // capabilities include "device_power_display". A device without a playerView is
                // skipped.
                if (mCurrentDevice.electricity >= 0) {
                    if (mCurrentDevice.allCaps.contains("device_power_display")) {
                        if (mCurrentDevice.playerView != null) {
                            mCurrentDevice.playerView.showPowerLevel(true);
                        }
                    } else {
                        if (mCurrentDevice.playerView != null) {
                            mCurrentDevice.playerView.showPowerLevel(false);
                        }
                    }
                } else {
                    if (mCurrentDevice.playerView != null) {
                        mCurrentDevice.playerView.showPowerLevel(false);
                    }
                }
            } else {
                // For any other device type, only the "on" image of the low-power switch is set
                // here.
                if (!supportLowPower) {
                    mViewBinding.llLowPower.setVisibility(View.GONE);
                } else {
                    int status = mCurrentDevice.weakLightSwitch;
                    if (status == 1) {
                        mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_on);
                    }
                }
            }

            // Senior settings take precedence over AF5. The advanced panel opens on index 0 with
            // only tracking shown.
            if (supportSeniorSet) {
                mViewBinding.prePointLayout.afFourPresetLayout.setVisibility(View.VISIBLE);
                mViewBinding.advanceConfigLayout.getRoot().setVisibility(View.VISIBLE);
                mViewBinding.advanceConfigLayout.ptzSeniorControl.setSelectedIndex(0);
                mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.VISIBLE);
                mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.GONE);
                mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.GONE);
            } else {
                if (supportAf5) {
                    mViewBinding.prePointLayout.afFivePresetLayout.setVisibility(View.VISIBLE);
                    mViewBinding.prePointLayout.tvAf5Set.setVisibility(View.VISIBLE);
                    mViewBinding.tvAddPrePoint.setVisibility(View.VISIBLE);
                    if (supportCruise) {
                        mViewBinding.prePointLayout.tvAf5CuriseSet.setVisibility(View.VISIBLE);
                    } else {
                        mViewBinding.prePointLayout.tvAf5CuriseSet.setVisibility(View.GONE);
                    }
                    if (supportScan) {
                        mViewBinding.prePointLayout.tvAf5ScanSet.setVisibility(View.VISIBLE);
                    } else {
                        mViewBinding.prePointLayout.tvAf5ScanSet.setVisibility(View.GONE);
                    }
                } else {
                    mViewBinding.prePointLayout.presetLayout.setVisibility(View.VISIBLE);
                }
            }
        } else { // not support ptz
            // INVISIBLE keeps the space of the control area, so the layout does not jump when PTZ
            // support is missing.
            mViewBinding.ptzAllFunction.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Positions 0, 1 and 2 show the PTZ, preset and advanced panels. All three are hidden first,
     * so at most one is visible, and any other position leaves none showing.
     */
    private void showTabContent(TabLayout.Tab tab) {
        mViewBinding.ptzCtrlLayout.getRoot().setVisibility(View.GONE);
        mViewBinding.prePointLayout.getRoot().setVisibility(View.GONE);
        mViewBinding.advanceConfigLayout.getRoot().setVisibility(View.GONE);

        if (tab.getPosition() == 0) {
            mViewBinding.ptzCtrlLayout.getRoot().setVisibility(View.VISIBLE);

            if (supportLenCover) {
                mViewBinding.llLenCover.setVisibility(View.VISIBLE);

                int cover = mCurrentDevice.lensCover;
                if (cover == 1) {
                    mViewBinding.ivLenCover.setBackgroundResource(R.drawable.cover_on);
                } else {
                    mViewBinding.ivLenCover.setBackgroundResource(R.drawable.cover_off);
                }
            } else {
                mViewBinding.llLenCover.setVisibility(View.GONE);
            }

            if (supportLowPower) {
                mViewBinding.llLowPower.setVisibility(View.VISIBLE);

                if (mCurrentDevice.devType == 2) {
                    int status = mCurrentDevice.weakLightSwitch;

                    // fall back to the stored value when the device has not reported one
                    if (status == -1) {
                        // When nothing is stored, -2 is returned, which draws the switch as off.
                        status = DevicePreferences.getInt(P2PApplication.getInstance(),
                                mCurrentDevice.uid,
                                "WeakLightSwitch",
                                -2);
                    }

                    if (status == 1) {
                        mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_on);
                    } else {
                        mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_off);
                    }
                } else {
                    int status = mCurrentDevice.weakLightSwitch;

                    if (status == 1) {
                        mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_on);
                    } else {
                        mViewBinding.ivLowPower.setBackgroundResource(R.drawable.power_off);
                    }
                }
            } else {
                mViewBinding.llLowPower.setVisibility(View.GONE);
            }
        } else if(tab.getPosition() == 1) { // prePoint
            if (mViewBinding.llLowPower.getVisibility() == View.VISIBLE) {
                mViewBinding.llLowPower.setVisibility(View.GONE);
            }
            if (mViewBinding.llLenCover.getVisibility() == View.VISIBLE) {
                mViewBinding.llLenCover.setVisibility(View.GONE);
            }

            mViewBinding.prePointLayout.getRoot().setVisibility(View.VISIBLE);
        } else if(tab.getPosition() == 2) { // advance
            if (mViewBinding.llLowPower.getVisibility() == View.VISIBLE) {
                mViewBinding.llLowPower.setVisibility(View.GONE);
            }
            if (mViewBinding.llLenCover.getVisibility() == View.VISIBLE) {
                mViewBinding.llLenCover.setVisibility(View.GONE);
            }

            mViewBinding.llLowPower.setVisibility(View.GONE);
            mViewBinding.llLenCover.setVisibility(View.GONE);
            mViewBinding.advanceConfigLayout.getRoot().setVisibility(View.VISIBLE);
            mViewBinding.advanceConfigLayout.llCruise.setVisibility(View.GONE);
            mViewBinding.advanceConfigLayout.llScanning.setVisibility(View.GONE);
            mViewBinding.advanceConfigLayout.llTracking.setVisibility(View.VISIBLE);
        }

        // This runs after the tab branch, so an NVR never shows the lens cover or low-power rows
        // on any tab.
        if (mCurrentDevice.isNVR) {
            mViewBinding.llLowPower.setVisibility(View.GONE);
            mViewBinding.llLenCover.setVisibility(View.GONE);
        }
    }

    /**
     * Only devices that are not already playing are started. Null entries and devices without a
     * player view are skipped.
     */
    private void startSomePlayer(DeviceManager.Device[] devices) {
        if (devices != null) {
            for (DeviceManager.Device d : devices) {
                if (d != null && !d.isStartPlaying && d.playerView != null) {
                    d.playerView.start();
                }
            }
        }
    }

    /**
     * Stops every playing device on the pager pages that is not in devices. Matching is by
     * reference (==), not equals, so an equal but distinct Device object still counts as different
     * and is stopped.
     */
    private void stopAllBesidesThisDevice(List<VpDevice> vpDevices, DeviceManager.Device[] devices) {
        if (vpDevices != null && devices != null) {
            for (int i = 0; i < vpDevices.size(); i++) {
                VpDevice vpD = vpDevices.get(i);
                if (vpD != null && vpD.devices != null) {
                    for (int j = 0; j < vpD.devices.length; j++) {
                        DeviceManager.Device di = vpD.devices[j];
                        boolean needStop = true;
                        for (int k = 0; k < devices.length; k++) {
                            DeviceManager.Device d = devices[k];
                            if (di == d) {
                                needStop = false;
                                break;
                            }
                        }
                        if (needStop) {
                            if (di.isStartPlaying)
                                di.playerView.stop();
                        }
                    }
                }
            }
        }
    }

    /**
     * Matches by reference. Returns 0 when the device is absent or the list is null, so the caller
     * falls back to the first page.
     */
    private int getCurrentSelectedIndex(List<DeviceManager.Device> devices, DeviceManager.Device device) {
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                DeviceManager.Device d = devices.get(i);
                if (d != null && d == device) {
                    return i;
                }
            }
        }

        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Connection info is refreshed on every resume. For a devType 2 device with "connpre", the
        // page is reselected only once storage permission has been accepted.
        if (mCurrentDevice != null) {
            showConnInfo();

            if (mCurrentDevice.devType == 2 && mCurrentDevice.allCaps.contains("connpre")) {
                if (isAccecptStoragePermission) {
                    setCurrentPage(getCurrentSelectedIndex(realDevices, mCurrentDevice));
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The two connpre checks exclude each other. For devType 2, a connpre device detaches its
        // current page through the adapter, while any other devType 2 device stops its LT player
        // directly.
        if (mCurrentDevice != null) {
            if (mCurrentDevice.devType == 2 && mCurrentDevice.allCaps.contains("connpre")) {
                if (lastViewHolder != null) {
                    livePlayerVpAdapter.handlePageDetach(lastViewHolder, mViewBinding.vpLivePlayer.getCurrentItem());
                }
            }
        }

        if (mCurrentDevice != null) {
            if (mCurrentDevice.devType == 2 && !mCurrentDevice.allCaps.contains("connpre")) {
                if (mCurrentDevice.playerView != null ) {
                    LtLivePlayerView ltPlayView = (LtLivePlayerView) mCurrentDevice.playerView.getPlayer();
                    if (ltPlayView != null)
                        ltPlayView.stopLtPlayer(mCurrentDevice);
                }
            }
        }
    }

    /**
     * Rebuilds the dots from scratch with the first one selected. The sizes and margins are raw
     * pixels, and a count of 0 leaves the row empty.
     */
    private void setupFlowIndicators(int count) {
        mViewBinding.indicatorLayoutFlow.removeAllViews();

        for (int i = 0; i < count; i++) {
            View indicator = new View(this);
            indicator.setBackgroundResource(i == 0 ?
                    R.drawable.slider_select :
                    R.drawable.slider_not_select);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(8, 0, 8, 0);
            mViewBinding.indicatorLayoutFlow.addView(indicator, params);
        }
    }

    /**
     * A selectedPage outside the child range leaves every dot unselected.
     */
    private void updateFlowIndicators(int selectedPage) {
        for (int i = 0; i < mViewBinding.indicatorLayoutFlow.getChildCount(); i++) {
            View indicator = mViewBinding.indicatorLayoutFlow.getChildAt(i);
            indicator.setBackgroundResource(i == selectedPage ?
                    R.drawable.slider_select :
                    R.drawable.slider_not_select);
        }
    }

    /**
     * Same as the flow dots, but for the cloud row: it is rebuilt from scratch with the first dot
     * selected.
     */
    private void setupCloudIndicators(int count) {
        mViewBinding.indicatorLayoutCloud.removeAllViews();

        for (int i = 0; i < count; i++) {
            View indicator = new View(this);
            indicator.setBackgroundResource(i == 0 ?
                    R.drawable.slider_select :
                    R.drawable.slider_not_select);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(8, 0, 8, 0);
            mViewBinding.indicatorLayoutCloud.addView(indicator, params);
        }
    }

    private void updateCloudIndicators(int selectedPage) {
        for (int i = 0; i < mViewBinding.indicatorLayoutCloud.getChildCount(); i++) {
            View indicator = mViewBinding.indicatorLayoutCloud.getChildAt(i);
            indicator.setBackgroundResource(i == selectedPage ?
                    R.drawable.slider_select :
                    R.drawable.slider_not_select);
        }
    }

    /**
     * A mute value of 2 shows the disabled sound icon, and any other value shows the enabled one.
     */
    private void checkPlayerMuteState(DeviceManager.Device device) {
        if (device.getIsMute() == 2) {
            mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_disable_icon);
        } else {
            mViewBinding.btnAudio.setImageResource(R.drawable.btn_sound_enable_icon);
        }
    }
}
