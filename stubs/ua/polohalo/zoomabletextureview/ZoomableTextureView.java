// Stand-in for ua.polohalo.zoomabletextureview.ZoomableTextureView (no published artifact): the TextureView the native decoder renders into; taps go to the listener, shotScreen saves what is shown.
package ua.polohalo.zoomabletextureview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

public class ZoomableTextureView extends TextureView {

    private int mViewMode = 0;
    private View.OnClickListener mListener;

    public ZoomableTextureView(Context context) {
        super(context);
    }

    public ZoomableTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewMode(int mode) {
        mViewMode = mode;
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mListener != null) {
            mListener.onClick(this);
        }
        return true;
    }

    /** The frame itself stays in the native decoder; the view only redraws. */
    public void Render(byte[] ntp, int frameType, int width, int height, int extra) {
        postInvalidate();
    }

    /** Saves the picture on screen as JPEG to path and, scaled down, to thumbPath (either may be null). */
    public void shotScreen(String path, String thumbPath) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap frame = getBitmap();
        if (frame == null) { // no surface yet: the screen shows an empty (black) picture
            frame = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.BLACK);
        }
        save(frame, path);
        if (thumbPath != null) {
            save(Bitmap.createScaledBitmap(frame, Math.max(1, frame.getWidth() / 4), Math.max(1, frame.getHeight() / 4), true), thumbPath);
        }
    }

    private static void save(Bitmap bitmap, String path) {
        if (path == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
