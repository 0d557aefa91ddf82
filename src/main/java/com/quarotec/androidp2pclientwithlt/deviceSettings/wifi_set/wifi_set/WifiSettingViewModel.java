/*
 * An empty view model; everything it does comes from BaseViewModel.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.wifi_set.wifi_set;

import com.framework.common_lib.base.BaseViewModel;

public class WifiSettingViewModel extends BaseViewModel {
}
