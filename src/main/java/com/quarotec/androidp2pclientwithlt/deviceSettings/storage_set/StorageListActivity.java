/*
 * Lists the storage cards of one camera and drives their formatting. onCreate builds a
 * LanSettingCtrl, which sends command 1014. The reply arrives in Event as an EventBus message, is
 * parsed into NetSDK_Storage_Info and turned into StorageInfo entries. loadStorageList then
 * redraws them as cards with a pie chart, status text and a format button. Pressing format, then
 * confirming, calls formatStorage, shows a loading dialog, sets mInFormatState and mFormats, and
 * starts a 5 s poll that resends 1014 until a reply shows the card is done or failed. The format
 * state lives in fields shared by the button listener, Event and loadStorageList, and all of them
 * run on the main thread.
 */
package com.quarotec.androidp2pclientwithlt.deviceSettings.storage_set;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.DeviceSettingsActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.SettingBaseActivity;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.CurrentCtrl;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.dialog.TipDialogs;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.ext.LoadingSpinView;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lan_live_player.LanDeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.utils.DialogUtils;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jaeger.library.StatusBarUtil;

import deadline.statebutton.StateButton;

import ipc.android.sdk.com.NetSDK_Storage_Info;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements View.OnClickListener only for the toolbar back button, which is the one view given
 * this listener.
 */
public class StorageListActivity extends SettingBaseActivity implements View.OnClickListener {

    /**
     * Icon font loaded from assets in onCreate, so the toolbar buttons draw glyph text such as
     * icon_back.
     */
    Typeface mIconfont;

    @BindView(R.id.main_toolbar_iv_left)
    Button main_toolbar_iv_left;
    @BindView(R.id.toolbar_title)
    TextView toolbar_title;
    @BindView(R.id.main_toolbar_iv_right)
    Button main_toolbar_iv_right;
    /**
     * Pull-to-refresh wrapper; a pull resends the storage request, and Event stops the spinner
     * only when no format is in progress.
     */
    @BindView(R.id.ptr_frame_layout)
    SwipeRefreshLayout ptr_frame_layout;

    @BindView(R.id.wait_spin_view)
    LoadingSpinView wait_spin_view;

    /**
     * Progress panel made visible while a reply reports status "3" for an entry; loadStorageList
     * hides it once no sd1 or sd2 card is formatting.
     */
    @BindView(R.id.rlFormat)
    RelativeLayout rlFormat;

    @BindView(R.id.tvFormatPercent)
    TextView tvFormatPercent;
    @BindView(R.id.pbDownloadingProgress1)
    ProgressBar pbDownloadingProgress1;

    /**
     * Resolved in onCreate from DeviceManager or LanDeviceManager and passed with every request;
     * when it is null, loadStorageList hides each card's info area.
     */
    private DeviceManager.Device mDevice;

    /**
     * True from a successful formatStorage call until a reply shows the working card with a
     * status, or with a higher free ratio than before.
     */
    private boolean mInFormatState = false;
    /**
     * Created once in onCreate and reused for every format; Event dismisses it on a status "3"
     * reply, on failure statuses and on success.
     */
    private Dialog mNewDialog;

    /**
     * DevName of the card whose format button was pressed last; during format state, Event looks
     * only at the reply entry with this name.
     */
    private String mWorkingFormatDev = "";
    /**
     * Free/Total ratio taken before formatting; Total 1024 and Used 768 give 256/1024 = 0.25, so
     * completion needs a later ratio above 0.25.
     */
    private float oldPercent = 0;
    /**
     * Capacity text rebuilt for each sd card in loadStorageList; each card copies it into a local
     * before the next iteration overwrites it.
     */
    private String right_str;

    private int isLanDev;
    /**
     * Carries every command to the device, is registered with CurrentCtrl, and receives each
     * parsed storage reply in its mStorageInfo.
     */
    LanSettingCtrl mSettingCtrl;

