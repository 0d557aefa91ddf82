/*
 * Checks that a settings row with animation enabled delays its root click. The listener is not
 * called on the tap itself, only after the main looper has run 400 ms of delayed work. It then
 * receives the row's root view, which carries the tag passed along with the listener.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quarotec.androidp2pclientwithlt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The qualifier fixes the device configuration the row is inflated under.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class SettingsItemTest {

    @Test
    public void animatedRowReportsItsClickOnceTheAnimationEnds() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SettingsItem item = new SettingsItem(activity).init("Wi-Fi").enableAnimation(true);
        final View[] clicked = {null};
        item.setOnRootClickListener(v -> clicked[0] = v, "tag");

        View root = item.findViewById(R.id.ll_root);
        root.performClick();
        assertNull(clicked[0]);

        // idleFor advances the paused main-looper clock by 400 ms and runs every task posted with
        // a delay up to that; the deferred click fires within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertSame(root, clicked[0]);
        assertEquals("tag", root.getTag());
    }
}
