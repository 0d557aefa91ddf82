/*
 * Drives a ViewPager2 of live video pages, where each page shows either one device or a grid of
 * four devices taken in order from a shared device list. The mode value serves as both the view
 * type and the number of devices per page, and it selects which of the two holder types is
 * inflated. onBindViewHolder does no binding: each holder's public bind creates fresh
 * CommonPlayerView instances and wires their click handling, and its start method begins playback.
 * Nothing in this adapter calls bind or start, so player views exist only after the page owner
 * calls them. Detaching a page stops its players, and recycling a holder releases them.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.databinding.ItemVp1LivePlayerLayoutBinding;
import com.quarotec.androidp2pclientwithlt.databinding.ItemVp4LivePlayerLayoutBinding;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.live_player_view.LivePlayerView;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.CommonPlayerView;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.blankj.utilcode.util.LogUtils;

import java.util.List;

public class LivePlayerVpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "LivePlayerVpAdapter";
    /**
     * Either 1 or 4; getItemViewType returns it unchanged, and only these two values have layouts
     * in onCreateViewHolder.
     */
    private int mode;
    private Context context;
    /**
     * Shared with the caller and read by position on every bind, count and lookup, so its order
     * decides which device lands on which page and slot.
     */
    private List<DeviceManager.Device> mDevices;
    private int vpItemViewType = 1;
    /**
     * Handed to every player view through setDevice.
     */
    private ViewPager2 viewPager2;
    /**
     * Written by the click handlers with the tapped device's index in mDevices, so observers learn
     * which device has focus; setValue requires the main thread.
     */
    private final MutableLiveData<Integer> focusDeviceIndexLiveData;

    public LivePlayerVpAdapter(Context context, List<DeviceManager.Device> devices, int mode, ViewPager2 viewPager2,
                               MutableLiveData<Integer> focusDeviceIndexLiveData) {
        this.context = context;
        this.mDevices = devices;
        this.mode = mode;
        this.viewPager2 = viewPager2;
        this.focusDeviceIndexLiveData = focusDeviceIndexLiveData;
    }

    // 根据分屏状态 设置不同的item_view_type
    public void changeMode(int mode) {
        this.mode = mode;
        // A full refresh is needed because both the view type and the page count change. With 6
        // devices, mode 1 gives 6 pages and mode 4 gives 2.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: parent->" + parent + ",viewType->" + viewType);
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 1:
                ItemVp1LivePlayerLayoutBinding vp1LivePlayerLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.item_vp_1_live_player_layout, parent, false);
                return new SinglePlayerViewHolder(vp1LivePlayerLayoutBinding);
            case 4:
                ItemVp4LivePlayerLayoutBinding vp4LivePlayerLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.item_vp_4_live_player_layout, parent, false);
                return new QuadPlayerViewHolder(vp4LivePlayerLayoutBinding);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: holder->" + holder + ",position->" + position);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // -1 is RecyclerView.NO_POSITION, meaning the holder is no longer tied to an adapter
        // position, so it is skipped without stopping its players.
        if (-1 == holder.getBindingAdapterPosition()) {
            return;
        }
        handlePageDetach(holder, holder.getBindingAdapterPosition());
    }

    /**
     * Matches by reference identity rather than equals. It returns 0 both for the first device and
     * for a device not found or a null list, so callers cannot tell these cases apart.
     */
    private int findIndexFromAllDevices(DeviceManager.Device device) {
        if (null != mDevices) {
            for (int i = 0; i < mDevices.size(); i++) {
                DeviceManager.Device itemDevice = mDevices.get(i);
                if (device == itemDevice) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * @param now 现在的页码
     */
    public void handlePageDetach(RecyclerView.ViewHolder holder, int now) {
        // The value of now only appears in this log; which players are stopped is decided by the
        // holder's type alone.
        LogUtils.dTag(TAG, "handlePageDetach: " + now + ",isSplit=" + mode);

        if (holder == null) {
            Log.w(TAG, "handlePageDetach: findViewHolderForAdapterPosition returned null for position: " + now);
            return;
        }

        // Stopping, rather than releasing, keeps the player objects so onViewRecycled can release
        // them later.
        if (holder instanceof SinglePlayerViewHolder) {
            ((SinglePlayerViewHolder) holder).stopPlayback();
        } else if (holder instanceof QuadPlayerViewHolder) {
            ((QuadPlayerViewHolder) holder).stopAllSubPlaybacks();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        LogUtils.d(TAG, "onViewRecycled: " + holder.getBindingAdapterPosition());

        // Releasing here ends the players a holder owns before the holder is reused for another
        // page, where bind will create new ones.
        if (holder instanceof SinglePlayerViewHolder) {
            ((SinglePlayerViewHolder) holder).releasePlayer();
        } else if (holder instanceof QuadPlayerViewHolder) {
            ((QuadPlayerViewHolder) holder).releaseAllSubPlaybacks();
        }
    }

    /**
     * When the view already has a parent, every child of that parent is removed, not just this
     * view.
     */
    private void removeParentView(CommonPlayerView commonPlayerView) {
        if (null != commonPlayerView && null != commonPlayerView.getParent()) {
            ((ViewGroup) commonPlayerView.getParent()).removeAllViews();
        }
    }

    @Override
    public int getItemCount() {
        // 单屏模式每页一个设备, 否则每页四个设备
        return mDevices.isEmpty() ? 0 : mode == 1 ? mDevices.size() : (int) Math.ceil((double) mDevices.size() / 4);
    }

    /**
     * Shows up to four consecutive devices in four containers. Slot k of page p holds device
     * p*4+k, and the same k is used for the field suffixes and the viewPlayer1..4 containers.
     */
    public class QuadPlayerViewHolder extends RecyclerView.ViewHolder {
        public DeviceManager.Device device0, device1, device2, device3;
        public CommonPlayerView playerView0, playerView1, playerView2, playerView3;
        public ItemVp4LivePlayerLayoutBinding itemBinding;
        /**
         * The frame whose selection border was last shown, so the next selection can hide it; it
         * may be null if the selected slot was empty.
         */
        CommonPlayerView lastPlayerView;

        public QuadPlayerViewHolder(ItemVp4LivePlayerLayoutBinding itemView) {
            super(itemView.getRoot());
            this.itemBinding = itemView;
        }

        public void releaseAllSubPlaybacks() {
            if (null != playerView0) {
                playerView0.release();
            }
            if (null != playerView1) {
                playerView1.release();
            }
            if (null != playerView2) {
                playerView2.release();
            }
            if (null != playerView3) {
                playerView3.release();
            }
        }

        public void stopAllSubPlaybacks() {
            if (null != playerView0) {
                playerView0.stop();
            }
            if (null != playerView1) {
                playerView1.stop();
            }
            if (null != playerView2) {
                playerView2.stop();
            }
            if (null != playerView3) {
                playerView3.stop();
            }
        }

        /**
         * positionVp is a page index. Page 1 covers devices 4 to 7; with 6 devices, slots 0 and 1
         * get devices 4 and 5, and slots 2 and 3 are cleared.
         */
        public void bind(int positionVp) {
            Log.d(TAG, "bindDataVpViewHolder4: " + positionVp);
            int realPosition = positionVp * 4;
            // For any page below getItemCount, realPosition is below the list size, so slot 0 is
            // always filled; that is why it has no else branch, unlike slots 1 to 3.
            if (realPosition < mDevices.size()) {
                device0 = mDevices.get(realPosition);
                playerView0 = new CommonPlayerView(context, realPosition);
                removeParentView(playerView0);
                // Clears whatever an earlier bind put in this container before the new view is
                // added, so a reused holder never stacks players.
                itemBinding.viewPlayer1.removeAllViews();
                ConstraintLayout.LayoutParams params0 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                itemBinding.viewPlayer1.addView(playerView0, params0);
                playerView0.setDevice(device0,viewPager2);
                // The device keeps a link to its newest player view, and each bind replaces it.
                device0.playerView = playerView0;
                playerView0.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
                    @Override
                    public void click(int index) {
                        // Resolves the device captured in this holder's field at click time, not a
                        // fixed index, so after a rebind the click reports the newly bound device.
                        int deviceIndex = findIndexFromAllDevices(device0);

                        focusDeviceIndexLiveData.setValue(deviceIndex);
                        // Highlights the tapped frame; this works because deviceIndex % 4 equals
                        // the slot number when pages start at multiples of 4.
                        showBoundLine(deviceIndex);
                    }

                    @Override
                    public void doubleClick(int fromIndex, float scale) {

                    }
                });
            }

            if ((realPosition + 1) < mDevices.size()) {
                device1 = mDevices.get(realPosition + 1);
                playerView1 = new CommonPlayerView(context, realPosition + 1);
                removeParentView(playerView1);
                playerView1.setDevice(device1,viewPager2);
                itemBinding.viewPlayer2.removeAllViews();
                ConstraintLayout.LayoutParams params1 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                itemBinding.viewPlayer2.addView(playerView1, params1);
                device1.playerView = playerView1;
                playerView1.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
                    @Override
                    public void click(int index) {
                        int deviceIndex = findIndexFromAllDevices(device1);

                        focusDeviceIndexLiveData.setValue(deviceIndex);
                        showBoundLine(deviceIndex);
                    }

                    @Override
                    public void doubleClick(int fromIndex, float scale) {

                    }
                });
            } else {
                // Nulling the fields stops startAllSubPlaybacks and the stop and release calls
                // from touching a player left over from an earlier page.
                device1 = null;
                playerView1 = null;
                itemBinding.viewPlayer2.removeAllViews();
            }

            if ((realPosition + 2) < mDevices.size()) {
                device2 = mDevices.get(realPosition + 2);
                playerView2 = new CommonPlayerView(context, realPosition + 2);
                removeParentView(playerView2);
                playerView2.setDevice(device2,viewPager2);
                itemBinding.viewPlayer3.removeAllViews();
                ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                itemBinding.viewPlayer3.addView(playerView2, params2);
                device2.playerView = playerView2;
                playerView2.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
                    @Override
                    public void click(int index) {
                        int deviceIndex = findIndexFromAllDevices(device2);
                        focusDeviceIndexLiveData.setValue(deviceIndex);
                        showBoundLine(deviceIndex);
                    }

                    @Override
                    public void doubleClick(int fromIndex, float scale) {

                    }
                });
            } else {
                device2 = null;
                playerView2 = null;
                itemBinding.viewPlayer3.removeAllViews();
            }

            if ((realPosition + 3) < mDevices.size()) {
                device3 = mDevices.get(realPosition + 3);
                playerView3 = new CommonPlayerView(context, realPosition + 3);
                removeParentView(playerView3);
                playerView3.setDevice(device3,viewPager2);
                itemBinding.viewPlayer4.removeAllViews();
                ConstraintLayout.LayoutParams params3 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
                itemBinding.viewPlayer4.addView(playerView3, params3);
                device3.playerView = playerView3;
                playerView3.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
                    @Override
                    public void click(int index) {
                        int deviceIndex = findIndexFromAllDevices(device3);
                        focusDeviceIndexLiveData.setValue(deviceIndex);
                        showBoundLine(deviceIndex);
                    }

                    @Override
                    public void doubleClick(int fromIndex, float scale) {

                    }
                });
            } else {
                device3 = null;
                playerView3 = null;
                itemBinding.viewPlayer4.removeAllViews();
            }

        }

        /**
         * positionVp is unused. A slot starts only when both its view and device are set, so the
         * slots cleared by bind stay idle.
         */
        public void startAllSubPlaybacks(int positionVp) {
            if (null != playerView0 && null != device0) {
                playerView0.start();
                // Runs after start, once the player is running, so it can fit the video to the
                // view's current size.
                playerView0.onPlayerOnSizeChange();
            }

            if (null != playerView1 && null != device1) {
                playerView1.start();
                playerView1.onPlayerOnSizeChange();
            }

            if (null != playerView2 && null != device2) {
                playerView2.start();
                playerView2.onPlayerOnSizeChange();
            }

            if (null != playerView3 && null != device3) {
                playerView3.start();
                playerView3.onPlayerOnSizeChange();
            }

        }

        /**
         * hidePlayerSelectBoundView(true) hides a border and false shows it. The previous border
         * is hidden first, then the slot is chosen from the device's global index. For example,
         * device 6 gives 6 % 4 = 2, so playerView2 is highlighted.
         */
        public void showBoundLine(int deviceIndex) {

            int oneIn4 = deviceIndex % 4;


            if (null != lastPlayerView) {
                lastPlayerView.hidePlayerSelectBoundView(true);
            }


            if (oneIn4 == 0) {
                if (null != playerView0) {
                    playerView0.hidePlayerSelectBoundView(false);
                }
                // Assigned even when the slot is empty, so a later call has nothing to hide and
                // simply skips the hide step.
                lastPlayerView = playerView0;
            } else if (oneIn4 == 1) {
                if (null != playerView1) {
                    playerView1.hidePlayerSelectBoundView(false);
                }

                lastPlayerView = playerView1;
            } else if (oneIn4 == 2) {
                if (null != playerView2) {
                    playerView2.hidePlayerSelectBoundView(false);
                }

                lastPlayerView = playerView2;
            } else if (oneIn4 == 3) {
                if (null != playerView3) {
                    playerView3.hidePlayerSelectBoundView(false);
                }

                lastPlayerView = playerView3;
            }

        }
    }

    /**
     * Shows the one device whose index in mDevices equals the page position.
     */
    public class SinglePlayerViewHolder extends RecyclerView.ViewHolder {
        // 必要数据实体
        public DeviceManager.Device device;
        public ItemVp1LivePlayerLayoutBinding itemBinding;
        public CommonPlayerView playerView;

        public SinglePlayerViewHolder(ItemVp1LivePlayerLayoutBinding itemView) {
            super(itemView.getRoot());
            this.itemBinding = itemView;

        }

        public void releasePlayer() {
            if (null != playerView) {
                playerView.release();
            }
        }

        public void stopPlayback() {
            if (null != playerView) {
                playerView.stop();
            }
        }

        /**
         * which is both the page position and the device index in single mode; a value outside the
         * list makes List.get throw before any view changes. Taps report focus here without
         * drawing a border, and double taps are forwarded to the caller's listener.
         */
        public void bind(int which, LivePlayerView.IGestureDetectListener gestureDetectListener) {
            device = mDevices.get(which);
            playerView = new CommonPlayerView(context,which);
            removeParentView(playerView);
            itemBinding.clRootView.removeAllViews();
            // A width and height of 0 mean match-constraints in ConstraintLayout, so the four edge
            // constraints to clRootView set the player's size.
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
            params.topToTop = itemBinding.clRootView.getId();
            params.bottomToBottom = itemBinding.clRootView.getId();
            params.leftToLeft = itemBinding.clRootView.getId();
            params.rightToRight = itemBinding.clRootView.getId();
            itemBinding.clRootView.addView(playerView, params);
            // Set before setDevice, unlike the quad holder's first slot, so the device already
            // points at this view when the player receives it.
            device.playerView = playerView;
            playerView.setDevice(device,viewPager2);
            playerView.setGestureDetectListener(new LivePlayerView.IGestureDetectListener() {
                @Override
                public void click(int currentIndex) {
                    // 返回到devices的索引
                    int deviceIndex = findIndexFromAllDevices(device);
                    focusDeviceIndexLiveData.setValue(deviceIndex);
                }

                @Override
                public void doubleClick(int fromIndex, float scale) {
                    // The caller's listener may be null, in which case double taps are ignored.
                    if (null != gestureDetectListener) {
                        gestureDetectListener.doubleClick(fromIndex, scale);
                    }
                }
            });
        }

        /**
         * Unlike the quad holder, this does not call onPlayerOnSizeChange after start.
         */
        public void startPlayback() {
            if (null != playerView) {
                playerView.start();
            }
        }
    }
}
