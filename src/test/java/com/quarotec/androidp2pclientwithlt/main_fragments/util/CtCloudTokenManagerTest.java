/*
 * Calls CtCloudTokenManager's getCtInfoToken for device GID-1, which has no cloud storage, and
 * expects one error that starts with 404 and no token result. Both callbacks only append to local
 * lists, and the assertions run directly after the call, so the callback has to fire before
 * getCtInfoToken returns; a later callback would leave both lists empty.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CtCloudTokenManagerTest {

    @Test
    public void deviceWithoutCloudStorageGetsAnErrorAndNoToken() {
        final List<String> results = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        CtCloudTokenManager.getInstance().getCtInfoToken("GID-1", new CwUserClientData.JsonCallback() {
            @Override
            public void onResult(String json) {
                results.add(json);
            }

            @Override
            public void onError(String error) {
                errors.add(error);
            }
        });

        assertTrue(results.isEmpty());
        assertEquals(1, errors.size());
        assertTrue(errors.get(0).startsWith("404"));
    }
}
