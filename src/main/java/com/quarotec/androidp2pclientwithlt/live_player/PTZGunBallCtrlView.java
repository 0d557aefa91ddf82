/*
 * A touch control panel for a pan-tilt-zoom camera. init inflates the layout and builds a two-tab
 * pager: the first page holds a direction pad and zoom/focus/iris buttons, the second holds six
 * preset thumbnails. It wires each control to this view's touch and click handlers. A press on the
 * pad or a lens button starts a worker thread that sends the command to OnPTZCtrlListener once for
 * a tap, or every 400 ms while held. A stop thread then sends PTZ_STOP twice. A new press
 * interrupts pending stops, and the ptzWorker field makes superseded workers give up.
 */
package com.quarotec.androidp2pclientwithlt.live_player;

import android.content.Context;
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PTZGunBallCtrlView extends RelativeLayout implements View.OnTouchListener , View.OnClickListener {
    private static final String TAG = "PTZGunBallCtrlView";

    /**
     * Command codes passed to onPTZAction and stored as view tags. Codes above
     * PTZ_ZOOM_IRIS_FOCUS_START are lens buttons; codes at or below it come from the direction
     * pad. PTZ_LEFT to PTZ_PRESET_VISIBLE_NUM (1 to 6) double as the preset numbers tagged on the
     * six preset buttons.
     */
    public static final int PTZ_STOP = 0;
    public static final  int PTZ_LEFT = 1;
    public static final  int PTZ_TOP = 2;
    public static final  int PTZ_RIGHT = 3;
    public static final  int PTZ_BOTTOM = 4;
    public static final  int PTZ_CENTER = 5;
    public static final  int PTZ_PRESET_VISIBLE_NUM = 6;    //可见的预置点数量
    public static final  int PTZ_ZOOM_IRIS_FOCUS_START = 10;  //开始
    public static final  int PTZ_ZOOM_IN = 11;    //拉近
    public static final  int PTZ_ZOOM_OUT = 12;  //拉远
    public static final  int PTZ_IRIS_IN = 13;    //光圈加
    public static final  int PTZ_IRIS_OUT = 14;  //光圈减
    public static final  int PTZ_FOCUS_IN = 15;   //焦距加
    public static final  int PTZ_FOCUS_OUT = 16;  //焦距减
    public static final  int PTZ_PRESET_SET = 20; //设置预置点
    public static final  int PTZ_PRESET_CALL = 21; //调用预置点

    /**
     * The only layout style init builds; SetPtzButtonStateBackground changes backgrounds only
     * while mPtzStyle equals it.
     */
    private static final int PTZ_STYLE_ZOOM_FOCUS_IRIS = 3;

    ImageView btn_direction;
    ImageView btn_preset0;
    ImageView btn_preset1;
    ImageView btn_preset2;
    ImageView btn_preset3;
    ImageView btn_preset4;
    ImageView btn_preset5;

    StateButton btn_preset_set;

    /**
     * Drawables for the direction pad at rest and while pressed; the pressed image points right
     * and is rotated in onTouch to show the other directions.
     */
    private int resCircleDirection;
    private int resCircleDirectionPressed;


    /**
     * The six preset buttons in index order 0 to 5, filled by init and indexed by the presetIndex
     * arguments; btn_preset5 is the more-presets button.
     */
    LinkedList<ImageView> btn_preset_list = new LinkedList<>();
    //配置预置点预览图时的控件列表
    public LinkedList<ImageView> btn_preset_list_;
    TextView ptz_tip_view;

    Spinner preset_sp;
    LinearLayout root_view;

    LinearLayout btn_preset_call;

    ViewPager vp_ptz_tabs;
    TabLayout ptz_tab_bar;
    RelativeLayout ptz_tab_bar_layout;
    LinearLayout ptz_scene_normal;     //tab 普通云台标签页-第一(普通)场景
    LinearLayout ptz_scene_preset;     //tab 预置点标签页-第二场景
    LinearLayout ptz_direction_circle_layout;
    ImageView ptz_direction_circle;
    LinearLayout preset_layout;
    private int mPtzStyle=-1;


    /**
     * Set by init; when true the preset buttons get numbered circle images and their text labels
     * are hidden.
     */
    private boolean mLanDev;


    //第三场景 布局 镜头拉近、拉远 ； 焦距加，焦距减；光圈加，光圈减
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


    TextView tvPresetOne;
    TextView tvPresetTwo;
    TextView tvPresetThree;
    TextView tvPresetFour;
    TextView tvPresetFive;
    TextView tvPresetMore;

    /**
     * Command chosen by the latest ACTION_DOWN. It is written and read under this view's lock, so
     * each worker takes the value of its own press. It is -1 only until the first press.
     */
    private int lastPtzDirection = -1;



    /**
     * The constructors inflate nothing; init must be called before the view is shown or touched,
     * otherwise every view field is null.
     */
    public PTZGunBallCtrlView(Context context) {
        super(context);
    }

    public PTZGunBallCtrlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives every command and dialog request. onPTZAction is called from the worker threads for
     * movement, lens and stop commands, not from the main thread.
     */
    OnPTZCtrlListener mListener;


    boolean mIsPresetSupport = false;

    int mPresetID = 1;


    /**
     * Call once: each call inflates another copy of the layout into this view and appends six more
     * entries to btn_preset_list. Returns this so it can be chained after the constructor.
     */
    public PTZGunBallCtrlView init(OnPTZCtrlListener l, boolean isPresetSupport, boolean lanDev) {

        LayoutInflater.from(getContext()).inflate(R.layout.ptzctrl_gun_ball_view, this, true);
        root_view = findViewById(R.id.root_view);
        vp_ptz_tabs = findViewById(R.id.vp_ptz_tabs);
        ptz_tip_view = findViewById(R.id.ptz_tip_view);
        btn_zoom_in = findViewById(R.id.btn_zoom_in);
        btn_zoom_out = findViewById(R.id.btn_zoom_out);
        btn_iris_in = findViewById(R.id.btn_iris_in);
        btn_iris_out = findViewById(R.id.btn_iris_out);

        btn_focus_in = findViewById(R.id.btn_focus_in);
        btn_focus_out = findViewById(R.id.btn_focus_out);
        btn_preset_set = findViewById(R.id.btn_preset_set);
        ptz_scene_normal = findViewById(R.id.ptz_scene_normal);
        ptz_scene_preset = findViewById(R.id.ptz_scene_preset);
        ptz_tab_bar_layout = findViewById(R.id.ptz_tab_bar_layout);
        ptz_tab_bar = findViewById(R.id.ptz_tab_bar);

        ptz_direction_circle_layout = findViewById(R.id.ptz_direction_circle_layout);
        ptz_direction_circle = findViewById(R.id.ptz_direction_circle);
        preset_layout =findViewById(R.id.preset_layout);


        scene3_btn_scale_focus_iris_layout=findViewById(R.id.scene3_btn_scale_focus_iris_layout);
        scene3_btn_zoom_background=findViewById(R.id.scene3_btn_zoom_background);
        scene3_btn_zoom_in=findViewById(R.id.scene3_btn_zoom_in);
        scene3_btn_zoom_out=findViewById(R.id.scene3_btn_zoom_out);

        scene3_btn_focus_background=findViewById(R.id.scene3_btn_focus_background);
        scene3_btn_focus_in=findViewById(R.id.scene3_btn_focus_in);
        scene3_btn_focus_out=findViewById(R.id.scene3_btn_focus_out);

        scene3_btn_iris_background=findViewById(R.id.scene3_btn_iris_background);
        scene3_btn_iris_in=findViewById(R.id.scene3_btn_iris_in);
        scene3_btn_iris_out=findViewById(R.id.scene3_btn_iris_out);


        tvPresetOne=findViewById(R.id.tvPresetOne);
        tvPresetTwo=findViewById(R.id.tvPresetTwo);
        tvPresetThree=findViewById(R.id.tvPresetThree);
        tvPresetFour=findViewById(R.id.tvPresetFour);
        tvPresetFive=findViewById(R.id.tvPresetFive);
        tvPresetMore=findViewById(R.id.tvPresetMore);


        mListener = l;
        mIsPresetSupport = isPresetSupport;

        mLanDev = lanDev;

        // The pad only needs an Integer tag at or below PTZ_ZOOM_IRIS_FOCUS_START so onTouch
        // treats it as the pad; the actual direction comes from the touch position.
        ptz_direction_circle.setTag(PTZ_LEFT);
        btn_preset0 = findViewById(R.id.btn_preset0);
        btn_preset1 = findViewById(R.id.btn_preset1);

        btn_preset2 =findViewById(R.id.btn_preset2);
        btn_preset3 = findViewById(R.id.btn_preset3);
        btn_preset4 =findViewById(R.id.btn_preset4);
        btn_preset5 = findViewById(R.id.btn_preset5);

        // LAN devices show numbered circle images in place of the text labels; other devices get a
        // placeholder background that the preview methods later draw images over.
        if (mLanDev){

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

            // When GetPlang returns 1 the cn image is used; for any other value the en image is
            // used.
            if (ExtraFunc.GetPlang() == 1){
                btn_preset5.setImageResource(R.drawable.lan_dev_circle_more_cn);
            }else{
                btn_preset5.setImageResource(R.drawable.lan_dev_circle_more_en);
            }


        }else{
            btn_preset0.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset1.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset2.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset3.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset4.setBackgroundResource(R.drawable.ptz_preset_placeholer);
            btn_preset5.setBackgroundResource(R.drawable.ptz_preset_placeholer);
        }



        // These tags are read back in onTouch; all six exceed PTZ_ZOOM_IRIS_FOCUS_START, which
        // routes these buttons to the lens branch.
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
        // These tags are the preset numbers sent with PTZ_PRESET_CALL, so btn_preset0 calls preset
        // 1 and btn_preset4 calls preset 5.
        btn_preset0.setTag(PTZ_LEFT);
        btn_preset1.setTag(PTZ_TOP);
        btn_preset2.setTag(PTZ_RIGHT);
        btn_preset3.setTag(PTZ_BOTTOM);
        btn_preset4.setTag(PTZ_CENTER);
        btn_preset5.setTag(PTZ_PRESET_VISIBLE_NUM);


        resCircleDirection = R.drawable.direct_normal_ipc;
        resCircleDirectionPressed = R.drawable.direct_right_ipc;

        ptz_direction_circle.setImageResource(resCircleDirection);


        // The root is emptied and rebuilt so that it holds only the tab bar above the pager, each
        // with explicit layout params.
        root_view.removeAllViews();

        btn_preset_list.add(btn_preset0);
        btn_preset_list.add(btn_preset1);
        btn_preset_list.add(btn_preset2);
        btn_preset_list.add(btn_preset3);
        btn_preset_list.add(btn_preset4);
        btn_preset_list.add(btn_preset5);

        //tab 标签栏
        LinearLayout.LayoutParams  paramsTabBar = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 166),
                DensityUtils.dp2px(getContext(), 48));

        // The bar is 166 × 48 dp, converted to pixels for the current screen density.
        root_view.addView(ptz_tab_bar_layout, paramsTabBar);

        LinearLayout.LayoutParams paramsVpTabs = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        root_view.addView(vp_ptz_tabs, paramsVpTabs);

        List<View> mViews = new ArrayList<>();
        List<String> mTitleList = new ArrayList<>();

        mViews.add(ptz_scene_normal);

        mViews.add(ptz_scene_preset);
        mTitleList.add(getContext().getString(R.string.ptz));
        mTitleList.add(getContext().getString(R.string.ptz_preset));

        // Page 0 is the direction and lens page and page 1 the preset page. Titles are in the same
        // order, and setupWithViewPager builds the tabs from them.
        MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(mViews, mTitleList, getContext());
        vp_ptz_tabs.setAdapter(mAdapter);
        ptz_tab_bar.setVisibility(View.VISIBLE);
        ptz_tab_bar.setupWithViewPager(vp_ptz_tabs);

        //预置点放到第二层标签页
        LinearLayout.LayoutParams  paramsPresetLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // rightMargin is 40 raw pixels, while topMargin goes through dp2px.
        paramsPresetLayout.rightMargin=40;
        paramsPresetLayout.topMargin= DensityUtils.dp2px(getContext(), 10);

        ptz_scene_preset.addView(preset_layout, paramsPresetLayout);


        // Setting the style here is what enables the pressed backgrounds in
        // SetPtzButtonStateBackground.
        mPtzStyle = PTZ_STYLE_ZOOM_FOCUS_IRIS;
        LinearLayout.LayoutParams  paramsPlaceHolder = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f);

        // Weighted empty TextViews before and after the content take equal shares of spare width,
        // so the pad and lens buttons sit centred in the row.
        ptz_scene_normal.addView(new TextView(getContext()), paramsPlaceHolder);
        //方向图 放中间
        LinearLayout.LayoutParams  paramsDirection = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsDirection.rightMargin=40;
        paramsDirection.topMargin= DensityUtils.dp2px(getContext(), 10);

        ptz_scene_normal.addView(ptz_direction_circle_layout, paramsDirection);


        //拉近拉远、焦距、光圈按钮 放方向图右侧
        LinearLayout.LayoutParams  paramsScale = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsScale.leftMargin=40;
        paramsScale.topMargin= DensityUtils.dp2px(getContext(), 10);

        ptz_scene_normal.addView(scene3_btn_scale_focus_iris_layout, paramsScale);




        LinearLayout.LayoutParams  paramsPlaceHolder2 = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1.0f);

        ptz_scene_normal.addView(new TextView(getContext()), paramsPlaceHolder2);



        ptz_scene_normal.setGravity(Gravity.CENTER_HORIZONTAL);
        ptz_scene_normal.setOrientation(LinearLayout.HORIZONTAL);

        return this;

    }


    /***
     * 从指定预置点 预览画面文件中删除预置点预览图
     * @param presetIndex   预置点subscript 从0开始
     */
    public void delPresetPreviewFile(int presetIndex,String filePath) {

        Log.d(TAG, "filePath:" + filePath);
        // Both branches reset the button to the placeholder; only a non-empty path also deletes
        // the file. presetIndex must be 0 to 5, since btn_preset_list.get throws for any other
        // index.
        if(TextUtils.isEmpty(filePath))
        {
            btn_preset_list.get(presetIndex).setImageURI(Uri.parse("res:///" + R.drawable.ptz_preset_placeholer));
        }
        else{
            btn_preset_list.get(presetIndex).setImageURI(Uri.parse("res:///" + R.drawable.ptz_preset_placeholer));
            FileUtils.delete(filePath);

        }

        return;
    }

    /**
     * Shows the image decoded from filePath on the button at presetIndex (0 to 5).
     * btn_preset_list_ is rebuilt with the same six buttons on every call before indexing.
     * BitmapFactory.decodeFile returns null when the file cannot be decoded, which leaves the
     * button with no image.
     */
    public void setPresetPreviewFile(int presetIndex,String filePath) {

        this.btn_preset_list_ = new LinkedList<>();

        this.btn_preset_list_.add(btn_preset0);
        this.btn_preset_list_.add(btn_preset1);
        this.btn_preset_list_.add(btn_preset2);
        this.btn_preset_list_.add(btn_preset3);
        this.btn_preset_list_.add(btn_preset4);
        this.btn_preset_list_.add(btn_preset5);

        this.btn_preset_list_.get(presetIndex).setImageBitmap(BitmapFactory.decodeFile(filePath) );



        return;
    }

    /**
     * Resets every preset button to the placeholder, then gives btn_preset5 the more-presets
     * image. That last line must stay after the loop, because the loop also covers btn_preset5.
     */
    public void clearPresetPreviews () {
        Iterator<ImageView> iter = this.btn_preset_list.iterator();
        while (iter.hasNext()) {
            ImageView btn_preset = iter.next();
            btn_preset.setImageURI(Uri.parse("res:///" + R.drawable.ptz_preset_placeholer));

        }

        btn_preset5.setImageURI(Uri.parse("res:///" + R.drawable.preset_more));
    }


    /**
     * Worker of the current press and sender of the trailing PTZ_STOP commands. onTouch interrupts
     * delayActionThread on release; stop() interrupts delayStopThread when a new press begins.
     */
    Thread delayActionThread = null;
    Thread delayStopThread = null;
    /**
     * Action thread of the latest press, guarded by this view's lock. Unlike delayActionThread it
     * is not cleared on release.
     */
    private Thread ptzWorker = null;


    /**
     * Interrupts a pending stop sequence so its remaining PTZ_STOP commands do not cancel the move
     * a new press is about to start. It leaves any action thread running; a superseded worker only
     * loses the right to start a stop sequence.
     */
    public synchronized void stop() {

        try {
            if (delayStopThread != null) {
                delayStopThread.interrupt();
            }
            delayStopThread = null;

        } catch (Exception ex) {

            ex.printStackTrace();
        }
    }


    //判断长短按线程
    private Runnable delayActionRunnalbe = new Runnable() {

        // Tells a tap from a hold by whether the first 400 ms sleep is interrupted by the release
        // in onTouch. For example, a release at 200 ms sends the command once and starts the stop
        // sequence. A release at 1000 ms lets the loop send at about 400 and 800 ms before the
        // interrupt breaks it.
        public void run() {
            final int cmd;
            synchronized (PTZGunBallCtrlView.this) {
                // A worker started for an earlier press exits here once a newer press has replaced
                // ptzWorker, so a superseded worker sends nothing.
                if (ptzWorker != Thread.currentThread())
                    return;
                cmd = lastPtzDirection;
            }

            try {

                Thread.sleep(400);
            } catch (Exception ex) {
                // cmd is PTZ_STOP (0) when the touch fell on a corner or the centre of the pad;
                // such a tap sends nothing and starts no stop sequence.
                if (cmd > 0) {
                    Log.d(TAG, "click happen.");
                    mListener.onPTZAction(cmd, 0);

                    startDelayStop();

                }

                return;
            }

            Log.d(TAG, "long click happen.");

            // A hold repeats the command every 400 ms at most 100 times, about 40 seconds. After
            // that the camera is stopped even if the finger is still down.
            int aPeriodCnt = 100;
            while (aPeriodCnt-- > 0) {


                // With cmd 0 the loop only waits, but the stop sequence below still runs.
                if (cmd > 0) {
                    mListener.onPTZAction(cmd, 0);

                }

                try {
                    Thread.sleep(400);

                } catch (Exception ex) {
                    // Catching the interrupt clears the thread's interrupt status, so after a
                    // release startDelayStop below runs normally.
                    break;
                }


            }

            startDelayStop();

            // View text may only change on the main thread, so the tip is cleared through post.
            post(new Runnable() {
                public void run() {
                    ptz_tip_view.setText("");
                }
            });
        }
    };


    /**
     * Runs on the worker thread. It starts the stop sequence only if the caller is still the
     * latest worker, so a superseded press cannot stop the camera during a newer one.
     */
    private synchronized void startDelayStop() {
        if (ptzWorker != Thread.currentThread())
            return;
        delayStopThread = new Thread(delayStopRunnable);
        delayStopThread.start();
    }

    private Runnable delayStopRunnable = new Runnable() {

        public void run() {

            try {

                // The first STOP goes out about 100 ms after the last command and the second 400
                // ms later. An interrupt from stop() ends the sequence early and leaves the tip
                // text as it is.
                Thread.sleep(100);
                int aPeriodCnt = 2;
                while (aPeriodCnt-- > 0) {
                    mListener.onPTZAction(PTZ_STOP, 0);
                    Thread.sleep(400);
                }

            } catch (Exception ex) {
                return;
            }



            post(new Runnable() {
                public void run() {
                    ptz_tip_view.setText("");
                }
            });
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int ptzCode = -1;
        int  action = event.getAction() ;
        // Every view given this listener must carry an Integer tag, or this cast throws; init tags
        // all of them.
        ptzCode = ((Integer) (v.getTag())).intValue();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // Cancels trailing STOP commands from the previous press before a new command is
                // chosen.
                stop();
                if (ptzCode>PTZ_ZOOM_IRIS_FOCUS_START){

                    SetPtzButtonStateBackground(ptzCode,v,true);

                } else {
                    // ptzCode starts as PTZ_STOP, so a touch outside the four direction cells
                    // launches a worker that sends no movement.
                    ptzCode = PTZ_STOP;
                    int width, height;
                    width = ptz_direction_circle.getWidth();
                    height = ptz_direction_circle.getHeight();
                    Log.w(TAG, "event.getX()" + event.getX() + " " + event.getY());
                    Log.w(TAG, "  w h " + width + " " + height);
                    if (v instanceof ImageView) {

                        ImageView btnCircleTemp = (ImageView) v;
                        // The circle is split into a 3 × 3 grid, and only the four edge-middle
                        // cells give a direction. For a 300 × 300 view, left means x < 100 and 100
                        // < y < 200. The comparisons are strict, so a touch exactly on a third
                        // line matches no cell. Corners and the centre leave ptzCode at PTZ_STOP.
                        if (event.getX() < width / 3 && event.getY() > height / 3 && event.getY() < height * 2 / 3) {
                            Log.w(TAG, "left pressed");
                            ptz_tip_view.setText(R.string.left);
                            // The pressed image points right; the rotations below turn it to the
                            // left (-180), up (-90) and down (90).
                            btnCircleTemp.setImageResource(resCircleDirectionPressed);
                            btnCircleTemp.setRotation(-180);
                            ptzCode = PTZ_LEFT;
                        } else if (event.getX() > width / 3 && event.getX() < width * 2 / 3 && event.getY() < height / 3) {
                            Log.w(TAG, "top pressed");
                            ptz_tip_view.setText(R.string.top);
                            btnCircleTemp.setImageResource(resCircleDirectionPressed);
                            btnCircleTemp.setRotation(-90);
                            ptzCode = PTZ_TOP;
                        } else if (event.getX() > width * 2 / 3 && event.getY() > height / 3 && event.getY() < height * 2 / 3) {
                            Log.w(TAG, "right pressed");
                            ptz_tip_view.setText(R.string.right);
                            btnCircleTemp.setImageResource(resCircleDirectionPressed);

                            btnCircleTemp.setRotation(0);
                            ptzCode = PTZ_RIGHT;
                        } else if (event.getX() > width / 3 && event.getX() < width * 2 / 3 && event.getY() > height * 2/3) {
                            Log.w(TAG, "bottom pressed");
                            ptz_tip_view.setText(R.string.bottom);
                            btnCircleTemp.setImageResource(resCircleDirectionPressed);
                            btnCircleTemp.setRotation(90);
                            ptzCode = PTZ_BOTTOM;
                        }



                    } else {
                        // can not get event
                        Log.e(TAG, "if(v instanceof  ImageView) fail!!");
                    }
                }

                // The stored command and the worker reference are swapped under the same lock the
                // worker and startDelayStop take. The new worker therefore reads this press's
                // code, and the old one sees it has been replaced. The thread is started after the
                // lock is released.
                synchronized (this) {
                    stop();
                    lastPtzDirection = ptzCode;
                    delayActionThread = new Thread(delayActionRunnalbe);
                    ptzWorker = delayActionThread;
                }
                delayActionThread.start();

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // ptzCode is again the raw tag here, so lens buttons restore their group
                // background and the pad gets its resting image back at rotation 0.
                if (ptzCode>PTZ_ZOOM_IRIS_FOCUS_START) {
                    SetPtzButtonStateBackground(ptzCode, v, false);
                }else {

                    if (v instanceof ImageView){
                        ((ImageView) v).setRotation(0);
                        ((ImageView) v).setImageResource(R.drawable.direct_normal_ipc);

                    }
                }

                try {
                    //取消线程
                    if (delayActionThread != null) {
                        // Interrupting ends the worker's sleep. Within the first 400 ms the press
                        // becomes a tap; later, the interrupt ends the repeat loop. Either way the
                        // worker then starts the stop sequence, and since ptzWorker is left set,
                        // its check still passes.
                        delayActionThread.interrupt();
                    }
                    delayActionThread = null;

                } catch (Exception ex) {
                }

                break;
        }
        // Returning true for ACTION_DOWN is what lets the same view receive the matching ACTION_UP
        // or ACTION_CANCEL.
        return true;
    }

    /**
     * Swaps the background of the two-button group holding the pressed button: the zoomin drawable
     * for an in button, zoomout for an out button, and the neutral zoom drawable on release. The
     * focus and iris groups reuse the zoom drawables. Codes other than the six lens codes change
     * nothing.
     */
    private void SetPtzButtonStateBackground(int ptzGridCode,View v,boolean pressed){

        if ( mPtzStyle == PTZ_STYLE_ZOOM_FOCUS_IRIS ) {
            if ( ptzGridCode == PTZ_ZOOM_IN ) {
                if (pressed){
                    scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                }else {
                    scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                }
            } else if ( ptzGridCode == PTZ_ZOOM_OUT ) {
                if (pressed){
                    scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                }else {
                    scene3_btn_zoom_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                }
            } else if (ptzGridCode == PTZ_FOCUS_IN ) {
                if (pressed){
                    scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);
                }else {
                    scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                }
            } else if ( ptzGridCode == PTZ_FOCUS_OUT) {
                if (pressed){
                    scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                }else {
                    scene3_btn_focus_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                }
            }else if (ptzGridCode == PTZ_IRIS_IN ) {
                if (pressed){
                    scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomin_btn_group_horizontal);

                }else {
                    scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                }
            } else if ( ptzGridCode == PTZ_IRIS_OUT) {
                if (pressed){
                    scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoomout_btn_group_horizontal);
                }else {
                    scene3_btn_iris_background.setBackgroundResource(R.drawable.ptz_zoom_btn_group_horizontal);
                }
            }
        }
    }


    LinearLayout btn_zoom_in;
    LinearLayout btn_zoom_out;
    LinearLayout btn_iris_in;
    LinearLayout btn_iris_out;

    LinearLayout btn_focus_in;
    LinearLayout btn_focus_out;

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Preset buttons 0 to 4 send their tag as the preset number;
        // btn_preset5 and btn_preset_set open the listener's dialogs instead of sending a command.
        int id_ptz_type=v.getId();

        switch (id_ptz_type) {
            case R.id.btn_preset_set:
                mListener.onPresetConfigDialogOpen();
                break;

            case R.id.btn_preset0:
            case R.id.btn_preset1:
            case R.id.btn_preset2:
            case R.id.btn_preset3:
            case R.id.btn_preset4:

                //btn_preset5是更多预置点图片设备,因此从0-4预置点
                try {
                    // Unboxing the tag throws if it is missing or not an Integer; the exception is
                    // logged and no command is sent.
                    int preset_num = (int) v.getTag();

                    mListener.onPTZAction(PTZ_PRESET_CALL, preset_num);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;

            case R.id.btn_preset5: //显示更多预置点
                //打开全部预置点窗口
                mListener.onPresetCallDialogOpen();
                break;
        }

    }


    /**
     * Implemented by the host of this view. param is the preset number for PTZ_PRESET_CALL and 0
     * for every movement, lens and stop command sent from this view.
     */
    interface OnPTZCtrlListener {
        public void onPTZAction(int ptz_code, int param);


        void onPresetCallDialogOpen();
        void onPresetConfigDialogOpen();
    }


}
