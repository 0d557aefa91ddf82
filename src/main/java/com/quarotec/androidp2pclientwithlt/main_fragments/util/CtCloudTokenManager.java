/*
 * Supplies per-device cloud access credentials as JSON strings and keeps two caches: tokenMap
 * (device id to token JSON) and ipMap (endpoint host to resolved IP). getCtInfoToken answers from
 * tokenMap while the cached token has more than 600 seconds left; otherwise it queries ApiService
 * for that single id, decodes the response and passes it to parseToken. parseToken picks the
 * response entries whose devno equals the id, resolves the endpoint host (on a new thread when the
 * IP is not cached) and builds the result with getToken. Both maps are locked on themselves
 * because network callbacks and resolver threads read and write them.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.ct_cloud.ApiService;
import com.quarotec.androidp2pclientwithlt.main_fragments.ct_cloud.CtCloundSysInfoRsp;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CtCloudTokenManager {

    private static final String TAG = CtCloudTokenManager.class.getSimpleName();

    /**
     * Private so that only Holder creates the single shared instance.
     */
    private CtCloudTokenManager() {}

    /**
     * Raw map from device id to the token JSON built by getToken; every access synchronizes on the
     * map itself.
     */
    private HashMap tokenMap = new HashMap();
    private HashMap ipMap = new HashMap();

    /**
     * The JVM initializes this nested class, and so INSTANCE, once, on the first getInstance call.
     */
    private static class Holder{
        private static final CtCloudTokenManager INSTANCE = new CtCloudTokenManager();
    }

    public static CtCloudTokenManager getInstance(){
        return Holder.INSTANCE;
    }

    /**
     * Result and errors go to jsonCallback, which may run on the network callback thread or a
     * resolver thread rather than the caller's thread.
     */
    public void getCtInfoToken(String mGid, CwUserClientData.JsonCallback jsonCallback){
        String tokenJson;
        synchronized (tokenMap) {
            tokenJson = (String) tokenMap.get(mGid);
        }
        if (!TextUtils.isEmpty(tokenJson)){
            CtCloundSysInfoRsp.DataDTO.TokenDTO tokenDTO = JSON.parseObject(tokenJson, CtCloundSysInfoRsp.DataDTO.TokenDTO.class);
            Integer expiration = tokenDTO.getExpiration();
            Integer currentTime = (int) (System.currentTimeMillis() / 1000);
            // Expiration and currentTime are both in epoch seconds; e.g. expiration 10000 at time
            // 9500 leaves 500, which is not above 600, so the token is dropped and fetched again.
            if (expiration - currentTime > 600){
                if (jsonCallback != null) {
                    jsonCallback.onResult(tokenJson);
                }
                return;
            } else {
                synchronized (tokenMap) {
                    tokenMap.remove(mGid);
                }
            }
        }
        // The query carries exactly one id, with type "0".
        ArrayList<String> uids = new ArrayList<>();
        ArrayList<String> uidsType = new ArrayList<>();
        uids.add(mGid);
        uidsType.add("0");
        ApiService apiService = new ApiService();
        apiService.queryDevices(uids, uidsType, new ApiService.ApiCallback() {
            @Override
            public void onSuccess(String response) {
               String result = RC4_Base64_encode_decode.decode(response);
                Log.d(TAG, "onSuccess");
                if(!TextUtils.isEmpty(result)){
                    parseToken(mGid, result, jsonCallback);
                }else {
                    jsonCallback.onError("get Token fail");
                }
            }

            @Override
            public void onError(String error) {
                jsonCallback.onError(error);
            }
        });
    }

    private void parseToken(String mGid, String result, CwUserClientData.JsonCallback jsonCallback) {
        CtCloundSysInfoRsp ctCloundSysInfoRsp = JSON.parseObject(result, CtCloundSysInfoRsp.class);
        if (ctCloundSysInfoRsp == null){
            if (jsonCallback != null){
                jsonCallback.onError("parse fail");
            }
            return;
        }
        List<CtCloundSysInfoRsp.DataDTO> data = ctCloundSysInfoRsp.getData();
        if (data == null){
            if (jsonCallback != null){
                jsonCallback.onError("parse fail");
            }
            return;
        }
        boolean found = false;
        for (CtCloundSysInfoRsp.DataDTO dataDTO : data) {
            // Entries that are null, lack a devno or belong to another device are skipped; every
            // matching entry produces its own callback.
            if (dataDTO == null || TextUtils.isEmpty(dataDTO.getDevno()) || !mGid.equals(dataDTO.getDevno())) {
                continue;
            }
            found = true;
            // The scheme is stripped so the string is a bare host for InetAddress and for the
            // ipMap key.
            String endPoint = dataDTO.getToken().getEndPoint().replace("https://", "");
            String s_ip;
            synchronized (ipMap) {
                s_ip = (String) ipMap.get(endPoint);
            }
            if (TextUtils.isEmpty(s_ip)){

                // InetAddress.getByName may do a network lookup, which Android rejects on the main
                // thread, so resolution runs on a new thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            //域名解析
                            String ip = InetAddress.getByName(endPoint).getHostAddress();
                            if (ip == null || TextUtils.isEmpty(ip)){
                                jsonCallback.onError("ip_devdiv fail");
                                return;
                            }
                            // The callback fires before the token and IP are cached.
                            String token = getToken(ip, dataDTO);
                            jsonCallback.onResult(token);
                            synchronized (tokenMap) {
                                tokenMap.put(mGid, token);
                            }
                            synchronized (ipMap) {
                                ipMap.put(endPoint, ip);
                            }
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                            Log.d("putoutmsg","域名解析出错");
                            jsonCallback.onError("域名解析出错");
                        }
                    }
                }).start();

            } else {
                // With a cached IP the token is built and delivered at once, on the current
                // thread.
                String token = getToken(s_ip, dataDTO);
                jsonCallback.onResult(token);
                synchronized (tokenMap) {
                    tokenMap.put(mGid, token);
                }
            }
        }
        // An error is reported only when no entry matched the id.
        if (!found && jsonCallback != null){
            jsonCallback.onError("get Token fail");
        }



    }

    /**
     * Flattens the entry's token fields, config and owsp prefixes and device id into one JSON
     * string, adding the resolved IP as "_ip" and the scheme-less endpoint.
     */
    private String getToken(String s_ip, CtCloundSysInfoRsp.DataDTO dataDTO){
        JSONObject token = new JSONObject();
        token.put("Bucket", dataDTO.getToken().getBucket());
        token.put("SessionToken", dataDTO.getToken().getSessionToken());
        token.put("Expiration", dataDTO.getToken().getExpiration());
        token.put("AccessKeyId", dataDTO.getToken().getAccessKeyId());
        token.put("SecretAccessKey", dataDTO.getToken().getSecretAccessKey());
        token.put("config_prefix", dataDTO.getConfigPrefix());
        token.put("Gid", dataDTO.getDevno());
        token.put("owsp_prefix", dataDTO.getOwspPrefix());
        token.put("_ip", s_ip);
        token.put("EndPoint", dataDTO.getToken().getEndPoint().replace("https://", ""));
        return token.toJSONString();
    }
}
