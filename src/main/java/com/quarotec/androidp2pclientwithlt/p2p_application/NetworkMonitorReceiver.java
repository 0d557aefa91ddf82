/*
 * Broadcast receiver that checks the active network on each received intent. It posts event 257 on
 * the default EventBus, carrying true if a network is available and false otherwise.
 */
package com.quarotec.androidp2pclientwithlt.p2p_application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;

import org.greenrobot.eventbus.EventBus;

public class NetworkMonitorReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkMonitorReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network (null) counts as unavailable, as does a network that is present
            // but not available.
            if (networkInfo != null && networkInfo.isAvailable()){
                Log.i(TAG,"网络变为可用");
                EventBus.getDefault().post(EventMsg.NewMsg(257, true));
            } else {
                Log.i(TAG,"网络变为不可用");
                EventBus.getDefault().post(EventMsg.NewMsg(257, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
