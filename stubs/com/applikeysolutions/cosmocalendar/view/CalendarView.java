// Stand-in for cosmocalendar's CalendarView (com.applikeysolutions:cosmocalendar), which the registry does not serve.
package com.applikeysolutions.cosmocalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applikeysolutions.cosmocalendar.listeners.OnMonthChangeListener;
import com.applikeysolutions.cosmocalendar.model.Day;
import com.applikeysolutions.cosmocalendar.model.Month;
import com.applikeysolutions.cosmocalendar.selection.SelectionManager;
import com.applikeysolutions.cosmocalendar.settings.lists.connected_days.ConnectedDays;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month at a time: a title row with previous/next arrows and a grid of days from Monday.
 * Tapping a day selects it; connected days are drawn in their colour.
 */
public class CalendarView extends LinearLayout {
    private final Calendar shownMonth = Calendar.getInstance();
    private final List<ConnectedDays> connectedDays = new ArrayList<>();
    private final SelectionManager selectionManager = new SelectionManager(this::render);
    private OnMonthChangeListener onMonthChangeListener;
    private final TextView title;
    private final LinearLayout grid;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        TextView prev = cell("<");
        TextView next = cell(">");
        title = cell("");
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 5));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        prev.setOnClickListener(v -> moveMonth(-1));
        next.setOnClickListener(v -> moveMonth(1));
        addView(header);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        render();
    }

    public void setCalendarOrientation(int orientation) {
        // One month is shown at a time, whatever the paging direction.
    }

    public SelectionManager getSelectionManager() {
        return selectionManager;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public void addConnectedDays(ConnectedDays days) {
        connectedDays.add(days);
        render();
    }

    public void clearConnectedDays() {
        connectedDays.clear();
        render();
    }

    public List<Calendar> getSelectedDates() {
        List<Calendar> result = new ArrayList<>();
        Day day = selectionManager.getSelectedDay();
        if (day != null) {
            result.add((Calendar) day.getCalendar().clone());
        }
        return result;
    }

    private void moveMonth(int delta) {
        shownMonth.add(Calendar.MONTH, delta);
        render();
        if (onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChanged(new Month(shownMonth));
        }
    }

    private TextView cell(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(0, 12, 0, 12);
        return tv;
    }

    private void render() {
        if (grid == null) {
            return;
        }
        title.setText(new Month(shownMonth).getMonthName());
        grid.removeAllViews();
        Calendar day = (Calendar) shownMonth.clone();
        // Monday first: step back to the Monday on or before the 1st.
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        for (int week = 0; week < 6; week++) {
            LinearLayout row = new LinearLayout(getContext());
            for (int i = 0; i < 7; i++) {
                row.addView(dayCell((Calendar) day.clone()), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            grid.addView(row);
        }
    }

    private TextView dayCell(Calendar date) {
        TextView tv = cell(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
        if (date.get(Calendar.MONTH) != shownMonth.get(Calendar.MONTH)) {
            tv.setTextColor(Color.LTGRAY);
            return tv;
        }
        Day day = new Day(date);
        for (ConnectedDays connected : connectedDays) {
            for (Long millis : connected.getDays()) {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(millis);
                if (day.equals(new Day(c))) {
                    tv.setTextColor(connected.getTextColor());
                }
            }
        }
        if (day.equals(selectionManager.getSelectedDay())) {
            tv.setBackgroundColor(Color.rgb(52, 120, 246));
            tv.setTextColor(Color.WHITE);
        }
        tv.setOnClickListener(v -> selectionManager.toggleDay(day));
        return tv;
    }
}
