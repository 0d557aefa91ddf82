/*
 * Builds the tools menu screen: onCreate fills a vertical container with settings rows and gives
 * each row a number. Some rows appear only in develop mode or only for one custom build type. A
 * row tap arrives in onRootClick, which switches on that number to open another screen, or, for
 * number 3, to start a QR scan whose result feeds the temporary password screen. The toolbar back
 * button is the only view routed to onClick. A 4G switch row both shows and writes the shared
 * static GlobalData.CLOUD_SWITCH_G4 flag.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceListActivity;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanUpgradeActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound.DeviceSoundActivity;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;
import com.suke.widget.SwitchButton;

/**
 * Implements both listener interfaces itself, so ToolsListActivity.this is the click target passed
 * to the back button and to every row.
 */
public class ToolsListActivity extends BaseActivity implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = "ToolsListActivity";

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_add_item_root)
    LinearLayout add_item_root;


    /**
     * Loaded once in onCreate; the toolbar buttons draw their text with it, so a string such as
     * R.string.icon_back is shown as a glyph of this font.
     */
    Typeface mIconfont;
    /**
     * Holds the loading dialog made for the latest QR scan; each tap on row 3 builds a new one and
     * overwrites this reference.
     */
    private Dialog mDialog;

    private SettingsItem siRestore;
    /**
     * Switch row bound to GlobalData.CLOUD_SWITCH_G4: it is seeded from the flag in onCreate and
     * writes back to it on every toggle.
     */
    private SettingsItem siPushMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind below, because bind looks up the
        // @BindView ids in it; the bound fields stay null until that call, so nothing may touch
        // them earlier.
        setContentView(R.layout.activity_tools_list1);
        // Tints the status bar with the toolbar background colour, then turns on light mode so the
        // status icons are drawn dark.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        //注解绑定
        ButterKnife.bind(this);

        // Both toolbar buttons take the icon font, but only the left one gets text and a listener
        // here.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.tools);

        // Only this button is given onClick, so onClick never sees any other id.
        main_toolbar_iv_left.setOnClickListener(this);

        //局域网设备预览
        add_item_root.addView(new SettingsItem(this).initMine(R.drawable.settings_wifi,
                getResources().getString(R.string.preview_lan_device), "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(32, 32)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(ToolsListActivity.this, 1));

        // The firmware upgrade row (number 2) is added only if developMode is true when the screen
        // is created; changing the flag later does not add or remove it until the activity is
        // recreated.
        if(GlobalData.developMode){//升级
            add_item_root.addView(new SettingsItem(this).initMine(R.drawable.device_upgrade,
                    getResources().getString(R.string.upgrade_firmware), "", true)
                    .setRootPaddingTopBottom(10, 10)
                    .setLeftIconSize(32, 32)
                    .setTextContentSize(16)
                    .setTextContentColor(R.color.black)
                    .setDividerBottomHeight(0)
                    .setOnRootClickListener(ToolsListActivity.this, 2));
        }
        //网络诊断
        add_item_root.addView(new SettingsItem(this).initMine(R.drawable.net_set,
                getResources().getString(R.string.net_title), "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(32, 32)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(ToolsListActivity.this, 7));
        //临时密码
        add_item_root.addView(new SettingsItem(this).initMine(R.drawable.nvr_pwd_find,
                getResources().getString(R.string.nvr_tmp_pwd), "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(32, 32)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(ToolsListActivity.this, 3));
        //硬盘容量计算
        add_item_root.addView(new SettingsItem(this).initMine(R.drawable.settings_storage_mode,
                getResources().getString(R.string.disk_calculator), "", true)
                .setRootPaddingTopBottom(10, 10)
                .setLeftIconSize(32, 32)
                .setTextContentSize(16)
                .setTextContentColor(R.color.black)
                .setDividerBottomHeight(0)
                .setOnRootClickListener(ToolsListActivity.this, 5));

        // The cloud code authorisation row (number 6) is added only for this custom build type.
        // Rows appear in addView order, so here it follows the disk calculator row.
        if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO){
            //云码授权
            add_item_root.addView(new SettingsItem(this).initMine(R.drawable.cloudcode,
                    getResources().getString(R.string.cloud_authorization), "", true)
                    .setRootPaddingTopBottom(10, 10)
                    .setLeftIconSize(32, 32)
                    .setTextContentSize(16)
                    .setTextContentColor(R.color.black)
                    .setDividerBottomHeight(0)
                    .setOnRootClickListener(ToolsListActivity.this, 6));
        }
        //4G无线开关
        siPushMsg = new SettingsItem(this).initMine(R.drawable.cloud_storage,
                getString(R.string.cloud_switch_g4), "", false, true)
                .showDivider(false, false)
                .setLeftIconSize(32, 32)
                .setTextContentSize(16)
                .setDividerBottomHeight(0)
                .setTextContentColor(R.color.black)
                .setOnRootClickListener(ToolsListActivity.this, 7);
        // The factory restore row uses number 8, which onRootClick maps to DeviceSoundActivity,
        // the entry to the reset and no-reset flows. Like row 6, it exists only for this build
        // type.
        if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO){
            //设备恢复出厂
            add_item_root.addView(new SettingsItem(this).initMine(R.drawable.settings_recovery,
                    "设备恢复出厂", "", true)
                    .showDivider(false, false)
                    .setLeftIconSize(32, 32)
                    .setTextContentSize(16)
                    .setDividerBottomHeight(0)
                    .setTextContentColor(R.color.black)
                    .setOnRootClickListener(ToolsListActivity.this, 8));
        }
        // The switch is seeded from the shared flag before the listener below is attached, so this
        // initial setChecked never reaches that listener.
        if (GlobalData.CLOUD_SWITCH_G4) {
            siPushMsg.getSwitchButton().setChecked(true);
        } else {
            siPushMsg.getSwitchButton().setChecked(false);
        }
        // Every toggle writes the new state straight into the static flag, so any code that later
        // reads GlobalData.CLOUD_SWITCH_G4 sees it. Nothing here saves it anywhere else.
        siPushMsg.getSwitchButton().setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    GlobalData.CLOUD_SWITCH_G4 = true;
                } else {
                    GlobalData.CLOUD_SWITCH_G4 = false;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Any id other than the back button falls through to default and is ignored.
        int id = v.getId();
        switch (id) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRootClick(View v) {
        // Unboxes the row tag to its number. A null tag throws NullPointerException on this cast,
        // and a number with no case, such as 4, reaches default and does nothing.
        int range = (int) v.getTag();
        switch (range) {
            case 1:
                ActivityUtils.startActivity(new Intent(ToolsListActivity.this, LanDeviceListActivity.class));
                break;
            case 2:
                ActivityUtils.startActivity(new Intent(ToolsListActivity.this, LanUpgradeActivity.class));
                break;
            case 3:
                // Row 3 first builds a loading dialog with the camera permission text and moves
                // its window to the top of the screen. It then passes the dialog to QrManager
                // together with a scan config titled for the temporary password QR code.
                mDialog = DialogUtils.createLoadingDialog(ToolsListActivity.this, getApplicationContext().getResources().getString(R.string.camera_premisson));
                WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
                params.gravity = Gravity.TOP;
                mDialog.getWindow().setAttributes(params);

                QrManager.getInstance()
                        .init(ExtraFunction.buildQrScanConfig("", getString(R.string.nvr_tmp_pwd_qr),
                                getString(R.string.tip_select_qr_image), false, false), mDialog)
                        .startScan(ToolsListActivity.this, new QrManager.OnScanResultCallback() {
                            @Override
                            public void onScanSuccess(ScanResult result) {
                                // Scanned text longer than 20 characters is rejected with the
                                // invalid serial tip. For example, a 21-character code shows the
                                // dialog, while a 20-character code, or even an empty result, is
                                // passed on unchanged.
                                if(result.getContent().length() > 20) {
                                    TipDialogs.showNormalInfoDialog(ToolsListActivity.this,
                                            getString(R.string.tip),
                                            getString(R.string.invalid_serial_num));
                                } else {
                                    Intent intent = new Intent(ToolsListActivity.this, NvrTmpLoginPwdGenActivity.class);
                                    // The raw scanned text travels under the extra key
                                    // ARG_SERIAL_NUM, so the password generator screen must read
                                    // the same key.
                                    intent.putExtra("ARG_SERIAL_NUM", result.getContent());
                                    ActivityUtils.startActivity(intent);
                                }
                            }

                            @Override
                            public void onOpenInputDialog(AppCompatActivity appCompatActivity) {
                            }
                        });

                break;
            case 5:
                ActivityUtils.startActivity(new Intent(ToolsListActivity.this, ToolDiskCalculatorActivity.class));
                break;
            case 6:
                ActivityUtils.startActivity(new Intent(ToolsListActivity.this, CloudIdAuthorizationDeviceListActivity.class));
                break;
            case 7:
                ActivityUtils.startActivity(new Intent(ToolsListActivity.this, NetWorkDiagnosisActivity.class));
                break;
            // Number 8, the factory restore row, opens DeviceSoundActivity.
            case 8:

                ActivityUtils.startActivity(new Intent(ToolsListActivity.this, DeviceSoundActivity.class));
                break;
            default:
                break;
        }
    }

}
