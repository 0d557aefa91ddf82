// Stand-in for the glnk SDK's P2P service (glnk.service.GlnkService): each device id added is a
// GlnkCamera that is online at once and then reports its ability; state changes come back on the main looper.
package glnk.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import glnk.client.GlnkCamera;
import iotcloud.IotCloud;

public class GlnkService {
    private static final int CONN_STATE_CONNECTED = 2;
    private static GlnkService sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Long> mOnlineSince = new HashMap<>();
    private GlnkServiceListener mListener;
    private Context mContext;
    private boolean mStarted;
    private int mLogSwitch;
    private String mSdkKey;
    private String mAccount;
    private String mAreaNodeName;

    public static synchronized GlnkService getInstance() {
        if (sInstance == null) {
            sInstance = new GlnkService();
        }
        return sInstance;
    }

    public static boolean supported() {
        return true;
    }

    /** Also puts the cameras behind the cloud's service calls of thing-model devices. */
    public int init(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        IotCloud.get().register("/thing/service/invoke", GlnkCamera::answerService);
        return 0;
    }

    public boolean isInit() {
        return mContext != null;
    }

    public void setLogSwitch(int logSwitch) {
        mLogSwitch = logSwitch;
    }

    public void setGlnkServiceListener(GlnkServiceListener listener) {
        mListener = listener;
    }

    public void setSDKKey(String key) {
        mSdkKey = key;
    }

    public void setAccountInfo(String account) {
        mAccount = account;
    }

    public void setAreaNodeName(String areaNodeName) {
        mAreaNodeName = areaNodeName;
    }

    public int start() {
        mStarted = true;
        return 0;
    }

    public synchronized int addGidWithSvrPort(String gid, int gwNode, String openKey, int port, int port2, boolean isLan) {
        GlnkCamera.of(gid);
        if (!mOnlineSince.containsKey(gid)) {
            mOnlineSince.put(gid, System.currentTimeMillis());
        }
        mHandler.post(() -> {
            GlnkServiceListener listener = mListener;
            if (listener != null && isOnline(gid)) {
                listener.onChanged(gid, 1);
                listener.onDevAbilityCallBack(gid, GlnkCamera.of(gid).capabilities()); // the camera's ability, once it is online
            }
        });
        return 0;
    }

    public synchronized void delGID(String gid) {
        mOnlineSince.remove(gid);
    }

    private synchronized boolean isOnline(String gid) {
        return mOnlineSince.containsKey(gid);
    }

    /** Answers with the time (seconds) the device came online, 0 when it is not known. */
    public void getDevExtInfo(String gid) {
        Long since;
        synchronized (this) {
            since = mOnlineSince.get(gid);
        }
        int seconds = since == null ? 0 : (int) (since / 1000);
        mHandler.post(() -> {
            GlnkServiceListener listener = mListener;
            if (listener != null) {
                listener.gooDevExtInfoCb(gid, seconds);
            }
        });
    }

    /** JSON with the server link states; 0 (absent) until the service is started. */
    public String getSvrConnInfo(String gid) {
        int state = mStarted ? CONN_STATE_CONNECTED : 0;
        return "{\"nLbsState\":" + state + ",\"nGooSvrState\":" + state + ",\"szGoosvrIp\":\"127.0.0.1\"}";
    }
}
