/*
 * Provides a single-line input row. One of the init methods inflates layout_sjlineedit into this
 * RelativeLayout and binds a left label or icon, an EditText, a right icon, a clear button and a
 * bottom line. The password init methods set mIsInPwdMode and mEnableClearPwd and route right-icon
 * taps to onClick, which switches between visible and hidden password input types. A text watcher
 * shows the clear button only when clearing is enabled and the field isn't empty. Setters return
 * this for chaining and need an init call first, since the view fields are null until initView
 * runs.
 */
package com.quarotec.androidp2pclientwithlt.ext;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarotec.androidp2pclientwithlt.R;

import java.util.regex.Pattern;

public class SjLineEdit extends RelativeLayout implements View.OnClickListener {

    ImageView left_icon;
    TextView left_tv; // 用户名、密码等标识
    EditText et_text_content; // 用户名或者密码等输入框
    ImageView right_icon; // 密码可见按钮
    TextView bottom_line;

    RelativeLayout mRootView;
    private ImageView ivClearPwd;

    /**
     * Icon ids used by the toggle: mResHidePwdIcon is shown while the password is visible,
     * mResShowPwdIcon while it is hidden; -1 means not set.
     */
    int mResHidePwdIcon = -1;
    int mResShowPwdIcon = -1;
    boolean mIsInPwdMode = false;
    /**
     * Current password visibility; it matters only when mIsInPwdMode is true, because onClick
     * ignores right-icon taps otherwise.
     */
    boolean mIsPasswordShow = true;

    /**
     * Text color captured in initView and restored by resetContenColor.
     */
    int mContentDefaultColor = -1;

    private boolean mEnableClearPwd = false;

    public SjLineEdit(Context context) {
        super(context);
    }

