/*
 * Binds a caller-owned list of alarm messages to RecyclerView rows inflated from
 * item_of_alarm_list. onBindViewHolder reads one DeviceAlarm per position and fills in the lens
 * label, title, body, time and picture. Taps are reported by adapter position to the listener
 * registered with setOnItemClickListener. The list is held by reference, so the caller must use
 * the adapter's notify methods after changing it.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * RecyclerView adapter of a device's alarm messages. Each row shows the alarm picture (or the
 * alarm type icon while no picture is known), the title, the lens of a gun-ball device and the
 * time of day.
 */
public class AlarmListAdapter extends RecyclerView.Adapter<AlarmListAdapter.ViewHolder> {
    public static final String TAG = "AlarmListAdapter";

    Context mContext;
    private List<DeviceAlarm> mList;
    private ItemClickListener mItemClickListener;

    /**
     * Shows only the time of day on a 24-hour clock in the default time zone; for example, an
     * alarmTime of 0 shows as 00:00:00 where that zone is UTC.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");

    public AlarmListAdapter(@NonNull Context context, @NonNull List<DeviceAlarm> itemList) {
        mContext = context;
        mList = itemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_alarm_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeviceAlarm bean = mList.get(position);

        // Rows are recycled, so the lens label must be hidden explicitly for other alarms, or it
        // would keep the text of an earlier row.
        if (bean.isGunball) {
            holder.mLensType.setVisibility(View.VISIBLE);
            holder.mLensType.setText(bean.gunballCh);
        } else {
            holder.mLensType.setVisibility(View.GONE);
        }
        holder.mTitle.setText(bean.title);
        holder.mSubTitle.setText(bean.body);
        // alarmTime is milliseconds since the epoch, as Date expects.
        holder.mRightTitle.setText(format1.format(new Date(bean.alarmTime)));
        try {
            // picUrl is used once it is known; while it is empty, the thumbnail URL is shown
            // instead. Any exception is only logged, and the row's image is left as it was.
            holder.mHeadIcon.setImageURI(TextUtils.isEmpty(bean.picUrl) ? bean.thumbUrl : bean.picUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time instead of being captured during binding, so it
            // stays correct after items are inserted or removed. NO_POSITION means the row is
            // leaving the list, and the click is ignored.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mItemClickListener != null) {
                mItemClickListener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Looks up each row view once, when the holder is created, so binding needs no findViewById
     * calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTitle, mSubTitle, mRightTitle, mLensType;
        SimpleDraweeView mHeadIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            mHeadIcon = (SimpleDraweeView) itemView.findViewById(R.id.id_snapshot);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mSubTitle = (TextView) itemView.findViewById(R.id.sub_title);
            mLensType = (TextView) itemView.findViewById(R.id.lens_type);
            mRightTitle = (TextView) itemView.findViewById(R.id.right_title);
        }
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * One alarm message, filled by the caller. alarmTime is in milliseconds; picUrl stays empty
     * until the picture query answers.
     */
    public static class DeviceAlarm {
        public String title;
        public String body;
        public String iotId;
        public String eventId;
        public String picUrl;
        public String thumbUrl;
        public int ch;
        public long alarmTime;
        public int alarmType;
        public boolean isGunball;
        /**
         * This text goes into the lens label and is read only when isGunball is set.
         */
        public String gunballCh;
    }
}
