/*
 * Loads one device's alarm events into a filterable list, newest first, and opens playback or an
 * image for a tapped event. onCreate reads the device passed by startActivity and picks a data
 * source from the device type and capability strings. The sources are a cloud alarm query that
 * steps back through time windows (loadCloudAlarmList), a cloud search that streams records per
 * channel (getCloudMessage then getCloudSearch), or XML search commands sent over a data channel,
 * whose replies arrive through EventBus in Event. Each source appends to mAlarmList, and
 * loadFilteredList rebuilds the adapter's list from it. A 10-second timeout on mHandler closes the
 * screen unless a reply handler cancels it first.
 */
package com.quarotec.androidp2pclientwithlt.live_player.alarm_msg;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.util.Md5Util;
import com.quarotec.androidp2pclientwithlt.ImageViewerActivity;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.AlarmListAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.Divider;
import com.quarotec.androidp2pclientwithlt.ext.ResizableImageView;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view.DataChannelEx;
import com.quarotec.androidp2pclientwithlt.lt_module.LTUserClient;
import com.quarotec.androidp2pclientwithlt.lt_module.dev_history_msg.LTDevHistoryListReq;
import com.quarotec.androidp2pclientwithlt.lt_module.dev_history_msg.LTDevHistoryListRsp;
import com.quarotec.androidp2pclientwithlt.lt_module.intent_data.IntentDataTool;
import com.quarotec.androidp2pclientwithlt.lt_module.lt_push_code.LTPushAlarmMsgCode;
import com.quarotec.androidp2pclientwithlt.lt_module.utils.RC4_Base64_encode_decode;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClientData;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.ExtraFunction;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmEventResp;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.AlarmEventRespNew;
import com.quarotec.androidp2pclientwithlt.main_fragments.util.CtCloudTokenManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.util.DateTimeUtil;
import com.quarotec.androidp2pclientwithlt.new_module.util.PrivateProtocolUtil;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.play_back.VideoPlayBackActivity;
import com.quarotec.androidp2pclientwithlt.utils.DateUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.applikeysolutions.cosmocalendar.view.CalendarView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jaeger.library.StatusBarUtil;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import glnk.cloud.GlnkCloudAVStream;
import glnk.cloud.GlnkCloudSearch;
import glnk.cloud.GlnkCloudSearchListener;

import ipc.android.sdk.com.NetSDK_RecordList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 告警消息
 */
public class AlarmListActivity extends BaseActivity implements View.OnClickListener, OnRefreshLoadMoreListener {

