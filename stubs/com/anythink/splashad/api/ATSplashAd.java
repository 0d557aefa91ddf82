// Stand-in for the TopOn (AnyThink) splash ad: no ad network here, every load ends in onNoAdError.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

import java.util.Map;

public class ATSplashAd {
    private final ATSplashExListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchTimeoutMs) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAdError(new AdError("no ad network")));
    }

    /**
     * Shows nothing in this stub, unlike the SDK, which puts the loaded splash in the container.
     */
    public void show(Activity activity, ViewGroup container) {
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
    }
}
