/*
 * Row adapter for the device sort screen that reads every row and the row count directly from
 * DeviceManager.getInstance().getAllMainDevices(), not from a list of its own. Each row shows the
 * device title and a type label, and tapping a row passes its position to the registered listener.
 * Because of this, the order shown is whatever DeviceManager's list holds when the rows bind.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_dev_sort;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class GroupDeviceSortAdapter extends RecyclerView.Adapter<GroupDeviceSortAdapter.GroupDeviceSortViewHolder>
        implements View.OnClickListener {
    private static final String TAG = GroupDeviceSortAdapter.class.getSimpleName();

    private Context context;

    private ItemClickListener mItemClickListener;

    private Uri mEmptyDrawableUri;
    {
        mEmptyDrawableUri = Uri.parse("res:///2131231397");
    }

    private ArrayList<DeviceManager.Device> devGroups;

    public GroupDeviceSortAdapter(Context context){
        this.context=context;
    }

    /**
     * Only asks the RecyclerView to rebind every row; the rows are read from DeviceManager again
     * as they bind.
     */
    public void setData(ArrayList<DeviceManager.Device> click){
        notifyDataSetChanged();
    }

    @Override
    public GroupDeviceSortViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化布局文件。返回ViewHolder
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_dev_sort, parent, false);
        return new GroupDeviceSortViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupDeviceSortViewHolder holder, int position) {
        //绑定viewholder
        DeviceManager.Device device = DeviceManager.getInstance().getAllMainDevices().get(position);
        String password=device.password;
        String username=device.username;
        String uid=device.uid;
        int devType=device.devType;
        String titleName=device.titleName;
        boolean isNVR=device.isNVR;
        boolean isGunBall=device.isGunBall;


        // For DEVICE_TYPE_A_LI only the NVR flag matters, so an A_LI device with isGunBall true
        // and isNVR false shows the camera label; for other types NVR is checked first and then
        // gun-ball.
        if (devType == DeviceManager.Device.DEVICE_TYPE_A_LI) {

            holder.tvGroupAddDevTitle.setText(titleName);
            if (isNVR) {
                holder.tvGroupDevType.setText("网络录像机");
            } else {
                holder.tvGroupDevType.setText("网络摄像机");
            }
        }else{
            holder.tvGroupAddDevTitle.setText(titleName);
            if (isNVR) {
                holder.tvGroupDevType.setText("网络录像机");
            } else {
                if(isGunBall)
                    holder.tvGroupDevType.setText("网络枪球设备");
                else
                    holder.tvGroupDevType.setText("网络摄像机");
            }
        }

        // The position passed to the listener is the one captured when this row was last bound.
        holder.itemView.setOnClickListener(view -> {
                if (mItemClickListener!=null) {
                    mItemClickListener.onItemClick(position);
                }
        });

    }

    @Override
    public int getItemCount() {//item的总数
        // These log lines print the sizes of LTUserClient.devGroupList and getAllMainDevices()
        // before the null check below, or null when a list is not yet set.
        Log.d(TAG, "onBindViewHolder: ========="+LTUserClient.devGroupList);

        Log.d(TAG, "onBindViewHolder: =====1===="+(DeviceManager.getInstance().getAllMainDevices()==null?null:DeviceManager.getInstance().getAllMainDevices().size()));
        Log.d(TAG, "onBindViewHolder: =====2===="+(LTUserClient.devGroupList==null?null:LTUserClient.devGroupList.size()));

        // A missing list and an empty list both give zero rows.
        if(DeviceManager.getInstance().getAllMainDevices()==null)return 0;

        if(DeviceManager.getInstance().getAllMainDevices().isEmpty())return 0;

        return DeviceManager.getInstance().getAllMainDevices().size();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Finds four views, but binding here sets only the title and the type label.
     */
    static class GroupDeviceSortViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_intelligent_double_light;
        TextView tvGroupDevType;
        TextView tvGroupAddDevTitle;
        SimpleDraweeView draweeViewShotScreenShow;

        public GroupDeviceSortViewHolder(View itemView) {
            super(itemView);
            //将item内所有控件写在这里
            iv_intelligent_double_light = (ImageView) itemView.findViewById(R.id.iv_intelligent_double_light);
            tvGroupDevType=(TextView)itemView.findViewById(R.id.tvGroupDevType);
            tvGroupAddDevTitle=(TextView)itemView.findViewById(R.id.tvGroupAddDevTitle);
            draweeViewShotScreenShow=(SimpleDraweeView)itemView.findViewById(R.id.draweeView_shotScreenShow);
        }
    }

    /*
     *自定义接口
     */
    public interface ItemClickListener {
        /**
         * Receives the adapter position of the tapped row.
         */
        void onItemClick(int position);
    }
}
