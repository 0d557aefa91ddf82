/*
 * Checks EyeProtectDialog's countdown under Robolectric. show builds the dialog on a fresh
 * Activity with a listener that only counts calls, and each test then advances the main looper's
 * clock 11 s so any pending automatic stop can fire.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quarotec.androidp2pclientwithlt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EyeProtectDialogTest {
    /**
     * Counters the listener increments; JUnit makes a new instance per test, so both start at 0.
     */
    private int stops;
    private int continues;

    private EyeProtectDialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EyeProtectDialog dialog = new EyeProtectDialog(activity, new EyeProtectDialog.OnActionListener() {
            @Override
            public void onStopPlay() {
                stops++;
            }

            @Override
            public void onContinuePlay(boolean skipReminder) {
                continues++;
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void playbackStopsWhenTheCountdownRunsOut() {
        EyeProtectDialog dialog = show();
        // With no press for 11 s the countdown runs out, stop is reported once and the dialog is
        // dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(1, stops);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void continuingCancelsTheAutomaticStop() {
        EyeProtectDialog dialog = show();
        // Continue is pressed before the clock moves: it is reported once, and the pending stop
        // never fires while idling past the countdown.
        dialog.findViewById(R.id.btn_continue).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(1, continues);
        assertEquals(0, stops);
    }
}
