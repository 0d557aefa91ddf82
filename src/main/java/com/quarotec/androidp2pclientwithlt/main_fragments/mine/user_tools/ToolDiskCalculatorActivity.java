/*
 * Estimates the storage needed for continuous recording from a channel count, a bitrate and a
 * number of days. These are entered in three number fields with defaults 4, 2048 and 7, and the
 * result shows in GB with one decimal when the button is pressed.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * 硬盘容量计算: 通道数 × 码率(kbps) × 录像天数(每天24小时) 所需的容量
 */
public class ToolDiskCalculatorActivity extends AppCompatActivity {

    /**
     * @return 所需容量(GB, 1GB = 1024 * 1024 * 1024 字节)
     */
    public static double requiredCapacityGB(int channels, int bitrateKbps, int days) {
        // Casting to double first keeps the product from overflowing int. kbps × 1000 / 8 gives
        // bytes per second, then × 86400 per day. With the defaults: 4 × 2048 kbps is 1,024,000
        // bytes/s, which is 619,315,200,000 bytes over 7 days, or about 576.8 GB.
        double bytes = (double) channels * bitrateKbps * 1000 / 8 * 3600 * 24 * days;
        return bytes / (1024.0 * 1024 * 1024);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.disk_calculator);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText channels = number(root, R.string.channel_count, "4");
        EditText bitrate = number(root, R.string.bitrate_kbps, "2048");
        EditText days = number(root, R.string.record_days, "7");
        TextView result = new TextView(this);
        Button calc = new Button(this);
        calc.setText(R.string.calculate);
        calc.setOnClickListener(v -> {
            try {
                double gb = requiredCapacityGB(Integer.parseInt(channels.getText().toString()),
                        Integer.parseInt(bitrate.getText().toString()), Integer.parseInt(days.getText().toString()));
                result.setText(String.format("%.1f GB", gb));
            } catch (NumberFormatException e) {
                result.setText("");
            }
        });
        root.addView(calc);
        root.addView(result);
        setContentView(root);
    }

    /**
     * Appends a label and a digits-only field prefilled with value to root, so the fields stack in
     * call order above the button and the result.
     */
    private EditText number(LinearLayout root, int label, String value) {
        TextView tv = new TextView(this);
        tv.setText(label);
        root.addView(tv);
        EditText et = new EditText(this);
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
        et.setText(value);
        root.addView(et);
        return et;
    }
}
