/*
 * Shows a dialog holding a ViewPager2 of month pages, one MonthData each, all built up front
 * around the current month, and passes the chosen days to a callback on confirm. Selection lives
 * in the static set mSelectCalendarDays. The day adapters write to it, initMyView clears it each
 * time the view is built, and cancel clears it again. onSaveInstanceState saves the two mode flags
 * and the page offset, and onCreate reads them back before onCreateView uses them to build the
 * pages and choose the start page.
 */
package com.fenveto.xtmcalendarpickerlib.calender.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.fenveto.xtmcalendarpickerlib.R;
import com.fenveto.xtmcalendarpickerlib.calender.adapter.MonthsAdapter;
import com.fenveto.xtmcalendarpickerlib.calender.bean.DayData;
import com.fenveto.xtmcalendarpickerlib.calender.bean.MonthData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//日期选择弹窗
public class CalendarPickerDialogFragment extends DialogFragment {

    /**
     * Null after the system re-creates the fragment; in that case confirm only dismisses the
     * dialog.
     */
    private ICalendarSelectCallBack calendarSelectCallBack;
    private boolean isMultipleChoiceMode;
    private boolean canChoiceNextMonth;

    /**
     * Shared by every instance of this dialog and by every DaysAdapter.
     */
    public static final Set<DayData> mSelectCalendarDays = new HashSet<>();

    /**
     * Number of months loaded before the current one, and also after it when later months are
     * allowed. It is also the index of the current month's page.
     */
    private int mLoadPageOffset = 60;

    public interface ICalendarSelectCallBack {
        void onCalendarSelect(Set<DayData> moduleCalendarBean);
    }

    /**
     * For the system's re-creation: the modes and the page offset come back from the saved state,
     * the callback does not.
     */
    public CalendarPickerDialogFragment() {
    }

    public CalendarPickerDialogFragment(ICalendarSelectCallBack calendarSelectCallBack, boolean isMultipleChoiceMode, boolean canChoiceNextMonth) {
        this.calendarSelectCallBack = calendarSelectCallBack;
        this.isMultipleChoiceMode = isMultipleChoiceMode;
        this.canChoiceNextMonth = canChoiceNextMonth;
    }

