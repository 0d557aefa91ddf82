/*
 * Builds a horizontal strip of text tabs in code, one per title, each getting an equal share of
 * the width. A tap first restyles the tabs through setCurrentIndex and then notifies the optional
 * ITabSelect listener. Calling setCurrentIndex directly restyles without notifying. The strip
 * starts on index 0.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 添加设备页的两个标签: 0 未分组, 1 已分组
 */
public class SwitchGroupTabsLayout extends LinearLayout {

    public interface ITabSelect {
        void onTabSelect(int index);
    }

    private static final String[] TITLES = {"未分组", "已分组"};
    /**
     * Sized from TITLES, so loops over either array stay in step.
     */
    private final TextView[] mTabs = new TextView[TITLES.length];
    private int mCurrentIndex = 0;
    private ITabSelect mTabSelect;

    public SwitchGroupTabsLayout(Context context) {
        this(context, null);
    }

    public SwitchGroupTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Converts 8 dp to pixels; at density 1.5 this gives 12 px, and the cast drops any
        // fraction.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < TITLES.length; i++) {
            // The lambda needs an effectively final copy of the loop counter.
            final int index = i;
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(v -> {
                setCurrentIndex(index);
                if (mTabSelect != null) {
                    mTabSelect.onTabSelect(index);
                }
            });
            // Width 0 with weight 1 splits the row evenly between the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTabs[i] = tab;
        }
        setCurrentIndex(0);
    }

    public void setTabSelect(ITabSelect tabSelect) {
        mTabSelect = tabSelect;
    }

    /**
     * No range check: an index outside 0..1 is still stored but leaves every tab gray and normal.
     */
    public void setCurrentIndex(int index) {
        mCurrentIndex = index;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setTextColor(i == index ? Color.BLACK : Color.GRAY);
            mTabs[i].setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }
}
