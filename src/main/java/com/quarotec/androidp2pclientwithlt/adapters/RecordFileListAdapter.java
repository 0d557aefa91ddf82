/*
 * ListView adapter for local history record files. Each row shows a thumbnail, a video marker for
 * paths ending in mp4, a title, a date and a right-hand icon chosen from checked_state. A
 * ViewHolder kept in the view's tag means the findViewById lookups run only when a row is first
 * inflated. The caller's list is read directly, and getItemId simply returns the position.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.HistoryFileFragment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class RecordFileListAdapter extends BaseAdapter{

    private static final String TAG = "RecordFileListAdapter";
    private Context mContext;
    private List<HistoryFileFragment.RecordFileInfo> mItemList;
    public RecordFileListAdapter(Context context, List<HistoryFileFragment.RecordFileInfo> itemList){
        this.mContext = context;
        this.mItemList = itemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecordFileListAdapter.ViewHolder mHolder = null;
        HistoryFileFragment.RecordFileInfo item = mItemList.get(position);
        // A null convertView means a fresh row: it is inflated, its child views are looked up once
        // and cached in the tag. A recycled row reuses that cached holder.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_of_record_file_list, parent, false);
            mHolder = new ViewHolder();
            mHolder.id_thumbnail = (SimpleDraweeView) convertView.findViewById(R.id.id_thumbnail);
            mHolder.id_is_video_mask = (SimpleDraweeView) convertView.findViewById(R.id.id_is_video_mask);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            mHolder.id_right_icon = (SimpleDraweeView) convertView.findViewById(R.id.id_right_icon);
            convertView.setTag(mHolder);
        }
        else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        SimpleDraweeView id_thumbnail = mHolder.id_thumbnail;
        // Any exception while parsing or setting the thumbnail is printed, and the rest of the row
        // still binds.
        try {
            id_thumbnail.setImageURI(Uri.parse(item.thumbnail_path));
        }catch (Exception e){
            e.printStackTrace();
        }

        // The check is case-sensitive and looks only at the end of the path, so "clip.MP4" shows
        // no video marker.
        if(item.absolute_path.endsWith("mp4")){
            mHolder.id_is_video_mask.setVisibility(View.VISIBLE);
        }else{
            mHolder.id_is_video_mask.setVisibility(View.GONE);
        }
        // Binding writes back to the shared item: thumbnail_change reads false once this row has
        // been drawn.
        item.thumbnail_change = false;

        mHolder.tv_title.setText(item.title_str);
        mHolder.tv_sub_title.setText(item.date_str);

        // checked_state 0 shows the unchecked icon and 1 the checked icon. Any other value, such
        // as 2 or −1, shows the right arrow instead of a checkbox.
        if(item.checked_state == 0){
            mHolder.id_right_icon.setActualImageResource(R.drawable.unchecked);
        }else if(item.checked_state == 1){
            mHolder.id_right_icon.setActualImageResource(R.drawable.checked);
        }else{
            mHolder.id_right_icon.setActualImageResource(R.mipmap.right_dark);
        }

        return convertView;
    }

    static class ViewHolder{
        SimpleDraweeView id_thumbnail;
        SimpleDraweeView id_is_video_mask;
        TextView tv_title,tv_sub_title;
        SimpleDraweeView id_right_icon;
    }
}
