package com.fenveto.xtmcalendarpickerlib.calender.bean;

import java.util.List;

/**
 * One page of the picker: a month and its 42 day cells (6 weeks from Monday).
 */
public class MonthData {
    public int year;
    /**
     * 0-based, as in Calendar.MONTH.
     */
    public int month;
    public List<DayData> days;
}
