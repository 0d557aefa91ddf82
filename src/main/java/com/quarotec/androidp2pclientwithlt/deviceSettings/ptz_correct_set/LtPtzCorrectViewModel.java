/*
 * Empty view model that LtPtzCorrectActivity hands to BaseActivity.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.ptz_correct_set;

import com.framework.common_lib.base.BaseViewModel;

public class LtPtzCorrectViewModel extends BaseViewModel {
}
