/*
 * Builds a camera pan-tilt-zoom control panel from one inflated layout and turns user input into
 * calls on an OnPTZCtrlListener. initView looks up the child views, routes their clicks and
 * touches to this object and tags each touch target with a command code, then empties the root.
 * initPtzView must run afterwards to rebuild the root from those detached views, according to
 * theme, preset mode and share mode. Clicks are dispatched by view id to preset, tracking, cruise,
 * scan and guard callbacks, and typed preset numbers are checked against 1–255. A press records
 * its command in lastPtzDirection and starts a worker thread that sends the command once on a tap,
 * or repeatedly while held, and then hands off to a second thread that sends a short burst of
 * PTZ_STOP.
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.TabLayoutUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.sevenheaven.segmentcontrol.SegmentControl;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The view is its own click and touch listener. onClick tells clicked views apart by resource id,
 * while onTouch tells touched views apart by the integer tag set in initView, so every view given
 * a touch listener must also carry an Integer tag.
 */
public class PTZNewGunBallCtrlView extends RelativeLayout implements View.OnTouchListener, View.OnClickListener{

    private final static String TAG = "PTZNewGunBallCtrlView";

    /**
     * initPtzView compares against THEME_STYLE_BLACK_TRANS only, so any other value, not just
     * THEME_STYLE_WHITE, takes the white branch.
     */
    public static final int THEME_STYLE_WHITE = 0;
    public static final int THEME_STYLE_BLACK_TRANS = 1;

    /**
     * These values pick which button group SetPtzButtonStateBackground repaints;
     * PTZ_STYLE_MOVE_ONLY has no case there, so nothing is repainted in that style.
     */
    private static final int PTZ_STYLE_MOVE_ONLY = 0;
    private static final int PTZ_STYLE_ZOOM_ONLY = 1;
    private static final int PTZ_STYLE_ZOOM_FOCUS = 2;
    private static final int PTZ_STYLE_ZOOM_FOCUS_IRIS = 3;
    /**
     * Matches the six preset buttons that initPtzView puts into btn_preset_list in either preset
     * mode.
     */
    public static final int PTZ_PRESET_VISIBLE_NUM            = 6;

    LinearLayout ptz_root_view;
    ViewPager vp_ptz_tabs;
    ViewPager vp_senior_tabs;
    RelativeLayout ptz_tab_bar_layout;
    TabLayout ptz_tab_bar;
    TabLayout ptz_tab_bar_af_four;
    RelativeLayout ptz_senior_tab_layout;
    TabLayout ptz_senior_tab;
    LinearLayout ptz_direction_circle_layout;

    LinearLayout scene_layout_keep_out;
    LinearLayout scene_layout_low_power;
    LinearLayout ll_power_keep_out;
    LinearLayout ll_ptz_speed;
    public ImageView iv_keep_out;
    public ImageView iv_low_power;
    public TextView tv_keep_out;
    public TextView tv_low_power;
    public TextView tv_ptz_speed;
    private String mKeepOut;
    private int mLowPower;
    Spinner spinner;

    LinearLayout af_four_preset_layout;
    LinearLayout preset_layout;
    LinearLayout ll_senior_ptz;
    LinearLayout ll_senior;
    LinearLayout ll_tracking;
    LinearLayout ll_scanning;
    LinearLayout ll_guards;
    LinearLayout ll_cruise;

    TextView tracking_btn_open;
    TextView tracking_btn_close;
    TextView cruise_btn_open;
    TextView cruise_btn_close;
    TextView scan_area_btn_left;
    TextView scan_area_btn_right;
    TextView scan_area_btn_open;
    TextView scan_area_btn_close;
    TextView guards_tracking;
    TextView guards_preset_one;
    TextView guards_scan_area;
    TextView guards_cruise;
    TextView guards_clear_preset;
    TextView guards_stop;
    TextView tv_add_preset;
    TextView tv_call_preset;
    TextView tv_del_preset;

    EditText tracking_et_preset;
    EditText cruise_et_preset;
    EditText ptz_et_preset;
    TextView tracking_btn_preset_add;
    TextView tracking_btn_preset_del;
    TextView tracking_btn_preset_call;
    TextView cruise_btn_preset_add;
    TextView cruise_btn_preset_del;
    TextView cruise_btn_preset_call;

    ImageView scene1_btn_zoom_in;
    ImageView scene1_btn_zoom_out;
    LinearLayout scene1_btn_zoom_in_layout;
    LinearLayout scene1_btn_zoom_out_layout;
    SimpleDraweeView btn_preset_zero;
    SimpleDraweeView btn_preset_one;
    SimpleDraweeView btn_preset_two;
    SimpleDraweeView btn_preset_three;
    SimpleDraweeView btn_preset_four;
    SimpleDraweeView btn_preset_five;

    SimpleDraweeView btn_preset0;
    SimpleDraweeView btn_preset1;
    SimpleDraweeView btn_preset2;
    SimpleDraweeView btn_preset3;
    SimpleDraweeView btn_preset4;
    SimpleDraweeView btn_preset5;
    /**
     * Holds the six preset buttons of the active mode in order, so index i holds the button tagged
     * with preset i+1. It stays empty until initPtzView fills it, and each later call clears and
     * refills it.
     */
    LinkedList<SimpleDraweeView> btn_preset_list = new LinkedList<>();

    StateButton btn_preset_set;
    StateButton btn_preset_del;
    SegmentControl ptz_senior_control;

    /**
     * Decides both the direction-circle drawables and which controls are added to
     * ptz_scene_normal.
     */
    private int mThemeStyle = THEME_STYLE_WHITE;
    LinearLayout ptz_scene_normal;
    LinearLayout ptz_scene_preset;
    LinearLayout ptz_middle_set;
    ImageView ptz_direction_circle;
    ImageView tracking_circle;
    ImageView cruise_circle;
    ImageView scans_area_circle;
    ImageView scans_area_iv_scale_in;
    ImageView scans_area_iv_scale_out;
    ImageView cruise_iv_scale_in;
    ImageView cruise_iv_scale_out;
    ImageView tracking_iv_scale_in;
    ImageView tracking_iv_scale_out;
    LinearLayout scene2_btn_zoom_vertical_layout;
    LinearLayout scene2_btn_track_vertical_layout;
    LinearLayout scene2_btn_zoom_background;
    ImageView scene2_btn_zoom_in;
    ImageView scene2_btn_zoom_out;
    public ImageView scene2_iv_gunball;
    public ImageView scene2_iv_human_track;
    public TextView scene2_tv_gunball;
    TextView scene2_tv_focus;
    LinearLayout scene3_btn_scale_focus_iris_layout;
    LinearLayout scene3_btn_zoom_background;
    ImageView scene3_btn_zoom_in;
    ImageView scene3_btn_zoom_out;
    LinearLayout scene3_btn_focus_background;
    ImageView scene3_btn_focus_in;
    ImageView scene3_btn_focus_out;
    LinearLayout scene3_btn_iris_background;
    ImageView scene3_btn_iris_in;
    ImageView scene3_btn_iris_out;
    /**
     * Normal and pressed direction-circle images, chosen in initPtzView and swapped by onTouch on
     * press and release. Until initPtzView runs they hold 0, which is not a drawable resource id.
     */
    private int resCircleDirection;
    private int resCircleDirectionPressed;

