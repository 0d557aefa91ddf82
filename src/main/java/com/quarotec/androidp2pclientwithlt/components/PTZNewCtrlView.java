/*
 * Builds a pan-tilt-zoom control panel that turns presses and clicks on its children into
 * OnPTZCtrlListener calls and, in preset-grid mode, into PTZActionControl requests sent through
 * PanelDevice. initView binds and tags the children, then empties the root, so nothing shows until
 * initPtzView arranges them as a preset grid, as three tabs with tracking, cruise and scan pages,
 * or as six preset slots. onTouch starts a worker thread that repeats the pressed command every
 * 400 ms while the finger stays down, then a thread that sends PTZ_STOP five times. These threads
 * share lastPtzDirection, ptzWorker and delayStopThread under the view's lock. Preset-grid actions
 * use the list given to initF18S.
 */
package com.quarotec.androidp2pclientwithlt.components;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aliyun.alink.linksdk.tmp.device.panel.PanelDevice;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.alink.linksdk.tools.AError;
import com.quarotec.androidp2pclientwithlt.CwInvokeServiceParams;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBean;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointBeanMainDevice;
import com.quarotec.androidp2pclientwithlt.adapters.PrePointSetAdapter;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DCIM_Util;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.framework.common_lib.ui.toast.ToastUtil;
import com.framework.common_lib.util.AppUtils;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwPanelDeviceHelper;
import com.framework.common_lib.util.LogUtils;
import com.google.android.material.tabs.TabLayout;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.sevenheaven.segmentcontrol.SegmentControl;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The view registers itself as the touch listener and the click listener of its own children.
 * onTouch therefore dispatches on each view's Integer tag, and onClick dispatches on the view id.
 */
public class PTZNewCtrlView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener {

    private static final String TAG = "PTZNewCtrlView";

    /**
     * initPtzView picks this drawable and resCircleDirectionPressed from the theme. onTouch shows
     * the pressed image while an edge of a direction circle is held, and the release branch puts
     * resCircleDirection back.
     */
    private int resCircleDirection;
    private int resCircleDirectionPressed;

    /**
     * onTouch sends this command when a press lands in a part of a circle that none of the four
     * edge regions cover: the centre or the top-left area.
     */
    public final static int PTZ_3D = 7;

    /**
     * onTouch picks one of the four direction codes from where a circle was pressed. PTZ_STOP is
     * the command that the stop thread repeats after every press ends.
     */
    public final static int PTZ_STOP = 0;
    public final static int PTZ_LEFT = 1;
    public final static int PTZ_TOP = 2;
    public final static int PTZ_RIGHT = 3;
    public final static int PTZ_BOTTOM = 4;

    /**
     * onTouch compares each tag with this value. A tag above it (zoom, iris, focus, KEEP_OUT,
     * LOW_POWER) is treated as a plain button and sent as it is. A tag at or below it marks a
     * direction circle, and the direction then comes from the touch position.
     */
    public final static int PTZ_ZOOM_IRIS_FOCUS_START = 10;
    public final static int PTZ_ZOOM_IN = 11;
    public final static int PTZ_ZOOM_OUT = 12;
    public final static int PTZ_IRIS_IN = 13;
    public final static int PTZ_IRIS_OUT = 14;
    public final static int PTZ_FOCUS_IN = 15;
    public final static int PTZ_FOCUS_OUT = 16;
    public final static int KEEP_OUT = 17;
    public final static int LOW_POWER = 18;
    public final static int PTZ_ZOOM_IRIS_FOCUS_END = 19;

    public final static int PTZ_PRESET_SET = 20;
    /**
     * onClick sends this as the command to onPTZAction, with the tapped slot's preset number (1 to
     * 6) as the action argument.
     */
    public final static int PTZ_PRESET_CALL = 21;
    public final static int PTZ_SPEED = 22;

    public final static int TRACKING_OPEN = 22;
    public final static int TRACKING_CLOSE = 23;

    public final static int CRUISE_OPEN = 24;
    public final static int CRUISE_CLOSE = 25;

    public final static int GUARDS_TRACKING = 31;
    public final static int GUARDS_PRESET_ONE = 30;

    public final static int GUARDS_SCAN_AREA = 33;
    public final static int GUARDS_CRUISE = 32;

    // 左右边界设定
    public final static int SCAN_AREA_LEFT = 26;
    public final static int SCAN_AREA_RIGHT = 27;

    public final static int SCAN_AREA_OPEN = 28;
    public final static int SCAN_AREA_CLOSE = 29;

    /**
     * These are the ActionType arguments of PTZActionControl requests: setPrePoint sends 101,
     * callPrePoint sends 102 and deletePrePoint sends 107.
     */
    public final static int PTZ_ACTION_PRESET_SET = 101;
    public final static int PTZ_ACTION_PRESET_CALL = 102;
    public final static int PTZ_ACTION_PRESET_DEL = 107;

    /**
     * These are the values of mPtzStyle that SetPtzButtonStateBackground switches on. Within
     * initPtzView, only ZOOM_ONLY and ZOOM_FOCUS are assigned.
     */
    private final static int PTZ_STYLE_MOVE_ONLY = 0;
    private final static int PTZ_STYLE_ZOOM_ONLY = 1;
    private final static int PTZ_STYLE_ZOOM_FOCUS = 2;
    private final static int PTZ_STYLE_ZOOM_FOCUS_IRIS = 3;

    //四个按键和圆点
    LinearLayout af_four_preset_layout;
    RelativeLayout ptz_tab_bar_layout;
    SimpleDraweeView btn_preset_zero, btn_preset_one, btn_preset_two, btn_preset_three, btn_preset_four, btn_preset_five;
    ImageView ptz_direction_circle, ptz_direction_circle5;

    LinearLayout preset_layout;
    SimpleDraweeView btn_preset0, btn_preset1, btn_preset2, btn_preset3, btn_preset4, btn_preset5;
    //AF5控制
    TabLayout ptz_tab_bar_af_four;
    LinearLayout ll_af5_set;
    //云联动部分
    LinearLayout  ll_af_five_pre_ptz;
    public RecyclerView gridViewPrePoint;
    private ImageView tv_add_prepiont;
    StateButton btn_preset_del, btn_preset_set;
    private LinearLayout  ptz_af5_set;
    public SeekBar ptz_seek_bar;
    LinearLayout ll_peizhi, ll_xunhang, ll_saomiao, ll_af_five_layout;
    TextView tv_set_kanshouwei, tv_set_del_kanshouwei, tv_set_del_point, tv_set_finish, tv_start_xunhang, tv_stop_xunhang;
    TextView tv_set_left_bround, tv_set_right_bround, tv_start_scan, tv_stop_scan;
    TextView tv_af5_set, tv_af5_curise_set, tv_af5_scan_set;
    ImageView cruise_circle;
    LinearLayout ptz_middle_set;
    //云联动方向盘
    public LinearLayout ptz_direction_circle_layout5;
    TextView scan_area_btn_left, scan_area_btn_right, scan_area_btn_open, scan_area_btn_close;
    ImageView scans_area_circle, cruise_iv_scale_in, cruise_iv_scale_out, scans_area_iv_scale_in, scans_area_iv_scale_out;
    EditText cruise_et_preset;
    TextView cruise_btn_preset_add, cruise_btn_preset_del, cruise_btn_preset_call, cruise_btn_open, cruise_btn_close;
    ImageView tracking_circle, tracking_iv_scale_in, tracking_iv_scale_out;

    public ImageView iv_keep_out,iv_low_power ;
    public TextView tv_keep_out, tv_low_power;
    TextView tracking_btn_preset_add, tracking_btn_preset_call, tracking_btn_preset_del, tracking_btn_open, tracking_btn_close;
    EditText tracking_et_preset;
    private ImageView iv_wiper, iv_dfog;
    /**
     * Holds the command of the latest press. onTouch writes it inside the lock, each worker copies
     * it once when it starts, and the stop thread reads it on every pass so that it sends no stops
     * after a KEEP_OUT press. The value is -1 until the first press.
     */
    private int lastPtzDirection=-1;
    /**
     * Holds the thread of the current press. Release interrupts it and sets the field to null,
     * which ends either its first wait or its repeat loop.
     */
    Thread delayActionThread = null;
    /**
     * Holds the thread that sends the trailing stop commands. startDelayStop sets it, and stop()
     * interrupts it, so a new press cancels the stops still pending from the previous one.
     */
    Thread delayStopThread = null;
    /**
     * Action thread of the latest press, guarded by this view's lock. Unlike delayActionThread it
     * is not cleared on release.
     */
    private Thread ptzWorker = null;
    //PTZ档位控制
    public LinearLayout ll_ptz_speed;
    LinearLayout ptz_speed;
    public TextView tv_ptz_speed;

    //Guards
    TextView guards_tracking, guards_preset_one, guards_cruise, guards_scan_area, guards_clear_preset, guards_stop;
    TextView tv_add_preset, tv_call_preset, tv_del_preset;

    EditText ptz_et_preset;
    LinearLayout ll_guards;
    LinearLayout ll_cruise;
    LinearLayout ll_tracking;
    LinearLayout ll_scanning;

    LinearLayout ptz_root_view;
    LinearLayout ptz_direction_circle_layout;
    ViewPager vp_ptz_tabs;
    TabLayout ptz_tab_bar;
    LinearLayout ptz_scene_normal,ptz_scene_power_keep, ptz_scene_circle,ptz_scene_preset, ptz_scene_normal_circle, scene2_btn_zoom_vertical_layout, scene2_btn_focus_vertical_layout,
            ptz_scene_normal_left, ll_senior_ptz, scene1_btn_zoom_out_layout,scene3_btn_scale_focus_iris_layout;
    public LinearLayout scene1_btn_zoom_in_layout;

    public ImageView scene1_btn_zoom_in, scene1_btn_zoom_out;
    ImageView scene2_btn_zoom_in, scene2_btn_zoom_out, scene2_btn_focus_in, scene2_btn_focus_out, scene3_btn_zoom_in, scene3_btn_zoom_out,
            scene3_btn_focus_in, scene3_btn_focus_out, scene3_btn_iris_in, scene3_btn_iris_out;
    LinearLayout scene3_btn_zoom_background, scene3_btn_focus_background, scene3_btn_iris_background, scene2_btn_zoom_background, scene2_btn_focus_background;
    TextView scene2_tv_focus, scene2_tv_zoom;
    LinearLayout scene_layout_keep_out,scene_layout_low_power,ll_power_keep_out;

    RelativeLayout ptz_senior_tab_layout;
    TabLayout ptz_senior_tab;
    ViewPager vp_senior_tabs;
    SegmentControl ptz_senior_control;

    LinearLayout ll_senior;

    Spinner spinner;

    //预置点图标集合
    LinkedList<SimpleDraweeView> btn_preset_list = new LinkedList<SimpleDraweeView>();

