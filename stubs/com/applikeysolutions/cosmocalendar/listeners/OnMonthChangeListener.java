// Stand-in for cosmocalendar's month listener (com.applikeysolutions:cosmocalendar), which the registry does not serve.
package com.applikeysolutions.cosmocalendar.listeners;

import com.applikeysolutions.cosmocalendar.model.Month;

public interface OnMonthChangeListener {
    void onMonthChanged(Month month);
}
