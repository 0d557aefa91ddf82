/*
 * Binds a flat list of DayData cells, one TextView each, into a single month's day grid and turns
 * taps into selections. Selection is kept in two places that the click listener keeps in step:
 * each DayData's isSelect flag, and the static set
 * CalendarPickerDialogFragment.mSelectCalendarDays, which the dialog reads on confirm.
 * showDayTextBg draws a cell from its flag and today's date. onBindViewHolder then applies text
 * colour and enabled state from the month and date rules.
 */
package com.fenveto.xtmcalendarpickerlib.calender.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenveto.xtmcalendarpickerlib.R;
import com.fenveto.xtmcalendarpickerlib.calender.bean.DayData;
import com.fenveto.xtmcalendarpickerlib.calender.widget.CalendarPickerDialogFragment;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class DaysAdapter extends RecyclerView.Adapter<DaysAdapter.DayViewHolder> {

    /**
     * Cells in grid order, held by reference; positions and the item count come straight from this
     * list.
     */
    private List<DayData> days;
    private final boolean canChoiceNextMonth;
    /**
     * True lets any number of days be toggled; false keeps at most one day in the shared set.
     */
    private final boolean isMultipleChoiceMode1;

    public DaysAdapter(boolean isMultipleChoiceMode1, boolean canChoiceNextMonth, List<DayData> days) {
        this.isMultipleChoiceMode1 = isMultipleChoiceMode1;
        this.canChoiceNextMonth = canChoiceNextMonth;
        this.days = days;
    }
    /**
     * Optional listener. It is told of taps only in single-choice mode, after the flags and the
     * set are updated.
     */
    private IDayTextClick dayTextClick;

    public void setDayTextClick(IDayTextClick dayTextClick) {
        this.dayTextClick = dayTextClick;
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.days_item, parent, false);
        return new DayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        DayData data = days.get(position);
        holder.dayText.setText(String.valueOf(data.day));

        // Only cells of the shown month get a tap handler. Outside cells have theirs cleared,
        // because a recycled holder would otherwise keep the listener from its previous cell.
        if (data.isCurrentMonth) {
            holder.dayText.setOnClickListener(v -> {
                // The flag is flipped first, and every branch below reads the new value, so
                // isSelect true means this tap is selecting.
                data.isSelect ^= true;
                // Multi-choice: set membership follows the new flag. The set matches DayData by
                // year, month and day, so any cell object for the same date counts as the same
                // entry.
                if (isMultipleChoiceMode1) {
                    // 多选模式
                    showDayTextBg(holder.dayText, data);
                    //再选中
                    if (!CalendarPickerDialogFragment.mSelectCalendarDays.contains(data)) {
                        CalendarPickerDialogFragment.mSelectCalendarDays.add(data);
                        return;
                    }
                    //取消当前选择日期
                    if (!data.isSelect) {
                        CalendarPickerDialogFragment.mSelectCalendarDays.remove(data);
                    }
                } else {
                    // 单选模式
                    if (!CalendarPickerDialogFragment.mSelectCalendarDays.isEmpty()) {
                        //取消当前选择日期
                        if (!data.isSelect) {
                            CalendarPickerDialogFragment.mSelectCalendarDays.remove(data);
                        } else {
                            // Selecting a different day clears the flag on the single previous
                            // entry. Only the tapped cell is redrawn here; the previous day's view
                            // keeps its old look until it is rebound.
                            Iterator<DayData> iterator = CalendarPickerDialogFragment.mSelectCalendarDays.iterator();
                            if (iterator.hasNext()) {
                                iterator.next().isSelect = false;
                            }
                            data.isSelect = true;
                            CalendarPickerDialogFragment.mSelectCalendarDays.clear();
                            CalendarPickerDialogFragment.mSelectCalendarDays.add(data);
                        }
                    } else {
                        // With nothing selected yet, the tapped day becomes the only entry.
                        CalendarPickerDialogFragment.mSelectCalendarDays.clear();
                        CalendarPickerDialogFragment.mSelectCalendarDays.add(data);
                    }
                    showDayTextBg(holder.dayText, data);
                    if (dayTextClick != null) {
                        dayTextClick.onDayTextClick(v, position);
                    }
                }
            });
        } else {
            holder.dayText.setOnClickListener(null);
        }

        // Redraws from the current flag on every bind. Because setText ran first, this also
        // restores the day number wherever showDayTextBg had swapped in the today label.
        showDayTextBg(holder.dayText, data);

        // The text colour set here replaces the one showDayTextBg just applied. When
        // canChoiceNextMonth is false, later dates are greyed and the item view is disabled: if
        // today is the 10th, the 11th of this month turns grey.
        if (data.isCurrentMonth) {
            if (canChoiceNextMonth) {
                holder.dayText.setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.black));
                holder.itemView.setEnabled(true);
            } else {
                if (data.isAfterToday()) {
                    holder.dayText.setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.darker_gray));
                    holder.itemView.setEnabled(false);
                } else {
                    holder.dayText.setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.black));
                    holder.itemView.setEnabled(true);
                }
            }
        } else {
            holder.dayText.setTextColor(holder.itemView.getContext().getResources().getColor(android.R.color.darker_gray));
            holder.itemView.setEnabled(false);
        }
    }

    //每月的日期背景展示
    private void showDayTextBg(TextView dayText, DayData data) {
        // Selected cells get the checked drawable and white text. Unselected cells are compared
        // with the current date on every call, so the today style follows the clock at each
        // redraw.
        if (data.isCurrentMonth) {
            if (data.isSelect) {
                dayText.setBackground(dayText.getContext().getDrawable(R.drawable.shape_day_bg_check));
                dayText.setTextColor(Color.WHITE);
            } else {
                dayText.setTextColor(Color.BLACK);

                //判断当前日期。展示为 今天
                Calendar todayCal = Calendar.getInstance();
                if (data.year == todayCal.get(Calendar.YEAR) &&
                        data.month == todayCal.get(Calendar.MONTH) &&
                        data.day == todayCal.get(Calendar.DAY_OF_MONTH)) {
                    dayText.setBackground(dayText.getContext().getDrawable(R.drawable.shape_day_bg_today));
                    // Replaces the number with the today label. Only onBindViewHolder puts the
                    // number back, so when a tap deselects today, the label stays.
                    dayText.setText("今天");
                } else {
                    dayText.setBackground(dayText.getContext().getDrawable(R.drawable.shape_day_bg_uncheck));
                }
            }
        } else {
            dayText.setBackground(dayText.getContext().getDrawable(R.drawable.shape_day_bg_uncheck));
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class DayViewHolder extends RecyclerView.ViewHolder {
        TextView dayText;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.tvDayText);
        }
    }

    /**
     * Single-choice tap callback, given the tapped view and its adapter position.
     */
    public interface IDayTextClick {
        void onDayTextClick(View v, int position);
    }
}
