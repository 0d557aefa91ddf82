package com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.time_voice_set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.pyrotechnic_set.PyrotechnicSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_defender_set.OverStepTimeSetActivity;

/**
 * Custom alarm voice time page of the fire and smoke alarm.
 * It lists the periods (0 off, 1 all day, 2 day, 3 night)
 * and writes the one tapped into the screen's loaded configuration (PyrotechnicSetActivity2.smartAnalyseResponse.audioPlayAction.enable_flag),
 * which that screen shows on return and sends when saved.
 */
public class VoiceTimeSetActivity extends AppCompatActivity {
    private static final String ARG_TITLE = "ARG_TITLE";

    public static void startActivity(Context context, CommonDevice device, String title) {
        Intent intent = new Intent(context, VoiceTimeSetActivity.class);
        intent.putExtra("device", device);
        intent.putExtra(ARG_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PyrotechnicSetActivity2.smartAnalyseResponse == null) {
            finish();
            return;
        }
        OverStepTimeSetActivity.showChoices(this, R.string.area_mix_line_unarmed,
                PyrotechnicSetActivity2.smartAnalyseResponse.audioPlayAction.enable_flag,
                code -> PyrotechnicSetActivity2.smartAnalyseResponse.audioPlayAction.enable_flag = code);
    }
}
