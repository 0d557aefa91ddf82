package com.quarotec.androidp2pclientwithlt.play_back.pb_cloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cloud recordings found for a device and day, so the playback screen reads the sorted
 * list back after each search.
 */
public class CloudSearchDateStore {
    private static final CloudSearchDateStore INSTANCE = new CloudSearchDateStore();
    private final Map<String, DataStore> mHistory = new HashMap<>();

    public static class DataStore {
        public List<AliCloudPlaybackFragment.TimeFrag> mRecordList = new ArrayList<>();
    }

    public static CloudSearchDateStore getInstance() {
        return INSTANCE;
    }

    private static String key(String gid, int year, int month, int day) {
        return gid + "/" + year + "-" + month + "-" + day;
    }

    /** Returns the stored day, or null; with create set, an empty day is stored and returned. */
    public synchronized DataStore getHistory(String gid, int year, int month, int day, boolean create) {
        DataStore store = mHistory.get(key(gid, year, month, day));
        if (store == null && create) {
            store = new DataStore();
            mHistory.put(key(gid, year, month, day), store);
        }
        return store;
    }

    public synchronized void updateHistory(String gid, int year, int month, int day, List<AliCloudPlaybackFragment.TimeFrag> records) {
        DataStore store = new DataStore();
        store.mRecordList.addAll(records);
        mHistory.put(key(gid, year, month, day), store);
    }
}
