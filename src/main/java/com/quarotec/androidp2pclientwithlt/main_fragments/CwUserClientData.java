package com.quarotec.androidp2pclientwithlt.main_fragments;

import java.util.concurrent.ConcurrentHashMap;

/** Data the cloud calls leave for the players. */
public class CwUserClientData {
    /** Time zone offset (seconds) of each device, by uid, as the device last reported it. */
    public static final ConcurrentHashMap<String, Integer> devTimeZone = new ConcurrentHashMap<>();
    /** Stream chosen per channel uid: true the main (HD) stream. */
    public static final ConcurrentHashMap<String, Boolean> playerStream = new ConcurrentHashMap<>();

    public interface JsonCallback {
        void onResult(String json);

        void onError(String error);
    }
}
