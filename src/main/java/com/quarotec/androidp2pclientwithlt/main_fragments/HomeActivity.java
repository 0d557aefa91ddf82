/*
 * Runs the main tabbed screen: onCreate prepares storage folders, an optional banner ad, the
 * text-to-voice engine and bound views, then builds one of two fragment orders in a ViewPager2
 * whose pages change by code, driven by a bottom navigation bar kept index-aligned with the
 * fragment list. A main-looper handler runs delayed work (sharing-device sync, bind-tip refresh,
 * update check), and onDestroy cancels all of it. An EventBus subscriber reacts to integer-typed
 * messages; the largest case releases device channels on a worker thread and, for the full-logout
 * value, notifies a push service and the account server, whose callbacks end in logoutAccount on
 * the UI thread whatever the outcome. A bind tip shows over the device-list page only when several
 * conditions hold together.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bertsir.zbar.utils.PermissionUtils;

import com.aliyun.iot.aep.sdk.login.ILogoutCallback;
import com.aliyun.iot.aep.sdk.login.LoginBusiness;
import com.amap.api.maps.MapsInitializer;
import com.quarotec.androidp2pclientwithlt.DownLoad.update.UpdateBean;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.WindowManager.FloatWindowManagerNew;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.deviceHelper.DeviceIdHelper;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.lt_module.LtLogout.LTLogoutRequestModel;
import com.quarotec.androidp2pclientwithlt.lt_module.device_push.LTPushData;
import com.quarotec.androidp2pclientwithlt.lt_module.phone_language.PhoneLanguage;
import com.quarotec.androidp2pclientwithlt.main_fragments.adapter.HomePagerAdapter;
import com.quarotec.androidp2pclientwithlt.main_fragments.alarm.MessageFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.local_data.HistoryFileFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.mall.MallFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.mine.MyHomePageFragment;
import com.quarotec.androidp2pclientwithlt.main_fragments.monitor.DeviceListFragment2;
import com.quarotec.androidp2pclientwithlt.new_module.dialog.DialogUtils;
import com.quarotec.androidp2pclientwithlt.new_module.textview.IosLoadingDialog1;
import com.quarotec.androidp2pclientwithlt.p2p_application.P2PApplication;
import com.quarotec.androidp2pclientwithlt.user_login.user_register_act.UserRegisterActActivity;
import com.quarotec.androidp2pclientwithlt.user_modify_pwd.ModifyPasswordActivity;
import com.quarotec.androidp2pclientwithlt.utils.ExtraFunc;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.quarotec.androidp2pclientwithlt.utils.Validator;
import com.quarotec.txt2voicesynthesizer.OnlineText2Voice;
import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.jaeger.library.StatusBarUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the device list fragment's result listener, though onResult below does nothing.
 */
public class HomeActivity extends BaseActivity implements DeviceListFragment2.OnResultListener {
    String TAG = "HomeActivity";

    public static final String ARG_FROM = "ARG_FROM";

    public static final String INTENT_KEY_APP_UPDATE = "intent_key_app_update";

    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar mBottomNavigationBar;
    @BindView(R.id.vp_home)
    ViewPager2 mVpHome;
    @BindView(R.id.rl_bind_tip)
    RelativeLayout rlBindTip;
    @BindView(R.id.iv_close_bind_tip)
    ImageView ivCloseBindTip;


    /**
     * Created anew each time the full-logout path runs; the callbacks in executeLtPushAndLogout
     * dismiss it, so that path must assign it before those callbacks can fire.
     */
    private IosLoadingDialog1 iosLoadingDialog; // Loading Dialog

    /**
     * Page list for the pager; its order must match the bottom bar items one-for-one, because a
     * tab position is passed straight to setCurrentItem.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    private HomePagerAdapter homePagerAdapter;
    /**
     * True when the device list is the first page; it picks the fragment order, the start tab and
     * the event mapping in onBottomTabSelected.
     */
    private boolean monitorFirstLayout;    //监控pager，是否在第一页

    Unbinder unbinder = null;

    long mUpdateTime = 0;