    /**
     * For example, loadPageOffset 12 with canChoiceNextMonth true gives 25 pages, running from 12
     * months back to 12 months ahead.
     */
    public CalendarPickerDialogFragment(ICalendarSelectCallBack calendarSelectCallBack, boolean isMultipleChoiceMode, boolean canChoiceNextMonth, int loadPageOffset) {
        this.calendarSelectCallBack = calendarSelectCallBack;
        this.isMultipleChoiceMode = isMultipleChoiceMode;
        this.canChoiceNextMonth = canChoiceNextMonth;
        mLoadPageOffset = loadPageOffset;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isMultipleChoiceMode = savedInstanceState.getBoolean("isMultipleChoiceMode");
            canChoiceNextMonth = savedInstanceState.getBoolean("canChoiceNextMonth");
            // Keeps the field's existing value when the key is absent.
            mLoadPageOffset = savedInstanceState.getInt("loadPageOffset", mLoadPageOffset);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isMultipleChoiceMode", isMultipleChoiceMode);
        outState.putBoolean("canChoiceNextMonth", canChoiceNextMonth);
        outState.putInt("loadPageOffset", mLoadPageOffset);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup rootView, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.canlendar_main, rootView, false);
        initMyView(view);
        return view;
    }

    private void initMyView(View view) {
        // Each newly built view starts with an empty selection.
        mSelectCalendarDays.clear();
        ViewPager2 rvMonth = view.findViewById(R.id.rvMonth);
        ImageView ivPreMonth = view.findViewById(R.id.ivPreMonth);
        ImageView ivNextMonth = view.findViewById(R.id.ivNextMonth);
        TextView btnConfirm = view.findViewById(R.id.btnConfirm);
        TextView btnCancel = view.findViewById(R.id.btnCancel);
        MonthsAdapter monthsAdapter = new MonthsAdapter(isMultipleChoiceMode, canChoiceNextMonth);
        rvMonth.setAdapter(monthsAdapter);
        Calendar calendar = Calendar.getInstance();
        // With later months allowed, the list runs from -offset to +offset months. Otherwise it
        // stops at the current month, which is then the last page. Either way index
        // mLoadPageOffset is the current month: page 60 of 0..120, or of 0..60.
        monthsAdapter.setData(canChoiceNextMonth ? loadInitialMonths(calendar) : loadInitialPreMonths(calendar));
        // Jumps without animation. It must run after setData so that the index exists.
        rvMonth.setCurrentItem(mLoadPageOffset, false);
        ivPreMonth.setOnClickListener(v -> {
            int currentItem = rvMonth.getCurrentItem();
            if (currentItem > 0) {
                rvMonth.setCurrentItem(--currentItem, false);
            }
        });
        // Both branches step forward only while another page exists, so the last page acts as a
        // stop.
        ivNextMonth.setOnClickListener(v -> {
            int currentItem = rvMonth.getCurrentItem();
            int itemCount = monthsAdapter.getItemCount();
            if (canChoiceNextMonth) {
                if (currentItem < itemCount - 1) {
                    rvMonth.setCurrentItem(++currentItem, false);
                }
            } else {
                if (currentItem < itemCount - 1) {
                    rvMonth.setCurrentItem(++currentItem, false);
                }
            }
        });
        btnConfirm.setOnClickListener(v -> {
            if (calendarSelectCallBack != null) {
                // The callback receives the live static set, not a copy. A later cancel or
                // initMyView clears what it holds.
                calendarSelectCallBack.onCalendarSelect(mSelectCalendarDays);
            }
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        });
        btnCancel.setOnClickListener(v -> {
            // Cancel drops every chosen day before closing, so no selection outlives the dialog.
            mSelectCalendarDays.clear();
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            //设置是否可取消
            dialog.setCancelable(true);

            Window window = dialog.getWindow();
            if (window != null) {
                // Makes the window full width and content height, centred on screen. This is
                // applied in onStart, after the dialog and its window have been created.
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setAttributes(attributes);
                attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(attributes);
                window.setGravity(Gravity.CENTER);
            }
        }
    }

    //没有下一个月分
    private List<MonthData> loadInitialPreMonths(Calendar calendar) {
        List<MonthData> months = new ArrayList<>();
        // Runs offset + 1 times; i = 0 is the current month and is added last.
        for (int i = -mLoadPageOffset; i <= 0; i++) {
            // Each month works on a clone, so add never moves the shared base calendar.
            Calendar currentMonth = (Calendar) calendar.clone();
            currentMonth.add(Calendar.MONTH, i);
            MonthData monthData = generateMonthData(currentMonth);
            months.add(monthData);
        }
        return months;
    }

    private List<MonthData> loadInitialMonths(Calendar calendar) {
        List<MonthData> months = new ArrayList<>();
        for (int i = -mLoadPageOffset; i <= mLoadPageOffset; i++) {
            Calendar currentMonth = (Calendar) calendar.clone();
            currentMonth.add(Calendar.MONTH, i);
            MonthData monthData = generateMonthData(currentMonth);
            months.add(monthData);
        }
        return months;
    }

    /**
     * Fills a Monday-first grid of exactly 42 cells (six weeks): leading days of the previous
     * month, every day of this month, then trailing days numbered from 1.
     */
    private MonthData generateMonthData(Calendar calendar) {
        MonthData monthData = new MonthData();
        monthData.year = calendar.get(Calendar.YEAR);
        monthData.month = calendar.get(Calendar.MONTH);

        List<DayData> days = new ArrayList<>();

        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 设置为当月第一天
        Calendar firstDayOfMonth = (Calendar) calendar.clone();
        firstDayOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        int firstDayOfWeek = firstDayOfMonth.get(Calendar.DAY_OF_WEEK);

        // 获取上个月的天数
        Calendar lastDayOfPreviousMonth = (Calendar) calendar.clone();
        lastDayOfPreviousMonth.add(Calendar.MONTH, -1);
        // Cloning and stepping back a month leaves the passed calendar untouched; getActualMaximum
        // then gives the previous month's length, such as 30 or 31.
        int maxDaysInPreviousMonth = lastDayOfPreviousMonth.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 添加上个月剩余的日期（每周从周一开始）
        int leadingDays = (firstDayOfWeek + 5) % 7;
        // Calendar counts Sunday as 1 and Monday as 2, so (firstDayOfWeek + 5) % 7 is the number
        // of weekdays from Monday before the 1st: Monday gives 0 and Sunday gives 6. A month
        // starting on Wednesday (4) gets 2 leading cells, which read 29 and 30 after a 30-day
        // month.
        for (int i = leadingDays - 1; i >= 0; i--) {
            // Leading and trailing cells carry this month's year and month with isCurrentMonth
            // false. Only their day numbers come from the neighbouring month.
            days.add(new DayData(monthData.year, monthData.month, maxDaysInPreviousMonth - i, false));
        }

        // 当月的所有日期
        for (int day = 1; day <= daysInMonth; day++) {
            days.add(new DayData(monthData.year, monthData.month, day, true));
        }

        // 填充剩余的日期以确保总共有 42 个日期（6周）
        int totalDays = 42;
        // For example, 2 leading days plus 31 days leave 9 trailing cells, numbered 1 to 9. A
        // 31-day month starting on Sunday uses 6 + 31 = 37 cells and leaves 5.
        int remainingDays = totalDays - days.size();

        for (int nextDay = 1; nextDay <= remainingDays; nextDay++) {
            days.add(new DayData(monthData.year, monthData.month, nextDay, false));
        }

        monthData.days = days;
        return monthData;
    }
}
