// Stand-in for the StateButton widget (deadline.statebutton.StateButton): a Button whose text and border colours follow its pressed state.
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
        normalTextColor = pressedTextColor = getCurrentTextColor();
        normalStrokeColor = pressedStrokeColor = normalTextColor;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        updateColors();
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
        updateColors();
    }

    public void setNormalStrokeColor(int color) {
        normalStrokeColor = color;
        updateColors();
    }

    public void setPressedStrokeColor(int color) {
        pressedStrokeColor = color;
        updateColors();
    }

    private void updateColors() {
        setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{pressedTextColor, normalTextColor}));
        background.setStroke((int) getResources().getDisplayMetrics().density, isPressed() ? pressedStrokeColor : normalStrokeColor);
        setBackground(background);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (normalStrokeColor != pressedStrokeColor) {
            background.setStroke((int) getResources().getDisplayMetrics().density, isPressed() ? pressedStrokeColor : normalStrokeColor);
        }
    }
}
