/*
 * Gates the no-reset flow on a confirmation. The re-add button stays disabled until rbHeardTip is
 * checked. Tapping the button then opens DeviceNoReset2Activity and closes this screen.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound.device_no_reset;

import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivitySoundNoresetBinding;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound.device_no_reset2.DeviceNoReset2Activity;
import com.blankj.utilcode.util.ActivityUtils;
import com.framework.common_lib.base.BaseActivity;

public class DeviceNoResetActivity extends BaseActivity<ActivitySoundNoresetBinding, DeviceNoResetViewModel>{
    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_sound_noreset;
    }

    @Override
    protected Class<DeviceNoResetViewModel> getViewModel() {
        return DeviceNoResetViewModel.class;
    }

    @Override
    protected void initListener() {
        // Starts disabled and unselected, so the button neither works nor looks active until the
        // option is checked.
        mViewBinding.btnReAdd.setEnabled(false);
        mViewBinding.btnReAdd.setSelected(false);

        mViewBinding.rbHeardTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checked state after the click has applied it, then copies it into both
                // enabled and selected so the two always agree.
                boolean b = mViewBinding.rbHeardTip.isChecked();
                mViewBinding.btnReAdd.setEnabled(b);
                mViewBinding.btnReAdd.setSelected(b);
            }
        });

        mViewBinding.btnReAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeats the check, so a tap goes on only while rbHeardTip is checked, whatever
                // the button's enabled state is.
                if(!mViewBinding.rbHeardTip.isChecked()) {
                    return;
                }
                ActivityUtils.startActivity(DeviceNoResetActivity.this, DeviceNoReset2Activity.class);
                // Finishing after the start removes this step from the back stack, so backing out
                // of the next screen returns to DeviceSoundActivity.
                finish();
            }
        });

        mViewBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
