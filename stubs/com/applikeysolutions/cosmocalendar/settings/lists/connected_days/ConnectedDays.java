// Stand-in for cosmocalendar's ConnectedDays (com.applikeysolutions:cosmocalendar), which the registry does not serve.
package com.applikeysolutions.cosmocalendar.settings.lists.connected_days;

import java.util.Set;

/** Days (epoch milliseconds) drawn in their own colours, e.g. the days that hold recordings. */
public class ConnectedDays {
    private Set<Long> days;
    private final int textColor;
    private final int selectedTextColor;
    private final int disabledTextColor;

    public ConnectedDays(Set<Long> days, int textColor, int selectedTextColor, int disabledTextColor) {
        this.days = days;
        this.textColor = textColor;
        this.selectedTextColor = selectedTextColor;
        this.disabledTextColor = disabledTextColor;
    }

    public Set<Long> getDays() {
        return days;
    }

    public void setDays(Set<Long> days) {
        this.days = days;
    }

    public int getTextColor() {
        return textColor;
    }
}
