/*
 * Holds no state; it only names the ViewModel for DeviceNoResetActivity.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound.device_no_reset;

import com.framework.common_lib.base.BaseViewModel;

public class DeviceNoResetViewModel extends BaseViewModel {
}
