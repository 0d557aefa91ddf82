// Stand-in for MPAndroidChart's percent label formatter (com.github.mikephil.charting.formatter.PercentFormatter).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;

import java.text.DecimalFormat;

public class PercentFormatter extends ValueFormatter {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");
    private final PieChart mChart;

    public PercentFormatter(PieChart chart) {
        mChart = chart;
    }

    /**
     * Adds " %" only in percent mode; MPAndroidChart's version always adds it.
     */
    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value) + (mChart != null && mChart.isUsePercentValuesEnabled() ? " %" : "");
    }
}
