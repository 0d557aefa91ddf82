/*
 * Declares what every settings controller shares: public capability flags, and abstract get and
 * set operations that each subclass implements for its transport. The flags are plain mutable
 * fields with no locking, so their values are whatever the subclass or other code last wrote.
 * Getters return int values or lists, and setters and commands return a boolean.
 * SettingChangeListener in this package declares a matching success callback for several of the
 * operations, such as reboot, restore, format and time sync.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

import com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set.StorageInfo;

import java.util.List;
import java.util.Locale;

/**
 * Base of the device settings controllers: the capability flags parsed from the device's
 * system control string, and the settings operations each transport implements.
 */
public abstract class SettingCtrl
{
    /**
     * Forty-nine boolean flags follow, together with ioOutputNum. All but isStorageSupport start
     * false, so a subclass that never sets a flag reports that capability as absent.
     */
    public boolean audioSupport = false;
    public boolean wifiSupport = false;
    public boolean apSupport = false;
    public boolean pdSuppport = false;
    public boolean carSupport = false;
    public boolean motoSupport = false;
    public boolean scooterSupport = false;
    public boolean bycycleSupport = false;
    public boolean activeCallSupport = false;
    public boolean alarmCoverSupport = false;
    public boolean batteryModeSupport = false;
    public boolean gastankSupport = false;
    public boolean pdPolygonSupport = false;
    public boolean pd2RectCfgSupport = false;
    public boolean pdTrackHumanSupport = false;
    public boolean pdChangeTimeTrackSupport = false;
    public boolean mdSupport = false;
    public boolean ftpEmailSupport = false;
    public boolean emailSSLSupport = false;
    public boolean tempHumilitySupport = false;
    public boolean ioOutputSupport = false;
    public boolean isLedTypeSetSupport = false;
    public boolean isLedDelaySetSupport = false;
    public boolean isOtaSupport = false;
    public boolean isRtmpSupport = false;
    public boolean isMobleNetSupport = false;
    public boolean isAudioUploadSupport = false;
    public boolean brLightSupport = false;
    public boolean isAecSupport = false;
    public boolean isPowerDisplaySupport = false;
    public boolean isLowPowerSupport = false;
    public boolean isPtzSupport = false;
    public boolean isMtuValue = false;
    public boolean isPilotPowerLightSupport = false;
    public boolean isToxicGasSupport = false;
    public boolean isAudioPlayAction = false;
    public boolean isPartRestore = false;
    public boolean isEleZoom = false;
    public boolean isZoomTrack = false;
    public boolean isWork4gCard = false;
    public boolean isIrLedPanel = false;
    public boolean isWhiteLedPanel = false;
    public boolean isDoubleLedPanel = false;
    public boolean isArmingBytime = false;
    public boolean isNormallyOpenClos = false;
    /**
     * The only flag that starts true. A controller that does not clear it reports storage support
     * by default.
     */
    public boolean isStorageSupport = true;
    public boolean isTpsDevice = false;
    public boolean isTpsLightTwoPwmSupport = false;
    public boolean position3DSupport = false;
    /**
     * Starts at 0 and is set independently of ioOutputSupport. Nothing here keeps the two
     * consistent.
     */
    public int ioOutputNum = 0;

    /**
     * stop() and isAllReady() have no body here; what readiness means is up to each subclass.
     */
    public abstract void stop();

    public abstract boolean isAllReady();

    public abstract int getStreamQuality(int chn);

    public abstract boolean setStreamQuality(int chn, int percentage);

    /**
     * Returns a VideoFlip, whose hflip and vflip fields hold 0 for off and 1 for on, and
     * setVideoFlip takes the same shape.
     */
    public abstract VideoFlip getVideoFlip();

    public abstract boolean setVideoFlip(VideoFlip vf);

    public abstract int getForctAntiflicker();

    public abstract boolean setForctAntiflicker(int chn);

    public abstract int getMotionSensitivity();

    public abstract boolean setMotionSensitivity(int sensitivity);

    public abstract int getPDSensitivity();

    public abstract boolean setPDSensitivity(int sensitivity);

    public abstract List<StorageInfo> getStorageInfo();

    public abstract int getRecordMode();

    public abstract boolean setRecordMode(int mode);

    /**
     * Takes a Locale argument alongside the request. SettingChangeListener declares
     * OnSyncTimeResult for the same operation.
     */
    public abstract boolean syncTime(Locale locale);

    public abstract boolean rebootDevice();

    /**
     * The retainNetwork argument is passed to the subclass as is; its effect is defined only
     * there.
     */
    public abstract boolean restoreDevice(boolean retainNetwork);

    public abstract String getCurrWifiSSID();

    public abstract boolean refreshWifiListRequest();

    public abstract List<WifiInfo> getWifiList();

    /**
     * Takes the auth mode, SSID and password as strings. refreshWifiListRequest and getWifiList
     * above are separate calls, so a caller requests a refresh before reading the list.
     */
    public abstract boolean setWifiConfig(String authMode, String ssid, String password);

    public abstract boolean formatStorage(String devName);
}
