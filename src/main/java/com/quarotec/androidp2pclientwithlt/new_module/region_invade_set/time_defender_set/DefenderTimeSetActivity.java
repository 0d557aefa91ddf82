package com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.time_defender_set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.region_invade_set.RegionInvadeSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_defender_set.OverStepTimeSetActivity;

/**
 * Custom arming time page of the region intrusion alarm.
 * It lists the periods (0 off, 1 all day, 2 day, 3 night)
 * and writes the one tapped into the screen's loaded configuration (RegionInvadeSetActivity2.smartAnalyseResponse.arming_flag),
 * which that screen shows on return and sends when saved.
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
        if (RegionInvadeSetActivity2.smartAnalyseResponse == null) {
            finish();
            return;
        }
        OverStepTimeSetActivity.showChoices(this, R.string.area_mix_line_unarmed,
                RegionInvadeSetActivity2.smartAnalyseResponse.arming_flag,
                code -> RegionInvadeSetActivity2.smartAnalyseResponse.arming_flag = code);
    }
}
