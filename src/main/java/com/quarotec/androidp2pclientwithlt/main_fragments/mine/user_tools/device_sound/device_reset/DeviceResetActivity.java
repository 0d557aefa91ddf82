/*
 * Shows a screen whose continue button stays disabled until the user ticks that the sound was
 * heard; continuing then opens product-type selection and closes this screen. It loads no data, so
 * all of its behaviour is wired up in initListener.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound.device_reset;

import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.smart_bind.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.databinding.ActivitySoundResetBinding;
import com.blankj.utilcode.util.ActivityUtils;
import com.framework.common_lib.base.BaseActivity;

public class DeviceResetActivity extends BaseActivity<ActivitySoundResetBinding, DeviceResetViewModel> {
    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_sound_reset;
    }

    @Override
    protected Class<DeviceResetViewModel> getViewModel() {
        return DeviceResetViewModel.class;
    }

    @Override
    protected void initListener() {
        // The button starts off and only the checkbox listener can enable it.
        mViewBinding.btnReAdd.setEnabled(false);
        mViewBinding.btnReAdd.setSelected(false);
        mViewBinding.rbHeardTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked state is read after the click has toggled it, so the button follows
                // the box both ways.
                boolean isHeard = mViewBinding.rbHeardTip.isChecked();
                mViewBinding.btnReAdd.setEnabled(isHeard);
                mViewBinding.btnReAdd.setSelected(isHeard);
            }
        });

        mViewBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mViewBinding.btnReAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Extra check, so the button does nothing unless the box is ticked.
                if (!mViewBinding.rbHeardTip.isChecked()) return;
                ActivityUtils.startActivity(DeviceResetActivity.this, ChooseProductTypeActivity.class);
                // Finishing here means the back stack no longer holds this screen once selection
                // has opened.
                finish();
            }
        });
    }

    /**
     * Intentionally empty: this screen plays no sound and loads nothing.
     */
    @Override
    protected void initData() {

    }
}
