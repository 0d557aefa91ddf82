/*
 * Shows a notice on the phone-login path with two ways forward: the OK button opens the password
 * change screen, and the phone-code link opens MobileLoginActivity. onCreate binds the layout,
 * styles the status bar and toolbar, and registers this activity as the click listener for the
 * back glyph, the button and the link. Each of the three handled clicks finishes this activity, so
 * it does not stay beneath the screen it opens.
 */
package com.quarotec.androidp2pclientwithlt.user_login;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import java.util.Locale;

public class MobileLoginWarnActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    @BindView(R.id.toolbar_title)
    TextView toolbar_title;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;

    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;

    @BindView(R.id.btn_ok)
    StateButton btn_ok;

    @BindView(R.id.tv_login_with_phone_code)
    TextView tv_login_with_phone_code;


    Typeface mIconFont;


    private static final String TAG = "MobileLoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_login_warn);
        // Views are bound right after the layout is set, because the toolbar setup below needs
        // these fields to be non-null.
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(this);

        // The icon font is applied to the back button so that its icon_back text shows as a glyph.
        mIconFont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        Log.d("Mobile", "country:" + Locale.getDefault().getCountry());
        toolbar_title.setText(R.string.phone_login);
        main_toolbar_iv_left.setTypeface(mIconFont);
        main_toolbar_iv_left.setText(R.string.icon_back);
        main_toolbar_iv_left.setOnClickListener(this);

        btn_ok.setOnClickListener(this);
        tv_login_with_phone_code.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by view id; an id not listed falls to default and does nothing.
        switch (view.getId()) {

            case R.id.btn_ok:
                ActivityUtils.startActivity(ModifyPasswordActivity.class);
                finish();
            break;

            case R.id.main_toolbar_iv_left:
                finish();
            break;

            case R.id.tv_login_with_phone_code:
                ActivityUtils.startActivity(MobileLoginActivity.class);
                finish();
            break;

            default:

            break;

        }
    }
}
