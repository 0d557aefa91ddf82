/*
 * Shows two image choices, one for a device that has been reset and one for a device that has not,
 * plus a back icon. The two overrides give the common base class the layout id and the ViewModel
 * class. initListener routes all three views to the one onClick, which branches on the view id.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound;

import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivitySoundBinding;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound.device_no_reset.DeviceNoResetActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound.device_reset.DeviceResetActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.framework.common_lib.base.BaseActivity;

public class DeviceSoundActivity extends BaseActivity<ActivitySoundBinding, DeviceSoundViewModel> implements View.OnClickListener {
    @Override
    protected int getViewLayoutId() {
        // This layout must contain iv_has_reset, iv_no_reset and iv_back, because initListener and
        // onClick use those ids.
        return R.layout.activity_sound;
    }

    @Override
    protected Class<DeviceSoundViewModel> getViewModel() {
        return DeviceSoundViewModel.class;
    }

    @Override
    protected void initListener() {
        mViewBinding.ivHasReset.setOnClickListener(this);
        mViewBinding.ivNoReset.setOnClickListener(this);
        mViewBinding.ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening either flow leaves this screen on the back stack, so backing out of it returns
        // here; only the back icon finishes this screen.
        if (id == R.id.iv_has_reset) {
            ActivityUtils.startActivity(this, DeviceResetActivity.class);
        } else if (id == R.id.iv_no_reset) {
            ActivityUtils.startActivity(this, DeviceNoResetActivity.class);
        } else if (id == R.id.iv_back) {
            finish();
        }
    }
}
