/*
 * Draws a solid strip of one colour below every RecyclerView item and reserves the same space in
 * the layout, so items do not overlap it. Builder collects the colour and height before building
 * the decoration, which cannot be changed afterwards.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain line of the given colour and height (in px) under each item of a RecyclerView.
 */
public class Divider extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mHeight;

    private Divider(int color, int height) {
        mPaint.setColor(color);
        mHeight = height;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item, the last one included, gets mHeight px of bottom space.
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Zero or negative heights skip drawing, although getItemOffsets still applies the value.
        if (mHeight <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only the children currently attached are drawn; each strip spans the child's width
            // from its bottom edge downward.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
        }
    }

    public static class Builder {
        /**
         * Left unset, the colour is 0, which as an ARGB value is fully transparent; the height
         * defaults to 1 px.
         */
        private int mColor;
        private int mHeight = 1;

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public Divider build() {
            return new Divider(mColor, mHeight);
        }
    }
}
