package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_manager;

import com.framework.common_lib.base.BaseViewModel;

/**
 * Holds no state. It fills GroupManagerActivity's view-model type.
 */
public class GroupManagerViewModel extends BaseViewModel {
}
