/*
 * Shows a device's firmware status and drives its upgrade through CwUserClient callbacks, each
 * moved onto the UI thread before touching views. initData reads the device passed by
 * startActivity and asks for its firmware state; getUpgradeStatus lays out the screen, and an
 * UPGRADING state starts polling at once. Tapping the update row opens a confirm dialog, then
 * startUpdateFirmware asks the server to begin and, on success, starts polling. Polling runs on
 * the static scheduledHandler and continues while isUpgrading is true; onDestroy clears pending
 * posts, and a finished or failed upgrade stops the chain.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityFirmwareUpdateBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update.bean.CheckFirmwareRsp;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.textview.IosLoadingDialog1;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.framework.common_lib.base.BaseActivity;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.kongzue.dialog.v3.MessageDialog;

/**
 * 设备固件更新
 *
 */
public class FirmWareUpdateActivity extends BaseActivity<ActivityFirmwareUpdateBinding, FirmWareUpdateViewModel> {

    public static final String TAG = FirmWareUpdateActivity.class.getSimpleName();
    private FirmWareUpdateViewModel firmWareUpdateViewModel;
    private static final String intent_key_firmware = "firmware";

    /**
     * The device must be Serializable, since initData reads it back with getSerializableExtra
     * under the same key.
     */
    public static void startActivity(Context context, CommonDevice dataDTO) {
        Intent intent = new Intent(context, FirmWareUpdateActivity.class);
        intent.putExtra(intent_key_device, dataDTO);
        context.startActivity(intent);
    }

    @Override
    protected Class<FirmWareUpdateViewModel> getViewModel() {
        return FirmWareUpdateViewModel.class;
    }

