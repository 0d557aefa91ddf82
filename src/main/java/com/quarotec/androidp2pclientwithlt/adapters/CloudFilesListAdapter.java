/*
 * RecyclerView adapter listing cloud recordings, each row showing the start time as HH:mm:ss, a
 * snapshot image, a duration text and a playing indicator. Clicks on a row or on its download
 * button go to one shared listener, which reads a (position, type) pair from the clicked view's
 * tag and forwards it to ItemClickListener. Click wiring happens in onBindViewHolder and only when
 * a listener is already set, so setOnItemClickListener should be called before rows are bound.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CloudFilesListAdapter extends RecyclerView.Adapter<CloudFilesListAdapter.ViewHolder> {
    public static final String TAG = "CloudFilesListAdapter";

    private List<CloudFileItem> mList;

    Context mContext;

    public CloudFilesListAdapter(Context context, List<CloudFileItem> list) {
        mContext = context;
        mList = list;
    }

    /**
     * timestamp is passed to Date, so it is milliseconds since the epoch; fileDuration is divided
     * by 1000 below, so it is milliseconds too.
     */
    public static class CloudFileItem {
        public String fileName;
        public long fileSize;
        public long timestamp;
        public long fileDuration;
        public String snapshotImg;
        public boolean isPlaying = false;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mHeadIcon;
        TextView mTitle;
        TextView mSubTitle;
        ImgButton mIndicator;
        ImgButton mDownloadBtn;

        public ViewHolder(View itemView) {
            super(itemView);
            mHeadIcon = (SimpleDraweeView)itemView.findViewById(R.id.id_snapshot);
            mTitle = (TextView)itemView.findViewById(R.id.title);
            mSubTitle = (TextView)itemView.findViewById(R.id.sub_title);
            mIndicator = (ImgButton)itemView.findViewById(R.id.indicator_playing);
            mDownloadBtn = (ImgButton)itemView.findViewById(R.id.btn_download);
        }
    }

    /**
     * Uses the device's default time zone and locale, so the same timestamp can show different
     * clock times on different devices.
     */
    SimpleDateFormat format1 = new SimpleDateFormat("HH:mm:ss");
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_of_cloud_file_list, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        //数据
        CloudFileItem item = mList.get(i);
        //数据绑定
        String strTime = String.valueOf(i);
        try {
            strTime = format1.format(new Date(item.timestamp));
            viewHolder.mHeadIcon.setImageURI(item.snapshotImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewHolder.mTitle.setText(strTime);
        // Under two minutes shows seconds, otherwise whole minutes: 90000 ms shows 90 seconds,
        // 179000 ms shows 2 minutes since integer division drops the rest.
        if (item.fileDuration / 1000 < 120) {
            viewHolder.mSubTitle.setText(mContext.getString(R.string.duration) + String.valueOf(item.fileDuration / 1000) +  mContext.getString(R.string.second));
        } else {
            viewHolder.mSubTitle.setText(mContext.getString(R.string.duration) + String.valueOf(item.fileDuration / 1000 / 60) +mContext.getString(R.string.minute));
        }
        viewHolder.mIndicator.setVisibility(item.isPlaying ? View.VISIBLE:View.GONE);

        // When no listener is set, a recycled row keeps any listener and tag from an earlier bind.
        if (mItemClickListener != null) {
            // Type 0 marks a tap on the row, type 1 a tap on the download button; the position is
            // the one at bind time.
            viewHolder.itemView.setTag(new Pair<Integer, Integer>(i, 0));
            viewHolder.itemView.setOnClickListener(onRootClick);
            viewHolder.mDownloadBtn.setTag(new Pair<Integer, Integer>(i, 1));
            viewHolder.mDownloadBtn.setOnClickListener(onRootClick);
        }
    }

    /**
     * A tag that is missing or not a Pair throws here and is caught, so the tap is ignored.
     */
    private View.OnClickListener onRootClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                @SuppressWarnings("unchecked")
                Pair<Integer, Integer> pos = (Pair<Integer, Integer>) v.getTag();
                mItemClickListener.onItemClick(pos.first, pos.second);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private ItemClickListener mItemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface ItemClickListener {
        /**
         * type is 0 for the row itself and 1 for its download button.
         */
        void onItemClick(int position, int type);
    }
}