    /**
     * In this class only GUNBALLTRACK and HUMAN_TRACK are used, as touch tags. Since both are
     * above PTZ_ZOOM_IRIS_FOCUS_START, onTouch treats them as buttons rather than direction
     * circles. Since both are above KEEP_OUT, a quick tap on them does not schedule the stop
     * burst.
     */
    public static final int CRUISE_OPEN                       = 24;
    public static final int CRUISE_CLOSE                      = 25;
    public static final int SCAN_AREA_LEFT                     = 26;
    public static final int SCAN_AREA_RIGHT                    = 27;
    public static final int SCAN_AREA_OPEN                     = 28;
    public static final int SCAN_AREA_CLOSE                    = 29;
    public static final int GUARDS_PRESET_ONE                 = 30;
    public static final int GUARDS_TRACKING                   = 31;
    public static final int GUARDS_CRUISE                     = 32;
    public static final int GUARDS_SCAN_AREA                  = 33;
    public static final int GUNBALLTRACK                   = 34;
    public static final int HUMAN_TRACK                   = 35;


    /**
     * Both constructors only inflate and wire views; the root stays empty until initPtzView is
     * called.
     */
    public PTZNewGunBallCtrlView(Context context) {
        super(context);
        initView();
    }

    public PTZNewGunBallCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * onClick and the worker threads call mListener without checking it for null, so the listener
     * must be set before the user can press anything.
     */
    public void setPtzListener(PTZNewGunBallCtrlView.OnPTZCtrlListener listener) {
        mListener = listener;
    }

    /**
     * presetIdx indexes btn_preset_list, so it must be 0–5 and initPtzView must already have run.
     * An empty resName shows a fixed resource URI, and any other value is parsed as a URI exactly
     * as given.
     */
    public void setPresetPreview(int presetIdx, String resName) {
        if (TextUtils.isEmpty(resName)) {
            btn_preset_list.get(presetIdx).setImageURI(Uri.parse("res:///2131232042"));
        } else {
            btn_preset_list.get(presetIdx).setImageURI(Uri.parse(resName));
        }
    }

    /**
     * Whether or not a filename is given, the button is reset to the fixed resource URI first;
     * only a non-empty filename is then deleted from storage through FileUtils.
     */
    public void delPresetPreviewFile(int presetIdx, String filename) {
        if (TextUtils.isEmpty(filename)) {
            btn_preset_list.get(presetIdx).setImageURI(Uri.parse("res:///2131232042"));
        } else {
            btn_preset_list.get(presetIdx).setImageURI(Uri.parse("res:///2131232042"));
            FileUtils.delete(filename);
        }
    }

    public void setPresetPreviewFile(int presetIdx, String filename) {
        if (TextUtils.isEmpty(filename)) {
            btn_preset_list.get(presetIdx).setImageURI(Uri.parse("res:///2131232042"));
        } else {
            btn_preset_list.get(presetIdx).setImageURI(Uri.parse("file://"+filename));
        }
    }

    /**
     * Resets every button in the active preset list, then gives btn_preset5 a second fixed
     * resource. It does this even in the mode where btn_preset5 is not part of btn_preset_list.
     */
    public void clearPresetPreviews() {
        for (SimpleDraweeView btn : btn_preset_list) {
            btn.setImageURI(Uri.parse("res:///2131232042"));
        }
        btn_preset5.setImageURI(Uri.parse("res:///2131232041"));
    }

    public OnPTZCtrlListener getPtzListener() {
        return mListener;
    }

    /**
     * Rebuilds the whole panel and may be called again to switch modes. b2AddPresetVisible chooses
     * the three-tab layout (ptz, preset, senior) with the btn_preset_zero..five set; otherwise the
     * btn_preset0..5 set is used with either two tabs (share mode) or the movement scene alone.
     * bCeiling only matters for the black theme, and bChangdeth only for the white theme and
     * share-mode tabs. Every call ends with mPtzStyle set to PTZ_STYLE_ZOOM_ONLY.
     */
    public void initPtzView(int themeStyle, boolean bCeiling, boolean bKeepOut, boolean bLowPower, boolean bSetSpeed,
            boolean b2AddPresetVisible, boolean bShareMode, boolean bBreath, boolean bScaleHand, boolean bChangdeth)
    {
        // Each container is emptied before views are added back, because Android throws
        // IllegalStateException when a view that still has a parent is added to another one. That
        // would happen on any second call to initPtzView.
        ptz_root_view.removeAllViews();

        ptz_scene_normal.removeAllViews();
        ptz_scene_preset.removeAllViews();
        ptz_middle_set.removeAllViews();
        ll_senior.removeAllViews();
        btn_preset_list.clear();

        mThemeStyle = themeStyle;
        // In the black theme the pressed image is the same whichever way bCeiling goes; only the
        // resting image depends on it.
        if(THEME_STYLE_BLACK_TRANS == mThemeStyle) {

            if(bCeiling) {
                resCircleDirection = R.drawable.direct_normal_ipc_overlay;
                resCircleDirectionPressed = R.drawable.direct_normal_ipc_overlay_right;
            } else {
                resCircleDirection = R.drawable.direct_normal_ipc_over;
                resCircleDirectionPressed = R.drawable.direct_normal_ipc_overlay_right;
            }
        } else {
            // Disabled views do not receive OnTouchListener callbacks, so when bChangdeth is false
            // the white-theme circle and vertical zoom buttons send no commands, and the zoom
            // column shows its disabled background.
            if(bChangdeth){
                resCircleDirection = R.drawable.direct_normal_ipc;
                resCircleDirectionPressed = R.drawable.direct_right_ipc;
                ptz_direction_circle.setEnabled(true);
                scene2_btn_zoom_in.setEnabled(true);
                scene2_btn_zoom_out.setEnabled(true);
                scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
            }
            else{
                resCircleDirection = R.drawable.direct_normal;
                resCircleDirectionPressed = R.drawable.direct_right;
                ptz_direction_circle.setEnabled(false);
                scene2_btn_zoom_in.setEnabled(false);
                scene2_btn_zoom_out.setEnabled(false);
                scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_disable);
            }
        }
        // The tracking circle gets the same image as the main circle so the senior tracking page
        // looks like the movement page.
        ptz_direction_circle.setImageResource(resCircleDirection);
        tracking_circle.setImageResource(resCircleDirection);

