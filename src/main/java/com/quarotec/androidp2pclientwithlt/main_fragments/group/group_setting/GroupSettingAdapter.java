/*
 * Shows a group's devices as rows with a cached thumbnail, name, type label and a selection lamp
 * icon. A tap on a row flips that Device's isSelected flag, redraws only that row, and then
 * forwards the position to the registered ItemClickListener, so the owner sees the flag already
 * flipped. The list given to setData is held by reference, so flags set here are visible to anyone
 * holding the same Device objects.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_setting;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

public class GroupSettingAdapter extends RecyclerView.Adapter<GroupSettingAdapter.GroupSettingViewHolder> implements View.OnClickListener {
    /**
     * Looks up the row's views once per inflated item, so binding does not repeat findViewById
     * calls.
     */
    static class GroupSettingViewHolder extends RecyclerView.ViewHolder {
        TextView tvGroupDevType;
        TextView tvGroupAddDevTitle;
        ImageView iv_intelligent_double_light;
        SimpleDraweeView draweeViewShotScreenShow;

        public GroupSettingViewHolder(View view) {
            super(view);

            iv_intelligent_double_light = (ImageView) view.findViewById(R.id.iv_intelligent_double_light);
            tvGroupDevType = (TextView) view.findViewById(R.id.tvGroupDevType);
            tvGroupAddDevTitle = (TextView) view.findViewById(R.id.tvGroupAddDevTitle);
            draweeViewShotScreenShow = (SimpleDraweeView) view.findViewById(R.id.draweeView_shotScreenShow);
        }
    }

    private static final String TAG = GroupSettingAdapter.class.getSimpleName();
    private Context context;
    private ItemClickListener mItemClickListener;
    /**
     * Shown whenever a device has no uid or no cached thumbnail file.
     */
    private Uri mEmptyDrawableUri = Uri.parse("res:///2131231397");
    /**
     * Null until setData is called. getItemCount reports zero in that case, so no binding happens.
     */
    private ArrayList<DeviceManager.Device> devGroups;

    @Override
    public void onClick(View v) {

    }

    public interface ItemClickListener{
        void onItemClick(int position);
    }

    public GroupSettingAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list reference itself and rebinds every row.
     */
    public void setData(ArrayList<DeviceManager.Device> devGroups) {
        this.devGroups = devGroups;
        notifyDataSetChanged();
    }

    @Override
    public GroupSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_setting, parent, false);
        return new GroupSettingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupSettingViewHolder holder, int position) {
        final DeviceManager.Device device = devGroups.get(position);

        holder.tvGroupAddDevTitle.setText(device.titleName);
        // A uid is needed to find the thumbnail, and the file must also exist on disk. Otherwise
        // the placeholder is shown, which also replaces any image left over from a recycled row.
        if (!TextUtils.isEmpty(device.uid)){
            //加载本地缓存图
            File file = VideoThumbCache.getThumbFile(device.uid);
            if (file != null && file.exists()) {
                Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                holder.draweeViewShotScreenShow.setImageURI(uri);
            }else {
                holder.draweeViewShotScreenShow.setImageURI(mEmptyDrawableUri);
            }
        } else {
            holder.draweeViewShotScreenShow.setImageURI(mEmptyDrawableUri);
        }

        // The label rules differ by type. For DEVICE_TYPE_A_LI, the gun-ball flag counts only
        // together with isNVR, so isGunBall alone gives 网络摄像机. For other types isNVR takes
        // precedence, and isGunBall alone gives 网络枪球设备. Example: a non-A_LI device with isNVR
        // false and isGunBall true shows 网络枪球设备.
        if (device.devType == DeviceManager.Device.DEVICE_TYPE_A_LI) {
            if (device.isNVR && !device.isGunBall) {
                holder.tvGroupDevType.setText("网络录像机");
            } else if (device.isNVR && device.isGunBall) {
                holder.tvGroupDevType.setText("网络枪球设备");
            } else {
                holder.tvGroupDevType.setText("网络摄像机");
            }
        } else {
            if (device.isNVR) {
                holder.tvGroupDevType.setText("网络录像机");
            } else if (device.isGunBall) {
                holder.tvGroupDevType.setText("网络枪球设备");
            } else {
                holder.tvGroupDevType.setText("网络摄像机");
            }
        }

        // Drawn from the Device's own isSelected flag, so the rebind triggered by
        // notifyItemChanged shows the new state.
        holder.iv_intelligent_double_light.setImageResource(device.isSelected ? R.drawable.lamplight_select : R.drawable.lamplight_not_select);

        // 设置点击事件
        holder.itemView.setOnClickListener(v -> {
            Log.d(TAG, "onItemClick:   当前选择的id=" + position);
            // 反转选择状态
            device.isSelected = !device.isSelected;
            // 刷新当前Item
            notifyItemChanged(position);

            // 调用点击监听
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give zero rows, so onBindViewHolder never runs with a null
        // list.
        if (devGroups == null){
            return 0;
        }
        if (devGroups.isEmpty()){
            return 0;
        }
        return devGroups.size();
    }

    /**
     * Without a listener, taps still flip the row's flag and redraw it, but no one else is told.
     */
    public void setOnItemClickListener(ItemClickListener listener){
        this.mItemClickListener = listener;
    }
}
