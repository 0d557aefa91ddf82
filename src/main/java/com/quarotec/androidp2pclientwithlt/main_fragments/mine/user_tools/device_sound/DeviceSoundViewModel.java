/*
 * Holds no state; it only names the ViewModel for DeviceSoundActivity.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound;

import com.framework.common_lib.base.BaseViewModel;

public class DeviceSoundViewModel extends BaseViewModel {
}
