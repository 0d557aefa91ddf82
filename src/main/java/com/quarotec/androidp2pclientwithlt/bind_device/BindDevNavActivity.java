package com.quarotec.androidp2pclientwithlt.bind_device;

import com.quarotec.androidp2pclientwithlt.bind_device.smart_bind.ChooseProductTypeActivity;

/**
 * The bind-device navigation screen (layout activity_bind_dev_nav) under its older name.
 */
public class BindDevNavActivity extends ChooseProductTypeActivity {
}
