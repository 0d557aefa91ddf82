/*
 * Empty view model for the sound reset screen; BaseViewModel is used unchanged.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound.device_reset;

import com.framework.common_lib.base.BaseViewModel;

public class DeviceResetViewModel extends BaseViewModel {
}
