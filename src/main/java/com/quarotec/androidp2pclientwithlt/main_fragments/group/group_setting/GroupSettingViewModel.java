package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_setting;

import com.framework.common_lib.base.BaseViewModel;

/**
 * Holds no state. It fills GroupSetting's view-model type.
 */
public class GroupSettingViewModel extends BaseViewModel {
}
