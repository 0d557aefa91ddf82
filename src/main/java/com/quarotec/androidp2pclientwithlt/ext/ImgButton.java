package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Toolbar button: an icon with a caption below it, a background colour that changes while pressed,
 * and a dimmed look while disabled. The layout gives the icon (android:src) and caption (android:text).
 */
public class ImgButton extends LinearLayout {
    private final ImageView imageView;
    private final TextView bottomText;

    public ImgButton(Context context) {
        this(context, null);
    }

    public ImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        imageView = new ImageView(context);
        bottomText = new TextView(context);
        bottomText.setGravity(Gravity.CENTER);
        bottomText.setTextSize(12);
        bottomText.setTextColor(ColorStateList.valueOf(Color.DKGRAY));
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottomText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bottomText.setVisibility(GONE);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src, android.R.attr.text});
        imageView.setImageDrawable(a.getDrawable(0));
        if (a.getText(1) != null) {
            bottomText.setText(a.getText(1));
            bottomText.setVisibility(VISIBLE);
        }
        a.recycle();
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setBottomText(int resId) {
        bottomText.setText(resId);
        bottomText.setVisibility(VISIBLE);
    }

    public void setColors(int backgroundColor, int pressedBackgroundColor) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedBackgroundColor));
        background.addState(new int[]{}, new ColorDrawable(backgroundColor));
        setBackground(background);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        imageView.setEnabled(enabled);
        bottomText.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
