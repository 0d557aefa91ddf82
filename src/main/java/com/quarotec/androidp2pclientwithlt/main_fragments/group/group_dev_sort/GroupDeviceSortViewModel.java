package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_dev_sort;

import com.framework.common_lib.base.BaseViewModel;

/**
 * Holds no state. It fills GroupDeviceSortActivity's view-model type.
 */
public class GroupDeviceSortViewModel extends BaseViewModel {
}
