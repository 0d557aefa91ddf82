package com.quarotec.androidp2pclientwithlt.live_player.gun_ball;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.deviceSettings.other_tools.LanSettingCtrl;
import com.quarotec.androidp2pclientwithlt.global.GlobalData;
import com.quarotec.androidp2pclientwithlt.main_fragments.BaseActivity;
import com.quarotec.androidp2pclientwithlt.main_fragments.DeviceManager;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class P2pRealplayGunBallActivity extends BaseActivity implements View.OnClickListener {

    DeviceManager.Device mMainDevice;

    LanSettingCtrl mCtrl;

    private String uid;

    /***************************** 格式化相关ui--start ***************************/
    //格式化的时候才有任务
    private ScheduledFuture<?> future;

    private ScheduledExecutorService executorFormat;

    private Dialog formatDialog;
    private TextView tvFormatContent;//描述信息
    private ProgressBar pbDownloadingFormat;//进度条
    private TextView tvShowProgressFormat;//显示进度信息
    private TextView tvUpdateFirmwareState;//格式化的标题
    private RelativeLayout llFormatProgress;
    private LinearLayout llView;
    private TextView tvFormatConfirm;
    private TextView tvFormatCancel;

    /**
     * 1 means formatting has started, 2 means the dialog has been hidden.
     */
    private int clickCount;//本次格式化点击“确认”按钮的次数
    private Handler formatTimeOutHandler;//格式化超时处理消息
    private Runnable delayedTask;//手动点击格式化的时候超时任务

    /***************************** 格式化相关ui--end ***************************/

    /***************************** 流量信息相关--start *************************/
    private View itemViewFlowDisplay;//表示流量使用情况（内嵌入到本界面中）
    private TextView tvDueTo, tvFlowRemaining, tvFlowWillExpire, tvTopUp;

    private View itemViewFlowAds;//表示没有流量

    /***************************** 流量信息相关--end ***************************/


    private void formatSdCard() {
        // Built lazily from the device uid, so mMainDevice must be non-null before this method
        // runs.
        if (mCtrl == null) {
            mCtrl = new LanSettingCtrl(mMainDevice.uid, 0, "", "");
        }

        int tfStatus = mMainDevice.tfStatus;//TF卡状态
        //-99时不弹窗
        if (tfStatus != -99) {
            // Statuses 2 and 81 offer formatting. 83 to 85 only inform, and any other status shows
            // no dialog.
            if (tfStatus == 2 || tfStatus == 81) {//sd卡未格式化弹窗
                // Inflated without a parent because the dialog becomes the parent through
                // setContentView.
                View progressView = LayoutInflater.from(this).inflate(R.layout.layout_downloading_sd_foramt, null);
                tvFormatContent = progressView.findViewById(R.id.tvFormatContent);
                pbDownloadingFormat = progressView.findViewById(R.id.pbDownloadingFormat);
                tvShowProgressFormat = progressView.findViewById(R.id.tvShowProgressFormat);
                tvUpdateFirmwareState = progressView.findViewById(R.id.tvUpdateFirmwareState);

                llFormatProgress = progressView.findViewById(R.id.llFormatProgress);
                llView = progressView.findViewById(R.id.llView);
                tvFormatConfirm = progressView.findViewById(R.id.tvFormatConfirm);
                tvFormatCancel = progressView.findViewById(R.id.tvFormatCancel);

                formatDialog = new Dialog(this);
                formatDialog.setContentView(progressView);
                // Back and outside taps cannot close the dialog. Only the buttons dismiss it.
                formatDialog.setCancelable(false);
                formatDialog.show();

                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                WindowManager.LayoutParams params = formatDialog.getWindow().getAttributes();
                // Multiply before dividing so integer division does not truncate to zero: a 1080
                // px wide screen gives 1080 * 3 / 5 = 648 px, while 3 / 5 alone would be 0.
                params.width = width * 3 / 5;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                formatDialog.getWindow().setAttributes(params);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setCornerRadius(30);
                gradientDrawable.setStroke(1, Color.GRAY);
                formatDialog.getWindow().setBackgroundDrawable(gradientDrawable);

                tvFormatContent.setText(getString(R.string.sd_card_exception));
                tvUpdateFirmwareState.setText("初始化存储卡");//未格式化

                //点击确定按钮-触发格式化操作-ui重新初始化
                tvFormatConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //第一次点击开始格式化，第二次点击隐藏弹窗
                        clickCount++;
                        // Counts 1 and 2 are the only ones acted on, so any later click on this
                        // button does nothing.
                        if (clickCount == 1) {
                            tvFormatContent.setText("正在格式化,请稍候...");
                            llView.setVisibility(View.GONE);
                            tvFormatConfirm.setText("隐藏至后台");
                            if (mCtrl != null) {
                                // Polling starts only when the format request is accepted. The 90
                                // s timeout below is posted either way.
                                if (mCtrl.formatStorage("sd1")) {
                                    startExecutorTask();
                                }
                            }
                            if (formatTimeOutHandler != null) {
                                // 90 * 1000 = 90000 ms. This does nothing if the handler was never
                                // set.
                                formatTimeOutHandler.postDelayed(delayedTask, 90 * 1000);
                            }
                            tvUpdateFirmwareState.setText("格式化");
                            tvFormatCancel.setVisibility(View.GONE);
                        } else if (clickCount == 2) {
                            if (formatDialog != null && formatDialog.isShowing()) {
                                formatDialog.dismiss();
                                stopExecutorTask();
                                if (formatTimeOutHandler != null) {
                                    // Hiding the dialog also drops the pending timeout, so it
                                    // cannot fire after the user has dismissed the dialog.
                                    formatTimeOutHandler.removeCallbacks(delayedTask);
                                }
                            }
                        }
                    }
                });

                tvFormatCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only closes the dialog. No format request or timer has been
                        // started at this point.
                        if (formatDialog != null && formatDialog.isShowing()) {
                            formatDialog.dismiss();
                        }
                    }
                });
            } else if (GlobalData.isTFCardAbnormalPrompt && (tfStatus == 83 || tfStatus == 84 || tfStatus == 85)) {//SD卡异常
                View progressView = LayoutInflater.from(this).inflate(R.layout.layout_downloading_sd_foramt, null);
                tvFormatContent = progressView.findViewById(R.id.tvFormatContent);
                pbDownloadingFormat = progressView.findViewById(R.id.pbDownloadingFormat);
                tvShowProgressFormat = progressView.findViewById(R.id.tvShowProgressFormat);
                tvUpdateFirmwareState = progressView.findViewById(R.id.tvUpdateFirmwareState);
                llFormatProgress = progressView.findViewById(R.id.llFormatProgress);
                llView = progressView.findViewById(R.id.llView);
                tvFormatConfirm = progressView.findViewById(R.id.tvFormatConfirm);
                tvFormatCancel = progressView.findViewById(R.id.tvFormatCancel);

                formatDialog = new Dialog(this);
                formatDialog.setContentView(progressView);
                formatDialog.setCancelable(false);
                formatDialog.show();

                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                WindowManager.LayoutParams params = formatDialog.getWindow().getAttributes();
                params.width = width * 3 / 5;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                formatDialog.getWindow().setAttributes(params);

                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setCornerRadius(30);
                gradientDrawable.setStroke(1, Color.GRAY);
                formatDialog.getWindow().setBackgroundDrawable(gradientDrawable);

                tvUpdateFirmwareState.setText("存储卡异常");//其他异常

                tvFormatContent.setText("1、请尝试格式化。 \n2、更换正常的存储卡使用。");
                tvFormatContent.setTextColor(getResources().getColor(R.color.gray_4));
                ((TextView) tvFormatContent).setLineSpacing(0, 1.5f);

                llView.setVisibility(View.GONE);
                tvFormatConfirm.setText("我知道了");
                tvFormatCancel.setVisibility(View.GONE);
                tvFormatConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formatDialog != null && formatDialog.isShowing()) {
                            formatDialog.dismiss();
                        }
                    }
                });
            }

        }
    }

    //启动定时任务
    void startExecutorTask() {
        // executorFormat must already be set before this is called. The first poll comes 5 s after
        // the start, then one every 5 s until stopExecutorTask cancels it.
        future = executorFormat.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The scheduled task runs on an executor thread, so each tick posts the device
                // query to the main looper and the control call always runs on the UI thread.
                Handler handlerM = new Handler(Looper.getMainLooper());
                handlerM.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mCtrl != null) {
                            mCtrl.P2PSystemControl(mMainDevice, 1014, "");
                        }
                    }
                });

            }
        }, 5, 5, TimeUnit.SECONDS);
    }

    //结束定时任务
    void stopExecutorTask() {
        // A no-op if polling never started. cancel(true) stops future ticks, but a query already
        // posted to the main looper still runs.
        if (future != null) future.cancel(true);
    }


    private void initFlowViewGroup() {
        // Both flow views are inflated detached, and the caller must attach them where they are
        // shown.
        itemViewFlowDisplay = LayoutInflater.from(this).inflate(R.layout.item_flow_display, null);
        tvDueTo = itemViewFlowDisplay.findViewById(R.id.tv_due_to);//到期时间
        tvFlowRemaining = itemViewFlowDisplay.findViewById(R.id.tv_flow_remaining);//剩余流量
        tvFlowWillExpire = itemViewFlowDisplay.findViewById(R.id.tv_flow_will_expire);//流量即将过期提示
        tvTopUp = itemViewFlowDisplay.findViewById(R.id.tvTopUp);//流量充值
        itemViewFlowAds = LayoutInflater.from(this).inflate(R.layout.item_flow_ads, null);
    }
}
