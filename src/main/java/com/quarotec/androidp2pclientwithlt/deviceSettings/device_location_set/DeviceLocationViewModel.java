/*
 * Empty view model for the device location screen; all its behavior comes from BaseViewModel.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set;

import com.framework.common_lib.base.BaseViewModel;

public class DeviceLocationViewModel extends BaseViewModel {
}
