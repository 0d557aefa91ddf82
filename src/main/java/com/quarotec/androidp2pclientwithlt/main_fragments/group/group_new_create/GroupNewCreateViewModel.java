package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_new_create;

import com.framework.common_lib.base.BaseViewModel;

/**
 * Holds no state. It fills GroupNewCreateActivity's view-model type.
 */
public class GroupNewCreateViewModel extends BaseViewModel {
}
