// Stand-in for the glnk SDK's video surface (glnk.media.AView): a View that lets its
// GlnkAViewRender draw the current frame.
package glnk.media;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class AView extends View {
    private GlnkAViewRender mRender;

    public AView(Context context) {
        super(context);
    }

    public AView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAViewRender(GlnkAViewRender render) {
        mRender = render;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRender != null) {
            mRender.onRender(canvas);
        }
    }
}
