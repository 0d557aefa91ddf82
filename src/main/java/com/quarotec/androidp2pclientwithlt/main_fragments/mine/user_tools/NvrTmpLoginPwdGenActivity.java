/*
 * Shows the serial passed as ARG_SERIAL_NUM with a six-digit password derived from that serial and
 * the current date; the same serial on the same day gives the same digits.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * NVR 临时登录密码: 由序列号(ARG_SERIAL_NUM)和当天日期生成 6 位数字, 当天有效
 */
public class NvrTmpLoginPwdGenActivity extends AppCompatActivity {

    public static String tmpPassword(String serial, Date day) {
        String dayStr = new SimpleDateFormat("yyyyMMdd", Locale.US).format(day);
        try {
            // Hashes the serial immediately followed by the eight-digit yyyyMMdd date, encoded as
            // UTF-8.
            byte[] md5 = MessageDigest.getInstance("MD5").digest((serial + dayStr).getBytes(StandardCharsets.UTF_8));
            // Reads the first four digest bytes big-endian as an unsigned value from 0 to
            // 4294967295; the 0xffL mask stops negative bytes from sign-extending.
            long value = ((md5[0] & 0xffL) << 24) | ((md5[1] & 0xffL) << 16) | ((md5[2] & 0xffL) << 8) | (md5[3] & 0xffL);
            // Keeps the last six decimal digits, zero-padded, so a value ending in 12345 gives
            // "012345".
            return String.format(Locale.US, "%06d", value % 1000000);
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.nvr_tmp_pwd);
        String serial = getIntent().getStringExtra("ARG_SERIAL_NUM");
        TextView textView = new TextView(this);
        textView.setTextIsSelectable(true);
        textView.setText(serial + "\n" + tmpPassword(serial == null ? "" : serial, new Date()));
        setContentView(textView);
    }
}
