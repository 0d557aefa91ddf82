/*
 * Checks under Robolectric that data binding inflates the firmware-update layout into its
 * generated binding class, with the bound view and the included toolbar's view reachable as
 * fields, and that the generated mapper resolves the layout's tag to its id.
 */
package com.quarotec.androidp2pclientwithlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.quarotec.androidp2pclientwithlt.databinding.ActivityFirmwareUpdateBinding;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityFirmwareUpdateBindingImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {
  @Test
  public void inflateHandsBackTheLayoutsBindingWithItsViewsAndInclude() {
    LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
        RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light));

    ActivityFirmwareUpdateBinding binding =
        DataBindingUtil.inflate(inflater, R.layout.activity_firmware_update, null, false);

    assertTrue(binding instanceof ActivityFirmwareUpdateBindingImpl);
    assertNotNull(binding.tvFirmwareCurrentVersion);
    // toolbar is the binding of an included layout, so its own views are reached one level down.
    assertNotNull(binding.toolbar.toolbarTitle);
    // getLayoutId maps a binding tag string back to its layout resource id.
    assertEquals(R.layout.activity_firmware_update,
        new DataBinderMapperImpl().getLayoutId("layout/activity_firmware_update_0"));
  }
}
