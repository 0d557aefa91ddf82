/*
 * A ListView that, unless its parent fixes the width exactly, sizes itself to its widest row plus
 * horizontal padding. It also measures its height against a very large AT_MOST limit, so the
 * height can grow to fit the rows. It gets the widest row by building and measuring every row from
 * the adapter.
 */
package com.quarotec.androidp2pclientwithlt.popup_window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 自定义一个ListView，在popupwindow里面的宽度需要自适应
 */
public class ListViewAdaptWidth extends ListView {

    public ListViewAdaptWidth(Context context) {
        super(context);
    }

    public ListViewAdaptWidth(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpec;
        int _mode = MeasureSpec.getMode(widthMeasureSpec);
        if (_mode == MeasureSpec.EXACTLY) {
            widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            widthSpec = getMaxWidthOfChildren() + getPaddingLeft() + getPaddingRight();
        }

        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's size bits.
        // AT_MOST lets ListView add up the row heights instead of filling a fixed height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpec, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 获取到ListView中item最宽的view的宽度
     */
    private int getMaxWidthOfChildren() {
        int maxWidth = 0;

        View view = null;
        // An adapter must already be set. Each row is built with the previous row passed as
        // convertView, so an adapter that recycles views measures them one view at a time.
        int count = getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            view = getAdapter().getView(i, view, this);

            //需要手动测量一下，否则view.getMeasureWidth()的值为0。
            view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

            // Keeps the widest width seen so far. An empty adapter returns 0, leaving only the
            // padding.
            if (view.getMeasuredWidth() > maxWidth) {
                maxWidth = view.getMeasuredWidth();
            }
        }

        return maxWidth;
    }
}
