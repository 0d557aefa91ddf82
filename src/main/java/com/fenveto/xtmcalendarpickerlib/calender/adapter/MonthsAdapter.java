/*
 * Turns a list of MonthData into swipeable month pages. setData swaps in the list and redraws;
 * each bind writes the page title and gives the page's inner RecyclerView a 7-column grid and a
 * DaysAdapter over that month's days. The two flags fixed at construction reach every DaysAdapter
 * built here, so all pages share one selection mode.
 */
package com.fenveto.xtmcalendarpickerlib.calender.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenveto.xtmcalendarpickerlib.R;
import com.fenveto.xtmcalendarpickerlib.calender.bean.MonthData;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the picker's ViewPager2: each page shows its month's title and a 7-column grid of day
 * cells bound by DaysAdapter.
 */
public class MonthsAdapter extends RecyclerView.Adapter<MonthsAdapter.MonthViewHolder> {

    private final boolean isMultipleChoiceMode;
    private final boolean canChoiceNextMonth;
    private List<MonthData> months = new ArrayList<>();

    public MonthsAdapter(boolean isMultipleChoiceMode, boolean canChoiceNextMonth) {
        this.isMultipleChoiceMode = isMultipleChoiceMode;
        this.canChoiceNextMonth = canChoiceNextMonth;
    }

    public void setData(List<MonthData> months) {
        // The caller's list is kept by reference, not copied, so later changes to it show only
        // after another notify.
        this.months = months;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.months_item, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        MonthData data = months.get(position);
        // month is 0-based, so it is shown plus one: month 11 appears as 12 after the year and a
        // dash.
        holder.tvMonthTitle.setText(data.year + "-" + (data.month + 1));
        // Seven columns give one per weekday, so the 42 day cells fill six rows. A fresh layout
        // manager and DaysAdapter are set on every bind because a recycled holder may still show
        // another month.
        holder.rvDays.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), 7));
        holder.rvDays.setAdapter(new DaysAdapter(isMultipleChoiceMode, canChoiceNextMonth, data.days));
    }

    @Override
    public int getItemCount() {
        return months.size();
    }

    static class MonthViewHolder extends RecyclerView.ViewHolder {
        TextView tvMonthTitle;
        RecyclerView rvDays;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMonthTitle = itemView.findViewById(R.id.tvMonthTitle);
            rvDays = itemView.findViewById(R.id.rvDays);
        }
    }
}
