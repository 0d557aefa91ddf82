/*
 * Declares no fields or methods; all its behaviour comes from BaseViewModel.
 */
package com.quarotec.androidp2pclientwithlt.new_module.custom_alarm_voice;

import com.framework.common_lib.base.BaseViewModel;

public class CustomAlarmVoiceViewModel extends BaseViewModel {
}
