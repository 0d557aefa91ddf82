/*
 * Binds a list of camera devices to RecyclerView cards and picks one of five layouts for each
 * item, based on the adapter's large or little mode and each device's NVR and gun-ball flags.
 * onCreateViewHolder inflates the chosen layout. onBindViewHolder collapses cards outside the
 * current group, then hands off to a bind method for the device kind. That method looks up views,
 * loads cached thumbnails through Glide, and sets the online, signal, alarm, cloud and share
 * indicators from DeviceInfo fields, per-device DevicePreferences values and the static
 * LtGlobalData maps. Clickable views carry a PositionTag of adapter position and action index,
 * which the single onClick forwards to the OnClickListener given at construction.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.monitor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.expandablelayout.library.ExpandableLayoutItem;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils.DevicePreferences;
import com.quarotec.androidp2pclientwithlt.lt_module.global.LtGlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.video_thumb.VideoThumbCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.framework.common_lib.util.CacheUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * HomeDeviceListAdapter2 - 设备列表适配器
 * 支持IPC/NVR/枪球等多种设备类型
 */
@SuppressLint("NotifyDataSetChanged")
public class HomeDeviceListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener, Serializable {

    private static final String TAG = "HomeDeviceListAdapter2";

    /**
     * Adapter-wide display modes held in mItemType: LARGE selects the full card layouts and LITTLE
     * the compact ones, and getItemViewType combines this with each device's flags.
     */
    public static final int ITEM_TYPE_LARGE = 0;
    public static final int ITEM_TYPE_LITTLE = 1;
    /**
     * Prefix of the CacheUtils boolean key that remembers whether an NVR card's extra channel rows
     * are open. For example, uid "X" gives "expand_X". bindNVRViewHolder both reads and writes it.
     */
    public static final String PREFIX_EXPAND_SP = "expand_";

    /**
     * Read for every position by getItemViewType and copied into each holder's itemType, so
     * changing it through setItemType switches every row's layout.
     */
    private int mItemType = ITEM_TYPE_LARGE;
    /**
     * Backing list indexed by adapter position in every callback. It is held by reference, so
     * setData swaps it without copying.
     */
    private List<DeviceInfo> mItemList;
    private List<String> mIotList;
    /**
     * Group filter compared case-insensitively against each DeviceInfo.groupTitle in
     * onBindViewHolder. The literal "全部设备" shows every row.
     */
    private String mGroupName;
    private Context mContext;
    /**
     * Glide source for the empty thumbnail. It is set once in the constructor and reused for
     * channels with no device, missing thumbnail files and failed loads.
     */
    private final Uri mEmptyDrawableUri;
    /**
     * Receives every click routed through onClick. It must be non-null before any tagged view is
     * tapped.
     */
    OnClickListener mListener;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder. The
     * gun-ball title type inflates the compact gun-ball layout but uses the same GunBallViewHolder
     * class as the large one.
     */
    private static final int VIEW_TYPE_IPC = 0;
    private static final int VIEW_TYPE_IPC_LITTLE = 1;
    private static final int VIEW_TYPE_NVR = 2;
    private static final int VIEW_TYPE_GUNBALL = 3;
    private static final int VIEW_TYPE_GUNBALL_TITLE = 4;

    public static boolean isBuyCloud = false;

