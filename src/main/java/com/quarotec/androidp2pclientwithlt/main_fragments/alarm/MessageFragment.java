/*
 * Shows alarm messages for one camera and lets the user pick a device and a day. Each load goes
 * through loadAlarmMsg, which finds the device behind the first id in currentIotIds and picks one
 * of three sources: AlarmMsgViewModel's paged query, a GlnkCloudSearch, or XML commands sent to
 * the device through DataChannelEx. Results arrive asynchronously through LiveData observers, the
 * search listener or EventBus events handled in Event. All of them fill mAlarmRspDataList and the
 * adapter and close the refresh animations. The shared fields mCalendar, mDeviceType,
 * currentIotIds, pageNo and isLoadMore carry the query between calls, and mHandler runs the
 * command timeouts.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.alarm;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect.DevListActivity;
import com.quarotec.androidp2pclientwithlt.AlarmMsgRightSelect.DevListData;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.util.Md5Util;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.fragment.BaseFragment;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.lt_module.lt_push_code.LTPushAlarmMsgCode;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.main_fragments.adapter.HomeAlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.main_fragments.util.CtCloudTokenManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.util.DateTimeUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.ToastTools;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.fenveto.xtmcalendarpickerlib.calender.widget.CalendarPickerDialogFragment;

import glnk.cloud.GlnkCloudSearch;
import glnk.cloud.GlnkCloudSearchListener;

import ipc.android.sdk.com.NetSDK_RecordList;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 描述：  云消息
 */

public class MessageFragment extends BaseFragment {
    private final static String TAG = "MessageFragment";

