package com.quarotec.androidp2pclientwithlt.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Tabs of the two SIM cards of a 4G camera. A tap selects a tab and reports its
 * position; setCurrentIndex selects one without reporting.
 */
public class Switch4gTabsLayout extends LinearLayout {
    private static final int[] TABS = {R.string.sim_card_1, R.string.sim_card_2};

    public interface ITabSelect {
        void onTabSelect(int position);
    }

    private ITabSelect mTabSelect;

    public Switch4gTabsLayout(Context context) {
        this(context, null);
    }

    public Switch4gTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TABS.length; i++) {
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(TABS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(8, 16, 8, 16);
            tab.setOnClickListener(v -> {
                setCurrentIndex(position);
                if (mTabSelect != null) {
                    mTabSelect.onTabSelect(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setCurrentIndex(0);
    }

    public void setTabSelect(ITabSelect tabSelect) {
        mTabSelect = tabSelect;
    }

    public void setCurrentIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(i == index ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
        }
    }
}
