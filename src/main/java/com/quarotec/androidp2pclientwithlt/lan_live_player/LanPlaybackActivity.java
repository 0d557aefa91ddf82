/*
 * Lists the recordings a LAN camera holds for the current day. onCreate finds the device from the
 * uid in the intent and takes its LAN user handle. It then sends a record-search system-control
 * request covering today from 00:00:00 to 23:59:59. The answer comes back later as an EventBus
 * message on the main thread. Event checks that it belongs to this handle and command, parses its
 * RecordFile elements and refreshes the list. The EventBus registration made in onCreate is undone
 * in onDestroy.
 */
package com.quarotec.androidp2pclientwithlt.lan_live_player;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import ipc.android.sdk.impl.FunclibAgent;

/**
 * Card recordings of a LAN camera: searches today's recordings (system control 1021) and lists
 * the start and end time of each file the device reports.
 */
public class LanPlaybackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "LanPlaybackActivity";
    /**
     * Sent with the request and compared against result.cmd in Event, so one value serves both
     * directions.
     */
    private static final int CMD_RECORD_SEARCH = 1021;

    /**
     * Backing list held by mAdapter; Event refills this same instance instead of assigning a new
     * list, because the adapter keeps a reference to it.
     */
    private final List<String> mRecords = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    /**
     * LAN login handle of the device; it stays 0 when onCreate finishes early. Event uses it to
     * pick this screen's answers out of every setting result on the bus.
     */
    private long mUserHandle = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lan_playback);
        // Registered before the search request is sent at the end of onCreate, so the subscriber
        // already exists when the answer is posted; onDestroy unregisters it, also after the early
        // finish below.
        EventBus.getDefault().register(this);

        Button main_toolbar_iv_left = findViewById(R.id.main_toolbar_iv_left);
        main_toolbar_iv_left.setOnClickListener(this);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        ListView record_list = findViewById(R.id.record_list);
        record_list.setEmptyView(findViewById(R.id.empty_view));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mRecords);
        record_list.setAdapter(mAdapter);

        // A missing or unknown uid extra makes findDevice return null.
        DeviceManager.Device device = LanDeviceManager.getInstance().findDevice(getIntent().getStringExtra(LanDeviceRealplayerActivity.ARG_PLAY_UID));
        if (device == null) {
            finish();
            return;
        }
        toolbar_title.setText(device.osdTitleName);
        mUserHandle = device.lanUserHandle;
        // The answer is not returned here; it arrives through Event. The request covers the day of
        // the current clock time.
        FunclibAgent.getInstance().SystemControl(mUserHandle, CMD_RECORD_SEARCH, makeRecordReqXml(new Date()));
    }

    /**
     * Formats the day as yyyyMMdd in the default time zone, with Locale.US keeping ASCII digits. A
     * day formatted as d gives StartTime "d 00:00:00" and EndTime "d 23:59:59", the whole day
     * inclusive.
     */
    static String makeRecordReqXml(Date day) {
        String date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(day);
        return "<REQUEST_PARAM SearchMode=\"1\" StartTime=\"" + date + " 00:00:00\" EndTime=\"" + date + " 23:59:59\" Page=\"0\"/>";
    }

    /** The files of a search answer: each RecordFile element's StartTime and EndTime. */
    static List<String> parseRecordFiles(String xml) {
        List<String> records = new ArrayList<>();
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
            // Matches RecordFile elements at any depth, in document order.
            NodeList files = doc.getElementsByTagName("RecordFile");
            for (int i = 0; i < files.getLength(); i++) {
                Element file = (Element) files.item(i);
                // getAttribute returns "" for a missing attribute. StartTime="08:00:00"
                // EndTime="08:30:00" becomes the row "08:00:00 - 08:30:00".
                records.add(file.getAttribute("StartTime") + " - " + file.getAttribute("EndTime"));
            }
        } catch (Exception e) {
            // 无录像或应答不是XML
        }
        // Empty when the response is null, is not XML, or has no RecordFile element; the list then
        // shows its empty view.
        return records;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // Messages of any other type are ignored.
        if (msg._msg_type != 12289) {
            return;
        }
        EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
        // Answers for another handle or command, or with a non-zero flag, leave the list as it
        // was.
        if (result.lUser != mUserHandle || result.cmd != CMD_RECORD_SEARCH || result.flag != 0) {
            return;
        }
        // Replacing instead of appending keeps a repeated answer from duplicating rows.
        mRecords.clear();
        mRecords.addAll(parseRecordFiles(result.response));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_toolbar_iv_left) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
