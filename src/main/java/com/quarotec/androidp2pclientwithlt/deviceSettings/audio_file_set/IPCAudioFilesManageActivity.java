/*
 * Shows a list seeded with the currently selected file, then asks the device for its stored files
 * and merges the reply in. onCreate looks up the device by the intent's CommonDevice IoT id. Only
 * when a device is found does it register on EventBus and send command 1021 through a
 * LanSettingCtrl. Event() parses the XML reply on the main thread, adds each new RECORD_FILE
 * FilePath and refreshes the adapter that wraps mFiles. onDestroy undoes the registration and
 * stops the control only when mCtrl was created.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.audio_file_set;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Picks one of the alarm voices stored on the device. The list comes from the file list command
 * 1021 (MediaType OEMMP3); a tap returns the file path as "FILE_NAME" with result code 1, the code
 * the smart-alarm screens accept. ARG_SELECT_AUDIO_FILE names the file selected now.
 */
public class IPCAudioFilesManageActivity extends SettingBaseActivity {
    /**
     * Request body for command 1021: search mode 0, media type OEMMP3, stream 0, first page only.
     */
    private static final String REQ_XML = "<REQUEST_PARAM SearchMode=\"0\" RecordMode=\"SCHEDULE\" MediaType=\"OEMMP3\" StreamIndex=\"0\" Page=\"0\"/>";

    /**
     * Backing list of mAdapter; each change must be followed by notifyDataSetChanged, or the
     * ListView shows stale rows.
     */
    private final List<String> mFiles = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private LanSettingCtrl mCtrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.audio_settings);
        String selected = getIntent().getStringExtra("ARG_SELECT_AUDIO_FILE");
        // Added before any reply, so the current selection can be picked even when the device
        // never answers or its reply fails to parse.
        if (selected != null && !selected.isEmpty())
            mFiles.add(selected);
        ListView list = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mFiles);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("FILE_NAME", mFiles.get(position));
            // Result code 1 is used rather than RESULT_OK (-1).
            setResult(1, data);
            finish();
        });
        setContentView(list);

        CommonDevice device = (CommonDevice) getIntent().getSerializableExtra("device");
        DeviceManager.Device dev = device == null ? null : DeviceManager.getInstance().findDeviceFromUid(device.getIotId());
        // With no matching device, nothing is sent and nothing subscribes, so the list holds at
        // most the passed-in selection.
        if (dev != null) {
            EventBus.getDefault().register(this);
            mCtrl = new LanSettingCtrl(dev.uid, device.getChannelNumber(), "", "");
            mCtrl.P2PSystemControl(dev, 1021, REQ_XML);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        // The body is treated as a LanSettingExchangeResult only for message type 12289.
        if (msg._msg_type != 12289)
            return;
        EventMsg.LanSettingExchangeResult res = (EventMsg.LanSettingExchangeResult) msg._msg_body;
        // Replies to other commands arrive with the same message type, so the command number is
        // checked before the XML is parsed.
        if (res == null || res.cmd != 1021 || res.response == null)
            return;
        try {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(res.response))).getDocumentElement();
            NodeList files = root.getElementsByTagName("RECORD_FILE");
            for (int i = 0; i < files.getLength(); i++) {
                String path = ((Element) files.item(i)).getAttribute("FilePath");
                // getAttribute returns "" for a missing FilePath, so such entries are dropped.
                // Duplicates are dropped too; for example, a selected file that also appears in
                // the reply stays listed once, in first place.
                if (!path.isEmpty() && !mFiles.contains(path))
                    mFiles.add(path);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mCtrl is non-null exactly when register() ran, so unregister is called only when it is
        // paired with a registration.
        if (mCtrl != null) {
            EventBus.getDefault().unregister(this);
            mCtrl.stop();
        }
    }
}
