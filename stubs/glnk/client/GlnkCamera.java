// Stand-in for the camera at the far end of a glnk P2P link: it logs in anyone who names it,
// sends no video, and answers the private XML/JSON commands from the configuration it keeps:
// a get returns what the last set stored, a set stores it.
package glnk.client;

import android.util.Base64;

import com.fenveto.zlib.JniZLib;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import iotcloud.IotCloud;

public class GlnkCamera {
    /** Capability reply code; its body is the SystemControlString element. */
    public static final int CMD_DEV_CAPS = 1020;
    /** Record search (SYSTEM_CONTROL_MESSAGE); SearchMode 10 lists the days that hold recordings, SearchMode 1 a day's minutes. */
    public static final int CMD_RECORD_SEARCH = 1021;
    /** Set code -> the get code that reads the same configuration back. */
    private static final int[][] SET_GET_PAIRS = {
            {320, 300}, {237, 215}, {828, 807}, {829, 808}, {838, 816},
            {326, 306}, {620, 600}, {720, 700}, {822, 802}, {1103, 1106}};
    private static final Map<String, GlnkCamera> CAMERAS = new HashMap<>();
    /** Factory configuration a get returns before anything was set. */
    private static final Map<Integer, String> DEFAULTS = new HashMap<>();
    static {
        DEFAULTS.put(501, "<VideoConfig><Capture HFlip=\"0\" VFlip=\"0\" IrcutMode=\"0\" ForctAntiflicker=\"0\" IrcutKeepColor=\"0\""
                + " IrcutSensitivity=\"50\" IrcutOpenLedDelay=\"10\" IrcutNightStartTime=\"18:00:00\" IrcutNightEndTime=\"06:00:00\" led_mode=\"0\""
                + " ispadvmode=\"0\" led_brightness_value=\"50\" light_off_sensitivity=\"50\" aov_mode=\"2\" aov_fps=\"5\" show_voltage=\"0\" VideoEncodeMode=\"0\"/><Encode>"
                + "<EncodeConfig Stream=\"1\" EncodeFormat=\"H264\" Resolution=\"1920x1080\" FrameRate=\"25\" BitRate=\"2048\" BitRateControl=\"0\" BitRateQuality=\"2\" qp_enable=\"0\" qp_max=\"51\" qp_min=\"10\"/>"
                + "<EncodeConfig Stream=\"2\" EncodeFormat=\"H264\" Resolution=\"640x360\" FrameRate=\"15\" BitRate=\"512\" BitRateControl=\"0\" BitRateQuality=\"2\" qp_enable=\"0\" qp_max=\"51\" qp_min=\"10\"/>"
                + "</Encode></VideoConfig>");
        DEFAULTS.put(1031, "<RESPONSE_PARAM><VideoCap stream_type=\"0\" codec=\"H264\" resolution=\"1920x1080\" max_bit_rate=\"4096\" min_bit_rate=\"256\" bit_rate=\"2048\" max_frame_rate=\"25\" min_frame_rate=\"1\"/>"
                + "<VideoCap stream_type=\"1\" codec=\"H264\" resolution=\"640x360\" max_bit_rate=\"1024\" min_bit_rate=\"64\" bit_rate=\"512\" max_frame_rate=\"25\" min_frame_rate=\"1\"/></RESPONSE_PARAM>");
        DEFAULTS.put(700, "<RecordConfig><Common LocalEnable=\"0\" RemoteEnable=\"0\" RecordFileSize=\"10\"/>"
                + "<MotionDetectRecord LocalStore=\"0\" RemoteStore=\"0\" Stream=\"1\" RecordTime=\"60\"/>"
                + "<ScheduleRecord LocalStore=\"0\" RemoteStore=\"0\" Stream=\"1\" RecordTime=\"60\"/></RecordConfig>");
        DEFAULTS.put(807, "<VideoGate arming_flag=\"0\" timeSpanCfg=\"0,0,0,0,0,0,0\"><Line direction=\"0\" enable=\"0\" enableDay=\"1\""
                + " enableNight=\"1\" fromx=\"20\" fromy=\"50\" sensitivity=\"50\" tox=\"80\" toy=\"50\" type=\"16\"/><AlarmAction alarm_led=\"0\""
                + " alarm_push=\"0\" track_human=\"0\"><AudioPlayAction enable=\"0\" enableNight=\"0\" enable_flag=\"0\" fileName=\"/opt/ch/attention.mp3\" intervel=\"5\" times=\"1\"/></AlarmAction></VideoGate>");
        DEFAULTS.put(816, "<FlameAndFlumesAlarm Sensitivity=\"5\" Sensitivity_smog=\"5\" arming_flag=\"1\" alarm_push=\"1\" alarm_led_enable=\"0\">"
                + "<AudioPlayAction Enable=\"0\" EnableNight=\"0\" enable_flag=\"0\" FileName=\"/opt/ch/attention.mp3\" Times=\"1\" Intervel=\"5\"/></FlameAndFlumesAlarm>");
        DEFAULTS.put(808, "<PersonDetectAlarm Enable=\"1\" EnableDay=\"1\" EnableNight=\"1\" Sensitivity=\"5\" Type=\"16\" arming_flag=\"0\""
                + " alarm_push=\"1\" alarm_led_enable=\"0\" nonMotionFilter=\"0\" track_human_enable=\"0\" change_time_track_enable=\"0\">"
                + "<AudioPlayAction Enable=\"0\" EnableNight=\"0\" enable_flag=\"0\" FileName=\"/opt/ch/attention.mp3\" Times=\"1\" Intervel=\"5\"/>"
                + "<SensitivityCfg t=\"0\" v=\"5\"/><SensitivityCfg t=\"1\" v=\"5\"/><SensitivityCfg t=\"2\" v=\"5\"/><SensitivityCfg t=\"3\" v=\"5\"/><SensitivityCfg t=\"4\" v=\"5\"/>"
                + "<SensitivityCfg t=\"5\" v=\"5\"/><SensitivityCfg t=\"6\" v=\"5\"/><SensitivityCfg t=\"7\" v=\"5\"/><SensitivityCfg t=\"8\" v=\"5\"/></PersonDetectAlarm>");
        DEFAULTS.put(1014, "<StorageInfo><DeviceInfo DevName=\"sd1\" Status=\"1\" Mounted=\"1\" Total=\"30000\" Free=\"20000\" Used=\"10000\"/></StorageInfo>");
        DEFAULTS.put(306, "<WIFIConfig Enable=\"1\" Version=\"2.0\" DHCP=\"1\" IPAddress=\"192.168.1.20\" Netmask=\"255.255.255.0\" Gateway=\"192.168.1.1\""
                + " OperationMode=\"0\" MacAddress=\"00:11:22:33:44:55\" ChannelNumber=\"6\" Region=\"1\" ESSID=\"Home\" BitRate=\"0\" MacMode=\"0\">"
                + "<WirelessEncrypt Enable=\"1\" EncryptType=\"3\">"
                + "<WEPEncrypt AuthMode=\"0\" EncryptType=\"0\" KeyMode=\"0\" KeyValue=\"\"/><WPAEncrypt EncryptType=\"1\" AuthMode=\"2\" KeyValue=\"\"/>"
                + "</WirelessEncrypt><PingWatchConfig Enable=\"0\" PingAddress=\"\" Interval=\"30\" MaxFail=\"3\"/></WIFIConfig>");
        DEFAULTS.put(600, "<MediaStreamConfig rtmp_enable=\"0\" rtmp_type=\"0\" rtmp_streamno=\"0\" rtmp_server=\"\" rtmp_port=\"1935\" rtmp_appname=\"\" rtmp_streamid=\"\"/>");
        DEFAULTS.put(1106, "<RESPONSE_PARAM level_direction=\"0\" vert_direction=\"0\" auto_home=\"0\" auto_calibration=\"0\" low_power_control=\"0\"/>");
        DEFAULTS.put(1037, "<MobileNetStatus Manufacturer=\"Quectel\" Model=\"EC200\" ICCID=\"89860311000000000001\" IMEI=\"860000000000001\" IMSI=\"460000000000001\""
                + " Operator=\"CMCC\" IccidList=\"89860311000000000001,89860000000000000002\" ImsiList=\"460110000000001,460000000000002\" Manual=\"0\" CurOperator=\"0\" UnShowOperator=\"0\""
                + " nSvrStatus=\"2\" nSimStatus=\"1\" nDialStatus=\"1\" nSignalLevel=\"4\"/>");
        DEFAULTS.put(1012, "<RESPONSE_PARAM FileSystemVersion=\"IPC V1.0.0 build 20240101\"/>");
        // The camera's own update check (1098): it runs the latest firmware it knows of.
        DEFAULTS.put(1098, "<RESPONSE_PARAM Result=\"-1\" LatestVersion=\"\" ReleaseNotes=\"\"/>");
    }

