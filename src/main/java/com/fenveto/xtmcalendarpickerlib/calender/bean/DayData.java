/*
 * One cell of a month grid: a date stored as year, zero-based Calendar month and day, plus flags
 * for belonging to the shown month and for being selected. Equality and hash use only the date. A
 * cell is therefore still found in a HashSet after its isSelect flag changes, and two objects for
 * the same date count as one entry.
 */
package com.fenveto.xtmcalendarpickerlib.calender.bean;

import java.util.Calendar;
import java.util.Objects;

public class DayData {
    public int year;
    public int month;
    public int day;
    public boolean isCurrentMonth;
    public boolean isSelect;

    public DayData(int year, int month, int day, boolean isCurrentMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.isCurrentMonth = isCurrentMonth;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DayData)) return false;
        DayData dayData = (DayData) o;
        return year == dayData.year && month == dayData.month && day == dayData.day;
    }

    @Override
    public int hashCode() {
        return Objects.hash(year, month, day);
    }

    /**
     * Starts from the current instant, so the time of day is now's. Calendar's default lenient
     * mode rolls an out-of-range day forward: day 31 in a 30-day month becomes the 1st of the next
     * month.
     */
    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);

        return calendar;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public String toString() {
        return "DayData{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", isCurrentMonth=" + isCurrentMonth +
                ", isSelect=" + isSelect +
                '}';
    }

    /**
     * Compares year, then month, then day of month, so the time of day never matters and today
     * itself returns false.
     */
    public boolean isAfterToday() {
        Calendar dayCalendar = this.getCalendar();
        Calendar todayCalendar = Calendar.getInstance();

        // 比较年
        if (dayCalendar.get(Calendar.YEAR) > todayCalendar.get(Calendar.YEAR)) {
            return true;
        } else if (dayCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)) {
            // 年份相同，比较月
            if (dayCalendar.get(Calendar.MONTH) > todayCalendar.get(Calendar.MONTH)) {
                return true;
            } else if (dayCalendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH)) {
                // 年月相同，比较日
                return dayCalendar.get(Calendar.DAY_OF_MONTH) > todayCalendar.get(Calendar.DAY_OF_MONTH);
            }
        }

        return false;
    }
}
