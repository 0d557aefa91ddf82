/*
 * An empty view model that adds no state or behaviour to BaseViewModel.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.firmware_update;

import com.framework.common_lib.base.BaseViewModel;

public class FirmWareUpdateViewModel extends BaseViewModel {
}
