// Stand-in for MPAndroidChart's pie chart data (com.github.mikephil.charting.data.PieData).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieData {
    private final PieDataSet mDataSet;
    private ValueFormatter mFormatter;

    public PieData(PieDataSet dataSet) {
        mDataSet = dataSet;
    }

    /**
     * Only stored here; MPAndroidChart also sets the formatter on its data sets.
     */
    public void setValueFormatter(ValueFormatter formatter) {
        mFormatter = formatter;
    }

    public PieDataSet getDataSet() {
        return mDataSet;
    }

}
