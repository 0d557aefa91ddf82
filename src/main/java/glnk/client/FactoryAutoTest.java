/*
 * Java end of a native factory self-test session. The constructor binds an EventHandler to the
 * constructing thread's Looper, or to the main Looper, and hands native_setup a WeakReference to
 * this object. Native code reports progress through the static onCmdMsgCallBack with a JSON
 * string, which is posted to that handler. On the looper thread the handler reads the "name" field
 * and calls onConnFlow, onItemStart, onItemResult or onEnds on the listener. Callers set metadata
 * and the item type, then call start; release frees the native side and clears the handler and
 * listener, after which callbacks are dropped.
 */
package glnk.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FactoryAutoTest {
    private final static String 	TAG	= "FactoryAutoTest-java";
    private static final int HANDLER_MSG = 0 ;

    //生产自测相关
    public static int FACTORY_TEST_ITEM_ABILITY			= 0;
    public static int FACTORY_TEST_ITEM_4G 				= 1;    		//4G  GNET_CLOUND_TYPE_4G
    public static int FACTORY_TEST_ITEM_PTZ_UD  		= 2;           	//PTZ_UD
    public static int FACTORY_TEST_ITEM_PTZ_LR  	    = 3;            //PTZ_LR
    public static int FACTORY_TEST_ITEM_IRCUT 			= 4; 			//IRCUT
    public static int FACTORY_TEST_ITEM_LED_RED 		= 5; 			//LED_RED
    public static int FACTORY_TEST_ITEM_LED_WHITE 		= 6; 		    //LED_WHITE
    public static int FACTORY_TEST_ITEM_TF		 		= 7; 		    //TF
    public static int FACTORY_TEST_ITEM_SPEAKER  		= 8; 			//SPEAKER

    /**
     * The euFACTORY_TEST_FLOW value of an onConnFLowCallBack message arrives in onConnFlow as one
     * of these states.
     */
    public static int FACTORY_TEST_FLOW_CONN_ING  		= 0; 			//连接中
    public static int FACTORY_TEST_FLOW_CONN_ED           = 1; 			//已连接但未认证
    public static int FACTORY_TEST_FLOW_CONN_FAIL         = 2; 			//连接失败
    public static int FACTORY_TEST_FLOW_CONN_TO           = 3; 			//重连超时
    public static int FACTORY_TEST_FLOW_CONN_AUTH_FAIL    = 4; 		    //认证失败
    public static int FACTORY_TEST_FLOW_CONN_AUTH_SUCC    = 5; 		    //认证成功
    public static int FACTORY_TEST_FLOW_CONN_DISCONN	    = 6; 		    //连接断开

    /**
     * These are the codes carried in euFACTORY_TEST_RESULT and passed to onItemResult.
     */
    public static int FACTORY_TEST_RESULT_SUCCESS  		= 0;
    public static int FACTORY_TEST_RESULT_FAIL	  		= 1;
    public static int FACTORY_TEST_RESULT_TIMEOUT  		= 2;

    private FactoryAutoTestListener mFactoryAutoTestListener	= null;
    private EventHandler mEventHandler						= null;
    /**
     * handleMessage drops every message while mNativeContext is 0.
     */
    private long mNativeContext								= 0; //accessed by native methods
    private long mNativeListenContext						= 0; //accessed by native methods

    public FactoryAutoTest() {
        Looper looper;
        // The constructing thread's Looper is preferred so listener calls run on that thread. A
        // thread without a Looper falls back to the main thread, and with no handler,
        // onCmdMsgCallBack posts nothing.
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // Native code receives only a weak reference, and onCmdMsgCallBack stops with a log once
        // it has been cleared.
        native_setup(new WeakReference<FactoryAutoTest>(this));
    }

    public long getChannelContext(){return mNativeContext;}

    /**   public metohd  */
    /**
     * set listener.
     * @param listener:	listener
     */
    public void setListener(FactoryAutoTestListener listener){
        mFactoryAutoTestListener = listener;
    }
    /**
     * Each String is encoded with the platform default charset, and a null argument throws
     * NullPointerException before the native call.
     */
    public int setMetaData(String prodGnetid, String prodName, String prodPwd){return native_setMetaData(prodGnetid.getBytes(),prodName.getBytes(),prodPwd.getBytes());}
    /*设置测试项*/
    public int setItemType(int testItemType){return native_setItemType(testItemType);}
    /*开始测试*/
    public int start(){return native_start();}
    /**
     * release.
     */
    public void release(){
        // Clearing the handler after native release stops onCmdMsgCallBack from posting. Clearing
        // the listener makes handleMessage drop messages that were already queued.
        native_release();
        mEventHandler = null;
        mFactoryAutoTestListener = null;
    }

    /**  handle metohd  */
    private static class EventHandler extends Handler {
        private FactoryAutoTest	mFactoryAutoTest;

        public EventHandler(FactoryAutoTest factoryAutoTest, Looper looper) {
            super(looper);
            mFactoryAutoTest = factoryAutoTest;
        }

        @Override
        public void handleMessage(Message msg) {
            // These checks run when a message is delivered, not when it is posted. A message
            // queued before a listener is set, or before release, is therefore logged and dropped.
            if (mFactoryAutoTest.mNativeContext == 0) {
                LogMgr.printf_E(TAG, "mNativeContext is null,error");
                return;
            }

            if (mFactoryAutoTest.mFactoryAutoTestListener == null) {
                LogMgr.printf_E(TAG, "mGlnkCloudSearchListener is null,error");
                return;
            }

            if (msg.what == HANDLER_MSG) {
                String msgData = (String) msg.obj;
                try {
                    JSONObject obj = new JSONObject(msgData);
                    String name = obj.getString("name");
                    // For example,
                    // {"name":"onItemResultCallBack","euFACTORY_TEST_ITEM":7,"euFACTORY_TEST_RESULT":0,"pRspData":"x"}
                    // calls onItemResult(7, 0, "x"). If any required key is missing, getString or
                    // getInt throws, and the message is logged as bad JSON.
                    if (name.equals("onConnFLowCallBack")) {
                        int flow = obj.getInt("euFACTORY_TEST_FLOW");
                        mFactoryAutoTest.mFactoryAutoTestListener.onConnFlow(flow);
                        return;
                    } else if (name.equals("onItemStartCallBack")) {
                        int item = obj.getInt("euFACTORY_TEST_ITEM");
                        mFactoryAutoTest.mFactoryAutoTestListener.onItemStart(item);
                        return;
                    } else if (name.equals("onItemResultCallBack")) {
                        int item = obj.getInt("euFACTORY_TEST_ITEM");
                        int euFACTORY_TEST_RESULT = obj.getInt("euFACTORY_TEST_RESULT");
                        String pRspData =  obj.getString("pRspData");
                        mFactoryAutoTest.mFactoryAutoTestListener.onItemResult(item,euFACTORY_TEST_RESULT,pRspData);
                        return;
                    } else if (name.equals("onEndCallBack")) {

                        mFactoryAutoTest.mFactoryAutoTestListener.onEnds();
                        return;
                    } else {
                        LogMgr.printf_E(TAG, "unknow name = " + name);
                        return;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    LogMgr.printf_E(TAG, "err json = " + msgData);
                    return;
                }
            }

            LogMgr.printf_E(TAG, "unknow msg what = " + msg.what);
        }
    }

    /**  native metohd  */
    private static void onCmdMsgCallBack(Object obj_this, Object msg) {
        // obj_this must be the WeakReference given to native_setup. The msg object is posted
        // unchanged and cast to String in handleMessage.
        FactoryAutoTest mFactoryAutoTest = (FactoryAutoTest) (((WeakReference) obj_this).get());
        if (mFactoryAutoTest == null) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
            return;
        } else {
            EventHandler handler = mFactoryAutoTest.mEventHandler;
            if (handler != null) {
                Message m = handler.obtainMessage(HANDLER_MSG, 0, 0, msg);
                handler.sendMessage(m);
            }
        }
    }
    private native final void native_setup(Object factoryAutoTest_weak);
    private native final int native_setMetaData(byte[] prodGnetid,byte[] prodName,byte[] prodPwd);
    private native final int native_setItemType(int testItemType);
    private native final int native_start();
    private final native void native_release();
}
