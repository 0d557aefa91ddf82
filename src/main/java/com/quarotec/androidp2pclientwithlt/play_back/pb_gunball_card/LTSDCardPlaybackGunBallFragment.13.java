package com.quarotec.androidp2pclientwithlt.play_back.pb_gunball_card;

import android.Manifest;
import android.app.Dialog;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PlaybackAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.EyeProtectDialog;
import com.quarotec.androidp2pclientwithlt.lt_module.lt_push_code.LTPushAlarmMsgCode;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.util.DateTimeUtil;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.PermissionsUtil;
import glnk.cloud.GlnkCloudSearch;
import glnk.cloud.GlnkCloudSearchListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LTSDCardPlaybackGunBallFragment extends Fragment implements View.OnClickListener {
    List<PlaybackAlarmListAdapter.AlarmItem> mAlarmList = new LinkedList<PlaybackAlarmListAdapter.AlarmItem>();

    private int mnSearchYear = 0;
    private int mnSearchMonth = 0;
    private int mnSearchDay = 0;
    private String msDate;
    private DeviceManager.Device mCommonDevice;

    private EyeProtectDialog dialog;

    private Handler g4FlowDelayHandler = new Handler();

    private GlnkCloudSearch glnkCloudSearch;

    private PermissionsUtil permissionsUtil;


    public String makeAlarmReqXml(String handle, String page) {

        String start_time = "";
        try {
            // With the date fields still at their default of 0, this produces 00000000 00:00:00.
            // Each part is zero-padded, so a month of 3 becomes 03.
            start_time = String.format("%04d%02d%02d %02d:%02d:%02d", mnSearchYear, mnSearchMonth, mnSearchDay, 0, 0, 0);
        } catch (Exception e) {
        }

        String end_time = "";
        try {
            // Together with start_time this covers the whole selected day, from 00:00:00 to
            // 23:59:59.
            end_time = String.format("%04d%02d%02d %02d:%02d:%02d", mnSearchYear, mnSearchMonth, mnSearchDay, 23, 59, 59);
        } catch (Exception e) {
        }

        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
            Element rootEle = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootEle);
            rootEle.setAttribute("SearchMode", "11");  //按类型查询报警事件
            rootEle.setAttribute("SearchHandle", handle);
            rootEle.setAttribute("StartTime", start_time);
            rootEle.setAttribute("EndTime", end_time);
            rootEle.setAttribute("Page", page);

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            // Output goes into a StringWriter, so the result is a Java String. With the
            // declaration omitted, the gb2312 encoding name never appears in the returned text.
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            transformer.transform(new DOMSource(doc), new StreamResult(pw));
            return writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any build or transform failure returns an empty string, never null.
        return "";
    }

    public String makeIpcAlarmReqXml(String handle) {

        String start_time = "";
        try {
            start_time = String.format("%04d%02d%02d %02d:%02d:%02d", mnSearchYear, mnSearchMonth, mnSearchDay, 0, 0, 0);
        } catch (Exception e) {
        }

        String end_time = "";
        try {
            end_time = String.format("%04d%02d%02d %02d:%02d:%02d", mnSearchYear, mnSearchMonth, mnSearchDay, 23, 59, 59);
        } catch (Exception e) {
        }

        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
            Element rootEle = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootEle);
            rootEle.setAttribute("SearchMode", "1");  //按类型查询报警事件
            rootEle.setAttribute("SearchHandle", handle);
            rootEle.setAttribute("StartTime", start_time);
            rootEle.setAttribute("EndTime", end_time);
            // Unlike makeAlarmReqXml, this uses SearchMode 1 and always requests page 0.
            rootEle.setAttribute("Page", "0");

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            transformer.transform(new DOMSource(doc), new StreamResult(pw));
            return writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * value is used as the year. The day is fixed at 15, so the window is 00:00:00 to 23:59:59 on
     * the 15th of the given month. No SearchHandle attribute is sent, and the month is not
     * range-checked.
     */
    public String makeDateReqXml(int value, int month) {

        String start_time = "";
        try {
            start_time = String.format("%04d%02d%02d %02d:%02d:%02d", value, month, 15, 0, 0, 0);
        } catch (Exception e) {
        }

        String end_time = "";
        try {
            end_time = String.format("%04d%02d%02d %02d:%02d:%02d", value, month, 15, 23, 59, 59);
        } catch (Exception e) {
        }

        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            doc = builder.newDocument();
            Element rootEle = doc.createElement("REQUEST_PARAM");
            doc.appendChild(rootEle);
            rootEle.setAttribute("SearchMode", "10");
            rootEle.setAttribute("StartTime", start_time);
            rootEle.setAttribute("EndTime", end_time);
            rootEle.setAttribute("Page", "0");

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            transformer.transform(new DOMSource(doc), new StreamResult(pw));
            return writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    static class VideoState {
        public int disp_ch;
        public int state;

        protected VideoState(int ch, int state) {
            this.disp_ch = ch;
            this.state = state;
        }
    }

    private void showEyeProtectDialog(int onlineMonitoringTime) {
        // Any dialog still showing is closed first so a repeated reminder never stacks a second
        // dialog.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.cancel();
                dialog.dismiss();
            }
        }
        if (getActivity() != null) {
            dialog = new EyeProtectDialog(getActivity(), new EyeProtectDialog.OnActionListener() {
                @Override
                public void onStopPlay() {
                    getActivity().finish();

                }

                @Override
                public void onContinuePlay(boolean needRemind) {
                    // Clearing pending callbacks first keeps at most one reminder queued, even if
                    // continue is chosen more than once.
                    g4FlowDelayHandler.removeCallbacksAndMessages(null);
                    g4FlowDelayHandler.postDelayed(() -> {
                        showEyeProtectDialog(onlineMonitoringTime);
                    }, onlineMonitoringTime * 1000L);
                }
            });
            dialog.show();
        }
    }

    private long offSetTime;

    SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private void getCloudMessage() {
        if (glnkCloudSearch == null) {
            glnkCloudSearch = new GlnkCloudSearch();
        }
        // The search object is created once and then reused. Each call sets new metadata and
        // replaces the listener before starting.
        glnkCloudSearch.setMetaData(mCommonDevice.uid, 0, msDate, 2, "");
        glnkCloudSearch.setListener(new GlnkCloudSearchListener() {
            @Override
            public void onCloudPushInfo(long alarm_time, int push_type, int push_channel,
                                        int push_ext, String push_file_name) {
                super.onCloudPushInfo(alarm_time, push_type, push_channel, push_ext, push_file_name);
                Log.d("LTSDCardPlaybackGunBall", "onCloudPushInfo: ========" + alarm_time + "；类型=" + push_type + ";sAlarmPicName=" + push_file_name);
                PlaybackAlarmListAdapter.AlarmItem item = new PlaybackAlarmListAdapter.AlarmItem();
                if (mCommonDevice.isGunBall) {
                    item.isGunball = true;
                    // Integer.toString never returns an empty string, so the empty-label branch is
                    // never taken: channel 1 gets the first label and every other channel the
                    // second.
                    item.gunballCh = !TextUtils.isEmpty(Integer.toString(push_channel)) ? Integer.toString(push_channel).equals("1") ? "广角镜头" : "追踪镜头" : "";
                } else {
                    item.isGunball = false;
                }


                item.snapshotImg = push_file_name;
                item.alarmType1 = LTPushAlarmMsgCode.getNvrAlarmMsgTypeByEventType(push_type);
                // The stored timestamp is shifted by offSetTime, but the same-day check below uses
                // the unshifted alarm_time, so the filter and the displayed time can disagree
                // whenever offSetTime is non-zero.
                item.timestamp = alarm_time - offSetTime;
                // Every item gets a fixed duration of 30.
                item.fileDuration = 30;

                if (DateTimeUtil.compareIfSameDay(formatStr.format(alarm_time), msDate)) {
                    // Items are only appended here and this method never clears mAlarmList, so
                    // each call adds to whatever an earlier search left behind.
                    mAlarmList.add(item);
                }
            }

            @Override
            public void onSearchEnds(int ret) {
                super.onSearchEnds(ret);
                // Sorting runs once, after the search reports its end, rather than on every pushed
                // item.
                sortAlarmList();
            }
        });
        glnkCloudSearch.start();
    }

    private boolean getPromiss() {
        Dialog mDialogSnap = DialogUtils.createLoadingDialog(getActivity(), getResources().getString(R.string.storage_premisson));
        WindowManager.LayoutParams _params = mDialogSnap.getWindow().getAttributes();

        //设置弹出框位置在最上方
        _params.gravity = Gravity.TOP;
        // The attributes are written back to the window so that the top gravity takes effect on
        // the loading dialog.
        mDialogSnap.getWindow().setAttributes(_params);

        String[] permissions;
        // The check is strictly greater than 33, so API 33 itself takes the legacy
        // storage-permission branch.
        if (Build.VERSION.SDK_INT > 33) {
            permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        if (!permissionsUtil.hasPermissions(permissions)) {
            permissionsUtil.requestPermissions(new PermissionsUtil.PermissionsGrantedListener() {

                @Override
                public void onPermissionsAllGranted() {
                }

                @Override
                public void onPermissionsRefused() {
                    // The loading dialog is dismissed before the explanation dialog is shown, so
                    // the two never appear together.
                    mDialogSnap.dismiss();
                    View view_ = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ban_promission, null);
                    Button btn_confirm = (Button) view_.findViewById(R.id.btn_confirm);
                    Button btn_cancel = (Button) view_.findViewById(R.id.btn_cancel);
                    TextView tv_title = (TextView) view_.findViewById(R.id.tv_remind);
                    TextView tv_content = (TextView) view_.findViewById(R.id.tv_content);

                    tv_title.setText(getString(R.string.tip));
                    tv_content.setText(getString(R.string.apply_permiss_storage));
                    btn_confirm.setText(getString(R.string.ok));
                    btn_cancel.setText(getString(R.string.cancel));

                    Dialog mDialog = new Dialog(getActivity());
                    mDialog.setContentView(view_);
                    mDialog.show();

                    btn_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            ExtraFunc.intentSetPermission();
                        }
                    });

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });

                    mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    // Not cancelable, so only the two buttons can close this dialog.
                    mDialog.setCancelable(false);
                }
            }, mDialogSnap, permissions);
            // Returns true when a permission request was started because something was missing,
            // and false when every permission was already held.
            return true;
        }

        return false;
    }

    public char convertAlarm(String alarmText) {
        switch (alarmText) {
            // Both "pd" and "lpr" map to 'F'. Any unrecognised text yields a space.
            case "md":
                return 'D';
            case "pd":
                return 'F';
            case "fl":
                return 'O';
            case "car":
                return 'J';
            case "lpr":
                return 'F';
            default:
                return ' ';
        }
    }

    /**
     * Types 1 and 2 both map to 'F'. Every other value, including 0 and negatives, yields 'A'.
     */
    public char convertIntAlarm(int type) {
        switch (type) {
            case 1:
                return 'F';
            case 2:
                return 'F';
            default:
                return 'A';
        }
    }

    // Returns the number of seconds elapsed since local midnight
    public static int getMinutesFromMidnight(long timestamp) {
        // This uses the default time zone, so for example 01:02:03 local time returns 3723, and
        // the result always falls within 0 to 86399.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        return hours * 3600 + minutes * 60 + seconds;
    }

    public static class AlarmTimeBean {
        public char alarmType;
        public long startMinute;
        public long endMinute;

        @Override
        public String toString() {
            return "AlarmTimeBean{" +
                    "alarmType=" + alarmType +
                    ", startMinute=" + startMinute +
                    ", endMinute=" + endMinute +
                    '}';
        }
    }


}
