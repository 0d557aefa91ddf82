/*
 * Binds each device notice record to one row of a RecyclerView list built on BaseQuickAdapter,
 * which calls onCreateViewHolder to inflate a row and onBindViewHolder to fill it. The row text
 * combines the record's type, user name, address and seconds-based time with a device nickname
 * that callers supply through setDeviceName.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.databinding.ItemDeviceLocationPushMsgBinding;
import com.quarotec.androidp2pclientwithlt.deviceSettings.device_location_set.bean.DeviceLastLocation;
import com.chad.library.adapter4.BaseQuickAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationPushAdapter extends BaseQuickAdapter<DeviceLastLocation.ListDTO, LocationPushAdapter.MyViewHolder> {

    public static final String TAG = LocationPushAdapter.class.getSimpleName();
    /**
     * Inserted into both message templates; until setDeviceName runs it is empty, so the first
     * pair of brackets in the text prints nothing.
     */
    private String nickname = "";
    /**
     * Shared by every bind and formats in the device's default time zone.
     */
    private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void onBindViewHolder(@NonNull MyViewHolder holder, int position, @Nullable DeviceLastLocation.ListDTO item) {
        // Unboxed by the comparisons below, so a record with a null type throws during bind; a
        // null time throws one line further on.
        Integer type = item.getType();
        Log.d(TAG, "onBindViewHolder:=====" + formatTime(item.getAddTM().intValue()));
        // Type 2 is a bind notice that names the binding user, and type 1 is a factory reset
        // notice. Any other type clears the title and content; the time line below is always
        // rewritten.
        if (type == 2) {
            holder.mBinding.tvDeviceBindPrompt.setText("设备绑定提示");
            // Arguments fill the placeholders in order: nickname, binding user, formatted time,
            // then the address after a space.
            String content = String.format("您的设备【%s】已被【%s】于【%s %s】绑定。若非您本人操作，请立即核查设备状态，警惕异常风险！", nickname, item.getUsername(), formatTime(item.getAddTM().intValue()), item.getAddress());
            holder.mBinding.tvDeviceBindContent.setText(content);
        } else if (type == 1) {
            holder.mBinding.tvDeviceBindPrompt.setText("设备恢复出厂提示");
            String content = String.format("您的设备【%s】于【%s %s】执行了恢复出厂操作。若非您本人操作，请立即核查设备状态，警惕异常风险！", nickname, formatTime(item.getAddTM().intValue()), item.getAddress());
            holder.mBinding.tvDeviceBindContent.setText(content);
        } else {
            holder.mBinding.tvDeviceBindPrompt.setText("");
            holder.mBinding.tvDeviceBindContent.setText("");
        }

        holder.mBinding.tvDeviceBindTime.setText(formatTime(item.getAddTM().intValue()));
    }

    @NonNull
    @Override
    protected MyViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        ItemDeviceLocationPushMsgBinding view = ItemDeviceLocationPushMsgBinding.inflate(LayoutInflater.from(context), parent, false);
        return new MyViewHolder(view.getRoot(), view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept per holder so bind code reaches the title, content and time views directly.
         */
        private final ItemDeviceLocationPushMsgBinding mBinding;

        public MyViewHolder(@NonNull View itemView, ItemDeviceLocationPushMsgBinding mBinding) {
            super(itemView);
            this.mBinding = mBinding;
        }
    }

    /**
     * Only stores the name; rows already on screen keep their old text until they are bound again.
     */
    public void setDeviceName(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Treats the value as seconds: 60 becomes 60000 ms, one minute after the epoch. The product is
     * a long, so any int input fits.
     */
    private String formatTime(long addTM) {
        return simpleDateFormat.format(new Date(addTM * 1000));
    }
}
