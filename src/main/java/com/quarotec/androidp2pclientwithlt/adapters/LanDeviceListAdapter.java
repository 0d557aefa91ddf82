/*
 * ListView adapter showing LAN-found devices as SettingsItem rows with the device name, the IP
 * address and gid on two lines, and an NVR or camera icon chosen from the type name. Devices added
 * before show an "added" note, no arrow and are not clickable; others show an arrow and accept
 * taps. Taps arrive in onRootClick, which casts the clicked view's tag to an int and forwards it
 * to OnItemClick1Listener as the position.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.SettingsItem;
import com.quarotec.androidp2pclientwithlt.lan_live_player.P2pLanSearchFragment;

import java.util.List;

public class LanDeviceListAdapter extends BaseAdapter implements View.OnClickListener, SettingsItem.OnRootClickListener {
    private static final String TAG = "HomeDeviceListAdapter";

    public interface OnItemClick1Listener {
        public void OnItemClick1(int pos);
    }

    private List<P2pLanSearchFragment.LanDevice> mItemList;
    private Context mContext;
    private OnItemClick1Listener mListener;

    public LanDeviceListAdapter(Context context, List<P2pLanSearchFragment.LanDevice> itemList, OnItemClick1Listener listener) {
        super();
        mContext = context;
        mItemList = itemList;
        mListener = listener;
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

    @Override
    public void onClick(View view) {

    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        P2pLanSearchFragment.LanDevice itemData = mItemList.get(i);

        SettingsItem settingsItem = null;
        if (null == convertView) {
            // A new row is built and styled once; the later setRootPaddingTopBottom(14, 14) call
            // is the padding it keeps.
            convertView = new SettingsItem(mContext).initMine(R.drawable.camera_default, "", "", true).setRootPaddingTopBottom(8, 8).setOnRootClickListener(this, i);
            settingsItem = (SettingsItem)convertView;
            settingsItem.setLeftIconSize(32, 32);
            settingsItem.setDividerBottomHeight(0.8f);
            settingsItem.setDividerBottomColor(R.color.white_back_splitter);
            settingsItem.setRootPaddingTopBottom(14, 14);
        } else {
            settingsItem = (SettingsItem)convertView;
            // A recycled row is registered again with the position it now shows.
            settingsItem.setOnRootClickListener(this, i);
        }
        try {
            settingsItem.setTextContent(itemData.mDevName);
            settingsItem.setSubTextContent(itemData.ipAddr + "\n" + itemData.mGid);
            settingsItem.showArrow(!itemData.isAddedByUserBefore);

            // Both branches set the text and clickable state, so a recycled row never keeps the
            // state of the device it showed before.
            if (itemData.isAddedByUserBefore) {
                settingsItem.setRightText(mContext.getString(R.string.tip_added));
                settingsItem.setClickable(false);
            } else {
                settingsItem.setRightText("");
                settingsItem.setClickable(true);
            }
            // The NVR icon is used only when the type name contains "NVS-NVR"; a null or empty
            // type name gets the camera icon.
            if (!TextUtils.isEmpty(itemData.devTypeName) && itemData.devTypeName.contains("NVS-NVR")) {
                settingsItem.setLeftIcon(R.drawable.nvr_default);
            } else {
                settingsItem.setLeftIcon(R.drawable.camera_default);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public void onRootClick(View view) {
        // The tag must hold an Integer; a null or other tag throws here and is not caught.
        int position = (int)view.getTag();
        mListener.OnItemClick1(position);
    }
}