    /**
     * Every command and dialog request goes to this listener, which setPtzListener sets. Most
     * onClick branches and both worker threads call it without a null check, so it must be set
     * before the user can interact with the view.
     */
    OnPTZCtrlListener mListener;
    private boolean mWiper;//雨刷
    private boolean mDfog;//除雾
    private int mLowPower;//低电省电
    private String mKeepOut;//安全模式是否开启
    private View.OnTouchListener zoomInTouchListener,zoomOutTouchListener;
    /**
     * Holds the list passed to initF18S by reference, so the caller sees every change. addPoint
     * appends to it, a successful deletePrePoint removes from it, and grid taps and the edit bar
     * change the check, edit and home flags of its beans.
     */
    private ArrayList<PrePointBean> mPrePointBean;
    /**
     * Holds the checked beans captured when delete is tapped. The confirm dialog's OK handler
     * reads this field when it runs, so a second tap on delete before OK replaces the batch that
     * OK will send.
     */
    private ArrayList<PrePointBean> selectDeletePrePoints;
    /**
     * Its iotId is given to new presets by addPoint, builds the PanelDevice for grid preset calls,
     * and is the target of home-point removal.
     */
    private PrePointBeanMainDevice mPrePointBeanMainDevice;
    public MutableLiveData<PrePointBean> addPrePointState = new MutableLiveData<>();
    public MutableLiveData<PrePointBean> renamePrePointState = new MutableLiveData<>();
    public MutableLiveData<PrePointBean> deletePrePointState = new MutableLiveData<>();
    public MutableLiveData<PrePointBean> setHomePrePointState = new MutableLiveData<>();
    public MutableLiveData<Boolean> deleteHomePrePointState = new MutableLiveData<>();
    public MutableLiveData<Boolean> callPrePointState = new MutableLiveData<>();
    public MutableLiveData<Boolean> resetPtzState = new MutableLiveData<>();

    /**
     * initPtzView creates this adapter in its preset-grid branch. showPointEditMenuBar,
     * setPrePoint, deletePrePoint, setHomePoint and addPoint all use it, so they depend on that
     * branch having run first.
     */
    public PrePointSetAdapter prePointAdapter;

    /**
     * initPtzView derives this value from canScale and canFocus. The value stays -1, and so no
     * pressed background is drawn, until a call where either flag is true.
     */
    public int mPtzStyle = -1;

    /**
     * The host implements this interface to carry out what the panel requests. This view only
     * decides which method to call and with which numbers; it does nothing to the device itself
     * apart from the preset-grid requests.
     */
    public interface OnPTZCtrlListener{
        /**
         * The shown code passes 0 as the action for movement, zoom, focus, iris, keep-out and
         * low-power commands. For PTZ_PRESET_CALL it passes the preset number. The worker threads
         * make this call, so it runs off the UI thread.
         */
        void onPTZAction(int cmd,int action);                           //ptz action
        void onPresetConfigDialogOpen();
        void onPresetConfigDialogOpen(int presetNo);
        void onPresetConfigDialogOpen(int presetNo, int mode);
        void onPresetCallDialogOpen();
        void onPresetCallDialogOpen(int presetNo);
        void onPresetCallDialogOpen(int presetNo, int mode);
        void onDeleteConfigDialogOpen();
        void onDeleteConfigDialogOpen(int presetNo);
        void onDeleteConfigDialogOpen(int presetNo, int mode);
        void onOpenTracking();
        void onCloseTracking();
        void onOpenCruise();
        void onCloseCruise();
        void onOpenScanArea();
        void onCloseScanArea();
        void onSetLeftBorder();
        void onSetRightBorder();
        void onOpenGuardsTracking();
        void onOpenGuardsPresetOne();
        void onOpenGuardsCruise();
        void onOpenGuardsScanArea();
        void onStopGuards();
        void onClearPreset();
        //雨刷除雾
        void onOpenDfog(IPanelCallback callback);
        /**
         * For each method that takes an IPanelCallback, this view supplies a callback that shows a
         * success toast only when success is true. A false result shows nothing.
         */
        void onOpenWiper(IPanelCallback callback);
        //云联动
        void setLeftBround(IPanelCallback callback);
        void setRightBround(IPanelCallback callback);
        void startScan(IPanelCallback callback);
        void stopScan(IPanelCallback callback);
        void startXunhang(IPanelCallback callback);
        void stopXunhang(IPanelCallback callback);

        /**
         * addPoint calls this with the file path where the new preset's preview picture should be
         * written. addPoint records that path on the bean right away, without waiting for the file
         * to exist.
         */
        void snapShot(String filePath);
    }

   /**
    * mThemeStyle picks the direction-circle drawables, whether the circle row's children are
    * centred, and whether ptz_scene_power_keep is shown.
    */
   public static final int THEME_STYLE_WHITE = 0;
    public static final int THEME_STYLE_BLACK_TRANS = 1;
    private int mThemeStyle = THEME_STYLE_WHITE;

    public final static int PTZ_PRESET_VISIBLE_NUM = 6;


    /**
     * Both constructors run the same initView, so the panel stays blank until initPtzView is
     * called.
     */
    public PTZNewCtrlView(Context context) {
        super(context);
        initView();
    }

    public PTZNewCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * onTouch calls this listener first for every event on views tagged PTZ_ZOOM_IN and ignores
     * its return value. The view's own zoom handling still runs afterwards.
     */
    public void setOnTouchZoomInListener(View.OnTouchListener l){
        zoomInTouchListener = l;
    }

    public void setOnTouchZoomOutListener(OnTouchListener zoomOutTouchListener) {
        this.zoomOutTouchListener = zoomOutTouchListener;
    }