    private boolean isScroll = false;
    /**
     * Formatted once when the adapter is created, so currentTime stays fixed at that moment. It is
     * used only as the fallback offline time when DevicePreferences holds no devOfflineTime for a
     * device.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    @SuppressLint("SimpleDateFormat")
    String currentTime = sdf.format(new Date(System.currentTimeMillis()));

    /**
     * Replaces the group name and the list together, then redraws every row. Rows outside the new
     * group are not removed; onBindViewHolder collapses them.
     */
    public void setData(String groupTitle, CopyOnWriteArrayList<DeviceInfo> infoList) {
        this.mGroupName = groupTitle;
        this.mItemList = infoList;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row. Because getItemViewType depends on mItemType, RecyclerView creates fresh
     * holders with the layouts for the new mode.
     */
    public void setItemType(int itemType) {
        this.mItemType = itemType;
        notifyDataSetChanged();
    }

    /**
     * Keeps the context, list, listener and IoT list by reference. mGroupName stays null until
     * setData, and since equalsIgnoreCase(null) returns false, every card binds collapsed until a
     * group is set.
     */
    public HomeDeviceListAdapter2(Context context, int itemType, List<DeviceInfo> infoList,
                                  OnClickListener listener, List<String> iotList) {
        this.mContext = context;
        this.mItemList = infoList;
        this.mListener = listener;
        this.mItemType = itemType;
        this.mIotList = iotList;
        mEmptyDrawableUri = Uri.parse("res:///2131231397");
    }

    @Override
    public int getItemCount() {
        // Counts every device, including those outside the current group, because those stay in
        // the list as collapsed rows.
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The mode decides first, then the NVR flag overrides it for devices that are not
        // gun-ball. Example: isNVR true with isGunBall false gives VIEW_TYPE_NVR in either mode,
        // while both flags true in LITTLE mode gives VIEW_TYPE_GUNBALL_TITLE. A mode matching
        // neither constant stays VIEW_TYPE_IPC unless the NVR override applies.
        DeviceInfo device = mItemList.get(position);

        int viewType = VIEW_TYPE_IPC;
        if (mItemType == ITEM_TYPE_LITTLE) {
            viewType = device.isGunBall ? VIEW_TYPE_GUNBALL_TITLE : VIEW_TYPE_IPC_LITTLE;
        } else if (mItemType == ITEM_TYPE_LARGE && device.isGunBall) {
            viewType = VIEW_TYPE_GUNBALL;
        }

        if (device.isNVR && !device.isGunBall) {
            viewType = VIEW_TYPE_NVR;
        }

        return viewType;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Cancels any Glide request tied to the row's root view when RecyclerView takes the holder
        // back for reuse.
        Glide.with(mContext).clear(holder.itemView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // Each case inflates against the parent without attaching, as RecyclerView requires. An
        // unknown view type falls through to the large IPC layout.
        switch (viewType) {
            case VIEW_TYPE_IPC_LITTLE: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_of_devices_list2_little, parent, false);
                holder = new IPCViewHolder(view);
                break;
            }
            case VIEW_TYPE_NVR: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_of_nvr_list2, parent, false);
                holder = new NVRViewHolder(view);
                break;
            }
            case VIEW_TYPE_GUNBALL_TITLE: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_of_devices_gunball_little, parent, false);
                holder = new GunBallViewHolder(view);
                break;
            }
            case VIEW_TYPE_GUNBALL: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_of_devices_gunball, parent, false);
                holder = new GunBallViewHolder(view);
                break;
            }
            case VIEW_TYPE_IPC:
            default: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_of_devices_list2, parent, false);
                holder = new IPCViewHolder(view);
                break;
            }
        }

        return holder;
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Visibility is decided per row rather than by filtering the list, so the positions passed
        // to the listener index mItemList directly.
        final DeviceInfo itemListEntity = mItemList.get(position);
        boolean shouldShow = itemListEntity.groupTitle.equalsIgnoreCase(mGroupName)
                || "全部设备".equalsIgnoreCase(mGroupName);

        if (shouldShow) {
            holder.itemView.setVisibility(View.VISIBLE);
            // WRAP_CONTENT height and MATCH_PARENT width undo the collapsed size that a recycled
            // holder may carry over from a hidden row.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            params.width = RecyclerView.LayoutParams.MATCH_PARENT;
            holder.itemView.setLayoutParams(params);
        } else {
            // Hidden rows keep a 2-pixel height and zero width instead of being removed. The
            // device-specific bind below still runs for them.
            holder.itemView.setVisibility(View.GONE);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            params.height = 2;
            params.width = 0;
            holder.itemView.setLayoutParams(params);
        }

        // The three holder classes are unrelated types, so at most one branch matches each holder.
        if (holder instanceof NVRViewHolder) {
            bindNVRViewHolder((NVRViewHolder) holder, position, itemListEntity);
        } else if (holder instanceof IPCViewHolder) {
            bindIPCViewHolder((IPCViewHolder) holder, position, itemListEntity);
        } else if (holder instanceof GunBallViewHolder) {
            bindGunBallViewHolder((GunBallViewHolder) holder, position, itemListEntity);
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void bindNVRViewHolder(NVRViewHolder holder, int position, DeviceInfo itemListEntity) {
        // Looks up every child view again on each bind and stores it in the holder, so the
        // holder's fields are valid only after this method has run once.
        View nvrView = holder.root_view;

        holder.itemType = mItemType;
        holder.ch_num = itemListEntity.channelNum;

        holder.item_root = nvrView.findViewById(R.id.item_root);
        holder.offline_cover = nvrView.findViewById(R.id.offline_layout);
        holder.tv_offline = nvrView.findViewById(R.id.tv_offline);
        holder.tv_check_power_tip = nvrView.findViewById(R.id.tv_check_power_tip);
        holder.tv_devicePosition = nvrView.findViewById(R.id.tv_devicePosition);
        holder.btn_share = nvrView.findViewById(R.id.btn_share);
        holder.from_shared_layout = nvrView.findViewById(R.id.from_shared_layout);
        holder.iv_dev_status = nvrView.findViewById(R.id.iv_dev_status);
        holder.mNvrShare = nvrView.findViewById(R.id.from_shared_layout);
        holder.mExpand = nvrView.findViewById(R.id.btn_expand);
        holder.mBtnMoreNvr = nvrView.findViewById(R.id.btn_more_nvr);
        holder.mBtnCloudNvr = nvrView.findViewById(R.id.btn_cloud_nvr);
        holder.mBtnCloudLl = nvrView.findViewById(R.id.btn_cloud_ll);
        holder.mBtnMoreLl = nvrView.findViewById(R.id.btn_more_ll);
        holder.mPinToTop = nvrView.findViewById(R.id.ll_pin_to_top);
        holder.expandableLayoutItem = nvrView.findViewById(R.id.expand_item);
        holder.rlMaskLayout = nvrView.findViewById(R.id.rlMaskLayout);
        holder.rlConnectDev = nvrView.findViewById(R.id.rlConnectDev);
        holder.llNvrListRootView = nvrView.findViewById(R.id.llNvrListRootView);

        // Channel previews go into four rows. The first six channels alternate between the two
        // fixed lines, and later channels alternate between the two lines inside the expandable
        // part.
        LinearLayout l1 = nvrView.findViewById(R.id.fix_channel_line1);
        LinearLayout l2 = nvrView.findViewById(R.id.fix_channel_line2);
        LinearLayout l3 = nvrView.findViewById(R.id.hide_items_line1);
        LinearLayout l4 = nvrView.findViewById(R.id.hide_items_line2);

        int channelNum = itemListEntity.channelNum;
        boolean hasData = itemListEntity.subDevicesList != null && !itemListEntity.subDevicesList.isEmpty();
        // The holder's existing channel views are reused only when sub-device data exists and
        // their count already equals channelNum. Otherwise all four rows are emptied and rebuilt
        // below. Example: a holder that showed a 4-channel NVR and is rebound to an 8-channel one
        // rebuilds all 8 views.
        boolean isFullScreenshots = hasData && holder.shotScreenViewList.size() == channelNum;

        if (!isFullScreenshots) {
            holder.shotScreenViewList.clear();
            l1.removeAllViews();
            l2.removeAllViews();
            l3.removeAllViews();
            l4.removeAllViews();
        }

        holder.mBtnMoreNvr.setOnClickListener(this);
        holder.mBtnCloudNvr.setOnClickListener(this);
        holder.mPinToTop.setOnClickListener(this);
        holder.mExpand.setTag(holder);

        // An offline NVR is always collapsed and its saved expand flag is reset to false, so it
        // reopens closed once it is back online. An online NVR follows the saved flag, opening or
        // closing only when the current state differs.
        if (!itemListEntity.isOnline) {
            if (holder.expandableLayoutItem.isOpened()) {
                holder.expandableLayoutItem.hideNow();
            }
            holder.mExpand.setImageResource(R.drawable.down_icon);
            // Example key: uid "X" writes false under "expand_X".
            CacheUtils.cache(PREFIX_EXPAND_SP + itemListEntity.uid, false);
        } else {
            if (CacheUtils.getBoolean(PREFIX_EXPAND_SP + itemListEntity.uid)) {
                if (!holder.expandableLayoutItem.isOpened()) {
                    holder.expandableLayoutItem.showNow();
                }
                holder.mExpand.setImageResource(R.drawable.up_icon);
            } else {
                if (holder.expandableLayoutItem.isOpened()) {
                    holder.expandableLayoutItem.hideNow();
                }
                holder.mExpand.setImageResource(R.drawable.down_icon);
            }
        }

        if (channelNum > 0) {
            if (hasData) {
                // Example with channelNum 8: indices 0, 2 and 4 go to fix_channel_line1, indices
                // 1, 3 and 5 to fix_channel_line2, 6 to hide_items_line1 and 7 to
                // hide_items_line2.
                for (int index = 0; index < channelNum; index++) {
                    View itemShotScreenView;
                    ImageView imgv_shotScreenShow;

                    if (!isFullScreenshots) {
                        // Inflated with a null parent, so each preview gets default layout params
                        // from the LinearLayout that addView puts it in.
                        itemShotScreenView = LayoutInflater.from(mContext).inflate(R.layout.item_nvr_channel, null, false);
                        imgv_shotScreenShow = itemShotScreenView.findViewById(R.id.channel_shotScreenShow);

                        if (index < 6) {
                            if (index % 2 == 0) {
                                l1.addView(itemShotScreenView);
                            } else {
                                l2.addView(itemShotScreenView);
                            }
                        } else {
                            if (index % 2 == 0) {
                                l3.addView(itemShotScreenView);
                            } else {
                                l4.addView(itemShotScreenView);
                            }
                        }
                        // Views are appended in channel order, so shotScreenViewList.get(index) is
                        // the view for that channel on the reuse path.
                        holder.shotScreenViewList.add(itemShotScreenView);
                    } else {
                        itemShotScreenView = holder.shotScreenViewList.get(index);
                        imgv_shotScreenShow = itemShotScreenView.findViewById(R.id.channel_shotScreenShow);
                    }

                    // The tag carries the channel index, so a channel tap reports 0 or higher,
                    // unlike the card root's -99.
                    imgv_shotScreenShow.setTag(PositionTag.getNew(position, index));

                    if (index < itemListEntity.channelNum) {
                        imgv_shotScreenShow.setOnClickListener(this);
                        // A channel with no status character counts as '0' here and shows the
                        // empty thumbnail.
                        char s = '0';
                        if (itemListEntity.ch_status != null && index < itemListEntity.ch_status.length()) {
                            s = itemListEntity.ch_status.charAt(index);
                        }

                        if (s == '0') {
                            String newEmptyFlag = "__ch_empty__";
                            // The thumb-key tag records what the view currently shows. The empty
                            // image loads only when the view held something else, which avoids
                            // reloading on every rebind.
                            Object oldTag = imgv_shotScreenShow.getTag(R.id.tag_thumb_key);
                            if (!newEmptyFlag.equals(oldTag)) {
                                imgv_shotScreenShow.setTag(R.id.tag_thumb_key, newEmptyFlag);
                                Glide.with(mContext).load(mEmptyDrawableUri).into(imgv_shotScreenShow);
                            }
                        } else {
                            // Channels with any status other than '0' go through the sub-device
                            // thumbnail lookup, which handles missing files and bad indexes
                            // itself.
                            loadNvrChannelThumb(imgv_shotScreenShow, itemListEntity, index);
                        }
                    } else {
                        imgv_shotScreenShow.setOnClickListener(null);
                        imgv_shotScreenShow.setImageURI(Uri.parse(""));
                    }

                    TextView tv_ch_num = itemShotScreenView.findViewById(R.id.tv_show_ch_num);
                    // Channel labels are 1-based, so index 0 shows "1".
                    tv_ch_num.setText(String.valueOf(index + 1));

                    LinearLayout fromShared = itemShotScreenView.findViewById(R.id.from_shared_layout);
                    // When sharedByOther is true, only the channel at index 1 shows the shared
                    // badge; every other channel hides it.
                    int visibility = itemListEntity.sharedByOther
                            ? (index == 1 ? View.VISIBLE : View.GONE)
                            : View.GONE;
                    fromShared.setVisibility(visibility);
                }

                // Only an online NVR with sub-device data gets a clickable card root. Every path
                // tags the root with index -99.
                if (itemListEntity.isOnline) {
                    holder.mExpand.setEnabled(true);
                    holder.rlMaskLayout.setVisibility(View.GONE);
                    holder.item_root.setTag(PositionTag.getNew(position, -99));
                    holder.item_root.setOnClickListener(this);
                } else {
                    holder.mExpand.setEnabled(false);
                    holder.rlMaskLayout.setVisibility(View.VISIBLE);
                    holder.item_root.setTag(PositionTag.getNew(position, -99));
                    holder.item_root.setOnClickListener(null);
                }
                // rlConnectDev stays hidden for NVRs that have sub-device data, whatever the
                // LtGlobalData map holds.
                holder.rlConnectDev.setVisibility(View.GONE);
            } else {
                // Without sub-device data, any channel views from a device bound earlier to this
                // holder are dropped, so no stale previews remain.
                if (!holder.shotScreenViewList.isEmpty()) {
                    holder.shotScreenViewList.clear();
                    l1.removeAllViews();
                    l2.removeAllViews();
                    l3.removeAllViews();
                    l4.removeAllViews();
                }

                holder.rlConnectDev.setVisibility(View.GONE);
                // The mask follows isOnline here. The LtGlobalData check below may then show it or
                // rlConnectDev instead.
                holder.rlMaskLayout.setVisibility(itemListEntity.isOnline ? View.GONE : View.VISIBLE);
                holder.item_root.setTag(PositionTag.getNew(position, -99));
                holder.item_root.setOnClickListener(null);

                // Only devType 2 NVRs without sub-device data consult LtGlobalData. -1000 shows
                // rlConnectDev, -1001 shows the mask, and both disable card clicks. An empty map,
                // a missing entry or any other value keeps the state set above.
                if (itemListEntity.devType == DeviceManager.Device.DEVICE_TYPE_LANG_TAO) {
                    HashMap<String, Integer> ltDeviceOnlineStatusHashMap = LtGlobalData.ltDeviceOnlineStatusHashMap;
                    if (!ltDeviceOnlineStatusHashMap.isEmpty()) {
                        Integer onlineState = ltDeviceOnlineStatusHashMap.get(itemListEntity.uid);
                        if (onlineState != null) {
                            if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                                holder.mExpand.setEnabled(false);
                                holder.rlConnectDev.setVisibility(View.VISIBLE);
                                holder.item_root.setTag(PositionTag.getNew(position, -99));
                                holder.item_root.setOnClickListener(null);
                            } else if (onlineState == DeviceManager.Device.STATE_DEVICE_OFFLINE) {
                                holder.mExpand.setEnabled(false);
                                holder.rlConnectDev.setVisibility(View.GONE);
                                holder.rlMaskLayout.setVisibility(View.VISIBLE);
                                holder.item_root.setTag(PositionTag.getNew(position, -99));
                                holder.item_root.setOnClickListener(null);
                            }
                        }
                    }
                }
            }
        }

        // A new listener is set on every bind. It reads the holder from the button's tag and
        // captures this bind's device for the CacheUtils key. Collapsing stores false and
        // expanding stores true, and the next bind reads that value back.
        holder.mExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NVRViewHolder h = (NVRViewHolder) v.getTag();
                if (h.expandableLayoutItem != null) {
                    if (h.expandableLayoutItem.isOpened()) {
                        h.expandableLayoutItem.hideByUser();
                        h.mExpand.setImageResource(R.drawable.down_icon);
                        CacheUtils.cache(PREFIX_EXPAND_SP + itemListEntity.uid, false);
                    } else {
                        h.expandableLayoutItem.show();
                        h.mExpand.setImageResource(R.drawable.up_icon);
                        CacheUtils.cache(PREFIX_EXPAND_SP + itemListEntity.uid, true);
                    }
                }
            }
        });

        // The expand button appears only when there are channels beyond the six fixed slots.
        if (itemListEntity.channelNum > 6) {
            holder.mExpand.setVisibility(View.VISIBLE);
        } else {
            holder.mExpand.setVisibility(View.GONE);
        }

        // In developMode the title shows password@username on up to two lines for
        // DEVICE_TYPE_A_LI, and the uid otherwise. Outside developMode every branch sets the plain
        // title.
        if (GlobalData.developMode) {
            if (itemListEntity.devType == DeviceManager.Device.DEVICE_TYPE_A_LI) {
                holder.tv_devicePosition.setMaxLines(2);
                holder.tv_devicePosition.setText(itemListEntity.password + "@" + itemListEntity.username);
            } else {
                holder.tv_devicePosition.setMaxLines(2);
                holder.tv_devicePosition.setText(itemListEntity.uid);
            }
        } else {
            holder.tv_devicePosition.setText(itemListEntity.title);
            if (itemListEntity.channelNum <= 1) {
                holder.tv_devicePosition.setText(itemListEntity.title);
            } else {
                if (itemListEntity.sharedByOther) {
                    holder.tv_devicePosition.setText(itemListEntity.title);
                } else {
                    holder.tv_devicePosition.setText(itemListEntity.title);
                }
            }
        }

        // A pending firmware upgrade swaps the more button to its red drawable, and the else
        // restores the normal one on a recycled holder.
        if (itemListEntity.isFirmWareUpgrade) {
            holder.mBtnMoreNvr.setImageResource(R.drawable.more_actions_red);
        } else {
            holder.mBtnMoreNvr.setImageResource(R.drawable.more_actions);
        }

        if (itemListEntity.isOnline) {
            holder.iv_dev_status.setBackgroundResource(R.drawable.nvr_online);
        } else {
            holder.iv_dev_status.setBackgroundResource(R.drawable.nvr_offline);
        }

        // The share button is shown and clickable only when sharedByOther is false.
        if (!itemListEntity.sharedByOther) {
            holder.btn_share.setVisibility(View.VISIBLE);
            holder.btn_share.setOnClickListener(this);
        } else {
            holder.btn_share.setVisibility(View.GONE);
        }

        // The NVR cloud container is INVISIBLE on every bind, so it keeps its space but never
        // shows.
        holder.mBtnCloudLl.setVisibility(View.INVISIBLE);

        // Second pass over the channel views, setting each offline overlay from ch_status. '0'
        // shows "无设备", '1' hides the overlay, '2' shows the offline tip, and any other character
        // shows the init tip. A channel past the end of ch_status gets no overlay.
        if (itemListEntity.isOnline) {
            int index = 0;
            for (View chShotScreen : holder.shotScreenViewList) {
                // indexOf returns the same value as index here, because each view appears in the
                // list only once.
                int i_shot = holder.shotScreenViewList.indexOf(chShotScreen);
                // A channel view without a subDevicesList entry gets a null chUid, and a null
                // ch_status shows no overlay, as in the earlier loop.
                String chUid = i_shot < itemListEntity.subDevicesList.size()
                        ? itemListEntity.subDevicesList.get(i_shot).uid : null;
                RelativeLayout v_offline_layout = chShotScreen.findViewById(R.id.ch_offline_layout);
                TextView et_tv_offline = chShotScreen.findViewById(R.id.ch_tv_offline);
                TextView et_tv_check_power_tip = chShotScreen.findViewById(R.id.tv_check_power_tip);
                v_offline_layout.setVisibility(View.GONE);

                if (itemListEntity.ch_status != null && index < itemListEntity.ch_status.length()) {
                    char c = itemListEntity.ch_status.charAt(index);
                    if (c == '0') {
                        v_offline_layout.setVisibility(View.VISIBLE);
                        et_tv_offline.setText("无设备");
                    } else if (c == '1') {
                        v_offline_layout.setVisibility(View.GONE);
                    } else if (c == '2') {
                        v_offline_layout.setVisibility(View.VISIBLE);
                        et_tv_offline.setText(R.string.offline_tip);
                    } else {
                        v_offline_layout.setVisibility(View.VISIBLE);
                        et_tv_offline.setText(R.string.init_tip);
                    }
                } else {
                    v_offline_layout.setVisibility(View.GONE);
                }
                index++;
            }
        } else {
            // When the NVR itself is offline, every channel shows the overlay. The text is the
            // init tip only if loginState is STATE_DEVICE_INIT, and the offline tip otherwise.
            for (View chShotScreen : holder.shotScreenViewList) {
                RelativeLayout v_offline_layout = chShotScreen.findViewById(R.id.ch_offline_layout);
                TextView et_tv_offline = chShotScreen.findViewById(R.id.ch_tv_offline);
                TextView et_tv_check_power_tip = chShotScreen.findViewById(R.id.tv_check_power_tip);
                v_offline_layout.setVisibility(View.VISIBLE);
                if (itemListEntity.loginState == DeviceManager.Device.STATE_DEVICE_INIT) {
                    et_tv_offline.setText(R.string.init_tip);
                } else {
                    et_tv_offline.setText(R.string.offline_tip);
                }
            }
        }

        // The first row is already on top, so its pin control is hidden but keeps its space.
        if (position == 0) {
            holder.mPinToTop.setVisibility(View.INVISIBLE);
        } else {
            holder.mPinToTop.setVisibility(View.VISIBLE);
        }

        // Action codes read by the listener: 101 for share, 102 for more, 107 for pin to top.
        holder.btn_share.setTag(PositionTag.getNew(position, 101));
        holder.mBtnMoreNvr.setTag(PositionTag.getNew(position, 102));
        holder.mPinToTop.setTag(PositionTag.getNew(position, 107));
    }

    private void bindIPCViewHolder(IPCViewHolder holder, int position, DeviceInfo itemListEntity) {
        // Follows the NVR pattern of looking up child views on each bind. It then sets the alarm
        // button, thumbnail, title, offline cover, status icon, pin and cloud/share controls in
        // that order, and later steps may override earlier ones.
        View ipcView = holder.root_view;

        holder.itemType = mItemType;
        holder.item_root = ipcView.findViewById(R.id.item_root);
        holder.imgv_shotScreenShow = ipcView.findViewById(R.id.draweeView_shotScreenShow);
        holder.ivPlay = ipcView.findViewById(R.id.ivPlay);
        holder.offline_cover = ipcView.findViewById(R.id.offline_layout);
        holder.tvPreConnectTime = ipcView.findViewById(R.id.tvPreConnectTime);
        holder.tv_offline = ipcView.findViewById(R.id.tv_offline);
        holder.tv_check_power_tip = ipcView.findViewById(R.id.tv_check_power_tip);
        holder.tv_devicePosition = ipcView.findViewById(R.id.tv_devicePosition);
        holder.iv_dev_status = holder.root_view.findViewById(R.id.iv_dev_status);
        holder.inactivated_layout = holder.root_view.findViewById(R.id.inactivated_layout);
        // The inactivated overlay is reset to GONE on every bind. ipcInfo shows it again only for
        // an inactive 4G device.
        holder.inactivated_layout.setVisibility(View.GONE);
        holder.btn_deploy_alarm = holder.root_view.findViewById(R.id.btn_deploy_alarm);
        holder.llPinToTop = holder.root_view.findViewById(R.id.ll_pin_to_top);
        holder.btn_deploy_alarm_img = holder.root_view.findViewById(R.id.btn_deploy_alarm_img);
        holder.btn_share = holder.root_view.findViewById(R.id.btn_share);
        holder.btn_share_img = holder.root_view.findViewById(R.id.btn_share_img);
        holder.btn_pin_to_top = holder.root_view.findViewById(R.id.btn_pin_to_top);
        holder.btn_cloud = holder.root_view.findViewById(R.id.btn_cloud);
        holder.btn_cloud_img = holder.root_view.findViewById(R.id.btn_cloud_img);
        holder.btn_more = holder.root_view.findViewById(R.id.btn_more);
        holder.more_actions = holder.root_view.findViewById(R.id.more_actions);
        holder.from_shared_layout = holder.root_view.findViewById(R.id.from_shared_layout);

        // A card-root tap reports -1, unless ipcInfo retags the root with 108 later in this bind.
        holder.item_root.setTag(PositionTag.getNew(position, -1));
        holder.item_root.setOnClickListener(this);
        holder.btn_pin_to_top.setOnClickListener(this);

        holder.more_actions.setImageResource(R.drawable.more_actions);
        holder.btn_more.setOnClickListener(this);
        holder.more_actions.setOnClickListener(this);

        if (itemListEntity.isOnline) {
            // The stored MonitoringMode, -1 when absent, is checked alongside the device's
            // monitorMode. Either being 0 selects the enabled drawable first; otherwise either
            // being 1 selects the disabled one; anything else hides the button. Example:
            // monitorMode 1 with a stored 0 shows deploy_alarm_enable.
            int aIMonitoringMode = DevicePreferences.getInt(P2PApplication.getInstance(),
                    itemListEntity.uid, "MonitoringMode", -1);

            if (itemListEntity.monitorMode == 0 || aIMonitoringMode == 0) {
                holder.btn_deploy_alarm.setVisibility(View.VISIBLE);
                holder.btn_deploy_alarm.setOnClickListener(this);
                holder.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_enable);
            } else if (itemListEntity.monitorMode == 1 || aIMonitoringMode == 1) {
                holder.btn_deploy_alarm.setVisibility(View.VISIBLE);
                holder.btn_deploy_alarm.setOnClickListener(this);
                holder.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_disable);
            } else {
                holder.btn_deploy_alarm.setVisibility(View.GONE);
            }

            holder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            holder.btn_deploy_alarm.setVisibility(View.GONE);
            holder.ivPlay.setVisibility(View.GONE);
        }

        ImageView imgv_shotScreenShow = holder.imgv_shotScreenShow;
        // Thumbnails come from VideoThumbCache, keyed by the device uid. A missing file falls back
        // to the empty image, and an empty uid leaves the image view as it was.
        if (!TextUtils.isEmpty(itemListEntity.uid)) {
            File thumbFile = VideoThumbCache.getThumbFile(itemListEntity.uid);
            if (thumbFile != null && thumbFile.exists()) {
                Uri uri = Uri.parse("file://" + thumbFile.getAbsolutePath());
                Glide.with(mContext).load(uri).into(imgv_shotScreenShow);
            } else {
                Glide.with(mContext).load(mEmptyDrawableUri).into(imgv_shotScreenShow);
            }
        }

        if (GlobalData.developMode) {
            if (itemListEntity.devType == DeviceManager.Device.DEVICE_TYPE_A_LI) {
                holder.tv_devicePosition.setMaxLines(2);
                holder.tv_devicePosition.setText(itemListEntity.password + "@" + itemListEntity.username);
            } else {
                holder.tv_devicePosition.setMaxLines(2);
                holder.tv_devicePosition.setText(itemListEntity.uid);
            }
        } else {
            holder.tv_devicePosition.setText(itemListEntity.title);
            if (itemListEntity.channelNum <= 1) {
                holder.tv_devicePosition.setText(itemListEntity.title);
            } else {
                // In this layout, a multi-channel device shared by another account gets the
                // from_shared string as a bracketed prefix, such as "[label]Title".
                if (itemListEntity.sharedByOther) {
                    String share = mContext.getString(R.string.from_shared);
                    holder.tv_devicePosition.setText("[" + share + "]" + itemListEntity.title);
                } else {
                    holder.tv_devicePosition.setText(itemListEntity.title);
                }
            }
        }

        // There is no else here, because the normal drawable was set earlier in this method and
        // only the red case needs setting.
        if (itemListEntity.isFirmWareUpgrade) {
            holder.more_actions.setImageResource(R.drawable.more_actions_red);
        }

        // For devices other than DEVICE_TYPE_LANG_TAO, an online device counts as
        // STATE_DEVICE_ONLINE, and only an offline one reads the saved ONLINESTATUS. A state
        // matching none of the three constants leaves the cover as the recycled holder had it.
        if (itemListEntity.devType != DeviceManager.Device.DEVICE_TYPE_LANG_TAO) {
            try {
                int onlineState = DeviceManager.Device.STATE_DEVICE_ONLINE;
                if (!itemListEntity.isOnline) {
                    onlineState = DevicePreferences.getInt(P2PApplication.getInstance(), itemListEntity.uid, "ONLINESTATUS");
                }

                if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                    holder.offline_cover.setVisibility(View.GONE);
                } else if (onlineState == DeviceManager.Device.STATE_DEVICE_INIT) {
                    holder.tv_offline.setText(R.string.init_tip);
                    holder.tv_check_power_tip.setVisibility(View.GONE);
                    holder.offline_cover.setVisibility(View.VISIBLE);
                } else if (onlineState == DeviceManager.Device.STATE_DEVICE_OFFLINE) {
                    holder.tv_offline.setText(R.string.offline_tip);

                    // The offline time falls back to currentTime, the adapter's creation time,
                    // when nothing is stored. A stored empty string hides the tip.
                    String offlineTime = DevicePreferences.getString(P2PApplication.getInstance(), itemListEntity.uid, "devOfflineTime", currentTime);
                    if (TextUtils.isEmpty(offlineTime)) {
                        holder.tv_check_power_tip.setVisibility(View.GONE);
                    } else {
                        holder.tv_check_power_tip.setVisibility(View.VISIBLE);
                        holder.tv_check_power_tip.setText(offlineTime);
                    }

                    // In the large layout the tip is made visible even when its text was empty,
                    // overriding the step above.
                    if (mItemType == HomeDeviceListAdapter2.ITEM_TYPE_LARGE) {
                        holder.tv_check_power_tip.setVisibility(View.VISIBLE);
                    }

                    holder.offline_cover.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                // If reading the preferences throws, the cover is shown with whatever text it
                // already held.
                e.printStackTrace();
                holder.offline_cover.setVisibility(View.VISIBLE);
            }
        } else {
            // DEVICE_TYPE_LANG_TAO devices take their state only from LtGlobalData. An empty map
            // or a missing uid leaves the cover and texts as the recycled holder had them.
            HashMap<String, Integer> ltDeviceOnlineStatusHashMap = LtGlobalData.ltDeviceOnlineStatusHashMap;
            if (!ltDeviceOnlineStatusHashMap.isEmpty()) {
                Integer onlineState = ltDeviceOnlineStatusHashMap.get(itemListEntity.uid);
                if (onlineState != null) {
                    if (onlineState == DeviceManager.Device.STATE_DEVICE_OFFLINE) {
                        // ipcInfo runs after this block and sets iv_dev_status again, so its icon
                        // replaces this one.
                        holder.iv_dev_status.setBackgroundResource(R.drawable.dev_offline);
                        holder.offline_cover.setVisibility(View.VISIBLE);
                        holder.tv_offline.setText(R.string.offline_tip);
                        String offlineTime = LtGlobalData.ltDeviceOfflineTimeHashMap.get(itemListEntity.uid);
                        if (!TextUtils.isEmpty(offlineTime)) {
                            holder.tv_check_power_tip.setVisibility(View.VISIBLE);
                            holder.tv_check_power_tip.setText(offlineTime);
                        } else {
                            holder.tv_check_power_tip.setVisibility(View.GONE);
                        }

                        if (mItemType == HomeDeviceListAdapter2.ITEM_TYPE_LARGE) {
                            holder.tv_check_power_tip.setVisibility(View.VISIBLE);
                        }

                    } else if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                        holder.offline_cover.setVisibility(View.GONE);
                    } else if (onlineState == DeviceManager.Device.STATE_DEVICE_INIT) {
                        holder.tv_offline.setText(R.string.init_tip);
                        holder.tv_check_power_tip.setVisibility(View.GONE);
                    }
                }
            }
        }

        // When nothing is stored, network type defaults to -1 and quality to 50. With -1, ipcInfo
        // falls into its last branch and uses the dev_online and dev_offline icons.
        int netWorkType = DevicePreferences.getInt(P2PApplication.getInstance(), itemListEntity.uid, "netWorkType", -1);
        Integer wifiQuality = DevicePreferences.getInt(P2PApplication.getInstance(), itemListEntity.uid, "WifiQuality", 50);
        ipcInfo(holder, itemListEntity, wifiQuality, netWorkType, position);

        if (position == 0) {
            holder.llPinToTop.setVisibility(View.INVISIBLE);
        } else {
            holder.llPinToTop.setVisibility(View.VISIBLE);
        }

        // Cloud and share setup runs before the E11 check, so any model containing "E11" ends with
        // the cloud button hidden.
        setupCloudAndShareViews(itemListEntity, holder);

        if (itemListEntity.devModel.contains("E11")) {
            holder.btn_cloud.setVisibility(View.GONE);
        }

        // Action codes: 101 for share, 102 for both more controls, 103 for cloud, 104 for deploy
        // alarm and 107 for pin to top. They are set even on views left hidden.
        holder.btn_share.setTag(PositionTag.getNew(position, 101));
        holder.btn_more.setTag(PositionTag.getNew(position, 102));
        holder.more_actions.setTag(PositionTag.getNew(position, 102));
        holder.btn_cloud.setTag(PositionTag.getNew(position, 103));
        holder.btn_deploy_alarm.setTag(PositionTag.getNew(position, 104));
        holder.btn_pin_to_top.setTag(PositionTag.getNew(position, 107));
    }

    private void bindGunBallViewHolder(GunBallViewHolder holder, int position, DeviceInfo itemListEntity) {
        // Same lookup-then-set pattern as the IPC path, but with two preview images for the two
        // sub-devices, and card-root taps report 106.
        View gunBallView = holder.root_view;

        holder.itemType = mItemType;
        holder.item_root = gunBallView.findViewById(R.id.item_root);
        holder.imgv_shotScreenShow = gunBallView.findViewById(R.id.draweeView_shotScreenShow);
        holder.imgv_shotScreenShow1 = gunBallView.findViewById(R.id.draweeView_shotScreenShow1);
        holder.ivPlay = gunBallView.findViewById(R.id.ivPlay);
        holder.offline_cover = gunBallView.findViewById(R.id.offline_layout);
        holder.tv_offline = gunBallView.findViewById(R.id.tv_offline);
        holder.tv_check_power_tip = gunBallView.findViewById(R.id.tv_check_power_tip);
        holder.tv_devicePosition = gunBallView.findViewById(R.id.tv_devicePosition);
        holder.iv_dev_status = holder.root_view.findViewById(R.id.iv_dev_status);
        holder.inactivated_layout = holder.root_view.findViewById(R.id.inactivated_layout);
        holder.inactivated_layout.setVisibility(View.GONE);
        holder.llPinToTop = holder.root_view.findViewById(R.id.ll_pin_to_top);
        holder.btn_deploy_alarm = holder.root_view.findViewById(R.id.btn_deploy_alarm);
        holder.btn_deploy_alarm_img = holder.root_view.findViewById(R.id.btn_deploy_alarm_img);
        holder.btn_share = holder.root_view.findViewById(R.id.btn_share);
        holder.btn_share_img = holder.root_view.findViewById(R.id.btn_share_img);
        holder.btn_pin_to_top = holder.root_view.findViewById(R.id.btn_pin_to_top);
        holder.more_actions = holder.root_view.findViewById(R.id.more_actions);
        holder.btn_cloud = holder.root_view.findViewById(R.id.btn_cloud);
        holder.btn_cloud_img = holder.root_view.findViewById(R.id.btn_cloud_img);
        holder.btn_more = holder.root_view.findViewById(R.id.btn_more);
        holder.from_shared_layout = holder.root_view.findViewById(R.id.from_shared_layout);

        holder.item_root.setTag(PositionTag.getNew(position, 106));
        holder.item_root.setOnClickListener(this);
        holder.btn_pin_to_top.setOnClickListener(this);
        holder.more_actions.setOnClickListener(this);
        holder.btn_more.setOnClickListener(this);

        if (GlobalData.developMode) {
            if (itemListEntity.devType == DeviceManager.Device.DEVICE_TYPE_A_LI) {
                holder.tv_devicePosition.setMaxLines(2);
                holder.tv_devicePosition.setText(itemListEntity.password + "@" + itemListEntity.username);
            } else {
                holder.tv_devicePosition.setMaxLines(2);
                holder.tv_devicePosition.setText(itemListEntity.uid);
            }
        } else {
            holder.tv_devicePosition.setText(itemListEntity.title);
            if (itemListEntity.channelNum <= 1) {
                holder.tv_devicePosition.setText(itemListEntity.title);
            } else {
                if (itemListEntity.sharedByOther) {
                    // When isGunBall is true, a shared device keeps its plain title. The
                    // from_shared_layout shown near the end of this method marks it instead.
                    if (itemListEntity.isGunBall) {
                        holder.tv_devicePosition.setText(itemListEntity.title);
                    } else {
                        String share = mContext.getString(R.string.from_shared);
                        holder.tv_devicePosition.setText("[" + share + "]" + itemListEntity.title);
                    }
                } else {
                    holder.tv_devicePosition.setText(itemListEntity.title);
                }
            }
        }

        if (itemListEntity.isOnline) {
            int aIMonitoringMode = DevicePreferences.getInt(P2PApplication.getInstance(), itemListEntity.uid,
                    "MonitoringMode", -1);
            if (itemListEntity.monitorMode == 0 || aIMonitoringMode == 0) {
                holder.btn_deploy_alarm.setVisibility(View.VISIBLE);
                holder.btn_deploy_alarm.setOnClickListener(this);
                holder.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_enable);
            } else if (itemListEntity.monitorMode == 1 || aIMonitoringMode == 1) {
                holder.btn_deploy_alarm.setVisibility(View.VISIBLE);
                holder.btn_deploy_alarm.setOnClickListener(this);
                holder.btn_deploy_alarm_img.setImageResource(R.drawable.deploy_alarm_disable);
            } else {
                holder.btn_deploy_alarm.setVisibility(View.GONE);
            }
            holder.ivPlay.setVisibility(View.VISIBLE);
        } else {
            holder.btn_deploy_alarm.setVisibility(View.GONE);
            holder.ivPlay.setVisibility(View.GONE);
        }

        ImageView imgv_shotScreenShow = holder.imgv_shotScreenShow;
        ImageView imgv_shotScreenShow1 = holder.imgv_shotScreenShow1;

        // Both previews load only when exactly two sub-devices exist; otherwise the image views
        // keep what they showed. For devTypes other than DEVICE_TYPE_A_LI the cache keys add a
        // channel suffix, so sub-device uids "A" and "B" give "A_CH0" and "B_CH1".
        if (itemListEntity.subDevicesList != null && itemListEntity.subDevicesList.size() == 2) {
            File thumbFile = null;
            File thumbFile1 = null;
            if (itemListEntity.devType != DeviceManager.Device.DEVICE_TYPE_A_LI) {
                thumbFile = VideoThumbCache.getThumbFile(itemListEntity.subDevicesList.get(0).uid + "_CH0");
                thumbFile1 = VideoThumbCache.getThumbFile(itemListEntity.subDevicesList.get(1).uid + "_CH1");
            } else {
                thumbFile = VideoThumbCache.getThumbFile(itemListEntity.subDevicesList.get(0).uid);
                thumbFile1 = VideoThumbCache.getThumbFile(itemListEntity.subDevicesList.get(1).uid);
            }

            if (thumbFile != null && thumbFile.exists()) {
                Uri uri = Uri.parse("file://" + thumbFile.getAbsolutePath());
                Glide.with(mContext).load(uri).into(imgv_shotScreenShow);
            } else {
                Glide.with(mContext).load(mEmptyDrawableUri).into(imgv_shotScreenShow);
            }

            if (thumbFile1 != null && thumbFile1.exists()) {
                Uri uri = Uri.parse("file://" + thumbFile1.getAbsolutePath());
                Glide.with(mContext).load(uri).into(imgv_shotScreenShow1);
            } else {
                Glide.with(mContext).load(mEmptyDrawableUri).into(imgv_shotScreenShow1);
            }
        }

        if (itemListEntity.isFirmWareUpgrade) {
            holder.more_actions.setImageResource(R.drawable.more_actions_red);
        } else {
            holder.more_actions.setImageResource(R.drawable.more_actions);
        }

        // updateDeviceStatus sets the cover and offline text, then gunballInfo sets the status
        // icon. This order means gunballInfo's icon replaces the dev_offline icon set for
        // DEVICE_TYPE_LANG_TAO devices.
        updateDeviceStatus(itemListEntity, holder);

        int netWorkType = DevicePreferences.getInt(P2PApplication.getInstance(), itemListEntity.uid, "netWorkType", -1);
        Integer wifiQuality = DevicePreferences.getInt(P2PApplication.getInstance(), itemListEntity.uid, "WifiQuality", 50);
        gunballInfo(holder, itemListEntity, wifiQuality, netWorkType, position);

        // Share requires share_support to be true and sharedByOther to be false.
        boolean canShare = itemListEntity.share_support && !itemListEntity.sharedByOther;
        if (canShare) {
            holder.btn_share.setVisibility(View.VISIBLE);
            holder.btn_share.setOnClickListener(this);
        } else {
            holder.btn_share.setVisibility(View.GONE);
        }

        if (position == 0) {
            holder.llPinToTop.setVisibility(View.INVISIBLE);
        } else {
            holder.llPinToTop.setVisibility(View.VISIBLE);
        }

        // Applied after gunballInfo, so a model containing "E11" hides the cloud container even if
        // it was made visible earlier.
        if (itemListEntity.devModel.contains("E11")) {
            holder.btn_cloud.setVisibility(View.GONE);
        }

        if (itemListEntity.sharedByOther) {
            holder.from_shared_layout.setVisibility(View.VISIBLE);
        } else {
            holder.from_shared_layout.setVisibility(View.GONE);
        }

        holder.btn_share.setTag(PositionTag.getNew(position, 101));
        holder.btn_more.setTag(PositionTag.getNew(position, 102));
        holder.more_actions.setTag(PositionTag.getNew(position, 102));
        holder.btn_cloud.setTag(PositionTag.getNew(position, 103));
        holder.btn_deploy_alarm.setTag(PositionTag.getNew(position, 104));
        holder.btn_pin_to_top.setTag(PositionTag.getNew(position, 107));
    }

    @Override
    public void onClick(View v) {
        // Each view that uses this adapter as its listener needs a PositionTag. The receiver gets
        // the position and action index stored at bind time.
        PositionTag tag = (PositionTag) v.getTag();
        mListener.onItemClick(v, tag.pos, tag.index);
    }

    public interface OnClickListener {
        /**
         * pos is the adapter position at bind time. index is either an NVR channel number or one
         * of the action codes set in the bind methods.
         */
        void onItemClick(View v, int pos, int index);
    }

    /**
     * Holds the NVR card's views, which bindNVRViewHolder fills in. It also keeps
     * shotScreenViewList, the inflated channel previews in channel order, which persist across
     * binds so they can be reused.
     */
    static class NVRViewHolder extends RecyclerView.ViewHolder {
        View root_view;
        LinkedList<View> shotScreenViewList = new LinkedList<>();
        LinearLayout item_root;
        RelativeLayout offline_cover;
        TextView tv_offline;
        int itemType;
        ImageView iv_dev_status;
        RelativeLayout rlMaskLayout, rlConnectDev;
        TextView tv_check_power_tip;
        TextView tv_devicePosition;
        LinearLayout btn_share;
        LinearLayout mNvrShare;
        int ch_num;
        LinearLayout from_shared_layout;
        ImageButton mExpand;
        ImageView mBtnMoreNvr;
        ImageView mBtnCloudNvr;
        LinearLayout mBtnCloudLl;
        LinearLayout mBtnMoreLl;
        LinearLayout mPinToTop;
        ExpandableLayoutItem expandableLayoutItem;
        LinearLayout btn_more;
        LinearLayout llNvrListRootView;

        public NVRViewHolder(View view) {
            super(view);
            this.root_view = view;
        }
    }

    /**
     * Holder for both IPC layouts. Its view fields are looked up in bindIPCViewHolder on every
     * bind; the constructor stores only the root.
     */
    static class IPCViewHolder extends RecyclerView.ViewHolder {
        View root_view;
        LinearLayout item_root;
        ImageView imgv_shotScreenShow;
        ImageView ivPlay;
        RelativeLayout offline_cover;
        TextView tvPreConnectTime;
        TextView tv_offline;
        int itemType;
        ImageView iv_dev_status;
        RelativeLayout inactivated_layout;
        LinearLayout btn_deploy_alarm;
        LinearLayout btn_share;
        LinearLayout btn_cloud;
        ResizableImageView btn_cloud_img;
        ResizableImageView btn_share_img;
        ResizableImageView btn_deploy_alarm_img;
        ResizableImageView btn_pin_to_top;
        TextView tv_check_power_tip;
        LinearLayout from_shared_layout;
        TextView tv_devicePosition;
        LinearLayout btn_more;
        ResizableImageView more_actions;
        ImageButton mExpand;
        ExpandableLayoutItem expandableLayoutItem;
        LinearLayout llPinToTop;

        public IPCViewHolder(View view) {
            super(view);
            this.root_view = view;
        }
    }

    /**
     * Shared by both gun-ball view types. imgv_shotScreenShow shows the first sub-device and
     * imgv_shotScreenShow1 the second.
     */
    static class GunBallViewHolder extends RecyclerView.ViewHolder {
        View root_view;
        LinearLayout item_root;
        ImageView imgv_shotScreenShow, imgv_shotScreenShow1;
        ImageView ivPlay;
        RelativeLayout offline_cover;
        TextView tv_offline;
        int itemType;
        ImageView iv_dev_status;
        RelativeLayout inactivated_layout;
        LinearLayout btn_deploy_alarm;
        LinearLayout btn_share;
        LinearLayout btn_cloud;
        ResizableImageView btn_cloud_img;
        ResizableImageView btn_share_img;
        ResizableImageView btn_deploy_alarm_img;
        ResizableImageView btn_pin_to_top;
        TextView tv_check_power_tip;
        LinearLayout from_shared_layout;
        TextView tv_devicePosition;
        LinearLayout btn_more;
        ResizableImageView more_actions;
        ImageButton mExpand;
        ExpandableLayoutItem expandableLayoutItem;
        LinearLayout llPinToTop;

        public GunBallViewHolder(View view) {
            super(view);
            this.root_view = view;
        }
    }

    /**
     * Per-device state read by the bind methods. String fields default to empty, so calls such as
     * groupTitle.equalsIgnoreCase, devModel.contains and allCaps.contains have a value to work on
     * unless a caller assigns null.
     */
    public static class DeviceInfo implements Serializable {
        public String uid = "";
        public boolean dpwd;
        public boolean duser;
        public String username = "";
        public String password = "";
        public String groupTitle = "";
        /**
         * The defaults describe an online device in STATE_DEVICE_INIT login state with one
         * channel, and monitorMode 1, which the alarm button shows with the disabled drawable.
         */
        public boolean isOnline = true;
        public int loginState = DeviceManager.Device.STATE_DEVICE_INIT;
        public String thumbnailPath = "";
        public String title = "";
        public boolean alarm_support = false;
        public boolean share_support = false;
        public boolean sharedByOther = false;
        public boolean isBuyCloudStorage = false;
        public int monitorMode = 1;
        public long preConnectTime = 0;
        public boolean alarmNotifyShow = false;
        public boolean isNVR = false;
        public boolean isGunBall = false;
        public int devType = 0;
        public int channelNum = 1;
        /**
         * Holds one character per NVR channel, read by index. bindNVRViewHolder shows how '0',
         * '1', '2' and other characters are displayed.
         */
        public String ch_status = "";
        public String iccid = "";
        public String iotId = "";
        public boolean isQuectelSimCardSupport = false;
        public boolean supprotG4 = false;
        public int wifiQuality = -99;
        public int netWorkType = -99;
        public boolean isFirmWareUpgrade = false;
        /**
         * Null until set. bindNVRViewHolder treats null or empty as having no sub-device data, and
         * the gun-ball previews need exactly two entries.
         */
        public LinkedList<DeviceManager.Device> subDevicesList;
        public String serialNum = "";
        public String devModel = "";
        public int echoCancellation = -99;
        public int tfStatus = -99;
        public int ledSwitch = -99;
        public int tempHumidity = -99;
        public int voc = -99;
        public int cruisesSwitch = -99;
        public int pdTracking = -99;
        public int areaScanning = -99;
        public int guardPosition = -99;
        public boolean wiper = false;
        public boolean dfog = false;
        public boolean ptzRestore = false;
        public int work4gCard = -99;
        /**
         * setupCloudButton compares this against -1 when allCaps contains "fixsd"; the -1 default
         * hides the cloud button in that case.
         */
        public Integer badSdCloudon = -1;
        public int trackHumanSwitch = -99;
        public int gunballTrackMode = -99;
        public java.lang.String gunBallCaps = "";
        public String allCaps = "";
        public int ptzCalibration = -99;
        public String devOfflineTime = "";
        public boolean isActiveG4 = true;
        public String ipcCapsStr = "";

        public DeviceInfo() {
        }

        @NonNull
        @Override
        public String toString() {
            // Lists a subset of the fields. devType, subDevicesList and several capability fields
            // are not included.
            return "DeviceInfo{" +
                    "uid='" + uid + '\'' +
                    ", isOnline=" + isOnline +
                    ", loginState=" + loginState +
                    ", thumbnailPath='" + thumbnailPath + '\'' +
                    ", title='" + title + '\'' +
                    ", username='" + username + '\'' +
                    ", password='" + password + '\'' +
                    ", alarm_support=" + alarm_support +
                    ", share_support=" + share_support +
                    ", sharedByOther=" + sharedByOther +
                    ", isBuyCloudStorage=" + isBuyCloudStorage +
                    ", monitorMode=" + monitorMode +
                    ", alarmNotifyShow=" + alarmNotifyShow +
                    ", isNVR=" + isNVR +
                    ", isGunBall=" + isGunBall +
                    ", channelNum=" + channelNum +
                    ", ch_status='" + ch_status + '\'' +
                    ", iccid='" + iccid + '\'' +
                    ", iotId='" + iotId + '\'' +
                    ", isQuectelSimCardSupport=" + isQuectelSimCardSupport +
                    ", wifiQuality=" + wifiQuality +
                    ", netWorkType=" + netWorkType +
                    ", serialNum='" + serialNum + '\'' +
                    ", devModel='" + devModel + '\'' +
                    ", echoCancellation=" + echoCancellation +
                    ", tfStatus=" + tfStatus +
                    ", ledSwitch=" + ledSwitch +
                    ", tempHumidity=" + tempHumidity +
                    ", voc=" + voc +
                    ", cruisesSwitch=" + cruisesSwitch +
                    ", pdTracking=" + pdTracking +
                    ", areaScanning=" + areaScanning +
                    ", guardPosition=" + guardPosition +
                    '}';
        }
    }

    /**
     * Loads one NVR channel thumbnail, keyed by sub-device uid. For devType != 1 the cache key is
     * childUid + "_CH" + index; for devType 1 it is the plain uid. Example: childUid "A", index 3
     * gives "A_CH3". Any exception, including an index beyond subDevicesList, is swallowed and
     * shows the empty thumbnail.
     */
    private void loadNvrChannelThumb(ImageView imgv, DeviceInfo itemListEntity, int index) {
        try {
            String childUid = itemListEntity.subDevicesList.get(index).uid;

            // A sub-device with an empty uid shows the empty image, which loads only if the view
            // is not already flagged empty.
            if (TextUtils.isEmpty(childUid)) {
                String newEmptyFlag = "__empty__";
                Object oldTag = imgv.getTag(R.id.tag_thumb_key);
                if (!newEmptyFlag.equals(oldTag)) {
                    imgv.setTag(R.id.tag_thumb_key, newEmptyFlag);
                    Glide.with(mContext).load(mEmptyDrawableUri).into(imgv);
                }
                return;
            }

            File thumbFile = null;
            if (itemListEntity.devType != DeviceManager.Device.DEVICE_TYPE_A_LI) {
                thumbFile = VideoThumbCache.getThumbFile(childUid + "_CH" + index);
            } else {
                thumbFile = VideoThumbCache.getThumbFile(childUid);
            }

            // The flag is the thumbnail's absolute path, or "__empty__" when no file exists. A
            // different path triggers a reload, while the same path returns early.
            String newFlag = (thumbFile != null && thumbFile.exists())
                    ? thumbFile.getAbsolutePath()
                    : "__empty__";

            Object oldTag = imgv.getTag(R.id.tag_thumb_key);
            if (newFlag.equals(oldTag)) {
                return;
            }
            imgv.setTag(R.id.tag_thumb_key, newFlag);

            if (thumbFile != null && thumbFile.exists()) {
                Uri uri = Uri.parse("file://" + thumbFile.getAbsolutePath());
                // The current drawable serves as the placeholder, so the previous frame stays
                // visible while the new file loads. The image is decoded at original size in
                // ARGB_8888 and cached on disk.
                Glide.with(mContext)
                        .load(uri)
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .placeholder(imgv.getDrawable())
                        .into(imgv);
            } else {
                Glide.with(mContext).load(mEmptyDrawableUri).into(imgv);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Flagging the view "__empty__" on failure means a later bind that also finds no file
            // returns early without reloading.
            imgv.setTag(R.id.tag_thumb_key, "__empty__");
            Glide.with(mContext).load(mEmptyDrawableUri).into(imgv);
        }
    }

    /**
     * Pairs an adapter position with an action or channel index for clickable views. A new
     * instance is created for every tag set during a bind.
     */
    private static class PositionTag {
        int pos, index;

        PositionTag(int pos, int index) {
            this.pos = pos;
            this.index = index;
        }

        static PositionTag getNew(int pos, int index) {
            return new PositionTag(pos, index);
        }
    }

    /**
     * Picks the gun-ball status icon from network type and online state. The state comes from the
     * LtGlobalData map for any devType; a missing entry falls back to isOnline, and any value
     * other than STATE_DEVICE_ONLINE counts as offline.
     */
    private void gunballInfo(GunBallViewHolder holder, DeviceInfo itemListEntity, Integer wifiQuality, Integer netWorkType, int position) {
        Integer onlineState = null;
        HashMap<String, Integer> ltDeviceOnlineStatusHashMap = LtGlobalData.ltDeviceOnlineStatusHashMap;
        if (!ltDeviceOnlineStatusHashMap.isEmpty()) {
            onlineState = ltDeviceOnlineStatusHashMap.get(itemListEntity.uid);
        }
        if (onlineState == null) {
            onlineState = itemListEntity.isOnline ? DeviceManager.Device.STATE_DEVICE_ONLINE : DeviceManager.Device.STATE_DEVICE_OFFLINE;
        }

        if (netWorkType == 0) {
            if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                holder.iv_dev_status.setBackgroundResource(R.drawable.ipc_online);
            } else {
                holder.iv_dev_status.setBackgroundResource(R.drawable.ipc_offline);
            }
        } else if (netWorkType == 1) {
            if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                // Wi-Fi quality is read on two scales: positive values split at 50, and zero or
                // below split at -55. Example: 40 gives three bars, 70 four, -60 three and -40
                // four.
                if (wifiQuality > 0) {
                    if (wifiQuality <= 50) {
                        holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                    } else {
                        holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                    }
                } else {
                    if (wifiQuality <= -55) {
                        holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                    } else {
                        holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                    }
                }
            } else {
                holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_offline);
            }
        } else if (netWorkType == 2) {
            // ISACTIVE defaults to true when not stored. An inactive device retags both the
            // overlay and the card root with 108, so a tap on the card reports that code. When
            // offline, the overlay is INVISIBLE while the root still reports 108.
            boolean isActiveG4 = DevicePreferences.getBoolean(P2PApplication.getInstance(), itemListEntity.uid, "ISACTIVE", true);
            Log.d(TAG, "gunballInfo: 在线状态=" + itemListEntity.title + "===是否激活=" + isActiveG4 + "=====是否在线=" + onlineState);
            if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                if (!isActiveG4) {
                    holder.inactivated_layout.setVisibility(View.VISIBLE);
                    holder.inactivated_layout.setTag(PositionTag.getNew(position, 108));
                    holder.inactivated_layout.setOnClickListener(this);
                    holder.item_root.setTag(PositionTag.getNew(position, 108));
                    holder.item_root.setOnClickListener(this);
                } else {
                    holder.inactivated_layout.setVisibility(View.GONE);
                }
                // 4G signal icon: below 78 shows three bars, 78 to 88 shows four, and everything
                // else shows five.
                if (wifiQuality < 78) {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_three);
                } else if (wifiQuality >= 78 && wifiQuality < 89) {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_four);
                } else {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_five);
                }
            } else {
                if (!isActiveG4) {
                    holder.inactivated_layout.setVisibility(View.INVISIBLE);
                    holder.inactivated_layout.setTag(PositionTag.getNew(position, 108));
                    holder.inactivated_layout.setOnClickListener(this);
                    holder.item_root.setTag(PositionTag.getNew(position, 108));
                    holder.item_root.setOnClickListener(this);
                } else {
                    holder.inactivated_layout.setVisibility(View.GONE);
                }
                holder.iv_dev_status.setBackgroundResource(R.drawable.g4_offline);
            }
        } else {
            if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                holder.iv_dev_status.setBackgroundResource(R.drawable.dev_online);
            } else {
                holder.iv_dev_status.setBackgroundResource(R.drawable.dev_offline);
            }
        }
    }

    /**
     * Uses the same state sources as gunballInfo. For DEVICE_TYPE_LANG_TAO devices on network
     * types 0, 1 and 2, only STATE_DEVICE_ONLINE and STATE_DEVICE_OFFLINE change anything; any
     * other state from the map, such as STATE_DEVICE_INIT, leaves the icon and overlay as the
     * recycled holder had them.
     */
    private void ipcInfo(IPCViewHolder holder, DeviceInfo itemListEntity, Integer wifiQuality, Integer netWorkType, int position) {
        Integer onlineState = null;
        HashMap<String, Integer> ltDeviceOnlineStatusHashMap = LtGlobalData.ltDeviceOnlineStatusHashMap;
        if (!ltDeviceOnlineStatusHashMap.isEmpty()) {
            onlineState = ltDeviceOnlineStatusHashMap.get(itemListEntity.uid);
        }

        // With an empty map or a missing uid, the state comes from isOnline alone.
        if (onlineState == null) {
            onlineState = itemListEntity.isOnline ? DeviceManager.Device.STATE_DEVICE_ONLINE : DeviceManager.Device.STATE_DEVICE_OFFLINE;
        }

        if (netWorkType == 0) {
            if (itemListEntity.devType != DeviceManager.Device.DEVICE_TYPE_LANG_TAO) {
                if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.ipc_online);
                } else {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.ipc_offline);
                }
            } else {
                if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.ipc_online);
                } else if (onlineState == DeviceManager.Device.STATE_DEVICE_OFFLINE) {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.ipc_offline);
                }
            }
        } else if (netWorkType == 1) {
            if (itemListEntity.devType != DeviceManager.Device.DEVICE_TYPE_LANG_TAO) {
                if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                    // The same two-scale Wi-Fi split as in gunballInfo: for example, 50 gives
                    // three bars and 51 gives four.
                    if (wifiQuality > 0) {
                        if (wifiQuality <= 50) {
                            holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    } else {
                        if (wifiQuality <= -55) {
                            holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    }
                } else {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_offline);
                }
            } else {
                if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                    if (wifiQuality > 0) {
                        if (wifiQuality <= 50) {
                            holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    } else {
                        if (wifiQuality <= -55) {
                            holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_three);
                        } else {
                            holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_online_four);
                        }
                    }
                } else if (onlineState == DeviceManager.Device.STATE_DEVICE_OFFLINE) {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.wifi_offline);
                }
            }
        } else if (netWorkType == 2) {
            // ISACTIVE is read for every 4G device and defaults to true.
            boolean isActiveG4 = DevicePreferences.getBoolean(P2PApplication.getInstance(), itemListEntity.uid, "ISACTIVE", true);
            if (itemListEntity.devType != DeviceManager.Device.DEVICE_TYPE_LANG_TAO) {
                if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                    if (!isActiveG4) {
                        holder.inactivated_layout.setVisibility(View.VISIBLE);
                        holder.inactivated_layout.setTag(PositionTag.getNew(position, 108));
                        holder.inactivated_layout.setOnClickListener(this);
                        holder.item_root.setTag(PositionTag.getNew(position, 108));
                        holder.item_root.setOnClickListener(this);
                    } else {
                        holder.inactivated_layout.setVisibility(View.GONE);
                    }
                    // Example: the default quality of 50 gives three bars, 80 gives four and 95
                    // gives five.
                    if (wifiQuality < 78) {
                        holder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_three);
                    } else if (wifiQuality >= 78 && wifiQuality < 89) {
                        holder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_four);
                    } else {
                        holder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_five);
                    }
                } else {
                    if (!isActiveG4) {
                        holder.inactivated_layout.setVisibility(View.INVISIBLE);
                        holder.inactivated_layout.setTag(PositionTag.getNew(position, 108));
                        holder.inactivated_layout.setOnClickListener(this);
                        holder.item_root.setTag(PositionTag.getNew(position, 108));
                        holder.item_root.setOnClickListener(this);
                    } else {
                        holder.inactivated_layout.setVisibility(View.GONE);
                    }
                    holder.iv_dev_status.setBackgroundResource(R.drawable.g4_offline);
                }
            } else {
                if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                    if (!isActiveG4) {
                        holder.inactivated_layout.setVisibility(View.VISIBLE);
                        holder.inactivated_layout.setTag(PositionTag.getNew(position, 108));
                        holder.inactivated_layout.setOnClickListener(this);
                        holder.item_root.setTag(PositionTag.getNew(position, 108));
                        holder.item_root.setOnClickListener(this);
                    } else {
                        holder.inactivated_layout.setVisibility(View.GONE);
                    }
                    if (wifiQuality < 78) {
                        holder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_three);
                    } else if (wifiQuality >= 78 && wifiQuality < 89) {
                        holder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_four);
                    } else {
                        holder.iv_dev_status.setBackgroundResource(R.drawable.g4_online_five);
                    }
                } else if (onlineState == DeviceManager.Device.STATE_DEVICE_OFFLINE) {
                    if (!isActiveG4) {
                        holder.inactivated_layout.setVisibility(View.INVISIBLE);
                        holder.inactivated_layout.setTag(PositionTag.getNew(position, 108));
                        holder.inactivated_layout.setOnClickListener(this);
                        holder.item_root.setTag(PositionTag.getNew(position, 108));
                        holder.item_root.setOnClickListener(this);
                    } else {
                        holder.inactivated_layout.setVisibility(View.GONE);
                    }
                    holder.iv_dev_status.setBackgroundResource(R.drawable.g4_offline);
                }
            }
        } else {
            // For any other network type, including the -1 default, both device groups get the
            // same generic icons, and non-online counts as offline.
            if (itemListEntity.devType != DeviceManager.Device.DEVICE_TYPE_LANG_TAO) {
                if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.dev_online);
                } else {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.dev_offline);
                }
            } else {
                if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.dev_online);
                } else {
                    holder.iv_dev_status.setBackgroundResource(R.drawable.dev_offline);
                }
            }
        }
    }

    /**
     * Gathers the device flags and passes them to the share and cloud helpers. The title check
     * only adds a debug log.
     */
    private void setupCloudAndShareViews(DeviceInfo item, IPCViewHolder holder) {
        if (item.title.contains("F20测试")) {
            Log.d("云存储状态", "setupCloudAndShareViews: 云存储状态=11111===" + item.isBuyCloudStorage + "；昵称=" + item.title);
        }
        boolean isLanTao = item.devType == DeviceManager.Device.DEVICE_TYPE_LANG_TAO;
        boolean sharedByOther = item.sharedByOther;
        boolean online = item.isOnline;
        boolean isBuyCloudStorage = item.isBuyCloudStorage;
        boolean hasAllCaps = !TextUtils.isEmpty(item.allCaps);
        boolean isSupportG4 = item.supprotG4;
        boolean simCardSupport = item.isQuectelSimCardSupport;

        setupShareAndFromLayout(item, holder, isLanTao, sharedByOther);
        setupCloudButton(holder, item, isLanTao, sharedByOther, online,
                isBuyCloudStorage, hasAllCaps, isSupportG4, simCardSupport);
    }

    private void setupShareAndFromLayout(DeviceInfo item, IPCViewHolder holder,
                                         boolean isLanTao, boolean sharedByOther) {
        // A device shared by another account hides the share button and shows from_shared_layout.
        // An owned device does the reverse and makes share clickable.
        if (sharedByOther) {
            holder.btn_share.setVisibility(View.GONE);
            holder.from_shared_layout.setVisibility(View.VISIBLE);
        } else {
            holder.btn_share.setVisibility(View.VISIBLE);
            holder.btn_share.setOnClickListener(this);
            holder.from_shared_layout.setVisibility(View.GONE);
        }
    }

    private void setupCloudButton(IPCViewHolder holder, DeviceInfo item,
                                  boolean isLanTao, boolean sharedByOther, boolean online,
                                  boolean isBuyCloudStorage, boolean hasAllCaps,
                                  boolean isSupportG4, boolean isSimCardSupport) {
        // Starts hidden with no listener, so a recycled holder never keeps the previous device's
        // button. Later steps only show it or hide it again.
        holder.btn_cloud.setVisibility(View.GONE);
        holder.btn_cloud.setOnClickListener(null);

        // For shared devices, only a purchased cloud service shows the button, and the online
        // state is not checked.
        if (sharedByOther) {
            if (isBuyCloudStorage) {
                showCloudEnabled(holder);
            }
            return;
        }

        if (!online) {
            return;
        }

        // With a purchase, the button stays hidden when allCaps lacks "ctyun_cloud" and the device
        // supports 4G; otherwise it shows as enabled.
        if (isBuyCloudStorage) {
            if (!item.allCaps.contains("ctyun_cloud") && isSupportG4) {
                return;
            } else {
                showCloudEnabled(holder);
            }
        } else {
            // Without a purchase, the disabled button shows when allCaps has "ctyun_cloud" or the
            // device lacks 4G support, and a "fixsd" capability then overrides that. Example:
            // allCaps "fixsd", supprotG4 false and badSdCloudon -1 first shows the disabled
            // button, then hides it again.
            if (item.allCaps.contains("ctyun_cloud") || !isSupportG4) {
                showCloudDisabled(holder);
            }

            if (item.allCaps.contains("fixsd") && item.badSdCloudon != -1) {
                showCloudDisabled(holder);
            } else if (item.allCaps.contains("fixsd") && item.badSdCloudon == -1) {
                holder.btn_cloud.setVisibility(View.GONE);
                holder.btn_cloud.setOnClickListener(null);
            }
        }
    }

    /**
     * Both cloud variants are visible and clickable and report code 103; only the drawable
     * differs.
     */
    private void showCloudEnabled(IPCViewHolder holder) {
        holder.btn_cloud.setVisibility(View.VISIBLE);
        holder.btn_cloud_img.setImageResource(R.drawable.btn_cloud_ok);
        holder.btn_cloud.setOnClickListener(this);
    }

    private void showCloudDisabled(IPCViewHolder holder) {
        holder.btn_cloud.setVisibility(View.VISIBLE);
        holder.btn_cloud_img.setImageResource(R.drawable.btn_cloud);
        holder.btn_cloud.setOnClickListener(this);
    }

    /**
     * Sends DEVICE_TYPE_LANG_TAO devices to the LtGlobalData-based path and all other devices to
     * the isOnline-based path.
     */
    private void updateDeviceStatus(DeviceInfo itemListEntity, GunBallViewHolder holder) {
        boolean isLanTao = itemListEntity.devType == DeviceManager.Device.DEVICE_TYPE_LANG_TAO;

        if (isLanTao) {
            updateLangTaoDeviceStatus(itemListEntity, holder);
        } else {
            updateOtherDeviceStatus(itemListEntity, holder);
        }
    }

    /**
     * Any map entry first resets the card to the offline look with the tip hidden, then adjusts
     * it. An offline state adds the stored offline time, an online state hides the cover, and the
     * init state swaps the text but keeps the cover. An empty map or a missing uid changes
     * nothing.
     */
    private void updateLangTaoDeviceStatus(DeviceInfo item, GunBallViewHolder holder) {
        HashMap<String, Integer> ltDeviceOnlineStatusHashMap = LtGlobalData.ltDeviceOnlineStatusHashMap;
        if (!ltDeviceOnlineStatusHashMap.isEmpty()) {
            Integer onlineState = ltDeviceOnlineStatusHashMap.get(item.uid);
            if (onlineState != null) {
                holder.iv_dev_status.setBackgroundResource(R.drawable.dev_offline);
                holder.offline_cover.setVisibility(View.VISIBLE);
                holder.tv_offline.setText(R.string.offline_tip);
                holder.tv_check_power_tip.setVisibility(View.GONE);

                if (onlineState == DeviceManager.Device.STATE_DEVICE_OFFLINE) {
                    String offlineTime = LtGlobalData.ltDeviceOfflineTimeHashMap.get(item.uid);
                    if (!TextUtils.isEmpty(offlineTime)) {
                        holder.tv_check_power_tip.setVisibility(View.VISIBLE);
                        holder.tv_check_power_tip.setText(offlineTime);
                    }

                    // In the large layout the tip is shown even when no offline time was stored.
                    if (mItemType == HomeDeviceListAdapter2.ITEM_TYPE_LARGE) {
                        holder.tv_check_power_tip.setVisibility(View.VISIBLE);
                    }
                } else if (onlineState == DeviceManager.Device.STATE_DEVICE_ONLINE) {
                    holder.offline_cover.setVisibility(View.GONE);
                } else if (onlineState == DeviceManager.Device.STATE_DEVICE_INIT) {
                    holder.tv_offline.setText(R.string.init_tip);
                }
            }
        }
    }

    /**
     * An online device hides the cover. An offline one shows it with the init tip for
     * STATE_DEVICE_INIT, or with the offline tip plus the stored offline time otherwise; the init
     * case leaves the tip's visibility unchanged.
     */
    private void updateOtherDeviceStatus(DeviceInfo item, GunBallViewHolder holder) {
        try {
            if (item.isOnline) {
                holder.offline_cover.setVisibility(View.GONE);
            } else {
                if (item.loginState == DeviceManager.Device.STATE_DEVICE_INIT) {
                    holder.tv_offline.setText(R.string.init_tip);
                } else {
                    holder.tv_offline.setText(R.string.offline_tip);

                    // Falls back to currentTime, the adapter's creation time, when the device has
                    // no stored offline time.
                    String offlineTime = DevicePreferences.getString(
                            P2PApplication.getInstance(),
                            item.uid,
                            "devOfflineTime",
                            currentTime
                    );

                    if (TextUtils.isEmpty(offlineTime)) {
                        holder.tv_check_power_tip.setVisibility(View.GONE);
                    } else {
                        holder.tv_check_power_tip.setVisibility(View.VISIBLE);
                        holder.tv_check_power_tip.setText(offlineTime);
                    }
                }
                holder.offline_cover.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Exceptions are printed, and the cover keeps whatever state had been reached before
            // the throw.
            e.printStackTrace();
        }
    }
}