        // Three-tab mode. The preset list is filled first so that index 0..5 lines up with tags
        // 1..6 on btn_preset_zero..five.
        if (b2AddPresetVisible) {
            btn_preset_list.add(btn_preset_zero);
            btn_preset_list.add(btn_preset_one);
            btn_preset_list.add(btn_preset_two);
            btn_preset_list.add(btn_preset_three);
            btn_preset_list.add(btn_preset_four);
            btn_preset_list.add(btn_preset_five);

            // Fixed 166x48 dp slot for the tab bar, converted to pixels so it is the same physical
            // size at any screen density.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DensityUtils.dp2px(getContext(), 166),//宽
                    DensityUtils.dp2px(getContext(), 48));//高
            ptz_root_view.addView(ptz_tab_bar_layout, lp);

            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ptz_root_view.addView(vp_ptz_tabs, lp);

            List<View> mData = new ArrayList<>();
            List<String> mTitle = new ArrayList<>();
            mData.add(ptz_scene_normal);
            mData.add(ptz_scene_preset);
            mData.add(ptz_middle_set);
            mTitle.add(getContext().getString(R.string.ptz));
            mTitle.add(getContext().getString(R.string.ptz_preset));
            mTitle.add(getContext().getString(R.string.ptz_senior_set));
            // Pages and titles are passed in the same order, so tab i is titled mTitle[i] and
            // shows mData[i].
            MyViewPagerAdapter adapter = new MyViewPagerAdapter(mData, mTitle, getContext());
            vp_ptz_tabs.setAdapter(adapter);

