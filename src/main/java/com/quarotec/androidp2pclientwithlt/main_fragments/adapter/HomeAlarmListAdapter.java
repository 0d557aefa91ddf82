/*
 * Shows each alarm of the given LinkedList as one row of item_home_alarm. The device name comes
 * from DeviceManager by the alarm's iotId, the time from DateUtils, and the picture from the
 * alarm's URL through Glide, with the motion drawable as fallback. The context given to the
 * constructor is kept for Glide's loads.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.chad.library.adapter4.viewholder.QuickViewHolder;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmRspData;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;

import java.util.LinkedList;

/** Rows of the alarm-message tab: picture, alarm title, device name and lens, time. */
public class HomeAlarmListAdapter extends BaseQuickAdapter<AlarmRspData.DataDTO, QuickViewHolder> {
    private final Context context;

    public HomeAlarmListAdapter(Context context, LinkedList<AlarmRspData.DataDTO> items) {
        super(items);
        this.context = context;
    }

    @NonNull
    @Override
    protected QuickViewHolder onCreateViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int viewType) {
        return new QuickViewHolder(R.layout.item_home_alarm, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull QuickViewHolder holder, int position, AlarmRspData.DataDTO item) {
        if (item == null) {
            return;
        }
        // A null iotId or an unknown device leaves the name empty; with chn "2" a device titled
        // "Door" reads "Door 2", while without a device the row reads " 2".
        DeviceManager.Device device = item.getIotId() == null ? null : DeviceManager.getInstance().findDeviceFromUid(item.getIotId());
        String name = device == null ? "" : device.titleName;
        if (!TextUtils.isEmpty(item.getChn())) {
            name = name + " " + item.getChn();
        }
        holder.setText(R.id.tv_alarm_title, item.getTitle());
        holder.setText(R.id.tv_alarm_device, name);
        holder.setText(R.id.tv_alarm_time, DateUtils.timeStamp2Date(item.getGmtCreate(), null));
        ImageView picture = holder.getView(R.id.iv_alarm_picture);
        // An empty or null URL sets the motion drawable with no load; otherwise the same drawable
        // shows as placeholder until Glide's load finishes.
        if (TextUtils.isEmpty(item.getPicUrl())) {
            picture.setImageResource(R.drawable.alarm_type_motion);
        } else {
            Glide.with(context).load(item.getPicUrl()).placeholder(R.drawable.alarm_type_motion).into(picture);
        }
    }
}