    /**
     * Binds every child once. The later initPtzView calls only move these same view objects
     * between containers, so the fields found here stay valid for the life of the view.
     */
    private void initView() {

        LayoutInflater.from(getContext()).inflate(R.layout.ptz_new_ctrl_view, this, true);

        ptz_root_view = (LinearLayout)findViewById(R.id.ptz_root_view);
        vp_ptz_tabs = (ViewPager)findViewById(R.id.vp_ptz_tabs);
        vp_senior_tabs = (ViewPager)findViewById(R.id.vp_senior_tabs);
        ptz_tab_bar_layout = (RelativeLayout)findViewById(R.id.ptz_tab_bar_layout);
        ptz_tab_bar = (TabLayout)findViewById(R.id.ptz_tab_bar);
        ptz_tab_bar_af_four = (TabLayout)findViewById(R.id.ptz_tab_bar_af_four);
        ptz_senior_tab_layout = (RelativeLayout)findViewById(R.id.ptz_senior_tab_layout);
        ptz_senior_tab = (TabLayout)findViewById(R.id.ptz_senior_tab);
        ptz_scene_normal = (LinearLayout)findViewById(R.id.ptz_scene_normal);
        ptz_scene_power_keep = (LinearLayout) findViewById(R.id.ptz_scene_power_keep);
    ptz_scene_circle = (LinearLayout)findViewById(R.id.ptz_scene_circle);
    ptz_scene_preset = (LinearLayout) findViewById(R.id.ptz_scene_preset);
        ptz_middle_set = (LinearLayout) findViewById(R.id.ptz_middle_set);
        ptz_af5_set = (LinearLayout) findViewById(R.id.ptz_af5_set);
        ll_senior_ptz = (LinearLayout) findViewById(R.id.ll_senior_ptz);
        ll_senior = (LinearLayout)findViewById(R.id.ll_senior);
        ll_tracking = (LinearLayout)findViewById(R.id.ll_tracking);
        ll_scanning = (LinearLayout)findViewById(R.id.ll_scanning);
        ll_guards = (LinearLayout)findViewById(R.id.ll_guards);
        ll_cruise = (LinearLayout)findViewById(R.id.ll_cruise);
        ptz_senior_control = (SegmentControl) findViewById(R.id.ptz_senior_control);

        ptz_direction_circle_layout = (LinearLayout)findViewById(R.id.ptz_direction_circle_layout);
        scene1_btn_zoom_in_layout = (LinearLayout)findViewById(R.id.scene1_btn_zoom_in_layout);
        scene1_btn_zoom_out_layout = (LinearLayout)findViewById(R.id.scene1_btn_zoom_out_layout);
        scene_layout_keep_out = (LinearLayout)findViewById(R.id.scene_layout_keep_out);
        scene_layout_low_power = (LinearLayout)findViewById(R.id.scene_layout_low_power);
        ll_power_keep_out = (LinearLayout)findViewById(R.id.ll_power_keep_out);

        //ptz 速度调节
        ll_ptz_speed=(LinearLayout) findViewById(R.id.ll_ptz_speed);
        ptz_seek_bar = (SeekBar) findViewById(R.id.ptz_seek_bar);
        tv_ptz_speed=(TextView) findViewById(R.id.tv_ptz_speed);
        iv_keep_out=(ImageView) findViewById(R.id.iv_keep_out);
        iv_low_power=(ImageView) findViewById(R.id.iv_low_power);
        tv_keep_out=(TextView) findViewById(R.id.tv_keep_out);
        tv_low_power=(TextView) findViewById(R.id.tv_low_power);

        scene3_btn_scale_focus_iris_layout=(LinearLayout)findViewById(R.id.scene3_btn_scale_focus_iris_layout);

        scene2_btn_zoom_vertical_layout = (LinearLayout)findViewById(R.id.scene2_btn_zoom_vertical_layout);
        scene2_btn_focus_vertical_layout = (LinearLayout)findViewById(R.id.scene2_btn_focus_vertical_layout);
        ptz_direction_circle = (ImageView)findViewById(R.id.ptz_direction_circle);
        scene1_btn_zoom_in = (ImageView)findViewById(R.id.scene1_btn_zoom_in);
        scene1_btn_zoom_out = (ImageView)findViewById(R.id.scene1_btn_zoom_out);
        tracking_circle = (ImageView)findViewById(R.id.tracking_circle);
        cruise_circle = (ImageView)findViewById(R.id.cruise_circle);
        scans_area_circle = (ImageView)findViewById(R.id.scans_area_circle);

        scans_area_iv_scale_in = (ImageView)findViewById(R.id.scans_area_iv_scale_in);
        scans_area_iv_scale_out = (ImageView)findViewById(R.id.scans_area_iv_scale_out);

        cruise_iv_scale_in = (ImageView)findViewById(R.id.cruise_iv_scale_in);
        cruise_iv_scale_out = (ImageView)findViewById(R.id.cruise_iv_scale_out);
        tracking_iv_scale_in = (ImageView)findViewById(R.id.tracking_iv_scale_in);
        tracking_iv_scale_out = (ImageView)findViewById(R.id.tracking_iv_scale_out);

        tracking_et_preset = (EditText)findViewById(R.id.tracking_et_preset);
        cruise_et_preset = (EditText)findViewById(R.id.cruise_et_preset);
        ptz_et_preset = (EditText)findViewById(R.id.ptz_et_preset);

        tracking_btn_preset_add = (TextView)findViewById(R.id.tracking_btn_preset_add);
        tracking_btn_preset_call = (TextView)findViewById(R.id.tracking_btn_preset_call);
        tracking_btn_preset_del = (TextView)findViewById(R.id.tracking_btn_preset_del);

        cruise_btn_preset_add = (TextView)findViewById(R.id.cruise_btn_preset_add);
        cruise_btn_preset_call = (TextView)findViewById(R.id.cruise_btn_preset_call);
        cruise_btn_preset_del = (TextView)findViewById(R.id.cruise_btn_preset_del);

        iv_wiper = (ImageView) findViewById(R.id.iv_wiper);
        iv_dfog = (ImageView) findViewById(R.id.iv_dfog);

        tracking_btn_open = (TextView)findViewById(R.id.tracking_btn_open);
        tracking_btn_close = (TextView)findViewById(R.id.tracking_btn_close);

        cruise_btn_open = (TextView)findViewById(R.id.cruise_btn_open);
        cruise_btn_close = (TextView)findViewById(R.id.cruise_btn_close);

        scan_area_btn_left = (TextView)findViewById(R.id.scan_area_btn_left);
        scan_area_btn_right = (TextView)findViewById(R.id.scan_area_btn_right);
        scan_area_btn_open = (TextView)findViewById(R.id.scan_area_btn_open);
        scan_area_btn_close = (TextView)findViewById(R.id.scan_area_btn_close);

        //Guards
        guards_tracking = (TextView)findViewById(R.id.guards_tracking);
        guards_cruise = (TextView)findViewById(R.id.guards_cruise);
        guards_scan_area = (TextView)findViewById(R.id.guards_scan_area);
        guards_preset_one = (TextView)findViewById(R.id.guards_preset_one);
        guards_clear_preset = (TextView)findViewById(R.id.guards_clear_preset);
        guards_stop = (TextView)findViewById(R.id.guards_stop);

        tv_add_preset = (TextView)findViewById(R.id.tv_add_preset);
        tv_call_preset = (TextView)findViewById(R.id.tv_call_preset);
        tv_del_preset = (TextView)findViewById(R.id.tv_del_preset);

        scene2_btn_zoom_background = (LinearLayout)findViewById(R.id.scene2_btn_zoom_background);
        scene2_btn_zoom_in = (ImageView)findViewById(R.id.scene2_btn_zoom_in);
        scene2_btn_zoom_out = (ImageView)findViewById(R.id.scene2_btn_zoom_out);
        scene2_btn_focus_background = (LinearLayout)findViewById(R.id.scene2_btn_focus_background);
        scene2_btn_focus_in = (ImageView)findViewById(R.id.scene2_btn_focus_in);
        scene2_btn_focus_out = (ImageView)findViewById(R.id.scene2_btn_focus_out);
        scene2_tv_focus = (TextView)findViewById(R.id.scene2_tv_focus);
        scene2_tv_zoom = (TextView)findViewById(R.id.scene2_tv_zoom);

        scene3_btn_zoom_background = (LinearLayout)findViewById(R.id.scene3_btn_zoom_background);
        scene3_btn_zoom_in = (ImageView)findViewById(R.id.scene3_btn_zoom_in);
        scene3_btn_zoom_out = (ImageView)findViewById(R.id.scene3_btn_zoom_out);
        scene3_btn_focus_background = (LinearLayout)findViewById(R.id.scene3_btn_focus_background);
        scene3_btn_focus_in = (ImageView)findViewById(R.id.scene3_btn_focus_in);
        scene3_btn_focus_out = (ImageView)findViewById(R.id.scene3_btn_focus_out);
        scene3_btn_iris_background = (LinearLayout)findViewById(R.id.scene3_btn_iris_background);
        scene3_btn_iris_in = (ImageView)findViewById(R.id.scene3_btn_iris_in);
        scene3_btn_iris_out = (ImageView)findViewById(R.id.scene3_btn_iris_out);

        tv_af5_set=(TextView)findViewById(R.id.tv_af5_set);
        tv_af5_curise_set=(TextView)findViewById(R.id.tv_af5_curise_set);
        tv_af5_scan_set=(TextView)findViewById(R.id.tv_af5_scan_set);
        ll_af5_set=(LinearLayout)findViewById(R.id.ll_af5_set);

        //云联动方向盘
        ptz_direction_circle5= (ImageView) findViewById(R.id.ptz_direction_circle5);
        preset_layout = (LinearLayout)findViewById(R.id.preset_layout);
        af_four_preset_layout = (LinearLayout) findViewById(R.id.af_four_preset_layout);
        btn_preset_zero  = (SimpleDraweeView)findViewById(R.id.btn_preset_zero);
        btn_preset_one  = (SimpleDraweeView)findViewById(R.id.btn_preset_one);
        btn_preset_two  = (SimpleDraweeView)findViewById(R.id.btn_preset_two);
        btn_preset_three = (SimpleDraweeView)findViewById(R.id.btn_preset_three);
        btn_preset_four = (SimpleDraweeView)findViewById(R.id.btn_preset_four);
        btn_preset_five = (SimpleDraweeView)findViewById(R.id.btn_preset_five);

        //云联动view
        ll_af_five_layout = (LinearLayout)findViewById(R.id.ll_af_five_layout);
        ll_af_five_pre_ptz = (LinearLayout)findViewById(R.id.ll_af_five_pre_ptz);
        tv_add_prepiont= (ImageView) findViewById(R.id.tv_add_prepiont);
        btn_preset0  = (SimpleDraweeView)findViewById(R.id.btn_preset0);
        btn_preset1  = (SimpleDraweeView)findViewById(R.id.btn_preset1);
        btn_preset2  = (SimpleDraweeView)findViewById(R.id.btn_preset2);
        btn_preset3 = (SimpleDraweeView)findViewById(R.id.btn_preset3);
        btn_preset4 = (SimpleDraweeView)findViewById(R.id.btn_preset4);
        btn_preset5 = (SimpleDraweeView)findViewById(R.id.btn_preset5);

        btn_preset_set  = (StateButton) findViewById(R.id.btn_preset_set);
        btn_preset_del = (StateButton) findViewById(R.id.btn_preset_del);

        gridViewPrePoint= (RecyclerView) findViewById(R.id.gridViewPrePoint);
        ll_peizhi= (LinearLayout) findViewById(R.id.ll_peizhi);
        ll_xunhang= (LinearLayout) findViewById(R.id.ll_xunhang);
        ll_saomiao= (LinearLayout) findViewById(R.id.ll_saomiao);
        tv_set_kanshouwei= (TextView) findViewById(R.id.tv_set_kanshouwei);
        tv_set_del_kanshouwei= (TextView) findViewById(R.id.tv_set_del_kanshouwei);
        tv_set_del_point= (TextView) findViewById(R.id.tv_set_del_point);
        tv_set_finish= (TextView) findViewById(R.id.tv_set_finish);
        tv_start_xunhang= (TextView) findViewById(R.id.tv_start_xunhang);
        tv_stop_xunhang= (TextView) findViewById(R.id.tv_stop_xunhang);
        tv_set_left_bround= (TextView) findViewById(R.id.tv_set_left_bround);
        tv_set_right_bround= (TextView) findViewById(R.id.tv_set_right_bround);

        tv_start_scan= (TextView) findViewById(R.id.tv_start_scan);
        tv_stop_scan= (TextView) findViewById(R.id.tv_stop_scan);

        ptz_speed= (LinearLayout) findViewById(R.id.ptz_speed);

        // All preset slots and text buttons route to onClick. Slot tags are read there as preset
        // numbers.
        btn_preset_zero.setOnClickListener(this);
        btn_preset_one.setOnClickListener(this);
        btn_preset_two.setOnClickListener(this);
        btn_preset_three.setOnClickListener(this);
        btn_preset_four.setOnClickListener(this);
        btn_preset_five.setOnClickListener(this);
        btn_preset0.setOnClickListener(this);
        btn_preset1.setOnClickListener(this);
        btn_preset2.setOnClickListener(this);
        btn_preset3.setOnClickListener(this);
        btn_preset4.setOnClickListener(this);
        btn_preset5.setOnClickListener(this);

        btn_preset_set.setOnClickListener(this);
        btn_preset_del.setOnClickListener(this);
        tracking_btn_preset_add.setOnClickListener(this);
        tracking_btn_preset_call.setOnClickListener(this);
        tracking_btn_preset_del.setOnClickListener(this);
        cruise_btn_preset_add.setOnClickListener(this);
        cruise_btn_preset_call.setOnClickListener(this);
        cruise_btn_preset_del.setOnClickListener(this);

        tracking_et_preset.setOnClickListener(this);
        cruise_et_preset.setOnClickListener(this);
        ptz_et_preset.setOnClickListener(this);

        iv_dfog.setOnClickListener(this);
        iv_wiper.setOnClickListener(this);

        tracking_btn_open.setOnClickListener(this);
        tracking_btn_close.setOnClickListener(this);
        cruise_btn_open.setOnClickListener(this);
        cruise_btn_close.setOnClickListener(this);
        scan_area_btn_left.setOnClickListener(this);
        scan_area_btn_right.setOnClickListener(this);
        scan_area_btn_open.setOnClickListener(this);
        scan_area_btn_close.setOnClickListener(this);

        //Guards
        guards_tracking.setOnClickListener(this);
        guards_preset_one.setOnClickListener(this);
        guards_scan_area.setOnClickListener(this);
        guards_cruise.setOnClickListener(this);
        guards_clear_preset.setOnClickListener(this);
        guards_stop.setOnClickListener(this);
        tv_add_preset.setOnClickListener(this);
        tv_call_preset.setOnClickListener(this);
        tv_del_preset.setOnClickListener(this);

        tv_af5_set.setOnClickListener(this);
        tv_af5_curise_set.setOnClickListener(this);
        tv_af5_scan_set.setOnClickListener(this);

        tv_set_del_point.setOnClickListener(this);
        tv_set_kanshouwei.setOnClickListener(this);
        tv_set_del_kanshouwei.setOnClickListener(this);
        tv_set_finish.setOnClickListener(this);
        tv_start_xunhang.setOnClickListener(this);
        tv_stop_xunhang.setOnClickListener(this);
        tv_set_left_bround.setOnClickListener(this);
        tv_set_right_bround.setOnClickListener(this);

        tv_start_scan.setOnClickListener(this);
        tv_stop_scan.setOnClickListener(this);

        // These tags are the preset numbers that onClick sends. For example, btn_preset2 sends
        // PTZ_PRESET_CALL with 3. btn_preset5's tag 6 is never read, because onClick opens a
        // dialog for that slot.
        btn_preset0.setTag(1);
        btn_preset1.setTag(2);
        btn_preset2.setTag(3);
        btn_preset3.setTag(4);
        btn_preset4.setTag(5);
        btn_preset5.setTag(6);

        btn_preset_zero.setTag(1);
        btn_preset_one.setTag(2);
        btn_preset_two.setTag(3);
        btn_preset_three.setTag(4);
        btn_preset_four.setTag(5);
        btn_preset_five.setTag(6);


        // Tag 1 is at or below PTZ_ZOOM_IRIS_FOCUS_START, so onTouch treats every circle as a
        // direction control and replaces the tag with a direction worked out from the touch
        // position.
        ptz_direction_circle.setTag(1);
        tracking_circle.setTag(1);
        cruise_circle.setTag(1);
        scans_area_circle.setTag(1);
        ptz_direction_circle5.setTag(1);


        ptz_direction_circle.setOnTouchListener(this);
        tracking_circle.setOnTouchListener(this);
        cruise_circle.setOnTouchListener(this);
        scans_area_circle.setOnTouchListener(this);
        ptz_direction_circle5.setOnTouchListener(this);

        // Tags 17 and 18 are above the threshold, so a press sends them directly as commands.
        // SetPtzButtonStateBackground has no case for them, so no pressed background appears.
        iv_keep_out.setTag(KEEP_OUT);
        iv_low_power.setTag(LOW_POWER);
        iv_keep_out .setOnTouchListener(this);
        iv_low_power .setOnTouchListener(this);

         iv_keep_out.setTag(KEEP_OUT);
        iv_low_power.setTag(LOW_POWER);
        iv_keep_out .setOnTouchListener(this);
        iv_low_power .setOnTouchListener(this);



        //事件和按钮绑定
        scene1_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene1_btn_zoom_out.setTag(PTZ_ZOOM_OUT);
        scene1_btn_zoom_in.setOnTouchListener(this);
        scene1_btn_zoom_out.setOnTouchListener(this);

        // Each zoom, focus or iris button carries its command code as its tag. The same code is
        // shared by the scene1, scene2, scene3 and scale buttons, and SetPtzButtonStateBackground
        // chooses which background to change from the tag and mPtzStyle.
        scene2_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene2_btn_zoom_out.setTag(PTZ_ZOOM_OUT);
        scene2_btn_focus_in.setTag(PTZ_FOCUS_IN);
        scene2_btn_focus_out.setTag(PTZ_FOCUS_OUT);

        scene2_btn_zoom_in.setOnTouchListener(this);
        scene2_btn_zoom_out.setOnTouchListener(this);
        scene2_btn_focus_in.setOnTouchListener(this);
        scene2_btn_focus_out.setOnTouchListener(this);

        scene3_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene3_btn_zoom_out.setTag(PTZ_ZOOM_OUT);
        scene3_btn_focus_in.setTag(PTZ_FOCUS_IN);
        scene3_btn_focus_out.setTag(PTZ_FOCUS_OUT);
        scene3_btn_iris_in.setTag(PTZ_IRIS_IN);
        scene3_btn_iris_out.setTag(PTZ_IRIS_OUT);
        scene3_btn_zoom_in.setOnTouchListener(this);
        scene3_btn_zoom_out.setOnTouchListener(this);
        scene3_btn_focus_in.setOnTouchListener(this);
        scene3_btn_focus_out.setOnTouchListener(this);
        scene3_btn_iris_in.setOnTouchListener(this);
        scene3_btn_iris_out.setOnTouchListener(this);

        tracking_iv_scale_in.setTag(PTZ_ZOOM_IN);
        tracking_iv_scale_out.setTag(PTZ_ZOOM_OUT);
        cruise_iv_scale_in.setTag(PTZ_ZOOM_IN);
        cruise_iv_scale_out.setTag(PTZ_ZOOM_OUT);
        scans_area_iv_scale_in.setTag(PTZ_ZOOM_IN);
        scans_area_iv_scale_out.setTag(PTZ_ZOOM_OUT);
        tracking_iv_scale_in.setOnTouchListener(this);
        tracking_iv_scale_out.setOnTouchListener(this);
        cruise_iv_scale_in.setOnTouchListener(this);
        cruise_iv_scale_out.setOnTouchListener(this);
        scans_area_iv_scale_in.setOnTouchListener(this);
        scans_area_iv_scale_out.setOnTouchListener(this);

        //特定登录账号隐藏变焦、对焦和光圈按钮
        if(PreferencesStoreCw.GetOwnerLoginPhoneNumber(getContext()).equals("100000")){
            scene1_btn_zoom_in_layout.setVisibility(View.GONE);
            scene1_btn_zoom_out_layout.setVisibility(View.GONE);

            scene3_btn_scale_focus_iris_layout.setVisibility(View.GONE);
            scene3_btn_focus_background.setVisibility(View.GONE);
            scene3_btn_iris_background.setVisibility(View.GONE);

        }

        // Emptying the root detaches whatever the layout placed there. This lets initPtzView add
        // those views to new parents, since a view that still has a parent cannot be added again.
        ptz_root_view .removeAllViews();

    }

