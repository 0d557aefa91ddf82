/*
 * Holds one LiveData list that screens observe; postData may be called from any thread, and
 * observers receive the value on the main thread, only the last one if several posts arrive
 * together.
 */
package com.quarotec.androidp2pclientwithlt.p2p_application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

/** App-wide data that screens observe: the current group list. */
public class GlobalViewModel extends ViewModel {
    private final MutableLiveData<List> data = new MutableLiveData<>();

    public MutableLiveData<List> getData() {
        return data;
    }

    public void postData(List list) {
        data.postValue(list);
    }
}
