/*
 * Sends one zlib-compressed command, JSON or XML, to a device over a glnk DataChannel and returns
 * the reply through an EasyResponse callback. sendCmd installs a listener and starts the channel,
 * and the command goes out only when onAuthorized reports level 1. A 15-second main-looper timeout
 * reports failure if a reply was expected and none came. A reply arriving in onIOCtrlByManu is
 * size-checked, decompressed and handed to parseIOCtrlByManu. That method returns JSON or XML text
 * to the caller and stores it in DevicePreferences, while parseXmlData posts the first body
 * element on EventBus. The channel is stopped after a reply, an error, a disconnect or a timeout,
 * and 2 seconds after sending when no reply is awaited.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.greenrobot.eventbus.EventBus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 功能：通过DataChannel发送自定义指令
 */
public class DataChannelEx {
    private static final String TAG = DataChannelEx.class.getSimpleName();
    /**
     * Replaced by initDataChannel and nulled by stopDataChannelSafely. The other stop calls leave
     * a stopped instance here, which a later sendCmd would reuse rather than rebuild.
     */
    public DataChannel dataChannel;
    private DeviceManager.Device device;
    /**
     * Holds the most recently decoded reply text and is reset to empty at the start of each parse.
     */
    private String dataXml;
    // 是否在等待响应
    private boolean mWaitRsp = false;
    // 超时处理
    Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * Overwritten by every sendCmd. The listener callbacks therefore cancel only the timeout of
     * the most recent request on this instance.
     */
    Runnable timeoutRunnable = null;
    /**
     * Builds and configures the channel immediately, but it is not started until sendCmd.
     */
    public DataChannelEx(DeviceManager.Device device) {
        this.device = device;
        initDataChannel();
    }

    /**
     * Stops any existing channel before replacing it. Forwarding is forced when isForward is above
     * 0, and the metadata combines uid, user and password with three fixed integers.
     */
    private void initDataChannel() {
        if(dataChannel!=null){
            dataChannel.stop();
            dataChannel=null;
        }
        dataChannel = new DataChannel();
        dataChannel.setForceFwd(device.isForward > 0);
        dataChannel.setMetaData(device.uid, device.duser, device.dpwd,
                0,
                3,
                2);
    }

    /**
     * Passes type 1 to the compressor, while sendXmlCmd passes 0. isMessage decides whether a
     * reply is awaited and whether the timeout may report.
     */
    public void sendJsonCmd(String command,boolean isMessage,
                            CwPanelDeviceHelper.EasyResponse respListener){
        sendCmd(1,command,isMessage, respListener);
    }
    public void sendXmlCmd(String command,boolean isMessage,
                           CwPanelDeviceHelper.EasyResponse respListener){
        sendCmd(0,command,isMessage, respListener);
    }
    /**
     * Sets no listener itself. The version reaches onFirmwareVersionRsp only if an earlier sendCmd
     * installed a listener on the current channel.
     */
    public void getFirmwareVersion() {
        if(dataChannel==null){
            initDataChannel();
        }
        dataChannel.getFirmwareVersion();
    }