    private CommonDevice mCommonDevice;
    private PanelDevice panelDevice;
    /**
     * Decides whether each poll reply schedules another query; set by the initial status check,
     * the confirm reply and the poll replies.
     */
    private boolean isUpgrading = false;
    private static final String intent_key_device = "firmwaredevice";
    private IosLoadingDialog1 iosLoadingDialog;
    /**
     * Static, so one queue is shared by every instance of this screen; the no-argument Handler
     * binds to the Looper of the thread that first loads the class.
     */
    private static final Handler scheduledHandler = new Handler();

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_firmware_update;
    }

    @Override
    protected void initData() {
        firmWareUpdateViewModel = new FirmWareUpdateViewModel();
        mViewBinding.toolbar.toolbarTitle.setText("固件升级");
        // Must come before checkFirmwareUpdate, which sends this device with its query.
        mCommonDevice = (CommonDevice) getIntent().getSerializableExtra(intent_key_device);
        checkFirmwareUpdate();
        // Created here, before any tap can reach showLoading or hideLoading, both of which read
        // it.
        iosLoadingDialog = new IosLoadingDialog1(this);
    }

    /**
     * Status strings are matched exactly; any other value leaves the screen as laid out. Only
     * TO_BE_UPGRADED fills the version and notes texts, and string concatenation prints a null
     * value as the text null.
     */
    private void getUpgradeStatus(CheckFirmwareRsp item) {
        if ("UPGRADING".equals(item.getStatus())) {
            mViewBinding.llUpdateNow.setEnabled(false);
            mViewBinding.pbDownloadingProgress.setVisibility(View.VISIBLE);
            isUpgrading = true;
            // A device already upgrading resumes polling here without a confirm step.
            recursiveQueryProgress(scheduledHandler, mViewBinding.pbDownloadingProgress, mViewBinding.progressText);
        } else if ("TO_BE_UPGRADED".equals(item.getStatus())) {
            mViewBinding.tvFirmwareCurrentVersion.setText("" + item.getCurrentVersion());
            mViewBinding.tvFirmwareLatestVersion.setText("" + item.getFirmwareVersion());
            mViewBinding.tvUpdateDesc.setText("" + item.getDetails());
            mViewBinding.llUpdateNow.setVisibility(View.VISIBLE);
            mViewBinding.pbDownloadingProgress.setVisibility(View.GONE);
            mViewBinding.progressText.setText("立即升级");
        } else if ("SUCCEEDED".equals(item.getStatus())) {
            mViewBinding.pbDownloadingProgress.setVisibility(View.VISIBLE);
            mViewBinding.llUpdateNow.setEnabled(false);
        } else if ("FAILED".equals(item.getStatus())) {
            mViewBinding.pbDownloadingProgress.setVisibility(View.VISIBLE);
            mViewBinding.llUpdateNow.setEnabled(true);
            mViewBinding.progressText.setText("立即升级");
        }
    }

    /**
     * 检查固件更新
     */
    private void checkFirmwareUpdate() {
        // The reply may arrive off the main thread, so views are touched only inside
        // runOnUiThread.
        CwUserClient.getInstance().checkFirmwareUpdate(mCommonDevice, (success, rsp, message) -> runOnUiThread(() -> {
            Log.d(TAG, "onFirmwareCheck: " + success + ",rsp:" + rsp);
            // A failed or empty reply leaves the default layout untouched.
            if (!success || rsp == null) return;
            getUpgradeStatus(rsp);
        }));
    }

    @Override
    protected void initListener() {
        mViewBinding.toolbar.mainToolbarIvLeft.setOnClickListener(v -> finish());
        // Every tap asks for confirmation first; only the OK button starts the upgrade.
        mViewBinding.llUpdateNow.setOnClickListener(v -> showUpdateTipsDialog());
    }

    /**
     * 是否更新当前固件
     */
    private void showUpdateTipsDialog() {
        MessageDialog.show(this, getString(R.string.tip), getString(R.string.ipc_new_version_tip), getString(R.string.ok), getString(R.string.cancel))
                .setOnOkButtonClickListener((baseDialog, v) -> {
                    baseDialog.doDismiss();
                    startUpdateFirmware();
                    return false;
                })
                .setOnCancelButtonClickListener((baseDialog, v) -> {
                    baseDialog.doDismiss();
                    return false;
                });
    }

    /**
     * 确认启动固件升级
     */
    private void startUpdateFirmware() {
        // The loading dialog stays up until the confirm reply arrives; both branches hide it.
        showLoading();
        CwUserClient.getInstance().confirmFirmwareUpdate(mCommonDevice, (success, message) -> runOnUiThread(() -> {
            Log.d(TAG, "startUpdateFirmware:确认固件升级状态=" + success);
            if (success) {
                hideLoading();
                // Set before polling starts, so the first poll reschedules even if its reply fails
                // or carries an unlisted status.
                isUpgrading = true;
                showDownloadFirmwareProgressDialog();
            } else {
                hideLoading();
                isUpgrading = false;
                ToastUtil.showLong(getString(R.string.operation_fail) + "msg:" + message);
            }
        }));
    }

    /**
     * 显示固件更新进度
     */
    private void showDownloadFirmwareProgressDialog() {
        // Drops any query already waiting on the shared handler so this call starts a fresh chain.
        scheduledHandler.removeCallbacksAndMessages(null);
        mViewBinding.pbDownloadingProgress.setVisibility(View.VISIBLE);
        recursiveQueryProgress(scheduledHandler, mViewBinding.pbDownloadingProgress, mViewBinding.progressText);
    }

    /**
     * 递归查询固件升级进度
     */
    private void recursiveQueryProgress(Handler handler, ProgressBar progressBar, TextView text) {
        // Each reply schedules the next query 1000 ms later while isUpgrading stays true and the
        // screen is not destroyed. A failed or empty reply, or an unlisted status, leaves
        // isUpgrading unchanged, so polling continues through it.
        CwUserClient.getInstance().getProgressFirmwareUpdate(mCommonDevice, (success, rsp, message) -> {
            runOnUiThread(() -> {
                if (success && rsp != null) {
                    // For example, step 45 with UPGRADING sets the downloading label, moves the
                    // bar to 45, then the switch replaces the label with the upgrading text and
                    // keeps isUpgrading true, so the next query runs 1000 ms later.
                    int step = rsp.getStep();
                    // Steps 0 and 100 leave the label alone; the status below may still overwrite
                    // it.
                    if (step > 0 && step < 100) {
                        text.setText(getString(R.string.static_update_firmware_downing));
                    }
                    // ProgressBar clamps the value to its own range.
                    progressBar.setProgress(step);
                    Log.d(TAG, "recursiveQueryProgress:当前下载进度-" + step);
                    // Switching on a null string throws, so a successful reply must carry a
                    // status.
                    switch (rsp.getStatus()) {
                        case "FAILED":
                            Log.d(TAG, "recursiveQueryProgress: FAILED");
                            isUpgrading = false;
                            // A FAILED reply whose current version already equals the target is
                            // treated as a success and sent home; getCurrentVersion must not be
                            // null here.
                            if (rsp.getCurrentVersion().equals(rsp.getFirmwareVersion())) {
                                text.setText(R.string.upgrade_success);
                                ToastTools.showSuccessTips(this, getString(R.string.upgrade_success), 0);
                                goHome();
                            } else {
                                text.setText(R.string.static_update_firmware_upgrade_fail);
                                ToastTools.showSuccessTips(this, getString(R.string.upgrade_fail), 0);
                                mViewBinding.llUpdateNow.setEnabled(true);
                                text.setText("立即升级");
                            }
                            break;
                        case "UPGRADING":
                            Log.d(TAG, "recursiveQueryProgress: UPGRADING");
                            isUpgrading = true;
                            text.setText(R.string.static_update_firmware_upgrading);
                            mViewBinding.llUpdateNow.setEnabled(false);
                            break;
                        case "SUCCEEDED":
                            Log.d(TAG, "recursiveQueryProgress: SUCCEEDED");
                            isUpgrading = false;
                            text.setText(R.string.upgrade_success);
                            ToastTools.showSuccessTips(this, getString(R.string.upgrade_success), 0);
                            goHome();
                            break;
                        case "TO_BE_UPGRADED":
                            Log.d(TAG, "recursiveQueryProgress: TO_BE_UPGRADED");
                            text.setText(getString(R.string.static_update_firmware_downing));
                            isUpgrading = true;
                            break;
                        default:
                            break;
                    }
                }

                // isDestroyed guards replies that arrive after the screen closed, which the
                // handler clear in onDestroy cannot catch because the query was already in flight.
                if (isUpgrading && !isDestroyed()) {
                    handler.postDelayed(() -> recursiveQueryProgress(handler, progressBar, text), 1000);
                }
            });
        });
    }

    /**
     * Finishing triggers onDestroy, which clears any query still queued.
     */
    private void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void hideLoading() {
        // Checked first, so a second hide does nothing; showLoading below guards the same way.
        if (iosLoadingDialog.isShowing()) {
            iosLoadingDialog.dismiss();
        }
    }

    private void showLoading() {
        if (!iosLoadingDialog.isShowing()) {
            iosLoadingDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static handler, which would otherwise keep pending queries that refer
        // back to this screen.
        scheduledHandler.removeCallbacksAndMessages(null);
    }
}