    private final String mGid;
    private final Map<Integer, String> mXmlBodies = new HashMap<>();
    private final JSONObject mProperties = new JSONObject();
    private final JniZLib mZLib = new JniZLib();
    private String mFirmwareVersion =
            "{\"AppCom\":\"V1.0.0\",\"SolCom\":\"V1.0.0\",\"ReleaseTime\":\"20240101\",\"HDVersion\":\"V1.0\"}";
    private volatile String mCapabilities = "ptz_control,ptz_all_ctrl,VideoPD,alarm_arming";
    private int mLastPtzCmd;
    private int mLastPtzParam;
    private final java.util.Set<Integer> mPresets = new java.util.HashSet<>();
    private boolean mStreaming;
    /** SD-card recordings: {channel, start ms, end ms, alarm type (0 = continuous)}. */
    private final List<long[]> mRecordings = new ArrayList<>();
    /** Cloud recordings: {start ms, end ms, alarm type}. */
    private final List<long[]> mCloudRecordings = new ArrayList<>();
    /** Alarm voices (MediaType OEMMP3): path -> {length, UnicodeDesc}; the built-in ones under /opt/ch/. */
    private final Map<String, String[]> mVoices = new java.util.LinkedHashMap<>();
    {
        mVoices.put("/opt/ch/attention.mp3", new String[]{"8192", unicodeDesc("Attention")});
        mVoices.put("/opt/ch/warning.mp3", new String[]{"8192", unicodeDesc("Warning")});
    }
    /** The access points the camera's scan (1050) finds around it: SSID -> signal level (dBm). */
    private final Map<String, Integer> mNetworks = new java.util.LinkedHashMap<>();
    {
        mNetworks.put("Home", -50);
        mNetworks.put("Office", -70);
    }
    /** The voice being uploaded (1022 start, then data frames 99999 and the end frame 99998): path, desc, data. */
    private String[] mUpload;
    private java.io.ByteArrayOutputStream mUploadData;