    /**
     * Order matters: the waiting flag and timeout are prepared, then the listener is set, the
     * channel is started, and the 15 s timer is armed. The payload itself is sent later from
     * onAuthorized.
     */
    private void sendCmd(int type, String data,boolean isMessage,
                         CwPanelDeviceHelper.EasyResponse respListener) {
        if(dataChannel==null){
            initDataChannel();
        }
        // 设置标志位，等待响应
        mWaitRsp=isMessage;
        // 设置超时处理
        timeoutRunnable = new Runnable() {
            // Reports a timeout only while mWaitRsp is true and a listener exists. It stops the
            // channel but keeps the reference.
            @Override
            public void run() {
                // 超时处理：通知调用方请求超时
                if (mWaitRsp && respListener != null) {
                    respListener.onResp(false, "请求超时");
                    // 超时时停止通道
                    if (dataChannel != null) {
                        dataChannel.stop();
                        Log.d(TAG, "sendJsonCmd: 15秒超时，已停止dataChannel");
                    }
                }
            }
        };
        //设置dataChannel的监听事件
        dataChannel.setDataChannelListener(new DataChannelListener() {
            // The connection-state callbacks just defer to the base listener. Sending waits for
            // authorization.
            @Override
            public void onConnected(int state,String url,int numIOtherPrams) {
                super.onConnected(state, url, numIOtherPrams);
            }

            @Override
            public void onReConnecting() {
                super.onReConnecting();
            }

            @Override
            public void onConnecting() {
                super.onConnecting();
            }

            // Only level 1 triggers the send. Any other level sends nothing and leaves the timeout
            // armed.
            @Override
            public void onAuthorized(int recodeLevel) {
                //认证成功之后再发送指令
                if (recodeLevel == 1){

                    // data.getBytes uses the default charset. The type flag travels to the
                    // compressor alongside the bytes.
                    dataChannel.sendManuData(PrivateProtocolUtil.Define.jniZLib.zLibCompress(data.getBytes(),type));
                    // 不等待响应时，发送后延迟停止通道
                    if (!mWaitRsp) {
                        // 延迟一点确保发送完成
                        new Handler().postDelayed(() -> {
                            // When isMessage is false the channel stops 2000 ms after sending. The
                            // 15 s timeout then never reports, because mWaitRsp is false. new
                            // Handler() binds to the looper of the thread running onAuthorized.
                            if (dataChannel != null) {
                                dataChannel.stop(); // 主动停止
                            }
                        }, 2000);
                    }

                    // NVR设备且命令为"1"时，返回本地缓存的数据
                    if (device.isNVR && data.equals("1")) {
                        // For NVR command "1", a Base64 value cached under this per-uid key in the
                        // "MyPrefs" preferences is answered straight away. This callback does not
                        // depend on the device reply.
                        String key = "encrypted_data_" + device.uid;
                        SharedPreferences prefs = P2PApplication.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        String encryptedBase64 = prefs.getString(key, null);
                        if (encryptedBase64 != null) {
                            byte[] compressed = Base64.decode(encryptedBase64, Base64.DEFAULT);

                            // 2097152 is 2*1024*1024 bytes. A larger value returns silently, with
                            // no callback.
                            if (compressed.length > 2097152) {
                                return;
                            }
                            String prepoint_json = new String(compressed);
                            // The decoded bytes become a default-charset string. The caller may
                            // later also receive the device's own reply through onIOCtrlByManu.
                            respListener.onResp(true, prepoint_json);
                        }
                    }
                }
            }

            @Override
            public void onDisconnected(int error_code) {
                // Cancels the timeout, reports "connection failed" and stops the channel, leaving
                // the field set.
                super.onDisconnected(error_code);
                // 取消超时任务
                if (timeoutHandler != null && timeoutRunnable != null) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                }
                if (respListener != null) {
                    respListener.onResp(false, "连接失败");
                }
                if (dataChannel != null) {
                    dataChannel.stop();
                }

            }

            @Override
            protected void onIOCtrlByManu(byte[] buf) {
                // This empty-buffer check runs before the timeout is cancelled.
                if (buf == null || buf.length == 0) {
                    handleParseError("数据为空", respListener);
                    return;
                }
                // 取消超时任务
                if (timeoutHandler != null && timeoutRunnable != null) {
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                }
                // The limit is 1024*1024 = 1,048,576 compressed bytes. Anything larger is rejected
                // before decompression.
                if (buf.length >1024 * 1024) {
                    handleParseError("数据包过大", respListener);
                    stopDataChannelSafely();
                    return;
                }

                try {
                    // 解压数据
                    byte[] msgData = PrivateProtocolUtil.Define.jniZLib.zLibUncompress(buf);

                    // A null or zero-length decompression result is reported as an error, and the
                    // channel is stopped.
                    if (msgData == null || msgData.length <= 0) {
                        handleParseError("解压数据为空", respListener);
                        stopDataChannelSafely();
                        return;
                    }
                    // 解析数据
                    parseIOCtrlByManu(device,msgData, respListener);
                    // The channel is stopped and nulled after every parse, so the next sendCmd
                    // builds a fresh one.
                    stopDataChannelSafely();
                } catch (Throwable throwable) {
                    // Catching Throwable also covers Errors from decompression or parsing, so the
                    // caller always gets a failure callback here.
                    handleParseError("数据解析失败", respListener);
                    stopDataChannelSafely();
                }
            }

            @Override
            protected void onFirmwareVersionRsp(String firmwareVersion) {
                if (respListener!=null){
                    respListener.onResp(true,firmwareVersion);
                }
            }
        });
        dataChannel.start();
        // 发送请求后启动超时计时器
        if (timeoutHandler!=null&&timeoutRunnable!=null){
            // 15000 ms, counted from start() rather than from the actual send in onAuthorized.
            timeoutHandler.postDelayed(timeoutRunnable, 15000L);
        }
    }

    /**
     * Reports failure with the given message. It does nothing when there is no listener.
     */
    private void handleParseError(String errorMsg, CwPanelDeviceHelper.EasyResponse respListener) {
        if (respListener != null) {
            respListener.onResp(false, errorMsg);
        }
    }

    /**
     * Any exception from stop is logged and ignored. The field is then nulled so sendCmd or
     * getFirmwareVersion will create a new channel.
     */
    public void stopDataChannelSafely() {
        if (dataChannel != null) {
            try {
                dataChannel.stop();
            } catch (Exception e) {
                Log.e("LivePlayer","停止数据通道时发生异常", e);
            }
            dataChannel = null;
        }
    }
    // 解析 onIOCtrlByManu 中的XML或JSON数据
    private void parseIOCtrlByManu(DeviceManager.Device device,byte[] data, CwPanelDeviceHelper.EasyResponse respListener) {
        // The bytes are first decoded with the default charset. Replies marked Msg_code="1050" are
        // decoded again as GBK.
        dataXml="";
        if (data!=null){
            dataXml=new String(data);
            if (dataXml.contains("Msg_code=\"1050\"")) {
                dataXml=new String(data, Charset.forName("GBK"));
            }
        }
        if (TextUtils.isEmpty(dataXml)){
            Log.d(TAG,"parseIOCtrlByManu:dataXml is null " );
            respListener.onResp(false,"dataXml is null");
        }else{
            Log.d(TAG, "parseIOCtrlByManu: not null===="+dataXml );
            dataXml=dataXml.trim();
            if(!TextUtils.isEmpty(dataXml)){
                // Text starting with "{" or "<?xml" is returned as a success. Other non-empty text
                // gets no callback but is still stored below.
                if (dataXml.startsWith("{")){
                    if (respListener!=null){
                        respListener.onResp(true,dataXml);
                    }
                }else if (dataXml.startsWith("<?xml")) {
                    // 解析XML数据并通过EventBus分发
                    parseXmlData(dataXml);
                    if (respListener!=null){
                        respListener.onResp(true,dataXml);
                    }
                }
                // Every non-empty trimmed reply is stored under the device uid and "lt_prepoint",
                // whatever its format.
                DevicePreferences.saveString(P2PApplication.getInstance(),
                        device.uid, "lt_prepoint",dataXml);
            }else{
                if (respListener!=null){
                    respListener.onResp(false,"解析出错");
                }

            }

        }
    }

    /**
     * Posts at most one LanSettingExchangeResult with event code 12289 per call. Every exception
     * is caught and logged, so a failure posts nothing and is not reported to any caller.
     */
    public void parseXmlData(String xmlString) {
        try {
            // Msg_code为1050的消息使用GB2312编码，需要按GBK处理
            boolean isGB2312 = xmlString.contains("Msg_code=\"1050\"");
            byte[] processedBytes;
            
            // The text is re-encoded as GBK bytes, so the declared encoding is rewritten from
            // GB2312 to GBK to match what the parser reads.
            if (isGB2312) {
                // 处理GB2312编码
                processedBytes = xmlString.replaceAll("(?i)encoding\\s*=\\s*[\"']GB2312[\"']", "encoding=\"GBK\"")
                        .getBytes("GBK");
            } else {
                processedBytes = xmlString.getBytes();
            }
            // 创建输入流
            ByteArrayInputStream inputStream = new ByteArrayInputStream(processedBytes);

            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(inputStream);
            // 获取消息头
            Node Node_MESSAGE_HEADER = doc.getElementsByTagName("MESSAGE_HEADER").item(0);
            if (Node_MESSAGE_HEADER == null) {
                Log.i(TAG, "not find msg header in xml!!");
            }
            Element msgHeadEle = (Element) Node_MESSAGE_HEADER;

            // 获取消息头的属性
            String msgType = msgHeadEle.getAttribute("Msg_type");
            String msgCode = msgHeadEle.getAttribute("Msg_code");
            String msgFlag = msgHeadEle.getAttribute("Msg_flag");

            // A non-numeric Msg_code or Msg_flag in the element branch throws here, and nothing is
            // posted.
            try {
                NodeList bodyNodes = doc.getElementsByTagName("MESSAGE_BODY");
                if (bodyNodes.getLength() > 0) {
                    Element bodyEl = (Element) bodyNodes.item(0);
                    // 获取消息体的所有子节点
                    NodeList childNodes = bodyEl.getChildNodes();

                    // 遍历子节点，取第一个元素节点
                    int childNodeLen = childNodes.getLength();
                    // Only the first element child of the first MESSAGE_BODY is serialized and
                    // posted. The method returns right after, skipping text nodes and any later
                    // elements.
                    for (int i = 0; i < childNodeLen; i++) {
                        Node cNode = childNodes.item(i);
                        if (cNode.getNodeType() == Node.ELEMENT_NODE) {
                            Element cEl = (Element) cNode;

                            // 使用 Transformer 将元素的内容转换为字符串
                            StringWriter writer = new StringWriter();
                            TransformerFactory transformerFactory = TransformerFactory.newInstance();
                            Transformer transformer = transformerFactory.newTransformer();
                            
                            // 设置编码
                            if (isGB2312) {
                                // Keeps the serialized fragment in the same GBK encoding the input
                                // used.
                                transformer.setOutputProperty(OutputKeys.ENCODING, "GBK");
                            }
                            
                            // 设置输出属性
                            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

                            // 将整个元素转换为字符串
                            transformer.transform(new DOMSource(cEl), new StreamResult(new PrintWriter(writer)));
                            EventMsg.LanSettingExchangeResult lanSettingExchangeResult=new EventMsg.LanSettingExchangeResult();
                            lanSettingExchangeResult.lUser=0;
                            // Keeps the low 24 bits. For example "1050" stays 1050, while 16778266
                            // (0x0100041A) masks to 1050.
                            int iCmdCode = Integer.parseInt(msgCode)&0xffffff;
                            lanSettingExchangeResult.cmd=iCmdCode;
                            lanSettingExchangeResult.flag=Integer.parseInt(msgFlag);
                            lanSettingExchangeResult.response= writer.toString();
                            EventBus.getDefault().post(EventMsg.NewMsg(12289, lanSettingExchangeResult));
                            return;
                        }

                    }
                    // Reached when the body has no element child. It posts the header's command
                    // with an empty response.
                    EventMsg.LanSettingExchangeResult lanSettingExchangeResult=getEventMsgResult(msgCode);
                    // A reply without a body still carries the device's result in its header.
                    try {
                        // Unlike the element branch, a non-numeric flag is tolerated here, and the
                        // flag keeps its default value.
                        lanSettingExchangeResult.flag=Integer.parseInt(msgFlag);
                    } catch (NumberFormatException e) {
                    }
                    EventBus.getDefault().post(EventMsg.NewMsg(12289, lanSettingExchangeResult));

                } else {
                    // Without a MESSAGE_BODY nothing is posted.
                    Log.d(TAG,"解析后的数据------msg body not found!");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG,"解析后的数据---1---"+e.getLocalizedMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG,"解析后的数据---2---"+e.getLocalizedMessage());
        }
    }
    /**
     * Builds the body-less result: user 0, cmd masked to 24 bits, empty response, with the flag
     * left for the caller to set.
     */
    private EventMsg.LanSettingExchangeResult getEventMsgResult(String msgCode) {
        EventMsg.LanSettingExchangeResult lanSettingExchangeResult=new EventMsg.LanSettingExchangeResult();
        lanSettingExchangeResult.lUser=0;
        int iCmdCode = Integer.parseInt(msgCode)&0xffffff;
        lanSettingExchangeResult.cmd=iCmdCode;
        lanSettingExchangeResult.response= "";
        return lanSettingExchangeResult;
    }

}