            // Only one of the two tab bars is visible at a time: the af_four bar here for three
            // tabs, and ptz_tab_bar in share mode.
            ptz_tab_bar_af_four.setVisibility(View.VISIBLE);
            ptz_tab_bar_af_four.setupWithViewPager(vp_ptz_tabs);
            ptz_tab_bar.setVisibility(View.GONE);

            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            ptz_scene_preset.addView(af_four_preset_layout, lp);
            ptz_middle_set.addView(ll_senior_ptz, lp);
            // Starts on the tracking page so what is shown matches segment index 0 before any
            // segment has been clicked.
            ll_senior.addView(ll_tracking);
            ptz_senior_control.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
                @Override
                public void onSegmentControlClick(int index) {
                    // The old page is removed first so that ll_senior never holds more than one of
                    // the tracking, cruise and scanning pages. Indexes outside 0–2 leave it empty.
                    ll_senior.removeAllViews();
                    switch (index){
                        case 0:
                            ll_senior.addView(ll_tracking);
                            break;
                        case 1:
                            ll_senior.addView(ll_cruise);
                            break;
                        case 2:
                            ll_senior.addView(ll_scanning);
                            break;
                        default:
                            break;
                    }
                }
            });

            // Outside share mode the movement scene is also added to the root directly, below the
            // pager.
            if(!bShareMode) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ptz_root_view.addView(ptz_scene_normal, lp);
            }

        } else {
            // Without the three-tab layout, btn_preset0..5 make up the preset list in tag order
            // 1..6.
            btn_preset_list.add(btn_preset0);
            btn_preset_list.add(btn_preset1);
            btn_preset_list.add(btn_preset2);
            btn_preset_list.add(btn_preset3);
            btn_preset_list.add(btn_preset4);
            btn_preset_list.add(btn_preset5);

            // Share mode has two tabs, movement and presets, with no senior page.
            if (bShareMode) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        DensityUtils.dp2px(getContext(), 166),//宽
                        DensityUtils.dp2px(getContext(), 48));//高
                ptz_root_view.addView(ptz_tab_bar_layout, lp);

                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ptz_root_view.addView(vp_ptz_tabs, lp);

                List<View> mData = new ArrayList<>();
                List<String> mTitle = new ArrayList<>();
                mData.add(ptz_scene_normal);
                mData.add(ptz_scene_preset);
                mTitle.add(getContext().getString(R.string.ptz));
                mTitle.add(getContext().getString(R.string.ptz_preset));
                MyViewPagerAdapter adapter = new MyViewPagerAdapter(mData, mTitle, getContext());
                vp_ptz_tabs.setAdapter(adapter);

                ptz_tab_bar.setVisibility(View.VISIBLE);
                ptz_tab_bar.setupWithViewPager(vp_ptz_tabs);
                ptz_tab_bar_af_four.setVisibility(View.GONE);

                lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,//宽
                        LinearLayout.LayoutParams.WRAP_CONTENT);//高
                // The right margin of 40 is raw pixels, while the top margin is converted from 5
                // dp.
                lp.rightMargin = 40;//右边距
                lp.topMargin = DensityUtils.dp2px(getContext(), 5);
                ptz_scene_preset.addView(preset_layout, lp);
                ptz_scene_preset.setGravity(Gravity.CENTER_HORIZONTAL);
                ptz_scene_preset.setOrientation(LinearLayout.HORIZONTAL);
                // bChangdeth is passed straight through as the enable flag for the share-mode
                // tabs.
                if (!bChangdeth) {
                    TabLayoutUtils.enableTabs(ptz_tab_bar, false);
                } else {
                    TabLayoutUtils.enableTabs(ptz_tab_bar, true);
                }
            } else {
                // Non-share mode without the three-tab layout shows only the movement scene, with
                // no tabs and no preset page.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,//宽
                        LinearLayout.LayoutParams.WRAP_CONTENT);//高
                lp.rightMargin = 40;//右边距
                lp.topMargin = DensityUtils.dp2px(getContext(), 5);
                ptz_root_view.addView(ptz_scene_normal, lp);
            }

        }

        // With this style the scene1 branch is the one SetPtzButtonStateBackground uses, unless
        // mPtzStyle, which is public, is reassigned.
        mPtzStyle = PTZ_STYLE_ZOOM_ONLY;

        // A zero-width spacer with weight 1 takes the leftover width before the controls; in the
        // white theme it is paired with a trailing spacer so the controls sit centred.
        LinearLayout.LayoutParams lpBottom = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        lpBottom.weight = 1;
        ptz_scene_normal.addView(new TextView(getContext()), lpBottom);

        // The black theme adds only the direction circle, centred, with no zoom or tracking
        // columns.
        if(THEME_STYLE_BLACK_TRANS == mThemeStyle) {

            lpBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpBottom.gravity = Gravity.CENTER;
            ptz_scene_normal.addView(ptz_direction_circle_layout, lpBottom);
        } else {

            // In the white theme the row is zoom column, direction circle, tracking column. The 35
            // and 30 top margins are raw pixels, while the 16 side gaps are converted from dp.
            lpBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpBottom.setMargins(0, 35, DensityUtils.dp2px(getContext(), 16), 0);
            ptz_scene_normal.addView(scene2_btn_zoom_vertical_layout, lpBottom);

            lpBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpBottom.setMargins(0, 30, 0, 0);
            ptz_scene_normal.addView(ptz_direction_circle_layout, lpBottom);

            lpBottom = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpBottom.setMargins(DensityUtils.dp2px(getContext(), 16), 35, 0, 0);
            ptz_scene_normal.addView(scene2_btn_track_vertical_layout, lpBottom);

            // The trailing spacer balances the leading one, so equal space falls on both sides of
            // the three columns.
            lpBottom = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            lpBottom.weight = 1;
            ptz_scene_normal.addView(new TextView(getContext()), lpBottom);

        }
    }

    /**
     * Inflates the layout into this view, caches every child in a field, attaches listeners and
     * tags, and finally empties ptz_root_view. The cached views stay alive through the fields, and
     * initPtzView re-adds them to the root.
     */
    private void initView() {
        // attachToRoot is true, so the inflated tree becomes a child of this RelativeLayout and
        // findViewById on this view can reach every id.
        LayoutInflater.from(getContext()).inflate(R.layout.ptz_new_gun_ball_ctrl_view, this, true);

        ptz_root_view = findViewById(R.id.ptz_root_view);
        vp_ptz_tabs = findViewById(R.id.vp_ptz_tabs);
        vp_senior_tabs = findViewById(R.id.vp_senior_tabs);
        ptz_tab_bar_layout = findViewById(R.id.ptz_tab_bar_layout);
        ptz_tab_bar = findViewById(R.id.ptz_tab_bar);
        ptz_tab_bar_af_four = findViewById(R.id.ptz_tab_bar_af_four);
        ptz_senior_tab_layout = findViewById(R.id.ptz_senior_tab_layout);
        ptz_senior_tab = findViewById(R.id.ptz_senior_tab);
        ptz_scene_normal= findViewById(R.id.ptz_scene_normal);
        ptz_scene_preset= findViewById(R.id.ptz_scene_preset);
        ptz_middle_set= findViewById(R.id.ptz_middle_set);
        ll_senior_ptz = findViewById(R.id.ll_senior_ptz);
        ll_senior = findViewById(R.id.ll_senior);
        ll_tracking = findViewById(R.id.ll_tracking);
        ll_scanning = findViewById(R.id.ll_scanning);
        ll_guards = findViewById(R.id.ll_guards);
        ll_cruise = findViewById(R.id.ll_cruise);
        ptz_senior_control = findViewById(R.id.ptz_senior_control);

        ptz_direction_circle_layout= findViewById(R.id.ptz_direction_circle_layout);
        scene1_btn_zoom_in_layout = findViewById(R.id.scene1_btn_zoom_in_layout);
        scene1_btn_zoom_out_layout = findViewById(R.id.scene1_btn_zoom_out_layout);

        scene_layout_keep_out= findViewById(R.id.scene_layout_keep_out);
        scene_layout_low_power= findViewById(R.id.scene_layout_low_power);
        ll_power_keep_out= findViewById(R.id.ll_power_keep_out);
        ll_ptz_speed= findViewById(R.id.ll_ptz_speed);
        iv_keep_out= findViewById(R.id.iv_keep_out);
        iv_low_power= findViewById(R.id.iv_low_power);
        tv_keep_out= findViewById(R.id.tv_keep_out);
        tv_low_power= findViewById(R.id.tv_low_power);


        scene3_btn_scale_focus_iris_layout = findViewById(R.id.scene3_btn_scale_focus_iris_layout);
        ptz_direction_circle = findViewById(R.id.ptz_direction_circle);
        scene1_btn_zoom_in = findViewById(R.id.scene1_btn_zoom_in);
        scene1_btn_zoom_out = findViewById(R.id.scene1_btn_zoom_out);
        tracking_circle = findViewById(R.id.tracking_circle);
        cruise_circle = findViewById(R.id.cruise_circle);
        scans_area_circle = findViewById(R.id.scans_area_circle);
        scans_area_iv_scale_in = findViewById(R.id.scans_area_iv_scale_in);
        scans_area_iv_scale_out= findViewById(R.id.scans_area_iv_scale_out);
        cruise_iv_scale_in = findViewById(R.id.cruise_iv_scale_in);
        cruise_iv_scale_out= findViewById(R.id.cruise_iv_scale_out);
        tracking_iv_scale_in = findViewById(R.id.tracking_iv_scale_in);
        tracking_iv_scale_out= findViewById(R.id.tracking_iv_scale_out);

        tracking_et_preset = findViewById(R.id.tracking_et_preset);
        cruise_et_preset = findViewById(R.id.cruise_et_preset);
        ptz_et_preset = findViewById(R.id.ptz_et_preset);
        tracking_btn_preset_add = findViewById(R.id.tracking_btn_preset_add);
        tracking_btn_preset_call = findViewById(R.id.tracking_btn_preset_call);
        tracking_btn_preset_del = findViewById(R.id.tracking_btn_preset_del);
        cruise_btn_preset_add = findViewById(R.id.cruise_btn_preset_add);
        cruise_btn_preset_call = findViewById(R.id.cruise_btn_preset_call);
        cruise_btn_preset_del = findViewById(R.id.cruise_btn_preset_del);
        tracking_btn_open= findViewById(R.id.tracking_btn_open);
        tracking_btn_close= findViewById(R.id.tracking_btn_close);
        cruise_btn_open= findViewById(R.id.cruise_btn_open);
        cruise_btn_close= findViewById(R.id.cruise_btn_close);
        scan_area_btn_left= findViewById(R.id.scan_area_btn_left);
        scan_area_btn_right= findViewById(R.id.scan_area_btn_right);
        scan_area_btn_open= findViewById(R.id.scan_area_btn_open);
        scan_area_btn_close= findViewById(R.id.scan_area_btn_close);
        guards_tracking= findViewById(R.id.guards_tracking);
        guards_cruise= findViewById(R.id.guards_cruise);
        guards_scan_area= findViewById(R.id.guards_scan_area);
        guards_preset_one = findViewById(R.id.guards_preset_one);
        guards_clear_preset = findViewById(R.id.guards_clear_preset);
        guards_stop = findViewById(R.id.guards_stop);
        tv_add_preset = findViewById(R.id.tv_add_preset);
        tv_call_preset = findViewById(R.id.tv_call_preset);
        tv_del_preset = findViewById(R.id.tv_del_preset);


        scene2_btn_zoom_vertical_layout = findViewById(R.id.scene2_btn_zoom_vertical_layout);
        scene2_btn_track_vertical_layout = findViewById(R.id.scene2_btn_track_vertical_layout);
        scene2_btn_zoom_background = findViewById(R.id.scene2_btn_zoom_background);
        scene2_btn_zoom_in = findViewById(R.id.scene2_btn_zoom_in);
        scene2_btn_zoom_out = findViewById(R.id.scene2_btn_zoom_out);
        scene2_iv_gunball = findViewById(R.id.scene2_iv_gunball);
        scene2_iv_human_track = findViewById(R.id.scene2_iv_human_track);
        scene2_tv_gunball = findViewById(R.id.scene2_tv_gunball);

        scene3_btn_zoom_background = findViewById(R.id.scene3_btn_zoom_background);
        scene3_btn_zoom_in = findViewById(R.id.scene3_btn_zoom_in);
        scene3_btn_zoom_out = findViewById(R.id.scene3_btn_zoom_out);

        scene3_btn_focus_background = findViewById(R.id.scene3_btn_focus_background);
        scene3_btn_focus_in = findViewById(R.id.scene3_btn_focus_in);
        scene3_btn_focus_out = findViewById(R.id.scene3_btn_focus_out);

        scene3_btn_iris_background = findViewById(R.id.scene3_btn_iris_background);
        scene3_btn_iris_in = findViewById(R.id.scene3_btn_iris_in);
        scene3_btn_iris_out = findViewById(R.id.scene3_btn_iris_out);

        preset_layout= findViewById(R.id.preset_layout);
        af_four_preset_layout= findViewById(R.id.af_four_preset_layout);
        btn_preset_zero= findViewById(R.id.btn_preset_zero);
        btn_preset_one= findViewById(R.id.btn_preset_one);
        btn_preset_two= findViewById(R.id.btn_preset_two);
        btn_preset_three= findViewById(R.id.btn_preset_three);
        btn_preset_four= findViewById(R.id.btn_preset_four);
        btn_preset_five= findViewById(R.id.btn_preset_five);

        btn_preset0 = findViewById(R.id.btn_preset0);
        btn_preset1 = findViewById(R.id.btn_preset1);
        btn_preset2 = findViewById(R.id.btn_preset2);
        btn_preset3 = findViewById(R.id.btn_preset3);
        btn_preset4 = findViewById(R.id.btn_preset4);
        btn_preset5 = findViewById(R.id.btn_preset5);

        btn_preset_set = findViewById(R.id.btn_preset_set);
        btn_preset_del = findViewById(R.id.btn_preset_del);

        // Every clickable control goes to onClick, which branches on view id. Ids with no case
        // there, such as tracking_et_preset and cruise_et_preset, fall to default and do nothing.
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
        tracking_btn_open.setOnClickListener(this);
        tracking_btn_close.setOnClickListener(this);
        cruise_btn_open.setOnClickListener(this);
        cruise_btn_close.setOnClickListener(this);
        scan_area_btn_left.setOnClickListener(this);
        scan_area_btn_right.setOnClickListener(this);
        scan_area_btn_open.setOnClickListener(this);
        scan_area_btn_close.setOnClickListener(this);
        guards_tracking.setOnClickListener(this);
        guards_preset_one.setOnClickListener(this);
        guards_scan_area.setOnClickListener(this);
        guards_cruise.setOnClickListener(this);
        guards_clear_preset.setOnClickListener(this);
        guards_stop.setOnClickListener(this);
        tv_add_preset.setOnClickListener(this);
        tv_call_preset.setOnClickListener(this);
        tv_del_preset.setOnClickListener(this);

        scene2_iv_gunball.setOnClickListener(this);
        scene2_iv_human_track.setOnClickListener(this);

        // Tags are preset numbers starting at 1, and onClick passes them to the listener as the
        // preset to call. For example, btn_preset2 carries 3 and sends
        // onPTZAction(PTZ_PRESET_CALL, 3).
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


        // PTZ_LEFT here only places these circles at or below PTZ_ZOOM_IRIS_FOCUS_START, so
        // onTouch takes the direction path; the actual direction comes from where the finger
        // lands.
        ptz_direction_circle.setTag(PTZ_LEFT);
        tracking_circle.setTag(PTZ_LEFT);
        cruise_circle.setTag(PTZ_LEFT);
        scans_area_circle.setTag(PTZ_LEFT);
        ptz_direction_circle.setOnTouchListener(this);
        tracking_circle.setOnTouchListener(this);
        cruise_circle.setOnTouchListener(this);
        scans_area_circle.setOnTouchListener(this);
        // Values above 10 send these two through the button path of onTouch, where
        // SetPtzButtonStateBackground has no case for them, so their look does not change when
        // pressed.
        scene2_iv_human_track.setTag(HUMAN_TRACK);
        scene2_iv_gunball.setTag(GUNBALLTRACK);
        scene2_iv_human_track.setOnTouchListener(this);
        scene2_iv_gunball.setOnTouchListener(this);

        // KEEP_OUT (17) and LOW_POWER (18) are at or above the KEEP_OUT limit, so a quick tap on
        // them does not start the stop burst.
        iv_keep_out.setTag(KEEP_OUT);
        iv_low_power.setTag(LOW_POWER);
        iv_keep_out.setOnTouchListener(this);
        iv_low_power.setOnTouchListener(this);

        // The same zoom tags are given to the scene1, scene2, scene3 and senior-page buttons, so
        // all of them send identical zoom commands.
        scene1_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene1_btn_zoom_out.setTag(PTZ_ZOOM_OUT);
        scene1_btn_zoom_in.setOnTouchListener(this);
        scene1_btn_zoom_out.setOnTouchListener(this);

        scene2_btn_zoom_in.setTag(PTZ_ZOOM_IN);
        scene2_btn_zoom_out.setTag(PTZ_ZOOM_OUT);
        scene2_btn_zoom_in.setOnTouchListener(this);
        scene2_btn_zoom_out.setOnTouchListener(this);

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


        // The zoom buttons on the tracking, cruise and scan-area pages send the same PTZ_ZOOM_IN
        // and PTZ_ZOOM_OUT codes as the main zoom buttons.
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

        // hide zoom, focus and iris controls for this login account
        if (PreferencesStoreCw.GetOwnerLoginPhoneNumber(getContext()).equals("130222")){
            scene1_btn_zoom_in_layout.setVisibility(GONE);
            scene1_btn_zoom_out_layout.setVisibility(GONE);
            scene3_btn_scale_focus_iris_layout.setVisibility(GONE);
            scene3_btn_focus_background.setVisibility(GONE);
            scene3_btn_iris_background.setVisibility(GONE);
        }
        // Leaves the root empty; nothing is visible until initPtzView rebuilds it.
        ptz_root_view.removeAllViews();
    }

    /**
     * Called from the UI thread in onClick and from the worker threads in the two delay runnables.
     */
    OnPTZCtrlListener mListener;
    /**
     * Stays -1 until initPtzView runs; with -1, SetPtzButtonStateBackground matches no case and
     * does nothing.
     */
    public int mPtzStyle = -1;
    /**
     * The command of the latest press. It is written under this view's lock in onTouch and read by
     * delayActionRunnalbe, and delayStopRunnable reads it to skip the STOP burst for KEEP_OUT. Its
     * initial value of -1 fails the cmd > 0 test.
     */
    private int lastPtzDirection = -1;
    /**
     * PTZ_STOP (0) stops movement and is also passed as the second argument of every movement
     * command. Codes 1–4 are the four directions picked in onTouch.
     */
    public final static int PTZ_STOP                            = 0;
    public final static int PTZ_LEFT                            = 1;
    public final static int PTZ_TOP                             = 2;
    public final static int PTZ_RIGHT                           = 3;
    public final static int PTZ_BOTTOM                          = 4;
    /**
     * onTouch uses only the START value: a tag at or below 10 means a direction circle, and
     * anything above means a button.
     */
    public final static int PTZ_ZOOM_IRIS_FOCUS_START           = 10;
    public final static int PTZ_ZOOM_IN                         = 11;
    public final static int PTZ_ZOOM_OUT                        = 12;
    public final static int PTZ_IRIS_IN                         = 13;
    public final static int PTZ_IRIS_OUT                        = 14;
    public final static int PTZ_FOCUS_IN                        = 15;
    public final static int PTZ_FOCUS_OUT                       = 16;
    public final static int PTZ_ZOOM_IRIS_FOCUS_END             = 19;
    /**
     * Sent for a touch inside the circle that does not fall in any of the four direction bands.
     */
    public final static int PTZ_3D                              = 7;
    /**
     * PTZ_PRESET_CALL is sent with a preset number 1–6 as its second argument.
     */
    public final static int PTZ_PRESET_SET                      = 20;
    public final static int PTZ_PRESET_CALL                     = 21;
    public final static int PTZ_SPEED                           = 22;
    public final static int TRACKING_OPEN                       = 22;
    public final static int TRACKING_CLOSE                      = 23;
    /**
     * KEEP_OUT also acts as a limit: commands below 17 get a stop burst after a tap, and commands
     * at or above it do not.
     */
    public final static int KEEP_OUT                       = 17;
    public final static int LOW_POWER                      = 18;

    /**
     * delayActionThread is the worker interrupted on release and set to null afterwards.
     * delayStopThread is the STOP burst, which stop() interrupts.
     */
    Thread delayActionThread = null;
    Thread delayStopThread = null;
    /**
     * Action thread of the latest press, guarded by this view's lock. Unlike delayActionThread it
     * is not cleared on release.
     */
    private Thread ptzWorker = null;

    /**
     * Runs once for each press. It sleeps 400 ms; if the release interrupts that sleep, the press
     * counts as a tap and the command is sent once, otherwise it counts as a long press and the
     * command is sent every 400 ms until release.
     */
    private Runnable delayActionRunnalbe = new Runnable() {
        @Override
        public void run() {
            final int cmd;
            // If a newer press has already replaced ptzWorker before this thread gets to run, it
            // exits without sending anything. cmd is copied under the lock so it cannot change
            // partway through the run.
            synchronized (PTZNewGunBallCtrlView.this) {
                if (ptzWorker != Thread.currentThread())
                    return;
                cmd = lastPtzDirection;
            }
            try
            {
                // This sleep is the tap window. For example, pressing at 0 ms and releasing at 250
                // ms interrupts it, so the tap path runs.
                Thread.sleep(400);
            } catch (Exception e) {
                // Tap path: one command is sent with PTZ_STOP (0) as its second argument. The stop
                // burst follows only for commands below KEEP_OUT, so tags 17, 18, 34 and 35 get no
                // burst.
                if (cmd > 0) {
                    Log.d(TAG, "click happen.");
                    mListener.onPTZAction(cmd, PTZ_STOP);
                    if (cmd < KEEP_OUT){
                        startDelayStop();
                    }
                }
                return;
            }

            Log.d(TAG, "long click happen.");

            // At most 100 sends, 400 ms apart, which is about 40 s. For example, holding for 1 s
            // sends the command at about 400 ms and 800 ms, and the release at 1000 ms interrupts
            // the next sleep.
            int nTotalSeconds = 100;
            while (nTotalSeconds-- > 0) {
                if (cmd > 0) {
                    mListener.onPTZAction(cmd, PTZ_STOP);
                }

                try
                {
                    Thread.sleep(400);
                } catch (Exception e) {
                    // interrupted when the touch ends
                    break;
                }
            }

            // Runs after a release or after the 100 sends run out, so a press held longer than
            // about 40 s still ends in a stop burst.
            startDelayStop();
        }
    };

    /**
     * Only the worker that is still current may schedule the burst, so a worker that a newer press
     * has replaced cannot stop the new movement. The method holds the same lock as the ptzWorker
     * assignment in onTouch.
     */
    private synchronized void startDelayStop() {
        if (ptzWorker != Thread.currentThread())
            return;
        delayStopThread = new Thread(delayStopRunnable);
        delayStopThread.start();
    }

    /**
     * Waits 100 ms, then sends PTZ_STOP up to five times at 400 ms intervals, at roughly 100, 500,
     * 900, 1300 and 1700 ms. An interrupt from stop() lands in the catch and ends the burst early.
     */
    private Runnable delayStopRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run:delayStopRunnable");
            try
            {
                Thread.sleep(100);
                int nTotalSeconds = 5;
                while (nTotalSeconds-- > 0) {
                    // lastPtzDirection is read on each pass, so a newer press on KEEP_OUT silences
                    // whatever STOP sends are still left in the burst.
                    if(lastPtzDirection !=KEEP_OUT) {
                        mListener.onPTZAction(PTZ_STOP, PTZ_STOP);
                    }
                    Thread.sleep(400);
                }
            } catch (Exception ex) {

            }
        }
    };

    /**
     * Cancels a pending STOP burst. onTouch calls it on each press so that leftover STOPs from the
     * last release do not halt the new movement. It holds the same lock as startDelayStop.
     */
    public synchronized void stop() {
        try
        {
            if (delayStopThread!=null)
                delayStopThread.interrupt();
            delayStopThread = null;
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.ptz_et_preset:
                break;
            // Calls the preset number stored in the button's tag, 1–5 for these buttons.
            case R.id.btn_preset0:
            case R.id.btn_preset1:
            case R.id.btn_preset2:
            case R.id.btn_preset3:
            case R.id.btn_preset4:
                try {
                    mListener.onPTZAction(PTZ_PRESET_CALL, (int) view.getTag());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // The sixth button of this set does not call preset 6; it opens the call dialog
            // instead.
            case R.id.btn_preset5:
                mListener.onPresetCallDialogOpen();
                break;
            case R.id.btn_preset_set:
                mListener.onPresetConfigDialogOpen();
                break;
            case R.id.btn_preset_del:
                mListener.onDeleteConfigDialogOpen();
                break;
            // All six three-tab buttons call their preset directly, so btn_preset_five sends
            // preset 6.
            case R.id.btn_preset_zero:
            case R.id.btn_preset_one:
            case R.id.btn_preset_two:
            case R.id.btn_preset_three:
            case R.id.btn_preset_four:
            case R.id.btn_preset_five:
                try {
                    mListener.onPTZAction(PTZ_PRESET_CALL, (int) view.getTag());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            // The typed number must be 1–255; an empty field and an out-of-range value show
            // different toasts. Only these three ptz_et_preset actions pass the extra argument 1
            // to the listener.
            case R.id.tv_add_preset:
                if (TextUtils.isEmpty(ptz_et_preset.getText().toString())) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                } else if(Integer.parseInt(ptz_et_preset.getText().toString())>= 1 && Integer.parseInt(ptz_et_preset.getText().toString())<= 255){
                    mListener.onPresetConfigDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()),1);
                } else {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_call_preset:
                if (TextUtils.isEmpty(ptz_et_preset.getText().toString())) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                } else if(Integer.parseInt(ptz_et_preset.getText().toString())>= 1 && Integer.parseInt(ptz_et_preset.getText().toString())<= 255){
                    mListener.onPresetCallDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()),1);
                } else {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_del_preset:
                if (TextUtils.isEmpty(ptz_et_preset.getText().toString())) {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_call_tip), Toast.LENGTH_SHORT).show();
                } else if(Integer.parseInt(ptz_et_preset.getText().toString())>= 1 && Integer.parseInt(ptz_et_preset.getText().toString())<= 255){
                    mListener.onDeleteConfigDialogOpen(Integer.parseInt(ptz_et_preset.getText().toString()),1);
                } else {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }
                break;
            // The tracking and cruise entry boxes apply the same 1–255 check, but an empty field
            // shows the range toast and the one-argument listener overloads are used.
            case R.id.tracking_btn_preset_add:
                if (!TextUtils.isEmpty(tracking_et_preset.getText().toString()) && Integer.parseInt(tracking_et_preset.getText().toString())>= 1 && Integer.parseInt(tracking_et_preset.getText().toString())<= 255) {
                    mListener.onPresetConfigDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
                } else {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tracking_btn_preset_call:
                if (!TextUtils.isEmpty(tracking_et_preset.getText().toString()) && Integer.parseInt(tracking_et_preset.getText().toString())>= 1 && Integer.parseInt(tracking_et_preset.getText().toString())<= 255) {
                    mListener.onPresetCallDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
                } else {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tracking_btn_preset_del:
                if (!TextUtils.isEmpty(tracking_et_preset.getText().toString()) && Integer.parseInt(tracking_et_preset.getText().toString())>= 1 && Integer.parseInt(tracking_et_preset.getText().toString())<= 255) {
                    mListener.onDeleteConfigDialogOpen(Integer.parseInt(tracking_et_preset.getText().toString()));
                } else {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cruise_btn_preset_add:
                if (!TextUtils.isEmpty(cruise_et_preset.getText().toString()) && Integer.parseInt(cruise_et_preset.getText().toString())>= 1 && Integer.parseInt(cruise_et_preset.getText().toString())<= 255) {
                    mListener.onPresetConfigDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
                } else {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cruise_btn_preset_call:
                if (!TextUtils.isEmpty(cruise_et_preset.getText().toString()) && Integer.parseInt(cruise_et_preset.getText().toString())>= 1 && Integer.parseInt(cruise_et_preset.getText().toString())<= 255) {
                    mListener.onPresetCallDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
                } else {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.cruise_btn_preset_del:
                if (!TextUtils.isEmpty(cruise_et_preset.getText().toString()) && Integer.parseInt(cruise_et_preset.getText().toString())>= 1 && Integer.parseInt(cruise_et_preset.getText().toString())<= 255) {
                    mListener.onDeleteConfigDialogOpen(Integer.parseInt(cruise_et_preset.getText().toString()));
                } else {
                    Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_range), Toast.LENGTH_SHORT).show();
                }
                break;
            // The success toast is shown before the listener is called, whatever the listener then
            // does.
            case R.id.tracking_btn_open:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenTracking();
                break;
            case R.id.tracking_btn_close:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onCloseTracking();
                break;
            case R.id.cruise_btn_open:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenCruise();
                break;
            case R.id.cruise_btn_close:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onCloseCruise();
                break;
            case R.id.scan_area_btn_left:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onSetLeftBorder();
                break;
            case R.id.scan_area_btn_right:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onSetRightBorder();
                break;
            case R.id.scan_area_btn_open:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenScanArea();
                break;
            case R.id.scan_area_btn_close:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onCloseScanArea();
                break;
            case R.id.guards_tracking:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsTracking();
                break;
            case R.id.guards_preset_one:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsPresetOne();
                break;
            case R.id.guards_scan_area:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsScanArea();
                break;
            case R.id.guards_cruise:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onOpenGuardsCruise();
                break;
            case R.id.guards_clear_preset:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onClearPreset();
                break;
            case R.id.guards_stop:
                Toast.makeText(P2PApplication.getInstance().getApplicationContext(), StringUtils.getString(R.string.ptz_preset_set_success), Toast.LENGTH_SHORT).show();
                mListener.onStopGuards();
                break;
            default:
                break;
        }
    }

    /**
     * Repaints the pressed or released background of a zoom, focus or iris button group. The group
     * is chosen by mPtzStyle, not by which view was touched, and codes with no matching branch
     * leave everything unchanged.
     */
    private void SetPtzButtonStateBackground(int nState, View v, boolean bPressed) {
        switch (mPtzStyle) {
            case PTZ_STYLE_ZOOM_ONLY:
                if (nState == PTZ_ZOOM_IN) {
                    if (bPressed)
                        scene1_btn_zoom_in.setBackgroundResource(R.drawable.ptz_zoomin_circle_btn_pressed);
                    else
                        scene1_btn_zoom_in.setBackgroundResource(R.drawable.ptz_zoomin_circle_btn);
                } else if (nState == PTZ_ZOOM_OUT) {
                    if (bPressed)
                        scene1_btn_zoom_out.setBackgroundResource(R.drawable.ptz_zoomout_circle_btn_pressed);
                    else
                        scene1_btn_zoom_out.setBackgroundResource(R.drawable.ptz_zoomout_circle_btn);
                }
                break;
            case PTZ_STYLE_ZOOM_FOCUS:
                if (nState == PTZ_ZOOM_IN) {
                    if (bPressed)
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    else
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                } else if (nState == PTZ_ZOOM_OUT) {
                    if (bPressed)
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    else
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                }
                break;
            case PTZ_STYLE_ZOOM_FOCUS_IRIS:
                if (nState == PTZ_ZOOM_IN) {
                    if (bPressed)
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if (nState == PTZ_ZOOM_OUT) {
                    if (bPressed)
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if (nState == PTZ_FOCUS_IN) {
                    if (bPressed)
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if (nState == PTZ_FOCUS_OUT) {
                    if (bPressed)
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if (nState == PTZ_IRIS_IN) {
                    if (bPressed)
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if (nState == PTZ_IRIS_OUT) {
                    if (bPressed)
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles press, release and cancel for every tagged touch target. It always returns true so
     * the view keeps receiving the gesture; if ACTION_DOWN were not consumed, the matching
     * ACTION_UP would never arrive.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The tag must be an Integer; every view given this listener in initView is tagged with
        // one.
        int nState = (int)(v.getTag());
        int action = event.getAction();
        switch(action) {
            case MotionEvent.ACTION_DOWN: {
                // Cancels any STOP burst left from the previous press before the new command
                // starts.
                stop();

                if (nState <= PTZ_ZOOM_IRIS_FOCUS_START) {
                    if(v instanceof  ImageView) {
                        // The regions are measured against ptz_direction_circle's size whichever
                        // circle was actually touched.
                        int nWidth = ptz_direction_circle.getWidth();
                        int nHeight = ptz_direction_circle.getHeight();
                        ImageView currentImage = (ImageView)v;
                        // The circle is split into thirds using integer division. For a 300x300
                        // circle, x < 100 with 100 < y < 200 is LEFT, and 100 < x < 200 with y <
                        // 100 is TOP. Touches exactly on a third boundary fall through to the
                        // later checks.
                        if (event.getX() < nWidth/3 && event.getY() > nHeight/3 && event.getY() < nHeight*2/3) {
                            nState = PTZ_LEFT;
                            currentImage.setImageResource(resCircleDirectionPressed);
                            // The pressed image points right, so it is rotated to face the chosen
                            // direction: -180 for left, -90 for up, 0 for right and 90 for down.
                            currentImage.setRotation(-180);
                            Log.w(TAG, "left pressed");
                        } else if (event.getX() > nWidth /3 && event.getX() < nWidth *2/3 && event.getY() < nHeight /3) {
                            nState = PTZ_TOP;
                            currentImage.setImageResource(resCircleDirectionPressed);
                            currentImage.setRotation(-90);
                            Log.w(TAG, "top pressed");
                        } else if (event.getX() > nWidth*2/3 && event.getY() > nHeight/3 && event.getY() < nHeight*2/3) {
                            nState = PTZ_RIGHT;
                            currentImage.setImageResource(resCircleDirectionPressed);
                            currentImage.setRotation(0);
                            Log.w(TAG, "right pressed");
                        } else if (event.getX() > nWidth /3 && event.getX() < nWidth *2/3 && event.getY() > nHeight*2/3) {
                            nState = PTZ_BOTTOM;
                            currentImage.setImageResource(resCircleDirectionPressed);
                            currentImage.setRotation(90);
                            Log.w(TAG, "bottom pressed");
                        } else if (event.getX() < nWidth/2 && event.getY() < nHeight/2) {
                            nState = PTZ_3D;
                            currentImage.setRotation(0);
                            Log.w(TAG, "center pressed");
                        }
                        else if (event.getX() < nWidth/3 && event.getY() < nHeight/3) {
                            nState = PTZ_3D;
                            currentImage.setRotation(0);
                            Log.w(TAG, "center pressed");
                        }
                        else if (event.getX() < nWidth*2/3 && event.getY() < nHeight*2/3) {
                            nState = PTZ_3D;
                            currentImage.setRotation(0);
                            Log.w(TAG, "center pressed");
                        }

                        else if (event.getX() < nWidth/2 && event.getY() < nHeight*2/3) {
                            nState = PTZ_3D;
                            currentImage.setRotation(0);
                            Log.w(TAG, "center pressed");
                        }

                        else if (event.getX() < nWidth*2/3 && event.getY() < nHeight/2) {
                            nState = PTZ_3D;
                            currentImage.setRotation(0);
                            Log.w(TAG, "center pressed");
                        }

                        else
                            return true;

                    } else {
                        Log.e(TAG, "if(v instanceof  ImageView) fail!!");
                    }
                } else {
                    // Buttons change only their background; their nState stays equal to their tag.
                    SetPtzButtonStateBackground(nState, v, true);
                }

                // ptzWorker is assigned under the lock before the thread starts, so the new
                // worker's own check always sees itself as current, and any older worker sees that
                // it has been replaced.
                synchronized (this) {
                    stop();
                    lastPtzDirection = nState;
                    delayActionThread = new Thread(delayActionRunnalbe);
                    ptzWorker = delayActionThread;
                }
                // The thread is started outside the lock so the UI thread does not hold the lock
                // while the thread is launched.
                delayActionThread.start();

                break;
            } // end case ACTION_DOWN

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                // Restores the resting image and rotation for circles, or the released background
                // for buttons, whichever command was sent.
                if (nState <= PTZ_ZOOM_IRIS_FOCUS_START) {
                    if(v instanceof  ImageView) {
                        ImageView currentImage = (ImageView)v;
                        currentImage.setRotation(0);
                        currentImage.setImageResource(resCircleDirection);
                    }
                } else {
                    SetPtzButtonStateBackground(nState, v, false);
                }

                // Interrupting the worker either turns the press into a tap (during the first
                // sleep) or ends the repeat loop; in both cases the worker then schedules its own
                // stop burst.
                try
                {
                    if (delayActionThread!=null)
                        delayActionThread.interrupt();
                    delayActionThread = null;

                } catch(Exception ex) {
                }

                break;
            }
        }
        // Every action, including moves and unknown actions, is consumed so no other handler sees
        // this gesture.
        return true;
    }

    /**
     * Receives every command and dialog request the panel produces; methods can be called from the
     * UI thread or from the delay threads.
     */
    public interface OnPTZCtrlListener {
        /**
         * Movement, zoom, tracking and keep-out commands always carry PTZ_STOP (0) as actSpeed,
         * while PTZ_PRESET_CALL carries the preset number 1–6.
         */
        void onPTZAction(int actNo, int actSpeed);

        /**
         * The no-argument dialog requests come from btn_preset5, btn_preset_set and
         * btn_preset_del.
         */
        void onPresetConfigDialogOpen();

        void onPresetCallDialogOpen();

        void onDeleteConfigDialogOpen();

        /**
         * The one-argument overloads come from the tracking and cruise entry boxes, with a number
         * already checked to be 1–255.
         */
        void onPresetConfigDialogOpen(int index);

        void onPresetCallDialogOpen(int  index);

        void onDeleteConfigDialogOpen(int index);

        /**
         * Each of these toggles is called right after the success toast, with no arguments.
         */
        void onOpenTracking();

        void onCloseTracking();

        void onOpenCruise();

        void onCloseCruise();

        void onSetLeftBorder();

        void onSetRightBorder();

        void onOpenScanArea();

        void onCloseScanArea();

        void onOpenGuardsTracking();

        void onOpenGuardsPresetOne();

        void onOpenGuardsScanArea();

        void onOpenGuardsCruise();

        void onClearPreset();

        void onStopGuards();

        /**
         * The three-argument overloads come from the ptz_et_preset actions, which always pass 1 as
         * nType.
         */
        void onPresetConfigDialogOpen(int index, int nType);

        void onPresetCallDialogOpen(int index, int nType);

        void onDeleteConfigDialogOpen(int index, int nType);
    }
}
