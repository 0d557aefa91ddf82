/*
 * Binds devices into rows for choosing which devices to add to a group: each row shows the device
 * title, a cached thumbnail when one exists, and a type label derived from the device's NVR and
 * gun-ball flags. Selection is kept on the Device objects themselves: tapping a row or its lamp
 * icon flips isSelected, rebinds that row and passes the position to the listener. Rows for
 * devices whose groupTitle equals mCurrentGroupName are drawn disabled and ignore taps. Callers
 * must set mCurrentGroupName before any row binds, because binding calls equals on it, and must
 * supply rows through setData.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_add_device;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_manager.GroupManagerAdapter;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

public class GroupAddDeviceAdapter extends RecyclerView.Adapter<GroupAddDeviceAdapter.GroupAddDeviceViewHolder>
implements View.OnClickListener
{
    private static final String TAG = GroupManagerAdapter.class.getSimpleName();

    private Context context;

    private GroupManagerAdapter.ItemClickListener mItemClickListener;

    /**
     * Name of the group being edited; it is compared with each device's groupTitle both while
     * binding and inside the row click handler, so a null value would throw there.
     */
    public String mCurrentGroupName;

    private Uri mEmptyDrawableUri;
    {
        mEmptyDrawableUri = Uri.parse("res:///2131231397");
    }

    /**
     * Holds the very list passed to setData, so toggling isSelected here changes the caller's
     * Device objects.
     */
    private ArrayList<DeviceManager.Device> devGroups;

    public GroupAddDeviceAdapter(Context context){
        this.context=context;
    }

    /**
     * Replaces the list reference and rebinds every visible row.
     */
    public void setData(ArrayList<DeviceManager.Device> click){
        devGroups=click;

        notifyDataSetChanged();
    }

    @Override
    public GroupAddDeviceAdapter.GroupAddDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //实例化布局文件。返回ViewHolder
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_add_device, parent, false);
        return new GroupAddDeviceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GroupAddDeviceAdapter.GroupAddDeviceViewHolder holder, int position) {
        //绑定viewholder
        DeviceManager.Device device = devGroups.get(position);
        holder.tvGroupAddDevTitle.setText(device.titleName);


        // With an empty uid, or without a cached file, the fixed placeholder URI is shown instead.
        if (!TextUtils.isEmpty(device.uid)){//设备有uid
            File thumbFile = VideoThumbCache.getThumbFile(device.uid);
            if ((thumbFile != null) && (thumbFile.exists())){
                // A file URI built from the cached thumbnail's absolute path lets the drawee view
                // load the image from local storage.
                Uri thumbUri = Uri.parse("file://"+thumbFile.getAbsolutePath());
                holder.draweeViewShotScreenShow.setImageURI(thumbUri);
            }else {
                holder.draweeViewShotScreenShow.setImageURI(mEmptyDrawableUri);
            }
        }else {
            holder.draweeViewShotScreenShow.setImageURI(mEmptyDrawableUri);
        }


        // For DEVICE_TYPE_A_LI the gun-ball label needs both flags, e.g. isNVR true and isGunBall
        // true gives the gun-ball label; for other types isNVR is checked first, so the same flags
        // give the recorder label.
        if (device.devType== DeviceManager.Device.DEVICE_TYPE_A_LI){

            if (device.isNVR&&!device.isGunBall){
                holder.tvGroupDevType.setText("网络录像机");
            } else if (device.isNVR&&device.isGunBall){
                holder.tvGroupDevType.setText("网络枪球设备");
            }
            else {
                holder.tvGroupDevType.setText("网络摄像机");
            }
        }
        else  {
            if (device.isNVR)
                holder.tvGroupDevType.setText("网络录像机");
            else if (device.isGunBall)
                holder.tvGroupDevType.setText("网络枪球设备");
            else
                holder.tvGroupDevType.setText("网络摄像机");

        }


        // Devices already in the current group get a disabled lamp and the cannot-select image
        // whatever isSelected holds; other devices show the select or not-select image from
        // isSelected.
        if (mCurrentGroupName.equals(device.groupTitle)){
            holder.iv_intelligent_double_light.setClickable(false);
            holder.iv_intelligent_double_light.setEnabled(false);
            holder.iv_intelligent_double_light.setImageResource(R.drawable.lamplight_cannot_select);
        }else {
            holder.iv_intelligent_double_light.setClickable(true);
            holder.iv_intelligent_double_light.setEnabled(true);
            holder.iv_intelligent_double_light.setImageResource(device.isSelected ? R.drawable.lamplight_select : R.drawable.lamplight_not_select);

        }


        // A disabled view does not call its click listener, so only devices outside the current
        // group reach this toggle; notifyItemChanged rebinds the row so the icon follows the new
        // isSelected.
        holder.iv_intelligent_double_light.setOnClickListener(view -> {
            device.isSelected = !device.isSelected;
            notifyItemChanged(position);
            if (mItemClickListener!=null) {
                mItemClickListener.onItemClick(position);
            }
        });


        // The row itself is never disabled, so this handler checks the group name itself before
        // toggling the same way as the lamp icon.
        holder.itemView.setOnClickListener(view -> {
            if (mCurrentGroupName.equals(device.groupTitle)) {
                return;
            }
            device.isSelected = !device.isSelected;
            notifyItemChanged(position);
            if (mItemClickListener!=null) {
                mItemClickListener.onItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {//item的总数

        // A list that was never set and an empty list both report zero rows.
        if(devGroups==null)return 0;

        if(devGroups.isEmpty())return 0;

        return devGroups.size();
    }

    /**
     * The listener has GroupManagerAdapter's ItemClickListener type, not the interface nested in
     * this class.
     */
    public void setOnItemClickListener(GroupManagerAdapter.ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {

    }

     /**
      * Looks up the four row views once per inflated layout so rebinding can reuse them.
      */
     static class GroupAddDeviceViewHolder extends RecyclerView.ViewHolder{

        ImageView iv_intelligent_double_light;
        TextView tvGroupDevType;
        TextView tvGroupAddDevTitle;
        SimpleDraweeView draweeViewShotScreenShow;

        public GroupAddDeviceViewHolder(View itemView) {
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
        void onItemClick(int position);
    }
}
