// Stand-in for the vendor LAN device SDK agent (ipc.android.sdk.impl.FunclibAgent over the native funclib): a camera that logs in, keeps its configuration in memory and plays no real video.
package ipc.android.sdk.impl;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class FunclibAgent {

    /** Answers of the devices, delivered on the agent's own thread. */
    public interface FunclibCallback {
        void onLoginStatus(long lUser, boolean isOnline);

        void onResponse(long lUser, int cmd, int flag, String response);

        void onUpgradeProgress(long lUser, int progress);
    }

    private static final FunclibAgent sInstance = new FunclibAgent();

    private final AtomicLong mNextHandle = new AtomicLong(1);
    /** login handle -> device address "ip:port" */
    private final Map<Long, String> mSessions = new ConcurrentHashMap<>();
    /** stream handle -> login handle */
    private final Map<Long, Long> mStreams = new ConcurrentHashMap<>();
    /** device address -> (command -> last XML stored by a set) */
    private final Map<String, Map<Integer, String>> mConfigs = new ConcurrentHashMap<>();
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    private volatile FunclibCallback mCallback;

    public static FunclibAgent getInstance() {
        return sInstance;
    }

    public void setCallback(FunclibCallback callback) {
        mCallback = callback;
    }

    public long LoginDev(String ip, int port, String username, String password) {
        if (ip == null || ip.isEmpty()) {
            return 0;
        }
        long lUser = mNextHandle.getAndIncrement();
        mSessions.put(lUser, ip + ":" + port);
        mWorker.execute(() -> {
            FunclibCallback cb = mCallback;
            if (cb != null && mSessions.containsKey(lUser)) {
                cb.onLoginStatus(lUser, true);
            }
        });
        return lUser;
    }

    public int LogOutDev(long lUser) {
        if (mSessions.remove(lUser) == null) {
            return -1;
        }
        mStreams.values().removeIf(user -> user == lUser);
        return 0;
    }

    public int GetDevConfig(long lUser, int cmd) {
        Map<Integer, String> config = configOf(lUser);
        if (config == null) {
            return -1;
        }
        String xml = config.containsKey(cmd) ? config.get(cmd) : "";
        answer(lUser, cmd, 0, xml);
        return 0;
    }

    public int SetDevConfig(long lUser, int cmd, String xml) {
        Map<Integer, String> config = configOf(lUser);
        if (config == null) {
            return -1;
        }
        config.put(cmd, xml == null ? "" : xml);
        answer(lUser, cmd, 0, xml);
        return 0;
    }

    /** A command with arguments stores them; one without answers what was stored last. */
    public int SystemControl(long lUser, int cmd, String xml) {
        Map<Integer, String> config = configOf(lUser);
        if (config == null) {
            return -1;
        }
        if (xml != null && !xml.isEmpty()) {
            config.put(cmd, xml);
        }
        String stored = config.get(cmd);
        answer(lUser, cmd, 0, stored == null ? "" : stored);
        return 0;
    }

    /** The stand-in camera has no motor: a PTZ command is accepted while the login holds. */
    public int PtzControl(long lUser, String xml) {
        return mSessions.containsKey(lUser) ? 0 : -1;
    }

    public long RealPlay(long lUser, int stream) {
        if (!mSessions.containsKey(lUser)) {
            return 0;
        }
        long handle = mNextHandle.getAndIncrement();
        mStreams.put(handle, lUser);
        return handle;
    }

    public int StopRealPlay(long handle) {
        return mStreams.remove(handle) == null ? -1 : 0;
    }

    public int Upgrade(long lUser, String firmwarePath) {
        if (!mSessions.containsKey(lUser) || firmwarePath == null || !new File(firmwarePath).isFile()) {
            return -1;
        }
        mWorker.execute(() -> {
            FunclibCallback cb = mCallback;
            if (cb == null) {
                return;
            }
            for (int progress = 25; progress <= 100; progress += 25) {
                cb.onUpgradeProgress(lUser, progress);
            }
            // the device restarts with the new firmware
            cb.onLoginStatus(lUser, false);
            cb.onLoginStatus(lUser, true);
        });
        return 0;
    }

    public int UploadOEMMp3(long lUser, String filePath) {
        if (!mSessions.containsKey(lUser) || filePath == null || !new File(filePath).isFile()) {
            return -1;
        }
        return 0;
    }

    private Map<Integer, String> configOf(long lUser) {
        String address = mSessions.get(lUser);
        if (address == null) {
            return null;
        }
        return mConfigs.computeIfAbsent(address, a -> new ConcurrentHashMap<>());
    }

    private void answer(long lUser, int cmd, int flag, String response) {
        mWorker.execute(() -> {
            FunclibCallback cb = mCallback;
            if (cb != null) {
                cb.onResponse(lUser, cmd, flag, response);
            }
        });
    }
}
