/*
 * Shows a hint on resetting the device before configuring it again. Both the back and next buttons
 * just finish, returning to whichever activity opened it. The next button's label depends on the
 * class name the caller put in the ARG_FROM extra.
 */
package com.quarotec.androidp2pclientwithlt.bind_device.configuration_network_model;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.sound_wave.DeviceScanQrCodeActivity;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

/**
 * 重新配置设备网络
 */
public class ResetDeviceHintActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key whose value callers set to their own fully qualified class name.
     */
    public static final String ARG_FROM = "ARG_FROM";
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.btn_next)
    StateButton btn_next;

    Typeface mIconfont;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_device_hint);

        //change the color of status bar
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        ButterKnife.bind(this);
        mIconfont = Typeface.createFromAsset(this.getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);
        toolbar_title.setText(R.string.reset_device_title);

        main_toolbar_iv_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        // A missing extra and ConnectPowerActivity both give the return label,
        // DeviceScanQrCodeActivity gives the Wi-Fi input label, and any other name keeps the
        // layout's text.
        String arg_from = getIntent().getStringExtra(ARG_FROM);
        if(arg_from == null) {
            btn_next.setText(R.string.return_to);
        } else if(arg_from.equals(ConnectPowerActivity.class.getName())) {
            btn_next.setText(R.string.return_to);
        } else if(arg_from.equals(DeviceScanQrCodeActivity.class.getName())) {
            btn_next.setText(R.string.return_to_wifi_input);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;

            // Finishing hands control back to the caller still on the back stack, whatever the
            // label says.
            case R.id.btn_next: //Next Button
                finish();

                break;
        }
    }
}
