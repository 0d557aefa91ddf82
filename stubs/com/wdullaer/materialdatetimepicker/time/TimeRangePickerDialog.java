// Stand-in for the time-range picker of a materialdatetimepicker fork (com.wdullaer.materialdatetimepicker.time.TimeRangePickerDialog): start and end time as hour/minute/second wheels.
package com.wdullaer.materialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class TimeRangePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeRangeSet(TimeRangePickerDialog view, int hourOfDayStart, int minuteStart, int secondStart,
                            int hourOfDayEnd, int minuteEnd, int secondEnd);
    }

    private OnTimeSetListener mListener;
    private int mHour;
    private int mMinute;
    private int mSecond;
    private boolean mEnableSeconds;
    private boolean mDismissOnPause;
    private final NumberPicker[] mPickers = new NumberPicker[6];

    /**
     * is24HourMode is ignored in this stub, so hours always run 0 to 23 with no AM/PM choice.
     */
    public void initialize(OnTimeSetListener listener, int hourOfDay, int minute, int second, boolean is24HourMode) {
        mListener = listener;
        mHour = hourOfDay;
        mMinute = minute;
        mSecond = second;
    }

    /**
     * Does nothing in this stub; the library tints the picker with this colour.
     */
    public void setAccentColor(int color) {
    }

    public void dismissOnPause(boolean dismissOnPause) {
        mDismissOnPause = dismissOnPause;
    }

    public void enableSeconds(boolean enableSeconds) {
        mEnableSeconds = enableSeconds;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int[] max = {23, 59, 59};
        int[] start = {mHour, mMinute, mSecond};
        int[] end = {23, 59, 59};
        for (int row = 0; row < 2; row++) {
            LinearLayout line = new LinearLayout(getActivity());
            for (int i = 0; i < 3; i++) {
                NumberPicker p = new NumberPicker(getActivity());
                p.setMinValue(0);
                p.setMaxValue(max[i]);
                p.setValue(row == 0 ? start[i] : end[i]);
                if (i == 2 && !mEnableSeconds) {
                    p.setVisibility(View.GONE);
                }
                mPickers[row * 3 + i] = p;
                line.addView(p);
            }
            root.addView(line);
        }
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(root)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, (d, w) -> dismiss())
                .create();
        // the listener decides whether the range is accepted and dismisses the picker itself
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onTimeRangeSet(this, mPickers[0].getValue(), mPickers[1].getValue(), mPickers[2].getValue(),
                        mPickers[3].getValue(), mPickers[4].getValue(), mPickers[5].getValue());
            }
        }));
        return dialog;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDismissOnPause) {
            dismiss();
        }
    }
}
