/*
 * Empty view model for the sound guide screen with no reset; BaseViewModel is used unchanged.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound.device_no_reset2;

import com.framework.common_lib.base.BaseViewModel;

public class DeviceNoReset2ViewModel extends BaseViewModel {
}
