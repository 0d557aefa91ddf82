/*
 * Collects a device id typed by the user and hands it to BindDevFinalActivity, together with the
 * username "admin" and an empty password. It then finishes, so going back does not return here.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.final_bind.BindDevFinalActivity;

/**
 * 扫描/输入设备机身二维码上的设备ID, 然后绑定。type: 1 4G 摄像机, 2 有线摄像机, -1 其它
 */
public class QRCodeActivity extends AppCompatActivity {

    private static final String ARG_TYPE = "ARG_TYPE";

    /**
     * Static entry point; the type is stored as the ARG_TYPE extra on the launching intent.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, QRCodeActivity.class);
        intent.putExtra(ARG_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scan_device_qr);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText et_gid = new EditText(this);
        et_gid.setHint(R.string.device_id);
        root.addView(et_gid);
        Button next = new Button(this);
        next.setText(R.string.next_step);
        // Whitespace-only input trims to empty and the tap does nothing; for example, "  " keeps
        // the user on this screen.
        next.setOnClickListener(v -> {
            String gid = et_gid.getText().toString().trim();
            if (TextUtils.isEmpty(gid)) {
                return;
            }
            Intent intent = new Intent(this, BindDevFinalActivity.class);
            intent.putExtra(BindDevFinalActivity.ARG_BIND_GID, gid);
            // Fixed device credentials that the binding request forwards as devuser and devpwd.
            intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_USERNAME, "admin");
            intent.putExtra(BindDevFinalActivity.ARG_BIND_DEV_PWD, "");
            startActivity(intent);
            // Finishing removes this screen from the stack, so leaving the binding screen goes
            // back past it.
            finish();
        });
        root.addView(next);
        setContentView(root);
    }
}
