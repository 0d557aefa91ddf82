/*
 * Turns touches on a pan/tilt panel into PTZ commands sent through OnPTZCtrlListener, and shows up
 * to six preset snapshot buttons. init must run first: it inflates the layout, makes this view the
 * touch or click listener of every button, and builds a two-page tab pager, one page for direction
 * and lens controls and one for presets. A press in onTouch records its command in
 * lastPtzDirection and starts a worker running delayActionRunnalbe; release interrupts it, so a
 * press under 400 ms sends the command once while a hold repeats it every 400 ms. The worker then
 * starts delayStopRunnable to send PTZ_STOP, and ptzWorker plus this view's lock let a newer press
 * cancel an older press's stops. Preset buttons send PTZ_PRESET_CALL with numbers 1 to 5 or open
 * the listener's dialogs.
 */
package com.quarotec.androidp2pclientwithlt.live_player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.ext.MyViewPagerAdapter;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.blankj.utilcode.util.FileUtils;
import com.google.android.material.tabs.TabLayout;

import deadline.statebutton.StateButton;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PTZCtrlView extends RelativeLayout implements View.OnTouchListener,View.OnClickListener{
    private static final  String TAG="PTZCtrlView";
    /**
     * Bound for setPresetPreviewFile's index: only slots 0 to 5 take a snapshot.
     */
    public static final int PTZ_PRESET_VISIBLE_NUM = 6;
    public static final int PTZ_PRESET_CALL = 21;
    public static final int PTZ_PRESET_SET = 20;
    public static final int PTZ_ZOOM_IN = 11;
    public static final int PTZ_ZOOM_OUT = 12;
    public static final int PTZ_IRIS_IN = 13;
    public static final int PTZ_IRIS_OUT = 14;
    public static final int PTZ_FOCUS_IN = 15;
    public static final int PTZ_FOCUS_OUT = 16;
    /**
     * Also serves as the param value 0 passed with every direction, lens and stop command; a short
     * click whose command is still 0 sends nothing.
     */
    public static final int PTZ_STOP = 0;
    public static final int PTZ_LEFT = 1;
    public static final int PTZ_TOP = 2;
    public static final int PTZ_RIGHT = 3;
    public static final int PTZ_BOTTOM = 4;
    public static final int PTZ_CENTER = 5;
    /**
     * Threshold used on press and release: a tag above 10 (11 to 16) marks a lens button whose
     * command is the tag itself; a tag at or below it marks the direction circle, whose command
     * comes from the touch position.
     */
    public static final int PTZ_ZOOM_IRIS_FOCUS_START =10;
    /**
     * mPtzStyle values that choose which background set SetPtzButtonStateBackground changes.
     */
    private static final int PTZ_STYLE_ZOOM_FOCUS = 2;
    private static final int PTZ_STYLE_ZOOM_FOCUS_IRIS = 3;
    /**
     * Filled by init with the six preset buttons in order, so index i holds the button tagged i+1;
     * read by delPresetPreviewFile and clearPresetPreviews.
     */
    public LinkedList<ImageView> btn_preset_list = new LinkedList<>();
    /**
     * Set to PTZ_STYLE_ZOOM_FOCUS by init; while it is -1 SetPtzButtonStateBackground changes
     * nothing.
     */
    private int mPtzStyle = -1;
    /**
     * Command of the latest press, written under this view's lock on ACTION_DOWN and read under
     * the same lock by the worker that press started, so each worker copies its own command before
     * a later press overwrites it.
     */
    private int lastPtzDirection = -1;
    /**
     * Worker of the current press; ACTION_UP interrupts it and sets it to null.
     */
    Thread delayActionThread = null;
    /**
     * Thread sending the trailing stops; stop() interrupts and clears it, and startDelayStop
     * replaces it.
     */
    Thread delayStopThread = null;
    /**
     * Action thread of the latest press, guarded by this view's lock. Unlike delayActionThread it
     * is not cleared on release.
     */
    private Thread ptzWorker = null;
    public interface  OnPTZCtrlListener{
        /**
         * Called on worker threads, not the UI thread, for direction, lens and stop commands with
         * param 0, and on the UI thread from onClick with PTZ_PRESET_CALL and a preset number 1 to
         * 5.
         */
        void onPTZAction(int type, int param);

        void onPresetCallDialogOpen();

        void onPresetConfigDialogOpen();
    }
    OnPTZCtrlListener mListener;
    boolean  mIsPresetSupport = false;
    int  mPresetID = 1;
    private boolean mLanDev;
    Spinner preset_sp;

    /**
     * Body of each press's worker. A 250 ms tap on the right arrow interrupts the first sleep,
     * sends PTZ_RIGHT once, then stops follow. A 1.9 s hold sends PTZ_RIGHT at about 400, 800,
     * 1200 and 1600 ms; release interrupts the sleep that would end at 2000 ms, and the stops
     * follow.
     */
    private Runnable delayActionRunnalbe= new Runnable() {
        @Override
        public void run() {
            final int cmd;
            synchronized (PTZCtrlView.this) {
                // A worker no longer held in ptzWorker was replaced by a newer press before it
                // ran, so it quits without sending anything.
                if (ptzWorker != Thread.currentThread())
                    return;
                cmd = lastPtzDirection;
            }
            try {
                // The 400 ms wait separates a tap from a hold: ACTION_UP interrupts this sleep if
                // the finger lifts first.
                Thread.sleep(400);
            } catch (Exception e) {
                // interrupted before the delay ran out: a short click
                if(cmd> PTZ_STOP) {
                    Log.d(TAG,"click happen.");
                    // The command here is this press's lastPtzDirection. The second argument is
                    // PTZ_STOP only as the value 0; it is not a stop command.
                    mListener.onPTZAction(cmd, PTZ_STOP);
                    // Does nothing if a newer press has already taken ptzWorker.
                    startDelayStop();
                }
                return;
            }
            Log.d(TAG,"long click happen.");
            // At most 100 repeats 400 ms apart, so without a release the hold keeps moving for
            // about 40 s before the stops are sent.
            for(int i=100;i>0;i--){
                // With cmd 0 (circle center or a corner) the loop only waits, yet the stops below
                // are still sent.
                if(cmd> PTZ_STOP)
                  mListener.onPTZAction(cmd,PTZ_STOP);
                try {
                    Thread.sleep(400);
                }catch (Exception e){
                    // An interrupt from release ends the repeats; one that arrives during
                    // onPTZAction stays flagged, so the next sleep throws at once.
                    break;
                }
            }
            startDelayStop();
            // The tip is a UI widget and this runs on the worker, so the clear is posted to the UI
            // thread.
            PTZCtrlView.this.post(new Runnable() {
                @Override
                public void run() {
                    ptz_tip_view.setText("");
                }
            });

        }
    };

    /**
     * Sends PTZ_STOP twice, about 100 ms and 500 ms after starting. An interrupt from stop() skips
     * the remaining sends and leaves the tip to the new press.
     */
    private Runnable delayStopRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(100);
                for(int i=2;i>0;i--){
                    mListener.onPTZAction(PTZ_STOP,PTZ_STOP);
                    Thread.sleep(400);
                }
            }catch (Exception e){
                return;
            }
            PTZCtrlView.this.post(new Runnable() {
                @Override
                public void run() {
                    ptz_tip_view.setText("");
                }
            });
        }
    };
    /**
     * These constructors only create the empty container; nothing is inflated or wired until init.
     */
    public PTZCtrlView(Context context) {
        super(context);
    }

    public PTZCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    LinearLayout root_view;
    ViewPager vp_ptz_tabs;
    LinearLayout btn_zoom_in, btn_zoom_out, btn_iris_in, btn_iris_out, btn_focus_in, btn_focus_out;
    StateButton btn_preset_set;
    TabLayout ptz_tab_bar;
    RelativeLayout ptz_tab_bar_layout;
    LinearLayout ptz_scene_normal,ptz_scene_preset,ptz_direction_circle_layout,preset_layout;
    ImageView ptz_direction_circle;
    TextView ptz_tip_view;

    ImageView btn_preset0,btn_preset1,btn_preset2,btn_preset3,btn_preset4,btn_preset5;
    private int resCircleDirection, resCircleDirectionPressed;

    /**
     * Must run once before any touch or preset call, since onTouch, onClick and the preset methods
     * use the fields it sets; returns this so the call can be chained.
     */
    public PTZCtrlView init(final OnPTZCtrlListener listener, boolean isPresetSupport, boolean isLanDeviceFlag) {
        // With attachToRoot true the inflated children join this view, which the findViewById
        // calls below then search.
        LayoutInflater.from(getContext()).inflate(R.layout.ptzctrl_view, this, true);
        root_view = (LinearLayout) findViewById(R.id.root_view);
        vp_ptz_tabs = (ViewPager)findViewById(R.id.vp_ptz_tabs);
        ptz_tip_view = (TextView)findViewById(R.id.ptz_tip_view);

        btn_zoom_in = (LinearLayout) findViewById(R.id.btn_zoom_in);
        btn_zoom_out = (LinearLayout) findViewById(R.id.btn_zoom_out);
        btn_iris_in = (LinearLayout) findViewById(R.id.btn_iris_in);
        btn_iris_out = (LinearLayout) findViewById(R.id.btn_iris_out);
        btn_focus_in = (LinearLayout) findViewById(R.id.btn_focus_in);
        btn_focus_out = (LinearLayout) findViewById(R.id.btn_focus_out);
        btn_preset_set = (StateButton) findViewById(R.id.btn_preset_set);

        ptz_scene_normal = (LinearLayout)findViewById(R.id.ptz_scene_normal);
        ptz_scene_preset = (LinearLayout)findViewById(R.id.ptz_scene_preset);
        ptz_tab_bar_layout = (RelativeLayout)findViewById(R.id.ptz_tab_bar_layout);
        ptz_tab_bar = (TabLayout)findViewById(R.id.ptz_tab_bar);
        ptz_direction_circle_layout = (LinearLayout)findViewById(R.id.ptz_direction_circle_layout);
        ptz_direction_circle = (ImageView)findViewById(R.id.ptz_direction_circle);
        preset_layout = (LinearLayout)findViewById(R.id.preset_layout);

        scene3_btn_scale_focus_iris_layout = (LinearLayout)findViewById(R.id.scene3_btn_scale_focus_iris_layout);
        scene2_btn_zoom_vertical_layout = (LinearLayout)findViewById(R.id.scene2_btn_zoom_vertical_layout);
        scene2_btn_focus_vertical_layout = (LinearLayout)findViewById(R.id.scene2_btn_focus_vertical_layout);
        scene2_btn_zoom_background = (LinearLayout)findViewById(R.id.scene2_btn_zoom_background);
        scene2_btn_zoom_in = (ImageView) findViewById(R.id.scene2_btn_zoom_in);
        scene2_btn_zoom_out = (ImageView) findViewById(R.id.scene2_btn_zoom_out);
        scene2_btn_focus_background= (LinearLayout)findViewById(R.id.scene2_btn_focus_background);
        scene2_btn_focus_in = (ImageView) findViewById(R.id.scene2_btn_focus_in);
        scene2_btn_focus_out = (ImageView) findViewById(R.id.scene2_btn_focus_out);
        scene3_btn_zoom_background = (LinearLayout)findViewById(R.id.scene3_btn_zoom_background);
        scene3_btn_zoom_in = (ImageView) findViewById(R.id.scene3_btn_zoom_in);
        scene3_btn_zoom_out = (ImageView) findViewById(R.id.scene3_btn_zoom_out);
        scene3_btn_focus_background= (LinearLayout)findViewById(R.id.scene3_btn_focus_background);
        scene3_btn_focus_in = (ImageView) findViewById(R.id.scene3_btn_focus_in);
        scene3_btn_focus_out = (ImageView) findViewById(R.id.scene3_btn_focus_out);
        scene3_btn_iris_background= (LinearLayout)findViewById(R.id.scene3_btn_iris_background);
        scene3_btn_iris_in = (ImageView) findViewById(R.id.scene3_btn_iris_in);
        scene3_btn_iris_out = (ImageView) findViewById(R.id.scene3_btn_iris_out);

        tvPresetOne=(TextView) findViewById(R.id.tvPresetOne);
        tvPresetTwo=(TextView) findViewById(R.id.tvPresetTwo);
        tvPresetThree=(TextView) findViewById(R.id.tvPresetThree);
        tvPresetFour = (TextView) findViewById(R.id.tvPresetFour);
        tvPresetFive = (TextView) findViewById(R.id.tvPresetFive);
        tvPresetMore = (TextView) findViewById(R.id.tvPresetMore);
        this.mListener = listener;
        this.mIsPresetSupport = isPresetSupport;
        this.mLanDev=isLanDeviceFlag;

        // The tag only needs to be at or below PTZ_ZOOM_IRIS_FOCUS_START so onTouch takes the
        // direction branch; the real direction comes from where the finger lands.
        ptz_direction_circle.setTag(PTZ_LEFT);
        btn_preset0 = (ImageView)findViewById(R.id.btn_preset0);
        btn_preset1 = (ImageView)findViewById(R.id.btn_preset1);
        btn_preset2 = (ImageView)findViewById(R.id.btn_preset2);
        btn_preset3 = (ImageView)findViewById(R.id.btn_preset3);
        btn_preset4 = (ImageView)findViewById(R.id.btn_preset4);
        btn_preset5 = (ImageView)findViewById(R.id.btn_preset5);

        // LAN devices get numbered image buttons with no text labels; the sixth image is picked by
        // ExtraFunc.GetPlang(), 1 giving the _cn drawable and anything else the _en one.
        if(mLanDev){
            tvPresetOne.setVisibility(GONE);
            tvPresetTwo.setVisibility(GONE);
            tvPresetThree.setVisibility(GONE);
            tvPresetFour.setVisibility(GONE);
            tvPresetFive.setVisibility(GONE);
            tvPresetMore.setVisibility(GONE);
            btn_preset0.setImageResource(R.drawable.lan_dev_circle_one);
            btn_preset1.setImageResource(R.drawable.lan_dev_circle_two);
            btn_preset2.setImageResource(R.drawable.lan_dev_circle_three);
            btn_preset3.setImageResource(R.drawable.lan_dev_circle_four);
            btn_preset4.setImageResource(R.drawable.lan_dev_circle_five);
            if(ExtraFunc.GetPlang()==1){
                btn_preset5.setImageResource(R.drawable.lan_dev_circle_more_cn);
            }else{
                btn_preset5.setImageResource(R.drawable.lan_dev_circle_more_en);
            }
        }else {
            // Otherwise each slot gets a placeholder background, leaving the foreground image free
            // for snapshots from setPresetPreviewFile.
            btn_preset0.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset1.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset2.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset3.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset4.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset5.setBackgroundResource(R.drawable.ptz_preset_placeholer);
        }

        // Lens tags are the commands themselves (11 to 16), which the worker sends unchanged.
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

        btn_preset_set.setOnClickListener(this);
        ptz_direction_circle.setOnTouchListener(this);

        btn_preset0.setOnClickListener(this);
        btn_preset1.setOnClickListener(this);
        btn_preset2.setOnClickListener(this);
        btn_preset3.setOnClickListener(this);
        btn_preset4.setOnClickListener(this);
        btn_preset5.setOnClickListener(this);
        // preset numbers sent with PTZ_PRESET_CALL
        btn_preset0.setTag(1);
        btn_preset1.setTag(2);
        btn_preset2.setTag(3);
        btn_preset3.setTag(4);
        btn_preset4.setTag(5);
        // Tag 6 is never sent: onClick opens the call dialog for this button instead.
        btn_preset5.setTag(6);

        // The pressed drawable points right at rotation 0; onTouch rotates it by -180, -90 or 90
        // for left, top or bottom.
        resCircleDirection =R.drawable.direct_normal_ipc;
        resCircleDirectionPressed =R.drawable.direct_right_ipc;
        ptz_direction_circle.setImageResource(R.drawable.direct_normal_ipc);

        // root_view is emptied and rebuilt with the 166x48 dp tab bar first and the full-width
        // pager under it.
        root_view.removeAllViews();

        // Each init call appends here, so indices 0 to 5 are the buttons from the first call.
        btn_preset_list.add(btn_preset0);
        btn_preset_list.add(btn_preset1);
        btn_preset_list.add(btn_preset2);
        btn_preset_list.add(btn_preset3);
        btn_preset_list.add(btn_preset4);
        btn_preset_list.add(btn_preset5);

        LinearLayout.LayoutParams tab_bar_params = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(),166),
                DensityUtils.dp2px(getContext(),48));

        root_view.addView(ptz_tab_bar_layout, tab_bar_params);
        LinearLayout.LayoutParams ptz_pager_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root_view.addView(vp_ptz_tabs, ptz_pager_params);

        List<View > views = new ArrayList<>();
        List<String > titles = new ArrayList<>();
        views.add(ptz_scene_normal);
        views.add(ptz_scene_preset);
        titles.add(getContext().getString(R.string.ptz));
        titles.add(getContext().getString(R.string.ptz_preset));
        // Page 0 holds the direction and lens controls and page 1 the presets; setupWithViewPager
        // takes the tab titles from the adapter in that order.
        MyViewPagerAdapter mPagerAdapter = new MyViewPagerAdapter(views,titles,getContext());
        vp_ptz_tabs.setAdapter(mPagerAdapter);
        ptz_tab_bar.setVisibility(VISIBLE);
        ptz_tab_bar.setupWithViewPager(vp_ptz_tabs);

        LinearLayout.LayoutParams preset_campos_params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ptz_scene_preset.addView(preset_layout,preset_campos_params);
        // Fixed here, so lens presses restyle the scene2 backgrounds; the scene3 buttons still
        // send commands through onTouch.
        mPtzStyle = PTZ_STYLE_ZOOM_FOCUS;
        Log.d(TAG,"circle, zoom and focus");

        // empty weighted views on both sides keep the controls centered
        LinearLayout.LayoutParams text_params1 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
        TextView left_text_view = new TextView(getContext());
        ptz_scene_normal.addView(left_text_view,text_params1);

        LinearLayout.LayoutParams ptzParams = null;
        ptzParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 16 dp gaps separate the zoom column, the direction circle and the focus column, laid out
        // left to right.
        ptzParams.setMargins(0,0,DensityUtils.dp2px(getContext(),16),0);
        ptzParams.gravity = Gravity.CENTER;

        ptz_scene_normal.addView(scene2_btn_zoom_vertical_layout,ptzParams);

        ptzParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ptzParams.gravity = Gravity.CENTER;

        ptz_scene_normal.addView(ptz_direction_circle_layout,ptzParams);

        ptzParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ptzParams.setMargins(DensityUtils.dp2px(getContext(),16),0,0,0);
        ptzParams.gravity = Gravity.CENTER;

        ptz_scene_normal.addView(scene2_btn_focus_vertical_layout,ptzParams);

        LinearLayout.LayoutParams text_params2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT,1f);
        TextView right_text_view = new TextView(getContext());
        ptz_scene_normal.addView(right_text_view,text_params2);
        return this;
    }

    /**
     * Resets slot index to the fixed resource URI and, when path is non-empty, deletes that file
     * through FileUtils; an index outside the list makes LinkedList.get throw
     * IndexOutOfBoundsException.
     */
    public void delPresetPreviewFile(int index, String path) {
        Log.d(TAG,"filePath:"+path);
        if (TextUtils.isEmpty(path)) {
            btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131232042"));
        } else {
            btn_preset_list.get(index).setImageURI(Uri.parse("res:///2131232042"));
            FileUtils.delete(path);
        }
    }

    /**
     * Rebuilt from the six button fields on every setPresetPreviewFile call, so it holds exactly
     * these six in slot order.
     */
    public final LinkedList<ImageView> btn_preset_list_ = new LinkedList<>();

    public void setPresetPreviewFile(int index, String path) {
        btn_preset_list_.clear();
        btn_preset_list_.add(btn_preset0);
        btn_preset_list_.add(btn_preset1);
        btn_preset_list_.add(btn_preset2);
        btn_preset_list_.add(btn_preset3);
        btn_preset_list_.add(btn_preset4);
        btn_preset_list_.add(btn_preset5);

        // Index 6, a negative index or a missing file leaves the button as it was; a file
        // BitmapFactory cannot decode gives null and also changes nothing.
        if (index >= 0 && index < PTZ_PRESET_VISIBLE_NUM && FileUtils.isFileExists(path)) {
            Bitmap tempBitmap = BitmapFactory.decodeFile(path);
            if (tempBitmap != null) {
                btn_preset_list_.get(index).setImageBitmap(tempBitmap);
            }
        }
    }

    /**
     * Every button in btn_preset_list gets one resource URI, then btn_preset5 is set again to a
     * second one, so the last slot ends with the second image.
     */
    public void clearPresetPreviews(){
        for(ImageView iv : btn_preset_list){
            iv.setImageURI(Uri.parse("res:///2131232042"));
        }
        btn_preset5.setImageURI(Uri.parse("res:///2131232041"));
    }

    /**
     * Cancels pending trailing stops of an earlier press; synchronized so it cannot interleave
     * with startDelayStop creating a new stop thread.
     */
    public synchronized void stop(){
        try{
            if(delayStopThread!=null)
                delayStopThread.interrupt();
            delayStopThread = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called only from workers; the identity check under the lock keeps a worker replaced by a
     * newer press from starting stops that would halt the new movement.
     */
    private synchronized void startDelayStop() {
        if (ptzWorker != Thread.currentThread())
            return;
        delayStopThread = new Thread(delayStopRunnable);
        delayStopThread.start();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every view wired to this listener got an Integer tag in init; the cast unboxes it.
        int PTZCMD = (int)v.getTag();
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:{
                // Cancels the previous press's trailing stops before the new command starts.
                stop();
                if(PTZCMD>PTZ_ZOOM_IRIS_FOCUS_START) {
                    SetPtzButtonStateBackground(PTZCMD, v, true);
                }else {
                    // Starts at 0, so a touch outside all four bands leaves PTZ_STOP.
                    PTZCMD = PTZ_STOP;
                    int w = ptz_direction_circle.getWidth();
                    int h = ptz_direction_circle.getHeight();
                    Log.w(TAG,"event.getX()"+event.getX()+" "+event.getY());
                    Log.w(TAG,"  w h "+w+" "+h);
                    if (v instanceof ImageView) {
                        ImageView btn = (ImageView)v;
                        // the circle is split into thirds; the middle band of each edge picks a direction
                        if ((event.getX() < (w / 3)) && (event.getY() > (h / 3)) && (event.getY() < (h * 2 / 3))) {
                            Log.w(TAG, "left pressed");
                            ptz_tip_view.setText(R.string.left);
                            PTZCMD = PTZ_LEFT;
                            btn.setImageResource(resCircleDirectionPressed);
                            btn.setRotation(-180);
                        } else if ((event.getX() > (w / 3)) &&
                                (event.getX() < (w * 2 / 3) )
                                && (event.getY() < h / 3)) {
                            Log.w(TAG, "top pressed");
                            ptz_tip_view.setText(R.string.top);
                            PTZCMD = PTZ_TOP;
                            btn.setImageResource(resCircleDirectionPressed);
                            btn.setRotation(-90);
                        } else if ((event.getX() > (w * 2 / 3)) && (event.getY() > (h / 3))
                                && (event.getY() < (h * 2 / 3))) {
                            Log.w(TAG, "right pressed");
                            ptz_tip_view.setText(R.string.right);
                            PTZCMD = PTZ_RIGHT;
                            btn.setImageResource(resCircleDirectionPressed);
                            btn.setRotation(0);

                        } else if ((event.getX() > (w / 3)) && (event.getX() < (w * 2 / 3))
                                && (event.getY() > (h * 2 / 3))) {
                            Log.w(TAG, "bottom pressed");
                            ptz_tip_view.setText(R.string.bottom);
                            PTZCMD = PTZ_BOTTOM;
                            btn.setImageResource(resCircleDirectionPressed);
                            btn.setRotation(90);
                        }
                    } else {
                        Log.e(TAG, "if(v instanceof  ImageView) fail!!");
                    }
                }

                // Inside the lock, stop() again cancels any stop thread an older worker started
                // since the first call, and ptzWorker is swapped before that worker can start
                // another, so startDelayStop's check turns it away.
                synchronized (this) {
                    stop();
                    lastPtzDirection  = PTZCMD;
                    delayActionThread = new Thread(delayActionRunnalbe);
                    ptzWorker = delayActionThread;
                }
                // Started outside the lock; the worker's first step takes the same lock, so it
                // sees the command and ptzWorker written here.
                delayActionThread.start();
            }
            break;
            case MotionEvent.ACTION_UP:
                //no break!
            case MotionEvent.ACTION_CANCEL:
                // For the circle the tag is PTZ_LEFT, so this branch restores the unrotated normal
                // image whichever direction was pressed.
                if(PTZCMD>PTZ_ZOOM_IRIS_FOCUS_START) {
                    SetPtzButtonStateBackground(PTZCMD, v, false);
                }else if(v instanceof ImageView){
                    ImageView btn = (ImageView)v;
                    btn.setRotation(0);
                    btn.setImageResource(R.drawable.direct_normal_ipc);
                }
                try {
                    // The interrupt turns a press under 400 ms into a single send and ends a
                    // hold's repeats; the worker then schedules the stops itself.
                    if(delayActionThread!=null)
                        delayActionThread.interrupt();
                    delayActionThread = null;

                }catch (Exception e){
                }
                break;
        }
        // Returning true consumes the whole gesture, so ACTION_UP and ACTION_CANCEL are delivered
        // here.
        return true;
    }

    private LinearLayout scene3_btn_scale_focus_iris_layout;
    private LinearLayout scene2_btn_zoom_vertical_layout;
    private LinearLayout scene2_btn_focus_vertical_layout;

    LinearLayout scene2_btn_zoom_background,scene2_btn_focus_background,scene3_btn_zoom_background,scene3_btn_focus_background,scene3_btn_iris_background;
    ImageView scene2_btn_zoom_in,scene2_btn_zoom_out,scene2_btn_focus_in,scene2_btn_focus_out,
            scene3_btn_zoom_in,scene3_btn_zoom_out,scene3_btn_focus_in,scene3_btn_focus_out,scene3_btn_iris_in,scene3_btn_iris_out;

    /**
     * Picks the background set by mPtzStyle: scene2 has a zoom and a focus pair, scene3 adds iris.
     * The in and out buttons of a pair share one background view, whose pressed image shows which
     * half is held; a command with no match changes nothing.
     */
    private void SetPtzButtonStateBackground(int PTZCMD, View v, boolean pressed) {
        switch (mPtzStyle){
            case PTZ_STYLE_ZOOM_FOCUS:{
                if(PTZCMD == PTZ_ZOOM_IN){
                    if(pressed)
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    else
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                } else if(PTZCMD == PTZ_ZOOM_OUT){
                    if(pressed)
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    else
                        scene2_btn_zoom_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                } else if(PTZCMD == PTZ_FOCUS_IN){
                    if(pressed)
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_in_pressed);
                    else
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                } else if(PTZCMD == PTZ_FOCUS_OUT){
                    if(pressed)
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_out_pressed);
                    else
                        scene2_btn_focus_background.setBackgroundResource(R.drawable.ptz_vertical_zoom_btns);
                }
            }break;
            case PTZ_STYLE_ZOOM_FOCUS_IRIS:{
                if(PTZCMD == PTZ_ZOOM_IN){
                    if(pressed)
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if(PTZCMD == PTZ_ZOOM_OUT){
                    if(pressed)
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if(PTZCMD == PTZ_FOCUS_IN){
                    if(pressed)
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if(PTZCMD == PTZ_FOCUS_OUT){
                    if(pressed)
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if(PTZCMD == PTZ_IRIS_IN){
                    if(pressed)
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                    else
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                } else if(PTZCMD == PTZ_IRIS_OUT){
                    if(pressed)
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                    else
                        scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                }
            }break;
        }

    }

    TextView tvPresetOne,tvPresetTwo,tvPresetThree,tvPresetFour,tvPresetFive,tvPresetMore;
    @Override
    public void onClick(View v) {
        // Dispatch is by view id; the tag supplies only the preset number.
        switch(v.getId()){
            case R.id.btn_preset0:
            case R.id.btn_preset1:
            case R.id.btn_preset2:
            case R.id.btn_preset3:
            case R.id.btn_preset4:
            {
                try {
                    // btn_preset0 to btn_preset4 carry tags 1 to 5 from init; a missing or
                    // non-Integer tag lands in the catch and nothing is sent.
                    int presetIndex = (int)v.getTag();
                    mListener.onPTZAction(PTZ_PRESET_CALL, presetIndex);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            break;
            case R.id.btn_preset5:{
                // The sixth slot opens the listener's preset-call dialog rather than calling a
                // preset.
                mListener.onPresetCallDialogOpen();
            }
            break;
            case R.id.btn_preset_set:{
                mListener.onPresetConfigDialogOpen();
            }
            break;
        }
    }

}
