/*
 * Guides the user to prepare a device for binding and plays a voice prompt when the screen opens.
 * It offers two ways to add the device: scanning a QR code through QRCodeActivity, or a LAN search
 * handled by another app reached through an implicit intent. The static startActivity helper
 * passes an integer type in the intent, which getIntentData stores as a String. The prompt player
 * is created and started in onCreate, stopped in onStop if still playing, and released in
 * onDestroy.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.prepare_equipment_bind;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.scan_qr_code_bind.QRCodeActivity;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.jaeger.library.StatusBarUtil;

public class PrepareEquipmentActivity extends BaseActivity implements View.OnClickListener {

    private static final String typeIntentKey = "typeIntentKey";

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    private Typeface mIconfont;

    @BindView(R.id.ll_scan_add)
    LinearLayout ll_scan_add;

    @BindView(R.id.ll_lan_search_add)
    LinearLayout ll_lan_search_add;
    private MediaPlayer mediaPlayer;
    private String type;

    /**
     * Callers should use this helper so the type extra is stored under typeIntentKey.
     */
    public static void startActivity(Context context, int inputType) {
        Intent intent = new Intent(context, PrepareEquipmentActivity.class);
        intent.putExtra(typeIntentKey, inputType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prepare_equipment);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(getString(R.string.lan_search_dev_prepare_dev));

        getIntentData();
        playVoice();
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // extras.get accepts any stored type and String.valueOf turns it into text: an int 3
        // becomes "3". A missing extra or missing extras give null.
        type = extras != null && extras.get(typeIntentKey) != null ? String.valueOf(extras.get(typeIntentKey)) : null;
        // The click listeners are registered here, after ButterKnife.bind has injected the views
        // in onCreate.
        main_toolbar_iv_left.setOnClickListener(this);
        ll_scan_add.setOnClickListener(this);
        ll_lan_search_add.setOnClickListener(this);
    }

    private void playVoice() {
        // A new player is created and started on each onCreate. It plays once, with no looping
        // set.
        mediaPlayer = MediaPlayer.create(this, R.raw.lan_search);
        mediaPlayer.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            case R.id.ll_lan_search_add:
                // The action is limited by setPackage to one other app package. If no matching
                // activity is installed, ActivityNotFoundException is caught and the tap does
                // nothing.
                Intent intent = new Intent("com.example.androidtest.LAN_ACTION");
                intent.setPackage("com.quarotec.caihongyun");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.ll_scan_add:
                QRCodeActivity.startActivity(this, 2);
                break;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops only if it is still running. Nothing restarts it when the screen returns
        // from the background.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens only here, so a stopped player keeps its resources until the activity is
        // destroyed.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

}
