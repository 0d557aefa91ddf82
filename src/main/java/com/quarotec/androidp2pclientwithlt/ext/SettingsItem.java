/*
 * Builds one row of a settings list: a LinearLayout that, once init is called, inflates
 * layout_settings_item into itself and keeps references to its root row, two dividers, a left
 * icon, main and sub text, right text, a right arrow icon and a SwitchButton. Setters return this
 * so calls can be chained, and they work through those references, so one of the init variants
 * must run before any other method. The root's touch listener records presses so that onDraw
 * paints a grey or white fill behind the children. The click helpers attach a caller-supplied tag
 * to the clicked view before calling the listener.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.utils.DensityUtils;
import com.quarotec.androidp2pclientwithlt.utils.LittleScaleAnimation;
import com.suke.widget.SwitchButton;

public class SettingsItem extends LinearLayout {

    private static final String TAG = SettingsItem.class.getSimpleName();

    /**
     * When true, a root click first runs the scale animation on the main text and calls the
     * listener only after it ends; set through enableAnimation.
     */
    private boolean mAnimEnable = false;
    private LinearLayout llRoot;
    private View dividerTop;
    private View dividerBottom;
    private ImageView ivLeftIcon;
    private TextView tvTextContent;
    private TextView tvTextContentSub;
    private TextView tvRightText;
    private ImageView ivRightIcon;
    private SwitchButton sbButton;
    /**
     * Arbitrary caller object kept with the row; this class only stores it and returns it.
     */
    private Object mUser;

    public SettingsItem(Context context) {
        super(context);
    }

    public SettingsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettingsItem enableAnimation(boolean enable) {
        mAnimEnable = enable;
        return this;
    }

    public SettingsItem setUser(Object user) {
        mUser = user;
        return this;
    }

    public Object getUser() {
        return mUser;
    }

    /**
     * Must be called before any setter, because every view field stays null until here.
     * setWillNotDraw(false) is needed because a LinearLayout skips onDraw by default, and without
     * it the pressed highlight would never be painted.
     */
    public SettingsItem init() {
        setWillNotDraw(false);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_settings_item, this, true);

        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        dividerTop = findViewById(R.id.divider_top);
        dividerBottom = findViewById(R.id.divider_bottom);
        ivLeftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        tvTextContent = (TextView) findViewById(R.id.tv_text_content);
        tvTextContentSub = (TextView) findViewById(R.id.tv_text_content_sub);
        tvRightText = (TextView) findViewById(R.id.tv_right_text);
        ivRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        sbButton = (SwitchButton) findViewById(R.id.sb_cloud_storage);

        // This listener returns false, so touches still reach a click listener;
        // setOnArrowClickListener removes it before adding its own click handler.
        ivRightIcon.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Only records the press state and requests a redraw. Returning false lets the click
        // listener set by setOnRootClickListener still receive the gesture. ACTION_CANCEL also
        // clears the flag, so a gesture taken over elsewhere doesn't leave the row grey.
        llRoot.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPressed = true;
                        invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPressed = false;
                        invalidate();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        return this;
    }

    /**
     * mPaint is created in init, so onDraw relies on init having run; mPressed is written by the
     * root touch listener and read in onDraw.
     */
    Paint mPaint;
    boolean mPressed = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPressed) {
            mPaint.setColor(Color.parseColor("#efefef"));
        } else {
            mPaint.setColor(getResources().getColor(R.color.white));
        }
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRect(rectF, mPaint);
    }

    /**
     * Title-only row: empties the right text and hides the left icon, leaving the dividers and
     * arrow as the inflated layout sets them.
     */
    public SettingsItem init(String title) {
        init();

        setTextContent(title);
        setRightText("");
        showLeftIcon(false);

        return this;
    }

    /**
     * Icon row defaults: hides the top divider, shows the bottom one, empties the right text and
     * shows the arrow.
     */
    public SettingsItem init(int icon, String content) {
        init();
        showDivider(false, true);
        setLeftIcon(icon);
        setTextContent(content);
        setRightText("");
        showArrow(true);

        return this;
    }

    /**
     * Same as the five-argument overload with showStateButton false: builds on init(int, String),
     * then puts sub in the right text and sets arrow visibility.
     */
    public SettingsItem initMine(int icon, String content, String sub, boolean showArrow) {
        init(icon, content);
        setRightText(sub);
        showArrow(showArrow);
        showStateButton(false);

        return this;
    }

    public SettingsItem initMine(int icon, String content, String sub, boolean showArrow, boolean showStateButton) {
        init(icon, content);
        setRightText(sub);
        showArrow(showArrow);
        showStateButton(showStateButton);

        return this;
    }

    /**
     * Like the two-argument icon row, but puts sub in the right text and hides the arrow.
     */
    public SettingsItem initItemWidthEdit(int icon, String content, String sub) {
        init(icon, content);
        setRightText(sub);
        showArrow(false);

        return this;
    }

    /**
     * resId is a drawable resource id, loaded through Resources.getDrawable.
     */
    public SettingsItem setBackground(int resId) {
        llRoot.setBackground(getResources().getDrawable(resId));
        return this;
    }

    /**
     * Only top and bottom come from the caller; left and right are fixed at dp2px(20). Every value
     * passes through DensityUtils.dp2px, and any earlier horizontal padding is overwritten.
     */
    public SettingsItem setRootPaddingTopBottom(int top, int bottom) {
        llRoot.setPadding(DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), top),
                DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), bottom));
        return this;
    }

    /**
     * Counterpart of setRootPaddingTopBottom: left and right come from the caller, while top and
     * bottom are fixed at dp2px(15).
     */
    public SettingsItem setRootPaddingLeftRight(int left, int right) {
        llRoot.setPadding(DensityUtils.dp2px(getContext(), left), DensityUtils.dp2px(getContext(), 15),
                DensityUtils.dp2px(getContext(), right), DensityUtils.dp2px(getContext(), 15));
        return this;
    }

    /**
     * Margins are applied as given, with no dp2px step, unlike the padding methods. The cast
     * requires llRoot's layout params to be LinearLayout.LayoutParams; otherwise it throws
     * ClassCastException.
     */
    public SettingsItem setMargins(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LayoutParams) llRoot.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        llRoot.setLayoutParams(params);
        return this;
    }

    /**
     * The parameters are Boolean objects, so passing null throws NullPointerException on unboxing.
     * Hidden dividers use GONE, so they take no space.
     */
    public SettingsItem showDivider(Boolean showTop, Boolean showBottom) {
        if (showTop) dividerTop.setVisibility(VISIBLE);
        else dividerTop.setVisibility(GONE);
        if (showBottom) dividerBottom.setVisibility(VISIBLE);
        else dividerBottom.setVisibility(GONE);
        return this;
    }

    /**
     * color is a color resource id resolved through getResources().getColor, not an ARGB value;
     * the other Color setters in this class work the same way.
     */
    public SettingsItem setDividerTopColor(int color) {
        dividerTop.setBackgroundColor(getResources().getColor(color));
        return this;
    }

    /**
     * height goes through DensityUtils.dp2px before it is stored. setLayoutParams re-applies the
     * params so the new height takes effect on the next layout.
     */
    public SettingsItem setDividerTopHight(float height) {
        ViewGroup.LayoutParams params = dividerTop.getLayoutParams();
        params.height = DensityUtils.dp2px(getContext(), height);
        dividerTop.setLayoutParams(params);
        return this;
    }

    public SettingsItem setDividerBottomColor(int color) {
        dividerBottom.setBackgroundColor(getResources().getColor(color));
        return this;
    }

    public SettingsItem setDividerBottomHeight(float height) {
        ViewGroup.LayoutParams params = dividerBottom.getLayoutParams();
        params.height = DensityUtils.dp2px(getContext(), height);
        dividerBottom.setLayoutParams(params);
        return this;
    }

    public SettingsItem setLeftIcon(int resId) {
        ivLeftIcon.setImageResource(resId);
        return this;
    }

    public SettingsItem showLeftIcon(boolean show) {
        if (show) ivLeftIcon.setVisibility(VISIBLE);
        else ivLeftIcon.setVisibility(GONE);
        return this;
    }

    public SettingsItem setLeftIconSize(int w, int h) {
        ViewGroup.LayoutParams params = ivLeftIcon.getLayoutParams();
        params.width = DensityUtils.dp2px(getContext(), w);
        params.height = DensityUtils.dp2px(getContext(), h);
        ivLeftIcon.setLayoutParams(params); //使设置好的布局参数应用到控件中
        return this;
    }

    public SettingsItem setTextContent(String title) {
        tvTextContent.setText(title);
        return this;
    }

    public SettingsItem setTextContentColor(int color) {
        tvTextContent.setTextColor(getResources().getColor(color));
        return this;
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels (sp); the other size setters
     * here do the same.
     */
    public SettingsItem setTextContentSize(int size) {
        tvTextContent.setTextSize(size);
        return this;
    }

    /**
     * Setting the sub text also makes the sub line visible; no method in this class hides it
     * again.
     */
    public SettingsItem setSubTextContent(String content) {
        tvTextContentSub.setText(content);
        tvTextContentSub.setVisibility(VISIBLE);
        return this;
    }

    public SettingsItem setSubTextContentColor(int color) {
        tvTextContentSub.setTextColor(getResources().getColor(color));
        return this;
    }

    public SettingsItem setSubTextContentSize(int size) {
        tvTextContentSub.setTextSize(size);
        return this;
    }

    public SettingsItem setRightText(String text) {
        tvRightText.setText(text);
        return this;
    }

    /**
     * Returns the switch without changing anything, the same as getSwitchButton.
     */
    public SwitchButton setSwitchButton() {
        return sbButton;
    }

    public SwitchButton getSwitchButton() {
        return sbButton;
    }

    public SettingsItem setRightTextColor(int color) {
        tvRightText.setTextColor(getResources().getColor(color));
        return this;
    }

    public SettingsItem setRightTextSize(int size) {
        tvRightText.setTextSize(size);
        return this;
    }

    public SettingsItem setRightTextGravity(int gravity) {
        tvRightText.setGravity(gravity);
        return this;
    }

    public String getRightText() {
        return tvRightText.getText().toString();
    }

    /**
     * Toggles ivRightIcon, the same view that setIvRightIcon changes and setOnArrowClickListener
     * listens to.
     */
    public SettingsItem showArrow(boolean show) {
        if (show) ivRightIcon.setVisibility(VISIBLE);
        else ivRightIcon.setVisibility(GONE);
        return this;
    }

    public SettingsItem showStateButton(boolean show) {
        if (show) sbButton.setVisibility(VISIBLE);
        else sbButton.setVisibility(GONE);
        return this;
    }

    public SettingsItem setIvRightIcon(int resId) {
        ivRightIcon.setImageResource(resId);
        return this;
    }

    public ImageView getIvRightIcon() {
        return ivRightIcon;
    }

    /**
     * w and h pass through DensityUtils.dp2px, as in setLeftIconSize.
     */
    public SettingsItem setRightIconSize(int w, int h) {
        ViewGroup.LayoutParams params = ivRightIcon.getLayoutParams();
        params.width = DensityUtils.dp2px(getContext(), w);
        params.height = DensityUtils.dp2px(getContext(), h);
        ivRightIcon.setLayoutParams(params); //使设置好的布局参数应用到控件中
        return this;
    }

    /**
     * Callback for a row click; it receives llRoot, whose tag holds the value passed to
     * setOnRootClickListener.
     */
    public interface OnRootClickListener {
        public void onRootClick(View v);
    }

    /**
     * Replaces any earlier root click listener. The tag is put on llRoot at click time, before the
     * callback, so the listener can read it with v.getTag().
     */
    public SettingsItem setOnRootClickListener(final OnRootClickListener onRootClickListener, final Object tag) {
        llRoot.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                llRoot.setTag(tag);
                // With animation on, LittleScaleAnimation runs on the main text with 300 ms and
                // 1.1f. The callback fires from its onAnimationEnd, so the listener runs after the
                // animation instead of at the tap.
                if (mAnimEnable) {
                    LittleScaleAnimation.animate(tvTextContent, 300L, 1.1f,
                            new LittleScaleAnimation.LittleScaleInterface() {

                                @Override
                                public void onAnimationEnd(View v) {
                                    onRootClickListener.onRootClick(llRoot);
                                }
                            });
                } else {
                    // Without animation the listener runs at once, and any exception it throws is
                    // printed and swallowed here.
                    try {
                        onRootClickListener.onRootClick(llRoot);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        return this;
    }

    public static interface OnArrowClickListener {
        public void onArrowClick(View v);
    }

    /**
     * Drops the pass-through touch listener from init, then installs a click handler that tags
     * ivRightIcon before calling back with it.
     */
    public SettingsItem setOnArrowClickListener(final OnArrowClickListener onArrowClickListener, final Object tag) {
        ivRightIcon.setOnTouchListener(null);
        ivRightIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ivRightIcon.setTag(tag);
                onArrowClickListener.onArrowClick(ivRightIcon);
            }
        });
        return this;
    }

}
