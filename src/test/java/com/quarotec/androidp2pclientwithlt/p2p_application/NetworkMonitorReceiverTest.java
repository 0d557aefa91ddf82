/*
 * Calls NetworkMonitorReceiver.onReceive directly with connectivity-change intents and collects
 * the EventMsg it posts on the default EventBus, checking that the body says whether a network is
 * active. The test instance is itself the subscriber: it is registered before each test and
 * unregistered after.
 */
package com.quarotec.androidp2pclientwithlt.p2p_application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorReceiverTest {
    /**
     * Holds the bodies of type 257 events in arrival order; events of other types on the bus are
     * ignored.
     */
    private final List<Object> bodies = new ArrayList<>();

    @Subscribe
    public void onEvent(EventMsg msg) {
        if (msg._msg_type == 257) {
            bodies.add(msg._msg_body);
        }
    }

    @Before
    public void setUp() {
        // Registration must come before onReceive, because plain posts with no subscriber are not
        // delivered later.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering stops this instance from collecting events posted during later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void connectivityChangesArePostedAsAvailableOrNot() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkMonitorReceiver receiver = new NetworkMonitorReceiver();

        // The first intent runs against Robolectric's default connectivity state, which reports an
        // active network, so it posts true.
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Clearing the active network makes the second intent post false.
        shadowOf(cm).setActiveNetworkInfo(null);
        receiver.onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertEquals(2, bodies.size());
        assertEquals(true, bodies.get(0));
        assertEquals(false, bodies.get(1));
    }
}
