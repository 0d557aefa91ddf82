package com.quarotec.androidp2pclientwithlt.new_module.net_set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;

/**
 * Network page of the settings hub for P2P devices (the device and its LAN flag in the intent).
 * It shows its title only.
 */
public class NetSetActivity extends AppCompatActivity {

    public static void startActivity(Context context, CommonDevice device, int isLanDev) {
        Intent intent = new Intent(context, NetSetActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("ARG_LAN_OR_P2P", isLanDev);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.net_set);
        TextView tv = new TextView(this);
        tv.setText(R.string.net_set);
        setContentView(tv);
    }
}
