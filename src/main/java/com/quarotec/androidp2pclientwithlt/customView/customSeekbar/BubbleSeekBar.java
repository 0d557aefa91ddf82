package com.quarotec.androidp2pclientwithlt.customView.customSeekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Electronic zoom slider. Its values run from 10 (1.0X) to 22 (4.0X), a quarter step each; when
 * the user moves it the value is handed to the data callback as a decimal string.
 */
public class BubbleSeekBar extends SeekBar {
    private static final int MIN_VALUE = 10;
    private static final int MAX_VALUE = 22;

    public interface OnDataCallback {
        void callback(String data);
    }

    private OnDataCallback onDataCallback;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(MAX_VALUE - MIN_VALUE);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && onDataCallback != null) {
                    onDataCallback.callback(String.valueOf(progress + MIN_VALUE));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setOnDataCallback(OnDataCallback onDataCallback) {
        this.onDataCallback = onDataCallback;
    }

    /** Shows a zoom value reported by the device, in the same units as the callback's data. */
    public void setProgress(float value) {
        setProgress(Math.round(value) - MIN_VALUE);
    }
}