    /**
     * 该控件是否带雨刷功能
     * @param mWiper
     */
    public void setWiper(boolean mWiper) {
        // Only initPtzView reads this flag, so it has to be set before that call to decide whether
        // the wiper icon is shown.
        this.mWiper = mWiper;
    }

    /**
     * 该控件设置是否开启除雾器
     * @param mDfog
     */
    public void setDfog(boolean mDfog) {
        // Only initPtzView reads this flag, so it has to be set before that call to decide whether
        // the defog icon is shown.
        this.mDfog = mDfog;
    }

    /**
     * The listener should be set before initPtzView returns control to the user, because clicks
     * and touches reach it without a null check.
     */
    public void setPtzListener(OnPTZCtrlListener l){
        mListener = l;
    }

    /**
     * index selects one of the up to six slots that initPtzView put into btn_preset_list. In
     * preset-grid mode the list stays empty, so any index throws. A non-empty pic is parsed as a
     * URI exactly as given.
     */
    public void setPresetPreview(int index, String pic){

        if(TextUtils.isEmpty(pic)){
            btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131232042"));
        }else{
            btn_preset_list.get(index).setImageURI(Uri.parse(pic));
        }

    }

    /**
     * Both branches reset the slot image. Only a non-empty filePath also causes the file to be
     * deleted.
     */
    public void delPresetPreviewFile(int index,String filePath){
        Log.d(TAG,"filePath:"+filePath);
        if(TextUtils.isEmpty(filePath)){
            btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131232042"));
        }else{
            btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131232042"));
            FileUtils.delete(filePath);
        }

    }

    /**
     * Deletes only the file and leaves every slot image as it is.
     */
    public void clearPreset(String filePath){
        FileUtils.delete(filePath);
    }

    public void setPresetPreviewFile(int index,String filePath){
        Log.d(TAG,"setPresetPreviewFile:btn_preset_list："+btn_preset_list.size());
        if(TextUtils.isEmpty(filePath)){
            btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131232042"));
        }else{
            btn_preset_list.get(index).setImageURI(Uri.parse("file://"+filePath));
        }
    }

    public void clearPresetPreviews(){
        for(SimpleDraweeView img: btn_preset_list){
            img.setImageURI(Uri.parse("res:///2131232042"));
        }
        btn_preset5.setImageURI(Uri.parse("res:///2131232041"));
    }

    public OnPTZCtrlListener getPtzListener(){
        return mListener;
    }


    public void initPtzData(int mLowPower,String mKeepOut) {
        this.mLowPower = mLowPower;
        this.mKeepOut = mKeepOut;
    }

    //初始化F18S的数据
    public void initF18S(PrePointBeanMainDevice prePointBeanMainDevice, ArrayList<PrePointBean> prePointBean){
        // Both references are kept, not copied. All preset-grid actions use them without null
        // checks, so this method must run before the user touches the grid.
        mPrePointBeanMainDevice = prePointBeanMainDevice ;
        mPrePointBean  = prePointBean;
    }


    /*为了在外部使用传入一些参数
     *   themeStyle      int   主题颜色
     *   canScale        bool  是否可以变焦
     *   canFocus        bool  是否可以对焦
     *
     * */

