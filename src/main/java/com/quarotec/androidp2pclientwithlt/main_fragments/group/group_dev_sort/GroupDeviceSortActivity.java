/*
 * Screen for reordering the main device list by long-press drag and saving the new order. initData
 * connects the drag-enabled list to GroupDeviceSortAdapter and takes mAllMainDevices from
 * DeviceManager. Each drag step moves one element in that list and reports the move to the
 * adapter. The save button writes the list back to DeviceManager, calls SaveSortDevices, shows a
 * toast, finishes and posts an EventBus message.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.group.group_dev_sort;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ActivityGroupDevSortBinding;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.group_new_create.GroupNewCreateActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.base.BaseActivity;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class GroupDeviceSortActivity extends BaseActivity<ActivityGroupDevSortBinding,GroupDeviceSortViewModel> {
    public static final String TAG = GroupDeviceSortActivity.class.getSimpleName();

    private GroupDeviceSortAdapter groupDeviceSortAdapter;
    /**
     * The ordering that drag steps rearrange and that the save button hands back to DeviceManager.
     */
    public ArrayList<DeviceManager.Device> mAllMainDevices;
    @Override
    protected Class getViewModel() {
        return GroupDeviceSortViewModel.class;
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_group_dev_sort;
    }

    @Override
    protected void initData() {
        super.initData();
        groupDeviceSortAdapter=new GroupDeviceSortAdapter(this);
        mViewBinding.recyclerGroupManager.setLayoutManager(new LinearLayoutManager(this));
        // A long press starts a drag, and each step of it is reported to mItemMoveListener.
        mViewBinding.recyclerGroupManager.setLongPressDragEnabled(true);
        mViewBinding.recyclerGroupManager.setOnItemMoveListener(mItemMoveListener);
        mViewBinding.recyclerGroupManager.setAdapter(groupDeviceSortAdapter);

        mAllMainDevices=DeviceManager.getInstance().getAllMainDevices();
    }

    OnItemMoveListener mItemMoveListener=new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = viewHolder1.getAdapterPosition();

            Log.d(TAG, "onItemMove: fromPosition="+fromPosition+";toPosition="+toPosition);

            // Removing and then inserting moves a single element, e.g. A,B,C with from 0 and to 2:
            // removing gives B,C and inserting at 2 gives B,C,A.
            DeviceManager.Device device = mAllMainDevices.remove(fromPosition);
            mAllMainDevices.add(toPosition,device);


            //同意调整adapter中的数据位置.
            groupDeviceSortAdapter.notifyItemMoved(fromPosition,toPosition);
            // Returning true accepts the move, so the dragged row stays at its new position.
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
            int pos = viewHolder.getAdapterPosition();


            groupDeviceSortAdapter.notifyItemRemoved(pos);
        }
    };

    @Override
    protected void initListener() {
        super.initListener();


        groupDeviceSortAdapter.setOnItemClickListener(new GroupDeviceSortAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });

        mViewBinding.mainToolbarIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewBinding.btnCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the create-group screen while this screen stays on the back stack.
                ActivityUtils.startActivity(GroupDeviceSortActivity.this, GroupNewCreateActivity.class);
            }
        });

        mViewBinding.tvSaveData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reordered list replaces DeviceManager's list before SaveSortDevices runs, so
                // the save uses the new order.
                DeviceManager.getInstance().setAllMainDevices(mAllMainDevices);
                DeviceManager.getInstance().SaveSortDevices();
                ToastUtils.showShort("设备排序成功!");

                finish();

                // finish() does not end this method, so the EventBus message is still posted after
                // it.
                EventBus.getDefault().post(EventMsg.NewMsg(66581, ""));
            }
        });

    }
}
