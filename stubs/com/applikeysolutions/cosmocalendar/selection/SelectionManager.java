// Stand-in for cosmocalendar's single-day selection (com.applikeysolutions:cosmocalendar), which the registry does not serve.
package com.applikeysolutions.cosmocalendar.selection;

import com.applikeysolutions.cosmocalendar.model.Day;

public class SelectionManager {
    private Day selected;
    private final Runnable onChange;

    public SelectionManager(Runnable onChange) {
        this.onChange = onChange;
    }

    /** Selects the day, or clears the selection when it was the selected one. */
    public void toggleDay(Day day) {
        selected = day.equals(selected) ? null : day;
        onChange.run();
    }

    public Day getSelectedDay() {
        return selected;
    }
}
