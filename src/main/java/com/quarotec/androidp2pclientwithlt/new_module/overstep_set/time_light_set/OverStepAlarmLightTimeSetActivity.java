package com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_light_set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_defender_set.OverStepTimeSetActivity;

/**
 * Custom alarm light time page of the trip-wire alarm.
 * It lists the periods (0 off, 1 all day, 2 day, 3 night)
 * and writes the one tapped into the screen's loaded configuration (OverStepSetActivity2.videoGate.alarmAction.alarm_led),
 * which that screen shows on return and sends when saved.
 */
public class OverStepAlarmLightTimeSetActivity extends AppCompatActivity {
    private static final String ARG_TITLE = "ARG_TITLE";

    public static void startActivity(Context context, CommonDevice device, String title) {
        Intent intent = new Intent(context, OverStepAlarmLightTimeSetActivity.class);
        intent.putExtra("device", device);
        intent.putExtra(ARG_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoGate gate = OverStepSetActivity2.videoGate;
        if (gate == null) {
            finish();
            return;
        }
        OverStepTimeSetActivity.showChoices(this, R.string.area_mix_line_unarmed,
                String.valueOf(gate.alarmAction.alarm_led),
                code -> gate.alarmAction.alarm_led = Integer.parseInt(code));
    }
}
