package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's plain screens: keeps the screen on where asked and tells a registered
 * listener when the network comes back.
 */
public class BaseActivity extends AppCompatActivity {

    /** Set false by screens that allow the swipe-back gesture. */
    protected boolean disableSlidingBack = true;

    private BroadcastReceiver netReceiver;

    public interface NetChangedListener {
        void OnNetStateChanged();
    }

    protected void setKeepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** The listener is called on each connectivity change that leaves a connected network. */
    protected void registerNetChangeListener(final NetChangedListener listener) {
        unregisterNetChangeListener();
        netReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    listener.OnNetStateChanged();
                }
            }
        };
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterNetChangeListener() {
        if (netReceiver != null) {
            unregisterReceiver(netReceiver);
            netReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterNetChangeListener();
        super.onDestroy();
    }
}
