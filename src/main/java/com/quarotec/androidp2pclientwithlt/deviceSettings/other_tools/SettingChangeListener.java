package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

/**
 * Results of the settings operations of a {@link SettingCtrl}, each reported as success or failure.
 */
public interface SettingChangeListener
{
    void OnSettingInitResult(boolean success);

    void OnRebootResult(boolean success);

    void OnRestoreResult(boolean success);

    void OnFormatResult(boolean success);

    void OnSyncTimeResult(boolean success);

    void OnSetVideoCaptureResult(boolean success);

    void OnSetStreamQualityResult(boolean success);

    void OnSetWifiConfigResult(boolean success);

    void OnSetAlarmLinkageResult(boolean success);

    void OnSetMotionSensitivityResult(boolean success);

    void OnSetRecordModeResult(boolean success);

    void OnSetPDSensitivityResult(boolean success);
}