    private GlnkCamera(String gid) {
        mGid = gid;
    }

    /** The camera with this id, made on first use. */
    public static synchronized GlnkCamera of(String gid) {
        GlnkCamera camera = CAMERAS.get(gid);
        if (camera == null) {
            camera = new GlnkCamera(gid);
            CAMERAS.put(gid, camera);
        }
        return camera;
    }

    public String getGid() {
        return mGid;
    }

    public synchronized String getFirmwareVersion() {
        return mFirmwareVersion;
    }

    public synchronized void setFirmwareVersion(String version) {
        mFirmwareVersion = version;
    }

    /** The camera's own capability list (a camera outside the Aliyun cloud, e.g. on the LT platform). */
    public synchronized void setCapabilities(String capabilities) {
        mCapabilities = capabilities;
    }

    /** The access points the camera sees (SSID -> signal level, dBm), in place of those it saw. */
    public synchronized void setNetworks(Map<String, Integer> networks) {
        mNetworks.clear();
        mNetworks.putAll(networks);
    }

    public synchronized void setStreaming(boolean streaming) {
        mStreaming = streaming;
    }

    public synchronized boolean isStreaming() {
        return mStreaming;
    }

    /** Stores a recording on the camera's card, as the camera does when it records. */
    public synchronized void addRecording(int channel, long startMs, long endMs, int alarmType) {
        mRecordings.add(new long[]{channel, startMs, endMs, alarmType});
    }

