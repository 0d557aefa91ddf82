// Stand-in for the SegmentControl library (com.sevenheaven.segmentcontrol.SegmentControl): a row
// of text segments (android:text, separated by "|"), one of them selected (filled light blue).
package com.sevenheaven.segmentcontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControl extends LinearLayout {
    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    private OnSegmentControlClickListener listener;

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int textsRes = attrs == null ? 0
                : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
        String texts = textsRes != 0 ? context.getString(textsRes) : attrs == null ? null
                : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        if (texts != null) {
            String[] parts = texts.split("\\|");
            for (int i = 0; i < parts.length; i++) {
                TextView segment = new TextView(context);
                segment.setText(parts[i]);
                segment.setGravity(Gravity.CENTER);
                final int index = i;
                segment.setOnClickListener(v -> {
                    setSelectedIndex(index);
                    if (listener != null) {
                        listener.onSegmentControlClick(index);
                    }
                });
                addView(segment, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        setSelectedIndex(0);
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
            getChildAt(i).setBackgroundColor(i == index ? 0xFFBBDEFB : 0); // the selected segment filled
        }
    }
}
