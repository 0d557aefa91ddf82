/*
 * Shows a guide screen that plays a fixed text payload as sound through the device speaker on a
 * background thread, and lets the user go on to product-type selection only after ticking that the
 * sound was heard. initData first builds the payload into mWifiBytes, initialises the sound-wave
 * library and starts the animated guide image, then starts mSoundWaveRun. The thread reads
 * mWifiBytes and repeats the sound while mPlaySound is true. onDestroy clears that flag and
 * interrupts the thread, which then stops the wave handle and releases the shared player.
 */
package com.quarotec.androidp2pclientwithlt.main_fragments.mine.user_tools.device_sound.device_no_reset2;

import android.media.AudioFormat;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.bind_device.audio.StreamAudioPlayer;
import com.quarotec.androidp2pclientwithlt.bind_device.smart_bind.ChooseProductTypeActivity;
import com.quarotec.androidp2pclientwithlt.databinding.ActivitySoundNoreset2Binding;
import com.blankj.utilcode.util.ActivityUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.framework.common_lib.base.BaseActivity;
import com.sj.soundwave.CwSoundwaveCtrl;

public class DeviceNoReset2Activity extends BaseActivity<ActivitySoundNoreset2Binding, DeviceNoReset2ViewModel> {

    private static final String TAG = DeviceNoReset2Activity.class.getSimpleName();

    /**
     * Only used inside sendToDevice to assemble the payload text.
     */
    private StringBuilder infoBuilder;
    /**
     * Written by sendToDevice on the UI thread before the sound thread starts, then only read by
     * that thread.
     */
    private byte[] mWifiBytes;
    /**
     * Loop condition of mSoundWaveRun; set true just before the thread starts and false in
     * onDestroy.
     */
    private boolean mPlaySound;
    private Thread mPlaySoundThread;

    @Override
    protected int getViewLayoutId() {
        return R.layout.activity_sound_noreset2;
    }

    @Override
    protected Class<DeviceNoReset2ViewModel> getViewModel() {
        return DeviceNoReset2ViewModel.class;
    }

    @Override
    protected void initListener() {
        // The continue button starts disabled and unselected; only the checkbox listener below
        // turns it on.
        mViewBinding.btnReAdd.setEnabled(false);
        mViewBinding.btnReAdd.setSelected(false);
        mViewBinding.rbHeardTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isHeard = mViewBinding.rbHeardTip.isChecked();
                mViewBinding.btnReAdd.setEnabled(isHeard);
                mViewBinding.btnReAdd.setSelected(isHeard);
            }
        });
        mViewBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mViewBinding.btnReAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Second guard, so a click reaching the button while the box is unticked does
                // nothing.
                if (!mViewBinding.rbHeardTip.isChecked()) return;
                ActivityUtils.startActivity(DeviceNoReset2Activity.this, ChooseProductTypeActivity.class);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Must run before the thread starts, because the thread passes mWifiBytes to Start and
        // relies on the library having been initialised.
        sendToDevice();
        mPlaySound = true;
        mPlaySoundThread = new Thread(mSoundWaveRun);
        mPlaySoundThread.start();
    }

    private void sendToDevice() {
        infoBuilder = new StringBuilder();
        infoBuilder.append("FAC:AC18PRO");

        // The payload is terminated with a trailing zero byte
        byte []wifibytes = infoBuilder.toString().getBytes();
        // The array is one byte longer than the text; for the 11-character text it holds 12 bytes,
        // and index 11 stays zero because new Java byte arrays are zero-filled.
        mWifiBytes = new byte[wifibytes.length + 1];
        System.arraycopy(wifibytes, 0, mWifiBytes, 0, wifibytes.length);

        // Called here on the UI thread, before the sound thread calls Start.
        CwSoundwaveCtrl.init();

        Uri uri = Uri.parse("res:///2131232125");

        // The controller plays the guide animation as soon as it has loaded, with no extra call.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true) //设置加载图片完成后是否直接进行播放
                .build();

        mViewBinding.ivCameraGuide.setController(controller);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the flag ends the loop at its next check; the interrupt also wakes the thread
        // out of the one- or eight-second sleeps at once.
        mPlaySound = false;
        if (mPlaySoundThread != null) {
            mPlaySoundThread.interrupt();
            mPlaySoundThread = null;
        }
    }

    Runnable mSoundWaveRun = new Runnable() {
        @Override
        public void run() {

            // The length passed includes the trailing zero byte.
            long handle = CwSoundwaveCtrl.Start(mWifiBytes, mWifiBytes.length);
            try{
                    long pcmSize = CwSoundwaveCtrl.GetOutPcmSize(handle);
                    byte[] pcmData = null;
                    // The shared player is set to 16 kHz mono 16-bit PCM, sized by the PCM size
                    // the library reports for this handle.
                    StreamAudioPlayer.getInstance().init(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, (int)pcmSize);
                    // One-second wait before the first chunk is played.
                    Thread.sleep(1000);
                    while (mPlaySound)
                    {
                        // Each call returns the next PCM chunk for the handle; null marks the end
                        // of the wave.
                        pcmData = CwSoundwaveCtrl.GetPcm(handle);
                        if (null == pcmData)
                        {
                            // Sound wave finished: rewind and repeat after a pause
                            Log.d(TAG, "Sound wave end");
                            CwSoundwaveCtrl.Reset(handle);
                            // After rewinding, the thread waits eight seconds, and the loop then
                            // re-checks mPlaySound before playing again.
                            Thread.sleep(8000);
                            continue;
                        }
                        StreamAudioPlayer.getInstance().play(pcmData, pcmData.length);
                        Log.d(TAG, "pcmData.length:" + pcmData.length);
                        Thread.sleep(0);

                    }
            }
            catch (Exception e)
            {
                // An interrupt from onDestroy arrives here as an InterruptedException from sleep,
                // so the cleanup below still runs.
                e.printStackTrace();
            }
            // Reached on both a normal loop exit and an exception, so the handle is stopped and
            // the player released either way.
            CwSoundwaveCtrl.Stop(handle);
            StreamAudioPlayer.getInstance().release();
            Log.i(TAG, "Sound wave thread exit.");
        }
    };

}
