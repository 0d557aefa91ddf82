// Stand-in for the StateButton library (deadline.statebutton.StateButton): a Button whose text and
// stroke colours follow its normal and pressed states.
package deadline.statebutton;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class StateButton extends AppCompatButton {
    private int normalTextColor;
    private int pressedTextColor;
    private int normalStrokeColor;
    private int pressedStrokeColor;
    private final GradientDrawable background = new GradientDrawable();

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalTextColor = getCurrentTextColor();
        pressedTextColor = normalTextColor;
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
        normalStrokeColor = color;
        applyStroke();
    }

    public void setPressedStrokeColor(int color) {
        pressedStrokeColor = color;
        applyStroke();
    }

    private void applyTextColors() {
        setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedTextColor, normalTextColor}));
    }

    private void applyStroke() {
        background.setStroke(2, isPressed() ? pressedStrokeColor : normalStrokeColor);
        setBackground(background);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (normalStrokeColor != 0 || pressedStrokeColor != 0) {
            background.setStroke(2, isPressed() ? pressedStrokeColor : normalStrokeColor);
        }
    }
}
