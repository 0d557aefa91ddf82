/*
 * Switches an activity's window between immersive full screen and normal bars by replacing its
 * decor view's system UI flags.
 */
package com.framework.common_lib.ui.status;

import android.app.Activity;
import android.view.View;

/** Full-screen switching for the players: hides and restores the system bars. */
public class StatusBarUtil {
    public static void hideSystemUI(Activity activity) {
        // The LAYOUT flags keep content laid out behind the bars so it does not jump;
        // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showSystemUI(Activity activity) {
        // Setting only LAYOUT_STABLE clears the other flags hideSystemUI set, which brings the
        // bars back.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
