/*
 * Shows an optional splash ad, then sends the user either to the home screen after a refresh-token
 * auto-login or to the login screen. onCreate reads the ad options, and showAd either loads an ad
 * or calls startLogin directly. The ad callbacks and onResume/onPause share canJumpImmediately, so
 * login starts only once the ad is done and the activity is in the foreground. startLogin arms a
 * 20-second timeout, waits up to 5 seconds if there is no network, and then runs autoLogin with
 * limited retries, whose success goes through CommonLoginProcess to HomeActivity. hasNavigated
 * makes sure only the first of these competing paths starts a screen.
 */
package com.quarotec.androidp2pclientwithlt.user_login.splash;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quarotec.androidp2pclientwithlt.CommonLoginProcess;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.UserLoginActivity;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStore;
import com.quarotec.androidp2pclientwithlt.dataStore.PreferencesStoreCw;
import com.quarotec.androidp2pclientwithlt.eventbus.EventMsg;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.global.P2PDefines;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.CwUserClient;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import com.quarotec.androidp2pclientwithlt.main_fragments.HomeActivity;
import com.quarotec.androidp2pclientwithlt.utils.HttpsDownloadUtil;
import com.quarotec.androidp2pclientwithlt.utils.ToastUtils;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SplashAutoActivity extends BaseActivity {

    private static final String TAG = "SplashAutoActivity";
    // 登录流程超时监听器的执行延迟时间（毫秒）
    private static final int TIMEOUT_DURATION = 20000;
    /**
     * Up to two retries after the first failure, so at most three refresh attempts; the same
     * budget is shared by network errors and malformed success responses.
     */
    private static final int AUTO_LOGIN_MAX_RETRY = 2;
    /**
     * Indexed by autoLoginRetryCount before it is incremented, so it must hold at least
     * AUTO_LOGIN_MAX_RETRY entries: the first retry waits 1000 ms and the second 2000 ms.
     */
    private static final long[] AUTO_LOGIN_RETRY_BACKOFF_MS = {1000, 2000};

    /**
     * A two-signal latch. The first jumpWhenCanClick call only sets it, and the second one starts
     * login. onPause clears it so that login does not start while the activity is in the
     * background.
     */
    private final AtomicBoolean canJumpImmediately = new AtomicBoolean(false);
    /**
     * Set by whichever path starts the next screen first (login success, login screen, or the
     * timeout runnable). Every other path checks it and returns, so the user is never sent to two
     * screens.
     */
    private final AtomicBoolean hasNavigated = new AtomicBoolean(false);
    ConstraintLayout splashAdContainer;
    private ToastUtils mToast;
    private ATSplashAd splashAd;
    private boolean isHomeActivityLaunched = false; // 标志位，防止多次跳转
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()); // 使用主线程的Handler
    private Runnable timeoutRunnable; // 用于存储超时任务
    private boolean isTimeoutTriggered = false; // 防止重复触发超时回调
    /**
     * Never reset in this class, so retries scheduled from onFail and from
     * handleAutoLoginRetryableFail count against the same limit.
     */
    private int autoLoginRetryCount = 0;
    /**
     * Holds the most recent connectivity wait callback so onDestroy can unregister it if the
     * activity dies mid-wait; unregistering an already-removed callback is caught and ignored
     * there.
     */
    private ConnectivityManager.NetworkCallback networkWaitCallback;
    /**
     * Splash ad SDK callbacks. A timeout, a no-fill error and dismissal each feed jumpWhenCanClick
     * on the UI thread, and only a load that finishes in time displays the ad in
     * splashAdContainer.
     */
    ATSplashExListener listner = new ATSplashExListener() {
        @Override
        public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean b) {
            Log.d(TAG, "onDeeplinkCallback:" + atAdInfo + ",boolean=" + b);
        }

        @Override
        public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            Log.d(TAG, "onDownloadConfirm:" + atAdInfo + ",boolean=" + atNetworkConfirmInfo);
        }

        @Override
        public void onAdLoaded(boolean isTimeout) {
            Log.d(TAG, "onAdLoaded:=" + isTimeout);
            // A load that completed after the time limit is not shown; in that case the flow
            // continues through onAdLoadTimeout.
            if (!isTimeout) {
                splashAd.show(SplashAutoActivity.this, splashAdContainer);
            }

        }

        @Override
        public void onAdLoadTimeout() {
            Log.d(TAG, "onAdLoadTimeout:");
            runOnUiThread(() -> jumpWhenCanClick());
        }

        @Override
        public void onNoAdError(AdError adError) {
            Log.d(TAG, "onNoAdError:=" + adError);
            runOnUiThread(() -> jumpWhenCanClick());
        }

        @Override
        public void onAdShow(ATAdInfo atAdInfo) {
            Log.d(TAG, "onAdShow:=" + atAdInfo);
        }

        @Override
        public void onAdClick(ATAdInfo atAdInfo) {
            Log.d(TAG, "onAdClick:=" + atAdInfo);
        }

        @Override
        public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
            // Dismissal sets the latch first, so the following jumpWhenCanClick always starts
            // login right away instead of waiting for a second signal.
            runOnUiThread(() -> {
                canJumpImmediately.set(true);
                jumpWhenCanClick();
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 隐藏导航栏（不可见但可上拉）
        getWindow().getDecorView().post(() -> {
            // Posted to the decor view so that it runs after the window has been laid out.
            hideNavigationBar();
        });

        setContentView(R.layout.activity_splash_screen);
        // Paired with the unregister in onDestroy; an activity left registered would be kept alive
        // by the bus.
        EventBus.getDefault().register(this);

        GlobalData.isEnterApp = "isEnterApp"; // 标记是否进入过主页面

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorToolbarBg), 1);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.hideFakeStatusBarView(SplashAutoActivity.this);
        mToast = ToastUtils.getToastEmail();

        splashAdContainer = findViewById(R.id.splashAdContainer);
        // Whether a splash ad is wanted is a stored preference, read once per launch.
        PreferencesStore.AdOptions adOptions = PreferencesStore.getAdOptions(SplashAutoActivity.this);
        // Both branches amount to showAd(adOptions.isSplashScreen()); without a splash ad, login
        // starts immediately.
        if (adOptions.isSplashScreen()) {
            showAd(adOptions.isSplashScreen());
        } else {
            showAd(false);
        }
    }

    private void showAd(boolean usSplashScreen) {
        if (usSplashScreen) {
            if (1 == P2PDefines.APP_CUSTOM_TYPE_FN) {
                initSplashAd("YOUR_SPLASH_PLACEMENT_ID");// 开屏广告key
            } else if (1 == P2PDefines.APP_CUSTOM_TYPE_PN) {
                initSplashAd("YOUR_SPLASH_PLACEMENT_ID");// 开屏广告key
            } else {//其他通用
                initSplashAd("YOUR_SPLASH_PLACEMENT_ID");//通用 开屏广告key
            }
        } else {
            startLogin();
        }
    }

    /**
     * Example: no-fill arrives while the activity is paused, so the flag is false and is set to
     * true; onResume then sees true and calls back in, which starts login. If the activity is
     * already resumed, onResume has already set the flag, so the ad callback starts login
     * directly.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately.get()) {
            startLogin();
            canJumpImmediately.set(false);
        } else {
            canJumpImmediately.set(true);
        }
    }

    /**
     * The timeout monitor is re-armed on every call, including the calls made again after a
     * network wait, so the 20-second limit counts from the latest attempt.
     */
    private void startLogin() {
        startTimeoutMonitor();
        // With no network there is no point trying a refresh, so it waits and calls startLogin
        // again instead.
        if (!HttpsDownloadUtil.isNetSystemUsable(getApplication())) {
            waitForNetworkThenLogin(5000);
            return;
        }
        // An empty or missing refresh token means there is no stored session, so the user goes
        // straight to the login screen.
        String refreshToken = PreferencesStoreCw.GetRefreshToken(SplashAutoActivity.this);
        if (!TextUtils.isEmpty(refreshToken)) {
            autoLogin(refreshToken);
        } else {
            startDefaultActivity();
        }
    }

    /**
     * Either a new INTERNET-capable network or the timeout ends the wait, whichever comes first.
     * Example: network returns 2 s into a 5 s wait, so onAvailable claims settled and continues
     * login; at 5 s the timeout task finds settled already set and does nothing.
     */
    private void waitForNetworkThenLogin(long timeoutMs) {
        Log.w(TAG, "network unavailable, wait up to " + timeoutMs + "ms for connectivity");
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            networkUnavailableFallback();
            return;
        }
        Handler waitHandler = timeoutHandler;
        // A one-element array lets the timeout lambda, which is built before the callback exists,
        // reach the callback later so it can unregister it.
        final ConnectivityManager.NetworkCallback[] callbackHolder = new ConnectivityManager.NetworkCallback[1];
        // Only the first of the timeout and onAvailable may act; compareAndSet makes the other a
        // no-op, even though they start on different threads.
        AtomicBoolean settled = new AtomicBoolean(false);
        // When the time runs out it checks connectivity once more, because the network can come
        // back without onAvailable firing for this request.
        final Runnable timeoutTask = () -> {
            if (!settled.compareAndSet(false, true)) {
                return;
            }
            ConnectivityManager.NetworkCallback callback = callbackHolder[0];
            if (callback != null) {
                try {
                    cm.unregisterNetworkCallback(callback);
                } catch (Exception ignored) {
                }
            }
            if (HttpsDownloadUtil.isNetSystemUsable(getApplication())) {
                Log.d(TAG, "network recovered during wait, continue login");
                startLogin();
            } else {
                networkUnavailableFallback();
            }
        };
        callbackHolder[0] = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // onAvailable is called on a connectivity thread, so the work is posted to the
                // main-thread handler, where startLogin and navigation run.
                waitHandler.post(() -> {
                    if (!settled.compareAndSet(false, true)) {
                        return;
                    }
                    try {
                        cm.unregisterNetworkCallback(this);
                    } catch (Exception ignored) {
                    }
                    Log.d(TAG, "network available, continue login");
                    startLogin();
                });
            }
        };
        // Posted before registering so that a registration failure can remove the timeout task
        // again and take the fallback only once.
        waitHandler.postDelayed(timeoutTask, timeoutMs);
        networkWaitCallback = callbackHolder[0];
        try {
            cm.registerNetworkCallback(
                    new NetworkRequest.Builder()
                            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            .build(),
                    callbackHolder[0]
            );
        } catch (Exception e) {
            // Without removing the task, it would later run networkUnavailableFallback a second
            // time after this catch block has already used it.
            waitHandler.removeCallbacks(timeoutTask);
            networkUnavailableFallback();
        }
    }

    /**
     * Marks the app as offline for other screens, tells the user, and goes to the login screen
     * with the monitor stopped.
     */
    private void networkUnavailableFallback() {
        GlobalData.CURRENT_NET_WORK_UNAVAILABLE = true;
        com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.current_net_unavailable));
        stopTimeoutMonitor();
        startDefaultActivity();
    }

    /**
     * Resuming is one of the two signals for jumpWhenCanClick. After it has been handled, the flag
     * is set again so that a later ad callback can start login at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (canJumpImmediately.get()) {
            jumpWhenCanClick();
        }
        canJumpImmediately.set(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJumpImmediately.set(false);
    }

    /**
     * Builds the ad request with the screen size as local extras; the result arrives through the
     * listener. Example: a landscape 2400x1080 screen gives a 2040x1080 ad, and portrait uses the
     * full screen.
     */
    private void initSplashAd(String placementId) {


        Configuration configuration = getResources().getConfiguration();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int adWidth;
        int adHeight;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 在横屏模式下的广告尺寸：屏幕宽度的85%，全屏高度
            adWidth = (int) (dm.widthPixels * 0.85);
            adHeight = dm.heightPixels;
        } else {
            // 在竖屏模式下的广告尺寸：全屏宽度，全屏高度
            adWidth = dm.widthPixels;
            adHeight = dm.heightPixels;
        }

        // The last argument is the load time limit in milliseconds handed to the SDK.
        splashAd = new ATSplashAd(SplashAutoActivity.this, placementId, listner, 5000);
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", adWidth);
        localMap.put("key_height", adHeight);
        splashAd.setLocalExtra(localMap);
        splashAd.loadAd();

        ATSplashAd.entryAdScenario(placementId, "");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        // Unregisters only the last wait callback; any exception, for example when it was already
        // unregistered, is ignored.
        if (networkWaitCallback != null) {
            try {
                ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkWaitCallback);
            } catch (Exception ignored) {
            }
        }

        stopTimeoutMonitor();

        // 释放 Handler 的所有回调和消息，避免内存泄漏
        if (timeoutHandler != null) {
            // Removes every pending task on the shared handler: the timeout monitor, scheduled
            // autoLogin retries and network-wait timeouts, so none of them runs against a
            // destroyed activity.
            timeoutHandler.removeCallbacksAndMessages(null);
        }
    }

    // 统一的登录成功处理逻辑
    public void handleLoginSuccess(CwUserClient.CwResponse response, String phonePwd) {
        // CommonLoginProcess finishes the session setup and reports back here. Both outcomes stop
        // the monitor and check hasNavigated on the UI thread before moving on.
        CommonLoginProcess.CommonLoginProcessCallback loginProcessCallback = new CommonLoginProcess.CommonLoginProcessCallback() {
            @Override
            public void onSuccess() {
                // 取消超时监听器
                stopTimeoutMonitor();

                // 确保在主线程更新UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasNavigated.get()) {
                            Log.w(TAG, "已跳转，忽略 handleLoginSuccess.onSuccess");
                            return;
                        }
                        Intent loginIntent = new Intent(SplashAutoActivity.this, HomeActivity.class);
                        // 传递参数：SplashAutoActivity
                        loginIntent.putExtra("ARG_FROM", SplashAutoActivity.class.getName());
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 需要添加 NEW_TASK 标志
                        ActivityUtils.startActivity(loginIntent);
                        // Set only after the home activity has been started, so the timeout or a
                        // failure path that ran first wins.
                        hasNavigated.set(true);
                        finish(); // 关闭当前Activity，避免返回栈叠加

                    }
                });
            }

            @Override
            public void onFail(String msg) {
                Log.d("ceshi", "onFail: aiot 99=======" + msg + ";时间戳=" + System.currentTimeMillis());
                // 确保在主线程更新UI
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (hasNavigated.get()) {
                            Log.w(TAG, "已跳转，忽略 handleLoginSuccess.onFail");
                            return;
                        }
                        // startDefaultActivity also sets hasNavigated and stops the monitor, so
                        // the stop call further below is a second, harmless cancel.
                        startDefaultActivity();
                        // Toast 提示
                        mToast.ToastShow(SplashAutoActivity.this, null, "登录失败![网络错误,请重试]");

                    }
                });

                // 取消超时监听器
                stopTimeoutMonitor();
            }
        };
        // A new CommonLoginProcess is created for each success; it is given this activity as its
        // context.
        CommonLoginProcess commonLoginProcess = new CommonLoginProcess(SplashAutoActivity.this);
        commonLoginProcess.handleLoginSuccess(response, phonePwd, loginProcessCallback);
    }

    // 执行自动登录
    public void autoLogin(String refreshToken) {
        // Each attempt, including the retries, calls the same refresh endpoint with the token
        // given here. The retry path in onFail reuses this same captured token.
        CwUserClient.getInstance().RefreshTokenOnly(refreshToken, new CwUserClient.SubscriberListener() {
            @Override
            public void onSuccess(CwUserClient.CwResponse response) {
                if (response instanceof CwUserClient.CwLoginResponse) {
                    CwUserClient.CwLoginResponse loginResponse = (CwUserClient.CwLoginResponse) response;
                    // A success response without both tokens or without data counts as a retryable
                    // failure, not as a login.
                    if (loginResponse.data == null || TextUtils.isEmpty(loginResponse.data.refreshToken)
                            || TextUtils.isEmpty(loginResponse.data.accessToken)) {
                        Log.w(TAG, "autoLogin onSuccess but invalid login data");
                        handleAutoLoginRetryableFail("登录数据异常");
                        return;
                    }

                    // 保存新的refresh token
                    PreferencesStoreCw.SaveRefreshToken(SplashAutoActivity.this, loginResponse.data.refreshToken);

                    // 读取已保存的登录密码
                    String safePwd = PreferencesStoreCw.GetOwnerLoginPhonePwd(SplashAutoActivity.this);

                    Log.d("HomeActivity", "onSuccess: 3=" + loginResponse.data.accountName);
                    // The refresh token, the saved password and the account name are all stored
                    // before CommonLoginProcess runs.
                    PreferencesStoreCw.SaveCurBindPhone(SplashAutoActivity.this, loginResponse.data.accountName);

                    handleLoginSuccess(response, safePwd);
                } else {
                    Log.w(TAG, "autoLogin onSuccess but response is not CwLoginResponse");
                    handleAutoLoginRetryableFail("登录数据异常");
                }
            }

            @Override
            public void onFail(int error, String msg) {
                Log.d(TAG, "onFail: error=" + error + " msg=" + msg);
                // These codes mean the session cannot be refreshed, so there is no retry: the user
                // is told to log in again and sent to the login screen.
                if (isTokenInvalidError(error)) {
                    if (mToast == null) {
                        mToast = ToastUtils.getToastEmail();
                    }
                    mToast.ToastShowNoPic(SplashAutoActivity.this, null, "登录已过期或在其它设备登录，请重新登录");

                    finishAutoLoginFailure();
                } else if (autoLoginRetryCount < AUTO_LOGIN_MAX_RETRY) {
                    long delay = AUTO_LOGIN_RETRY_BACKOFF_MS[autoLoginRetryCount];
                    autoLoginRetryCount++;
                    Log.w(TAG, "autoLogin transient error(" + error + "), retry "
                            + autoLoginRetryCount + "/" + AUTO_LOGIN_MAX_RETRY + " after " + delay + "ms");
                    // Retries go through timeoutHandler, so onDestroy cancels them; the 20-second
                    // monitor keeps running across retries.
                    timeoutHandler.postDelayed(() -> autoLogin(refreshToken), delay);
                } else {
                    if (mToast == null) {
                        mToast = ToastUtils.getToastEmail();
                    }
                    mToast.ToastShowNoPic(SplashAutoActivity.this, null, "登录失败![网络错误,请重试]");

                    finishAutoLoginFailure();
                }
            }
        });
    }

    /**
     * Handles malformed success responses with the same backoff and budget as the network errors
     * in autoLogin.
     */
    private void handleAutoLoginRetryableFail(String reason) {
        if (autoLoginRetryCount < AUTO_LOGIN_MAX_RETRY) {
            long delay = AUTO_LOGIN_RETRY_BACKOFF_MS[autoLoginRetryCount];
            autoLoginRetryCount++;
            Log.w(TAG, "autoLogin " + reason + ", retry " + autoLoginRetryCount + "/" + AUTO_LOGIN_MAX_RETRY);
            // The token is read again from preferences because nothing new was saved on this path,
            // so the retry uses the same stored token.
            String refreshToken = PreferencesStoreCw.GetRefreshToken(SplashAutoActivity.this);
            timeoutHandler.postDelayed(() -> autoLogin(refreshToken), delay);
        } else {
            if (mToast == null) {
                mToast = ToastUtils.getToastEmail();
            }
            mToast.ToastShowNoPic(SplashAutoActivity.this, null, "登录失败![" + reason + "]");
            finishAutoLoginFailure();
        }
    }

    /**
     * Clears the device list held by DeviceManager so that nothing from the old session is left,
     * then goes to the login screen unless another path has already navigated.
     */
    private void finishAutoLoginFailure() {
        stopTimeoutMonitor();
        runOnUiThread(() -> {
            if (hasNavigated.get()) {
                return;
            }
            DeviceManager.getInstance().clear();
            startDefaultActivity();
        });
    }

    /**
     * The common exit to the login screen. It is safe to call repeatedly: getAndSet lets only the
     * first caller start UserLoginActivity.
     */
    private void startDefaultActivity() {
        stopTimeoutMonitor();

        if (hasNavigated.getAndSet(true)) {
            Log.w(TAG, "已跳转，忽略 startDefaultActivity");
            return;
        }

        // 如果Activity未在结束中，直接跳转
        if (!isFinishing()) {
            // NEW_TASK is added because ActivityUtils may start the intent from a non-activity
            // context.
            Intent intent = new Intent(SplashAutoActivity.this, UserLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivity(intent);
            finish();
        } else {
            // Same start as the branch above while the activity is finishing; any exception is
            // rethrown as unchecked.
            try {
                Intent intent = new Intent(SplashAutoActivity.this, UserLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ActivityUtils.startActivity(intent);
                finish();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    // 启动超时监听器
    private void startTimeoutMonitor() {
        // 先取消可能存在的旧任务
        if (timeoutRunnable != null) {
            // Only one monitor is pending at a time; re-arming replaces the previous deadline.
            timeoutHandler.removeCallbacks(timeoutRunnable);
        }

        // 创建新的超时任务
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                // 如果activity已经销毁或者已经启动了正常页面，则不处理
                if (!isFinishing() && !isHomeActivityLaunched && !isTimeoutTriggered) {
                    // isTimeoutTriggered blocks a second run of this task until stopTimeoutMonitor
                    // resets it.
                    isTimeoutTriggered = true;  // 标记超时已触发

                    // Claims navigation before posting to the UI thread, so a login result
                    // arriving in between sees hasNavigated and backs off.
                    if (hasNavigated.getAndSet(true)) {
                        Log.w(TAG, "已跳转，忽略超时回调");
                        return;
                    }
                    Log.w(TAG, "登录流程超时，强制跳转到默认页面");

                    // 确保在主线程执行跳转操作
                    runOnUiThread(() -> {
                        // Checked again inside the UI task because the activity may have started
                        // finishing after the outer check.
                        if (!isFinishing()) {
                            com.blankj.utilcode.util.ToastUtils.showShort("网络连接超时，请检查网络后重试");

                            // 跳转到登录页面
                            Intent intent = new Intent(SplashAutoActivity.this, UserLoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            ActivityUtils.startActivity(intent);
                            finish();
                        }
                    });
                }
            }
        };

        // 延迟指定时间后执行超时操作
        timeoutHandler.postDelayed(timeoutRunnable, TIMEOUT_DURATION);
    }

    // 停止超时监听器
    private void stopTimeoutMonitor() {
        // Safe when no monitor is armed; nulling the field lets startTimeoutMonitor know there is
        // nothing left to cancel.
        if (timeoutRunnable != null) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            timeoutRunnable = null;
        }
        // 重置标志位
        isTimeoutTriggered = false;
    }

    /**
     * 隐藏导航栏（不可见但可上拉）
     */
    private void hideNavigationBar() {
        // Hides only the navigation bar; the status bar stays as StatusBarUtil set it in onCreate.
        Window window = getWindow();

        // Android 11+ 推荐方式
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            // The insets controller can be null when there is no decor view yet, in which case the
            // bar is left as it is.
            android.view.WindowInsetsController insetsController = window.getInsetsController();
            if (insetsController != null) {
                insetsController.hide(android.view.WindowInsets.Type.navigationBars());
                // A swipe shows the bar for a short time, and it then hides again by itself.
                insetsController.setSystemBarsBehavior(
                        android.view.WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                );
            }
        } else {
            // Android 11 以下旧方式
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
            );
        }

        // 设置导航栏透明，防止颜色闪烁
        window.setNavigationBarColor(android.graphics.Color.TRANSPARENT);
        // Clearing the translucent flag lets the transparent colour set above take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    /**
     * The codes listed here are the ones that end auto-login without a retry; any other error code
     * goes through the backoff retries in autoLogin.
     */
    private boolean isTokenInvalidError(int error) {
        return error == 100000005 || error == 100000004 || error == 1000000010;
    }

    // 全局事件总线
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EventMsg eventMsg) {
    }
}
