package com.quarotec.androidp2pclientwithlt.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 全局共用的 OkHttpClient
 */
public class OkHttpUtil {

    private static OkHttpClient sClient;

    public static synchronized OkHttpClient getOkHttp() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return sClient;
    }
}