    public void initPtzView( int themeStyle, boolean overlayBackground, boolean canScale, boolean canFocus, boolean haveSeniorTab, boolean showSelectPresetNumDialog,boolean usePtzTabLayout,boolean isKeepOut,boolean isLowPower,boolean isAf5,boolean isHaveTab1,boolean isHaveTab2){
        // Every container is emptied first so that a repeated call can put the same views into new
        // places. btn_preset_list is cleared as well, and only the slot branches fill it again.
        ptz_root_view.removeAllViews();
        ptz_scene_normal.removeAllViews();
        ptz_scene_preset.removeAllViews();
        ptz_middle_set.removeAllViews();
        ptz_scene_power_keep.removeAllViews();
        ptz_scene_circle.removeAllViews();
        ll_senior.removeAllViews();
        ptz_af5_set.removeAllViews();
        ll_af_five_pre_ptz.removeAllViews();
        ptz_speed.removeAllViews();
        ll_ptz_speed.removeAllViews();
        btn_preset_list.clear();

        // Stored because the circle row below reads it again to decide on centre gravity.
        mThemeStyle = themeStyle ;

        // Both black variants use the same pressed drawable; overlayBackground changes only the
        // resting image.
        if(themeStyle == THEME_STYLE_BLACK_TRANS){
            if(overlayBackground){
                resCircleDirection = R.drawable.direct_normal_ipc_overlay;
                resCircleDirectionPressed = R.drawable.direct_normal_ipc_overlay_right;
            }else{
                resCircleDirection = R.drawable.direct_normal_ipc_over;
                resCircleDirectionPressed = R.drawable.direct_normal_ipc_overlay_right;
            }

        }else{

            resCircleDirection = R.drawable.direct_normal_ipc;
            resCircleDirectionPressed = R.drawable.direct_right_ipc;
        }


        // Only these three circles get the resting image here. cruise_circle and scans_area_circle
        // get it on their first release.
        ptz_direction_circle.setImageResource(resCircleDirection);

        tracking_circle.setImageResource(resCircleDirection);
        //初始化云联动方向盘
        ptz_direction_circle5.setImageResource(resCircleDirection);
        // Uses the flags from setWiper and setDfog as they stand at this call.
        if(mWiper){
            iv_wiper.setVisibility(VISIBLE);
        }else{
            iv_wiper.setVisibility(GONE);
        }

        if(mDfog){
            iv_dfog.setVisibility(VISIBLE);
        }else{
            iv_dfog.setVisibility(GONE);
        }

        // In preset-grid mode there are two tabs, ptz and preset, and the preset tab holds a
        // RecyclerView grid fed from mPrePointBean. btn_preset_list stays empty in this mode.
        if(isAf5){
            prePointAdapter = new PrePointSetAdapter(getContext());
            // The grid is vertical with four columns. For example, nine presets fill three rows:
            // 4, 4 and 1.
            gridViewPrePoint .setLayoutManager(new GridLayoutManager(getContext(),4, GridLayoutManager.VERTICAL,false));
            gridViewPrePoint.setAdapter(prePointAdapter);



            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams( DensityUtils.dp2px(getContext(),166.0f),  DensityUtils.dp2px(getContext(),48.0f));
            // The tab bar gets a fixed size of 166 by 48 dp, converted to pixels for this screen.
            ptz_root_view.addView(ptz_tab_bar_layout,layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            ptz_root_view.addView(vp_ptz_tabs,layoutParams2);
            // The add-preset image sits below the pager in the root, outside the tabs.
            ptz_root_view.addView(tv_add_prepiont,layoutParams2);

            List<View> tabVies = new ArrayList<View>();
            List<String> tabNames = new ArrayList<String>();

            tabVies.add(ptz_scene_normal);
            tabVies.add(ptz_scene_preset);

            tabNames.add(getContext().getString(R.string.ptz));
            tabNames.add(getContext().getString(R.string.ptz_preset));
            MyViewPagerAdapter adapter = new MyViewPagerAdapter(tabVies,tabNames,getContext());
            vp_ptz_tabs.setAdapter(adapter);

            // This mode uses the ptz_tab_bar_af_four bar and hides the other tab bar, so only one
            // of them is ever visible.
            ptz_tab_bar_af_four.setVisibility(VISIBLE);
            ptz_tab_bar_af_four.setupWithViewPager(vp_ptz_tabs);
            ptz_tab_bar.setVisibility(GONE);
            LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams6.gravity = Gravity.TOP;
            layoutParams6.topMargin = 40;
            // The same LayoutParams object, with a 40 px top margin, is reused for the grid's
            // container below.
            ptz_scene_preset.addView(ll_af_five_layout,layoutParams6);
            ll_af_five_pre_ptz.addView(gridViewPrePoint,layoutParams6);
            // The callback receives the tapped position and whether the tapped cell is the add
            // cell rather than a preset.
            prePointAdapter.setOnItemClick((position, isAddAction) -> {
                if (!isAddAction) {
                    PrePointBean prePointBean = mPrePointBean.get(position);
                    // While the config bar is VISIBLE, a tap only toggles the preset's check mark
                    // for the delete and home actions. Once cruise or scan has been chosen, the
                    // bar is INVISIBLE and a tap calls the preset instead.
                    if(ll_peizhi.getVisibility()==View.VISIBLE){
                        prePointBean.setCheck(!prePointBean.isCheck());
                        prePointAdapter.notifyDataSetChanged();
                        return;
                    }
                    // The PanelDevice is built from the main device's iotId, while the request
                    // carries the bean's own iotId.
                    PanelDevice panelDevice = new PanelDevice(mPrePointBeanMainDevice.getIotId());
                    callPrePoint(prePointBean.getIotId(), panelDevice, prePointBean.getPrePointValue());
                } else {
                    // Adding is refused while ll_af5_set is GONE. showPointEditMenuBar is the code
                    // here that makes it visible.
                    if(ll_af5_set.getVisibility()==View.GONE){
                        Toast.makeText(getContext(), StringUtils.getString(R.string.ptz_af5_inoperable), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    addPoint();
                }
            });
            // The two flags hide the cruise and scan selectors. The config selector stays
            // available.
            if(!isHaveTab1){
                tv_af5_curise_set.setVisibility(GONE);
            }
            if(!isHaveTab2){
                tv_af5_scan_set.setVisibility(GONE);
            }
        }else{
            // In this mode there are three tabs: ptz, preset and advanced settings. The preset tab
            // shows btn_preset_zero to btn_preset_five, which become list slots 0 to 5.
            if(showSelectPresetNumDialog){
                btn_preset_list.add(btn_preset_zero);
                btn_preset_list.add(btn_preset_one);
                btn_preset_list.add(btn_preset_two);
                btn_preset_list.add(btn_preset_three);
                btn_preset_list.add(btn_preset_four);
                btn_preset_list.add(btn_preset_five);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams( DensityUtils.dp2px(getContext(),166.0f),  DensityUtils.dp2px(getContext(),48.0f));
                ptz_root_view.addView(ptz_tab_bar_layout,layoutParams1);

                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                ptz_root_view.addView(vp_ptz_tabs,layoutParams2);

                List<View> tabVies = new ArrayList<View>();
                List<String> tabNames = new ArrayList<String>();

                tabVies.add(ptz_scene_normal);
                tabVies.add(ptz_scene_preset);
                tabVies.add(ptz_middle_set);

                tabNames.add(getContext().getString(R.string.ptz));
                tabNames.add(getContext().getString(R.string.ptz_preset));
                tabNames.add(getContext().getString(R.string.ptz_senior_set));
                MyViewPagerAdapter adapter = new MyViewPagerAdapter(tabVies,tabNames,getContext());
                vp_ptz_tabs.setAdapter(adapter);

                ptz_tab_bar_af_four.setVisibility(VISIBLE);
                ptz_tab_bar_af_four.setupWithViewPager(vp_ptz_tabs);
                ptz_tab_bar.setVisibility(GONE);


                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

                ptz_scene_preset.addView(af_four_preset_layout,layoutParams3);
                ptz_middle_set.addView(ll_senior_ptz,layoutParams3);

                // The advanced page opens on tracking. Each segment tap empties ll_senior and adds
                // the page for the chosen index.
                ll_senior.addView(ll_tracking);
                ptz_senior_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
                    @Override
                    public void onSegmentControlClick(int index) {
                        // 0 shows tracking, 1 shows cruise and 2 shows scanning. Any other index
                        // leaves the page empty.
                        ll_senior.removeAllViews();
                        switch (index) {
                            case 0:
                                ll_senior.addView(ll_tracking);
                                break;
                            case 1:
                                ll_senior.addView(ll_cruise);
                                break;
                            case 2:
                                ll_senior.addView(ll_scanning);
                                break;
                        }
                    }
                });

                // Without the tab layout, ptz_scene_normal is also added straight to the root, in
                // addition to being the pager's first page.
                if (!usePtzTabLayout) {

                    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

                    ptz_root_view.addView(ptz_scene_normal,layoutParams5);
                }
            }else{

                // Default mode: btn_preset0 to btn_preset5 become slots 0 to 5. Taps on slots 0 to
                // 4 call their preset, and slot 5 opens the call dialog.
                btn_preset_list.add(btn_preset0);
                btn_preset_list.add(btn_preset1);
                btn_preset_list.add(btn_preset2);
                btn_preset_list.add(btn_preset3);
                btn_preset_list.add(btn_preset4);
                btn_preset_list.add(btn_preset5);
                // With usePtzTabLayout there are two tabs, on ptz_tab_bar. Without it, only the
                // control scene is placed in the root and the preset row is not attached.
                if(usePtzTabLayout){

                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams( DensityUtils.dp2px(getContext(),166.0f),  DensityUtils.dp2px(getContext(),48.0f));
                    ptz_root_view.addView(ptz_tab_bar_layout,layoutParams1);

                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    ptz_root_view.addView(vp_ptz_tabs,layoutParams2);

                    List<View> tabVies = new ArrayList<View>();
                    List<String> tabNames = new ArrayList<String>();

                    tabVies.add(ptz_scene_normal);
                    tabVies.add(ptz_scene_preset);

                    tabNames.add(getContext().getString(R.string.ptz));
                    tabNames.add(getContext().getString(R.string.ptz_preset));
                    MyViewPagerAdapter adapter = new MyViewPagerAdapter(tabVies,tabNames,getContext());
                    vp_ptz_tabs.setAdapter(adapter);

                    ptz_tab_bar.setVisibility(VISIBLE);
                    ptz_tab_bar.setupWithViewPager(vp_ptz_tabs);
                    ptz_tab_bar_af_four.setVisibility(GONE);

                    LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);

                    ptz_scene_preset.addView(preset_layout,layoutParams6);
                }else{
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    ptz_root_view.addView(ptz_scene_normal,layoutParams2);
                }

            }
        }


        // Example: canScale true and canFocus false first sets ZOOM_FOCUS, then the next check
        // overrides it with ZOOM_ONLY. With both flags false, the value from the previous call, or
        // -1, stays.
        if(canFocus || canScale){
            mPtzStyle = PTZ_STYLE_ZOOM_FOCUS;
        }

        if(canScale && !canFocus){
            mPtzStyle = PTZ_STYLE_ZOOM_ONLY;
        }
        //根据情况增加LAY
        if(isKeepOut&&!isLowPower){
            // Keep-out alone lands here, and the low-power control is hidden.
            LinearLayout.LayoutParams layoutParams5 = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,0);
            // The row is pinned left with weight 0, so the circle row added later takes the
            // remaining space.
            layoutParams5.gravity=Gravity.LEFT;
            ptz_scene_normal.addView(ll_power_keep_out,layoutParams5);
            scene_layout_low_power.setVisibility(INVISIBLE);
            scene_layout_keep_out.setVisibility(VISIBLE);
            ptz_scene_normal.setOrientation(LinearLayout.  VERTICAL);
        }else if(isLowPower&&!isKeepOut){
            LinearLayout.LayoutParams layoutParams5 = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT,0);
            layoutParams5.gravity=Gravity.LEFT;
            ptz_scene_normal.addView(ll_power_keep_out,layoutParams5);
            scene_layout_keep_out.setVisibility(INVISIBLE);
            scene_layout_low_power.setVisibility(VISIBLE);
            ptz_scene_normal.setOrientation(LinearLayout.  VERTICAL);
        }else if(isKeepOut&&isLowPower){
            LinearLayout.LayoutParams layoutParams5 = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,120,0);
            layoutParams5.gravity=Gravity.LEFT;
            ptz_scene_normal.addView(ll_power_keep_out,layoutParams5);
            scene_layout_keep_out.setVisibility(VISIBLE);
            scene_layout_low_power.setVisibility(VISIBLE);
            ptz_scene_normal.setOrientation(LinearLayout.  VERTICAL);
        } else{
            scene_layout_keep_out.setVisibility(INVISIBLE);
            scene_layout_low_power.setVisibility(INVISIBLE);
        }


        Log.d(TAG, "circle, zoom and focus");
        // The two weight-1 empty TextViews on either side keep the focus column, the circle and
        // the zoom column centred within the row.
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1);

        TextView textView2 = new TextView(getContext());
        ptz_scene_circle.addView(textView2,layoutParams2);


        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // 16 dp separates the focus column from the circle; layoutParams4 puts the same gap on the
        // zoom side.
        layoutParams1.setMargins(0, 0, DensityUtils.dp2px(getContext(), 16.0f),0);
        // Only the white theme centres these children. The black theme leaves their gravity at its
        // default.
        if(mThemeStyle!=THEME_STYLE_BLACK_TRANS){
            layoutParams1.gravity=Gravity.CENTER;
        }

        ptz_scene_circle.addView(scene2_btn_focus_vertical_layout,layoutParams1);

        scene2_btn_focus_vertical_layout.setVisibility(VISIBLE);
        scene2_btn_zoom_vertical_layout.setVisibility(VISIBLE);

        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        if(mThemeStyle!=THEME_STYLE_BLACK_TRANS){
            layoutParams3.gravity=Gravity.CENTER;
        }
        ptz_scene_circle.addView(ptz_direction_circle_layout,layoutParams3);

        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.setMargins(DensityUtils.dp2px(getContext(), 16.0f), 0,0,0);
        if(mThemeStyle!=THEME_STYLE_BLACK_TRANS){
            layoutParams4.gravity=Gravity.CENTER;
        }
        ptz_scene_circle.addView(scene2_btn_zoom_vertical_layout,layoutParams4);

        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1);

        TextView textView3 = new TextView(getContext());
        ptz_scene_circle.addView(textView3,layoutParams5);


        // The whole row fills ptz_scene_normal and sits below the keep-out row when that row was
        // added.
        LinearLayout.LayoutParams layoutParams6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        ptz_scene_normal.addView(ptz_scene_circle,layoutParams6);

        // Disabling sets the grey background and grey text and turns off both enabled and
        // clickable on the column and its buttons. Each branch sets all of these so that a
        // repeated call can switch the state either way.
        if(!canFocus){
            scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_disable);
            scene2_btn_focus_vertical_layout.setEnabled(false);
            scene2_btn_focus_in.setEnabled(false);
            scene2_btn_focus_out.setEnabled(false);
            scene2_btn_focus_in.setClickable(false);
            scene2_btn_focus_out.setClickable(false);
            scene2_btn_focus_vertical_layout.setClickable(false);
            scene2_tv_focus.setTextColor(getResources().getColor(R.color.gray_3));
        }else{

            scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
            scene2_btn_focus_vertical_layout.setEnabled(true);
            scene2_btn_focus_in.setEnabled(true);
            scene2_btn_focus_out.setEnabled(true);
            scene2_btn_focus_in.setClickable(true);
            scene2_btn_focus_out.setClickable(true);
            scene2_tv_focus.setTextColor(getResources().getColor(R.color.black));
            scene2_btn_focus_vertical_layout.setClickable(true);
        }

        // Works the same way as the focus block, for the zoom column and its label.
        if(!canScale){
            scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_disable);
            scene2_btn_zoom_vertical_layout.setEnabled(false);
            scene2_btn_zoom_in.setEnabled(false);
            scene2_btn_zoom_out.setEnabled(false);
            scene2_btn_zoom_in.setClickable(false);
            scene2_btn_zoom_out.setClickable(false);
            scene2_btn_zoom_vertical_layout.setClickable(false);
            scene2_tv_zoom.setTextColor(getResources().getColor(R.color.gray_3));
        }else{

            scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
            scene2_btn_zoom_vertical_layout.setEnabled(true);
            scene2_btn_zoom_in.setEnabled(true);
            scene2_btn_zoom_out.setEnabled(true);
            scene2_btn_zoom_in.setClickable(true);
            scene2_btn_zoom_out.setClickable(true);
            scene2_tv_zoom.setTextColor(getResources().getColor(R.color.black));
            scene2_btn_zoom_vertical_layout.setClickable(true);
        }
        Log.d(TAG, "initPtzView: canFocus ="+canFocus+";canScale= "+canScale);

        // With neither ability the columns are also removed from the layout. They stay disabled
        // from the two blocks above.
        if(!canFocus&& !canScale){
            scene2_btn_focus_vertical_layout.setVisibility(View.GONE);
            scene2_btn_zoom_vertical_layout.setVisibility(View.GONE);
        }

        // The power and keep-out scene is hidden only in the black theme.
        if(mThemeStyle==THEME_STYLE_BLACK_TRANS){
            ptz_scene_power_keep.setVisibility(GONE);
        }else{
            ptz_scene_power_keep.setVisibility(VISIBLE);
        }


    }

    /**
     * Shares the view's lock with startDelayStop and the press code in onTouch. Interrupting the
     * stop thread wakes it from its sleep, and its run method then returns, so no further stops
     * are sent.
     */
    public synchronized void stop(){
        try{
            if(null!=delayStopThread){
                delayStopThread.interrupt();
            }
            delayStopThread = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one view id. Unknown ids do nothing.
        int i = v.getId();

        // Slots 0 to 5 of the three-tab mode and slots 0 to 4 of the default mode call their
        // preset directly; btn_preset5 is handled separately below.
        if(i==R.id.btn_preset_zero||i==R.id.btn_preset_one||i==R.id.btn_preset_two ||i==R.id.btn_preset_three ||i==R.id.btn_preset_four||i==R.id.btn_preset_five ||i==R.id.btn_preset0||i==R.id.btn_preset1||i==R.id.btn_preset2 ||i==R.id.btn_preset3 ||i==R.id.btn_preset4 ) {
            try {
                // The cast and the call run inside the try, so a failure here is printed and no
                // preset call is made.
                int presetValue = (Integer) v.getTag();
                mListener.onPTZAction(PTZ_PRESET_CALL,presetValue);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(i==R.id.btn_preset5){
            mListener.onPresetCallDialogOpen();
        }else if(i==R.id.btn_preset_set) {
        mListener.onPresetConfigDialogOpen();
    }else if(i==R.id.btn_preset_del) {
            mListener.onDeleteConfigDialogOpen();
        } else if(i==R.id.scan_area_btn_left){
            // The success text is shown before the listener runs, so it confirms the tap, not a
            // device answer. The other tracking, cruise, scan and guard buttons work the same way.
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onSetLeftBorder();
        }else if(i==R.id.scan_area_btn_right){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onSetRightBorder();
        }else if(i==R.id.scan_area_btn_open){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onOpenScanArea();
        }else if(i==R.id.scan_area_btn_close){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onCloseScanArea();
        }else if(i==R.id.cruise_btn_open){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onOpenCruise();
        }else if(i==R.id.cruise_btn_close){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onCloseCruise();
        }else if(i==R.id.tracking_btn_open){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onOpenTracking();
        }else if(i==R.id.tracking_btn_close){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onCloseTracking();
        }else if(i==R.id.tracking_btn_preset_add){
            // The empty check comes first, so parseInt is never given an empty string. Accepted
            // range is 1 to 255. Examples: "0" or "256" shows the range toast, and "8" opens the
            // config dialog for preset 8.
            if(TextUtils.isEmpty(tracking_et_preset.getText().toString())||  Integer.parseInt(tracking_et_preset.getText().toString())<1 || Integer.parseInt(tracking_et_preset.getText().toString())>255){
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
            }else {
                mListener.onPresetConfigDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
            }
        }else if(i==R.id.tracking_btn_preset_call){
            if(TextUtils.isEmpty(tracking_et_preset.getText().toString())|| Integer.parseInt(tracking_et_preset.getText().toString())<1 || Integer.parseInt(tracking_et_preset.getText().toString())>255){
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
            }else {
                mListener.onPresetCallDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
            }
        }else if(i==R.id.tracking_btn_preset_del){
            if(TextUtils.isEmpty(tracking_et_preset.getText().toString())|| Integer.parseInt(tracking_et_preset.getText().toString())<1 || Integer.parseInt(tracking_et_preset.getText().toString())>255){
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
            }else {
                mListener.onDeleteConfigDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
            }
        }else if(i==R.id.cruise_btn_preset_add){
            if(TextUtils.isEmpty(cruise_et_preset.getText().toString())||  Integer.parseInt(cruise_et_preset.getText().toString())<1 || Integer.parseInt(cruise_et_preset.getText().toString())>255){
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
            }else {
                mListener.onPresetConfigDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
            }
        }else if(i==R.id.cruise_btn_preset_call){
            if(TextUtils.isEmpty(cruise_et_preset.getText().toString())|| Integer.parseInt(cruise_et_preset.getText().toString())<1 || Integer.parseInt(cruise_et_preset.getText().toString())>255){
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
            }else {
                mListener.onPresetCallDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
            }
        }else if(i==R.id.cruise_btn_preset_del){
            if(TextUtils.isEmpty(cruise_et_preset.getText().toString())|| Integer.parseInt(cruise_et_preset.getText().toString())<1 || Integer.parseInt(cruise_et_preset.getText().toString())>255){
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
            }else {
                mListener.onDeleteConfigDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
            }
        }else if(i==R.id.iv_wiper){
            // Shows success only when the callback reports success; a failure leaves the screen
            // unchanged.
            mListener.onOpenWiper(new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if(success){
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }else if(i==R.id.iv_dfog){
            mListener.onOpenDfog(new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if(success){
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else if(i==R.id.guards_tracking){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onOpenGuardsTracking();
        }else if(i==R.id.guards_preset_one){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onOpenGuardsPresetOne();
        }else if(i==R.id.guards_scan_area){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onOpenGuardsScanArea();
        }else if(i==R.id.guards_cruise){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onOpenGuardsCruise();
        }else if(i==R.id.guards_clear_preset){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onClearPreset();
        }else if(i==R.id.guards_stop){
            Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
            mListener.onStopGuards();
        } else if(i==R.id.tv_add_preset){
            if(TextUtils.isEmpty(ptz_et_preset.getText().toString())){
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
            }else {
                if( Integer.parseInt(ptz_et_preset.getText().toString())<1 || Integer.parseInt(ptz_et_preset.getText().toString())>255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }else {
                    mListener.onPresetConfigDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()),1);
                }
            }
        }else if(i==R.id.tv_call_preset){
            if(TextUtils.isEmpty(ptz_et_preset.getText().toString())){
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
            }else {
                if( Integer.parseInt(ptz_et_preset.getText().toString())<1 || Integer.parseInt(ptz_et_preset.getText().toString())>255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }else {
                    mListener.onPresetCallDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()),1);
                }
            }
        }else if(i==R.id.tv_del_preset){
            if(TextUtils.isEmpty(ptz_et_preset.getText().toString())){
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
            }else {
                if( Integer.parseInt(ptz_et_preset.getText().toString())<1 || Integer.parseInt(ptz_et_preset.getText().toString())>255){
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }else {
                    mListener.onDeleteConfigDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()),1);
                }
            }
        }else if(i==R.id.tv_af5_set){
            // Config page: the grid replaces the direction circle, and the edit bar is opened,
            // which puts every bean into edit mode. The selected text turns blue.
            ll_af_five_pre_ptz.removeAllViews();
            gridViewPrePoint.setVisibility(View.VISIBLE);
            ptz_direction_circle5.setVisibility(View.GONE);
            ll_af_five_pre_ptz.addView(gridViewPrePoint);
            ll_peizhi.setVisibility(View.VISIBLE);
            ll_xunhang.setVisibility(View.GONE);
            ll_saomiao.setVisibility(View.GONE);
            showPointEditMenuBar(true);
            tv_af5_set.setTextColor(getResources().getColor(R.color.blue_0));
            tv_af5_curise_set.setTextColor(getResources().getColor(R.color.black_1));
            tv_af5_scan_set.setTextColor(getResources().getColor(R.color.black_1));
        }else if(i==R.id.tv_af5_curise_set){
            // Cruise page: still the grid, but showPointEditMenuBar(false) clears edit mode and
            // all checks and turns the config bar INVISIBLE.
            ll_af_five_pre_ptz.removeAllViews();
            gridViewPrePoint.setVisibility(View.VISIBLE);
            ptz_direction_circle5.setVisibility(View.GONE);
            ll_af_five_pre_ptz.addView(gridViewPrePoint);
            ll_peizhi.setVisibility(View.GONE);
            ll_xunhang.setVisibility(View.VISIBLE);
            ll_saomiao.setVisibility(View.GONE);
            showPointEditMenuBar(false);
            tv_af5_set.setTextColor(getResources().getColor(R.color.black_1));
            tv_af5_curise_set.setTextColor(getResources().getColor(R.color.blue_0));
            tv_af5_scan_set.setTextColor(getResources().getColor(R.color.black_1));
        }else if(i==R.id.tv_af5_scan_set){
            // Scan page: the direction circle replaces the grid, so the left and right edges can
            // be steered before they are set.
            ll_af_five_pre_ptz.removeAllViews();
            gridViewPrePoint.setVisibility(View.GONE);
            ptz_direction_circle5.setVisibility(View.VISIBLE);
            ll_af_five_pre_ptz.addView(ptz_direction_circle5);
            ll_peizhi.setVisibility(View.GONE);
            ll_xunhang.setVisibility(View.GONE);
            ll_saomiao.setVisibility(View.VISIBLE);
            showPointEditMenuBar(false);
            tv_af5_set.setTextColor(getResources().getColor(R.color.black_1));
            tv_af5_curise_set.setTextColor(getResources().getColor(R.color.black_1));
            tv_af5_scan_set.setTextColor(getResources().getColor(R.color.blue_0));


        }else if(i==R.id.tv_set_del_point){
            // Kept in a field for the confirm dialog below.
            selectDeletePrePoints = getSelectDeletePrePoints();
            // At least one checked preset is needed before the confirm dialog opens.
            if(selectDeletePrePoints.size()<=0){
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_af5_select_one_pre), Toast.LENGTH_SHORT).show();
                return;
            }
            // The cast requires the view to sit in an AppCompatActivity.
            MessageDialog.show((AppCompatActivity) getContext(), StringUtils.getString(R.string.tip), StringUtils.getString(R.string.whether_delete_pre_point), StringUtils.getString(R.string.ok), StringUtils.getString(R.string.cancel))
                    .setOnOkButtonClickListener((BaseDialog baseDialog, View view) -> {
                        for(int i1 = 0; i1<selectDeletePrePoints.size(); i1++){
                            PrePointBean prePointBean = selectDeletePrePoints.get(i1);
                            PanelDevice panelDevice = new PanelDevice(prePointBean.getIotId());
                            // One request per selected preset. The index and count let only the
                            // answer for the last index show one success toast.
                            deletePrePoint(prePointBean.getIotId(),panelDevice,prePointBean,i1,selectDeletePrePoints.size());
                        }
                        baseDialog.doDismiss();
                        return false;
                    }).setOnCancelButtonClickListener((BaseDialog baseDialog, View view) -> {
                        baseDialog.doDismiss();
                        return false;
                    });
        }else if(i==R.id.tv_set_kanshouwei){
            // Setting a home point needs exactly one checked preset. Zero checked and two or more
            // checked get different messages.
            ArrayList<PrePointBean> prePointBeans = mPrePointBean;
            ArrayList<PrePointBean> selectedPrePoints = getSelectDeletePrePoints();
            if(selectedPrePoints.size()==1){
                PrePointBean prePointBean = selectedPrePoints.get(0);
                // The flags change locally before the device answers, and any other bean marked as
                // home is cleared, so at most one bean carries the mark. A failed request does not
                // undo this.
                prePointBean.setHomePoint(1);

                for(int i1 = 0; i1<prePointBeans.size();i1++){
                    PrePointBean prePointBean2 = prePointBeans.get(i1);
                    if(prePointBean2.isHomePoint()==1&&prePointBean2!=prePointBean){
                        prePointBean2.setHomePoint(0);
                    }

                }
                PanelDevice panelDevice = new PanelDevice(prePointBean.getIotId());
                // The duration goes out as the string "30", which setHomePoint parses to 30.
                setHomePoint(prePointBean.getIotId(),panelDevice,prePointBean,"30");
            }else if(selectedPrePoints.size()==0){
                Toast.makeText((AppCompatActivity) getContext(), StringUtils.getString(R.string.ptz_af5_select_one_pre), Toast.LENGTH_SHORT).show();
            }else if(selectedPrePoints.size()>1){
                Toast.makeText((AppCompatActivity) getContext(), StringUtils.getString(R.string.ptz_af5_only_select_pre_ks), Toast.LENGTH_SHORT).show();
            }
        }else if(i==R.id.tv_set_del_kanshouwei){
            // One removal request is sent, to the main device, for each bean currently marked as
            // home, and each such bean is unmarked right away.
            for(int i1 = 0;i1<mPrePointBean.size();i1++){
                PrePointBean prePointBean = mPrePointBean.get(i1);
                if(prePointBean.isHomePoint()==1){
                    PanelDevice panelDevice = new PanelDevice(mPrePointBeanMainDevice.getIotId());
                    deleteHomePoint(mPrePointBeanMainDevice.getIotId(),panelDevice);
                    mPrePointBean.get(i1).setHomePoint(0);
                    prePointAdapter.setData(mPrePointBean);
                }
            }

        }else if(i==R.id.tv_set_finish){
            // Closes edit mode and clears all checks without sending anything.
            showPointEditMenuBar(false);
        }else   if(i==R.id.tv_start_xunhang){
            // Cruise needs at least two presets. With 0 or 1, only a message is shown.
            if(mPrePointBean.size()<2){
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_af5_have_two_pre), Toast.LENGTH_SHORT).show();
                return;
            }
            mListener.startXunhang(new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if(success){
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else   if(i==R.id.tv_stop_xunhang){
            mListener.stopXunhang(new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if(success){
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else   if(i==R.id.tv_set_left_bround){
            mListener.setLeftBround(new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if(success){
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else   if(i==R.id.tv_set_right_bround){
            mListener.setRightBround(new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if(success){
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else   if(i==R.id.tv_start_scan){
            mListener.startScan(new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if(success){
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else   if(i==R.id.tv_stop_scan){
            mListener.stopScan(new IPanelCallback() {
                @Override
                public void onComplete(boolean success, Object result) {
                    if(success){
                        Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * v is not used. Only the tag and mPtzStyle choose which background changes, and a tag with no
     * case, such as KEEP_OUT, changes nothing.
     */
    private void SetPtzButtonStateBackground(int tag,View v,boolean pressed){
        // With mPtzStyle at -1, no case matches and no pressed feedback is drawn.
        switch (mPtzStyle){
            case PTZ_STYLE_ZOOM_ONLY:{
                if(tag==PTZ_ZOOM_IN){
                    if(pressed) {
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    }else{
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }
                }else if(tag==PTZ_ZOOM_OUT){
                    if(pressed) {
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    }else{
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }
                }
            }
            break;
            case PTZ_STYLE_ZOOM_FOCUS:{
                if(tag==PTZ_ZOOM_IN){
                    if(pressed) {
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    }else{
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }
                }else if(tag==PTZ_ZOOM_OUT){
                    if(pressed) {
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    }else{
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }
                }else if(tag==PTZ_FOCUS_IN){
                    if(pressed) {
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    }else{
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }
                }else if(tag==PTZ_FOCUS_OUT){
                    if(pressed) {
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    }else{
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                    }
                }
            }
            break;
            // This style uses the horizontal group drawables: zoomin for an in press, zoomout for
            // an out press, and the plain group drawable on release.
            case PTZ_STYLE_ZOOM_FOCUS_IRIS:{
                if(tag==PTZ_ZOOM_IN){
                    if(pressed){
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    }else{
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }

                }else if(tag==PTZ_ZOOM_OUT){
                    if(pressed){
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    }else{
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }

                }else if(tag==PTZ_FOCUS_IN){
                    if(pressed){
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    }else{
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }

                }else if(tag==PTZ_FOCUS_OUT){
                    if(pressed){
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    }else{
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                }else if(tag==PTZ_IRIS_IN){
                    if(pressed){
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    }else{
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }

                }else if(tag==PTZ_IRIS_OUT){
                    if(pressed){
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    }else{
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                    }
                }
            }
            break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Every view wired to this listener has an Integer tag; a view without one would throw on
        // this cast.
        int tag = (Integer) v.getTag();

        // These external listeners see every event of their button, including move events, before
        // the switch below.
        if(null != zoomInTouchListener && tag == PTZ_ZOOM_IN){
            zoomInTouchListener.onTouch(v,event);
        }

        if(null != zoomOutTouchListener && tag == PTZ_ZOOM_OUT){
            zoomOutTouchListener.onTouch(v,event);
        }

        // Move events fall outside this switch and change nothing, so dragging across a circle
        // keeps the direction chosen at the first touch.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                int action = tag;
                // Cancels any trailing stops from the previous press so that they cannot halt the
                // new movement.
                stop();
                // Buttons with a tag above the threshold only get pressed feedback here; their tag
                // is already the command.
                if(tag > PTZ_ZOOM_IRIS_FOCUS_START ){
                    SetPtzButtonStateBackground(tag,v,true);
                }else{

                    // The thirds grid uses ptz_direction_circle's size for whichever circle was
                    // touched, in v's own coordinates.
                    int width = ptz_direction_circle.getWidth();
                    int height = ptz_direction_circle.getHeight();
                    if (v instanceof ImageView) {
                        ImageView imageView = (ImageView) v;
                        // Example with a 300 by 300 circle: x below 100 with y between 100 and 200
                        // is left; y below 100 with x between 100 and 200 is top; the right and
                        // bottom regions mirror these. Points exactly on 100 or 200 fail these
                        // strict tests and go to the chain below.
                        if (event.getX() < width / 3 && event.getY() > height / 3 && event.getY() < height * 2 / 3) {
                            //left
                            tag = PTZ_LEFT;
                            imageView.setImageResource(resCircleDirectionPressed);
                            imageView.setRotation(-180);
                        } else if (event.getX() > width / 3 && event.getX() < width * 2 / 3  && event.getY() < height / 3) {
                            //top
                            imageView.setImageResource(resCircleDirectionPressed);
                            imageView.setRotation(-90);
                            tag = PTZ_TOP;
                        } else if (event.getX() > width * 2 / 3 && event.getY() > height / 3 && event.getY() < height * 2 / 3) {
                            //right
                            imageView.setImageResource(resCircleDirectionPressed);
                            imageView.setRotation(0);
                            tag = PTZ_RIGHT;
                        } else if (event.getX() > width / 3 && event.getX() < width * 2 / 3 && event.getY() > height * 2 / 3) {
                            //bottom
                            imageView.setImageResource(resCircleDirectionPressed);
                            imageView.setRotation(90);
                            tag = PTZ_BOTTOM;
                        } else {
                            // Same 300 by 300 example: (50,50) and (150,150) become PTZ_3D, while
                            // (250,50) in the top-right corner and (250,250) in the bottom-right
                            // corner match no test and return early.
                            if (event.getX() < width / 2 && event.getY() < height / 2){
                                imageView.setRotation(0);
                            }else if (event.getX() < width / 3  && event.getY() < height / 3){
                                imageView.setRotation(0);
                            }else if (event.getX() < width  * 2/ 3 && event.getY() < height * 2/3){
                                imageView.setRotation(0);
                            }else if (event.getX() < width / 2 && event.getY() < height * 2/3){
                                imageView.setRotation(0);
                            }else if(event.getX() < width  * 2/ 3 && event.getY() < height / 2){
                                imageView.setRotation(0);
                            }else{
                                // The event is consumed without starting a thread, so that press
                                // sends nothing, and the image is left unchanged.
                                return true;
                            }
                            //其余区域按3D处理
                            tag = PTZ_3D;
                        }
                        // action carries the chosen direction into the locked block below.
                        action = tag;
                    } else {
                        // When v is not an ImageView, action keeps the original tag, which is 1
                        // for the circles.
                        Log.e(TAG, "if(v instanceof  ImageView) fail!!");
                    }
                }
                // Written on the UI thread. Each worker reads its own press's command once, at its
                // start.
                synchronized (this) {
                    // Stopping again inside the lock prevents the previous worker from creating a
                    // new stop thread between the first stop() and this block. Once ptzWorker is
                    // replaced, that worker's startDelayStop returns without effect.
                    stop();
                    lastPtzDirection = action;
                    delayActionThread = new Thread(delayActionRunnalbe);
                    ptzWorker = delayActionThread;
                }
                // The thread starts outside the lock. Its first step takes the lock, confirms it
                // is still the current worker and reads its command.
                delayActionThread.start();

                break;

            // ACTION_UP has no break, so release and cancel share the same reset and interrupt.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                // Button feedback is reset through the same tag lookup, and the circles go back to
                // the resting image with no rotation.
                if(tag > PTZ_ZOOM_IRIS_FOCUS_START ){
                    SetPtzButtonStateBackground(tag,v,false);
                }else{
                    if(v instanceof ImageView){
                        ImageView imageView = (ImageView) v;
                        imageView.setRotation(0);
                        imageView.setImageResource(resCircleDirection);
                    }
                }
                // Interrupting within the first 400 ms turns the press into a single command.
                // Interrupting later ends the repeat loop. In both cases the worker then starts
                // the stop sequence, because ptzWorker still names it.
                try {
                    if (null != delayActionThread) {
                        delayActionThread.interrupt();
                    }
                    delayActionThread = null;
                } catch (Exception e) {
                }
                break;
        }

        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture, including the release.
        return true;
    }


    /**
     * Returns the checked beans in list order. The delete batch and the home-point check both use
     * this list.
     */
    private  ArrayList<PrePointBean> getSelectDeletePrePoints() {
        ArrayList<PrePointBean> deletePrePoint = new ArrayList<>();
        ArrayList<PrePointBean> prePoints = mPrePointBean;
        for (int i = 0; i < prePoints.size(); i++) {
            PrePointBean bean = prePoints.get(i);

            if (bean.isCheck()) {
                deletePrePoint.add(bean);
                LogUtils.dTag(TAG, "预置点选择了：" + bean);
            }
        }
        return deletePrePoint;
    }

    /**
     * Always leaves ll_af5_set visible, which enables the grid's add cell. The config bar becomes
     * VISIBLE or INVISIBLE, and that state decides whether a grid tap toggles a check or calls the
     * preset.
     */
    private void showPointEditMenuBar(boolean show) {
        ll_af5_set.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not jump when
        // editing ends.
        ll_peizhi.setVisibility(show?View.VISIBLE:View.INVISIBLE);
        ArrayList<PrePointBean> prePoints = mPrePointBean;
        if (show) {
            for (int i = 0; i < prePoints.size(); i++) {
                prePoints.get(i).setEditMode(true);
            }
        } else {
            for (int i = 0; i < prePoints.size(); i++) {
                PrePointBean prePointBean = prePoints.get(i);
                prePointBean.setEditMode(false);
                prePointBean.setCheck(false);
            }
        }

        // One refresh redraws every bean after the bulk change of edit mode and checks.
        prePointAdapter.notifyDataSetChanged();

    }

    /**
     * Stores a preset on the device. When the given PanelDevice is not initialised, a second one
     * is built for iotId and initialised first. If that init fails, the failure message is shown.
     */
    public void setPrePoint(String iotId, PanelDevice panelDevice, PrePointBean prePointBean){
        // The request carries the preset number as Step and the bean's name as Name, with
        // ActionType 101.
        CwInvokeServiceParams invokeServiceParams = new CwInvokeServiceParams();
        invokeServiceParams.setIdentifier("PTZActionControl");
        invokeServiceParams.setIotId(iotId);
        //通用部分
        invokeServiceParams.addArg("ActionType", PTZ_ACTION_PRESET_SET);
        invokeServiceParams.addArg("Step", prePointBean.getPrePointValue());
        invokeServiceParams.addArg("Name", prePointBean.getName());
        // An already initialised device is used directly; otherwise the request waits for the
        // second device's init callback.
        if(panelDevice.isInit()){
            panelDevice.invokeService(invokeServiceParams.toJsonString(), (success, data) -> {
                if (success) {
                    // Only success writes iotId back onto the bean and redraws the grid. A failure
                    // leaves the bean in the list without any change.
                    prePointBean.setIotId(iotId);
                    prePointAdapter.notifyDataSetChanged();
                    ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_pre_success));
                } else {
                    ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_pre_fail));
                }
            });
        }else{
            PanelDevice panelDevice2 = new PanelDevice(iotId);
            panelDevice2.init(AppUtils.getApp(), (success, data) -> {
                if(success){
                    panelDevice2.invokeService(invokeServiceParams.toJsonString(), (success1, data1) -> {
                        LogUtils.dTag(TAG,"success:"+success1+",data:"+data1);
                        if (success1) {
                            prePointBean.setIotId(iotId);
                            prePointAdapter.notifyDataSetChanged();
                            ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_pre_success));
                        } else {
                            ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_pre_fail));
                        }
                    });
                }else{
                    ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_pre_fail));
                }
            });
        }
    }

    /**
     * Uses the same init-or-reuse path as setPrePoint, with ActionType 102 and the preset number
     * as Step. Nothing in the list changes either way.
     */
    public void callPrePoint(String iotId, PanelDevice panelDevice, int prePointValue){
        CwInvokeServiceParams invokeServiceParams = new CwInvokeServiceParams();
        invokeServiceParams.setIdentifier("PTZActionControl");
        invokeServiceParams.setIotId(iotId);
        //通用部分
        invokeServiceParams.addArg("ActionType", PTZ_ACTION_PRESET_CALL);
        invokeServiceParams.addArg("Step", prePointValue);
        if(panelDevice.isInit()){
            panelDevice.invokeService(invokeServiceParams.toJsonString(), (success, data) -> {
                if (success) {
                    ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_call_pre_success));
                } else {
                    ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_call_pre_fail));
                }
            });
        }else{
            // Only a successful init leads to the request being sent.
            PanelDevice panelDevice2 = new PanelDevice(iotId);
            panelDevice2.init(AppUtils.getApp(), (success, data) -> {
                if(success){
                    panelDevice2.invokeService(invokeServiceParams.toJsonString(), (success1, data1) -> {
                        LogUtils.dTag(TAG,"success:"+success1+",data:"+data1);
                        if (success1) {
                            ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_call_pre_success));
                        } else {
                            ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_call_pre_fail));
                        }
                    });
                }
            });
        }
    }

    /**
     * position and size place this request in a batch. Each successful answer removes its bean
     * from mPrePointBean. Only the answer for position size - 1 shows success.
     */
    public void deletePrePoint(String iotId, PanelDevice panelDevice, PrePointBean bean,int position,int size) {
        // The request has ActionType 107 and carries the bean's preset number as Step.
        CwInvokeServiceParams invokeServiceParams = new CwInvokeServiceParams();
        invokeServiceParams.setIdentifier("PTZActionControl");
        invokeServiceParams.setIotId(iotId);
        //通用部分
        invokeServiceParams.addArg("ActionType", PTZ_ACTION_PRESET_DEL);
        invokeServiceParams.addArg("Step", bean.getPrePointValue());
        // The decision about whether to init the device first is left to
        // CwPanelDeviceHelper.invokeWhenInit, which is given the app context.
        CwPanelDeviceHelper.invokeWhenInit(AppUtils.getApp(), panelDevice, invokeServiceParams.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG,"success:"+success+",data:"+data);
            if (!success) {
                // On failure, data is cast to AError to log its message. Nothing is removed, and
                // the bean stays in the list.
                LogUtils.dTag(TAG,"error:"+((AError) data).getMsg());
                ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_del_pre_fail));
            } else {
                // Each success deletes the preview file, removes that bean and resets the adapter
                // data, so a batch of three leaves the list three shorter only if all three
                // succeed. If the answer for the last index fails, no success message appears even
                // when the others succeeded.
                FileUtils.delete(bean.getPicPath());
                mPrePointBean.remove(bean);
                prePointAdapter.setData(mPrePointBean);
                if(position==size-1){
                    ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_del_pre_success));
                }

            }
            // Every answer, whether success or failure, closes edit mode and clears the checks on
            // the beans that remain.
            showPointEditMenuBar(false);
        });
    }

    /**
     * Sends ActionType 133 with the bean's preset number as Step and with a duration. Local home
     * flags are set by the caller before this call.
     */
    public void setHomePoint(String iotId, PanelDevice panelDevice, PrePointBean bean,String shouwei_time) {
        LogUtils.dTag(TAG,"预置看守位:");
        CwInvokeServiceParams invokeServiceParams = new CwInvokeServiceParams();
        invokeServiceParams.setIdentifier("PTZActionControl");
        invokeServiceParams.setIotId(iotId);
        //通用部分
        invokeServiceParams.addArg("ActionType", 133);
        // shouwei_time must be a decimal integer string; for example, "30" becomes 30. Anything
        // else makes parseInt throw before any request is sent.
        invokeServiceParams.addArg("duration", Integer.parseInt(shouwei_time));
        invokeServiceParams.addArg("Step", bean.getPrePointValue());
        CwPanelDeviceHelper.invokeWhenInit(AppUtils.getApp(), panelDevice, invokeServiceParams.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG,"success:"+success+",data:"+data);
            if (!success) {
                LogUtils.dTag(TAG,"error:"+((AError) data).getMsg());
                ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_ks_fail));
            } else {
                ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_set_ks_success));
                // The refresh shows the home flags that onClick already changed; a failure leaves
                // those flags in place but skips this refresh.
                prePointAdapter.setData(mPrePointBean);
            }
            showPointEditMenuBar(false);
        });
    }

    /**
     * Sends ActionType 134 with Step 0, so the request names no particular preset.
     */
    public void deleteHomePoint(String iotId,PanelDevice panelDevice) {
        LogUtils.dTag(TAG,"删除看守位:");
        CwInvokeServiceParams invokeServiceParams = new CwInvokeServiceParams();
        invokeServiceParams.setIdentifier("PTZActionControl");
        invokeServiceParams.setIotId(iotId);
        //通用部分
        invokeServiceParams.addArg("ActionType",134);
        invokeServiceParams.addArg("Step", 0);
        CwPanelDeviceHelper.invokeWhenInit(AppUtils.getApp(), panelDevice, invokeServiceParams.toJsonString(), (success, data) -> {
            LogUtils.dTag(TAG,"success:"+success+",data:"+data);
            if (!success) {
                LogUtils.dTag(TAG,"error:"+((AError) data).getMsg());
                ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_del_ks_fail));
            } else {
                ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_del_ks_success));
            }
            showPointEditMenuBar(false);
        });

    }

    /**
     * Picks the lowest preset number in 1 to 16 that the list does not use. It then takes a
     * preview snapshot, sends the preset to the device and appends it to the list.
     */
    public void addPoint(){
        try{
            int prePoint=1;
            if(mPrePointBean.size()!=0){
                for(int i=0;i<mPrePointBean.size();i++){
                }
                //取1~16中第一个未使用的预置点编号，全部占用则为0
                for(int i=1;i<=16;i++){
                    // Example: with values {1, 2, 4}, 1 and 2 are taken, so 3 is chosen. An empty
                    // list skips the search and keeps 1. Values above 16 in the list are ignored.
                    boolean isTaken=false;
                    for(int j=0;j<mPrePointBean.size();j++){
                        if(i==mPrePointBean.get(j).getPrePointValue()){
                            isTaken=true;
                        }
                    }
                    if(!isTaken){//未赋值
                        prePoint=i;
                        break;
                    }
                    // Each taken number resets the result to 0; a free number overwrites it and
                    // breaks. If all sixteen numbers are taken, the result stays 0.
                    prePoint=0;
                }
            }
            // 0 means every number from 1 to 16 is in use, and only a message is shown.
            if (prePoint!=0){
                try {
                    PrePointBean prePointBean = new PrePointBean();
                    prePointBean.setPrePointValue(prePoint);
                    prePointBean.setIotId(mPrePointBeanMainDevice.getIotId());
                    prePointBean.setName(StringUtils.getString(R.string.preset) + prePoint);
                    // If the directory cannot be created, the preset is still sent and added, just
                    // without a snapshot or a picture path.
                    String fileDir= DCIM_Util.getPrePointPicPathDir(prePointBean.getIotId());
                    boolean dirExists = FileUtils.createOrExistsDir(fileDir);
                    LogUtils.dTag(TAG,"fileDir:"+dirExists);
                    if(dirExists){
                        String filePath = DCIM_Util.getNowPrePointPicFilePath(prePointBean.getIotId(),prePointBean.getPrePointValue());
                        // Removing an earlier file at the same path makes sure the preview belongs
                        // to this new preset.
                        if(FileUtils.isFileExists(filePath)){
                            FileUtils.delete(filePath);
                        }
                        mListener.snapShot(filePath);
                        prePointBean.setPicPath(filePath);
                    }
                    PanelDevice panelDevice = new PanelDevice(mPrePointBeanMainDevice.getIotId());
                    // The request uses a freshly built device, so setPrePoint goes through its
                    // init path when that device reports that it is not initialised.
                    setPrePoint(mPrePointBeanMainDevice.getIotId(),panelDevice,prePointBean);
                    // The bean is added and shown before the device answers. setPrePoint's success
                    // only fills in iotId, and a failure does not remove the bean.
                    mPrePointBean.add(prePointBean);
                    prePointAdapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                Toast.makeText(getContext(), StringUtils.getString(R.string.ptz_af5_no_pre), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // Any failure outside the inner try, for example a null list, is shown with the
            // exception's message.
            ToastUtil.showShort(StringUtils.getString(R.string.ptz_af5_add_exception)+e.getLocalizedMessage());
        }
    }

    /**
     * The first 400 ms sleep separates a tap from a hold. A tap sends the command once; a hold
     * sends it every 400 ms until release. Both end in the stop sequence.
     */
    private Runnable delayActionRunnalbe = new Runnable() {
        @Override
        public void run() {
            final int cmd;
            synchronized (PTZNewCtrlView.this) {
                // If a newer press replaced this worker before it ran, the worker exits without
                // sending anything.
                if (ptzWorker != Thread.currentThread())
                    return;
                cmd = lastPtzDirection;
            }
            try{

                Thread.sleep(400);

            }catch (Exception e){

                // The interrupt came from a release within 400 ms. A positive command is sent
                // once, and the stop sequence follows.
                if(cmd>0) {
                    Log.d(TAG, "click happen.");
                    mListener.onPTZAction(cmd, 0);
                    startDelayStop();
                }
                return;

            }
           //如果一直不抬起
            Log.d(TAG, "long click happen.");
            // A hold sends commands at 400, 800 and so on up to 40,000 ms, 100 sends at most, then
            // stops even if the finger is still down.
            int j = 100;
            while (j-- > 0) {

                if(cmd>0){
                    mListener.onPTZAction(cmd,0);
                }

                try{
                    Thread.sleep(400);
                }catch (Exception e){
                    // A release interrupts the sleep, and the loop ends early.
                    break;
                }

               
            }
            // This is reached both by a release during the hold and by the 100-send limit.
            startDelayStop();
        }
    };

    /**
     * The stop thread is created only by the worker that ptzWorker names. Because release does not
     * clear ptzWorker, a released worker still qualifies until another press replaces it.
     */
    private synchronized void startDelayStop() {
        if (ptzWorker != Thread.currentThread())
            return;
        delayStopThread = new Thread(delayStopRunnable);
        delayStopThread.start();
    }

    /**
     * After 100 ms it sends up to five stops, 400 ms apart, at about +100, +500, +900, +1300 and
     * +1700 ms. An interrupt from stop() ends the sequence at once.
     */
    private Runnable delayStopRunnable = new Runnable() {
        @Override
        public void run() {
            try{
              Thread.sleep(100);
                int j = 5;
                while (j-- > 0) {
                    //发送停止
                if(lastPtzDirection!=KEEP_OUT){
                    mListener.onPTZAction(PTZ_STOP,0);
                }
                    Thread.sleep(400);
                }
            }catch (Exception e){}
        }
    };
}
