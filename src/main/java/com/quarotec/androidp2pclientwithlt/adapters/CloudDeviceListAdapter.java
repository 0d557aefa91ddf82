/*
 * Binds a list of CloudDevice objects to ListView rows, each showing the device name, an icon, a
 * subtitle about its cloud plan and a right-hand button whose label and colors follow the plan's
 * state. getView reuses rows through a ViewHolder kept as the row's tag. The holder also stores
 * the position the row currently shows, so the one click listener attached when the row is
 * inflated can find the matching device when pressed. A press calls OnPreviewBtnClick for an
 * opened plan with status 1 and OnOrderBtnClick in every other case, passing the device gid.
 */
package com.quarotec.androidp2pclientwithlt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.live_player.cloud.CloudDevice;

import deadline.statebutton.StateButton;

import java.util.List;

public class CloudDeviceListAdapter extends BaseAdapter {
    private static final String TAG = "CloudDeviceListAdapter";

    /**
     * Both callbacks receive the gid of the pressed row; which one fires is decided from the
     * device's state at click time, not at bind time.
     */
    public interface OnItemClickListener {
        public void OnPreviewBtnClick(String gid);
        public void OnOrderBtnClick(String gid);
    }

    /**
     * Held by reference as passed in; getCount, getView and the click handler all read it
     * directly, so a null list throws on first use.
     */
    private List<CloudDevice> mItemList;
    private Context mContext;

    private OnItemClickListener mListener;

    public CloudDeviceListAdapter(Context context, List<CloudDevice> itemList, OnItemClickListener clickListener) {
        super();
        mContext = context;
        mItemList = itemList;
        mListener = clickListener;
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
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return i;
    }


    /**
     * position is overwritten on every bind, so the listener always reads the device the row shows
     * now, not the one it was inflated for.
     */
    static class ViewHolder {//ListView作加速作用，裝的元件使用
        ResizableImageView header_img;
        TextView tv_title;
        TextView tv_sub_title;
        int position;
        StateButton right_btn;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views and the click listener are built only for a fresh row; recycled rows keep both and
        // just get new data below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_of_cloud_dev_list, viewGroup, false);