    private static final String TAG = "StorageListActivity";

    /**
     * Compared with the integer parsed from an entry's Status string, so "82" through "85" match
     * FULL through Unpartitioned; an empty Status also maps to NONE.
     */
    private static final int Storage_NONE = 0;
    private static final int Storage_OK = 1;
    private static final int Storage_UNFORMATED = 2;
    private static final int Storage_FORMATING = 3;
    private static final int Storage_FORMATED = 80;
    private static final int Storage_UNINITED = 81;
    private static final int Storage_FULL = 82;
    private static final int Storage_EXEPTION = 83;
    private static final int Storage_Mounting = 84;
    private static final int Storage_Unpartitioned = 85;


    /**
     * Single-thread scheduler used only for the polling task; it is shut down in onDestroy and
     * cannot schedule again after that.
     */
    private ScheduledExecutorService executor;
    {
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    /**
     * Handle of the current polling schedule; cancelling leaves it non-null, which the null checks
     * tolerate.
     */
    private ScheduledFuture<?> future;
    /**
     * Runs on the executor thread but posts to the main looper, so the request and the use of
     * mSettingCtrl happen on the UI thread, as in onCreate and refresh.
     */
    private Runnable periodicTask = () -> {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mSettingCtrl != null) {
                mSettingCtrl.P2PSystemControl(mDevice, 1014, "");
            }
        });
    };

    /**
     * Called only from the format confirmation, after formatStorage has returned true.
     */
    void startExecutorTask() {
        // The first run comes 5 s after the start, then every 5 s. A second call cancels the
        // previous schedule before storing the new future.
        if (future != null) {
            future.cancel(true);
        }
        future = executor.scheduleAtFixedRate(periodicTask, 5, 5, TimeUnit.SECONDS);
    }

    /**
     * Cancels the poll but keeps the executor alive, so a later format can start polling again;
     * called when a card settles outside any format, on a failed format, and in onDestroy.
     */
    void stopExecutorTask() {
        if (future != null) {
            future.cancel(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storage_list);

        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        // Registered before the first request below, so the reply to it reaches Event.
        EventBus.getDefault().register(this);

        mIconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);
        main_toolbar_iv_left.setTypeface(mIconfont);
        main_toolbar_iv_right.setTypeface(mIconfont);
        // Loading dialog shown for the whole format; its text is fixed here.
        mNewDialog = DialogUtils.createLoadingDialog(this, "TF卡正在格式化中,请稍等。");

        main_toolbar_iv_left.setText(R.string.icon_back);

        toolbar_title.setText(getString(R.string.storage_list));

        main_toolbar_iv_left.setOnClickListener(this);

        Intent intent = getIntent();
        intent.getIntExtra(ARG_LAN_OR_P2P, -1);
        String dev_uid = intent.getStringExtra(ARG_SERIAL_ID);
        int playChannel = intent.getIntExtra(ARG_PLAY_CHANNEL, -1);
        if(isLanDev < 0){
            finish();
        }
        // The static mLanDev flag picks the path: P2P looks the device up by uid and builds the
        // ctrl from uid and channel, LAN uses the device's lanUserHandle and puts its name in the
        // title.
        if (!DeviceSettingsActivity.mLanDev) {
            mDevice = DeviceManager.getInstance().findDeviceFromUid(dev_uid);
            mSettingCtrl = new LanSettingCtrl(dev_uid, playChannel, "", "");
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
        } else {
            mDevice = LanDeviceManager.getInstance().getLanDevice(dev_uid);
            mSettingCtrl = new LanSettingCtrl(mDevice.lanUserHandle, false, false, false, null);
            toolbar_title.setText(mDevice.titleName+"-"+getString(R.string.setting));
            CurrentCtrl.getInstance().setCurrentCtrl(mSettingCtrl);
        }
        // Initial storage request; its reply is handled asynchronously in Event, which fills the
        // list.
        if (mSettingCtrl != null) {
            mSettingCtrl.P2PSystemControl(mDevice, 1014, "");
        }

        ptr_frame_layout.setColorSchemeResources(R.color.store_used_color);
        ptr_frame_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing mFormats keeps the reply to a manual refresh from raising the format
                // success or failure dialogs.
                mFormats = false;
                mSettingCtrl.P2PSystemControl( mDevice, 1014, "");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching a destroyed activity; the poll is cancelled and
        // then shutdownNow interrupts any task already running.
        super.onDestroy();
        wait_spin_view.hide();
        EventBus.getDefault().unregister(this);
        stopExecutorTask();
        executor.shutdownNow();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_toolbar_iv_left:
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread and branches on the message type: storage replies, a format failure
     * notice, and a reset of the ratio used for comparison.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg msg) {

        switch (msg._msg_type) {
            case 12289:
                // Only replies whose cmd is 1014 are parsed; other 12289 replies are ignored here.
                EventMsg.LanSettingExchangeResult exchegeResult = (EventMsg.LanSettingExchangeResult) msg._msg_body;
                if (exchegeResult.cmd == 1014) {
                    Log.d(TAG, "Event============="+exchegeResult.response);
                    // The reply XML is parsed into NetSDK_Storage_Info, whose m_dev_list drives
                    // both the per-entry UI updates and the rebuilt list.
                    NetSDK_Storage_Info storage_info = (NetSDK_Storage_Info) new NetSDK_Storage_Info().fromXML(exchegeResult.response);

                    List<StorageInfo> stoList = new ArrayList<>();
                    List<NetSDK_Storage_Info.DeviceInfo> device_list = storage_info.m_dev_list;
                    for (NetSDK_Storage_Info.DeviceInfo dev : device_list) {
                        StorageInfo storageInfo = new StorageInfo();
                        storageInfo.DevName = dev.DevName;
                        storageInfo.Status = dev.Status;
                        // Mounted is false only for the string "0"; Integer.valueOf throws
                        // NumberFormatException out of this handler when Total or Used is not
                        // numeric.
                        storageInfo.Mounted = !(dev.Mounted.equals("0")) ;
                        storageInfo.Total = Integer.valueOf(dev.Total);
                        storageInfo.Used = Integer.valueOf(dev.Used);
                        // Free is derived in the same units as Total and Used, which are megabytes
                        // by the later comment; Total 2048 and Used 512 give Free 1536.
                        storageInfo.Free = storageInfo.Total - storageInfo.Used;

                        // Every entry is added either way; when Total > 0 and Free falls outside
                        // 0..Total it is marked unmounted, e.g. Total 1000 with Used 1200 gives
                        // Free -200.
                        if (storageInfo.Total > 0) {
                            if (storageInfo.Free > storageInfo.Total || storageInfo.Free < 0) {
                                storageInfo.Mounted = false;
                            }
                            stoList.add(storageInfo);
                        } else {
                            stoList.add(storageInfo);
                        }

                        // Status "3" on any entry shows the progress panel, closes the loading
                        // dialog and copies Percent into the text and the bar; a non-numeric
                        // Percent makes parseInt throw.
                        if (!TextUtils.isEmpty(dev.Status) && dev.Status.equals("3")) {
                            rlFormat.setVisibility(View.VISIBLE);
                            mNewDialog.dismiss();
                            if (!TextUtils.isEmpty((dev.Percent))) {
                                tvFormatPercent.setText(dev.Percent);
                                pbDownloadingProgress1.setProgress(Integer.parseInt(dev.Percent));
                            }
                        } else if (!TextUtils.isEmpty(dev.Status) && (dev.Status.equals("83") || dev.Status.equals("84")
                                || dev.Status.equals("85") || dev.Status.equals("82"))) {
                            // Statuses 82 to 85 count as a failed format only while mFormats is
                            // set: the panel is hidden, polling stops and the failure dialog
                            // appears.
                            if (mFormats) {
                                rlFormat.setVisibility(View.INVISIBLE);
                                mNewDialog.dismiss();
                                stopExecutorTask();
                                TipDialogs.showNormalInfoDialog(StorageListActivity.this, getString(R.string.tip), "格式化失败,TF卡异常！", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            }
                        }
                    }

                    // During a format, only the entry named mWorkingFormatDev is checked and the
                    // loop stops after it; if that entry is absent, nothing is redrawn and the
                    // refresh spinner is not stopped.
                    if (mInFormatState) {
                        // 检查正在格式化的存储设备是否已完成
                        for (StorageInfo info : stoList) {
                            if (info.DevName.equals(mWorkingFormatDev)) {
                                // Any non-empty status ends the format state at once and redraws
                                // without a dialog here; loadStorageList may still show success
                                // when the status is OK and mFormats is set.
                                if (!TextUtils.isEmpty(info.Status)) {
                                    mInFormatState = false;
                                    wait_spin_view.hide();
                                    loadStorageList(stoList);
                                    mSettingCtrl.mStorageInfo = storage_info;
                                } else if (info.Mounted && info.Total > 0) {
                                    // 剩余比例超过格式化前的剩余比例才算格式化完成
                                    float newPercent = info.Free/((float)info.Total);
                                    // Example: before 0.25; after formatting Used 0 of Total 1024
                                    // gives 1.0, which is above 0.25, so the format counts as
                                    // finished.
                                    if (newPercent > oldPercent) {
                                        mInFormatState = false;
                                        wait_spin_view.hide();
                                        loadStorageList(stoList);
                                        mSettingCtrl.mStorageInfo = storage_info;
                                        TipDialogs.showNormalInfoDialog(StorageListActivity.this, getString(R.string.tip),
                                                getString(R.string.format_success), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Confirming the success dialog clears the device's
                                                        // formatSuccess flag.
                                                        mDevice.formatSuccess = false;
                                                    }
                                                });
                                        if (mNewDialog != null && mNewDialog.isShowing()) {
                                            mNewDialog.dismiss();
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    } else {
                        // Outside a format the spinner stops and the list is redrawn; an exception
                        // while redrawing, such as a non-numeric sd status, is only printed.
                        ptr_frame_layout.setRefreshing(false);
                        try {
                            loadStorageList(stoList);
                            mSettingCtrl.mStorageInfo = storage_info;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // Shows the failure dialog; format state, mFormats and polling are left unchanged.
            case 12294:
                TipDialogs.showNormalInfoDialog(StorageListActivity.this, getString(R.string.tip),
                        getString(R.string.format_fail), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mDevice.formatSuccess = false;
                            }
                        });
                break;
            case 66311:
                // 重置格式化前的剩余比例
                try {
                    // A body of Integer 1 sets the ratio to -1, so the next mounted reply for the
                    // working card, whose ratio is at least 0, counts as finished; a body of
                    // another type is caught and printed.
                    if (((Integer) msg._msg_body).intValue() == 1) {
                        oldPercent = -1.0f;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Rebuilds the container from scratch on each call; the first pass marks whether sd1 or sd2
     * reports "3", and while it does the status branches leave rlFormat and polling untouched.
     */
    void loadStorageList(List<StorageInfo> disList) {
        storage_list_container.removeAllViews();

        boolean in_formating_state = false;
        for(int j=0;j<disList.size();j++){
            StorageInfo st = disList.get(j);
            if( ( "sd1".equals(st.DevName) || "sd2".equals(st.DevName) ) && "3".equals(st.Status) ){
                in_formating_state = true;
                break;
            }
        }
        boolean add_flag = false;
        // Second pass: only sd1 and sd2 produce cards; other entries set istatus and are then
        // skipped.
        for (int i = 0; i < disList.size(); i++) {
            StorageInfo info = disList.get(i);
            float used  = info.Used;
            String status = info.Status;

            // Total  M字节
            // Used   M字节
            // status  错误码, 参照枚举, 只有当dev_name为sd1或者sd2的时候是有效值

            int istatus = Storage_OK;
            // 获取status
            if( "sd1".equals(info.DevName) || "sd2".equals(info.DevName) ){
                // An empty status gives NONE with text based on Mounted; a numeric status above 0
                // shows the capacity, e.g. Total 30720 gives "30.0 G", and 0 or less shows not
                // mounted.
                if (TextUtils.isEmpty(status)) {
                    istatus = Storage_NONE;


                    if (!info.Mounted) {
                        right_str = getString(R.string.not_mounted);
                    } else {
                        right_str = getString(R.string.sd_total) + String.format("%.1f G", info.Total / 1024.0f);
                    }

                } else {
                    istatus = Integer.parseInt(status);
                    if(istatus > 0){
                        right_str = getString(R.string.sd_total) + String.format("%.1f G", info.Total / 1024.0f);
                    }else{
                        right_str = getString(R.string.not_mounted);
                    }
                }
            }else{
                istatus = Storage_OK;

            }

            if( "sd1".equals(info.DevName) || "sd2".equals(info.DevName) ){
                String storage_str = getString(R.string.storage_l);
                String name = storage_str + " " + info.DevName;

                final View item = LayoutInflater.from(StorageListActivity.this).inflate(R.layout.item_of_storage_list, null);
                TextView tv_title = (TextView) item.findViewById(R.id.tv_title);
                PieChart pieChat = (PieChart) item.findViewById(R.id.pie_chat_usage);
                StateButton btn_format = (StateButton) item.findViewById(R.id.btn_format);
                TextView tv_capacity = (TextView) item.findViewById(R.id.tv_capacity);
                TextView tv_status = (TextView) item.findViewById(R.id.tv_sd_status);
                LinearLayout llSdCard = item.findViewById(R.id.llSdCard);
                TextView tvFormatState = item.findViewById(R.id.tvFormatState);


                tv_title.setText(name);

                List<PieEntry> entries = new ArrayList<>();
                // When Used and Free are both 0, the chart gets 0 and 100, so it draws a full free
                // slice instead of an empty pie.
                if ((used == 0) && (info.Free == 0)) {
                    entries.add(new PieEntry(0.0f, getString(R.string.sd_used)));
                    entries.add(new PieEntry(100f, getString(R.string.sd_free)));
                } else {
                    entries.add(new PieEntry(used, getString(R.string.sd_used)));
                    entries.add(new PieEntry((float) info.Free, getString(R.string.sd_free)));
                }

                List<Integer> colors = new ArrayList<Integer>();
                colors.add(getResources().getColor(R.color.store_used_color));
                colors.add(getResources().getColor(R.color.store_free_color));

                PieDataSet dataSet = new PieDataSet(entries, "");
                dataSet.setColors(colors);
                dataSet.setDrawValues(true);               // 是否在饼状图上显示数值
                dataSet.setValueTextSize(14.0f);             // 饼状图上数值的字号
                dataSet.setValueTextColor(0xFFFFFFFF);       // 饼状图上数值的颜色

                PieData data = new PieData(dataSet);
                // Copied into a local because right_str changes on the next iteration; the
                // capacity text appears only after the user taps the view.
                String str_right = right_str;

                tv_capacity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_capacity.setText(str_right);
                    }
                });
                // Together with setUsePercentValues, the slices are labelled as percentages of
                // Used plus Free, not in megabytes.
                data.setValueFormatter(new PercentFormatter(pieChat));
                pieChat.setDrawHoleEnabled(false);
                pieChat.setRotationAngle(-90);
                pieChat.setUsePercentValues(true);
                pieChat.setData(data);
                pieChat.setDrawEntryLabels(false);

                pieChat.getDescription().setEnabled(false);

                if (mDevice == null) {
                    llSdCard.setVisibility(View.GONE);
                } else {
                    // Except FORMATING, each status branch hides rlFormat and stops polling when
                    // no card is formatting; a status matching no constant keeps the layout's
                    // default texts.
                    if (istatus == Storage_NONE) {
                        tv_status.setText(getResources().getString(R.string.sd_card_none));
                        tv_status.setTextColor(getResources().getColor(R.color.black));
                        if (!in_formating_state) {
                            rlFormat.setVisibility(View.GONE);
                            stopExecutorTask();
                        }
                    } else if (istatus == Storage_OK) {
                        tv_status.setTextColor(getResources().getColor(R.color.store_free_color));
                        tv_status.setText(getResources().getString(R.string.sd_card_ok));

                        if (!in_formating_state) {
                            rlFormat.setVisibility(View.GONE);
                            tvFormatState.setVisibility(View.VISIBLE);
                            tvFormatState.setText("存储卡准备就绪");

                            // mFormats set means this OK redraw follows a format, so the success
                            // dialog appears, the loading dialog closes and the poll is cancelled.
                            if (mFormats) {
                                TipDialogs.showNormalInfoDialog(StorageListActivity.this, getString(R.string.tip),
                                        getString(R.string.format_success), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                            }
                            if (mNewDialog != null && mNewDialog.isShowing()) {
                                mNewDialog.dismiss();
                            }

                            if (future != null) {
                                future.cancel(true);
                            }
                        } else {
                            tvFormatState.setVisibility(View.VISIBLE);
                            tvFormatState.setText("存储卡准备就绪");
                        }
                    } else if (istatus == Storage_UNFORMATED) {
                        tv_status.setTextColor(getResources().getColor(R.color.black));
                        tv_status.setText(getResources().getString(R.string.sd_card_unformated));
                        if (!in_formating_state) {
                            rlFormat.setVisibility(View.GONE);
                            stopExecutorTask();
                        }
                        tvFormatState.setVisibility(View.VISIBLE);
                        tvFormatState.setText("存储卡未初始化,请格式化");

                    } else if (istatus == Storage_FORMATING) {
                        tv_status.setTextColor(getResources().getColor(R.color.rec_date_color));
                        tv_status.setText(getResources().getString(R.string.sd_card_formating));
                        tvFormatState.setVisibility(View.VISIBLE);
                        tvFormatState.setText("正在格式化");
                    } else if (istatus == Storage_FORMATED) {
                        tv_status.setTextColor(getResources().getColor(R.color.black));
                        tv_status.setText(getResources().getString(R.string.sd_card_formarted));
                        if (!in_formating_state) {
                            rlFormat.setVisibility(View.GONE);
                            stopExecutorTask();
                        }
                        tvFormatState.setVisibility(View.VISIBLE);
                        tvFormatState.setText("存储卡准备就绪");
                    } else if (istatus == Storage_UNINITED) {
                        tv_status.setTextColor(getResources().getColor(R.color.rec_date_color));
                        tv_status.setText(getResources().getString(R.string.sd_card_uninited));
                        if (!in_formating_state) {
                            rlFormat.setVisibility(View.GONE);
                            stopExecutorTask();
                        }

                        tvFormatState.setVisibility(View.VISIBLE);
                        tvFormatState.setText("存储卡未初始化,请格式化");
                    } else if (istatus == Storage_FULL) {
                        tv_status.setTextColor(getResources().getColor(R.color.rec_date_color));
                        tv_status.setText(getResources().getString(R.string.sd_card_full));
                        if (!in_formating_state) {
                            rlFormat.setVisibility(View.GONE);
                            stopExecutorTask();
                        }
                        tvFormatState.setVisibility(View.VISIBLE);
                        tvFormatState.setText("是否设置了录像满停止录像");
                    } else if (istatus == Storage_EXEPTION) {
                        tv_status.setTextColor(getResources().getColor(R.color.rec_date_color));
                        tv_status.setText(getResources().getString(R.string.sd_card_status_exception));
                        if (!in_formating_state) {
                            rlFormat.setVisibility(View.GONE);
                            stopExecutorTask();
                        }
                        tvFormatState.setVisibility(View.VISIBLE);
                        tvFormatState.setText("存储卡已损坏或写保护,请格式化");
                    }else if(istatus == Storage_Mounting){
                        tv_status.setTextColor(getResources().getColor(R.color.rec_date_color));
                        tv_status.setText(getResources().getString(R.string.sd_card_status_exception));
                        if (!in_formating_state) {
                            rlFormat.setVisibility(View.GONE);
                            stopExecutorTask();
                        }
                        tvFormatState.setVisibility(View.VISIBLE);
                        tvFormatState.setText("存储卡已损坏或写保护,请格式化");
                    }else if(istatus == Storage_Unpartitioned){
                        tv_status.setTextColor(getResources().getColor(R.color.rec_date_color));
                        tv_status.setText("未分区");
                        if (!in_formating_state) {
                            rlFormat.setVisibility(View.GONE);
                            stopExecutorTask();
                        }
                        tvFormatState.setVisibility(View.VISIBLE);
                        tvFormatState.setText("存储卡已损坏或写保护,请格式化");
                    }
                }
                // The tag carries this card's own StorageInfo, so the shared listener reads the
                // right entry.
                btn_format.setTag(info);
                btn_format.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StorageInfo info = (StorageInfo) v.getTag();
                        mWorkingFormatDev = info.DevName;
                        // The ratio is taken when the button is pressed, before confirmation;
                        // cancelling the question leaves this and mWorkingFormatDev set, but
                        // mInFormatState unchanged.
                        oldPercent = info.Free /((float) info.Total);

                        TipDialogs.showQuestionDialog(StorageListActivity.this, getString(R.string.tip),
                                getString(R.string.format_tip), getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only when formatStorage returns true do the loading
                                        // dialog, both flags and the 5 s poll start.
                                        if (mSettingCtrl.formatStorage(mWorkingFormatDev)) {
                                            mNewDialog.show();
                                            mInFormatState = true;
                                            mFormats = true;
                                            startExecutorTask();
                                        }
                                    }
                                },
                                getString(R.string.cancel)
                        );
                    }
                });

                // An inflated card is added only if it has a status other than NONE or is mounted;
                // an unmounted card with an empty or "0" status is dropped.
                if (istatus != Storage_NONE || info.Mounted) {
                    storage_list_container.addView(item);
                    add_flag = true;
                }

            }
        }

        // The empty view is shown when no card was added, including replies with no sd1 or sd2
        // entry.
        if( add_flag ){
            empty_view.setVisibility(View.GONE);
        }else{
            empty_view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Set when a format starts and cleared only by pull-to-refresh; it gates the success dialog in
     * loadStorageList and the failure dialog in Event.
     */
    private boolean mFormats = false;


    /**
     * Intent extra keys read in onCreate for the device uid and the play channel.
     */
    public static final String ARG_LAN_OR_P2P = "ARG_LAN_OR_P2P";
    public static final String ARG_SERIAL_ID = "ARG_SERIAL_ID";
    public static final String ARG_PLAY_CHANNEL = "ARG_PLAY_CHANNEL";
    private static String intent_key_device;

    @BindView(R.id.empty_view)
    RelativeLayout empty_view;

    @BindView(R.id.id_toolbar_normal)
    RelativeLayout toolbar_normal;
    /**
     * Holds the cards; loadStorageList clears it and adds one view for each sd card it keeps.
     */
    @BindView(R.id.id_storage_list_container)
    LinearLayout storage_list_container;
}
