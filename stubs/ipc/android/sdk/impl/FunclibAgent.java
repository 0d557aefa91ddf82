// Stand-in for the vendor LAN device SDK agent (ipc.android.sdk.impl.FunclibAgent over the native funclib): a camera that logs in, keeps its configuration in memory and streams a format header and, while the camera at the address runs, empty frames (no real video).
package ipc.android.sdk.impl;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FunclibAgent {

    /** Answers of the devices, delivered on the agent's own thread. */
    public interface FunclibCallback {
        void onLoginStatus(long lUser, boolean isOnline);

        void onResponse(long lUser, int cmd, int flag, String response);

        void onUpgradeProgress(long lUser, int progress);

        /** A stream's data: STREAM_HEADER (the decoder parameters), then STREAM_VIDEO frames. */
        void onRealData(long lRealHandle, int dataType, byte[] data);
    }

    public static final int STREAM_HEADER = 0;
    public static final int STREAM_VIDEO = 1;

    private static final FunclibAgent sInstance = new FunclibAgent();

    private final AtomicLong mNextHandle = new AtomicLong(1);
    /** login handle -> device address "ip:port" */
    private final Map<Long, String> mSessions = new ConcurrentHashMap<>();
    /** stream handle -> login handle */
    private final Map<Long, Long> mStreams = new ConcurrentHashMap<>();
    /** device address -> (command -> last XML stored by a set) */
    private final Map<String, Map<Integer, String>> mConfigs = new ConcurrentHashMap<>();
    private final ExecutorService mWorker = Executors.newSingleThreadExecutor();
    /** stream handle -> its frame sender */
    private final Map<Long, ScheduledFuture<?>> mSenders = new ConcurrentHashMap<>();
    private final ScheduledExecutorService mStreamer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "lan-stream");
        t.setDaemon(true);
        return t;
    });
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
        for (Map.Entry<Long, Long> stream : mStreams.entrySet()) {
            if (stream.getValue() == lUser) {
                StopRealPlay(stream.getKey());
            }
        }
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

    /** A command with arguments stores them; one without answers what was stored last. The record search (1021) answers the recordings held (its stored answer) of the asked span. */
    public int SystemControl(long lUser, int cmd, String xml) {
        Map<Integer, String> config = configOf(lUser);
        if (config == null) {
            return -1;
        }
        if (cmd == 1021) {
            answer(lUser, cmd, 0, recordsIn(config.getOrDefault(cmd, ""), xml));
            return 0;
        }
        if (xml != null && !xml.isEmpty()) {
            config.put(cmd, xml);
        }
        String stored = config.get(cmd);
        answer(lUser, cmd, 0, stored == null ? "" : stored);
        return 0;
    }

    /** The RecordFile entries of the held answer that start within the request's StartTime..EndTime ("yyyyMMdd HH:mm:ss"); a request without them gets the whole answer. */
    private static String recordsIn(String held, String request) {
        Matcher from = Pattern.compile("StartTime=\"([^\"]*)\"").matcher(request == null ? "" : request);
        Matcher to = Pattern.compile("EndTime=\"([^\"]*)\"").matcher(request == null ? "" : request);
        if (!from.find() || !to.find()) {
            return held;
        }
        StringBuilder files = new StringBuilder();
        Matcher file = Pattern.compile("<RecordFile[^>]*StartTime=\"([^\"]*)\"[^>]*/>").matcher(held);
        while (file.find()) {
            if (file.group(1).compareTo(from.group(1)) >= 0 && file.group(1).compareTo(to.group(1)) <= 0) {
                files.append(file.group());
            }
        }
        return "<RESPONSE_PARAM SearchMode=\"1\">" + files + "</RESPONSE_PARAM>";
    }

    /** The stand-in camera has no motor: a PTZ command is accepted while the login holds, and a camera running at that address keeps it. */
    public int PtzControl(long lUser, String xml) {
        LanCamera camera = cameraOf(lUser);
        if (camera != null) {
            camera.ptz(xml);
        }
        return mSessions.containsKey(lUser) ? 0 : -1;
    }

    public long RealPlay(long lUser, int stream) {
        if (!mSessions.containsKey(lUser)) {
            return 0;
        }
        long handle = mNextHandle.getAndIncrement();
        mStreams.put(handle, lUser);
        // main stream (0) 1280x720, sub stream 640x360; H264 at 15 fps with G.711 u-law audio
        int width = stream == 0 ? 1280 : 640;
        byte[] header = streamHeader("H264", width, width * 9 / 16, 15, "PCMU", 8000);
        mStreamer.execute(() -> deliver(handle, STREAM_HEADER, header));
        mSenders.put(handle, mStreamer.scheduleAtFixedRate(() -> {
            if (cameraOf(lUser) != null) { // frames only while the camera at the address runs
                deliver(handle, STREAM_VIDEO, new byte[0]);
            }
        }, 0, 1000 / 15, TimeUnit.MILLISECONDS));
        return handle;
    }

    public int StopRealPlay(long handle) {
        ScheduledFuture<?> sender = mSenders.remove(handle);
        if (sender != null) {
            sender.cancel(false);
        }
        return mStreams.remove(handle) == null ? -1 : 0;
    }

    private void deliver(long handle, int type, byte[] data) {
        FunclibCallback cb = mCallback;
        if (cb != null && mStreams.containsKey(handle)) {
            cb.onRealData(handle, type, data);
        }
    }

    /** The decoder parameters block: name[32], has video, has audio (shorts), video then audio parameters, little-endian. */
    private static byte[] streamHeader(String videoCodec, int width, int height, int fps, String audioCodec, int sampleRate) {
        ByteBuffer b = ByteBuffer.allocate(1024).order(ByteOrder.LITTLE_ENDIAN);
        b.put(Arrays.copyOf("RTSP".getBytes(StandardCharsets.US_ASCII), 32));
        b.putShort((short) 1).putShort((short) 1);
        b.put(Arrays.copyOf(videoCodec.getBytes(StandardCharsets.US_ASCII), 256));
        b.putInt(width).putInt(height).putInt(24).putInt(fps).putInt(1024);
        b.put(new byte[256]).putInt(0).putInt(0); // vol_length, duration
        b.put(Arrays.copyOf(audioCodec.getBytes(StandardCharsets.US_ASCII), 256));
        b.putInt(sampleRate).putInt(16).putInt(1).putInt(25).putInt(64);
        return b.array();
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

    private LanCamera cameraOf(long lUser) {
        String address = mSessions.get(lUser);
        return address == null ? null : LanCamera.at(address.substring(0, address.lastIndexOf(':')));
    }

    private Map<Integer, String> configOf(long lUser) {
        String address = mSessions.get(lUser);
        if (address == null) {
            return null;
        }
        LanCamera camera = cameraOf(lUser);
        if (camera != null) {
            return camera.config();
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