            viewHolder = new ViewHolder();
            viewHolder.header_img = (ResizableImageView) convertView.findViewById(R.id.header_img);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            viewHolder.right_btn = (StateButton)convertView.findViewById(R.id.right_btn);
            // Tagging the button with its holder lets the shared listener reach the row's current
            // position.
            viewHolder.right_btn.setTag(viewHolder);
            viewHolder.right_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ViewHolder viewHolder = (ViewHolder) view.getTag();
                        CloudDevice cloudDeviceInfo = mItemList.get(viewHolder.position);
                        // Only an opened plan whose status is 1 goes to preview; an opened plan
                        // with any other status, or no plan, goes to ordering.
                        if (cloudDeviceInfo.isCloudOpened && cloudDeviceInfo.getCloudStatus() == 1) {//已开通且未过期，点查看进入云服务回放
                            mListener.OnPreviewBtnClick(cloudDeviceInfo.gid);
                        } else {
                            mListener.OnOrderBtnClick(cloudDeviceInfo.gid);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CloudDevice itemData = mItemList.get(i);
        // Must be set on every bind because a recycled row still carries the position it showed
        // before.
        viewHolder.position = i;

        viewHolder.tv_title.setText(itemData.deviceName);

        // Reset first, because a recycled row may have had the button hidden by the unsupported
        // branch.
        viewHolder.right_btn.setVisibility(View.VISIBLE);
        // Unsupported devices return early with the default icon, a fixed subtitle and no button;
        // the rest of the method is skipped.
        if (!itemData.isCloudSupport) {
            viewHolder.header_img.setImageResource(R.drawable.camera_default);
            viewHolder.tv_sub_title.setText(mContext.getResources().getString(R.string.cloud_not_support));
            viewHolder.right_btn.setVisibility(View.GONE);
            return  convertView;
        }
        if (itemData.isCloudOpened) {
            if (itemData.isAlarmRent()) {
                viewHolder.header_img.setImageResource(R.drawable.alarm);
            } else {
                viewHolder.header_img.setImageResource(R.drawable.cloud_24hour);
            }

            // storagerid is parsed as an integer: "4" gives cloud_30_continue, a number outside 1
            // to 10 gives cloud_other, and null or non-numeric text throws into the catch, leaving
            // the plan text empty.
            String storageType = "";
            try {
                switch (Integer.parseInt(itemData.storagerid)) {
                    case 1:
                        storageType = mContext.getResources().getString(R.string.cloud_7_alarm);
                        break;
                    case 2:
                        storageType = mContext.getResources().getString(R.string.cloud_7_continue);//"7天连续";
                        break;
                    case 3:
                        storageType = mContext.getResources().getString(R.string.cloud_30_alarm);//"30天报警";
                        break;
                    case 4:
                        storageType = mContext.getResources().getString(R.string.cloud_30_continue);//"30天连续";
                        break;
                    case 5:
                        storageType = mContext.getResources().getString(R.string.cloud_180_alarm);//"半年报警";
                        break;
                    case 6:
                        storageType = mContext.getResources().getString(R.string.cloud_7_alarm_try);//"7天报警试用";
                        break;
                    case 7:
                        storageType = mContext.getResources().getString(R.string.cloud_3_alarm);//"3天报警";
                        break;
                    case 8:
                        storageType = mContext.getResources().getString(R.string.cloud_3_continue);//"3天连续";
                        break;
                    case 9:
                        storageType = mContext.getResources().getString(R.string.cloud_15_alarm);//"半月报警";
                        break;
                    case 10:
                        storageType = mContext.getResources().getString(R.string.cloud_15_continue);//"半月连续";
                        break;
                    default:
                        storageType = mContext.getResources().getString(R.string.cloud_other);//"其它";
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Builds two lines, tariff label and plan name, then expiry label and exptime, e.g.
            // "<tariff>:<plan>\n<expired>:<exptime>".
            String subTitle = mContext.getResources().getString(R.string.tariff) + ":" + storageType + "\n";
            subTitle += mContext.getResources().getString(R.string.cloud_expired) + ":" + itemData.exptime;

            viewHolder.tv_sub_title.setText(subTitle);

            // Status 1 gives the view label in the cloud_view color; any other status gives the
            // renewal label.
            if (itemData.getCloudStatus() == 1) {//has cloud 云使用期内
                viewHolder.right_btn.setText(R.string.cloud_view);
                // All four colors are set on each bind because a recycled button keeps whatever
                // colors its previous row used.
                viewHolder.right_btn.setNormalStrokeColor(mContext.getResources().getColor(R.color.cloud_view));
                viewHolder.right_btn.setNormalTextColor(mContext.getResources().getColor(R.color.cloud_view));
                viewHolder.right_btn.setPressedStrokeColor(mContext.getResources().getColor(R.color.cloud_view));
                viewHolder.right_btn.setPressedTextColor(mContext.getResources().getColor(R.color.cloud_view));
            } else {//cloud overdue 云过期
                viewHolder.right_btn.setText(R.string.cloud_renewal);
                viewHolder.right_btn.setNormalStrokeColor(mContext.getResources().getColor(R.color.cloud_renewal));
                viewHolder.right_btn.setNormalTextColor(mContext.getResources().getColor(R.color.cloud_renewal));
                viewHolder.right_btn.setPressedStrokeColor(mContext.getResources().getColor(R.color.cloud_renewal));
                viewHolder.right_btn.setPressedTextColor(mContext.getResources().getColor(R.color.cloud_renewal));
            }
        } else {//no cloud service 未开通云
            // Not opened: default icon, a no-cloud subtitle and a rent button in the cloud_buy
            // color.
            viewHolder.header_img.setImageResource(R.drawable.camera_default);
            viewHolder.tv_sub_title.setText(mContext.getResources().getString(R.string.no_cloud));

            viewHolder.right_btn.setText(R.string.cloud_rent);
            viewHolder.right_btn.setNormalStrokeColor(mContext.getResources().getColor(R.color.cloud_buy));
            viewHolder.right_btn.setNormalTextColor(mContext.getResources().getColor(R.color.cloud_buy));
            viewHolder.right_btn.setPressedStrokeColor(mContext.getResources().getColor(R.color.cloud_buy));
            viewHolder.right_btn.setPressedTextColor(mContext.getResources().getColor(R.color.cloud_buy));

        }

        return convertView;
    }
}
