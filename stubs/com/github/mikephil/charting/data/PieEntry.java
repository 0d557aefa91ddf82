// Stand-in for MPAndroidChart's pie slice value (com.github.mikephil.charting.data.PieEntry).
package com.github.mikephil.charting.data;

public class PieEntry {
    private final float mValue;
    /**
     * The label is stored but has no getter, unlike MPAndroidChart's PieEntry, which offers
     * getLabel().
     */
    private final String mLabel;

    public PieEntry(float value, String label) {
        mValue = value;
        mLabel = label;
    }

    public float getValue() {
        return mValue;
    }

}
