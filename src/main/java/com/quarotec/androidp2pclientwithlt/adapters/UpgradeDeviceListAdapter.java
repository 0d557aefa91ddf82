/*
 * ListView adapter for LAN devices on an upgrade screen. Each row shows the serial number and IP
 * address, firmware text, a status line and a check icon. upgradeProgress is read as a stage code:
 * 0 means idle (online or offline), 1–99 is the upload percent, 100 is running, 101 is success,
 * and any other value is failure. A new ViewHolder is created on each call, but it is filled only
 * when a row has to be inflated; otherwise the holder in the view's tag replaces it.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanUpgradeActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class UpgradeDeviceListAdapter extends BaseAdapter {
    private static final String TAG = "RecordFileListAdapter";
    private Context mContext;
    private List<LanUpgradeActivity.LanUpgradeDevice> mItemList;
    /**
     * Each getView overwrites this with the holder of the row it is binding.
     */
    private ViewHolder mHolder;

    public UpgradeDeviceListAdapter(Context context, List<LanUpgradeActivity.LanUpgradeDevice> itemList){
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
        LanUpgradeActivity.LanUpgradeDevice item = mItemList.get(position);
        // The new holder is discarded on the recycled path, where the tagged holder replaces it.
        mHolder = new ViewHolder();
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_of_upgrade_device_list, parent, false);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            mHolder.tv_sub_title1 = (TextView) convertView.findViewById(R.id.tv_sub_title1);
            mHolder.id_right_icon = (SimpleDraweeView) convertView.findViewById(R.id.id_right_icon);
            convertView.setTag(mHolder);
        }
        else if(convertView.getTag() instanceof ViewHolder){
            mHolder = (ViewHolder) convertView.getTag();
        }
        else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_of_record_file_list, parent, false);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            mHolder.tv_sub_title1 = (TextView) convertView.findViewById(R.id.tv_sub_title1);
            mHolder.id_right_icon = (SimpleDraweeView) convertView.findViewById(R.id.id_right_icon);
            convertView.setTag(mHolder);
        }

        mHolder.tv_title.setText("["+item.sn_str+"] "+item.ipaddr);
        mHolder.tv_sub_title.setText(item.firmwareShowStr);
        // The colour is reset on every bind because only the offline and failure branches set
        // warn_color, and a recycled row could otherwise keep it.
        mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.black_2));

        // Worked values: 0 with isOnline shows the online text; 45 shows the upload text followed
        // by "45%"; 100 shows running; 101 shows success; −1 or 102 shows failure in the warn
        // colour.
        if(item.upgradeProgress == 0){
            if(item.isOnline)
                mHolder.tv_sub_title1.setText(mContext.getString(R.string.online));
            else {
                mHolder.tv_sub_title1.setText(mContext.getString(R.string.offline));
                mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.warn_color));
            }
        }
        else if(item.upgradeProgress > 0 && item.upgradeProgress < 100){
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upload)+item.upgradeProgress+"%");
        }
        else if(item.upgradeProgress == 100){
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upgrade_running));
        }
        else if(item.upgradeProgress == 101){
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upgrade_success));
        }
        else {
            mHolder.tv_sub_title1.setText(mContext.getString(R.string.upgrade_fail));
            mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.warn_color));
        }

        // The checked flag picks the icon on every bind, so a recycled row always matches its
        // item.
        if(!item.checked){
            mHolder.id_right_icon.setActualImageResource(R.drawable.unchecked);
        }else{
            mHolder.id_right_icon.setActualImageResource(R.drawable.checked);
        }

        return convertView;
    }

    static class ViewHolder{
        TextView tv_title,tv_sub_title,tv_sub_title1;
        SimpleDraweeView id_right_icon;
    }
}
