/*
 * Lists DeviceManager's main devices by title in a plain ListView. The titles are built in the
 * same order as the device list, so a tapped position maps straight back to its device.
 */
package com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/** Picks the device whose alarms the message tab shows: the choice goes out as EventBus 66321. */
public class DevListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_list);
        // Final so the click lambda can index into the same snapshot the names were built from.
        final ArrayList<DeviceManager.Device> devices = DeviceManager.getInstance().getAllMainDevices();
        ArrayList<String> names = new ArrayList<>();
        for (DeviceManager.Device d : devices) {
            names.add(d.titleName);
        }
        ListView list = findViewById(R.id.lv_dev_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            DeviceManager.Device d = devices.get(position);
            // The device's uid goes in as DevListData's gid.
            EventBus.getDefault().post(EventMsg.NewMsg(66321, new DevListData(d.uid, d.titleName)));
            finish();
        });
        // Closing here posts no event.
        findViewById(R.id.main_toolbar_iv_left).setOnClickListener(v -> finish());
    }
}
