package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_defender_set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;

/**
 * Custom arming time page of the region intrusion alarm. The first commit holds no layout or message for this page, so it shows its title only.
 */
public class DefenderTimeSetActivity extends AppCompatActivity {
    private static final String ARG_TITLE = "ARG_TITLE";

    public static void startActivity(Context context, CommonDevice device, String title) {
        Intent intent = new Intent(context, DefenderTimeSetActivity.class);
        intent.putExtra("device", device);
        intent.putExtra(ARG_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(ARG_TITLE);
        setTitle(title);
        TextView tv = new TextView(this);
        tv.setText(title);
        setContentView(tv);
    }
}
