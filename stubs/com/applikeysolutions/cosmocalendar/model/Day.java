// Stand-in for cosmocalendar's Day (com.applikeysolutions:cosmocalendar), which the registry does not serve.
package com.applikeysolutions.cosmocalendar.model;

import java.util.Calendar;

/** One calendar date; equal when year, month and day match. */
public class Day {
    private final Calendar calendar;

    public Day(Calendar calendar) {
        this.calendar = (Calendar) calendar.clone();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Day)) return false;
        Calendar c = ((Day) o).calendar;
        return c.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public int hashCode() {
        return calendar.get(Calendar.YEAR) * 400 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