    /**
     * ButterKnife fills these views in onCreateView, and they stay valid only until onDestroyView
     * unbinds them.
     */
    @BindView(R.id.tv_calendar)
    TextView tv_calendar;//选择日期
    @BindView(R.id.fb_select_date)
    FloatingActionButton fb_select_date;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;//下拉刷新
    @BindView(R.id.tv_dev_name)
    TextView tv_dev_name;//设备名称
    @BindView(R.id.id_alarmListView)
    RecyclerView alarmListView;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.empty_view)
    RelativeLayout empty_view;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;

    /**
     * Day searched by the device-command and cloud paths, as year, 1-based month and day.
     * loadAlarmMsg sets them before any request is built, and both XML builders read them to cover
     * that day from 00:00:00 to 23:59:59.
     */
    private int mnSearchYear, mnSearchDay, mnSearchMon;
    /**
     * The same day as zero-padded yyyyMMdd. The cloud search gets it as metadata, and
     * onCloudPushInfo drops entries from any other day by comparing against it.
     */
    private String msDate;
    View mView;
    Unbinder unbinder;
    HomeAlarmListAdapter mAdapter;
    /**
     * Initial backing list handed to the adapter; later loads change the adapter's items through
     * submitList, setItems, add or addAll.
     */
    LinkedList<AlarmRspData.DataDTO> mFilteredAlarmList = new LinkedList<>();

    private Calendar mCalendar;
    /**
     * Both are set in onCreateView: the end of today and a point seven days earlier.
     */
    long mTodayEndTime = 0;
    long mEndLoadTime = 0;

    /**
     * Gate for device-command replies. getV10AlarmList sets it true and getCloudMessage sets it
     * false, and Event parses a 1021 reply only while it is true, so device replies that arrive
     * after a cloud search has started are ignored.
     */
    private boolean isCloudMessage = true;

    /**
     * An offset rather than a page index. onLoadMore adds pageSize each time, so successive pages
     * request offsets 0, 20 and 40. A refresh, date change or device change resets it to 0.
     */
    private int pageNo = 0;
    private int pageSize = 20;
    private int requestNum;
    private AlarmMsgViewModel mViewModel;
    public MutableLiveData<AlarmRspData> getAlarmEventListSuccess = new MutableLiveData<>();

    /**
     * Titles for the showDatePop menu. The click handler compares the chosen title against these
     * strings, so changing one changes both the menu text and the match.
     */
    public String TYPE_ALL_DATE = "全部日期";
    public String TYPE_BY_USER_DATE = "选择日期";

    public String TYPE_ALL_DETECT = "全部类型";
    private String mMsgType = TYPE_ALL_DETECT;

    public String TYPE_ALL_DEVICE = "全部设备";
    /**
     * Holds the selected device's title, not a type. loadAlarmMsg shows it in tv_dev_name when the
     * first id has no matching device.
     */
    private String mDeviceType = "";

    /**
     * Ids queried for the current selection. loadData stores a normal camera's uid, or a
     * gun-ball's sub-device uids. Event stores the main uid first, then the sub-device uids.
     * loadAlarmMsg uses only the first entry to find the device, and an empty list makes refresh
     * and load-more stop at once.
     */
    private ArrayList<String> currentIotIds = new ArrayList<>();

    /**
     * Device that getV10AlarmList sent commands to, kept so the first timeout message in mHandler
     * can resend to it.
     */
    private DeviceManager.Device sendCmdDevice;

    // 当前选择的设备 id
    private String mGid;
    /**
     * Device resolved from the last clicked alarm row or the last picked device. The follow-up
     * request for the next 500 items in Event is sent through it.
     */
    private DeviceManager.Device mAlarmDevice;
    /**
     * Set in loadData only when the first device is a gun-ball, and in Event to every picked
     * device. The item click prefers it for playback when its isGunBall is true, and Event uses
     * its title for channel labels.
     */
    private DeviceManager.Device mGunBallDevice;
    private String mGunUid;
    private String mMainUid;
    private String ip;
    private String devNameTitle;

    /**
     * Rows for the current query. The mHandler timeout checks it before showing the empty view,
     * and for device replies it is sorted and de-duplicated before it is posted.
     */
    ArrayList<AlarmRspData.DataDTO> mAlarmRspDataList = new ArrayList<>();
    /**
     * Makes onResume load only once per view; onViewCreated and onDestroyView reset it so a
     * recreated view loads again.
     */
    private boolean hasLoadData;

    /**
     * Decides whether arriving results are appended or replace the list; only onLoadMore sets it
     * to true.
     */
    private boolean isLoadMore = false;

    /**
     * The current cloud search. getCloudMessage stops the previous one before creating a new one,
     * and onDestroy stops the last one.
     */
    private GlnkCloudSearch glnkCloudSearch;
    /**
     * Carries device-command results from Event to the observer in registerObserver; an empty list
     * there means parsing failed.
     */
    private MutableLiveData<ArrayList<AlarmRspData.DataDTO>> integerMutableLiveData;
    /**
     * Collects cloud rows across the channel-0 and channel-1 searches. It is cleared on refresh,
     * date change, device change and view destruction, but not between the two channel searches.
     */
    List<AlarmRspData.DataDTO> dataDTOList = new ArrayList<>();
    /**
     * Formats cloud entry times for the same-day check against msDate.
     */
    SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ViewModel is scoped to the fragment, not to its view. The EventBus registration
        // lasts until onDestroy, so device-selection and reply events are delivered for the whole
        // fragment lifetime.
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(AlarmMsgViewModel.class);
        //注册总线
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化各种视图控件的监听器.
     */
    private void initMyListener() {
        // 点击报警消息的事件监听
        this.mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against clicks that arrive after the list has shrunk, for example position 20
            // when a refresh left 15 items.
            if (mAdapter.getItems().isEmpty() || position >= mAdapter.getItems().size()) {
                Log.e("TAG", "无效索引或空列表: position=" + position + ", size=" + mAdapter.getItems().size());
                return;
            }
            AlarmRspData.DataDTO dto = mAdapter.getItems().get(position);
            // Rows that carry an iot id are resolved by that id. Rows without one, such as those
            // built from device replies or cloud entries, fall back to the currently selected
            // device mGid.
            if (dto != null && dto.getIotId() != null) {
                if (!TextUtils.isEmpty(dto.getIotId())) {
                    mAlarmDevice = DeviceManager.getInstance().findDeviceFromUid(dto.getIotId());
                    // 再判断是否有录像之类的
                    if (mAlarmDevice != null) {
                        final String CaCode;
                        final String userId;
                        // Builds the account code for the extra-info query. For DEVICE_TYPE_A_LI
                        // devices it is the password and username joined with '@', and the uid is
                        // the user id. For other devices it is the uid alone, with an empty user
                        // id.
                        if (mAlarmDevice.devType == DeviceManager.Device.DEVICE_TYPE_A_LI) {
                            CaCode = mAlarmDevice.password + "@" + mAlarmDevice.username;
                            userId = mAlarmDevice.uid;
                        } else {
                            CaCode = mAlarmDevice.uid;
                            userId = "";
                        }
                        // The claim is 'TIANYI' when either capability string contains
                        // 'ctyun_cloud'; otherwise it is empty.
                        String claim = (!TextUtils.isEmpty(mAlarmDevice.allCaps) || !TextUtils.isEmpty(mAlarmDevice.gunBallCaps))
                                && ((mAlarmDevice.allCaps != null && mAlarmDevice.allCaps.contains("ctyun_cloud"))
                                || (mAlarmDevice.gunBallCaps != null && mAlarmDevice.gunBallCaps.contains("ctyun_cloud"))) ? "TIANYI" : "";
                        // Fetches the device's cloud storage info. That info is passed to
                        // VideoPlayBackActivity together with the row's creation time.
                        CwUserClient.getInstance().GetDeviceExInfo(CaCode, userId, claim, "", "", mAlarmDevice.titleName, "", new CwUserClient.CallbackGetDeviceExInfo() {
                            @Override
                            public void callDeviceExInfo(boolean issuccess, CwUserClient.OwnerGetExInfoRsp rsp, int errcode, String errmsg) {
                                // Failure is silent here: nothing is shown when issuccess is false
                                // or rsp is null.
                                if (issuccess && rsp != null) {
                                    // Takes the cloud info of the first device in the response.
                                    CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO mGCloudInfo = rsp.getData().getDevices().get(0).getCsInfo();
                                    // A gun-ball set by loadData or Event takes priority over the
                                    // device found for this row, so the gun-ball itself is opened.
                                    // Whichever device is chosen must have isPlaybackSupport, or a
                                    // no-permission toast is shown instead.
                                    if (mGunBallDevice != null && mGunBallDevice.isGunBall) {
                                        // 查询单个设备信息，再跳转视频播放页面
                                        if (!mGunBallDevice.isPlaybackSupport) {
                                            ToastUtils.showShort("暂无权限!");
                                            return;
                                        }
                                        VideoPlayBackActivity.startActivity(getActivity(), mGunBallDevice, mGCloudInfo, dto.getGmtCreate(), true, mGunBallDevice.isGunBall, true);
                                    } else {
                                        if (mAlarmDevice != null) {
                                            if (!mAlarmDevice.isPlaybackSupport) {
                                                ToastUtils.showShort("暂无权限!");
                                                return;
                                            }
                                            VideoPlayBackActivity.startActivity(getActivity(), mAlarmDevice, mGCloudInfo, dto.getGmtCreate(), true, mAlarmDevice.isGunBall, true);
                                        } else {
                                            ToastUtil.showShort("设备未找到！");
                                        }
                                    }
                                    // Cancels any pending device-command timeout so it cannot fire
                                    // after leaving for playback.
                                    if (mHandler != null) {
                                        mHandler.removeCallbacksAndMessages(null);
                                    }
                                }
                            }
                        });

                    }
                }
            } else if (!TextUtils.isEmpty(mGid)) {
                //根据主设备获取到相关数据
                mAlarmDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
                if (mAlarmDevice != null) {
                    // In this fallback only DEVICE_TYPE_LANG_TAO devices go on. The query uses the
                    // uid with an empty user id; any other type gets the device-not-found toast.
                    if (mAlarmDevice.devType == DeviceManager.Device.DEVICE_TYPE_LANG_TAO) {
                        // The claim is 'TIANYI' when either capability string contains
                        // 'ctyun_cloud'.
                        String claim = (!mAlarmDevice.allCaps.contains("ctyun_cloud") && !mAlarmDevice.gunBallCaps.contains("ctyun_cloud")) ? "" : "TIANYI";
                        CwUserClient.getInstance().GetDeviceExInfo(mAlarmDevice.uid, "", claim, "", "", mAlarmDevice.titleName, "", new CwUserClient.CallbackGetDeviceExInfo() {
                            @Override
                            public void callDeviceExInfo(boolean issuccess, CwUserClient.OwnerGetExInfoRsp rsp, int errcode, String errmsg) {
                                if (issuccess && rsp != null) {
                                    CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO mGCloudInfo = rsp.getData().getDevices().get(0).getCsInfo();
                                    if (mGunBallDevice != null && mGunBallDevice.isGunBall) {
                                        // 查询单个设备信息，再跳转视频播放页面
                                        if (!mGunBallDevice.isPlaybackSupport) {
                                            ToastUtils.showShort("暂无权限!");
                                            return;
                                        }
                                        VideoPlayBackActivity.startActivity(getActivity(), mGunBallDevice, mGCloudInfo, dto.getGmtCreate(), true, mGunBallDevice.isGunBall, true);
                                    } else {
                                        if (mAlarmDevice != null) {
                                            if (!mAlarmDevice.isPlaybackSupport) {
                                                ToastUtils.showShort("暂无权限!");
                                                return;
                                            }
                                            VideoPlayBackActivity.startActivity(getActivity(), mAlarmDevice, mGCloudInfo, dto.getGmtCreate(), true, mAlarmDevice.isGunBall, true);
                                        } else {
                                            ToastUtil.showShort("设备未找到！");
                                        }
                                    }
                                    if (mHandler != null) {
                                        mHandler.removeCallbacksAndMessages(null);
                                    }
                                }
                            }
                        });

                    } else {
                        ToastUtil.showShort("设备未找到！");
                    }
                } else {
                    ToastUtil.showShort("设备未找到！");
                }
            } else {
                ToastUtil.showShort("设备未找到！");
            }
        });
        // Keeps the list touchable while a refresh is running.
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no ids there is nothing to page, so the load-more spinner is closed at
                // once.
                if (currentIotIds.isEmpty()) {
                    ToastTools.showWarningTips(getActivity(), "暂无更多报警消息", 0);
                    refreshLayout.finishLoadMore();
                } else {
                    isLoadMore = true;
                    // Moves the offset forward by one page, for example from 20 to 40, before
                    // requesting.
                    pageNo = pageNo + pageSize;
                    loadAlarmMsg(mCalendar, mDeviceType, currentIotIds, pageNo, pageSize);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Drops cloud rows from the previous query so a refresh does not merge them with
                // the new results.
                if (dataDTOList != null && !dataDTOList.isEmpty()) {
                    dataDTOList.clear();
                }
                if (currentIotIds.isEmpty()) {
                    refreshLayout.finishRefresh();
                } else {
                    // Goes back to the first page and replaces the list instead of appending.
                    isLoadMore = false;
                    pageNo = 0;
                    refreshData();
                }
            }
        });

        tv_dev_name.setOnClickListener(view -> {
            showDevicePop(view);
        });
        tv_calendar.setOnClickListener(view -> {
            showDatePop(view);
        });
    }

    private void refreshData() {
        // Reloads using the current date, device label, ids and offset.
        loadAlarmMsg(mCalendar, mDeviceType, currentIotIds, pageNo, pageSize);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_message, container, false);
        unbinder = ButterKnife.bind(this, mView);
        toolbar_title.setText(getString(R.string.message));
        //设置显示为列表
        alarmListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new HomeAlarmListAdapter(getContext(), mFilteredAlarmList);
        alarmListView.setAdapter(mAdapter);
        // Only plays the refresh animation and does not call onRefresh; the actual first load
        // starts in onResume.
        refreshLayout.autoRefreshAnimationOnly();
        // mTodayEndTime is getTimesmorning() plus one day's milliseconds minus 1000. mEndLoadTime
        // is seven days' milliseconds before that.
        mEndLoadTime = (mTodayEndTime = (ExtraFunction.getTimesmorning() + ExtraFunction.getADayDurationInMillis() - 1000)) - ExtraFunction.getADayDurationInMillis() * 7;
        // A new LiveData is created with each view; registerObserver observes it, which relies on
        // onCreateView having run first.
        integerMutableLiveData = new MutableLiveData<>();
        return mView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The hosting activity must be a BaseActivity, or this cast throws.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        immersion(baseActivity, view, true);
        super.onViewCreated(view, savedInstanceState);
        // Listeners and observers need the adapter and views created in onCreateView.
        initMyListener();
        registerObserver();
        // Data is loaded on the first onResume after each view is created.
        hasLoadData = false;
    }

    private void registerObserver() {
        // 获取报警消息成功
        mViewModel.getAlarmEventListSuccess.observe(getViewLifecycleOwner(), alarmRspData -> {
            // Paged results from AlarmMsgViewModel. A non-empty page is appended during load-more
            // and replaces the list otherwise. An empty page shows a no-more toast during
            // load-more, or clears the list and shows the empty view on refresh.
            if (alarmRspData != null && alarmRspData.getData() != null && alarmRspData.getData().size() > 0) {
                if (isLoadMore) {
                    mAlarmRspDataList.addAll(alarmRspData.getData());
                    mAdapter.addAll(alarmRspData.getData());
                    refreshLayout.finishLoadMore();
                } else {
                    mAlarmRspDataList.clear();
                    mAlarmRspDataList.addAll(alarmRspData.getData());
                    mAdapter.submitList(alarmRspData.getData());
                    showEmptyView(false);
                }
            } else {
                if (isLoadMore) {
                    Toast.makeText(getActivity(), "暂无更多报警消息", Toast.LENGTH_SHORT).show();
                    refreshLayout.finishLoadMore();
                } else {
                    mAlarmRspDataList.clear();
                    mAdapter.submitList(new ArrayList<>());
                    Log.d(TAG, "handleMessage: 2");
                    showEmptyView(true);
                }
            }
            // Closes the refresh spinner whatever the outcome.
            refreshLayout.finishRefresh();
        });
        // Receives device-command results from Event; every delivery cancels the pending timeouts
        // first.
        integerMutableLiveData.observe(getViewLifecycleOwner(), new Observer<ArrayList<AlarmRspData.DataDTO>>() {
            @Override
            public void onChanged(ArrayList<AlarmRspData.DataDTO> dataDTOList) {
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
                if (dataDTOList != null && !dataDTOList.isEmpty()) {
                    refreshLayout.finishRefresh(true);
                    refreshLayout.finishLoadMore();
                    // The received list replaces the adapter's items.
                    mAdapter.setItems(dataDTOList);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort("获取报警消息失败");
                    refreshLayout.finishRefresh(false);
                    refreshLayout.finishLoadMore();
                    // The empty view appears only when nothing is on screen, so earlier rows stay
                    // visible after a failed reload.
                    if (mAdapter.getItemCount() == 0) {
                        Log.d(TAG, "handleMessage: 3");
                        showEmptyView(true);
                    }
                }
            }
        });

        // 获取报警消息的封面图片成功
        mViewModel.getAlarmEventListUpdateSuccess.observe(getViewLifecycleOwner(), new Observer<AlarmRspData.DataDTO>() {
            @Override
            public void onChanged(AlarmRspData.DataDTO data) {
                // Applies a picture URL that arrives after its row. Every row matching both
                // creation time and iot id gets the URL, and the adapter is redrawn for each
                // match.
                if (data != null) {
                    List<AlarmRspData.DataDTO> adapterItems = mAdapter.getItems();
                    for (int i = 0; i < adapterItems.size(); i++) {
                        AlarmRspData.DataDTO data1 = adapterItems.get(i);
                        long time = data1.getGmtCreate();
                        String iotId = data1.getIotId();
                        long time1 = data.getGmtCreate();
                        String iotId1 = data.getIotId();
                        //判断时间戳和IotId一样的，就更新图片
                        if (time == time1 && iotId1.equals(iotId)) {
                            data1.setPicUrl(data.getPicUrl());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        // 获取报警消息失败
        mViewModel.getAlarmEventListFailed.observe(getViewLifecycleOwner(), message -> {
            // Errors leave existing rows in place; the empty view shows only if the adapter has
            // none.
            ToastUtil.showShort("获取报警消息失败：" + message);
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore();
            if (mAdapter.getItemCount() == 0) {
                Log.d(TAG, "handleMessage: 4");
                showEmptyView(true);
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads once per view, so coming back to the fragment does not reload.
        if (!hasLoadData) {
            loadData();
            hasLoadData = true;
        }
    }

    /**
     * 加载消息数据
     */
    private void loadData() {
        // Rebuilds the query from the first device in DeviceManager's IPC list, ignoring any
        // earlier selection.
        currentIotIds.clear();
        // With no devices, the spinner is stopped and the empty view is shown.
        if (DeviceManager.getInstance().allIpcDevices == null || DeviceManager.getInstance().allIpcDevices.size() == 0) {
            refreshLayout.finishRefresh();
            Log.d(TAG, "handleMessage: 5");
            showEmptyView(true);
        } else {
            // Starts with no date filter.
            mCalendar = null;
            tv_calendar.setText(TYPE_ALL_DATE);// 默认加载全部时间的消息
            tv_dev_name.setText(TYPE_ALL_DEVICE);
            if (!DeviceManager.getInstance().allIpcDevices.isEmpty()) {
                if (DeviceManager.getInstance().allIpcDevices.get(0) != null) {
                    mDeviceType = DeviceManager.getInstance().allIpcDevices.get(0).titleName;
                }
                DeviceManager.Device findIPCDevice = DeviceManager.getInstance().allIpcDevices.get(0);
                if (findIPCDevice != null) {
                    mGid = findIPCDevice.uid;
                    // For a gun-ball, its sub-device uids (the first, and the second if present)
                    // are queried instead of its own uid. With no sub-devices the id list stays
                    // empty, so loadAlarmMsg finds no device and only closes the spinner.
                    if (findIPCDevice.isGunBall) {
                        // 广角摄像头
                        mGunBallDevice = findIPCDevice;
                        if (findIPCDevice.subDevicesList != null && !findIPCDevice.subDevicesList.isEmpty()) {
                            DeviceManager.Device findDevice = findIPCDevice.subDevicesList.get(0);
                            DeviceManager.Device findGunDevice2 = findIPCDevice.subDevicesList.size() > 1 ? findIPCDevice.subDevicesList.get(1) : null;
                            if (!TextUtils.isEmpty(findDevice.uid)) {
                                currentIotIds.add(findDevice.uid);
                            }
                            if (findGunDevice2 != null && !TextUtils.isEmpty(findGunDevice2.uid)) {
                                currentIotIds.add(findGunDevice2.uid);
                            }
                        } else {
                            refreshLayout.finishRefresh(true);
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                                    .setBgColor(getResources().getColor(R.color.white))
                                    .show("获取设备信息...请稍候重试.");
                        }
                    } else {
                        String deviceUid = findIPCDevice.uid;
                        currentIotIds.add(deviceUid);
                    }
                    // Uses the current pageNo field, which is 0 on a fresh fragment.
                    loadAlarmMsg(null, mDeviceType, currentIotIds, pageNo, pageSize);
                }
            }

        }
    }


    /**
     * 加载报警消息
     */
    private void loadAlarmMsg(Calendar calendar, String type, ArrayList<String> iotIdLists,
                              int pageNo, int pageSize) {
        // With a null calendar this writes the 'all' string into tv_dev_name, which the setText
        // below then replaces.
        this.showSelectDayRecord(calendar);
        this.devNameTitle = type;
        DeviceManager.Device findIPCDevice = null;
        // Only the first id decides the device and the source. For example, the ids [M, S1, S2]
        // built in Event resolve device M.
        if (!iotIdLists.isEmpty()) {
            findIPCDevice = DeviceManager.getInstance().findDeviceFromUid(iotIdLists.get(0));
            // 先把设备的名称设置为一开始自带的，再判断是否找到了设备
            if (findIPCDevice != null) {
                this.devNameTitle = findIPCDevice.titleName;
            }
        }
        tv_dev_name.setText(this.devNameTitle);
        // If no device matches the first id, both animations are closed and no request is made.
        if (findIPCDevice == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        // 判断设备，然后获取该设备关联的报警
        if (findIPCDevice != null && findIPCDevice.devType == DeviceManager.Device.DEVICE_TYPE_A_LI) {
            refreshLayout.setEnableLoadMore(true);
            // With no date chosen, the window starts from a year five before the current one. It
            // ends at DateTimeUtil's next-24-hour bound for today's year, 1-based month and day.
            if (null == calendar) {
                tv_calendar.setText(TYPE_ALL_DATE);
                int startYear = Calendar.getInstance().get(Calendar.YEAR) - 5;
                int startMonth = Calendar.getInstance().get(Calendar.MONTH);
                int startDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                long startTimestampInMillis = DateTimeUtil.getDateTimeMillisAt0Hour(startYear, startMonth, startDay);
                int endYear = Calendar.getInstance().get(Calendar.YEAR);
                int endMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                int endDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                long endTimestampInMillis = DateTimeUtil.getDateTimeMillisNext24Hour(endYear, endMonth, endDay);
                mViewModel.loadWarningMsg(iotIdLists, startTimestampInMillis, endTimestampInMillis,
                        pageNo, pageSize);
            } else {
                // A chosen date gives a one-day window, from its 0:00 to DateTimeUtil's
                // next-24-hour bound for the same day.
                int startYear = calendar.get(Calendar.YEAR);
                int startMonth = calendar.get(Calendar.MONTH) + 1;
                int startDay = calendar.get(Calendar.DAY_OF_MONTH);
                long startTimestampInMillis = DateTimeUtil.getDateTimeMillisAt0Hour(startYear, startMonth,
                        startDay);
                int endYear = calendar.get(Calendar.YEAR);
                int endMonth = calendar.get(Calendar.MONTH) + 1;
                int endDay = calendar.get(Calendar.DAY_OF_MONTH);
                long endTimestampInMillis = DateTimeUtil.getDateTimeMillisNext24Hour(endYear, endMonth,
                        endDay);
                mViewModel.loadWarningMsg(iotIdLists, startTimestampInMillis, endTimestampInMillis,
                        pageNo, pageSize);
            }
        } else {
            // Other device types return a whole day in one go, so load-more is turned off.
            refreshLayout.setEnableLoadMore(false);
            // Without a chosen date the label reads all dates, but the day searched is today.
            if (null == calendar) {//选择所有报警消息，默认选择当天消息
                tv_calendar.setText(TYPE_ALL_DATE);
                int finalYear1 = Calendar.getInstance().get(Calendar.YEAR);
                int finalMonth1 = Calendar.getInstance().get(Calendar.MONTH);
                int finalDay1 = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                mnSearchYear = Calendar.getInstance().get(Calendar.YEAR);
                mnSearchMon = Calendar.getInstance().get(Calendar.MONTH) + 1;
                mnSearchDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                // Zero-padded yyyyMMdd, so month 3 and day 5 become 03 and 05.
                msDate = String.format("%04d%02d%02d", mnSearchYear, mnSearchMon, mnSearchDay);
                // 枪球查询云消息
                if (findIPCDevice.isGunBall) {
                    // Gun-balls are judged by gunBallCaps and other devices by allCaps. Either
                    // 'ctyun_cloud' or 'alarm_push_cloud' selects the cloud search on channel 0;
                    // otherwise the device is asked directly.
                    if ((findIPCDevice.gunBallCaps.contains("ctyun_cloud")) || (findIPCDevice.gunBallCaps.contains("alarm_push_cloud"))) {
                        getCloudMessage(findIPCDevice, 0);
                    } else {
                        getV10AlarmList(findIPCDevice);
                    }
                } else {
                    if ((findIPCDevice.allCaps.contains("alarm_push_cloud")) || (findIPCDevice.allCaps.contains("ctyun_cloud"))) {
                        getCloudMessage(findIPCDevice, 0);
                    } else {
                        getV10AlarmList(findIPCDevice);
                    }
                }
            } else {//选择其他日期的消息；
                // Same source selection as above, but for the chosen day, with the month made
                // 1-based for the search fields.
                int finalYear1 = calendar.get(Calendar.YEAR);
                int finalMonth1 = calendar.get(Calendar.MONTH) + 1;
                int finalDay1 = calendar.get(Calendar.DAY_OF_MONTH);
                mnSearchYear = finalYear1;
                mnSearchMon = finalMonth1;
                mnSearchDay = finalDay1;
                msDate = String.format("%04d%02d%02d", mnSearchYear, mnSearchMon, mnSearchDay);
                // 枪球查询云消息
                if (findIPCDevice.isGunBall) {
                    if ((findIPCDevice.gunBallCaps.contains("ctyun_cloud")) || (findIPCDevice.gunBallCaps.contains("alarm_push_cloud"))) {
                        Log.d(TAG, "loadAlarmMsg: 55555555");
                        getCloudMessage(findIPCDevice, 0);
                    } else {
                        Log.d(TAG, "loadAlarmMsg: 6666666666666");
                        getV10AlarmList(findIPCDevice);
                    }
                } else {
                    if ((findIPCDevice.allCaps.contains("alarm_push_cloud")) || (findIPCDevice.allCaps.contains("ctyun_cloud"))) {
                        getCloudMessage(findIPCDevice, 0);
                    } else {
                        getV10AlarmList(findIPCDevice);
                    }
                }
            }
        }
    }

    /**
     * 通过设备命令获取报警消息
     */
    private void getV10AlarmList(DeviceManager.Device currentPlayDevice) {
        // Clears the list and hides the empty view, sends the device queries and arms a 10 s
        // timeout in mHandler. A reply handled in Event cancels that timeout.
        if (null != currentPlayDevice) {
            // Lets Event accept the replies to these commands.
            isCloudMessage = true;
            sendCmdDevice = currentPlayDevice;
            mAlarmRspDataList.clear();
            mAdapter.submitList(new ArrayList<>());
            showEmptyView(false);
            sendLtCmd(currentPlayDevice);
            // 设置最长获取报警消息时间为 10s，超过 10s 如果还没有获取到，则认为获取失败了
            mHandler.sendEmptyMessageDelayed(1, 10000);
        }
    }

    private void sendLtCmd(DeviceManager.Device currentPlayDevice) {
        // Sends two command-1021 queries for the searched day, both with handle '-1': SearchMode 1
        // built by makeIpcAlarmReqXml and SearchMode 11 built by makeAlarmReqXml. The response
        // callbacks are empty, and Event parses only SearchMode 11 replies. mnSearchYear,
        // mnSearchMon and mnSearchDay must already be set by loadAlarmMsg.
        String mSendSearchCmd = PrivateProtocolUtil.generateAJNormalConfigString(0,
                "SYSTEM_CONTROL_MESSAGE", 1021, makeIpcAlarmReqXml("-1"));
        // Both branches send to the same device; an empty uid only adds the step of setting mGid
        // to the first IPC device's uid.
        if (!TextUtils.isEmpty(currentPlayDevice.uid)) {
            DataChannelEx mDataChannelEx = new DataChannelEx(currentPlayDevice);
            mDataChannelEx.sendXmlCmd(mSendSearchCmd, true, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean issuccess, String msg) {

                }
            });
        } else {
            mGid = DeviceManager.getInstance().allIpcDevices.get(0).uid;
            DataChannelEx mDataChannelEx = new DataChannelEx(currentPlayDevice);
            mDataChannelEx.sendXmlCmd(mSendSearchCmd, true, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean issuccess, String msg) {

                }
            });
        }

        // The variable is reused for the SearchMode 11 request on page 0.
        mSendSearchCmd = PrivateProtocolUtil.generateAJNormalConfigString(0,
                "SYSTEM_CONTROL_MESSAGE", 1021, makeAlarmReqXml("-1", "0"));
        if (!TextUtils.isEmpty(currentPlayDevice.uid)) {
            DataChannelEx mDataChannelEx = new DataChannelEx(currentPlayDevice);
            mDataChannelEx.sendXmlCmd(mSendSearchCmd, true, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean issuccess, String msg) {

                }
            });
        } else {
            mGid = DeviceManager.getInstance().allIpcDevices.get(0).uid;
            DataChannelEx mDataChannelEx = new DataChannelEx(currentPlayDevice);
            mDataChannelEx.sendXmlCmd(mSendSearchCmd, true, new CwPanelDeviceHelper.EasyResponse() {
                @Override
                public void onResp(boolean issuccess, String msg) {

                }
            });
        }
    }

    /**
     * 默认选择所有类型，所有设置，当天的消息
     *
     * @param calendar 选择的日期
     */
    private void showSelectDayRecord(Calendar calendar) {
        String showDayString;

        // A null calendar means no date, so only the device label is reset here and the callers
        // set the date label.
        if (null == calendar) {
            tv_dev_name.setText(getString(R.string.all));
        } else {
            int YearDisplay = calendar.get(Calendar.YEAR);
            int MonthDisplay = calendar.get(Calendar.MONTH) + 1;
            int DayDisplay = calendar.get(Calendar.DAY_OF_MONTH);

            Calendar nowDate = Calendar.getInstance();
            int intyear = nowDate.get(Calendar.YEAR);
            int intmonth = nowDate.get(Calendar.MONTH) + 1;
            int intday = nowDate.get(Calendar.DAY_OF_MONTH);

            // 判断是否选择了当天
            if (YearDisplay == intyear && MonthDisplay == intmonth && DayDisplay == intday) {
                // Today shows the localized 'today' string. Any other day shows an unpadded
                // year-month-day, so month 3 and day 5 end in '-3-5'.
                showDayString = getString(R.string.today);
            } else {
                showDayString = YearDisplay + "-" + MonthDisplay + "-" + DayDisplay;
            }
            tv_calendar.setText(showDayString);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Lets the next view load again in onResume.
        hasLoadData = false;
        unbinder = null;
        // Pending timeouts would otherwise touch views that no longer exist.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (dataDTOList != null && !dataDTOList.isEmpty()) {
            dataDTOList.clear();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //注销EventBus
        EventBus.getDefault().unregister(this);
        // Drops timeouts that outlived the view; the cloud search is stopped next so its listener
        // stops delivering rows.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (glnkCloudSearch != null) {
            glnkCloudSearch.stop();
        }
    }

    /**
     * 显示日期选择菜单
     */
    private void showDatePop(View view) {
        // Builds the menu from the two TYPE_*_DATE titles, which the click handler then compares
        // against.
        PopupMenu popupMenu = new PopupMenu(getActivity(), view);//创建菜单，依附在v上
        Menu menu = popupMenu.getMenu();//拿到Menu
        menu.add(TYPE_ALL_DATE);
        menu.add(TYPE_BY_USER_DATE);

        popupMenu.show();//show不能少
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            String type = (String) menuItem.getTitle();
            // A custom date opens the calendar dialog; choosing all dates clears the date and the
            // offset and reloads.
            if (TYPE_BY_USER_DATE.equals(type)) {
                showRecordDateChoiceDialog();
            } else {
                if (TYPE_ALL_DATE.equals(type)) {
                    mCalendar = null;
                    if (dataDTOList != null && !dataDTOList.isEmpty()) {
                        dataDTOList.clear();
                    }
                    refreshLayout.autoRefreshAnimationOnly();
                    // mMsgType is reset to TYPE_ALL_DETECT and passed as the label, which
                    // loadAlarmMsg shows only when the first id has no device.
                    mMsgType = TYPE_ALL_DETECT;
                    pageNo = 0;
                    loadAlarmMsg(null, mMsgType, currentIotIds, 0, pageSize);
                }
            }
            // Returning false leaves the click unconsumed.
            return false;
        });

    }

    /**
     * 弹出日期控件
     */
    private void showRecordDateChoiceDialog() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        CalendarPickerDialogFragment dialogFragment = new CalendarPickerDialogFragment(selectedDays -> {
            // Only the first selected day is used. With no ids, a no-device toast is shown and
            // nothing loads.
            if (!selectedDays.isEmpty()) {
                if (currentIotIds.isEmpty()) {
                    Toast.makeText(getActivity(), getString(R.string.no_device), Toast.LENGTH_SHORT).show();
                } else {
                    Calendar selectDate = selectedDays.iterator().next().getCalendar();
                    mCalendar = selectDate;
                    isLoadMore = false;
                    pageNo = 0;
                    if (dataDTOList != null && !dataDTOList.isEmpty()) {
                        dataDTOList.clear();
                    }
                    loadAlarmMsg(mCalendar, mDeviceType, currentIotIds, pageNo, pageSize);
                }
            }
        }, false, false, 60);

        dialogFragment.show(fragmentManager, "custom_dialog");
    }

    /**
     * 显示所有设备列表
     */
    private void showDevicePop(View view) {
        // The chosen device comes back from DevListActivity as an EventBus event of type 66321,
        // handled in Event.
        tv_dev_name.setText(devNameTitle);
        //根据设备选择消息
        ActivityUtils.startActivity(DevListActivity.class);
    }


    /**
     * 接收设备选择和局域网命令响应事件
     *
     * @param msg:
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        if (msg == null)
            return;

        // Type 66321 carries a DevListData for the picked device. Its results replace the list
        // from offset 0 and keep the current date filter.
        if (66321 == msg._msg_type) {
            if (dataDTOList != null && !dataDTOList.isEmpty()) {
                dataDTOList.clear();
            }

            // 获取选择的设备数据，再查询该设备的报警消息
            try {
                DevListData mTmpUserBean = (DevListData) msg._msg_body;
                if (mTmpUserBean != null) {
                    mGid = mTmpUserBean.getGid();
                    currentIotIds.clear();
                    // 先用主设备查询，枪球设备再加上两个子设备一起查询
                    mMainUid = mGid;
                    // Ids are built main device first, then sub-devices. For main M with subs S1
                    // and S2 the list becomes [M, S1, S2], mGid ends as S1 and mGunUid as S2.
                    // loadAlarmMsg resolves M, while getCloudMessage searches by mGid.
                    if (!TextUtils.isEmpty(mMainUid)) {
                        currentIotIds.add(mGid);
                    }
                    mAlarmDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
                    if (mAlarmDevice != null) {
                        if (mAlarmDevice.isGunBall) {
                            DeviceManager.Device findDevice = mAlarmDevice.subDevicesList.get(0);
                            DeviceManager.Device findGunDevice2 = mAlarmDevice.subDevicesList.size() > 1 ? mAlarmDevice.subDevicesList.get(1) : null;
                            mGid = findDevice.uid;
                            if (!TextUtils.isEmpty(mGid)) {
                                currentIotIds.add(mGid);
                            }
                            mGunUid = findGunDevice2 != null ? findGunDevice2.uid : null;
                            if (!TextUtils.isEmpty(mGunUid)) {
                                currentIotIds.add(mGunUid);
                            }
                        }
                        // Every picked device becomes mGunBallDevice, and the item click and
                        // channel labels read it.
                        mGunBallDevice = mAlarmDevice;
                        mDeviceType = mTmpUserBean.getTitle();
                        tv_dev_name.setText(mDeviceType);
                        pageNo = 0;
                        isLoadMore = false;
                        refreshLayout.autoRefreshAnimationOnly();
                        loadAlarmMsg(mCalendar, mDeviceType, currentIotIds, pageNo, pageSize);
                    }
                }
            } catch (NullPointerException e2) {
                // A null sub-device list throws NullPointerException, which is caught here, and
                // the selection is dropped without a reload.
                e2.printStackTrace();
            }
        }

        // Type 12289 carries a device reply. NetSDK_RecordList reads its searchMode, and the same
        // XML is parsed again below with DOM.
        if (12289 == msg._msg_type) {
            EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
            final NetSDK_RecordList search_rst = NetSDK_RecordList.fromXML(result.response);
            // Only command-1021 replies in SearchMode 11 are used, and only while the fragment is
            // visible and isCloudMessage is true.
            if (result.cmd == 1021) {
                //查询报警消息
                if (isVisible() && isCloudMessage && search_rst.searchMode == 11) {
                    try {
                        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                        DocumentBuilder db = dbf.newDocumentBuilder();
                        ByteArrayInputStream bais = new ByteArrayInputStream(result.response.getBytes());
                        Document doc = db.parse(bais);
                        Element root = doc.getDocumentElement();
                        String page = root.getAttribute("Page");
                        String AlarmCount = root.getAttribute("AlarmCount");
                        String SearchHandle = root.getAttribute("SearchHandle");
                        // A non-numeric count or handle throws and goes to the catch, which posts
                        // an empty list.
                        int InAlarmCount = Integer.parseInt(AlarmCount);
                        int InSearchHandle = Integer.parseInt(SearchHandle);
                        Log.d("lt------", "AlarmListNodes.length=" + InAlarmCount + ";page=" + page);
                        // A negative handle ends the search with the empty view.
                        if (0 > InSearchHandle) {
                            Log.d("lt------", "invalid:" + InSearchHandle);
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            Log.d(TAG, "handleMessage: 6");
                            showEmptyView(true);
                            if (mHandler != null) {
                                mHandler.removeCallbacksAndMessages(null);
                            }
                            return;
                        }
                        // Zero alarms clear the list and hide the empty view.
                        if (0 == InAlarmCount) {
                            Log.d("lt------", "AlarmCount == 0, finish");
                            mAlarmRspDataList.clear();
                            mAdapter.submitList(new ArrayList<>());
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                            showEmptyView(false);
                            if (mHandler != null) {
                                mHandler.removeCallbacksAndMessages(null);
                            }
                            return;
                        }
                        if (0 < InAlarmCount) {
                            NodeList AlarmListNodes = root.getElementsByTagName("Item");
                            // Item times are read as yyyyMMdd HH:mm:ss in the phone's default time
                            // zone.
                            SimpleDateFormat sdfInput = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
                            Date tempDate = null;
                            for (int i = 0; i < AlarmListNodes.getLength(); i++) {
                                Element item = (Element) AlarmListNodes.item(i);
                                String str_time = item.getAttribute("Time");
                                String Alarm = item.getAttribute("Alarm");
                                item.getAttribute("Du");
                                String chn = item.getAttribute("Chn");
                                tempDate = sdfInput.parse(str_time);

                                // Every event code, listed or not, gets its display title from
                                // CwUserClient.getNvrAlarmMsgTypeByEventType.
                                if (Alarm.equals("md")) {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                } else if (Alarm.equals("pd")) {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                } else if (Alarm.equals("mr")) {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                } else if (Alarm.equals("lpr")) {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                } else if (Alarm.equals("io")) {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                } else if (Alarm.equals("car")) {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                } else if (Alarm.equals("vo")) {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                } else if (Alarm.equals("fd")) {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                } else if (Alarm.equals("th")) {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                } else if (Alarm.equals("fl")) {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                } else if (Alarm.equals("gt")) {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                } else {
                                    Alarm = CwUserClient.getNvrAlarmMsgTypeByEventType(Alarm);
                                }

                                List<AlarmRspData.DataDTO> arrayList = new ArrayList<>();
                                AlarmRspData.DataDTO dtTemp = new AlarmRspData.DataDTO();
                                dtTemp.setTitle(Alarm);
                                dtTemp.setGmtCreate(tempDate.getTime());
                                // Channel '1' is labelled as the wide-angle lens, prefixed with
                                // the gun-ball's title when it is known. Other channels get the
                                // tracking-lens label only for a gun-ball, and otherwise an empty
                                // label.
                                if (!TextUtils.isEmpty(chn)) {
                                    String channelNo = "";
                                    if (chn.equals("1")) {
                                        channelNo = " 广角镜头";
                                        if (mGunBallDevice != null && !TextUtils.isEmpty(mGunBallDevice.titleName)) {
                                            channelNo = mGunBallDevice.titleName + " 广角镜头";
                                        }
                                    } else {
                                        channelNo = "";
                                        if (mGunBallDevice != null && !TextUtils.isEmpty(mGunBallDevice.titleName) && mGunBallDevice.isGunBall) {
                                            channelNo = mGunBallDevice.titleName + " 追踪镜头";
                                        }
                                    }
                                    dtTemp.setChn(channelNo);
                                }
                                arrayList.add(dtTemp);
                                // Rows reach the adapter as they are parsed. The observer then
                                // replaces them with the sorted list posted through
                                // integerMutableLiveData.
                                mAlarmRspDataList.add(dtTemp);
                                mAdapter.add(dtTemp);
                            }
                            // A reply holding exactly 500 alarms asks the device for the next
                            // page, using the returned handle and page '1', sent through
                            // mAlarmDevice. That reply comes back here and its rows are added to
                            // mAlarmRspDataList.
                            if (500 == InAlarmCount) {
                                String mSendNextCmd = PrivateProtocolUtil.generateAJNormalConfigString(0,
                                        "SYSTEM_CONTROL_MESSAGE", 1021,
                                        makeAlarmReqXml(SearchHandle, String.valueOf(1)));
                                DataChannelEx mDataChannelEx = new DataChannelEx(mAlarmDevice);
                                mDataChannelEx.sendXmlCmd(mSendNextCmd, true, new CwPanelDeviceHelper.EasyResponse() {
                                    @Override
                                    public void onResp(boolean issuccess, String msg) {

                                    }
                                });
                            }
                            mAdapter.notifyDataSetChanged();
                            if (mAlarmRspDataList.size() > 0) {
                                empty_view.setVisibility(View.GONE);
                            } else {
                                empty_view.setVisibility(View.VISIBLE);
                            }

                            // Sorts newest first.
                            Collections.sort(mAlarmRspDataList, new Comparator<AlarmRspData.DataDTO>() {
                                @Override
                                public int compare(AlarmRspData.DataDTO cartType1, AlarmRspData.DataDTO cartType2) {
                                    // 最新的消息放在最上面
                                    return Long.compare(cartType2.getGmtCreate(), cartType1.getGmtCreate());
                                }
                            });
                            // 去掉 mAlarmRspDataList 中的重复数据
                            LinkedHashSet<AlarmRspData.DataDTO> removeSameSet = new LinkedHashSet<>(mAlarmRspDataList);
                            // The LinkedHashSet drops duplicates by DataDTO's equals and hashCode
                            // and keeps the sorted order. The result is posted for the observer to
                            // display.
                            ArrayList<AlarmRspData.DataDTO> dataDTOArrayList = new ArrayList<>(removeSameSet);
                            integerMutableLiveData.postValue(dataDTOArrayList);
                        }
                        // A handled reply cancels both timeouts.
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        Log.d("lt------", "Exception:" + e2.getLocalizedMessage());
                        // An empty list makes the observer show the failure toast.
                        integerMutableLiveData.postValue(new ArrayList<>());
                        if (mHandler != null) {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            }
        }
    }


    /**
     * 获取报警日志列表的 XML 命令格式字符串
     *
     * @param searchHandle
     * @return
     */
    public String makeIpcAlarmReqXml(String searchHandle) {
        // Builds a REQUEST_PARAM element with SearchMode 1, the given handle, page 0 and a window
        // over the searched day. It is serialized as gb2312 without an XML declaration, and an
        // empty string is returned if building fails.
        String mSendcmd = "";
        //发送查询请求
        String strEnd = "";
        String strStart = "";
        // The day comes from mnSearchYear, mnSearchMon and mnSearchDay, so loadAlarmMsg must have
        // set them first.
        strStart = String.format("%04d%02d%02d %02d:%02d:%02d", mnSearchYear, mnSearchMon, mnSearchDay, 0, 0, 0);
        strEnd = String.format("%04d%02d%02d %02d:%02d:%02d", mnSearchYear, mnSearchMon, mnSearchDay, 23, 59, 59);

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document doc = builder.newDocument();
            Element root = doc.createElement("REQUEST_PARAM");
            doc.appendChild(root);
            root.setAttribute("SearchMode", "1");
            root.setAttribute("SearchHandle", searchHandle);
            root.setAttribute("StartTime", strStart);
            root.setAttribute("EndTime", strEnd);
            root.setAttribute("Page", "0");

            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer t = tf.newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter stringWriter = new StringWriter();
            PrintWriter pw = new PrintWriter(stringWriter);
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(pw);
            t.transform(source, result);
            mSendcmd = stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSendcmd;
    }

    /**
     * NVR设备获取报警消息命令
     *
     * @param SearchHandle:
     * @param page:
     */
    public String makeAlarmReqXml(String SearchHandle, String page) {
        // Builds the same request shape as makeIpcAlarmReqXml, but with SearchMode 11 and a page
        // given by the caller; Event parses only replies in this mode. An empty string is returned
        // if building fails.
        String mSendcmd = "";
        //发送查询请求
        String strEnd = "";
        String strStart = "";
        strStart = String.format("%04d%02d%02d %02d:%02d:%02d",
                mnSearchYear, mnSearchMon, mnSearchDay, 0, 0, 0);
        strEnd = String.format("%04d%02d%02d %02d:%02d:%02d",
                mnSearchYear, mnSearchMon, mnSearchDay, 23, 59, 59);

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = dbf.newDocumentBuilder();
            Document doc = builder.newDocument();
            Element root = doc.createElement("REQUEST_PARAM");
            doc.appendChild(root);
            root.setAttribute("SearchMode", "11");
            // sendLtCmd passes '-1' to start a search; Event passes the handle from a reply to
            // continue one.
            root.setAttribute("SearchHandle", SearchHandle);
            root.setAttribute("StartTime", strStart);
            root.setAttribute("EndTime", strEnd);
            root.setAttribute("Page", page);
            //返回命令格式
            TransformerFactory tf = TransformerFactory.newInstance();
            Transformer t = tf.newTransformer();
            t.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter stringWriter = new StringWriter();
            PrintWriter pw = new PrintWriter(stringWriter);
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(pw);
            t.transform(source, result);
            mSendcmd = stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mSendcmd;
    }

    /**
     * 获取云消息
     */
    private void getCloudMessage(DeviceManager.Device currentPlayDevice, int nChannelNo) {
        // Only one cloud search runs at a time.
        if (glnkCloudSearch != null) {
            glnkCloudSearch.stop();
        }
        glnkCloudSearch = new GlnkCloudSearch();
        String openId = Md5Util.processOpenId(currentPlayDevice.ownerAccount);
        // Uses mGid rather than the passed device's uid, so after a gun-ball is picked in Event
        // its first sub-device is searched. msDate limits the search to one day.
        glnkCloudSearch.setMetaData(mGid, nChannelNo, msDate, 2, openId);
        // The capability string matching the device kind decides whether a token is needed first.
        String claim = currentPlayDevice.isGunBall ? currentPlayDevice.gunBallCaps : currentPlayDevice.allCaps;
        // 天翼云云消息要先获取token
        if (claim.contains("ctyun_cloud")) {
            // For 'ctyun_cloud' devices, a token for mGid is fetched first and the search starts
            // only after it arrives. A token error closes the animations and shows the empty view.
            CtCloudTokenManager.getInstance().getCtInfoToken(mGid, new CwUserClientData.JsonCallback() {
                @Override
                public void onResult(String token) {
                    glnkCloudSearch.setCtCloudMetaData(token);
                    getCloudSearch(currentPlayDevice, nChannelNo);
                }

                @Override
                public void onError(String error) {
                    Log.d(TAG, "onError: errorMessage=" + error);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    Log.d(TAG, "handleMessage: 8");
                    showEmptyView(true);
                }
            });
        } else {
            getCloudSearch(currentPlayDevice, nChannelNo);
        }
        // Set immediately, before any asynchronous token result, so device replies are ignored
        // from this point on.
        isCloudMessage = false;
    }

    private void getCloudSearch(DeviceManager.Device currentPlayDevice, int nChannelNo) {
        // Wraps dataDTOList once the search ends.
        AlarmRspData alarmRspData = new AlarmRspData();
        glnkCloudSearch.setListener(new GlnkCloudSearchListener() {
            @Override
            public void onCloudPushInfo(long t, int nAlarmType, int nChannelNo, int nAlarmLevel, String strPictureURL) {
                super.onCloudPushInfo(t, nAlarmType, nChannelNo, nAlarmLevel, strPictureURL);
                Log.d(TAG, "onCloudPushInfo: ====nChannelNo====" + nChannelNo + ";nChannelNo=" + nChannelNo + ";时间=" + t);
                // Each pushed entry becomes a row with its time and picture. Gun-balls label
                // channel 1 as wide-angle and any other channel as tracking.
                AlarmRspData.DataDTO dtTemp = new AlarmRspData.DataDTO();
                dtTemp.setGmtCreate(t);
                dtTemp.setPicUrl(strPictureURL);
                if (currentPlayDevice.isGunBall) {
                    String channelNo = nChannelNo == 1 ? "广角镜头" : "追踪镜头";
                    dtTemp.setChn(channelNo);
                }
                dtTemp.setTitle(LTPushAlarmMsgCode.getNvrAlarmMsgTypeByEventType(nAlarmType));
                String StringRecordTime = formatStr.format(t);
                // Entries from a different day than msDate are dropped.
                if (DateTimeUtil.compareIfSameDay(StringRecordTime, msDate)) {
                    dataDTOList.add(dtTemp);
                }
            }

            @Override
            public void onSearchEnds(int result) {
                super.onSearchEnds(result);
                // The search object is stopped once it reports its end.
                glnkCloudSearch.stop();
                // After channel 0 of a gun-ball ends, channel 1 is searched 500 ms later with a
                // new search. Its rows are appended to the same dataDTOList, so when it ends both
                // channels are delivered together.
                if (nChannelNo == 0 && currentPlayDevice.isGunBall) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getCloudMessage(currentPlayDevice, 1);
                        }
                    }, 500);
                }
                Log.d(TAG, "onSearchEnds: result = " + result);
                // Sorts newest first.
                Collections.sort(dataDTOList, new Comparator<AlarmRspData.DataDTO>() {
                    @Override
                    public int compare(AlarmRspData.DataDTO cartType1, AlarmRspData.DataDTO cartType2) {
                        // 最新的消息放在最上面
                        if (cartType1.getGmtCreate() < cartType2.getGmtCreate()) {
                            return 1;
                        } else if (cartType1.getGmtCreate() == cartType2.getGmtCreate()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                alarmRspData.setData(dataDTOList);
                if (alarmRspData != null && alarmRspData.getData() != null && !alarmRspData.getData().isEmpty()) {
                    // Uses the same append-or-replace rule as the ViewModel observer.
                    if (isLoadMore) {
                        mAlarmRspDataList.addAll(alarmRspData.getData());
                        mAdapter.addAll(alarmRspData.getData());
                        refreshLayout.finishLoadMore();
                        Log.d(TAG, "onSearchEnds: 111");
                    } else {
                        mAlarmRspDataList.clear();
                        mAlarmRspDataList.addAll(alarmRspData.getData());
                        mAdapter.submitList(alarmRspData.getData());
                        showEmptyView(false);
                        Log.d(TAG, "onSearchEnds: 222");
                    }
                } else {
                    if (isLoadMore) {
                        Toast.makeText(getActivity(), "暂无更多报警消息", Toast.LENGTH_SHORT).show();
                        refreshLayout.finishLoadMore();
                    } else {
                        mAlarmRspDataList.clear();
                        mAdapter.submitList(new ArrayList<>());
                        Log.d(TAG, "handleMessage: 9");
                        showEmptyView(true);
                    }
                }
                refreshLayout.finishRefresh();
                // The cloud path ends by clearing any device-command timeout still pending.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        glnkCloudSearch.start();
    }

    /**
     * 显示或隐藏空视图
     *
     * @param isEmpty
     */
    private void showEmptyView(boolean isEmpty) {
        int visibility = isEmpty ? View.VISIBLE : View.GONE;
        empty_view.setVisibility(visibility);
    }

    /**
     * Main-thread timeouts for device commands. Message 1, sent 10 s after getV10AlarmList,
     * resends both queries to sendCmdDevice and schedules message 2 another 10 s later. Message 2
     * closes the animations and shows the empty view if no row has arrived. A handled reply
     * removes both messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    if (sendCmdDevice != null) {
                        sendLtCmd(sendCmdDevice);
                    }
                    mHandler.sendEmptyMessageDelayed(2, 10000);
                    break;
                case 2:
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    if (mAlarmRspDataList.isEmpty()) {
                        Log.d(TAG, "handleMessage: 1");
                        showEmptyView(true);
                    }
                    break;
                default:
                    // Unknown messages are reported as unhandled.
                    return false;
            }
            return true;
        }
    });
}
