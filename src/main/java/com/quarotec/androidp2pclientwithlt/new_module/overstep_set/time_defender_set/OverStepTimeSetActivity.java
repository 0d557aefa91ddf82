package com.quarotec.androidp2pclientwithlt.new_module.overstep_set.time_defender_set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.function.Consumer;

import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.bean.VideoGate;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;

/**
 * Custom arming time page of the trip-wire alarm.
 * It lists the periods (0 off, 1 all day, 2 day, 3 night)
 * and writes the one tapped into the screen's loaded configuration (OverStepSetActivity2.videoGate.arming_flag),
 * which that screen shows on return and sends when saved.
 */
public class OverStepTimeSetActivity extends AppCompatActivity {
    private static final String ARG_TITLE = "ARG_TITLE";

    public static void startActivity(Context context, CommonDevice device, String title) {
        Intent intent = new Intent(context, OverStepTimeSetActivity.class);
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
        showChoices(this, R.string.area_mix_line_unarmed,
                String.valueOf(gate.arming_flag),
                code -> gate.arming_flag = Integer.parseInt(code));
    }

    /**
     * Shows the page title and the periods, the current code checked; a tap hands the tapped code
     * on and closes the page. The custom period (4) is shown on the alarm screen but not offered:
     * its day spans belong to that screen's own list.
     */
    public static void showChoices(Activity page, int offLabel, String current, Consumer<String> choose) {
        page.setTitle(page.getIntent().getStringExtra(ARG_TITLE));
        String[] labels = {page.getString(offLabel), page.getString(R.string.area_mix_line_armed_all_day),
                page.getString(R.string.area_mix_line_armed_during_the_day),
                page.getString(R.string.area_mix_line_armed_during_the_night)};
        ListView list = new ListView(page);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(page, android.R.layout.simple_list_item_single_choice, labels));
        for (int i = 0; i < labels.length; i++) {
            list.setItemChecked(i, String.valueOf(i).equals(current));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            choose.accept(String.valueOf(position));
            page.finish();
        });
        page.setContentView(list);
    }
}
