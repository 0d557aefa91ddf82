package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player;

import androidx.lifecycle.MutableLiveData;

import com.framework.common_lib.base.BaseViewModel;

/**
 * State of the live player screen that outlives a rotation: the index of the device in focus.
 */
public class LivePlayerViewModel extends BaseViewModel {
    public final MutableLiveData<Integer> focusDeviceIndexLiveData = new MutableLiveData<>(0);
}
