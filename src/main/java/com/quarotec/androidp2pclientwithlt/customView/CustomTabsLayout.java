/*
 * Builds a horizontal row of equal-width text tabs from string resource ids and colours one of
 * them as selected. The protected constructor takes the id list, so subclasses can supply their
 * own tabs. Selection state lives only in the tab colours; no index is stored.
 */
package com.quarotec.androidp2pclientwithlt.customView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * Video direction tabs: normal, flipped horizontally, flipped vertically, rotated 180 degrees. A
 * tap selects a tab and reports its position; setCurrentIndex selects one without reporting.
 */
public class CustomTabsLayout extends LinearLayout {
    private static final int[] TABS = {R.string.normal, R.string.flip_horizontally, R.string.flip_vertically, R.string.rotate180};

    public interface ITabSelect {
        void onTabSelect(int position);
    }

    /**
     * Optional; when it is null, taps change the highlight but notify nobody.
     */
    private ITabSelect mTabSelect;

    public CustomTabsLayout(Context context) {
        this(context, null);
    }

    public CustomTabsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, TABS);
    }

    /** A row of these tabs (string ids), the first selected. */
    protected CustomTabsLayout(Context context, AttributeSet attrs, int[] tabs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each click lambda keeps its own index.
            final int position = i;
            TextView tab = new TextView(context);
            tab.setText(tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(8, 16, 8, 16);
            tab.setOnClickListener(v -> {
                setCurrentIndex(position);
                if (mTabSelect != null) {
                    mTabSelect.onTabSelect(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the row.
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        setCurrentIndex(0);
    }

    public void setTabSelect(ITabSelect tabSelect) {
        mTabSelect = tabSelect;
    }

    /**
     * An index outside 0..count-1 matches no tab, so every tab shows as unselected; for example,
     * -1 clears the highlight.
     */
    public void setCurrentIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // Assumes every child is a TextView, as the constructor adds them; a child of another
            // view type would make this cast throw.
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(i == index ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
        }
    }
}
