/*
 * Shows the current network type at once, then resolves the stored web server host on a background
 * thread and adds a second line with its address, or with the error's class name.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.utils.XWifiManager;

import java.net.InetAddress;

/**
 * 网络诊断: 当前网络类型, 以及服务器域名能否解析
 */
public class NetWorkDiagnosisActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.network_diagnosis);
        TextView textView = new TextView(this);
        setContentView(textView);
        String netType = XWifiManager.GetNetworkType(this);
        String host = PreferencesStore.getAiotInfo(this).getWebUrl;
        textView.setText(netType);
        // A name lookup can block, so it runs off the main thread and posts the finished line back
        // with runOnUiThread.
        new Thread(() -> {
            String server;
            try {
                // Drops any port after a colon before resolving, e.g. "host:8080" looks up "host";
                // an empty or null host shows as "-".
                server = TextUtils.isEmpty(host) ? "-" : host + ": " + InetAddress.getByName(host.split(":")[0]).getHostAddress();
            } catch (Exception e) {
                server = host + ": " + e.getClass().getSimpleName();
            }
            final String line = server;
            runOnUiThread(() -> textView.setText(netType + "\n" + line));
        }).start();
    }
}
