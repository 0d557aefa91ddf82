/*
 * RecyclerView adapter listing cloud recordings with the start time as HH:mm:ss, a snapshot loaded
 * through Glide, a duration in seconds and a playing indicator. Snapshots are cached on disk at
 * full size, with empty_list shown while loading and on error, and URLs with a query string go
 * through ImageGlideUrl. Row and download-button taps share one listener that reads a (position,
 * type) pair from the view's tag; this wiring is done at bind time only when a listener has been
 * set.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ImgButton;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.p2p_application.glide.ImageGlideUrl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LtCloudFilesListAdapter extends RecyclerView.Adapter<LtCloudFilesListAdapter.ViewHolder> {
    public static final String TAG = "LtCloudFilesListAdapter";

    private List<LtCloudFileItem> mList;

    Context mContext;

    public LtCloudFilesListAdapter(Context context, List<LtCloudFileItem> list) {
        mContext = context;
        mList = list;
    }

    /**
     * timestamp is milliseconds since the epoch as passed to Date; fileDuration is shown as is
     * with the seconds label, so it holds seconds.
     */
    public static class LtCloudFileItem {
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
     * Formats in the device's default time zone and locale.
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
        LtCloudFileItem item = mList.get(i);
        //数据绑定
        if (item != null) {
            // String.valueOf of an int is never empty, so the time is always set.
            if (!TextUtils.isEmpty(String.valueOf(i))) {
                String times = format1.format(new Date(item.timestamp));
                viewHolder.mTitle.setText(times);
            }
            // snapshotImg must be non-null or this throws. URLs containing "?" are loaded with the
            // image id as cache key. Other URLs are loaded as they are.
            if (item.snapshotImg.contains("?")) {
                String imageKey = ImageGlideUrl.extractImageId(item.snapshotImg);
                //以图片id作为缓存key加载带参数的图片地址
                Glide.with(P2PApplication.getInstance())
                        .load(new ImageGlideUrl(item.snapshotImg, imageKey))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .placeholder(R.drawable.empty_list)
                        .error(R.drawable.empty_list)
                        .into(viewHolder.mHeadIcon);
            } else {
                Glide.with(P2PApplication.getInstance())
                        .load(item.snapshotImg)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .placeholder(R.drawable.empty_list)
                        .error(R.drawable.empty_list)
                        .into(viewHolder.mHeadIcon);
            }
            // For example, a fileDuration of 45 shows the duration label, "45" and the seconds
            // label, with no minute conversion.
            viewHolder.mSubTitle.setText(mContext.getString(R.string.duration) +String.valueOf(item.fileDuration) + mContext.getString(R.string.second));
            viewHolder.mIndicator.setVisibility(item.isPlaying ? View.VISIBLE:View.GONE);
        }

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
     * A missing or non-Pair tag throws here and is caught, so the tap is ignored.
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