    /** One page holding every day with a recording: RecDate DateStr (yyyyMMdd), UtcTime (00:00). */
    private String recordDays() {
        java.util.TreeMap<String, Long> days = new java.util.TreeMap<>();
        for (long[] r : mRecordings) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTimeInMillis(r[1]);
            c.set(java.util.Calendar.HOUR_OF_DAY, 0);
            c.set(java.util.Calendar.MINUTE, 0);
            c.set(java.util.Calendar.SECOND, 0);
            c.set(java.util.Calendar.MILLISECOND, 0);
            days.put(String.format("%1$tY%1$tm%1$td", c), c.getTimeInMillis() / 1000);
        }
        StringBuilder sb = new StringBuilder("<RESPONSE_PARAM SearchMode=\"10\" Page=\"0\" PageTotal=\"1\">");
        for (Map.Entry<String, Long> day : days.entrySet()) {
            sb.append("<RecDate DateStr=\"").append(day.getKey()).append("\" UtcTime=\"").append(day.getValue()).append("\"/>");
        }
        return sb.append("</RESPONSE_PARAM>").toString();
    }

    /**
     * The day from StartTime (yyyyMMdd HH:mm:ss) minute by minute (RECORD_DISTRIBUTE Distribute, 1440 letters): 'C' holds
     * no recording, 'A' a continuous one, another letter the recording's alarm type.
     */
    private String recordMinutes(int channel, String startTime) throws java.text.ParseException {
        long day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).parse(startTime.substring(0, 8)).getTime();
        char[] minutes = new char[1440];
        Arrays.fill(minutes, 'C');
        for (long[] r : recordings(channel, day, day + 1440 * 60_000L - 1)) {
            for (long m = Math.max(0, (r[1] - day) / 60_000); m <= Math.min(1439, (r[2] - 1 - day) / 60_000); m++) {
                minutes[(int) m] = "ADFEGHIJKLMNOPQRS".charAt((int) Math.min(r[3], 16));
            }
        }
        return "<RESPONSE_PARAM SearchMode=\"1\" SearchHandle=\"-1\"><RECORD_DISTRIBUTE Distribute=\"" + new String(minutes) + "\"/></RESPONSE_PARAM>";
    }

    /** The recordings of a channel that overlap [fromMs, toMs], in start order. */
    public synchronized List<long[]> recordings(int channel, long fromMs, long toMs) {
        List<long[]> found = new ArrayList<>();
        for (long[] r : mRecordings) {
            if (r[0] == channel && r[2] >= fromMs && r[1] <= toMs) {
                found.add(r);
            }
        }
        found.sort((a, b) -> Long.compare(a[1], b[1]));
        return found;
    }

    /** QueryRecordList: {"RecordList":[{BeginTime, EndTime (epoch s), Type}]}, the card's recordings in [BeginTime, EndTime], at most QuerySize. */
    private String recordList(JSONObject args) throws JSONException {
        long begin = args == null ? 0 : args.optLong("BeginTime"), end = args == null ? 0 : args.optLong("EndTime");
        org.json.JSONArray list = new org.json.JSONArray();
        for (long[] r : recordings(0, begin * 1000, end * 1000 + 999)) {
            if (list.length() < (args == null ? 512 : args.optInt("QuerySize", 512))) {
                list.put(new JSONObject().put("BeginTime", r[1] / 1000).put("EndTime", r[2] / 1000).put("Type", r[3]));
            }
        }
        return new JSONObject().put("RecordList", list).toString();
    }

    /** Stores a recording the camera uploaded to the glnk cloud ({start ms, end ms, alarm type, 0 = continuous}). */
    public synchronized void addCloudRecording(long startMs, long endMs, int alarmType) {
        mCloudRecordings.add(new long[]{startMs, endMs, alarmType});
    }

    /**
     * The messages the glnk cloud sends for a search of this camera's cloud records on day (yyyyMMdd):
     * type 7 lists the days that hold records (onCloudPeriodTime carries year, month, day), type 2 the
     * alarm records of that day (onCloudPushInfo), any other (the cloud player's search) the periods
     * of that day's records (onCloudPeriodTime, hour:minute:second); onSearchEnds closes each.
     */
    public synchronized List<String> cloudSearch(int type, String day) {
        List<String> messages = new ArrayList<>();
        java.util.TreeSet<String> days = new java.util.TreeSet<>();
        java.text.SimpleDateFormat dayFormat = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US);
        try {
            for (long[] r : mCloudRecordings) {
                String recordDay = dayFormat.format(new java.util.Date(r[0]));
                days.add(recordDay);
                if (type == 2 && r[2] != 0 && recordDay.equals(day)) {
                    messages.add(new JSONObject().put("name", "onCloudPushInfo").put("utcTime", r[0]).put("nAlarmType", r[2])
                            .put("nChannelNo", 0).put("nVirChannelNo", (r[1] - r[0]) / 1000).put("pAlarmPicName", "").toString());
                } else if (type != 2 && type != 7 && recordDay.equals(day)) {
                    java.util.Calendar b = java.util.Calendar.getInstance(), e = java.util.Calendar.getInstance();
                    b.setTimeInMillis(r[0]);
                    e.setTimeInMillis(r[1]);
                    messages.add(new JSONObject().put("name", "onCloudPeriodTime").put("nBegHour", b.get(java.util.Calendar.HOUR_OF_DAY))
                            .put("nBegMin", b.get(java.util.Calendar.MINUTE)).put("nBegSec", b.get(java.util.Calendar.SECOND))
                            .put("nEndHour", e.get(java.util.Calendar.HOUR_OF_DAY)).put("nEndMin", e.get(java.util.Calendar.MINUTE))
                            .put("nEndSec", e.get(java.util.Calendar.SECOND)).toString());
                }
            }
            if (type == 7) {
                messages.add(new JSONObject().put("name", "onCloudPeriodCount").put("nCount", days.size()).toString());
                for (String d : days) {
                    messages.add(new JSONObject().put("name", "onCloudPeriodTime").put("nBegHour", Integer.parseInt(d.substring(0, 4)))
                            .put("nBegMin", Integer.parseInt(d.substring(4, 6))).put("nBegSec", Integer.parseInt(d.substring(6)))
                            .put("nEndHour", 0).put("nEndMin", 0).put("nEndSec", 0).toString());
                }
            }
            messages.add(new JSONObject().put("name", "onSearchEnds").put("result", 0).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return messages;
    }

    public synchronized void ptz(int cmd, int param) {
        mLastPtzCmd = cmd;
        mLastPtzParam = param;
    }

    /** The last PTZ action the head took: {action, step}. */
    public synchronized int[] lastPtz() {
        return new int[]{mLastPtzCmd, mLastPtzParam};
    }

    public synchronized boolean hasPreset(int preset) {
        return mPresets.contains(preset);
    }

    /** Thing-model PTZ action: 101 saves a preset, 102 turns to a saved one, 107 deletes one; others move the head. */
    synchronized boolean ptzAction(int action, int step) {
        if ((action == 102 && !mPresets.contains(step)) || (action == 107 && !mPresets.remove(step))) {
            return false;
        }
        if (action == 101) {
            mPresets.add(step);
        }
        ptz(action, step);
        return true;
    }

    /**
     * Cloud handler of "/thing/service/invoke" for thing-model devices: MSG_EXCHANGE carries the
     * private XML (GBK) as base64 chunks msg0..msg3 of at most 1500 bytes, and the reply comes back
     * the same way; any other service is accepted.
     */
    public static IotCloud.Reply answerService(Map<String, Object> params) {
        String iotId = String.valueOf(params.get("iotId"));
        try {
            // read leniently, as the cloud does (callers may leave a trailing comma)
            JSONObject request = new JSONObject(com.alibaba.fastjson.JSON.parseObject(String.valueOf(params.get("request"))).toJSONString());
            if ("QueryRecordList".equals(request.optString("identifier"))) {
                return new IotCloud.Reply(IotCloud.OK, of(iotId).recordList(request.optJSONObject("args")), "success");
            }
            JSONObject ptz = request.optJSONObject("args");
            if (!"MSG_EXCHANGE".equals(request.optString("identifier"))) {
                of(iotId).keepService(request.optString("identifier"), ptz);
            }
            if ("PTZActionControl".equals(request.optString("identifier")) && ptz != null) {
                return of(iotId).ptzAction(ptz.optInt("ActionType"), ptz.optInt("Step"))
                        ? new IotCloud.Reply(IotCloud.OK, "{}", "success")
                        : new IotCloud.Reply(IotCloud.ERR_NOT_FOUND, null, "no such preset");
            }
            if (!"MSG_EXCHANGE".equals(request.optString("identifier"))) {
                return new IotCloud.Reply(IotCloud.OK, "{}", "success");
            }
            Charset gbk = Charset.forName("GBK");
            JSONObject args = request.optJSONObject("args");
            StringBuilder xml = new StringBuilder();
            for (int i = 0; i < 4 && args != null; i++) {
                xml.append(new String(Base64.decode(args.optString("msg" + i), Base64.DEFAULT), gbk));
            }
            String reply = of(iotId).answerXml(xml.toString().trim());
            if (reply == null) {
                return new IotCloud.Reply(IotCloud.ERR_PARAM, null, "bad message");
            }
            byte[] bytes = reply.getBytes(gbk);
            JSONObject data = new JSONObject();
            for (int i = 0; i < 4; i++) {
                int from = Math.min(bytes.length, i * 1500);
                int to = i == 3 ? bytes.length : Math.min(bytes.length, from + 1500);
                data.put("msg" + i, Base64.encodeToString(Arrays.copyOfRange(bytes, from, to), Base64.NO_WRAP));
            }
            return new IotCloud.Reply(IotCloud.OK, data.toString(), "success");
        } catch (JSONException | com.alibaba.fastjson.JSONException e) {
            return new IotCloud.Reply(IotCloud.ERR_PARAM, null, "bad request");
        }
    }

    /** Answers one packed (JniZLib) message; null when it can't be read. */
    public byte[] answerManu(byte[] packed) {
        int type = JniZLib.typeOf(packed);
        byte[] plain = mZLib.zLibUncompress(packed);
        if (plain == null) {
            return null;
        }
        String request = new String(plain, StandardCharsets.UTF_8).trim();
        String reply = request.startsWith("{") ? answerJson(request) : answerXml(request);
        return reply == null ? null : mZLib.zLibCompress(reply.getBytes(StandardCharsets.UTF_8), type);
    }

    /** {"getProperty": ""} reads all properties, {"getProperty": "Name"} one; {"setProperty": {..}} stores. */
    public synchronized String answerJson(String request) {
        try {
            JSONObject req = new JSONObject(request);
            JSONObject reply = new JSONObject();
            if (req.has("setProperty")) {
                // The write is echoed back as it was stored.
                JSONObject set = req.getJSONObject("setProperty");
                for (Iterator<String> it = set.keys(); it.hasNext(); ) {
                    String key = it.next();
                    mProperties.put(key, set.get(key));
                }
                reply.put("channel", req.optInt("channel"));
                reply.put("setProperty", set);
            } else if (req.has("getProperty")) {
                String name = req.optString("getProperty");
                if (name.isEmpty()) {
                    reply = new JSONObject(mProperties.toString());
                } else if (mProperties.has(name)) {
                    reply.put(name, mProperties.get(name));
                }
            } else if (req.has("services")) {
                JSONObject services = req.getJSONObject("services");
                for (Iterator<String> it = services.keys(); it.hasNext(); ) {
                    String key = it.next();
                    reply.put(key, services.get(key));
                }
                mProperties.put("LastService", services);
            } else {
                return null;
            }
            return reply.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Reply carries the request's header; a get returns the stored body, a set stores its body. */
    public synchronized String answerXml(String request) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(request)));
            Element header = (Element) doc.getElementsByTagName("MESSAGE_HEADER").item(0);
            if (header == null) {
                return null;
            }
            String msgType = header.getAttribute("Msg_type");
            int code = Integer.parseInt(header.getAttribute("Msg_code").trim()) & 0xffffff;
            String channel = header.getAttribute("Msg_channel");
            Element body = firstBodyElement(doc);
            String replyBody = "";
            if (body != null && code == CMD_RECORD_SEARCH && "10".equals(body.getAttribute("SearchMode"))) {
                replyBody = recordDays();
            } else if (body != null && code == CMD_RECORD_SEARCH && "1".equals(body.getAttribute("SearchMode"))) {
                replyBody = recordMinutes(channel.isEmpty() ? 0 : Integer.parseInt(channel.trim()), body.getAttribute("StartTime"));
            } else if (body != null && code == CMD_RECORD_SEARCH && "OEMMP3".equals(body.getAttribute("MediaType"))) {
                replyBody = voiceList();
            } else if (code == 1050) {
                replyBody = scan();
            } else if (body != null && (code == 1022 || code == 99999 || code == 99998)) {
                upload(code, body);
            } else if (body != null && (code == 523 || code == 524)) {
                // The capture (524) or encode (523) part replaces its element of the video config (501).
                String tag = body.getTagName();
                String config = mXmlBodies.containsKey(501) ? mXmlBodies.get(501) : DEFAULTS.get(501);
                mXmlBodies.put(501, config.replaceFirst("<" + tag + "\\b[^>]*?/>|<" + tag + "\\b[\\s\\S]*?</" + tag + ">",
                        java.util.regex.Matcher.quoteReplacement(toXml(body))));
            } else if (body != null && (code == 339 || code == 1017)) {
                // A 4G setting (339) shows in the mobile status (1037); a format (1017) empties the card (1014).
                int target = code == 339 ? 1037 : 1014;
                String config = mXmlBodies.containsKey(target) ? mXmlBodies.get(target) : DEFAULTS.get(target);
                NamedNodeMap attrs = code == 339 ? body.getAttributes() : null;
                for (int i = 0; attrs != null && i < attrs.getLength(); i++) {
                    config = config.replaceFirst("\\b" + attrs.item(i).getNodeName() + "=\"[^\"]*\"",
                            java.util.regex.Matcher.quoteReplacement(attrs.item(i).getNodeName() + "=\"" + attrs.item(i).getNodeValue() + "\""));
                }
                mXmlBodies.put(target, code == 339 ? config : config.replaceFirst("\\bUsed=\"[^\"]*\"", "Used=\"0\""));
            } else if (code == 1002) {
                // A factory restore: the camera reports it to the cloud.
                IotCloud.get().factoryRestored(mGid);
            } else if (body != null && code == 829) {
                // A person-detect set merges its per-type sensitivities into the camera's whole list (808).
                mXmlBodies.put(808, toXml(withSensitivities(body)));
            } else if (body != null) {
                mXmlBodies.put(getCodeFor(code), toXml(body));
            } else if (code == CMD_DEV_CAPS) {
                replyBody = "<SystemControlString SystemConfigString=\"" + capabilities() + "\"/>";
            } else if (code == 1098 && IotCloud.get().device(mGid) != null && IotCloud.get().device(mGid).newFirmware != null) {
                // the firmware the cloud publishes for this camera is the one its update check finds
                replyBody = "<RESPONSE_PARAM Result=\"2\" LatestVersion=\"" + IotCloud.get().device(mGid).newFirmware + "\" ReleaseNotes=\"\"/>";
            } else if (mXmlBodies.containsKey(code)) {
                replyBody = mXmlBodies.get(code);
            } else if (DEFAULTS.containsKey(code)) {
                replyBody = DEFAULTS.get(code);
            }
            return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><XML_TOPSEE>\n"
                    + "<MESSAGE_HEADER Msg_type=\"" + msgType + "\" Msg_code=\"" + code + "\" Msg_flag=\"0\""
                    + (channel.isEmpty() ? "" : " Msg_channel=\"" + channel + "\"") + "/>\n"
                    + (replyBody.isEmpty() ? "<MESSAGE_BODY/>" : "<MESSAGE_BODY>" + replyBody + "</MESSAGE_BODY>")
                    + "\n</XML_TOPSEE>";
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The scan's reply (1050), its networks with their signal as quality (0-100); once it is done the camera
     * also raises the thing-model event WifiList with them through the cloud.
     */
    private String scan() throws JSONException {
        StringBuilder sb = new StringBuilder("<RESPONSE_PARAM ApCount=\"" + mNetworks.size() + "\">");
        org.json.JSONArray list = new org.json.JSONArray();
        for (Map.Entry<String, Integer> n : mNetworks.entrySet()) {
            int quality = Math.min(100, 2 * (n.getValue() + 100));
            sb.append("<WifiAp Ssid=\"").append(n.getKey()).append("\" AuthMode=\"WPA2PSK\" Quality=\"").append(quality)
                    .append("\" SignalLevel=\"").append(n.getValue()).append("\"/>");
            list.put(new JSONObject().put("WifiSsid", n.getKey()).put("WifiSignal", quality));
        }
        String event = new JSONObject().put("Channel", 0).put("WifiList", list).toString();
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> IotCloud.get().raiseEvent(mGid, "WifiList", event));
        return sb.append("</RESPONSE_PARAM>").toString();
    }

    /** A description as the protocol carries it (UnicodeDesc): each UTF-16 unit as four hex digits, low byte first. */
    private static String unicodeDesc(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(String.format("%02x%02x", c & 0xff, c >> 8));
        }
        return sb.toString();
    }

    private String voiceList() {
        StringBuilder sb = new StringBuilder("<RESPONSE_PARAM SearchMode=\"0\" FileCount=\"" + mVoices.size() + "\">");
        for (Map.Entry<String, String[]> v : mVoices.entrySet()) {
            sb.append("<RECORD_FILE FilePath=\"").append(v.getKey()).append("\" FileLength=\"").append(v.getValue()[0])
                    .append("\" FileDuration=\"0\"").append(v.getValue()[1] == null ? "" : " UnicodeDesc=\"" + v.getValue()[1] + "\"").append("/>");
        }
        return sb.append("</RESPONSE_PARAM>").toString();
    }

    /** An uploaded voice lands in /tmp/oem/mp3/ under the start request's file name. */
    private void upload(int code, Element body) {
        if (code == 1022) {
            mUpload = new String[]{"/tmp/oem/mp3/" + body.getAttribute("FileName"), body.getAttribute("UnicodeDesc")};
            mUploadData = new java.io.ByteArrayOutputStream();
        } else if (mUpload != null && code == 99999) {
            byte[] data = Base64.decode(body.getAttribute("Data"), Base64.DEFAULT);
            mUploadData.write(data, 0, data.length);
        } else if (mUpload != null) {
            mVoices.put(mUpload[0], new String[]{String.valueOf(mUploadData.size()), mUpload[1].isEmpty() ? null : mUpload[1]});
            mUpload = null;
        }
    }

    /** The set body with each per-type sensitivity (SensitivityCfg t) the camera keeps and the set leaves out. */
    private Element withSensitivities(Element body) throws Exception {
        String kept = mXmlBodies.containsKey(808) ? mXmlBodies.get(808) : DEFAULTS.get(808);
        NodeList old = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(kept)))
                .getElementsByTagName("SensitivityCfg");
        NodeList set = body.getElementsByTagName("SensitivityCfg");
        java.util.Set<String> types = new java.util.HashSet<>();
        for (int i = 0; i < set.getLength(); i++) {
            types.add(((Element) set.item(i)).getAttribute("t"));
        }
        for (int i = 0; i < old.getLength(); i++) {
            if (!types.contains(((Element) old.item(i)).getAttribute("t"))) {
                body.appendChild(body.getOwnerDocument().importNode(old.item(i), true));
            }
        }
        return body;
    }

    /** The device's capabilities as its cloud properties hold them (ExtraCapabilities; an LT device found by its name), else the camera's own list. */
    public String capabilities() {
        IotCloud.Device device = IotCloud.get().findDevice(mGid, mGid);
        Object caps = device == null ? null : IotCloud.get().getProperties(device.iotId).get("ExtraCapabilities");
        return caps == null ? mCapabilities : String.valueOf(caps);
    }

    private static int getCodeFor(int setCode) {
        for (int[] pair : SET_GET_PAIRS) {
            if (pair[0] == setCode) {
                return pair[1];
            }
        }
        return setCode;
    }

    private static Element firstBodyElement(Document doc) {
        NodeList bodies = doc.getElementsByTagName("MESSAGE_BODY");
        if (bodies.getLength() == 0) {
            return null;
        }
        NodeList children = bodies.item(0).getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                return (Element) children.item(i);
            }
        }
        return null;
    }

    private static String toXml(Element element) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        transformer.transform(new DOMSource(element), new StreamResult(writer));
        return writer.toString();
    }

    /** A thing-model service call is kept as the JSON services are: {"getProperty":"LastService"} reads it back. */
    private synchronized void keepService(String identifier, JSONObject args) throws JSONException {
        mProperties.put("LastService", new JSONObject().put(identifier, args == null ? new JSONObject() : args));
    }
}
