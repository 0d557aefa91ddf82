/*
 * Fills the version name and description from the UpdateBean extra. The update button hands the
 * download url to whatever app handles ACTION_VIEW and then closes; the later button just closes.
 */
package com.quarotec.androidp2pclientwithlt.DownLoad.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;

/** Shows a newer app version (extra "update_data_intent_key") and opens its download. */
public class UpgradeNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_new);
        final UpdateBean bean = (UpdateBean) getIntent().getSerializableExtra("update_data_intent_key");
        // Without the extra there is nothing to show, so the screen closes before any view is
        // filled.
        if (bean == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_version)).setText(bean.versionName);
        ((TextView) findViewById(R.id.tv_update_desc)).setText(bean.description);
        findViewById(R.id.btn_update_now).setOnClickListener(v -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.downloadUrl)));
            // Closes after starting the viewer, so returning skips this prompt.
            finish();
        });
        findViewById(R.id.btn_update_later).setOnClickListener(v -> finish());
    }
}
