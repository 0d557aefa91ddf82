package com.quarotec.androidp2pclientwithlt.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Tabs of the two SIM cards of a 4G camera. A tap selects a tab and reports its
 * position; setCurrentIndex selects one without reporting.
 */
public class Switch4gTabsLayout extends CustomTabsLayout {
    private static final int[] TABS = {R.string.sim_card_1, R.string.sim_card_2};

    public Switch4gTabsLayout(Context context) {
        this(context, null);
    }

    public Switch4gTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs, TABS);
    }
}
