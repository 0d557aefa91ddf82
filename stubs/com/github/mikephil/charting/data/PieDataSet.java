// Stand-in for MPAndroidChart's pie data set (com.github.mikephil.charting.data.PieDataSet): slices, colours, value text style.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    final List<PieEntry> mEntries;
    final String mLabel;
    List<Integer> mColors = new ArrayList<>();
    boolean mDrawValues = true;
    float mValueTextSize = 12f;
    int mValueTextColor = 0xFF000000;

    public PieDataSet(List<PieEntry> entries, String label) {
        mEntries = entries;
        mLabel = label;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setDrawValues(boolean draw) {
        mDrawValues = draw;
    }

    /**
     * Kept as given here; MPAndroidChart converts this dp size to pixels.
     */
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public List<PieEntry> getEntries() {
        return mEntries;
    }
}