    //广告
    private ATBannerView mBannerView;
    @BindView(R.id.flContainer)
    RelativeLayout flContainer;
    /**
     * Only set true in the message-first layout; when true the mall page and its tab are both left
     * out.
     */
    private boolean isGreatWallApp;  //是否是长城的APP
    /**
     * Bound to the main looper so posted runnables may touch views.
     */
    private final Handler mUpdateHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs once, 3 s after onCreate; the isFinishing check skips the sync if the activity is
     * already closing.
     */
    private final Runnable mAutoAddSharingRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) CwUserClient.AutoAddSharingDevices();

        }
    };
    /**
     * Posted twice (at 3 s and 8 s) so the tip is re-checked after device data has had time to
     * load; it returns early when finishing or destroyed, since the views may already be unbound.
     */
    private final Runnable mBindTipRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            updateBindTipVisibility();
        }
    };
    /**
     * Pager index of the device list page, found by scanning mFragmentList once it is built: 0 in
     * the monitor-first order, 2 in the message-first order. It stays -1 if no such page exists,
     * which keeps the bind tip hidden.
     */
    private int mDeviceListFrgIndex = -1;
    /**
     * Set only by the tip's close button and never reset, so a dismissed tip stays hidden for the
     * rest of this activity's life.
     */
    private boolean mBindTipDismissed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        // Registered here and unregistered in onDestroy; the @Subscribe method receives events
        // only between the two.
        EventBus.getDefault().register(this);
        // Read once here; the fixed-number comparisons below for the floating-window prompt and
        // the layout choice both use this value.
        account = PreferencesStoreCw.GetOwnerLoginPhoneNumber(this);

        // A failure is only logged; the screen carries on even if some folders could not be
        // created.
        boolean isStorageReady = initFileDir();
        if (!isStorageReady) {
            Log.d(TAG, "Init storage device fail..");
        }
        //沉浸式状态栏
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);

        if (GlobalData.banner) {
            mBannerAd();
        }

        OnlineText2Voice.getInstance().initEngine(getApplicationContext());
        // Fields marked @BindView are null until this call, so the pager, bar and tip views are
        // used only from here on.
        unbinder = ButterKnife.bind(this);
        iconfont = Typeface.createFromAsset(getAssets(), P2PDefines.ALIBABA_ICON_FONT_PATH);

        mUpdateTime = System.currentTimeMillis();
        Intent intent = getIntent();

        // Swiping is off, so pages change only through the bottom bar or explicit setCurrentItem
        // calls.
        mVpHome.setUserInputEnabled(false);
        // An update result handed over by the launching screen is forwarded as a local broadcast;
        // the action comes from the first custom-type flag equal to 1, and if none match nothing
        // is sent.
        UpdateBean updateResult = (UpdateBean) intent.getSerializableExtra("update_data_intent_key");
        if (updateResult != null) {
            Intent intentVersionCheck = null;

            if (1 == P2PDefines.APP_CUSTOM_TYPE_AC18PRO) {
                intentVersionCheck = new Intent("com.fenveto.app.VERSION_CHECK");
            } else if (1 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                intentVersionCheck = new Intent("com.fenveto.app.VERSION_CHECK_FN");
            } else if (1 == P2PDefines.APP_CUSTOM_TYPE_PN) {
                intentVersionCheck = new Intent("com.fenveto.app.VERSION_CHECK_PN");
            }
            if (intentVersionCheck != null) {
                intentVersionCheck.putExtra("update_data_intent_key", updateResult);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intentVersionCheck);
            }
        }


        //悬浮窗权限提示
        if (!getAppOps(this)) {

            if (!PreferencesStoreCw.GetFloatingWindow(this) && !account.equals("13000000000")) {
                banNotRemindDialog();
                mDialog.show();
            }

        }

        privacyCompliance();
        initBindTip();

        // On Android 13 and later the notification permission is requested at runtime if not yet
        // granted; the request's result is not handled in this class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != android.content.pm.PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.POST_NOTIFICATIONS},
                    REQUEST_CODE_POST_NOTIFICATION);
        }


        //初始化Fragment
        addCloudTab = false;
        // The order of the add calls below fixes each page's index.
        mFragmentList.clear();
        // Monitor-first when the KJZY flag is set, or when the FN flag is set and the account is
        // the fixed number; for example, FN with any other account gets the message-first order.
        monitorFirstLayout = (1 == P2PDefines.APP_CUSTOM_TYPE_KJZY ||
                ((1 == P2PDefines.APP_CUSTOM_TYPE_FN) && account.equals("13000000000")));
        // Monitor-first order: device list, messages, files, mine, matched by four tabs in the
        // same order.
        if (monitorFirstLayout) {//监控排前面
            isGreatWallApp = false;
            mFragmentList.add(new DeviceListFragment2());
            mFragmentList.add(new MessageFragment());
            mHisFrg = new HistoryFileFragment();
            mFragmentList.add(mHisFrg);
            mFragmentList.add(new MyHomePageFragment());
            if (addCloudTab) {
                mFragmentList.add(new CloudStorageListFragment());
            }
            mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
            mBottomNavigationBar
                    .addItem(new BottomNavigationItem(R.mipmap.monitoring_down, R.string.main_page).setInactiveIconResource(R.mipmap.monitoring_up))
                    .addItem(new BottomNavigationItem(R.mipmap.message_down, R.string.message).setInactiveIconResource(R.mipmap.message_up))
                    .addItem(new BottomNavigationItem(R.mipmap.monitoring_video_down, R.string.files).setInactiveIconResource(R.mipmap.monitoring_video_up))
                    .addItem(new BottomNavigationItem(R.mipmap.more_down, R.string.mine).setInactiveIconResource(R.mipmap.more_up));

        } else {//消息排前面
            // Message-first order: messages, files, device list, optional cloud, mall unless the
            // GW flag is set, then mine. For example, a non-GW build without the cloud tab has
            // five pages with the device list at index 2.
            isGreatWallApp = (1 == P2PDefines.APP_CUSTOM_TYPE_GW);
            mFragmentList.add(new MessageFragment());
            mHisFrg = new HistoryFileFragment();
            mFragmentList.add(mHisFrg);
            mFragmentList.add(new DeviceListFragment2());
            if (addCloudTab) {
                mFragmentList.add(new CloudStorageListFragment());
            }
            if (!isGreatWallApp) {
                mFragmentList.add(new MallFragment());
            }
            mFragmentList.add(new MyHomePageFragment());
            mBottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
            // Tabs are added in the same sequence as the fragments above, with the cloud and mall
            // tabs gated by the same flags, so tab i always opens page i in this layout.
            mBottomNavigationBar
                    .addItem(new BottomNavigationItem(R.mipmap.message_down, R.string.message).setInactiveIconResource(R.mipmap.message_up))
                    .addItem(new BottomNavigationItem(R.mipmap.monitoring_video_down, R.string.files).setInactiveIconResource(R.mipmap.monitoring_video_up))
                    .addItem(new BottomNavigationItem(R.mipmap.monitoring_down, R.string.main_page).setInactiveIconResource(R.mipmap.monitoring_up));
            if (addCloudTab) {
                mBottomNavigationBar
                        .addItem(new BottomNavigationItem(R.mipmap.cloud_server_selected, R.string.cloudstorage).setInactiveIconResource(R.mipmap.cloud_server));
            }
            if (!isGreatWallApp) {
                mBottomNavigationBar
                        .addItem(new BottomNavigationItem(R.mipmap.mall_down, R.string.mall).setInactiveIconResource(R.mipmap.mall_up));
            }
            mBottomNavigationBar
                    .addItem(new BottomNavigationItem(R.mipmap.more_down, R.string.mine).setInactiveIconResource(R.mipmap.more_up));
        }

        // initialise must follow every addItem call; the reflective restyle right after expects
        // the tab views it creates to exist.
        mBottomNavigationBar.initialise();
        for (int i = 0; i < mFragmentList.size(); i++) {
            if (mFragmentList.get(i) instanceof DeviceListFragment2) {
                mDeviceListFrgIndex = i;
                break;
            }
        }
        // Arguments are an 8-unit bottom margin, 25 dp icons and 10 dp text;
        // setBottomNavigationItem shows how they combine.
        setBottomNavigationItem(mBottomNavigationBar, 8, 25, 10);

        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                // The event for the tab is posted before the page switch; false turns off the
                // scroll animation.
                onBottomTabSelected(position);
                mVpHome.setCurrentItem(position, false); // 切换页面
            }

            @Override
            public void onTabUnselected(int position) {

            }

            @Override
            public void onTabReselected(int position) {

            }
        });

        // Keeps up to 4 (KJZY) or 6 pages alive on each side of the current one; with the page
        // counts built above, every page stays within that limit, so fragments are not recreated
        // when tabs change.
        mVpHome.setOffscreenPageLimit(1 == P2PDefines.APP_CUSTOM_TYPE_KJZY ? 4 : 6);
        homePagerAdapter = new HomePagerAdapter(this, mFragmentList);
        mVpHome.setAdapter(homePagerAdapter);

        mVpHome.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The guard stops a selectTab, setCurrentItem, onPageSelected round trip when the
                // bar already shows this position.
                if (mBottomNavigationBar.getCurrentSelectedPosition() != position) {
                    mBottomNavigationBar.selectTab(position);
                }
                // The tip depends on the current page, so every page change re-checks it.
                updateBindTipVisibility();
            }
        });

        // Delays: sharing sync at 3 s, tip refresh at 3 s and 8 s, update check at 5 s; each
        // removeCallbacks before a post makes sure no earlier copy is still pending.
        mUpdateHandler.postDelayed(mAutoAddSharingRunnable, 3000);
        mUpdateHandler.removeCallbacks(mBindTipRefreshRunnable);
        mUpdateHandler.postDelayed(mBindTipRefreshRunnable, 3000);
        mUpdateHandler.postDelayed(mBindTipRefreshRunnable, 8000);
        // Both orders open on the device list: index 0 in the monitor-first order, index 2 in the
        // message-first order.
        int initPosition = monitorFirstLayout ? 0 : 2;
        mBottomNavigationBar.selectTab(initPosition);
        mVpHome.setCurrentItem(initPosition, false);
        // Also run at once, since the first delayed refresh is 3 s away.
        updateBindTipVisibility();

        mUpdateHandler.removeCallbacks(mRequestUpdateRunnable);
        mUpdateHandler.postDelayed(mRequestUpdateRunnable, 5000);
    }


    /**
     * Builds a banner sized to the screen width by 60 dp (converted to pixels), picks its
     * placement by custom-type flag, and loads it; closing the ad hides the container and detaches
     * the view.
     */
    private void mBannerAd() {
        mBannerView = new ATBannerView(this);
        if (1 == P2PDefines.APP_CUSTOM_TYPE_FN) {
            mBannerView.setPlacementId("YOUR_PLACEMENT_ID");
        } else if (1 == P2PDefines.APP_CUSTOM_TYPE_PN) {
            mBannerView.setPlacementId("YOUR_PLACEMENT_ID");
        } else {
            mBannerView.setPlacementId("YOUR_PLACEMENT_ID");
        }
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", getResources().getDisplayMetrics().widthPixels);
        // Height goes through dip2px, so for example at density 2.0 this is 120 px.
        localParams.put("key_height", dip2px(60));
        mBannerView.setLocalExtra(localParams);
        if (flContainer != null) {
            flContainer.addView(mBannerView);
        }
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Log.e("横幅广告", "onBannerFailed:" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Log.e("横幅广告", "onBannerClicked:" + entity);
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Log.e("横幅广告", "onBannerShow:" + entity);
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                if (flContainer != null) {
                    flContainer.setVisibility(View.GONE);

                }
                Log.e("横幅广告", "onBannerClose:" + entity);

                if (mBannerView != null) {
                    // removeView must be called on the actual parent, so the parent is looked up
                    // and checked first; a banner with no parent is left alone.
                    if (mBannerView.getParent() != null) {
                        ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                    }
                }

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Log.e("横幅广告", "onBannerAutoRefreshed:" + entity);

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Log.e("横幅广告", "onBannerAutoRefreshFail:" + adError);
                Log.e(TAG, "onBannerAutoRefreshFail:" + adError.getFullErrorInfo());

            }
        });
        mBannerView.setScenario("YOUR_SCENARIO_ID");
        mBannerView.loadAd();
    }


    // 允许滑动返回
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Resets the inherited flag on every touch before normal dispatch, so sliding back stays
        // enabled whatever other code set.
        disableSlidingBack = false;
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Creates six folders in a fixed order and returns false at the first one that fails, so later
     * folders are then not attempted; a folder that already exists counts as success.
     */
    boolean initFileDir() {
        boolean ret = FileUtils.createOrExistsDir(ExtraFunc.DCIM_VIDEO_THUMB);
        if (!ret) {
            Log.e(TAG, "Create AC18Pro dir fail " + ExtraFunc.DCIM_VIDEO_THUMB);
            return false;
        }

        ret = FileUtils.createOrExistsDir(ExtraFunc.DCIM_LOG_TXT);
        if (!ret) {
            Log.e(TAG, "Create dir fail " + ExtraFunc.DCIM_LOG_TXT);
            return false;
        }

        ret = FileUtils.createOrExistsDir(ExtraFunc.DCIM_THUMB_TMP);
        if (!ret) {
            Log.e(TAG, "Create dir fail " + ExtraFunc.DCIM_THUMB_TMP);
            return false;
        }


        ret = FileUtils.createOrExistsDir(ExtraFunc.NVR_IMAGE);
        if (!ret) {
            Log.e(TAG, "Create dir fail " + ExtraFunc.NVR_IMAGE);
            return false;
        }

        ret = FileUtils.createOrExistsDir(ExtraFunc.DCIM_TTS_TMP);
        if (!ret) {
            Log.e(TAG, "Create dir fail " + ExtraFunc.DCIM_TTS_TMP);
            return false;
        }

        ret = FileUtils.createOrExistsDir(ExtraFunc.DCIM_LT_TP);
        if (!ret) {
            Log.e(TAG, "Create dir fail " + ExtraFunc.DCIM_LT_TP);
            return false;
        }

        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 丢弃要保存的状态
        outState.clear();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every return to this screen, since the device list or the bound account
        // may have changed elsewhere.
        updateBindTipVisibility();
    }

    private void initBindTip() {
        // Starts hidden; only updateBindTipVisibility ever shows it. A tap opens the register
        // screen with "1", while the close icon sets the dismissed flag.
        rlBindTip.setVisibility(View.GONE);
        rlBindTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserRegisterActActivity.startActivity(HomeActivity.this, "1");
            }
        });
        ivCloseBindTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBindTipDismissed = true;
                rlBindTip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Shows the tip only when it has not been dismissed, the pager is on the device list page, the
     * main device list is empty and the bound account passes isBindTipAccount; any false condition
     * gives GONE. For example, on the messages page with no devices the tip stays hidden.
     */
    private void updateBindTipVisibility() {
        if (mBindTipDismissed) {
            rlBindTip.setVisibility(View.GONE);
            return;
        }
        boolean isVisible = mVpHome != null
                && mDeviceListFrgIndex >= 0
                && mVpHome.getCurrentItem() == mDeviceListFrgIndex;
        boolean noDevice = DeviceManager.getInstance().allMainDevices.isEmpty();
        boolean isBindAccount = isBindTipAccount(PreferencesStoreCw.GetCurBindPhone(HomeActivity.this));
        Log.d(TAG,"updateBindTipVisibility: 是否在设备页面-" + isVisible
                + ";是否有设备-" + noDevice
                + ";绑定的是否是邮箱或者手机号-" + isBindAccount);
        if (isVisible && noDevice && isBindAccount) {
            rlBindTip.setVisibility(View.VISIBLE);
        } else {
            rlBindTip.setVisibility(View.GONE);
        }
    }

    /**
     * Accepts a value only if it is non-empty, neither a mobile number nor an email per Validator,
     * and matches REGEX_WECHAT_ACCOUNT. "ab12345678" passes; "abcdefghij" fails for lack of a
     * digit.
     */
    private boolean isBindTipAccount(String account) {
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        if (Validator.isMobile(account) || Validator.isEmail(account)) {
            return false;
        }
        return Pattern.matches(REGEX_WECHAT_ACCOUNT, account);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending runnable means none fires after destruction; the tip refresh
        // would otherwise reach views released by unbind below.
        mUpdateHandler.removeCallbacks(mRequestUpdateRunnable);
        mUpdateHandler.removeCallbacks(mAutoAddSharingRunnable);
        mUpdateHandler.removeCallbacks(mBindTipRefreshRunnable);
        mFragmentList.clear();
        // unbinder is only set in onCreate, so this relies on onCreate having reached the bind
        // call.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    private ToastUtils mToast;
    private String account;
    private long lastLogOutTime = 0;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back sends the whole task to the background instead of finishing, so this activity
            // and its pages stay alive; every other key returns false without calling super.
            moveTaskToBack(true);//Hide App
            return true;
        }
        return false;
    }


    Typeface iconfont;

    /**
     * Assigned in both layout branches of onCreate, so after onCreate it refers to the files page
     * in mFragmentList.
     */
    HistoryFileFragment mHisFrg = null;


    /**
     * EventBus calls this on the main thread; it dispatches on _msg_type, and unlisted types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg event) {

        switch (event._msg_type) {
            case 8240://接收到设备信息
                Log.d(TAG, "get cloud device info come.");
                break;

            case 66307: {
                // The stored refresh token is cleared first; a one-off HandlerThread then clears
                // the SDK token cache and removes device data channels, and quitSafely in finally
                // ends that thread even if the release throws.
                PreferencesStoreCw.SaveRefreshToken(P2PApplication.getInstance(), "");

                final HandlerThread sdkReleaseThread = new HandlerThread("sdk-release-thread");
                sdkReleaseThread.start();
                new Handler(sdkReleaseThread.getLooper()).post(() -> {
                    try {
                        com.aliyun.alink.linksdk.tmp.api.DeviceManager.getInstance().clearAccessTokenCache();
                        for (DeviceManager.Device device : DeviceManager.getInstance().getAllMainDevices()) {
                            if (device != null && device.devType == DeviceManager.Device.DEVICE_TYPE_LANG_TAO) {
                                DeviceManager.removeDeviceDataChannel(device);
                            }
                        }
                        DeviceManager.removeAllDeviceDataChannel();
                    } catch (final Exception exception) {
                        Log.e(TAG, "release sdk error", exception);
                    } finally {
                        sdkReleaseThread.quitSafely();
                    }
                });

                // The release above runs for every such event, but the rest is debounced: it
                // proceeds only if more than 1000 ms passed since the last accepted event. With
                // events at 0 ms and 600 ms the second breaks out here, while one at 1200 ms is
                // accepted.
                long curTime = System.currentTimeMillis();
                if(curTime > lastLogOutTime + 1*1000){
                    lastLogOutTime = curTime;
                }else{
                    break;
                }

                try {
                    // The body must be an Integer; a failed cast lands in the outer catch and is
                    // only printed. Value 1 shows the token_expired text, clears devices, finishes
                    // all activities and opens login; value 2 opens the password screen with
                    // ARG_FROM_WEEK_PWD; any other value runs the full logout.
                    int value = (Integer) event._msg_body;
                    Log.d(TAG, "LOG_OUT_RIGHT_NOW=" + value);
                    if (value == 1) {
                        PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                        config.isAnouncementWillShow = true;
                        PreferencesStore.SetAppConfig(P2PApplication.getInstance(), config);
                        mToast = ToastUtils.getToastEmail();
                        mToast.ToastShowNoPic(P2PApplication.getInstance(), null, getResources().getString(R.string.token_expired));
                        DeviceManager.getInstance().clear();//销毁设备列表
                        GlobalData.clearGroupData();
                        ActivityUtils.finishAllActivities();
                        ExtraFunction.StartDefaultLoginActivity(HomeActivity.this);

                        PreferencesStoreCw.SaveOwnerLoginToken(P2PApplication.getInstance(), "");
                    } else if (value == 2) {
                        PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(P2PApplication.getInstance());
                        config.isAnouncementWillShow = true;
                        PreferencesStore.SetAppConfig(P2PApplication.getInstance(), config);
                        ActivityUtils.finishAllActivities();
                        Intent intent = new Intent(HomeActivity.this, ModifyPasswordActivity.class);
                        intent.putExtra("ARG_FROM_WEEK_PWD", true);
                        ActivityUtils.startActivity(intent);
                    } else {
                        // Full logout: a loading dialog, then the SDK logout on a single-thread
                        // executor; its success and failure callbacks both go on to
                        // executeLtPushAndLogout, so the push, server and local steps run whatever
                        // the SDK result.
                        CwUserClient.getInstance().isGettingFinish = false;
                        iosLoadingDialog = new IosLoadingDialog1(HomeActivity.this);
                        iosLoadingDialog.setMessage("正在退出登录..."); // 设置弹出框
                        iosLoadingDialog.show();
                        ExecutorService executorService = Executors.newSingleThreadExecutor();
                        executorService.execute(() -> {
                            // 在子线程中执行耗时操作
                            try {
                                LoginBusiness.logout(new ILogoutCallback() {
                                    @Override
                                    public void onLogoutSuccess() {
                                        // 执行推送注销服务
                                        executeLtPushAndLogout();
                                    }

                                    @Override
                                    public void onLogoutFailed(int i, String s) {
                                        // 执行推送注销服务
                                        executeLtPushAndLogout();
                                    }
                                });
                            } catch (final Exception exception) {
                                Log.e(TAG, "logout error", exception);
                            } finally {
                                executorService.shutdown();
                                try {
                                    if (!executorService.awaitTermination(5, TimeUnit.SECONDS)) {
                                        executorService.shutdownNow();
                                    }
                                } catch (InterruptedException e) {
                                    executorService.shutdownNow();
                                    Thread.currentThread().interrupt();
                                }
                            }
                        });
                    }
                    // Updated under the GlobalData class lock for every value that passes the
                    // debounce, unless an earlier step in the try throws.
                    synchronized (GlobalData.class) {
                        GlobalData.CLOUD_SWITCH_G4 = false;
                        GlobalData.isLogout = true;
                        GlobalData.isRegisterIntent = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;

            case 66308:
                // Runs the sharing sync, then requests the storage permission group; the rationale
                // always asks again, and both result callbacks do nothing.
                CwUserClient.AutoAddSharingDevices();
                PermissionUtils.permission(P2PApplication.getInstance().getApplicationContext(),
                        "android.permission-group.STORAGE")
                        .rationale(new PermissionUtils.OnRationaleListener() {
                            @Override
                            public void rationale(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                                shouldRequest.again(true);
                            }
                        })
                        .callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(@NonNull List<String> permissionsGranted) {
                            }

                            @Override
                            public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {

                            }
                        })
                        .request();
                break;

            case 66337: {
                // Opens a floating window for the device id in the body; a null or empty id
                // returns without doing anything.
                String deviceId = (String) event._msg_body;
                if (TextUtils.isEmpty(deviceId)) {
                    return;
                }
                FloatWindowManagerNew.createWindow(P2PApplication.getInstance().getApplicationContext(), deviceId, 0);
            }
            break;
        }

    }

    /**
     * 退出登录，重置各项数据
     */
    private void logoutAccount() {
        // In-memory tokens are cleared first; then the stored owner token, the app config, the
        // upgrade flag, the login backup info, the AIoT login info and the AIoT URLs are each
        // overwritten with blank values.
        GlobalData.loginAccessToken = "";
        GlobalData.loginRefreshToken = "";
        GlobalData.openId = "";
        UserLoginActivity.loginRsp = null;

        PreferencesStoreCw.SaveOwnerLoginToken(P2PApplication.getInstance(), "");

        PreferencesStore.CAppConfig config = PreferencesStore.GetAppConfig(HomeActivity.this);
        config.isAnouncementWillShow = true;
        PreferencesStore.SetAppConfig(HomeActivity.this, config);

        PreferencesStore.setAppUpgrade(P2PApplication.getInstance(), false);


        // 清理最后一次登录用户信息
        PreferencesStore.LoginConfig loginConfig = new PreferencesStore.LoginConfig();
        loginConfig.getAuthCode = "";
        loginConfig.getAccessToken = "";
        loginConfig.getRefreshToken = "";
        loginConfig.getOpenId = "";
        loginConfig.getExpiresIn = "";
        loginConfig.getExpiration = "";
        PreferencesStore.setLoginbackInfo(P2PApplication.getInstance(), loginConfig);

        PreferencesStore.LoginAiotInfo info = new PreferencesStore.LoginAiotInfo();
        info.aiotOpenId = "";
        info.aiotToken = "";
        PreferencesStore.setLoginAiotInfo(P2PApplication.getInstance(), info);

        PreferencesStore.AiotInfo aiotInfo = new PreferencesStore.AiotInfo();
        aiotInfo.getWebUrl = "";
        aiotInfo.getPushUrl = "";
        aiotInfo.getNodeName = "";

        PreferencesStore.setAiotInfo(P2PApplication.getInstance(), aiotInfo);

        // Activities are finished and the login screen started before global and device data are
        // cleared; callers run this on the UI thread through runOnUiThread.
        ActivityUtils.finishAllActivities();
        ExtraFunction.StartDefaultLoginActivity(HomeActivity.this);
        GlobalData.CURRENT_NET_WORK_UNAVAILABLE = false;
        GlobalData.refresh_device_list_mark = true;
        GlobalData.clearGroupData();
        DeviceManager.getInstance().clear();
        Log.d("清零", "logoutAccouny");

    }

    /**
     * Hands one (app key, system id) pair to the consumer; each branch returns right after its
     * call, so the consumer is called at most once.
     */
    private void setAppKeyAndSysId(BiConsumer<String, String> biConsumer) {
        if (!TextUtils.isEmpty("YOUR_CHY_APP_KEY") && !TextUtils.isEmpty("chy")) {
            biConsumer.accept("YOUR_CHY_APP_KEY", "chy");
            return;
        }
        String packageName = P2PApplication.getInstance().getPackageName();
        if ("com.quarotec.ac18pro".equals(packageName)) {
            biConsumer.accept("YOUR_AC18PRO_APP_KEY", "anjia");
            return;
        }
        if ("com.quarotec.caihongyun".equals(packageName)) {
            biConsumer.accept("YOUR_CHY_APP_KEY", "chy");
            return;
        }
        if ("com.pinning.home".equals(packageName)) {
            biConsumer.accept("YOUR_PN_APP_KEY", "pnzj");
        }
    }

    /**
     * Builds the push-logout request, then chains the calls: push service logout and, only if that
     * succeeds, account server logout. Push failure, server success and server failure all dismiss
     * the loading dialog and call logoutAccount on the UI thread, so local cleanup happens on
     * every path once a response arrives.
     */
    private void executeLtPushAndLogout() {

        LTLogoutRequestModel lTLogoutRequestModel = new LTLogoutRequestModel();

        // The account id prefers the in-memory openId and falls back to the stored AIoT open id
        // when the first is empty.
        String accountId = GlobalData.openId;
        if (TextUtils.isEmpty(accountId)) {
            PreferencesStore.LoginAiotInfo loginbackInfo = PreferencesStore.getLoginAiotInfo(P2PApplication.getInstance());
            String aiotOpenId = loginbackInfo.aiotOpenId;
            if (!TextUtils.isEmpty(aiotOpenId)) {
                accountId = aiotOpenId;
            }
        }

        Integer lang = PhoneLanguage.getPhoneLang();
        // The client id likewise falls back to the stored value when the in-memory one is empty.
        String clientId = LTPushData.CLIENT_ID;
        if (TextUtils.isEmpty(clientId)) {
            clientId = PreferencesStoreCw.GetClientId(P2PApplication.getInstance());
        }

        lTLogoutRequestModel.setUa(accountId);
        lTLogoutRequestModel.setToken(clientId);
        lTLogoutRequestModel.setPlang(lang);
        lTLogoutRequestModel.setPtype(2);

        setAppKeyAndSysId((appKey, sysId) -> {
            lTLogoutRequestModel.setAppkey(appKey);
            lTLogoutRequestModel.setSys_id(sysId);
        });

        lTLogoutRequestModel.setName(PreferencesStoreCw.GetOwnerLoginPhoneNumber(P2PApplication.getInstance()));
        // The device token is "A_" followed by the helper's device id.
        lTLogoutRequestModel.setStoken("A_" + DeviceIdHelper.getDeviceId(P2PApplication.getInstance()));
        lTLogoutRequestModel.setPem("0");
        lTLogoutRequestModel.setPush_platform(11);
        lTLogoutRequestModel.setPush_mode(1);

        CwUserClient.getInstance().LtLogoutInfo(lTLogoutRequestModel, new CwUserClient.CallbackLogout() {
            @Override
            public void callBackLtLogout(boolean success, String errorMessage) {
                if (success) {
                    CwUserClient
                            .getInstance()
                            .logout(GlobalData.loginAccessToken,
                                    new CwUserClient.SubscriberListener() {
                                        @Override
                                        public void onSuccess(CwUserClient.CwResponse cwResponse) {
                                            Log.d(TAG, "logout success");
                                            runOnUiThread(() -> {
                                                iosLoadingDialog.dismiss();
                                                logoutAccount();
                                            });
                                        }
                                        @Override
                                        public void onFail(int statusCode, String errMessage) {
                                            Log.d(TAG, "logout fail");

                                            runOnUiThread(() -> {
                                                iosLoadingDialog.dismiss();
                                                logoutAccount();
                                            });
                                        }
                                    });
                } else {
                    runOnUiThread(() -> {
                        iosLoadingDialog.dismiss();
                        logoutAccount();
                    });

                }
            }
        });
    }


    /**
     * Posts an EventMsg with the given type and an empty-string body; posting errors are printed,
     * not rethrown.
     */
    private void postEvent(int msg) {
        try {
            EventBus.getDefault().post(EventMsg.NewMsg(msg, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a selected tab position to the event types posted for it, depending on the layout, the
     * GW and KJZY flags and the cloud tab. For example, in the message-first non-GW layout
     * position 3 posts 16386 first when the cloud tab is on, then 66323; positions with no mapping
     * post nothing.
     */
    private void onBottomTabSelected(int position) {
        if (monitorFirstLayout) {//监控排前面
            if (isGreatWallApp) {
                if (0 == position) {
                    postEvent(66320);
                } else if (1 == position) {
                    postEvent(16385);
                }
            } else if (1 == P2PDefines.APP_CUSTOM_TYPE_KJZY) {
                if (1 == position) {
                    postEvent(66320);
                } else if (2 == position) {
                    postEvent(16385);
                }

            } else {
                if (1 == position) {
                    postEvent(66320);
                } else if (2 == position) {
                    postEvent(16385);
                }
            }

        } else {//消息测排前面
            if (isGreatWallApp) {
                if (0 == position) {
                    postEvent(16385);
                } else if (3 == position && addCloudTab) {
                    postEvent(16386);
                }
            } else {
                if (0 == position) {
                    postEvent(66320);
                } else if (1 == position) {
                    postEvent(16385);
                } else if (3 == position) {
                    if (addCloudTab) {
                        postEvent(16386);
                    }
                    postEvent(66323);
                }
            }
        }
    }

    @Override
    public void onResult(String name) {

    }


    /**
     * Exactly ten ASCII letters or digits, with the lookaheads requiring at least one letter and
     * at least one digit.
     */
    private static final String REGEX_WECHAT_ACCOUNT = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z0-9]{10}$";
    private Dialog mDialog;

    View view;
    /**
     * Request code for the notification permission request made in onCreate.
     */
    private static final int REQUEST_CODE_POST_NOTIFICATION = 1;
    private Dialog mDialogRemind;


    /**
     * Restyles the bar through reflection: it looks for a declared field named mTabContainer, sets
     * that container to 48 dp high, then gives each tab a 48 dp item with 15 dp side padding plus
     * the text size and icon size. It must run after initialise, when the tab views exist; if no
     * such field is found nothing changes.
     */
    private void setBottomNavigationItem(BottomNavigationBar bottomNavigationBar, final int bottomMargin, final int imgHeight, final int textDefaultSize) {
        Class barClass = bottomNavigationBar.getClass();
        Field[] fields = barClass.getDeclaredFields();
        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            field.setAccessible(true);
            if (field.getName().equals("mTabContainer")) {
                try {
                    LinearLayout mTabContainer = (LinearLayout) field.get(bottomNavigationBar);
                    //设置BottomNavigationBar容器高度
                    FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) mTabContainer.getLayoutParams();
                    containerParams.height = dip2px(48);
                    mTabContainer.setLayoutParams(containerParams);

                    mTabContainer.setPadding(0, 0, 0, 0);
                    for (int j = 0; j < mTabContainer.getChildCount(); j++) {
                        View view = mTabContainer.getChildAt(j);
                        //FixedBottomNavigationContainer父容器高度固定48dp
                        FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dip2px(48));
                        FrameLayout fixedBottomNavigationContainer = (FrameLayout) view.findViewById(R.id.fixed_bottom_navigation_container);
                        fixedBottomNavigationContainer.setLayoutParams(itemParams);
                        fixedBottomNavigationContainer.setPadding(dip2px(15), dip2px(0), dip2px(15), dip2px(0));//左右留点边距，没那么容易点到别人
                        //mBottomTextView 字体大小
                        TextView mBottomTextView = (TextView) view.findViewById(R.id.fixed_bottom_navigation_title);
                        mBottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textDefaultSize);
                        mBottomTextView.setIncludeFontPadding(false);
                        // With the call's 8, 25, 10 this is dip2px(15 - 10 - 8 / 2) = dip2px(1);
                        // the division is integer, so a margin of 9 would also give 4.
                        mBottomTextView.setPadding(0, 0, 0, dip2px(15 - textDefaultSize - bottomMargin / 2));
                        ImageView mBottomImg = (ImageView) view.findViewById(R.id.fixed_bottom_navigation_icon);
                        FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(dip2px((float) imgHeight), dip2px((float) imgHeight));
                        // This margin is not passed through dip2px, so it is bottomMargin / 2
                        // pixels, 4 px for the value 8.
                        imgParams.setMargins(0, 0, 0, bottomMargin / 2);
                        imgParams.gravity = Gravity.CENTER;
                        mBottomImg.setLayoutParams(imgParams);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel; for example 15 dp at density 1.5 gives 22.5 + 0.5 = 23 px.
     */
    public int dip2px(float dpValue) {
        final float scale = getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private boolean addCloudTab;

    /**
     * Posted only in onCreate, 5 s later, and removed in onStop and onDestroy, so if the screen
     * stops within those 5 s this activity instance never runs the update check.
     */
    private final Runnable mRequestUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            triggerAppUpdateCheck();
        }
    };

    private void triggerAppUpdateCheck() {
        if (P2PApplication.getInstance() != null) {
            P2PApplication.getInstance().tryShowAppUpdate();
        }
    }

    /**
     * Builds two dialogs: mDialogRemind pinned to the top with the permission text, and the
     * non-cancelable mDialog with a transparent background around the inflated layout. Both
     * buttons store the answer through SaveFloatingWindow, so onCreate won't prompt again, and
     * both dismiss both dialogs; confirm also opens the app's details settings page.
     */
    private void banNotRemindDialog() { //悬浮窗权限提示
        mDialogRemind = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.floating_window_premission));

        WindowManager.LayoutParams params = mDialogRemind.getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        mDialogRemind.getWindow().setAttributes(params);


        view = LayoutInflater.from(this).inflate(R.layout.dialog_ban_promission,
                null);
        Button btn_confirm = view.findViewById(R.id.btn_confirm);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        TextView tv_remind = view.findViewById(R.id.tv_remind);
        TextView tv_content = view.findViewById(R.id.tv_content);


        tv_remind.setText(getString(R.string.apply_promission));
        tv_content.setText(getString(R.string.float_window_promission));
        btn_confirm.setText(getString(R.string.go_authorization));
        btn_cancel.setText(getString(R.string.cancel));
        mDialog = new Dialog(this);
        mDialog.setContentView(view);


        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesStoreCw.SaveFloatingWindow(HomeActivity.this);

                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(localIntent);
                mDialog.dismiss();
                mDialogRemind.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesStoreCw.SaveFloatingWindow(HomeActivity.this);
                mDialog.dismiss();
                mDialogRemind.dismiss();
            }
        });


        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setCancelable(false);
    }

    /**
     * Calls checkOp(int, int, String) on the app-ops service through reflection with the fixed op
     * code 24, the calling uid and the package name, returning true only when the mode is
     * MODE_ALLOWED. A missing service, a missing method or any thrown exception gives false.
     */
    public static boolean getAppOps(Context context) {
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class localClass = object.getClass();
            Class[] arrayOfClass = new Class[3];
            arrayOfClass[0] = Integer.TYPE;
            arrayOfClass[1] = Integer.TYPE;
            arrayOfClass[2] = String.class;
            Method method = localClass.getMethod("checkOp", arrayOfClass);
            if (method == null) {
                return false;
            }
            Object[] arrayOfObject = new Object[3];
            arrayOfObject[0] = Integer.valueOf(24);
            arrayOfObject[1] = Integer.valueOf(Binder.getCallingUid());
            arrayOfObject[2] = context.getPackageName();
            int m = (Integer) method.invoke(object, arrayOfObject);
            if (m != AppOpsManager.MODE_ALLOWED) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the update check is cancelled here; the other runnables may still fire while the
        // screen is stopped.
        mUpdateHandler.removeCallbacks(mRequestUpdateRunnable);
    }

    /**
     * Tells the map SDK that its privacy notice was shown and agreed to; this runs on every
     * onCreate.
     */
    private void privacyCompliance() {
        MapsInitializer.updatePrivacyShow(this, true, true);

        MapsInitializer.updatePrivacyAgree(this, true);
    }
}
