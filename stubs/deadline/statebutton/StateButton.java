// Stand-in for StateButton (deadline.statebutton, JitPack only), a button with per-state text and stroke colours.
package deadline.statebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class StateButton extends AppCompatButton {
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] NORMAL = {};

    private int normalTextColor;
    private int pressedTextColor;
    private final GradientDrawable normalBg = new GradientDrawable();
    private final GradientDrawable pressedBg = new GradientDrawable();

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalTextColor = getCurrentTextColor();
        pressedTextColor = normalTextColor;
        StateListDrawable bg = new StateListDrawable();
        bg.addState(PRESSED, pressedBg);
        bg.addState(NORMAL, normalBg);
        setBackground(bg);
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        applyTextColors();
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
        applyTextColors();
    }

    public void setNormalStrokeColor(int color) {
        normalBg.setStroke(2, color);
    }

    public void setPressedStrokeColor(int color) {
        pressedBg.setStroke(2, color);
    }

    private void applyTextColors() {
        setTextColor(new ColorStateList(new int[][]{PRESSED, NORMAL}, new int[]{pressedTextColor, normalTextColor}));
    }
}
