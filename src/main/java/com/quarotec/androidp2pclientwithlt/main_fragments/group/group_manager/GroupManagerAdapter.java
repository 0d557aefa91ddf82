/*
 * Binds each Group to a row showing its title and device count, and forwards row taps with the row
 * position to one registered ItemClickListener. setData keeps the caller's list itself and redraws
 * every row, so later changes the caller makes to that list show up after a notify call.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.bean.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener with an empty onClick; row taps go through the listener set in
 * onBindViewHolder.
 */
public class GroupManagerAdapter extends RecyclerView.Adapter<GroupManagerAdapter.GroupMAddDeviceViewHolder> implements View.OnClickListener {
    private static final String TAG = GroupManagerAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<Group> devGroups;
    private ItemClickListener mItemClickListener;

    /**
     * Stores the reference, not a copy; notifyDataSetChanged then rebinds every row.
     */
    public void setData(ArrayList<Group> data) {
        this.devGroups = data;
        notifyDataSetChanged();
    }

    public GroupManagerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public GroupMAddDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_manager_item, parent, false);
        return new GroupMAddDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupManagerAdapter.GroupMAddDeviceViewHolder holder, int position) {
        String groupName = devGroups.get(position).getTitle();
        List<DeviceManager.Device> devicelist = devGroups.get(position).getDevices();
        // A null device list counts as zero, so a group without a device list shows 0.
        int size = 0;
        if (devicelist == null) {
            size = 0;
        } else {
            size = devicelist.size();
        }
        holder.itemTvGroupManager.setText(groupName);
        // Appending an empty string turns the count into text; an int passed alone to setText
        // would be read as a string resource id.
        holder.itemTvDevCount.setText(size + "");


        //设置点击事件
        holder.itemView.setOnClickListener(v -> {
            // The listener is read on each tap, so one set after binding still gets clicks, and it
            // receives the position the row had when it was bound.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setData is first called, while devGroups is still null.
        if (devGroups == null) {
            return 0;
        }
        if (devGroups.isEmpty()) {
            return 0;
        }
        return devGroups.size();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Looks up the row's views once per row view, so binding does not repeat findViewById.
     */
    static class GroupMAddDeviceViewHolder extends RecyclerView.ViewHolder {
        TextView itemTvGroupManager;  //组名
        TextView itemTvDevCount;    //设备数量
        ImageView ivGroupManager;
        public GroupMAddDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTvGroupManager = itemView.findViewById(R.id.itemTvGroupManager);
            itemTvDevCount = itemView.findViewById(R.id.itemTvDevCount);
            ivGroupManager = itemView.findViewById(R.id.ivGroupManager);
        }
    }

    /**
     * Callback that receives the bound position of the tapped row.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    //建立回调监听的方法
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
}
