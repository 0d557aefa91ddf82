/*
 * Draws decoded video frames onto a Canvas for an AView and reports frame size changes. Native
 * code reaches this object through the WeakReference passed to native_setup. prepareBitmap asks
 * for an RGB_565 bitmap of the frame size, which becomes the shared mCanvasBitmap; postRender asks
 * the view to invalidate, and postEventFromNative forwards size messages to EventHandler. onRender
 * holds the native render lock while it clears the given canvas and draws mCanvasBitmap through
 * the current matrix. getFrame takes a snapshot of that bitmap and rejects it when sampled pixels
 * show a nearly all-black or all-white image.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

public class GlnkAViewRender {
    private static String TAG = "GlnkAViewRender";

    /**
     * Never written in Java; size events and render requests are ignored while it is zero.
     */
    private long mNativeContext = 0L;
    private Canvas mCanvas = null;
    private Matrix mMatrix = null;
    private Paint mPaint = null;
    private AView mView = null;

    private PorterDuffXfermode mClearMode = null;
    private PorterDuffXfermode mDstoverMode = null;
    private PaintFlagsDrawFilter mPaintFilter = null;
    private Bitmap mCanvasBitmap = null;
    private EventHandler mEventHandler = null;

    /**
     * Both stay -1 until the first size message is handled.
     */
    private int mVideoHeight = -1;
    private int mVideoWidth = -1;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;

    public long getChannelContext() {
        return mNativeContext;
    }

    /**
     * Every message is taken as a size change whatever its what code: arg1 is the width and arg2
     * the height, stored before the listener is told.
     */
    private class EventHandler extends Handler {
        private GlnkAViewRender mGlnkAViewRender;

        public EventHandler(GlnkAViewRender glnkAViewRender, Looper looper) {
            super(looper);
            this.mGlnkAViewRender = glnkAViewRender;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mGlnkAViewRender == null || mGlnkAViewRender.mNativeContext == 0) {
                LogMgr.printf_E(TAG, "AViewRenderer went away with unhandled events");
                return;
            }

            int w = msg.arg1;
            int h = msg.arg2;
            mGlnkAViewRender.mVideoHeight = h;
            mGlnkAViewRender.mVideoWidth = w;

            if (mGlnkAViewRender.mOnVideoSizeChangedListener != null) {
                mGlnkAViewRender.mOnVideoSizeChangedListener.onVideoSizeChanged(w, h);
            }
        }
    }

    public GlnkAViewRender(Context context, AView view) {
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        native_setup(new WeakReference<GlnkAViewRender>(this));

        mView = view;
        mMatrix = new Matrix();
        mPaint = new Paint();
        mClearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mDstoverMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        // Turns on anti-aliasing and bitmap filtering for every draw on the canvas it is set on,
        // clearing no flags.
        mPaintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        if (mView != null) {
            mView.setAViewRender(this);
        }

        mPaint.setAntiAlias(true);
        mMatrix.reset();
    }

    public void release() {
        native_release();
    }

    protected void onRender(Canvas canvas) {
        int nRet;
        LogMgr.printf_D(TAG, "nativeLockRender1");
        // A negative result means the lock was not taken, so the method returns without drawing
        // and without unlocking.
        nRet = nativeLockRender();
        if (nRet < 0) {
            LogMgr.printf_D(TAG, "nativeLockRender fail");
            return;
        }

        mCanvas = canvas;
        try {
            // The CLEAR pass wipes the whole canvas to transparent before the frame is drawn.
            mPaint.setXfermode(mClearMode);
            mCanvas.drawPaint(mPaint);
            mPaint.setXfermode(mDstoverMode);

            canvas.setDrawFilter(mPaintFilter);

            if (mCanvasBitmap != null) {
                canvas.drawBitmap(mCanvasBitmap, getMatrix(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Unlocking in finally releases the native lock even when drawing throws.
            nativeUnlockRender();
        }
    }

    /**
     * Returns the Matrix object that was in use, so the caller can restore it later by passing it
     * back.
     */
    public Matrix matrixChangeTo(Matrix matrix) {
        Matrix _oldMatrix = getMatrix();
        setMatrix(matrix);

        return _oldMatrix;
    }

    public Matrix getMatrix() {
        return mMatrix;
    }

    public void setMatrix(Matrix mMatrix) {
        this.mMatrix = mMatrix;
    }

    private Bitmap onPrepareBitmap(int width, int height) {
        Bitmap bitmap = null;

        // Zero or negative sizes return null and leave the current bitmap in place.
        if (width < 1 || height < 1) {
            LogMgr.printf_E(TAG, "onPrepareBitmap fail,w = " + width + ",h =" + height);
            return null;
        }

        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        if (bitmap == null) {
            LogMgr.printf_E(TAG, "createBitmap fail");
            return null;
        }

        try {
            // The previous bitmap is recycled before being replaced, so it can no longer be drawn
            // once native code has asked for a new one.
            onReleaseBitmap(mCanvasBitmap);
            mCanvasBitmap = bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return mCanvasBitmap;
    }

    private void onReleaseBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * Dropped when the object has been collected, the native context is zero, or no handler
     * exists.
     */
    private static void postEventFromNative(Object weakThiz, int what, int arg1, int arg2, Object obj) {
        GlnkAViewRender view = (GlnkAViewRender) ((WeakReference) weakThiz).get();
        if (view == null || view.mNativeContext == 0) {
            return;
        }
        if (view.mEventHandler != null) {
            Message message = view.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            view.mEventHandler.sendMessage(message);
        }
    }

    private static Bitmap prepareBitmap(Object weakThiz, int w, int h) {
        GlnkAViewRender s = (GlnkAViewRender) ((WeakReference) weakThiz).get();
        if (s == null) {
            return null;
        }
        return s.onPrepareBitmap(w, h);
    }

    private static void releaseBitmap(Object weakThiz, Bitmap bitmap) {
        GlnkAViewRender s = (GlnkAViewRender) ((WeakReference) weakThiz).get();
        if (s == null) {
            return;
        }
        s.onReleaseBitmap(bitmap);
    }

    /**
     * The bitmap argument is not read; the frame drawn is always mCanvasBitmap, and postInvalidate
     * may be called from a non-UI thread to schedule a redraw.
     */
    private static void postRender(Object weakThiz, Bitmap bitmap) {
        GlnkAViewRender view = (GlnkAViewRender) ((WeakReference) weakThiz).get();
        if (view == null || view.mNativeContext == 0 || view.mView == null) {
            return;
        }
        view.mView.postInvalidate();
    }

    public Bitmap getFrame() {
        // try capture current video frame and return bitmap
        if (mCanvasBitmap == null) {
            return null;
        }
        
        Bitmap _captureSuccess = null;
        try {
            // Any exception while building the snapshot is printed and leads to a null result.
            _captureSuccess = Bitmap.createBitmap(mCanvasBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        if (_captureSuccess == null) {
            return null;
        }
        
        // Check whether the screenshot is black or white frame
        if (isBlackOrWhiteFrame(_captureSuccess)) {
            LogMgr.printf_E(TAG, "getFrame: screenshot is black or white, treat as failure");
            // The rejected snapshot is recycled here because the caller never receives it.
            _captureSuccess.recycle();
            return null;
        }
        
        return _captureSuccess;
    }
    
    /**
     * Check if the bitmap is black or white frame
     * Samples a sparse grid of pixels to reduce CPU cost
     * @param bitmap the bitmap to check (RGB_565)
     * @return true if the frame is mostly black or white
     */
    private boolean isBlackOrWhiteFrame(Bitmap bitmap) {
        if (bitmap == null) {
            return true;
        }
        
        final int _width = bitmap.getWidth();
        final int _height = bitmap.getHeight();
        if (_width <= 0 || _height <= 0) {
            return true;
        }
        
        // Sample points in a grid pattern across the bitmap
        final int _sampleStep = Math.max(1, Math.min(_width, _height) / 8);
        final int _startX = _sampleStep / 2;
        final int _startY = _sampleStep / 2;
        
        int _sampleCount = 0;
        int _blackCount = 0;
        int _whiteCount = 0;
        
        for (int y = _startY; y < _height; y += _sampleStep) {
            for (int x = _startX; x < _width; x += _sampleStep) {
                int _pixel = bitmap.getPixel(x, y);
                
                // getPixel returns an ARGB_8888 color; reduce it to 5-6-5 components
                int _r = (_pixel >> 19) & 0x1F;  // 5 bits for red (0-31)
                int _g = (_pixel >> 10) & 0x3F;  // 6 bits for green (0-63)
                int _b = (_pixel >> 3) & 0x1F;   // 5 bits for blue (0-31)
                
                // Check for black frame (very dark)
                if (_r < 4 && _g < 8 && _b < 4) {
                    _blackCount++;
                }
                // Check for white frame (very bright)
                else if (_r > 27 && _g > 54 && _b > 27) {
                    _whiteCount++;
                }
                
                _sampleCount++;
            }
        }
        
        if (_sampleCount == 0) {
            return true;
        }
        
        // If more than 95% of sampled pixels are black or white, consider it a failed capture
        final int _blackPercentage = (_blackCount * 100) / _sampleCount;
        final int _whitePercentage = (_whiteCount * 100) / _sampleCount;
        final int _threshold = 95;
        
        return (_blackPercentage > _threshold) || (_whitePercentage > _threshold);
    }

    /**
     * Returns the height from the last size message, or -1 before any arrives.
     */
    public int getVideoHeigth() {
        return mVideoHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.mOnVideoSizeChangedListener = listener;
    }

    private final native void native_setup(Object weakThiz);

    private final native void native_release();

    private final native int nativeLockRender();

    private final native void nativeUnlockRender();

    private final native int native_getVideoHeight();

    private final native int native_getVideoWidth();
}
