package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Number field that only accepts whole numbers up to the region's maximum; an edit that would
 * make the number larger is dropped. The minimum is for callers to check on submit, since a
 * number is typed digit by digit.
 */
public class RegionNumberEditText extends AppCompatEditText {
    private int min = Integer.MIN_VALUE;
    private int max = Integer.MAX_VALUE;

    public RegionNumberEditText(Context context) {
        this(context, null);
    }

    public RegionNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length());
                if (result.isEmpty()) {
                    return null;
                }
                try {
                    return Long.parseLong(result) <= max ? null : "";
                } catch (NumberFormatException e) {
                    return "";
                }
            }
        }});
    }

    public void setRegion(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
