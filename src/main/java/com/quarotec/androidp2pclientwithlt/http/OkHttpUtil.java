/*
 * Lazily builds one OkHttp client with a 15 s connect and 30 s read timeout and returns that same
 * instance to every caller.
 */
package com.quarotec.androidp2pclientwithlt.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The app's one OkHttp client. */
public class OkHttpUtil {
    private static OkHttpClient client;

    /**
     * Synchronized so concurrent first calls cannot build two clients.
     */
    public static synchronized OkHttpClient getOkHttp() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
