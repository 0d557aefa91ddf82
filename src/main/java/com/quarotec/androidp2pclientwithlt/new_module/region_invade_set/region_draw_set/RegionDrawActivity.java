package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.region_draw_set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;

/**
 * Detection area page of the region intrusion alarm. The alarm configuration the first commit reads holds no
 * area, so this page shows its title only.
 */
public class RegionDrawActivity extends AppCompatActivity {

    public static void startActivity(Context context, CommonDevice device) {
        Intent intent = new Intent(context, RegionDrawActivity.class);
        intent.putExtra("device", device);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.area_mix_line_draw_area);
        TextView tv = new TextView(this);
        tv.setText(R.string.area_mix_line_draw_area);
        setContentView(tv);
    }
}
