package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_add_device;

import com.framework.common_lib.base.BaseViewModel;

/**
 * Holds no state. It fills GroupAddDeviceActivity's view-model type.
 */
public class GroupAddDeviceViewModel extends BaseViewModel {
}
