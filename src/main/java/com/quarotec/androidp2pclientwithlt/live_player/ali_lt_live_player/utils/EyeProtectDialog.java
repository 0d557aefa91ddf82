/*
 * Shows a bottom-anchored dialog that warns playback will stop, counts down ten seconds while
 * updating the continue button's label, and then stops playback on its own. onCreate lays out the
 * window, binds the views, wires the buttons and starts the CountDownTimer, in that order, because
 * the timer writes to btnContinue. The stop button, the continue button and the timer's finish all
 * go through the overridden dismiss. That dismiss cancels the timer and closes the window only
 * while the hosting Activity is alive. The OnActionListener receives onStopPlay on stop or
 * timeout, and onContinuePlay on continue.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.quarotec.androidp2pclientwithlt.R;

/**
 * 护眼提醒底部弹窗：倒计时结束后自动停止播放
 */
public class EyeProtectDialog extends AppCompatDialog {
    // 倒计时与提醒参数
    private static final int COUNTDOWN_SECONDS = 10;
    private static final int REMIND_INTERVAL_MINUTES = 15;

    // 控件
    private TextView tvHint;
    private TextView btnStop;
    private TextView btnContinue;
    private TextView cbRemind;

    // 倒计时
    private CountDownTimer countDownTimer;
    /**
     * Seconds left as last shown on the continue button; onTick rewrites it each second.
     */
    private int remainingSeconds = COUNTDOWN_SECONDS;

    // 回调接口
    private final OnActionListener actionListener;

    // 点击回调
    public interface OnActionListener {
        void onStopPlay();
        void onContinuePlay(boolean skipReminder);
    }

    public EyeProtectDialog(Context context, OnActionListener listener) {
        super(context, R.style.BottomSheetDialog);
        this.actionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_eye_protect);

        // 底部弹出
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // A full-width, content-height window pinned to the bottom edge, so the dialog appears
            // as a sheet rising from below.
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // 底部弹窗动画
            window.setWindowAnimations(R.style.BottomSheetAnimation);
        }

        initViews();
        setupListeners();
        startCountdown();
    }

    private void initViews() {
        tvHint = findViewById(R.id.tv_hint);
        btnStop = findViewById(R.id.btn_stop);
        btnContinue = findViewById(R.id.btn_continue);
        cbRemind = findViewById(R.id.cb_remind);

        // The continue label is a format string filled with the countdown seconds as text, so it
        // reads 10 before the first tick.
        tvHint.setText(getContext().getResources().getString(R.string.static_ten_second_stop_play));
        // 初始化倒计时文字
        btnContinue.setText(String.format(getContext().getResources().getString(R.string.continue_play), COUNTDOWN_SECONDS+""));
        cbRemind.setText(getContext().getResources().getString(R.string.static_remind_me_after_15_minute));
    }

    private void setupListeners() {
        btnStop.setOnClickListener(v -> {
            // Dismissing first cancels the timer, so onFinish cannot fire a second onStopPlay
            // after the user has chosen.
            dismiss();
            if (actionListener != null) {
                actionListener.onStopPlay();
            }
        });

        btnContinue.setOnClickListener(v -> {
            dismiss();
            if (actionListener != null) {
                // Passes false as skipReminder.
                actionListener.onContinuePlay(false);
            }
        });
    }

    /**
     * 启动倒计时（10秒→自动停止，每秒更新继续按钮倒计时）
     */
    private void startCountdown() {
        // 计时总时长10秒，间隔1秒
        countDownTimer = new CountDownTimer(10 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 前置校验：Context/Activity是否存活，否则直接返回
                if (!isActivityAlive()) {
                    // Skips the label update once the Activity is finishing or destroyed, so views
                    // of a dead window are not written.
                    return;
                }
                // 每秒更新倒计时文字
                remainingSeconds = (int) (millisUntilFinished / 1000);
                btnContinue.setText(String.format(getContext().getResources().getString(R.string.continue_play), remainingSeconds+""));
            }

            @Override
            public void onFinish() {
                // 前置条件：Dialog显示中 && Activity存活
                boolean canStop = isShowing() && isActivityAlive();
                dismiss(); // 关闭Dialog
                if (canStop && actionListener != null) {
                    actionListener.onStopPlay(); // 回调停止播放
                }
            }
        }.start();
    }

    @Override
    public void dismiss() {
        // 1. 取消CountDownTimer，释放资源
        if (countDownTimer != null) {
            // Cancel runs before any visibility check, so the timer stops even when the window can
            // no longer be closed.
            countDownTimer.cancel();
        }
        // 2. 仅当Dialog显示且Context可用时才调用dismiss
        if (isShowing() && isActivityAlive()) {
            try {
                // Window removal can throw IllegalArgumentException when the view is no longer
                // attached to the window manager; that exception is swallowed here.
                super.dismiss();
            } catch (IllegalArgumentException e) {
                // 捕获异常，避免闪退
            }
        }
    }

    /**
     * 校验Activity是否存活
     */
    private boolean isActivityAlive() {
        Context context = getContext();
        // A non-Activity context counts as alive. An Activity counts as alive only while it is
        // neither destroyed nor finishing.
        return !(context instanceof android.app.Activity) // 1. Context非Activity时直接返回true
                || (!((android.app.Activity) context).isDestroyed() // 2. 检查Activity是否销毁
                && !((android.app.Activity) context).isFinishing()); // 3. 检查Activity是否正在销毁
    }
}
