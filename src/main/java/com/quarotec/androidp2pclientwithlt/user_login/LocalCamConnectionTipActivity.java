/*
 * Shows a tip screen for connecting to a camera over the local network. onCreate fills the toolbar
 * and picks a tip text by app custom-type flags, then sends every click to a single onClick
 * switch. Tapping the tip text opens the system Wi-Fi settings, and the back glyph closes the
 * screen. The OK button resets the LAN device manager and then opens the LAN device list.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceListActivity;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

public class LocalCamConnectionTipActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    Typeface mIconFont;

    @BindView(R.id.tv_go_to_wifi_setting)
    TextView tv_go_to_wifi_setting;

    @BindView(R.id.btn_ok)
    StateButton btn_ok;


    private static final String TAG = "LocalCamConnectionTip";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_cam_connection_tip);
        // Binding must follow setContentView, because the @BindView fields are looked up in the
        // inflated layout; until then they stay null.
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // The custom-type flags are checked in order, so if both equal 1 the first one's tip text
        // wins; if neither does, the default tip is used.
        if (1 == P2PDefines.APP_CUSTOM_TYPE_KJZY) {
            tv_go_to_wifi_setting.setText(R.string.goto_wifi_tip_kj);
        } else  if (1 == P2PDefines.APP_CUSTOM_TYPE_HE) {
            tv_go_to_wifi_setting.setText(R.string.goto_wifi_tip_he);
        } else {
            tv_go_to_wifi_setting.setText(R.string.goto_wifi_tip);
        }

        // The back button's text is a glyph in this icon font, so the typeface is set before the
        // icon_back string is shown.
        mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        toolbar_title.setText(R.string.local_connection);
        main_toolbar_iv_left.setTypeface(mIconFont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        btn_ok.setOnClickListener(this);
        // This activity handles all three clicks itself, and onClick tells them apart by view id.
        tv_go_to_wifi_setting.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_to_wifi_setting:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivityForResult(intent,0);

                break;

            case R.id.main_toolbar_iv_left:
                finish();
            break;

            case R.id.btn_ok:
                // Devices known to the LAN manager are cleared first, so the list screen opened
                // next starts empty. Finishing afterwards keeps this tip off the back stack.
                LanDeviceManager.getInstance().logoutAndClearAllDevices();
                ActivityUtils.startActivity(new Intent(LocalCamConnectionTipActivity.this, LanDeviceListActivity.class));
                finish();
            break;

            default:

            break;

        }
    }

}
