/*
 * Lists groups in a RecyclerView so the user can pick a target group to move devices into, showing
 * each group's title and device count and highlighting one chosen row. setData supplies the list
 * and the name of the current group, and the row whose title equals that name is marked as current
 * and disabled. A row click first reports the bound position to the registered ItemClickListener
 * and then moves the highlight to that row. With no listener set, a click neither reports nor
 * highlights anything.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.monitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.main_fragments.group.bean.Group;

import java.util.ArrayList;

public class GroupMoveAdapter extends RecyclerView.Adapter<GroupMoveAdapter.GroupMoveViewHolder> implements View.OnClickListener {
    private static final String TAG = GroupMoveAdapter.class.getSimpleName();

    private ArrayList<Group> devGroups;
    private Context context;
    /**
     * -1 means no row is highlighted; setData resets it to this value.
     */
    private int selectedPosition = -1;
    /**
     * Compared with each group title in onBindViewHolder to find the current group.
     */
    private String mGroupName;

    public GroupMoveAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list and the current group name. selectedPosition is reset, so no row
     * is highlighted in the new data.
     */
    public void setData(ArrayList<Group> devGroups, String devGroupEntityIds, String mGroupName) {
        this.devGroups = devGroups;
        this.mGroupName = mGroupName;
        this.selectedPosition = -1;
        // Every row is rebound, so the current-group marking and highlight follow the new data.
        notifyDataSetChanged();
    }

    class GroupMoveViewHolder extends RecyclerView.ViewHolder {
        TextView itemTvGroupManager;
        TextView tvCurrentGroup;
        LinearLayout llCurrentGroup;
        TextView itemTvDevCount;

        ImageView ivGroupManager;

        public GroupMoveViewHolder(View itemView) {
            super(itemView);
            itemTvGroupManager = itemView.findViewById(R.id.itemTvGroupManager);
            itemTvDevCount = itemView.findViewById(R.id.itemTvDevCount);
            ivGroupManager = itemView.findViewById(R.id.ivGroupManager);

            tvCurrentGroup = itemView.findViewById(R.id.tvCurrentGroup);
            llCurrentGroup = itemView.findViewById(R.id.llCurrentGroup);

            ivGroupManager.setImageResource(R.drawable.move_group_selector);
        }
    }


    @Override
    public GroupMoveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_move_group,parent,false);
        return new GroupMoveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GroupMoveViewHolder holder, int position) {
        Group group = devGroups.get(position);
        // The group the devices currently belong to cannot be chosen as target
        if (group.getTitle().equals(mGroupName)) {
            holder.tvCurrentGroup.setVisibility(View.VISIBLE);
            holder.ivGroupManager.setBackground(ContextCompat.getDrawable(context,R.drawable.lamplight_cannot_select));
            holder.itemView.setEnabled(false);
        } else {
            holder.tvCurrentGroup.setVisibility(View.GONE);
            holder.ivGroupManager.setBackground(ContextCompat.getDrawable(context,R.drawable.move_group_selector));
            holder.itemView.setEnabled(true);
        }
        holder.itemTvGroupManager.setText(group.getTitle());
        // A group whose device list is null counts as 0 devices.
        int devCount = (devGroups.get(position).getDevices() == null) ? 0 : devGroups.get(position).getDevices().size();
        // The count is made a String first, because setText with an int would treat it as a
        // resource id.
        holder.itemTvDevCount.setText(""+devCount);

        // Reapplied on every bind, because recycled views keep whatever selected state they had
        // before.
        holder.itemView.setSelected( position == selectedPosition );
        holder.itemView.setOnClickListener(v -> {
            if(mItemClickListener != null) {
                // The listener gets the position captured at bind time, while the highlight below
                // uses the holder's current adapter position.
                mItemClickListener.onItemClick(position);
                int currentPosition = holder.getAdapterPosition();
                // NO_POSITION means the row has left the adapter, so the highlight is left where
                // it is.
                if( currentPosition != RecyclerView.NO_POSITION ) {
                    // Rebinds the previously highlighted row so it loses its highlight, then
                    // rebinds the new one so it gains it.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = currentPosition;
                    notifyItemChanged(selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Before setData is called the list is null, so the adapter shows no rows.
        if (devGroups == null) return 0;
        if (devGroups.isEmpty()) return 0;
        return devGroups.size();
    }

    private ItemClickListener mItemClickListener;

    /**
     * Receives the position of the clicked row within the current list.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public void onClick(View view) {

    }
}
