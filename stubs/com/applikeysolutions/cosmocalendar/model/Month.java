// Stand-in for cosmocalendar's Month (com.applikeysolutions:cosmocalendar), which the registry does not serve.
package com.applikeysolutions.cosmocalendar.model;

import java.util.Calendar;

public class Month {
    private final int year;
    /** 1..12 */
    private final int month;

    public Month(Calendar calendar) {
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH) + 1;
    }

    /** "year-month", the month counted from 1, e.g. "2024-3". */
    public String getMonthName() {
        return year + "-" + month;
    }
}
