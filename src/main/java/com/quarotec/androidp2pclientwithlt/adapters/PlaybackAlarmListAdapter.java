/*
 * Binds a caller-supplied list of alarm records to RecyclerView rows. Each row shows a snapshot
 * image, an alarm title, a duration line and an HH:mm:ss time, plus a channel label for items
 * flagged isGunball. The adapter reads the list by position on every bind, so any change to that
 * list must be followed by the usual RecyclerView notify calls. Row taps go to an optional
 * listener registered with setOnItemClickListener.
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

public class PlaybackAlarmListAdapter extends RecyclerView.Adapter<PlaybackAlarmListAdapter.ViewHolder> {
    public static final String TAG = "PlaybackAlarmListAdapter";

    Context mContext;
    private List<AlarmItem> mList;
    private PlaybackAlarmListAdapter.ItemClickListener mItemClickListener;

    /**
     * One instance is shared by every bind and formats in the device's default time zone.
     * SimpleDateFormat is not thread-safe, so this instance must only be used from the thread that
     * binds rows.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");


    public PlaybackAlarmListAdapter(@NonNull Context context, @NonNull List<AlarmItem> itemList) {
        mContext = context;
        mList = itemList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_of_playback_alarm_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AlarmItem bean = mList.get(position);

        // The lens label is hidden rather than left alone in the else branch, so a recycled row
        // never keeps a previous item's channel text.
        if (bean.isGunball) {
            holder.mLensType.setVisibility(View.VISIBLE);
            holder.mLensType.setText(bean.gunballCh);
        } else {
            holder.mLensType.setVisibility(View.GONE);
        }

        // The position number is the fallback text if formatting throws. The timestamp is taken as
        // epoch milliseconds, so 3600000 shows 01:00:00 when the time zone is UTC. The snapshot
        // load sits inside the same try, but by then the time string has already been set.
        String alarmTimeStr = String.valueOf(position);
        try {
           alarmTimeStr = format1.format(new Date(bean.timestamp));
            holder.mHeadIcon.setImageURI(bean.snapshotImg);
        }catch (Exception e){
            e.printStackTrace();
        }

        // When alarmType1 is empty the title is not touched, so it keeps whatever text the view
        // already holds.
        if (!TextUtils.isEmpty(bean.alarmType1)) {
            holder.mTitle.setText(bean.alarmType1);
        }

        // The duration line is the duration string resource, the raw number of seconds, then the
        // second string resource; a fileDuration of 15 puts "15" between them.
        holder.mSubTitle.setText(mContext.getString(R.string.duration) + String.valueOf(bean.fileDuration) + mContext.getString(R.string.second));
        holder.mRightTitle.setText(alarmTimeStr);

        // The position is read when the click happens instead of using the bind-time value, so it
        // stays right after inserts or moves. NO_POSITION means the row is pending layout or
        // removed, and that tap is ignored. The second argument is always 0.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && mItemClickListener != null) {
                mItemClickListener.onItemClick(pos, 0);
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
     * Callback for row taps; this adapter always passes 0 as alarmType.
     */
    public interface ItemClickListener {
        void onItemClick(int position, int alarmType);
    }

    /**
     * Plain data holder. The adapter reads snapshotImg, timestamp (in milliseconds), alarmType1,
     * isGunball, gunballCh and fileDuration.
     */
    public static class AlarmItem {
        public String snapshotImg;
        public String body;
        public long timestamp;
        public String alarmType1;
        public int alarmType;
        public boolean isGunball;
        public String gunballCh;
        public char scaleTimeAlarmType;
        public long fileDuration;
    }
}