    public SjLineEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Password row with a text label. If leftHint or an icon id can't be resolved, the exception
     * is printed and the rest of the try block, including the listener registration, is skipped.
     * The image set inside the try is replaced below; for example, showPwd true shows
     * resHidePwdIcon with a visible-password input type.
     */
    public SjLineEdit initPasswordInput(int leftHint, int resHidePwdIcon, int resShowPwdIcon, boolean showPwd) {
        initView();

        mIsInPwdMode = true;
        mEnableClearPwd = true; //是否显示叉叉标志，false就不显示

        left_tv.setVisibility(VISIBLE);
        right_icon.setVisibility(View.VISIBLE);
        mIsPasswordShow = showPwd;
        try {
            left_tv.setText(leftHint);
            right_icon.setImageResource(resShowPwdIcon);
            right_icon.setOnClickListener(this);
            ivClearPwd.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mResHidePwdIcon = resHidePwdIcon;
        mResShowPwdIcon = resShowPwdIcon;

        if (mIsPasswordShow) {
            right_icon.setImageResource(resHidePwdIcon);
            et_text_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            right_icon.setImageResource(resShowPwdIcon);
            et_text_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return this;
    }

    /**
     * Same as initPasswordInput, except the left side is an icon from leftHintIcon instead of a
     * text label.
     */
    public SjLineEdit initPasswordInput1(int leftHintIcon, int resHidePwdIcon, int resShowPwdIcon, boolean showPwd) {
        initView();

        mIsInPwdMode = true;
        mEnableClearPwd = true;

        left_icon.setVisibility(VISIBLE);
        right_icon.setVisibility(View.VISIBLE);
        mIsPasswordShow = showPwd;
        try {
            left_icon.setImageResource(leftHintIcon);
            right_icon.setImageResource(resShowPwdIcon);
            right_icon.setOnClickListener(this);
            ivClearPwd.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mResHidePwdIcon = resHidePwdIcon;
        mResShowPwdIcon = resShowPwdIcon;

        if (mIsPasswordShow) {
            right_icon.setImageResource(resHidePwdIcon);
            et_text_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            right_icon.setImageResource(resShowPwdIcon);
            et_text_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        return this;
    }

    /**
     * Plain text row: mIsInPwdMode and mEnableClearPwd are left unchanged, and the right icon gets
     * no click listener here.
     */
    public SjLineEdit initTextInput(int leftName) {
        initView();

        left_tv.setVisibility(VISIBLE);
        try {
            left_tv.setText(leftName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public SjLineEdit initTextInput1(int icon) {
        initView();

        left_icon.setVisibility(VISIBLE);
        try {
            left_icon.setImageResource(icon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Right-icon taps go to the caller's listener instead of onClick, so no password toggle
     * happens. ivClearPwd is hidden, and the watcher keeps it hidden while mEnableClearPwd is
     * false.
     */
    public SjLineEdit initTextInput(int leftHint, int resHidePwdIcon, View.OnClickListener rightClickListener) {
        initView();

        left_icon.setVisibility(VISIBLE);
        right_icon.setVisibility(View.VISIBLE);
        ivClearPwd.setVisibility(View.GONE);
        try {
            left_icon.setImageResource(leftHint);
            right_icon.setImageResource(resHidePwdIcon);
            right_icon.setOnClickListener(rightClickListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mResHidePwdIcon = resHidePwdIcon;

        return this;
    }

    /**
     * A color of -1 keeps the current hint color. Since -1 is opaque white as an ARGB int, white
     * can't be set through this method.
     */
    public SjLineEdit setContentHint(int hintRes, int color) {
        try {
            et_text_content.setHint(hintRes);
            if (color != -1) {
                et_text_content.setHintTextColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * All three flags move together: a non-editable field can't take focus by key or by touch, and
     * it shows no cursor.
     */
    public SjLineEdit setContentEditable(boolean editable) {
        if (!editable) {
            et_text_content.setFocusable(false);
            et_text_content.setFocusableInTouchMode(false);
            et_text_content.setCursorVisible(false);
        } else {
            et_text_content.setFocusable(true);
            et_text_content.setFocusableInTouchMode(true);
            et_text_content.setCursorVisible(true);
        }
        return this;
    }

    /**
     * Moves the cursor to the end of the new text; for example, setting "abc" puts it at index 3.
     */
    public SjLineEdit setContent(String text) {
        et_text_content.setText(text);
        et_text_content.setSelection(et_text_content.getText().length());
        return this;
    }

    public SjLineEdit setContenColor(int color) {
        et_text_content.setTextColor(color);
        return this;
    }


    public SjLineEdit resetContenColor() {
        et_text_content.setTextColor(mContentDefaultColor);
        return this;
    }


    /**
     * Replaces every existing input filter with a single LengthFilter, so any earlier filters are
     * dropped.
     */
    public SjLineEdit setMaxInputLen(int maxLen) {
        et_text_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        return this;
    }

    public TextView getLeftTextView() {
        return left_tv;
    }


    public ImageView getRightIconView() {
        return right_icon;
    }

    public TextView getInputEdit() {
        return et_text_content;
    }

    /**
     * Stores the same id in both toggle slots, so in password mode a tap still flips the input
     * type but the image stays the same.
     */
    public SjLineEdit setRightIcon(int resId) {
        try {

            mResHidePwdIcon = resId;
            mResShowPwdIcon = resId;

            right_icon.setVisibility(View.VISIBLE);
            right_icon.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * The ViewGroup.LayoutParams constructor is chosen here, so the new params copy only width and
     * height from the current ones. Margins are set in pixels as given.
     */
    public SjLineEdit setMargins(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mRootView.getLayoutParams());
        params.setMargins(left, top, right, bottom);
        mRootView.setLayoutParams(params);
        return this;
    }

    public String getInputString()
    {
        return et_text_content.getText().toString();
    }

    public SjLineEdit setBottomLineColor(int color) {
        bottom_line.setBackgroundColor(color);
        return this;
    }

    /**
     * 抖动输入框
     */
    public void shake() {
        // Takes focus first. Clearing any current animation lets repeated calls restart the shake.
        this.requestFocus();//获取焦点
        this.clearAnimation();
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * 检查输入字符串是否符合正则表达式
     */
    public boolean validate(String regEx) {
        try {
            String strInput = et_text_content.getText().toString(); // 输入框中的文字

            // matches() requires the whole input to fit the pattern; for example, \d{4} accepts
            // "1234" but not "12345". A malformed pattern throws, is caught, and yields false.
            Pattern pattern = Pattern.compile(regEx);
            if (pattern.matcher(strInput).matches()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 默认验证不通过
        return false;
    }

    /**
     * 扩大CycleTimes该参数，
     * 可以增加晃动的力度
     */
    private static Animation shakeAnimation(int CycleTimes) {
        // CycleInterpolator(5) follows a sine of five cycles, so the view swings between -10 and
        // +10 pixels on x five times over 1000 ms, about 200 ms per cycle.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);

        return translateAnimation;
    }

    /**
     * Inflates the layout and binds every view field; each public init method calls it first. The
     * default text color is read here, before any setContenColor call can change it.
     */
    private SjLineEdit initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sjlineedit, this, true);

        mRootView = (RelativeLayout) findViewById(R.id.root_layout);
        left_icon = (ImageView) findViewById(R.id.left_icon);
        left_tv = (TextView) findViewById(R.id.left_tv);
        et_text_content = (EditText) findViewById(R.id.et_text_content);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        bottom_line = (TextView) findViewById(R.id.bottom_line);
        ivClearPwd = (ImageView) findViewById(R.id.ivClearPwd);

        mContentDefaultColor = et_text_content.getCurrentTextColor();

        // Tapping the label focuses the input and asks the input method to show the soft keyboard;
        // a failure there is only printed.
        left_tv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                et_text_content.requestFocusFromTouch();
                try {
                    InputMethodManager imm = (InputMethodManager) et_text_content
                            .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_text_content, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        et_text_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only when clearing is enabled and text exists; typing one
                // character shows it, and deleting the last one hides it.
                if (mEnableClearPwd) {
                    ivClearPwd.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }else{
                    ivClearPwd.setVisibility(View.GONE);
                }
            }
        });

        return this;
    }


    @Override
    public void onClick(View view) {
        // Registered only by the two password init methods, for right_icon and ivClearPwd.
        switch (view.getId()) {
            case R.id.right_icon:
                if (mIsInPwdMode) {
                    mIsPasswordShow = !mIsPasswordShow;
                    if (mIsPasswordShow) {
                        right_icon.setImageResource(mResHidePwdIcon);
                        et_text_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        right_icon.setImageResource(mResShowPwdIcon);
                        et_text_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    // Puts the cursor back at the end after the input type switch, for example at
                    // index 6 for a six-character password.
                    et_text_content.setSelection(et_text_content.length());

                }
                break;
            case R.id.ivClearPwd:
                // Clearing the text fires afterTextChanged with length 0, which hides the clear
                // button again.
                et_text_content.setText("");
                break;
            default:
                break;
        }
    }
}
