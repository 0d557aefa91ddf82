/*
 * Checks how the device id is chosen: the system Android ID is returned and then kept even after
 * that setting changes, while the listed bad Android ID is replaced by a 36-character id that
 * stays the same on later calls.
 */
package com.quarotec.androidp2pclientwithlt.deviceHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.provider.Settings;

import com.framework.common_lib.util.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdHelperTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The key-value cache is set up from this test's application before any id is read.
        CacheUtils.initMMKV(context);
        DeviceIdHelper.resetDeviceId(); // the app's LT login may have cached one in an earlier test
    }

    @Test
    public void androidIdIsUsedAndKeptOnceCached() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        assertEquals("a1b2c3d4e5f60718", DeviceIdHelper.getDeviceId(context));

        // A new Android ID after the first read does not change the answer: the cached id wins.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "ffffffffffffffff");
        assertEquals("a1b2c3d4e5f60718", DeviceIdHelper.getDeviceId(context));
    }

    @Test
    public void knownBadAndroidIdGivesAStableRandomId() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String id = DeviceIdHelper.getDeviceId(context);
        assertNotEquals("9774d56d682e549c", id);
        // Only the length of the replacement id is checked, not its content.
        assertEquals(36, id.length());
        assertEquals(id, DeviceIdHelper.getDeviceId(context));
    }
}
