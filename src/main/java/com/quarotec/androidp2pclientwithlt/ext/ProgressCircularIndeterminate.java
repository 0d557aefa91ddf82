/*
 * A platform ProgressBar fixed to the default spinner style and to indeterminate mode, so it turns
 * without any progress value.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning circle shown while a video is loading.
 */
public class ProgressCircularIndeterminate extends ProgressBar {

    public ProgressCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressCircularIndeterminate(Context context, AttributeSet attrs) {
        // The third argument makes the theme's progressBarStyle the default style.
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
