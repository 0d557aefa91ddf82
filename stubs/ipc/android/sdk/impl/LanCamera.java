// Stand-in for a LAN camera (the device itself): answers the ipc SDK's UDP search (port 3001) with its serial, P2P id, LAN configuration and account, and takes a new LAN configuration from a modify packet; while it runs, the LAN agent keeps the configuration of its address in it (a get answers what the last set stored) and hands it the PTZ commands and talk audio sent there.
package ipc.android.sdk.impl;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LanCamera {
    public static final int SEARCH_PORT = 3001;
    /** the cameras answering on this machine */
    private static final Map<LanCamera, Boolean> RUNNING = new ConcurrentHashMap<>();

    private final String mSerial;
    private final String mP2pId;
    private final String mVersion;
    private final String mUsername;
    private final String mPassword;
    private volatile String mLanConfig;
    private DatagramSocket mSocket;
    private Thread mThread;
    private volatile String mLastPtz = "";
    private final AtomicLong mTalkBytes = new AtomicLong();
    /** command -> last XML stored by a set */
    private final Map<Integer, String> mConfig = new ConcurrentHashMap<>();

    public LanCamera(String serial, String p2pId, String version, String ipAddress, String username, String password) {
        mSerial = serial;
        mP2pId = p2pId;
        mVersion = version;
        mUsername = username;
        mPassword = password;
        mLanConfig = "<LANConfig MacAddress=\"00:00:00:00:00:00\" DHCP=\"1\" IPAddress=\"" + ipAddress
                + "\" Netmask=\"255.255.255.0\" Gateway=\"\" DNS1=\"\" DNS2=\"\"/>";
    }

    /** Starts answering searches; fails when the search port is taken. */
    public synchronized void start() throws SocketException {
        DatagramSocket socket = new DatagramSocket(null);
        socket.setReuseAddress(true);
        socket.setBroadcast(true);
        socket.bind(new InetSocketAddress(SEARCH_PORT));
        mSocket = socket;
        mThread = new Thread(() -> {
            byte[] buffer = new byte[4096];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                    socket.receive(request);
                    String text = new String(request.getData(), 0, request.getLength(), StandardCharsets.UTF_8);
                    if (!text.contains("SYSTEM_SEARCHIPC_MESSAGE")) {
                        continue;
                    }
                    if (text.contains("Msg_code=\"2\"")) {
                        modify(text);
                        continue;
                    }
                    byte[] reply = reply().getBytes(StandardCharsets.UTF_8);
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                } catch (Exception e) {
                    // socket closed by stop()
                }
            }
        });
        mThread.start();
        RUNNING.put(this, true);
    }

    public synchronized void stop() {
        RUNNING.remove(this);
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }

    private void modify(String text) {
        if (!text.contains("SerialNumber=\"" + mSerial + "\"")) {
            return;
        }
        Matcher m = Pattern.compile("<LANConfig[^>]*/>").matcher(text);
        if (m.find()) {
            mLanConfig = m.group();
        }
    }

    private String reply() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<XML_TOPSEE>\n"
                + "<MESSAGE_HEADER Msg_type=\"SYSTEM_SEARCHIPC_MESSAGE\" Msg_code=\"1\" Msg_flag=\"1\"/>\n<MESSAGE_BODY>\n"
                + "<IPC_SERIALNUMBER SerialNumber=\"" + mSerial + "\" Version=\"" + mVersion + "\" P2PID=\"" + mP2pId + "\"/>\n"
                + mLanConfig + "\n"
                + "<UserConfig><UserAccount UserName=\"" + mUsername + "\" Password=\"" + mPassword + "\"/></UserConfig>\n"
                + "</MESSAGE_BODY>\n</XML_TOPSEE>\n";
    }

    /** The running camera whose LAN configuration holds this address, or null. */
    public static LanCamera at(String ipAddress) {
        for (LanCamera camera : RUNNING.keySet()) {
            if (camera.mLanConfig.contains("IPAddress=\"" + ipAddress + "\"")) {
                return camera;
            }
        }
        return null;
    }

    /** Stores a configuration answer of the camera, as a set command does (e.g. its capability list, 1020). */
    public LanCamera configure(int cmd, String xml) {
        mConfig.put(cmd, xml);
        return this;
    }

    Map<Integer, String> config() {
        return mConfig;
    }

    void ptz(String commandXml) {
        mLastPtz = commandXml;
    }

    public void talk(int audioBytes) {
        mTalkBytes.addAndGet(audioBytes);
    }

    /** The last PTZ command the camera took. */
    public String getLastPtz() {
        return mLastPtz;
    }

    /** Bytes of talk audio the camera received. */
    public long getTalkBytes() {
        return mTalkBytes.get();
    }
}
