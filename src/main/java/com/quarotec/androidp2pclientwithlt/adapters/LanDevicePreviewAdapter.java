/*
 * ListView adapter for LanDeviceListActivity.LanDevice entries: the title is the osd name, one
 * subtitle is the IP address with the uid in brackets, the other the login and online state, and a
 * right icon shows the check state. getView keeps a stored ViewHolder for recycled rows tagged
 * with one and inflates a new row when there is no view or its tag is something else. The fields
 * itemListEntity and mHolder are shared across calls and hold whatever row was bound last. setData
 * swaps in a new list and asks the list view to redraw.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceListActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LanDevicePreviewAdapter extends BaseAdapter {
    /**
     * Overwritten on every getView call; it refers only to the most recently bound item.
     */
    LanDeviceListActivity.LanDevice itemListEntity;
    private static final String TAG = "RecordFileListAdapter";
    private Context mContext;
    private List<LanDeviceListActivity.LanDevice> mItemList;

    public LanDevicePreviewAdapter(Context context, List<LanDeviceListActivity.LanDevice> itemList) {
        super();
        mContext = context;
        mItemList = itemList;
    }

    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return mItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    static class ViewHolder {//ListView作加速作用，裝的元件使用
        TextView tv_title;
        TextView tv_sub_title;
        TextView tv_sub_title1;
        SimpleDraweeView id_right_icon;
    }

    private ViewHolder mHolder;
    public static int isLine = -1;

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        itemListEntity = mItemList.get(i);
        // A fresh holder is made on every call but is replaced by the stored one when a tagged
        // recycled row is reused.
        mHolder = new ViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_of_upgrade_device_list, viewGroup, false);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            mHolder.tv_sub_title1 = (TextView) convertView.findViewById(R.id.tv_sub_title1);
            mHolder.id_right_icon = (SimpleDraweeView) convertView.findViewById(R.id.id_right_icon);
            convertView.setTag(mHolder);
        } else if (!(convertView.getTag() instanceof ViewHolder)) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_of_record_file_list, viewGroup, false);
            mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            mHolder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            mHolder.tv_sub_title1 = (TextView) convertView.findViewById(R.id.tv_sub_title1);
            mHolder.id_right_icon = (SimpleDraweeView) convertView.findViewById(R.id.id_right_icon);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // A null or empty uid shows the no_gid text and a null or empty osd shows the unnamed
        // text.
        String gid = TextUtils.isEmpty(itemListEntity.uid) ? mContext.getString(R.string.no_gid) : ("" +itemListEntity.uid);
        String name = TextUtils.isEmpty(itemListEntity.osd) ? mContext.getString(R.string.unnamed) : ("" +itemListEntity.osd);
        mHolder.tv_title.setText(name);
        // Both colors are reset to black_2 because only the online branch turns text green, and a
        // recycled row would otherwise stay green.
        mHolder.tv_sub_title.setTextColor(mContext.getResources().getColor(R.color.black_2));
        mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.black_2));
        mHolder.tv_sub_title.setText(itemListEntity.ipaddr + "[" + gid + "] ");
        // When isLogin is false the row shows not-logged-in whatever isOnline holds.
        if (itemListEntity.isLogin) {
            if (itemListEntity.isOnline) {
                mHolder.tv_sub_title1.setText(R.string.lan_dev_online);
                mHolder.tv_sub_title1.setTextColor(mContext.getResources().getColor(R.color.green_3));
            } else {
                mHolder.tv_sub_title1.setText(R.string.lan_dev_offline);
            }
        } else {
            mHolder.tv_sub_title1.setText(R.string.lan_dev_notlogin);
        }


        // Any checked value other than 0 or 1 hides the check icon.
        if (itemListEntity.checked == 0) {//0代表没有选中状态
            mHolder.id_right_icon.setVisibility(View.VISIBLE);
            mHolder.id_right_icon.setActualImageResource(R.drawable.unchecked);
        } else if (itemListEntity.checked == 1) {//1代表有选中状态
            mHolder.id_right_icon.setVisibility(View.VISIBLE);
            mHolder.id_right_icon.setActualImageResource(R.drawable.checked);
        } else {//其他状态看不见右边的check控件
            mHolder.id_right_icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void setData(List<LanDeviceListActivity.LanDevice> dataList) {
        // The new list is stored by reference, not copied, and the redraw reads it through
        // getCount and getView.
        mItemList = dataList;
        notifyDataSetChanged();
    }
}
