package com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools;

/**
 * Holds the settings controller of the device whose settings are open, so that the settings
 * screens share one controller.
 */
public class CurrentCtrl
{
    private static final CurrentCtrl sInstance = new CurrentCtrl();

    private LanSettingCtrl mCurrentCtrl = null;

    public static CurrentCtrl getInstance()
    {
        return sInstance;
    }

    public void setCurrentCtrl(LanSettingCtrl ctrl)
    {
        mCurrentCtrl = ctrl;
    }

    public LanSettingCtrl getCurrentCtrl()
    {
        return mCurrentCtrl;
    }
}
