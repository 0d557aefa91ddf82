/*
 * Lists every main device held by DeviceManager as a two-line row with its title name and uid,
 * read once when the screen is created.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;

import java.util.ArrayList;

/**
 * 云码授权: 列出账号下的设备(名称和云ID)
 */
public class CloudIdAuthorizationDeviceListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cloud_id_authorization);
        ArrayList<String> rows = new ArrayList<>();
        for (DeviceManager.Device device : DeviceManager.getInstance().getAllMainDevices()) {
            // The newline splits the name and the uid over two lines inside the single-text row
            // layout; devices added or changed later only show once the screen is reopened.
            rows.add(device.titleName + "\n" + device.uid);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