    /**
     * Filter ids. onClick uses them as PopupMenu item ids, so a tapped item's id is copied
     * straight into mFilterType and read back by loadFilteredList.
     */
    private static final int FILTER_ALL = 0;
    private static final int FILTER_MOTION = 1;
    private static final int FILTER_IO = 2;
    private static final int FILTER_OTHER = 3;
    private static final int FILTER_HUMAN = 4;
    private final String TAG = "AlarmListActivity";
    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    @BindView(R.id.id_alarmListView)
    RecyclerView alarmListView;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    @BindView(R.id.empty_view)
    RelativeLayout         empty_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.tv_calendar)
    TextView tv_calendar;
    @BindView(R.id.iv_calendar)
    ImageView iv_calendar;
    @BindView(R.id.fb_select_date)
    FloatingActionButton fb_select_date;
    @BindView(R.id.right_arrow)
    ResizableImageView right_arrow;
    @BindView(R.id.main_toolbar_iv_right_ll)
    LinearLayout main_toolbar_iv_right_ll;
    @BindView(R.id.ll_loading_indicator)
    LinearLayout           ll_loading_indicator;
    /**
     * Formats cloud-search timestamps in getCloudSearch before they are compared with msDate; it
     * is only used inside runOnUiThread blocks.
     */
    SimpleDateFormat formatStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Built in onCreate around mFilteredAlarmList; loadFilteredList refills that same list object
     * in place, so the adapter never needs a new reference.
     */
    AlarmListAdapter mAdapter;
    Typeface mIconfont;
    /**
     * Every loaded alarm from every source, unfiltered and unsorted. It is cleared only when a new
     * date is picked.
     */
    List<AlarmListAdapter.DeviceAlarm> mAlarmList = new LinkedList<>();
    /**
     * What the adapter shows and what item-click positions index into: a filtered, time-sorted
     * copy of mAlarmList rebuilt by loadFilteredList.
     */
    LinkedList<AlarmListAdapter.DeviceAlarm> mFilteredAlarmList = new LinkedList<>();

    //跳转传入参数
    public static final String ARG_TITLE = "ARG_TITLE";
    /**
     * Intent keys. startActivity below passes data only through IntentDataTool, so the boolean
     * extras read in onCreate take their false defaults unless some other caller sets them.
     */
    public static final String ARG_USERNAME = "ARG_USERNAME";
    public static final String ARG_PWD = "ARG_PWD";
    public static final String ARG_GID = "ARG_GID";
    public static final String ARG_REPLAY_SPEED = "ARG_REPLAY_SPEED";
    //其他用户分享给我使用的 参数
    public static final String ARG_IS_SHARED_BY_OTHER = "ARG_IS_SHARED_BY_OTHER";
    public static final String ARG_IS_BUY_CLOUD = "ARG_IS_BUY_CLOUD";
    public static final String ARG_GUN_BALL = "ARG_GUN_BALL";
    public static final String ARG_DEVICE_CLOUD_INFO = "ARG_DEVICE_CLOUD_INFO";

    /**
     * Starts as the device uid. For a gun-ball device onCreate replaces it with the first
     * sub-device's uid, and every later query uses it.
     */
    String mGid = "";
    boolean mReplaySpeed = false;
    String mUsername = "";

    String mPassword = "";
    String mSelectStartTime;
    String mSelectEndTime;
    String mTitle = "";
    boolean mIsBuyCloud = false;
    boolean mIsShared = false;
    private DeviceManager.Device mCommonDevice;
    private CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO mCloudInfo;
    boolean mIsFirstLoad = true;
    /**
     * Current filter, one of the FILTER_ values; changed only from the filter popup.
     */
    int mFilterType = FILTER_ALL;
    long lastItemClickTime = 0;

    /**
     * Passes the device and its cloud info through IntentDataTool's shared map under
     * intent_key_device and ARG_DEVICE_CLOUD_INFO rather than as Intent extras; onCreate reads
     * them back from that map under the same keys.
     */
    public static void startActivity(Context context, DeviceManager.Device device, CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO csInfoDTO) {
        Intent intent = new Intent(context, AlarmListActivity.class);
        HashMap<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put(intent_key_device, device);
        stringObjectMap.put(ARG_DEVICE_CLOUD_INFO,csInfoDTO);
        IntentDataTool.putData(stringObjectMap);
        context.startActivity(intent);
    }

    /**
     * Time bounds in epoch milliseconds. mCurrentLoadTime is the upper end of the next cloud query
     * window and moves back by 23 hours on each loadCloudAlarmList call. mEndLoadTime is where
     * that backward walk stops.
     */
    long mTodayEndTime = 0;
    long mEndLoadTime = 0;
    long mCurrentLoadTime;
    boolean mFirstLoad = true;
    int mYear = 0;
    int mMonth = 0;
    int mDay = 0;
    /**
     * Map key shared by startActivity (write) and onCreate (read); both must use the same string.
     */
    private static final String intent_key_device = "device";
    /**
     * Day being searched, with a 1-based month. The XML request builders and msDate are formatted
     * from these three fields.
     */
    private int mnSearchYear;
    private int mnSearchMon;
    private int mnSearchDay;
    private String msDate;
    /**
     * Start and end of the picked day in seconds, not milliseconds; loadAlarmMsgList and onDateSet
     * multiply them by 1000.
     */
    private long selectStartTime;
    private long selectEndTime;
    private boolean isSelectDate;
    /**
     * Paging for loadAlarmMsgList. The offset grows by maxMsgNum (0, 100, 200, ...). nextToken
     * stays -1 until the first reply and then holds the server's token; onLoadMore stops paging
     * when it is 0.
     */
    private int msgOffsetNum = 0;
    private int maxMsgNum = 100;
    private int nextToken = -1;
    /**
     * Offset and limit for the history-log paging; ltTotalMsg stays -1 until a reply sets the
     * total.
     */
    private int ltLimit = 500;
    private int ltOffset = 0;
    private Integer ltTotalMsg = -1;
    private long startTime;
    private long endTime;
    /**
     * Runs on the main looper. Message 1 is the load timeout posted by onCreate: it shows a toast
     * and closes the screen. Success paths clear it with removeCallbacksAndMessages(null), which
     * also drops any other pending message.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 1: //加载超时
                    ToastUtils.showShort("获取超时，请重试！");
                    finish();
                    return true;

                default:
                    break;
            }
            return false;
        }
    });
    private boolean isAlarmPushCloud = false;
    /**
     * isLoading keeps onLoadMore from starting a second window chain while one runs. alreadyNum
     * counts the items returned since the last reset, and the chain keeps going until it reaches
     * needNum (30).
     */
    boolean isLoading = false;
    int alreadyNum = 0;
    final int needNum = 30;
    /**
     * The one active cloud search. getCloudMessage stops the old one before replacing it, and
     * onDestroy stops whatever is left.
     */
    private GlnkCloudSearch glnkCloudSearch;
    /**
     * Looked up from DeviceManager with the uid passed in, before onCreate swaps mGid for a
     * gun-ball sub-device, so it stays the parent device.
     */
    private DeviceManager.Device mAlarmDevice;
    /**
     * 广角球机mUid为第一个镜头，mSubUid为第二个镜头
     */
    private String mGunUid;
    /**
     * uid of the second gun-ball sub-device, or null when there is none. It is queried together
     * with mGid.
     */
    private String ip;
    private GlnkCloudAVStream glnkCloudAVStream;
    /**
     * True from onCreate until onStop. Event ignores search replies while it is false.
     */
    private boolean isAlarmListActivity;
    private boolean mIsGunBall ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar takes the toolbar colour with dark icons.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        setContentView(R.layout.activity_alarm_list);

        ButterKnife.bind(this);
        // Needed so Event receives data-channel replies; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Icon font; the toolbar buttons show glyphs taken from string resources such as
        // icon_back.
        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(R.string.alarm_list);

        // Stays visible until the first loadFilteredList call hides it.
        ll_loading_indicator.setVisibility(View.VISIBLE);

        main_toolbar_iv_left.setOnClickListener(this);
        main_toolbar_iv_right.setOnClickListener(this);
        right_arrow.setOnClickListener(this);
        fb_select_date.setOnClickListener(this);
        tv_calendar.setOnClickListener(this);
        iv_calendar.setOnClickListener(this);
        isAlarmListActivity = true;

        alarmListView.setLayoutManager(new LinearLayoutManager(this));
        alarmListView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).build());

        // Reads the two objects that startActivity stored; an exception here is only printed.
        try {
            mCommonDevice = (DeviceManager.Device) IntentDataTool.getStringObjectHashMap().get(intent_key_device);
            mCloudInfo = ((CwUserClient.OwnerGetExInfoRsp.DataDTO.DevicesDTO.CsInfoDTO) IntentDataTool.getStringObjectHashMap().get(ARG_DEVICE_CLOUD_INFO));
        }catch (Exception e){
            e.printStackTrace();
        }

        // A null uid becomes "", which skips the gun-ball substitution below because of the
        // isEmpty check.
        mGid = (mCommonDevice.uid != null) ? mCommonDevice.uid : "";
        mReplaySpeed = mCommonDevice.replaySpeedSupport;
        mUsername = mCommonDevice.username;
        mPassword = mCommonDevice.password;
        mTitle = mCommonDevice.titleName;
        mIsBuyCloud = getIntent().getBooleanExtra(ARG_IS_BUY_CLOUD, false);
        mIsShared = getIntent().getBooleanExtra(ARG_IS_SHARED_BY_OTHER, false);
        mIsGunBall = mCommonDevice.isGunBall;

        // Calendar months are 0-based, so 1 is added: index 2 becomes month 3.
        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH) + 1;
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mAlarmDevice = DeviceManager.getInstance().findDeviceFromUid(mGid);
        mnSearchYear = mYear;
        mnSearchMon = mMonth;
        mnSearchDay = mDay;


        // Eight-digit yyyyMMdd string with zero-padded month and day; getCloudMessage passes it to
        // the search and getCloudSearch compares record days against it.
        msDate = String.format("%04d%02d%02d", mnSearchYear, mnSearchMon, mnSearchDay);
        //如果是球机  设置一下
        if (mIsGunBall && !TextUtils.isEmpty(mGid)){
            DeviceManager.Device device = DeviceManager.getInstance().findDeviceFromUid(mGid);
            if (device != null && !device.subDevicesList.isEmpty()){
                DeviceManager.Device mDevice = device.subDevicesList.get(0);
                mGunUid = device.subDevicesList.size() > 1 ? device.subDevicesList.get(1).uid : null;
                mGid = mDevice.uid;
            }
        }

        if (mTitle != null) {
            toolbar_title.setText(mTitle + " " + getString(R.string.alarm_list));
        } else {
            mTitle = "";
        }

        // The adapter keeps this list object; later loads mutate it and call notifyDataSetChanged.
        mAdapter = new AlarmListAdapter(AlarmListActivity.this, mFilteredAlarmList);
        alarmListView.setAdapter(mAdapter);

        alarmListView.addItemDecoration(
                Divider.builder().
                        color(getResources().getColor(R.color.splitter_line1)).
                        height(0).
                        build());

        mAdapter.setOnItemClickListener(new AlarmListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes mFilteredAlarmList, the same list the adapter draws, so it
                // matches the row that was tapped.
                AlarmListAdapter.DeviceAlarm alarm = mFilteredAlarmList.get(position);
                // Devices shared by another user open only the alarm picture and never playback;
                // an alarm with no picture URL just shows a toast.
                if (mIsShared) {
                    //跳转到图片浏览界面
                    if (TextUtils.isEmpty(alarm.picUrl)) {
                        Toast.makeText(AlarmListActivity.this, R.string.no_preview_pic, Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(AlarmListActivity.this, ImageViewerActivity.class);
                        intent.putExtra("ARG_IMG_PATH", alarm.picUrl);
                        ActivityUtils.startActivity(intent);
                    }

                } else {
                    //如果有云服务 则传递特殊参数进行云回放
                    try {
                        // Playback starts at the alarm time, with cloud info when there is some.
                        // Both branches refuse when the parent device says playback is not
                        // supported; a null mAlarmDevice skips that check.
                        if (mCloudInfo!=null) {
                            if (mAlarmDevice!=null&&!mAlarmDevice.isPlaybackSupport){
                                ToastUtils.showShort("暂无权限!");

                                return;
                            }
                            VideoPlayBackActivity.startActivity(AlarmListActivity.this,mCommonDevice,mCloudInfo,alarm.alarmTime,true, mIsGunBall,true);
                            return;
                        }else {
                            if (mAlarmDevice!=null&&!mAlarmDevice.isPlaybackSupport){
                                ToastUtils.showShort("暂无权限!");
                                return;
                            }
                            VideoPlayBackActivity.startActivity(AlarmListActivity.this,mCommonDevice,null,alarm.alarmTime,true, mIsGunBall,true);
                        }
                    }catch (Exception e){
                        // On any exception, playback is still started, but without cloud info and
                        // with the gun-ball flag false.
                        e.printStackTrace();
                        VideoPlayBackActivity.startActivity(AlarmListActivity.this,mCommonDevice,null,alarm.alarmTime,true,false,true);
                    }

                }
            }
        });

        // Pull-to-refresh is off, so this screen only uses load-more; onRefresh just logs.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mRefreshLayout.autoRefresh(400, 250, 1, true);

        // The first cloud query window ends now.
        mCurrentLoadTime = ((new Date()).getTime());
        /*今天结束时间*/
        mTodayEndTime = ExtraFunction.getTimesmorning() + ExtraFunction.getADayDurationInMillis() - 1000;
        /*7天加载终止时间*/
        mEndLoadTime = mTodayEndTime - ExtraFunction.getADayDurationInMillis() * 7;

        // Source choice. devType 1 uses the windowed cloud query. Other devices with
        // alarm_push_cloud or ctyun_cloud use the channel-0 cloud search. All remaining devices
        // run the windowed query and also the device XML search.
        if (mCommonDevice.devType == 1) {
            loadCloudAlarmList(true);
        } else {
            if (mCommonDevice.allCaps.contains("alarm_push_cloud") || mCommonDevice.allCaps.contains("ctyun_cloud")) {
                isAlarmPushCloud = true;
                getCloudMessage(0);
            } else {
                loadCloudAlarmList(true);
                getV10AlarmList();
            }


        }

        // 根据当前时间戳获取年月日
        String date = DateUtils.timeStamp2Date(System.currentTimeMillis(), null);
        tv_calendar.setText(date);

        // Arms the 10-second timeout that closes the screen if no source answers in time.
        mHandler.sendEmptyMessageDelayed(1, DELAY_MILLIS);
    }

    /**
     * 获取V10的报警列表
     */
    private void getV10AlarmList(){
        if (!mCommonDevice.allCaps.contains("aov_support") && !mCommonDevice.allCaps.contains("aor_support")){
            return;
        }

        String param = makeIpcAlarmReqXml("-1");
        String cmd = PrivateProtocolUtil.generateAJNormalConfigString(0,"SYSTEM_CONTROL_MESSAGE",1021,param);
        DataChannelEx dataChannel = new DataChannelEx(mAlarmDevice);
        dataChannel.sendXmlCmd(new String(cmd), true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String response) {

            }
        });

        String pIPCAlarmList = makeAlarmReqXml("-1","0");
        String pAlarmCmd = PrivateProtocolUtil.generateAJNormalConfigString(0,"SYSTEM_CONTROL_MESSAGE",1021,pIPCAlarmList);
        DataChannelEx dataChannel2 = new DataChannelEx(mAlarmDevice);
        dataChannel2.sendXmlCmd(pAlarmCmd,true, new CwPanelDeviceHelper.EasyResponse() {
            @Override
            public void onResp(boolean result, String response) {

            }
        });


    }


    /**
     * Load timeout in milliseconds (10 × 1000 = 10,000).
     */
    private static final long DELAY_MILLIS = 10 * 1000L;
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancelling pending messages keeps the timeout from calling finish and showing a toast
        // after the screen is gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
        if (glnkCloudSearch!=null){
            glnkCloudSearch.stop();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // From here on, Event ignores search replies.
        isAlarmListActivity = false;
    }

    static class AlarmEventFrag {
        public long timestamp;
        public int nAlarmType;

        public AlarmEventFrag(long timestamp, int nAlarmType) {
            this.timestamp = timestamp;
            this.nAlarmType = nAlarmType;
        }
    }

    /**
     * Runs on the main thread. Type 12289 carries a data-channel reply; only command 1021 replies
     * with SearchMode 11 are parsed, and only while the screen is started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {
        switch (msg._msg_type) {
            case 8450:
                int last_login_type = GlobalData.last_login_type;
                break;
            case 12289: {
                EventMsg.LanSettingExchangeResult result = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                // Read once for its searchMode; the DOM parse below reads the attributes it needs.
                NetSDK_RecordList recordList = NetSDK_RecordList.fromXML(result.response);
                if (result.cmd == 1021 && isAlarmListActivity && recordList.searchMode == 11) {
                    try {
                        DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();// 使用DOM工厂获得DOM解析器
                        DocumentBuilder domBuilder = null;
                        domBuilder = domfac.newDocumentBuilder();
                        Document doc = domBuilder.parse(new ByteArrayInputStream(result.response.getBytes()));
                        Element item = doc.getDocumentElement();
                        // Root attributes of the reply. A missing attribute gives an empty string,
                        // so parseInt throws and the catch below handles it.
                        String pageStr = item.getAttribute("Page");
                        String alarmCountString = item.getAttribute("AlarmCount");
                        String handle = item.getAttribute("SearchHandle");
                        int alarmCount = Integer.parseInt(alarmCountString);
                        int mHandle = Integer.parseInt(handle);
                        Log.d("lt------", "AlarmListNodes.length=" + alarmCount+";page="+pageStr);

                        // A negative handle ends the search; rendering what is already loaded
                        // still hides the loading indicator.
                        if (mHandle < 0) {
                            Log.d("lt------", "invalid:" + mHandle);
                            loadFilteredList();
                            return;
                        }

                        if (alarmCount == 0) {
                            Log.d("lt------", "AlarmCount == 0, finish");
                            loadFilteredList();
                            return;
                        }

                        // The first non-empty reply cancels the timeout.
                        if (alarmCount > 0) {
                            if(mHandler!=null)
                            {
                                mHandler.removeCallbacksAndMessages(null);
                            }

                            NodeList childList = item.getElementsByTagName("Item");
                            // Item times come as yyyyMMdd HH:mm:ss, parsed in the phone's default
                            // time zone, which is the same layout the request builders send.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

                            for (int i = 0; i < childList.getLength(); i++) {
                                Element childItem = (Element) childList.item(i);
                                String strAlarmFrag = childItem.getAttribute("Time");
                                String strAlarmType = childItem.getAttribute("Alarm");
                                childItem.getAttribute("Du");
                                String strAlarmChl = childItem.getAttribute("Chn");

                                Date stDate = formatter.parse(strAlarmFrag);

                                // Every branch, including the default, calls
                                // getNvrAlarmMsgTypeByEventType with the raw type, so the title
                                // always comes from that lookup whatever the type code.
                                String title = "";
                                if (strAlarmType.equals("md")) {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                } else if (strAlarmType.equals("pd")) {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                } else if (strAlarmType.equals("mr")) {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                } else if (strAlarmType.equals("lpr")) {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                }else if (strAlarmType.equals("io")) {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                }else if (strAlarmType.equals("car")) {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                }else if (strAlarmType.equals("vo")) {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                }else if (strAlarmType.equals("fd")) {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                }else if (strAlarmType.equals("th")) {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                }else if (strAlarmType.equals("fl")) {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                }else if (strAlarmType.equals("gt")) {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                } else {
                                    title = CwUserClient.getNvrAlarmMsgTypeByEventType(strAlarmType);
                                }

                                AlarmListAdapter.DeviceAlarm alarm = new AlarmListAdapter.DeviceAlarm();
                                // Channel "1" is labelled 广角镜头 and any other non-empty channel
                                // 追踪镜头; an empty channel gives no label.
                                if (mAlarmDevice.isGunBall){
                                    alarm.isGunball = true;
                                    alarm.gunballCh = !TextUtils.isEmpty(strAlarmChl) ?((strAlarmChl.equals("1"))?"广角镜头":"追踪镜头"):"";
                                }else {
                                    alarm.isGunball = false;
                                }
                                // Channel -1 is used for every alarm on this screen.
                                alarm.ch = -1;
                                alarm.title = title;
                                alarm.alarmTime = stDate.getTime();
                                mAlarmList.add(alarm);
                            }

                            // 一页已满，继续请求下一页
                            if (alarmCount == 500) {
                                String strXml = makeAlarmReqXml(handle,String.valueOf(1));
                                String GetKeyAlarmList1 = PrivateProtocolUtil.generateAJNormalConfigString(0,"SYSTEM_CONTROL_MESSAGE",1021,strXml);
                                DataChannelEx dataChannel = new DataChannelEx(mAlarmDevice);
                                dataChannel.sendXmlCmd(GetKeyAlarmList1, true, new CwPanelDeviceHelper.EasyResponse() {
                                    @Override
                                    public void onResp(boolean result, String response) {
                                    }
                                });
                            }
                        }

                        // Event already runs on the main thread, so runOnUiThread calls
                        // loadFilteredList at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadFilteredList();
                            }
                        });
                    } catch (Exception e) {
                        // A parse failure also cancels the timeout, so the screen stays open with
                        // the list unchanged.
                        e.printStackTrace();
                        if(mHandler!=null)
                        {
                            mHandler.removeCallbacksAndMessages(null);
                        }
                    }
                }

            }
            break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Log.i(TAG, "onRefresh");
    }

    /**
     * Queries one window from mCurrentLoadTime back 3600 × 23000 = 82,800,000 ms (23 hours) and
     * moves mCurrentLoadTime to the window start, so the next call continues further back. reset
     * zeroes alreadyNum. After a successful reply it calls itself with reset false while
     * alreadyNum < 30 and mCurrentLoadTime ≥ mEndLoadTime. Example at noon with 24-hour days: the
     * stop point is 156 h back, so calls six and seven still run (138 h ≥ 156 h back fails only
     * after 161 h), giving at most seven windows.
     */
    void loadCloudAlarmList(boolean reset) {
        if (reset) {
            alreadyNum = 0;
        }
        final long endTime = mCurrentLoadTime;
        final long startTime = endTime - (3600 * 23000); // 24小时(真实是23小时)
        mCurrentLoadTime = startTime;   //保存下次加载的时间
        isLoading = true;

        // The gun-ball query covers both lenses' ids in one request.
        if (mIsGunBall){
            SimpleDateFormat formatStrQuery = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            ArrayList<String> deviceIdList = new ArrayList<>();
            deviceIdList.add(mGid);
            if (mGunUid != null) deviceIdList.add(mGunUid);

            CwUserClient.getInstance().QueryGunBallHistoryMsgList(startTime, endTime, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    // The first successful window cancels the load timeout.
                    if (mHandler!=null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }


                    CwUserClient.CwGetAlarmListResponse alarmListResponse = (CwUserClient.CwGetAlarmListResponse) response;

                    // Each item is inserted at this fixed index, so a batch lands at the end of
                    // the list in reverse order (A, B, C becomes C, B, A); loadFilteredList sorts
                    // by time anyway.
                    int insertPos = mAlarmList.size();

                    // Groups event ids by iotId so that one picture query is sent per lens.
                    Map<String, ArrayList<String>> maps = new HashMap<>();
                    try{
                        for (AlarmEventResp.AlarmItem sourceItem : alarmListResponse.data.data) {
                            if (sourceItem == null) continue;

                            AlarmListAdapter.DeviceAlarm alarm = new AlarmListAdapter.DeviceAlarm();
                            alarm.title = sourceItem.title;
                            alarm.ch = -1;
                            alarm.body = sourceItem.body;
                            alarm.iotId = sourceItem.iotId;
                            alarm.isGunball = true;
                            /**
                             * 判断是广角球机的哪一个镜头
                             */
                            if (mGid != null && mGid.equals(sourceItem.iotId)){
                                if (ExtraFunc.GetPlang() == 1){
                                    alarm.gunballCh = getString(R.string.tracking_shot_alarm);
                                }else {
                                    alarm.gunballCh = "CH1";
                                }
                            }else if (mGunUid != null && mGunUid.equals(sourceItem.iotId)){
                                if (ExtraFunc.GetPlang() == 1) {
                                    alarm.gunballCh = getString(R.string.wode_angle_lens);
                                }else {
                                    alarm.gunballCh = "CH2";
                                }
                            }

                            if (mAlarmDevice != null &&mAlarmDevice.isGunBall) {
                                // Subtracts the phone-to-device offset, taken in seconds, from the
                                // server time: an offset of 3600 removes 3,600,000 ms. When
                                // mAlarmDevice is null, alarmTime keeps its default.
                                alarm.alarmTime = sourceItem.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear,mMonth,mDay,mAlarmDevice.gunBallTimeZone)*1000L;
                            }else if (mAlarmDevice != null){
                                alarm.alarmTime = sourceItem.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear,mMonth,mDay, mAlarmDevice.timeZone)*1000L;
                            }
                            // Thumbnail is a local resource URI chosen from the title.
                            alarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(alarm.title);

                            try {
                                if (sourceItem.extData != null) {
                                    if (sourceItem.extData.extParam != null) {
                                        // extParam is a JSON string. A parse failure only loses
                                        // the alarm type, event id and picture for this item; the
                                        // alarm is still added.
                                        AlarmEventResp.ExtParam extParam = JSON.parseObject(sourceItem.extData.extParam, AlarmEventResp.ExtParam.class);
                                        if (extParam != null) {
                                            alarm.alarmType = CwUserClient.AliAlarmTypeToApp(extParam.alarmType);
                                            alarm.eventId = extParam.eventId;
                                            if (!TextUtils.isEmpty(extParam.eventId)) {
                                                String key = sourceItem.iotId != null ? sourceItem.iotId : "";
                                                if (!maps.containsKey(key)){
                                                    maps.put(key,new ArrayList<String>());
                                                }
                                                ArrayList<String> beans= maps.get(key);
                                                beans.add(extParam.eventId);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Stays empty until a picture reply fills it by event id.
                            alarm.picUrl = "";

                            mAlarmList.add(insertPos, alarm);
                        }

                        // Adds the full response size, including null items skipped above.
                        alreadyNum += alarmListResponse.data.data.size();
                    }catch (Exception e){e.printStackTrace();}

                    // One picture query per lens. Each returned picture goes to the first alarm in
                    // mAlarmList with the same event id, and the list is redrawn.
                    Iterator iter1 = maps.entrySet().iterator();
                    while (iter1.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter1.next();
                        String key = (String) entry.getKey();
                        ArrayList<String> value = (ArrayList<String>) entry.getValue();
                        if (value.size()>0){
                            CwUserClient.getInstance().QueryDeviceAlarmPicture(key, value, new CwUserClient.SubscriberListener() {
                                @Override
                                public void onSuccess(CwUserClient.CwResponse response) {
                                    CwUserClient.CwAlarmPictureResponse alarmListResponse = (CwUserClient.CwAlarmPictureResponse) response;
                                    if(alarmListResponse!=null)
                                    {
                                        try{
                                            if(alarmListResponse.data!=null)
                                            {
                                                if(alarmListResponse.data.pictureList!=null)
                                                {
                                                    for(CwUserClient.CwAlarmPictureResp.PictureItem item:alarmListResponse.data.pictureList)
                                                    {
                                                        if(item!=null) {
                                                            if(item.eventId!=null) {
                                                                // Linear scan of every loaded alarm for each
                                                                // picture; the break means only the first alarm with
                                                                // a given event id gets its URL.
                                                                for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList) {
                                                                    if (alarm != null) {
                                                                        try {
                                                                            if(alarm.eventId!=null) {
                                                                                if (alarm.eventId.equals(item.eventId)) {
                                                                                    alarm.picUrl = item.picUrl;
                                                                                    break;
                                                                                }
                                                                            }
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    loadFilteredList();
                                }

                                @Override
                                public void onFail(int retCode, String errMsg) {
                                    // A failed picture query still ends the load-more spinner and
                                    // redraws with the text-only rows.
                                    isLoading = false;
                                    mRefreshLayout.finishLoadMore();
                                    loadFilteredList();
                                }
                            });
                        }
                    }




                    // Draws the new rows right away, before any pictures arrive.
                    loadFilteredList();
                    // Keeps walking back while fewer than needNum items were found and the stop
                    // point is not yet passed; otherwise load-more ends and isLoading clears.
                    if (alreadyNum<needNum && mCurrentLoadTime >= mEndLoadTime) {
                        loadCloudAlarmList(false);
                    } else {
                        mRefreshLayout.finishLoadMore();
                        isLoading = false;
                    }
                    Log.d(TAG, "find now:"+alreadyNum);
                }

                @Override
                public void onFail(int retCode, String errMsg) {
                    isLoading = false;
                    mRefreshLayout.finishLoadMore();
                }
            }, deviceIdList);
        }else {
            // Single-device query for mGid, with one picture query for all event ids in the batch.
            CwUserClient.getInstance().QueryDeviceAlarmList(mGid, startTime, endTime, new CwUserClient.SubscriberListener() {
                @Override
                public void onSuccess(CwUserClient.CwResponse response) {
                    if(mHandler!=null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }

                    CwUserClient.CwGetAlarmListResponse alarmListResponse = (CwUserClient.CwGetAlarmListResponse) response;

                    // Same reverse insertion at a fixed index as in the gun-ball branch.
                    int insertPos = mAlarmList.size();
                    ArrayList<String> bodyList = new ArrayList<>();
                    try{
                        for (AlarmEventResp.AlarmItem sourceItem : alarmListResponse.data.data) {
                            if (sourceItem == null) continue;

                            AlarmListAdapter.DeviceAlarm alarm = new AlarmListAdapter.DeviceAlarm();
                            alarm.title = sourceItem.title;
                            alarm.ch = -1;
                            alarm.body = sourceItem.body;
                            alarm.iotId = sourceItem.iotId;
                            if (mAlarmDevice != null &&mAlarmDevice.isGunBall) {
                                alarm.alarmTime = sourceItem.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear,mMonth,mDay,mAlarmDevice.gunBallTimeZone)*1000L;
                            }else if (mAlarmDevice != null){
                                alarm.alarmTime = sourceItem.gmtCreate - DateUtils.offsetPhoneAndIpc(mYear,mMonth,mDay, mAlarmDevice.timeZone)*1000L;
                            }

                            alarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(alarm.title);
                            try {
                                if (sourceItem.extData != null) {
                                    if (sourceItem.extData.extParam != null) {
                                        AlarmEventResp.ExtParam extParam = JSON.parseObject(sourceItem.extData.extParam, AlarmEventResp.ExtParam.class);
                                        if (extParam != null) {
                                            alarm.alarmType = CwUserClient.AliAlarmTypeToApp(extParam.alarmType);
                                            alarm.eventId = extParam.eventId;
                                            if (!TextUtils.isEmpty(extParam.eventId)) {
                                                bodyList.add(extParam.eventId);
                                            }
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            alarm.picUrl = "";

                            mAlarmList.add(insertPos, alarm);
                        }

                        alreadyNum += alarmListResponse.data.data.size();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // Pictures are matched to alarms by event id after the rows are shown, the
                    // same way as above.
                    if(bodyList.size()>0)
                    {
                        CwUserClient.getInstance().QueryDeviceAlarmPicture(mGid, bodyList, new CwUserClient.SubscriberListener() {
                            @Override
                            public void onSuccess(CwUserClient.CwResponse response) {
                                CwUserClient.CwAlarmPictureResponse alarmListResponse = (CwUserClient.CwAlarmPictureResponse) response;
                                if(alarmListResponse!=null)
                                {
                                    try{
                                        if(alarmListResponse.data!=null)
                                        {
                                            if(alarmListResponse.data.pictureList!=null)
                                            {
                                                for(CwUserClient.CwAlarmPictureResp.PictureItem item:alarmListResponse.data.pictureList)
                                                {
                                                    if(item!=null) {
                                                        if(item.eventId!=null) {
                                                            for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList) {
                                                                if (alarm != null) {
                                                                    try {
                                                                        if(alarm.eventId!=null) {
                                                                            if (alarm.eventId.equals(item.eventId)) {
                                                                                alarm.picUrl = item.picUrl;
                                                                                break;
                                                                            }
                                                                        }
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }

                                loadFilteredList();
                            }

                            @Override
                            public void onFail(int retCode, String errMsg) {
                                isLoading = false;
                                mRefreshLayout.finishLoadMore();
                                loadFilteredList();
                            }
                        });
                    }



                    // Renders, then continues the backward window chain under the same rule as the
                    // gun-ball branch.
                    loadFilteredList();
                    if (alreadyNum<needNum && mCurrentLoadTime >= mEndLoadTime) {
                        loadCloudAlarmList(false);
                    } else {
                        mRefreshLayout.finishLoadMore();
                        isLoading = false;
                    }
                    Log.d(TAG, "find now:"+alreadyNum);
                }

                @Override
                public void onFail(int retCode, String errMsg) {
                    // Here a failure also cancels the timeout, so the screen stays open with what
                    // loaded before.
                    if(mHandler!=null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                    Log.d(TAG, "onFail");
                    isLoading = false;
                    mRefreshLayout.finishLoadMore();
                }
            });
        }

    }

    /**
     * Rebuilds the visible list from mAlarmList. Titles 移动侦测, 人形侦测 and 主动呼叫 count as motion, IO告警
     * as IO, and any other title as other. The result is sorted newest first and the empty and
     * loading views are updated. It touches views, so callers on background threads go through
     * runOnUiThread.
     */
    void loadFilteredList() {
        mFilteredAlarmList.clear();
        if (mFilterType == FILTER_ALL) {
            mFilteredAlarmList.addAll(mAlarmList);
        } else {
            for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList) {
                switch (alarm.title) {
                    case "移动侦测":
                    case "人形侦测":
                    case "主动呼叫":
                        if (mFilterType == FILTER_MOTION) {
                            mFilteredAlarmList.add(alarm);
                        }
                        break;
                    case "IO告警":
                        if (mFilterType == FILTER_IO) {
                            mFilteredAlarmList.add(alarm);
                        }
                        break;
                    default:
                        if (mFilterType == FILTER_OTHER) {
                            mFilteredAlarmList.add(alarm);
                        }
                        break;
                }
            }
        }

        // Descending by alarmTime: times 2000 and 1000 come out as 2000, 1000. The sort is stable,
        // so equal times keep their mAlarmList order.
        Comparator<AlarmListAdapter.DeviceAlarm> comparator = new Comparator<AlarmListAdapter.DeviceAlarm>() {
            @Override
            public int compare(AlarmListAdapter.DeviceAlarm o1, AlarmListAdapter.DeviceAlarm o2) {
                if(o1.alarmTime < o2.alarmTime) {
                    return 1;
                }else if(o1.alarmTime == o2.alarmTime) {
                    return 0;
                }else {
                    return -1;
                }
            }
        };

        Collections.sort(mFilteredAlarmList, comparator);

        mAdapter.notifyDataSetChanged();

        // The empty view shows whenever the filter leaves nothing, even while more windows are
        // still loading.
        if(mFilteredAlarmList.size() == 0) {
            empty_view.setVisibility(View.VISIBLE);
        }else {
            empty_view.setVisibility(View.GONE);
        }

        // Only the first render hides the full-screen loading indicator.
        if (mIsFirstLoad) {
            mIsFirstLoad = false;
            ll_loading_indicator.setVisibility(View.GONE);
        }
    }

    /**
     * Load-more handler. After a date is picked, devType 1 pages through loadAlarmMsgList until
     * nextToken is 0. Otherwise devType 1 starts a new seven-day window chain when the stop point
     * has not been reached. Other device types only end the spinner.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (isSelectDate) {
            if (mCommonDevice.devType == 1) {
                if (nextToken != 0) {
                    // The += runs before the call, so the offsets go 100, 200, and so on. The
                    // spinner ends at once and the page renders when its reply arrives.
                    loadAlarmMsgList(msgOffsetNum += maxMsgNum, maxMsgNum, selectStartTime, selectEndTime);   //再取一次
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishLoadMore();
                }

            } else {
                if (mCommonDevice.storagerid != 0) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    if (ltTotalMsg > 0) {
                        ltOffset = ltOffset + ltLimit;
                        mRefreshLayout.finishLoadMore();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }
        } else {
            if (mCommonDevice.devType == 1) {
                // A chain already running is not restarted; its own callbacks end the spinner.
                if (isLoading) {
                    return;
                }
                if (mCurrentLoadTime > mEndLoadTime) { //未到达终止时间，可继续进行查询
                    // reset true zeroes alreadyNum, so this chain may gather up to another 30
                    // items.
                    loadCloudAlarmList(true);
                } else {
                    /*通知所有数据加载完毕*/
                    mRefreshLayout.finishLoadMore();
                }
            } else {
                if (mCommonDevice.storagerid != 0) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    if (ltTotalMsg > 0) {
                        ltOffset = ltOffset + ltLimit;
                        mRefreshLayout.finishLoadMore();
                    } else {
                        mRefreshLayout.finishLoadMore();
                    }
                }
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_select_date:

                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_date_layout, null);
                CalendarView calend = dialogView.findViewById(R.id.calendar_view);
                calend.setCalendarOrientation(0);
                calend.clearConnectedDays();

                MessageDialog.show(this, getString(R.string.select_date), "", getString(R.string.ok), getString(R.string.cancel))
                       .setCustomView(dialogView)
                       .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                           @Override
                           public boolean onClick(BaseDialog baseDialog, View view) {
                               List<Calendar> days = calend.getSelectedDates();
                               if (days.size()>0) {
                                   Calendar calendar = days.get(0);
                                   Log.d(TAG, calendar.toString());
                                   int mYear = calendar.get(Calendar.YEAR);
                                   int mMonth = calendar.get(Calendar.MONTH);
                                   int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                               }
                               return true;
                           }

                       });

                break;
            case R.id.iv_calendar:
                // The picker opens on today's date; DatePickerDialog takes the 0-based month as
                // Calendar gives it.
                Calendar c = Calendar.getInstance();

                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                // 使用DatePickerDialog库
                DatePickerDialog dialog = new DatePickerDialog(
                        this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year,
                                                  int month, int dayOfMonth) {
                                // 设置文字
                                mAlarmList.clear();
                                mFirstLoad=false;
                                // Switches onLoadMore to date-based paging.
                                isSelectDate = true;
                                // The label is not zero-padded and the month is made 1-based, so
                                // month index 2 and day 5 show as year-3-5.
                                tv_calendar.setText(year+"-"+(month+1)+"-"+dayOfMonth);
                                // 获取当天起止时间戳
                                selectStartTime = Integer.parseInt(DateUtils.date2TimeStamp(year+"-"+(month+1)+"-"+dayOfMonth+" "+"00:00:00","yyyy-MM-dd HH:mm:ss"));
                                selectEndTime = Integer.parseInt(DateUtils.date2TimeStamp(year+"-"+(month+1)+"-"+dayOfMonth+" "+"23:59:59","yyyy-MM-dd HH:mm:ss"));
                                mnSearchYear = year;
                                mnSearchMon = month+1;
                                mnSearchDay = dayOfMonth;
                                // Seconds to milliseconds, so the backward window chain starts at
                                // the end of the picked day.
                                mCurrentLoadTime = selectEndTime*1000l;
                                ltOffset = 0;
                                msgOffsetNum = 0;
                                ltLimit = 20;

                                // devType 1 runs both the paged new-style query and the window
                                // chain. Other devices rebuild msDate for the picked day and use
                                // the cloud search when either capability list has
                                // alarm_push_cloud, otherwise the device XML search.
                                if (mCommonDevice.devType == 1) {
                                    loadAlarmMsgList(msgOffsetNum, maxMsgNum, selectStartTime, selectEndTime);
                                    loadCloudAlarmList(true);
                                } else {
                                    if (!TextUtils.isEmpty(String.valueOf(mCommonDevice.storagerid))) {

                                        if(mCommonDevice.storagerid == 0) {
                                        }
                                    }
                                    msDate = String.format("%04d%02d%02d", mnSearchYear, mnSearchMon, mnSearchDay);
                                    if (mCommonDevice.gunBallCaps.contains("alarm_push_cloud") ||mCommonDevice.allCaps.contains("alarm_push_cloud")){//判断是否支持报警推送到云端
                                        getCloudMessage(0);
                                    }else {
                                        //不支持报警推送到云端则获取V10的
                                        getV10AlarmList();
                                    }
                                }

                            }
                        }, mYear, mMonth, mDay);
                dialog.show();
                break;
            case R.id.main_toolbar_iv_left:
                finish();
                break;
            case R.id.main_toolbar_iv_right:
            // Both the toolbar button and the arrow open the filter popup. Item ids are the
            // FILTER_ constants, the current one is checked, and setGroupCheckable makes the group
            // single-choice.
            case R.id.right_arrow:{
                PopupMenu popupMenu = new PopupMenu(P2PApplication.getInstance(), v);
                Menu menu = popupMenu.getMenu();
                menu.add(0, FILTER_ALL, 0, R.string.all).setCheckable(true).setChecked(mFilterType == FILTER_ALL);
                menu.add(0, FILTER_MOTION, 1, R.string.only_motion).setCheckable(true).setChecked(mFilterType == FILTER_MOTION);
                menu.add(0, FILTER_IO, 2, R.string.io_alarm).setCheckable(true).setChecked(mFilterType == FILTER_IO);
                menu.add(0, FILTER_OTHER, 3, R.string.other_alarm).setCheckable(true).setChecked(mFilterType == FILTER_OTHER);

                menu.setGroupCheckable(0, true, true);

                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // A filter change only re-filters mAlarmList; nothing is reloaded.
                        mFilterType = item.getItemId();
                        Log.d(TAG, "onMenuItemClick: mFilterType:" + mFilterType);
                        loadFilteredList();
                        return true;
                    }
                });
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fetches one page of alarms for mGid between two times given in seconds, which are sent as
     * milliseconds. It stores nextToken for onLoadMore, appends the page in reverse at the end of
     * mAlarmList, renders at once, then fills pictures by event id with a second query and renders
     * again. A failure only ends the load-more spinner.
     */
    private void loadAlarmMsgList(int offset, int limit, long search_start_time, long search_end_time) {
        CwUserClient.getInstance().QueryDeviceAlarmListNew(mGid, offset, limit, search_start_time * 1000, search_end_time * 1000, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                CwUserClient.CwGetAlarmListResponse1 alarmListResponse = (CwUserClient.CwGetAlarmListResponse1) response;
                nextToken = alarmListResponse.data.getNextToken();
                Log.d(TAG, "loadAlarmMsgList onSuccess:" + alarmListResponse.data.getNextToken());

                int insertPos = mAlarmList.size();
                ArrayList<String> bodyList = new ArrayList<>();
                try {
                    for (AlarmEventRespNew.DataDTO sourceItem : alarmListResponse.data.getData()) {
                        AlarmListAdapter.DeviceAlarm alarm = new AlarmListAdapter.DeviceAlarm();
                        alarm.title = sourceItem.getTitle();
                        alarm.ch = -1;
                        alarm.body = sourceItem.getBody();
                        alarm.iotId = sourceItem.getIotId();
                        // Same offset correction as in loadCloudAlarmList, except that
                        // mAlarmDevice is read without a null check.
                        if(mAlarmDevice.isGunBall){
                            alarm.alarmTime = sourceItem.getGmtCreate() - DateUtils.offsetPhoneAndIpc(mYear,mMonth,mDay,mAlarmDevice.gunBallTimeZone)*1000L;
                        }else {
                            alarm.alarmTime = sourceItem.getGmtCreate() - DateUtils.offsetPhoneAndIpc(mYear,mMonth,mDay,mAlarmDevice.timeZone)*1000L;

                        }
                        alarm.thumbUrl = "res:///" + ExtraFunction.getAlarmTypeImageRes(alarm.title);
                        // Any failure reading extParam is dropped silently, and the alarm keeps no
                        // type or event id.
                        try {
                            AlarmEventRespNew.ExtParam extParam = JSON.parseObject(sourceItem.getExtData().getExtParam(), AlarmEventRespNew.ExtParam.class);
                            alarm.alarmType = CwUserClient.AliAlarmTypeToApp(extParam.alarmType);
                            alarm.eventId = extParam.eventId;
                            if(!TextUtils.isEmpty(extParam.eventId))
                                bodyList.add(extParam.eventId);
                        } catch (Exception e) {
                        }

                        alarm.picUrl = "";

                        mAlarmList.add(insertPos, alarm);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bodyList.size() > 0) {
                    CwUserClient.getInstance().QueryDeviceAlarmPicture(mGid, bodyList, new CwUserClient.SubscriberListener() {
                        @Override
                        public void onSuccess(CwUserClient.CwResponse response) {
                            CwUserClient.CwAlarmPictureResponse alarmListResponse = (CwUserClient.CwAlarmPictureResponse) response;
                            try {
                                for (CwUserClient.CwAlarmPictureResp.PictureItem item : alarmListResponse.data.pictureList) {

                                    for (AlarmListAdapter.DeviceAlarm alarm : mAlarmList) {
                                        try {
                                            // An alarm without an event id throws here; the catch
                                            // moves on to the next alarm.
                                            if (alarm.eventId.equals(item.eventId)) {
                                                alarm.picUrl = item.picUrl;
                                                break;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            loadFilteredList();
                        }

                        @Override
                        public void onFail(int retCode, String errMsg) {
                            mRefreshLayout.finishLoadMore();
                        }
                    });
                }


                loadFilteredList();

            }

            @Override
            public void onFail(int retCode, String errMsg) {
                mRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Posts a history-log request (gid, offset, limit, begin and end times) to the stored web URL,
     * or to the built-in host when none is stored. The JSON body is encoded with
     * RC4_Base64_encode_decode.encode and the reply decoded with its decode. OkHttp calls back on
     * a background thread; rows are added there and rendering is posted to the UI thread.
     */
    private void ltAlarmMsgList(int offset, int limit, int search_start_time, int search_end_time) {
        Log.d(TAG, "ltAlarmMsgList:开始时间---=" + search_start_time + ";结束时间=" + search_end_time+";gid:"+mCommonDevice.uid);

        LTDevHistoryListReq ltDevHistoryListReq = new LTDevHistoryListReq();

        ltDevHistoryListReq.setGid(mGid);
        ltDevHistoryListReq.setLimit(limit);
        ltDevHistoryListReq.setOffset(offset);
        ltDevHistoryListReq.setBeginTime(search_start_time);
        ltDevHistoryListReq.setEndTime(search_end_time);
        Log.d(TAG, "ltAlarmMsgList:设备历史消息req---------=" + JSON.toJSONString(ltDevHistoryListReq));

        String myAiotWebUrl = PreferencesStore.getAiotInfo(P2PApplication.getInstance()).getWebUrl;
        // Used only when preferences hold no web URL.
        String webUrl = "api.example";
        if (!TextUtils.isEmpty(myAiotWebUrl)) {
            webUrl = myAiotWebUrl;
        }

        LTUserClient.doPostAction(LTUserClient.HTTP_URL + webUrl + "/anjia/apiv2/GetGidLog", RC4_Base64_encode_decode.encode(JSON.toJSONString(ltDevHistoryListReq)), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only logged; the list and the timeout are left as they are.
                Log.d(TAG, "onFailure: 2222222" + e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                int insertPos = mAlarmList.size();

                if (response != null && response.code()==200) {
                    String result = response.body().string();
                    LTDevHistoryListRsp respLTSystemMsgList = JSON.parseObject(
                            RC4_Base64_encode_decode.decode(result),
                            LTDevHistoryListRsp.class);
                    // Stored before the code check; onLoadMore reads it to decide whether to
                    // advance ltOffset.
                    ltTotalMsg = respLTSystemMsgList.getTotal();
                    if (respLTSystemMsgList.getCode() == 200) {
                        for (int i = 0; i < respLTSystemMsgList.getList().size(); i++) {
                            AlarmListAdapter.DeviceAlarm alarm = new AlarmListAdapter.DeviceAlarm();
                            LTDevHistoryListRsp.ListDTO bean = respLTSystemMsgList.getList().get(i);

                            alarm.ch = -1;
                            alarm.picUrl = switchUrlPath(mGid, bean.getImg());
                            // gidTimestamp is in seconds, so ×1000 gives milliseconds: 1000
                            // becomes 1,000,000.
                            alarm.alarmTime = Long.parseLong(bean.getGidTimestamp()) * 1000;

                            alarm.title = LTPushAlarmMsgCode.getNvrAlarmMsgTypeByEventType(bean.getEventType());
                            mAlarmList.add(insertPos, alarm);
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadFilteredList();
                            }
                        });
                    } else {
                        respLTSystemMsgList.getCode();
                    }
                }
            }
        });
    }

    /**
     * Converts a cloud picture path into a URL for mGid, making a new GlnkCloudAVStream on each
     * call and keeping it in the field.
     */
    private String switchUrlPath(String uid, String url) {
        glnkCloudAVStream = new GlnkCloudAVStream();
        return glnkCloudAVStream.cloudPicPthToUrl(mGid, url);
    }

    /**
     * 获取今天零点的毫秒数
     */
    public static long getTodaystartTime() {
        Calendar cl = Calendar.getInstance();
        cl.setTime(new Date());
        cl.set(Calendar.HOUR_OF_DAY, 0);
        cl.set(Calendar.MINUTE, 0);
        cl.set(Calendar.SECOND, 0);
        return cl.getTime().getTime();
    }

    /**
     * Same as getTodaystartTime but sets 23:59:59 on the current day.
     */
    public static long getTodayEndTime() {
        Calendar cl = Calendar.getInstance();
        cl.setTime(new Date());
        cl.set(Calendar.HOUR_OF_DAY, 23);
        cl.set(Calendar.MINUTE, 59);
        cl.set(Calendar.SECOND, 59);
        return cl.getTime().getTime();
    }


    /**
     * Builds a single REQUEST_PARAM element with SearchMode 1, the given handle, page 0 and the
     * whole search day as StartTime and EndTime. It is written without an XML declaration and with
     * the gb2312 encoding property. Returns "" if building or serializing throws.
     */
    public String makeIpcAlarmReqXml(String handle) {
        // Whole search day in yyyyMMdd HH:mm:ss, matching the layout Event parses from each reply
        // item.
        String startStr = String.format("%04d%02d%02d 00:00:00", mnSearchYear, mnSearchMon, mnSearchDay);
        String stopStr = String.format("%04d%02d%02d 23:59:59", mnSearchYear, mnSearchMon, mnSearchDay);

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            Document document = builder.newDocument();
            Element rootNode = document.createElement("REQUEST_PARAM");
            document.appendChild(rootNode);

            rootNode.setAttribute("SearchMode", "1");
            rootNode.setAttribute("SearchHandle", handle);
            rootNode.setAttribute("StartTime", startStr);
            rootNode.setAttribute("EndTime", stopStr);
            rootNode.setAttribute("Page", "0");

            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter xmlWriter = new StringWriter();
            PrintWriter xmlPrinter = new PrintWriter(xmlWriter);
            DOMSource xmlSource = new DOMSource(document);
            StreamResult xmlResult = new StreamResult(xmlPrinter);
            transformer.transform(xmlSource, xmlResult);

            return xmlWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Same element as makeIpcAlarmReqXml but with SearchMode 11 and a caller-given page. Event
     * parses only replies with this mode, and it reuses this builder with the returned handle to
     * request the next page.
     */
    public String makeAlarmReqXml(String handle,String page) {
        String startStr = String.format("%04d%02d%02d 00:00:00", mnSearchYear, mnSearchMon, mnSearchDay);
        String stopStr = String.format("%04d%02d%02d 23:59:59", mnSearchYear, mnSearchMon, mnSearchDay);

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();

            Document document = builder.newDocument();
            Element rootNode = document.createElement("REQUEST_PARAM");
            document.appendChild(rootNode);

            rootNode.setAttribute("SearchMode", "11");
            rootNode.setAttribute("SearchHandle", handle);
            rootNode.setAttribute("StartTime", startStr);
            rootNode.setAttribute("EndTime", stopStr);
            rootNode.setAttribute("Page", page);

            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "gb2312");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

            StringWriter xmlWriter = new StringWriter();
            PrintWriter xmlPrinter = new PrintWriter(xmlWriter);
            DOMSource xmlSource = new DOMSource(document);
            StreamResult xmlResult = new StreamResult(xmlPrinter);
            transformer.transform(xmlSource, xmlResult);

            return xmlWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Starts a cloud search for one channel of mGid on the day in msDate, replacing any search
     * still running. The owner id comes from Md5Util.processOpenId of the owner account. For
     * ctyun_cloud devices a token is fetched first and the search starts only when it arrives; on
     * a token error nothing starts, so the 10-second timeout later closes the screen.
     */
    private void getCloudMessage(final int  channel) {
        if (glnkCloudSearch!=null){
            glnkCloudSearch.stop();
        }
        glnkCloudSearch = new GlnkCloudSearch();
        String ownerOpenId = Md5Util.processOpenId(mCommonDevice.ownerAccount);
        glnkCloudSearch.setMetaData(mGid, channel, msDate, 2, ownerOpenId );
        if (mAlarmDevice.allCaps.contains("ctyun_cloud")){
            // 获取CTKEY后再查询云消息
            CtCloudTokenManager.getInstance().getCtInfoToken(mGid, new CwUserClientData.JsonCallback() {
                @Override
                public void onResult(String response) {
                    glnkCloudSearch.setCtCloudMetaData(response);
                    getCloudSearch(channel);
                }

                @Override
                public void onError(String errorMsg) {
                    Log.d(TAG, "onError: errorMessage="+errorMsg);
                }
            });

        }else {
            getCloudSearch(channel);
        }

    }

    /**
     * onCloudPushInfo turns each record into an alarm and adds it on the UI thread if its
     * timestamp falls on msDate. onSearchEnds stops the search. For a gun-ball device after
     * channel 0 it starts channel 1 500 ms later; otherwise it renders the list and cancels the
     * timeout. So a gun-ball list is drawn only after both channels finish.
     */
    private void getCloudSearch(final int channel) {
        glnkCloudSearch.setListener(new GlnkCloudSearchListener(){
            @Override
            public void onCloudPushInfo(long ts, int alarmType, int chn, int storageid, String msPath) {
                super.onCloudPushInfo(ts, alarmType, chn, storageid, msPath);

                AlarmListAdapter.DeviceAlarm mAlarm =  new AlarmListAdapter.DeviceAlarm();
                if (mAlarmDevice.isGunBall){
                    mAlarm.isGunball = true;
                    // Integer.toString never gives an empty string, so channel 1 is labelled 广角镜头
                    // and every other channel 追踪镜头.
                    mAlarm.gunballCh = !TextUtils.isEmpty(Integer.toString(chn)) ?((Integer.toString(chn).equals("1"))?"广角镜头":"追踪镜头"):"";
                }else {
                    mAlarm.isGunball = false;
                }
                mAlarm.ch = -1;
                mAlarm.title = LTPushAlarmMsgCode.getNvrAlarmMsgTypeByEventType(alarmType);
                mAlarm.picUrl = msPath;
                mAlarm.alarmTime = ts;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String currentTime = formatStr.format(ts);
                        // Records from another day are dropped; added records are not drawn until
                        // onSearchEnds calls loadFilteredList.
                        if (DateTimeUtil.compareIfSameDay(currentTime,msDate)){
                            mAlarmList.add(mAlarm);
                        }
                    }
                });

            }

            @Override
            public void onSearchEnds(int result) {
                super.onSearchEnds(result);
                glnkCloudSearch.stop();

                if (channel == 0 && mIsGunBall){ //判断是否支持球机显示,多镜头处理
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getCloudMessage stops and replaces the finished search before
                            // running channel 1.
                            getCloudMessage(channel + 1);
                        }
                    },500);
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadFilteredList();
                        }
                    });

                    mHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        glnkCloudSearch.start();
    }

}
