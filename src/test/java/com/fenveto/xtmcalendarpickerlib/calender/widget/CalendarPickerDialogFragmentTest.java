/*
 * Drives the calendar picker dialog under Robolectric. Each test shows the fragment in a plain
 * activity, collects the clickable day cells of the month page on screen, taps them, and checks
 * what the confirm callback or the fragment's static selection set holds. The last test recreates
 * the activity, then checks the restored pager and its selection behaviour.
 */
package com.fenveto.xtmcalendarpickerlib.calender.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.fenveto.xtmcalendarpickerlib.R;
import com.fenveto.xtmcalendarpickerlib.calender.bean.DayData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CalendarPickerDialogFragmentTest {

    /**
     * Filled by the confirm callback given to each dialog; JUnit creates a new test instance for
     * every test, so each test starts with an empty set.
     */
    private final Set<DayData> picked = new HashSet<>();

    private View showPicker() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalendarPickerDialogFragment dialog = new CalendarPickerDialogFragment(
                days -> picked.addAll(days), false, false, 2);
        dialog.show(activity.getSupportFragmentManager(), "calendar");
        // Running the main looper lets the fragment transaction commit and create the view;
        // without it getView would still return null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    /** The clickable day cells of the page on screen, in order: the days of the current month. */
    private List<TextView> currentMonthCells(View root) {
        ViewPager2 pager = root.findViewById(R.id.rvMonth);
        // ViewPager2 keeps its pages in an internal RecyclerView as its first child, and the view
        // holder at the current item is the page on screen.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        View page = pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
        List<TextView> cells = new ArrayList<>();
        collect(page, cells);
        return cells;
    }

    private void collect(View v, List<TextView> out) {
        // Cells without a click listener are left out; the first test relies on this to get
        // exactly the number of days in the current month, such as 30 for April.
        if (v instanceof TextView && v.getId() == R.id.tvDayText && v.hasOnClickListeners()) {
            out.add((TextView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void confirmHandsTheTappedDayOfTheShownMonth() {
        View root = showPicker();
        List<TextView> cells = currentMonthCells(root);
        Calendar now = Calendar.getInstance();
        assertEquals(now.getActualMaximum(Calendar.DAY_OF_MONTH), cells.size());

        cells.get(0).performClick();
        root.findViewById(R.id.btnConfirm).performClick();

        // Calendar.MONTH is zero-based and is passed as is, so the expected DayData uses that
        // numbering; the first cell tapped is day 1.
        DayData first = new DayData(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 1, true);
        assertEquals(1, picked.size());
        assertEquals(first, picked.iterator().next());
    }

    @Test
    public void singleChoiceKeepsOnlyTheLastTappedDay() {
        View root = showPicker();
        List<TextView> cells = currentMonthCells(root);
        Calendar now = Calendar.getInstance();

        cells.get(0).performClick();
        cells.get(1).performClick();

        Set<DayData> selected = CalendarPickerDialogFragment.mSelectCalendarDays;
        assertEquals(1, selected.size());
        assertEquals(new DayData(now.get(Calendar.YEAR), now.get(Calendar.MONTH), 2, true), selected.iterator().next());
    }

    @Test
    public void pickerComesBackWithItsModesWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new CalendarPickerDialogFragment(days -> picked.addAll(days), true, true, 2)
                .show(controller.get().getSupportFragmentManager(), "calendar");
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        View root = controller.get().getSupportFragmentManager().findFragmentByTag("calendar").getView();
        ViewPager2 pager = root.findViewById(R.id.rvMonth);
        // The test expects that, with 2 as the last constructor argument, the restored pager has
        // five pages and shows the middle one, at index 2.
        assertEquals(5, pager.getAdapter().getItemCount());
        assertEquals(2, pager.getCurrentItem());
        List<TextView> cells = currentMonthCells(root);
        cells.get(0).performClick();
        cells.get(1).performClick();
        // Unlike the single-choice test, which passes false flags, two taps here keep two days
        // even after the activity is recreated.
        assertEquals(2, CalendarPickerDialogFragment.mSelectCalendarDays.size());
    }
}
