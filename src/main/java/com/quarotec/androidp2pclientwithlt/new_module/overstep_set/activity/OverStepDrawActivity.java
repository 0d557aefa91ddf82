/*
 * Builds the drawing page in code rather than from an XML layout: a vertical layout holds a
 * BoundaryLineView above a row of three buttons. The view receives the shared line list from
 * OverStepSetActivity2, and each button calls straight into the view. This page stores nothing of
 * its own and has no save step.
 */
package com.quarotec.androidp2pclientwithlt.new_module.overstep_set.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.bean.CommonDevice;
import com.quarotec.androidp2pclientwithlt.new_module.overstep_set.OverStepSetActivity2;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.BoundaryLineView;

/**
 * Draws the trip-wire line on a 16:9 area of the screen width, the size the trip-wire screen
 * converts line percentages with. The line beans are the trip-wire screen's own
 * (OverStepSetActivity2.mLineBeans), so its next save sends what was drawn here.
 */
public class OverStepDrawActivity extends AppCompatActivity {

    /**
     * Opens the page from any Context and hands over the device under the "device" extra.
     */
    public static void startActivity(Context context, CommonDevice device) {
        Intent intent = new Intent(context, OverStepDrawActivity.class);
        intent.putExtra("device", device);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.area_mix_line_draw_line);
        // The check runs before any view is built, so an empty list closes the page at once; the
        // return keeps the rest of onCreate from running after finish().
        if (OverStepSetActivity2.mLineBeans.isEmpty()) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        BoundaryLineView lineView = new BoundaryLineView(this);
        int width = getResources().getDisplayMetrics().widthPixels;
        // The height is the width times 9/16, truncated by the int cast: a screen 1080 px wide
        // gives 607.5, which becomes 607 px.
        root.addView(lineView, new LinearLayout.LayoutParams(width, (int) (width * 0.5625f)));
        lineView.setData(OverStepSetActivity2.mLineBeans);
        lineView.showLine(0);

        // A LinearLayout is horizontal by default, so the three buttons sit side by side in the
        // order they are added.
        LinearLayout buttons = new LinearLayout(this);
        Button add = new Button(this);
        add.setText(R.string.add);
        add.setOnClickListener(v -> lineView.addDefaultLine(0));
        Button direction = new Button(this);
        direction.setText(R.string.area_mix_line_direction);
        direction.setOnClickListener(v -> lineView.changeDirection());
        Button delete = new Button(this);
        delete.setText(R.string.delete);
        delete.setOnClickListener(v -> lineView.deleteBoundLine(0));
        buttons.addView(add);
        buttons.addView(direction);
        buttons.addView(delete);
        root.addView(buttons);
        setContentView(root);
    }
}
