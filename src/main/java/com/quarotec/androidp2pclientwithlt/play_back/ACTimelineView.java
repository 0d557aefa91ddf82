/*
 * Draws a horizontally scrollable 24-hour timeline on a Canvas: coloured recording bars, graduated
 * ticks with HH:MM labels, a fixed centre pointer and, while touched, a bubble showing the time
 * under it. Every layer maps a second of the day to content x as sec * pxPerSec + halfW, where
 * pxPerSec = (contentWidth - viewWidth) / 86400, so scrollX equals sec * pxPerSec when that second
 * sits under the pointer. Drags, flings, pinches and zoomIn/zoomOut change scrollX and
 * contentWidth, recompute currentSec and request a redraw. onDraw advances flings and reports
 * settled positions to the listener. Recording items are resolved and merged once per
 * setTimePaintingArray or updateTimeLine call, not on every frame.
 */
package com.quarotec.androidp2pclientwithlt.play_back;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 自定义时间轴（全 Canvas 渲染）：底部渐变灰线、顶部指针与气泡。
 */
public class ACTimelineView extends View {

    /**
     * Length of the timeline. Second values are clamped to 0..86400 inclusive, so the right end
     * reads 24:00.
     */
    private static final int SECONDS_PER_DAY = 86400;

    /**
     * Must equal ZOOM_CONFIGS.length. Valid zoomLevel values are 0..10, the same bounds that
     * zoomIn and zoomOut check.
     */
    private static final int ZOOM_LEVEL_COUNT = 11;
    private static final int DEFAULT_ZOOM_LEVEL = 5;

    /**
     * Milliseconds for the animated width change in applyZoomLevel.
     */
    private static final long ZOOM_DURATION = 250L;

    /**
     * Extra pixels on each side of the visible window for which ticks, labels and bars are still
     * drawn, so items straddling an edge are not culled early.
     */
    private static final float VIEWPORT_MARGIN = 100f;

    /**
     * Converts dp to pixels with the system density, which lets static final sizes be computed
     * before any Context exists.
     */
    private static float dp(float v) {
        return v * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Height reserved under the baseline for the tick labels. The baseline sits at getHeight() -
     * BOTTOM_SPACE.
     */
    private static final float BOTTOM_SPACE = dp(16);

    /**
     * Major, medium and minor tick sizes. Every tick grows upward from the baseline and is centred
     * on its x.
     */
    private static final float MAJOR_TICK_W = dp(1.5f);
    private static final float MAJOR_TICK_H = dp(18);
    private static final float MEDIUM_TICK_W = dp(1.5f);
    private static final float MEDIUM_TICK_H = dp(15);
    private static final float MINOR_TICK_W = dp(1f);
    private static final float MINOR_TICK_H = dp(9);

    /**
     * One coloured span. startTime and endTime are seconds of the day, and timeType is both the
     * colour index into paintingColors and the key for getPriority.
     */
    public static class TimelineItem {
        public long startTime;
        public long endTime;

        public int timeType;
    }

    /**
     * Receives the time under the pointer once a drag, a fling or an interrupted fling has
     * settled, as HH:MM:SS text plus seconds.
     */
    public interface OnTimelineListener {
        void onScrollToTime(String formattedTime, int sec);
    }

    /**
     * zoomFactor is the content width as a multiple of the view width. minorSec is the step
     * between drawn ticks. Multiples of mediumSec get a medium tick, and multiples of majorSec get
     * a tall, labelled one.
     */
    private static class ZoomConfig {
        float zoomFactor;
        int majorSec;
        int minorSec;
        int mediumSec;

        ZoomConfig(float factor, int major, int minor, int medium) {
            this.zoomFactor = factor; this.majorSec = major; this.minorSec = minor; this.mediumSec = medium;
        }
    }

    /**
     * Ordered from the widest view to the most detailed, with factors increasing with the index.
     * At level 0 (factor 2) on a 1080 px view the content is 2160 px, so the day spans 1080 px at
     * 0.0125 px per second, with a tick every 600 s and a label every 2 h.
     */
    private static final ZoomConfig[] ZOOM_CONFIGS = {
            new ZoomConfig(2f, 7200, 600, 1800),
            new ZoomConfig(4f, 3600, 300, 900),
            new ZoomConfig(6f, 3600, 120, 600),
            new ZoomConfig(10f, 1800, 120, 600),
            new ZoomConfig(15f, 1200, 60, 300),
            new ZoomConfig(25f, 600, 60, 300),
            new ZoomConfig(40f, 600, 30, 120),
            new ZoomConfig(60f, 300, 15, 60),
            new ZoomConfig(90f, 300, 15, 60),
            new ZoomConfig(130f, 120, 10, 30),
            new ZoomConfig(200f, 60, 5, 15),
    };

    /**
     * Index into ZOOM_CONFIGS set by a pinch snap, a pinch end or a zoom button. Tick spacing
     * follows it even while a pinch holds an in-between width.
     */
    private int zoomLevel = DEFAULT_ZOOM_LEVEL;

    /**
     * Full scrollable width in pixels: the day plus half a view width of padding on each end, so
     * both 00:00 and 24:00 can reach the centre pointer. It starts at 0, and the first
     * onSizeChanged with a real size sets it.
     */
    private float contentWidth;

    /**
     * Offset of the view's left edge into the content, kept in [0, contentWidth - width]. Drawing
     * translates the canvas by this value instead of using View scrolling.
     */
    private float scrollX = 0;

    private OverScroller scroller;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    private OnTimelineListener listener;

    /**
     * Second of the day under the centre pointer.
     */
    private int currentSec = 0;

    /**
     * Together with isFlinging and isZoomAnimating, this flag makes setCurrentSec ignore playback
     * updates so they do not fight the user's gesture.
     */
    private boolean isDragging = false;

    private int   colorBottomLine = Color.rgb(89, 89, 89);
    private LinearGradient bottomLineShader;
    private int   colorTick   = Color.argb(217, 255, 255, 255);
    private int   colorPointer = Color.WHITE;
    private int   colorText    = Color.WHITE;
    private float textSize     = dp(10f);

    /**
     * Indexed by timeType (0..19); indices 17 to 19 share one colour. init turns each entry into a
     * cached fill Paint at about 70% alpha.
     */
    private int[]   paintingColors   = {
            Color.argb(179, 0, 255, 0),
            Color.argb(179, 0, 0, 255),
            Color.argb(179, 255, 0, 0),
            Color.argb(179, 0, 112, 192),
            Color.argb(179, 0, 255, 255),
            Color.argb(179, 255, 130, 0),
            Color.argb(179, 112, 48, 160),
            Color.argb(179, 255, 0, 255),
            Color.argb(179, 254, 219, 97),
            Color.argb(179, 128, 118, 105),
            Color.argb(179, 210, 29, 50),
            Color.argb(179, 132, 151, 176),
            Color.argb(179, 255, 255, 0),
            Color.argb(179, 132, 62, 11),
            Color.argb(179, 182, 141, 1),
            Color.argb(179, 56, 7, 177),
            Color.argb(179, 82, 80, 0),
            Color.argb(179, 146, 208, 80),
            Color.argb(179, 146, 208, 80),
            Color.argb(179, 146, 208, 80),
    };

    /**
     * The caller's list, held by reference. It is read only when the resolved cache is rebuilt.
     */
    private List<TimelineItem> timePaintingArray = new ArrayList<TimelineItem>();

    /**
     * Non-overlapping, merged spans that drawRecordings paints. Drawing only reads this list;
     * rebuilds replace it as a whole.
     */
    private List<TimelineItem> resolvedItemsCache = new ArrayList<TimelineItem>();

    private Paint majorTickPaint       = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mediumTickPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint minorTickPaint       = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint            = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointerFillPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint pointerStrokePaint   = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bubbleBgPaint        = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bubbleTextPaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bottomLinePaint      = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Paint per paintingColors entry, built in init so that onDraw never allocates paints.
     */
    private Paint[] paintingPaintsCache;

    /**
     * Reused for the pointer triangle and reset on each draw.
     */
    private Path pointerPath = new Path();

    private boolean bubbleVisible = false;
    /**
     * Shown only from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private String  bubbleText    = "00:00:00";

    /**
     * Pinch state: the product of all scale factors since onScaleBegin, the content width at that
     * moment, and the second held under the pointer while zooming (zoom animations use it too).
     */
    private float  pinchAccumulatedScale;
    private float  pinchStartWidth;
    private float  zoomCenterTimeSec;
    /**
     * X of the finger driving the single-finger drag. Pinch moves and pointer-up re-seed it so the
     * drag does not jump.
     */
    private float  lastTouchX;
    private boolean isZoomAnimating = false;
    private boolean isFlinging      = false;

    /**
     * Every constructor ends in init, which must run before any touch or draw because it creates
     * the scroller and both detectors.
     */
    public ACTimelineView(Context context) { super(context); init(); }
    public ACTimelineView(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public ACTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr); init();
    }

    private void init() {
        // Holds fling state: onFling starts it and onDraw steps it.
        scroller = new OverScroller(getContext(), new DecelerateInterpolator());

        majorTickPaint.setColor(colorTick);
        majorTickPaint.setStyle(Paint.Style.FILL);
        mediumTickPaint.setColor(Color.argb(140, 255, 255, 255));
        mediumTickPaint.setStyle(Paint.Style.FILL);
        minorTickPaint.setColor(Color.argb(77, 255, 255, 255));
        minorTickPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(colorText);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.DEFAULT);

        pointerFillPaint.setColor(colorPointer);
        pointerFillPaint.setStyle(Paint.Style.FILL);
        pointerFillPaint.setShadowLayer(dp(2f), 0, 0, Color.argb(128, 255, 255, 255));
        pointerStrokePaint.setColor(colorPointer);
        pointerStrokePaint.setStyle(Paint.Style.STROKE);
        pointerStrokePaint.setStrokeWidth(dp(1f));
        pointerStrokePaint.setShadowLayer(dp(2f), 0, 0, Color.argb(128, 255, 255, 255));

        bubbleBgPaint.setColor(Color.argb(217, 26, 26, 26));
        bubbleBgPaint.setStyle(Paint.Style.FILL);
        bubbleBgPaint.setShadowLayer(dp(4f), 0, dp(2f), Color.argb(102, 0, 0, 0));
        bubbleTextPaint.setColor(Color.WHITE);
        bubbleTextPaint.setTextSize(dp(12f));
        bubbleTextPaint.setTextAlign(Paint.Align.CENTER);
        bubbleTextPaint.setTypeface(Typeface.DEFAULT_BOLD);

        bottomLinePaint.setStyle(Paint.Style.FILL);

        paintingPaintsCache = new Paint[paintingColors.length];
        for (int i = 0; i < paintingColors.length; i++) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(paintingColors[i]);
            p.setStyle(Paint.Style.FILL);
            paintingPaintsCache[i] = p;
        }

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) { return true; }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging is handled by hand in onTouchEvent, so this callback claims nothing.
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings are ignored during a pinch or a zoom animation, while the width is still
                // changing.
                if (scaleDetector.isInProgress() || isZoomAnimating) return false;
                scroller.forceFinished(true);
                int maxScroll = (int) Math.max(0, contentWidth - getWidth());
                // Velocity is negated because the content moves opposite to the finger: a left
                // swipe (negative velocityX) increases scrollX. The bounds 0..maxScroll match the
                // clamp in onDraw.
                scroller.fling((int) scrollX, 0, -(int) velocityX, 0,
                        0, maxScroll, 0, 0);
                isFlinging = true;
                // onDraw steps the scroller, so a frame must be requested to start it.
                postInvalidateOnAnimation();
                return true;
            }
        });

        scaleDetector = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector d) {
                        // Listeners are removed before cancel because cancelling a ValueAnimator
                        // calls onAnimationEnd, which would snap contentWidth to the old target in
                        // the middle of the pinch.
                        if (zoomAnimator != null && zoomAnimator.isRunning()) {
                            zoomAnimator.removeAllListeners();
                            zoomAnimator.cancel();
                        }
                        isZoomAnimating = false;
                        pinchStartWidth = contentWidth;
                        pinchAccumulatedScale = 1f;
                        zoomLevelAtPinchStart = zoomLevel;

                        // Reads the second under the pointer; centerPx - halfW is simply scrollX.
                        // When there is no room to scroll (pxPerSec at or below 0), the pinch
                        // centres on second 43200.
                        float centerPx = scrollX + getWidth() * 0.5f;
                        float pxPerSec = (contentWidth - getWidth()) / (float) SECONDS_PER_DAY;
                        if (pxPerSec > 0) {
                            float halfW = getWidth() * 0.5f;
                            zoomCenterTimeSec = (centerPx - halfW) / pxPerSec;
                            zoomCenterTimeSec = Math.max(0, Math.min(zoomCenterTimeSec, SECONDS_PER_DAY));
                        } else {
                            zoomCenterTimeSec = SECONDS_PER_DAY * 0.5f;
                        }
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        // getScaleFactor is relative to the previous event, so the running product
                        // gives the scale since the pinch began.
                        pinchAccumulatedScale *= d.getScaleFactor();
                        float targetWidth = pinchStartWidth * pinchAccumulatedScale;

                        float minWidth = ZOOM_CONFIGS[0].zoomFactor * getWidth();
                        float maxWidth = ZOOM_CONFIGS[ZOOM_LEVEL_COUNT - 1].zoomFactor * getWidth();
                        float targetFactor = targetWidth / (float) getWidth();

                        // Finds the zoom level whose factor is closest to the requested one.
                        int nearest = 0;
                        float minDiff = Float.MAX_VALUE;
                        for (int i = 0; i < ZOOM_LEVEL_COUNT; i++) {
                            float diff = Math.abs(targetFactor - ZOOM_CONFIGS[i].zoomFactor);
                            if (diff < minDiff) { minDiff = diff; nearest = i; }
                        }

                        // The snap window is a quarter of the wider gap to a neighbouring level,
                        // held within 0.3..5. At level 5 (factor 25) the gaps are 15 and 10, so
                        // the window is 3.75 and any factor from 21.25 to 28.75 snaps to exactly
                        // 25. The end levels keep 0.25, which the lower bound raises to 0.3.
                        float gap = 0.25f;
                        if (nearest > 0 && nearest < ZOOM_LEVEL_COUNT - 1) {
                            float gapUp   = ZOOM_CONFIGS[nearest + 1].zoomFactor - ZOOM_CONFIGS[nearest].zoomFactor;
                            float gapDown = ZOOM_CONFIGS[nearest].zoomFactor - ZOOM_CONFIGS[nearest - 1].zoomFactor;
                            gap = Math.max(gapUp, gapDown) * 0.25f;
                        }
                        float snapThreshold = Math.max(0.3f, Math.min(gap, 5f));

                        // Inside the window the width locks to the level and zoomLevel follows it.
                        // Outside the window the width moves freely but stays between the widths
                        // of level 0 and level 10.
                        if (minDiff <= snapThreshold) {
                            targetWidth = ZOOM_CONFIGS[nearest].zoomFactor * getWidth();
                            if (nearest != zoomLevel) {
                                zoomLevel = nearest;
                            }
                        } else {
                            targetWidth = Math.max(minWidth, Math.min(targetWidth, maxWidth));
                        }

                        contentWidth = targetWidth;
                        // Keeps zoomCenterTimeSec under the pointer at the new width.
                        adjustScrollToCenter();
                        invalidate();
                        return true;
                    }

                    @Override
                    public void onScaleEnd(ScaleGestureDetector d) {
                        // Settles on the level nearest to the final width. The animation below
                        // then moves any in-between width onto that level exactly.
                        int nearest = findNearestZoomLevel(contentWidth / getWidth());
                        if (nearest != zoomLevel) {
                            zoomLevel = nearest;
                            // currentSec is set from the pinch centre only when this final step
                            // changes the level.
                            currentSec = (int) Math.max(0, Math.min(zoomCenterTimeSec, SECONDS_PER_DAY));
                        }
                        applyZoomLevel(true);
                    }
                });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            float lineY = h - BOTTOM_SPACE;
            // Baseline gradient, rebuilt whenever the view has a real size.
            bottomLineShader = new LinearGradient(0, lineY, w, lineY,
                    Color.rgb(89, 89, 89),
                    Color.rgb(64, 64, 64),
                    Shader.TileMode.CLAMP);
        }

        // On the first real layout this sets contentWidth for the current level without animation
        // and scrolls to currentSec. Later size changes leave contentWidth as it was.
        if (w > 0 && h > 0 && contentWidth <= 0) {
            applyZoomLevel(false);
        }
    }

    public void setOnTimelineListener(OnTimelineListener l) { this.listener = l; }

    /**
     * A null list is treated as empty. The items are resolved here once, not at draw time.
     */
    public void setTimePaintingArray(List<TimelineItem> items) {
        timePaintingArray = items != null ? items : new ArrayList<>();
        rebuildResolvedCache();
        invalidate();
    }

    /**
     * Updates are dropped while the user drags, while a fling runs or while a zoom animates. Any
     * value outside 0..86399 is ignored.
     */
    public void setCurrentSec(int sec) {
        if (isDragging || isFlinging || isZoomAnimating) return;
        if (sec < 0 || sec >= SECONDS_PER_DAY) return;
        currentSec = sec;
        if (!isDragging && !isZoomAnimating && !isFlinging) {
            scrollToCurrentSec();
        }
        bubbleText = formatSec(sec);
        invalidate();
    }

    public int getCurrentSec() { return currentSec; }

    /**
     * Steps one level toward more detail, animating around the second under the pointer. Does
     * nothing at level 10.
     */
    public void zoomIn() {
        if (zoomLevel >= 10) return;
        zoomLevel++;
        applyZoomLevel(true);
    }

    /**
     * Steps one level toward a wider view. Does nothing at level 0.
     */
    public void zoomOut() {
        if (zoomLevel <= 0) return;
        zoomLevel--;
        applyZoomLevel(true);
    }

    /**
     * Re-resolves the items after the caller has changed the list it passed in.
     */
    public void updateTimeLine() {
        rebuildResolvedCache();
        invalidate();
    }

    /**
     * First gives each second to the highest-priority item, then joins same-type spans that are
     * separated by at most 3 s.
     */
    private void rebuildResolvedCache() {
        if (timePaintingArray.isEmpty()) {
            resolvedItemsCache = new ArrayList<>();
            return;
        }
        resolvedItemsCache = mergeCloseItems(resolvedPaintingItems(), 3);
    }

    /**
     * Sets contentWidth for zoomLevel. When animated, it stops a running fling (reporting where it
     * stopped), reads the second under the pointer and tweens the width while keeping that second
     * centred. Otherwise it jumps to the width and centres currentSec. Animation also needs an
     * existing width, so the first layout always takes the jump.
     */
    private void applyZoomLevel(boolean animate) {
        float targetWidth = ZOOM_CONFIGS[zoomLevel].zoomFactor * getWidth();

        if (animate && contentWidth > 0) {
            if (isFlinging) {
                scroller.forceFinished(true);
                isFlinging = false;
                if (listener != null) {
                    listener.onScrollToTime(formatSec(currentSec), currentSec);
                }
            }
            float pxPerSec = (contentWidth - getWidth()) / (float) SECONDS_PER_DAY;
            float halfW = getWidth() * 0.5f;
            // Same centre-time formula as onScaleBegin, clamped to 0..86400.
            float centerTime = (scrollX + getWidth() * 0.5f - halfW) / pxPerSec;
            centerTime = Math.max(0, Math.min(centerTime, SECONDS_PER_DAY));
            zoomCenterTimeSec = centerTime;

            if (zoomAnimator != null && zoomAnimator.isRunning()) {
                zoomAnimator.cancel();
            }
            zoomFromWidth = contentWidth;
            zoomToWidth = targetWidth;
            isZoomAnimating = true;

            // The animator's value already passes through DecelerateInterpolator, and the easing
            // below is applied on top of that.
            zoomAnimator = ValueAnimator.ofFloat(0f, 1f);
            zoomAnimator.setDuration(ZOOM_DURATION);
            zoomAnimator.setInterpolator(new DecelerateInterpolator());
            zoomAnimator.addUpdateListener(anim -> {
                float fractionOut = (float) anim.getAnimatedValue();
                // quadratic ease in-out
                float eased = fractionOut < 0.5f
                        ? 2f * fractionOut * fractionOut
                        : 1f - (float) Math.pow(-2f * fractionOut + 2f, 2) / 2f;
                // Example: going from factor 25 to 40 on a 1080 px view, an eased value of 0.5
                // gives 27000 + 16200 * 0.5 = 35100 px.
                contentWidth = zoomFromWidth + (zoomToWidth - zoomFromWidth) * eased;

                float px = (contentWidth - getWidth()) / (float) SECONDS_PER_DAY;
                float hw = getWidth() * 0.5f;
                float ct = zoomCenterTimeSec;
                // Recentres the fixed second at each frame's width, clamped to the scroll range.
                scrollX = Math.max(0, Math.min(ct * px + hw - getWidth() * 0.5f,
                        contentWidth - getWidth()));
                invalidate();
            });
            zoomAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs both on the natural end and on cancel. It pins the exact target width
                    // so the tween's rounding never leaves the view between levels.
                    isZoomAnimating = false;
                    contentWidth = zoomToWidth;
                    float px = (contentWidth - getWidth()) / (float) SECONDS_PER_DAY;
                    float hw = getWidth() * 0.5f;
                    float ct = zoomCenterTimeSec;
                    scrollX = Math.max(0, Math.min(ct * px + hw - getWidth() * 0.5f,
                            contentWidth - getWidth()));
                    invalidate();
                }
            });
            zoomAnimator.start();
        } else {
            contentWidth = targetWidth;
            scrollToCurrentSec();
            invalidate();
        }
    }

    /**
     * Linear search for the closest factor. On an exact tie the lower level wins, because only a
     * strictly smaller difference replaces the current choice.
     */
    private int findNearestZoomLevel(float factor) {
        int nearest = 0;
        float minDiff = Float.MAX_VALUE;
        for (int i = 0; i < ZOOM_LEVEL_COUNT; i++) {
            float diff = Math.abs(factor - ZOOM_CONFIGS[i].zoomFactor);
            if (diff < minDiff) { minDiff = diff; nearest = i; }
        }
        return nearest;
    }

    private int zoomLevelAtPinchStart;
    private float zoomFromWidth;
    private float zoomToWidth;
    private ValueAnimator zoomAnimator;

    /**
     * Returns zoomLevel, so ticks use the snapped level's spacing even at in-between pinch widths.
     */
    private int effectiveTickLevel() {
        return zoomLevel;
    }

    /**
     * Puts currentSec under the pointer, and does nothing before the first layout. With a 1080 px
     * view at level 5 (contentWidth 27000, 0.3 px/s), second 3600 gives scrollX 1080.
     */
    private void scrollToCurrentSec() {
        if (contentWidth <= 0) return;
        float px = (contentWidth - getWidth()) / (float) SECONDS_PER_DAY;
        float halfW = getWidth() * 0.5f;
        scrollX = Math.max(0, Math.min(currentSec * px + halfW - getWidth() * 0.5f,
                contentWidth - getWidth()));
    }

    /**
     * Same mapping as scrollToCurrentSec, but for zoomCenterTimeSec; it runs on every pinch step.
     */
    private void adjustScrollToCenter() {
        float pxPerSec = (contentWidth - getWidth()) / (float) SECONDS_PER_DAY;
        float halfW = getWidth() * 0.5f;
        scrollX = Math.max(0, Math.min(zoomCenterTimeSec * pxPerSec + halfW - getWidth() * 0.5f,
                contentWidth - getWidth()));
    }

    /**
     * Draws in content coordinates, since onDraw has already translated the canvas by -scrollX.
     */
    private void drawTicks(Canvas canvas) {
        int level = effectiveTickLevel();
        ZoomConfig cfg = ZOOM_CONFIGS[level];
        float pxPerSec = (contentWidth - getWidth()) / (float) SECONDS_PER_DAY;
        if (pxPerSec <= 0) return;

        float halfW = getWidth() * 0.5f;
        float centerX = halfW;
        float bottomY = getHeight() - BOTTOM_SPACE;
        float viewTop = scrollX - VIEWPORT_MARGIN;
        float viewBot = scrollX + getWidth() + VIEWPORT_MARGIN;
        // Converts the padded window to seconds: content x minus the halfW padding, divided by
        // pxPerSec. The +1 makes up for truncating the end.
        int startSec = (int) Math.max(0, (viewTop - centerX) / pxPerSec);
        int endSec   = (int) Math.min(SECONDS_PER_DAY, (viewBot - centerX) / pxPerSec + 1);

        // Rounds down to a multiple of minorSec so tick positions stay fixed while scrolling.
        int firstMinorSec = (startSec / cfg.minorSec) * cfg.minorSec;
        if (firstMinorSec < 0) firstMinorSec = 0;

        for (int sec = firstMinorSec; sec <= endSec; sec += cfg.minorSec) {
            float x = sec * pxPerSec + centerX;

            // Each step is classified by divisibility, major first. At level 0 (major 7200, medium
            // 1800, minor 600), second 5400 draws a medium tick and second 7200 a major one.
            if (sec % cfg.majorSec == 0) {
                canvas.drawRect(x - MAJOR_TICK_W / 2, bottomY - MAJOR_TICK_H,
                        x + MAJOR_TICK_W / 2, bottomY, majorTickPaint);
            } else if (sec % cfg.mediumSec == 0) {
                canvas.drawRect(x - MEDIUM_TICK_W / 2, bottomY - MEDIUM_TICK_H,
                        x + MEDIUM_TICK_W / 2, bottomY, mediumTickPaint);
            } else {
                canvas.drawRect(x - MINOR_TICK_W / 2, bottomY - MINOR_TICK_H,
                        x + MINOR_TICK_W / 2, bottomY, minorTickPaint);
            }
        }
    }

    /**
     * Bars run from the top of the view down to the baseline.
     */
    private void drawRecordings(Canvas canvas) {
        if (resolvedItemsCache.isEmpty()) return;
        float pxPerSec = (contentWidth - getWidth()) / (float) SECONDS_PER_DAY;
        if (pxPerSec <= 0) return;

        float halfW    = getWidth() * 0.5f;
        float barTop   = 0;
        float barBot   = getHeight() - BOTTOM_SPACE;
        float viewLeft = scrollX - VIEWPORT_MARGIN;
        float viewRight = scrollX + getWidth() + VIEWPORT_MARGIN;

        for (TimelineItem item : resolvedItemsCache) {
            // Empty or reversed spans are skipped.
            if (item.startTime >= item.endTime) continue;

            float left  = item.startTime * pxPerSec + halfW;
            float right = item.endTime   * pxPerSec + halfW;

            // Culls bars that lie wholly outside the padded window.
            if (right < viewLeft || left > viewRight) continue;

            Paint p = null;
            // A timeType outside 0..19 has no colour and is not drawn.
            if (item.timeType >= 0 && item.timeType < paintingPaintsCache.length) {
                p = paintingPaintsCache[item.timeType];
            }
            if (p == null) continue;
            canvas.drawRect(left, barTop, right, barBot, p);
        }
    }

    /**
     * Splits items so that each second belongs to at most one span, claimed by the
     * highest-priority type. Example: with [100,200] of type 18 placed first, an item [50,300] of
     * type 1 keeps only [50,100] and [200,300].
     */
    private List<TimelineItem> resolvedPaintingItems() {
        if (timePaintingArray.isEmpty()) return new ArrayList<>();

        // 按优先级降序
        List<TimelineItem> sorted = new ArrayList<>(timePaintingArray);
        // Collections.sort is stable, so among equal priorities the item that comes earlier in the
        // list claims time first. The subtraction cannot overflow because priorities lie in 0..19.
        Collections.sort(sorted, new Comparator<TimelineItem>() {
            public int compare(TimelineItem a, TimelineItem b) {
                return getPriority(b.timeType) - getPriority(a.timeType);
            }
        });

        // 已放置的区间
        List<float[]> placed = new ArrayList<>();
        List<TimelineItem> result = new ArrayList<>();

        for (TimelineItem item : sorted) {
            // Clamped to the day; spans that end up empty are dropped.
            long s = Math.max(0, Math.min(item.startTime, SECONDS_PER_DAY));
            long e = Math.max(0, Math.min(item.endTime,   SECONDS_PER_DAY));
            if (s >= e) continue;

            // 用 long[] 追踪未被高优先级区间覆盖的剩余部分
            List<long[]> remaining = new ArrayList<long[]>();
            remaining.add(new long[]{s, e});

            // Each placed span cuts the pieces left so far. A piece that does not overlap it
            // passes through; an overlapping piece keeps only the parts before and after it.
            for (float[] occ : placed) {
                long oStart = (long) occ[0], oEnd = (long) occ[1];
                List<long[]> next = new ArrayList<long[]>();
                for (long[] rem : remaining) {
                    if (oEnd <= rem[0] || oStart >= rem[1]) {
                        next.add(rem);
                    } else {
                        if (rem[0] < oStart) next.add(new long[]{rem[0], oStart});
                        if (oEnd < rem[1]) next.add(new long[]{oEnd, rem[1]});
                    }
                }
                remaining = next;
            }

            for (long[] rem : remaining) {
                TimelineItem r = new TimelineItem();
                r.startTime = rem[0]; r.endTime = rem[1]; r.timeType = item.timeType;
                result.add(r);
                // A float holds every whole second up to 86400 exactly, so the casts back to long
                // above lose nothing.
                placed.add(new float[]{rem[0], rem[1]});
            }
        }
        return result;
    }

    /**
     * Joins neighbouring spans of the same type whose gap is at most gapSeconds; touching or
     * overlapping spans also merge. Example with a gap of 3: type 1 spans [0,100] and [102,200]
     * become [0,200], but a span of another type sorted between them keeps them apart.
     */
    private List<TimelineItem> mergeCloseItems(List<TimelineItem> items, int gapSeconds) {
        if (items.size() < 2) return items;
        List<TimelineItem> sorted = new ArrayList<>(items);
        // Sorts by start ascending, and on equal starts puts the longer span first.
        Collections.sort(sorted, (a, b) -> {
            if (a.startTime != b.startTime) return Long.compare(a.startTime, b.startTime);
            return Long.compare(b.endTime, a.endTime);
        });
        List<TimelineItem> merged = new ArrayList<>();
        TimelineItem current = sorted.get(0);
        for (int i = 1; i < sorted.size(); i++) {
            TimelineItem next = sorted.get(i);
            if (current.timeType == next.timeType &&
                    (next.startTime - current.endTime) <= gapSeconds) {
                // Extends the running span's end in place. When called from rebuildResolvedCache
                // these spans are copies made by resolvedPaintingItems, so the caller's items are
                // untouched.
                current.endTime = Math.max(current.endTime, next.endTime);
            } else {
                merged.add(current);
                current = next;
            }
        }
        merged.add(current);
        return merged;
    }

    // ======================== 绘制 ========================

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before layout.
        if (getWidth() <= 0 || getHeight() <= 0) return;

        // 惯性滚动
        if (isFlinging) {
            // Flings are advanced here frame by frame. While the scroller runs, currentSec and the
            // bubble follow scrollX and another frame is requested; when it stops, the listener
            // receives the final time.
            if (scroller.computeScrollOffset()) {
                scrollX = Math.max(0, Math.min(scroller.getCurrX(),
                        contentWidth - getWidth()));
                updateCurrentSecFromScroll();
                invalidate();
            } else {
                isFlinging = false;
                if (listener != null) {
                    listener.onScrollToTime(formatSec(currentSec), currentSec);
                }
            }
        }

        // 底部渐变灰线
        float bottomLineY = getHeight() - BOTTOM_SPACE;
        // The gradient is attached only for the baseline rectangle and detached right after.
        if (bottomLineShader != null) {
            bottomLinePaint.setShader(bottomLineShader);
        }
        canvas.drawRect(0, bottomLineY, getWidth(), bottomLineY + 1.5f, bottomLinePaint);
        bottomLinePaint.setShader(null);

        // 平移画布绘制内容区域
        canvas.save();
        // Bars, ticks and labels use content x, and translating by -scrollX maps them to the
        // screen. Bars go first so ticks and labels draw over them.
        canvas.translate(-scrollX, 0);
        drawRecordings(canvas);
        drawTicks(canvas);
        drawTimeText(canvas);
        canvas.restore();

        // 固定层
        drawPointer(canvas);

        // The pointer and bubble are drawn after restore, so they stay at the view centre.
        if (bubbleVisible) {
            drawBubble(canvas);
        }
    }

    // ===== 刻度文字 =====

    private void drawTimeText(Canvas canvas) {
        // Labels every majorSec across the same visible range as drawTicks, as HH:MM; second 86400
        // reads 24:00.
        int level = effectiveTickLevel();
        ZoomConfig cfg = ZOOM_CONFIGS[level];
        float pxPerSec = (contentWidth - getWidth()) / (float) SECONDS_PER_DAY;
        if (pxPerSec <= 0) return;

        float halfW = getWidth() * 0.5f;
        float centerX = halfW;
        float bottomY = getHeight() - BOTTOM_SPACE;
        float viewTop = scrollX - VIEWPORT_MARGIN;
        float viewBot = scrollX + getWidth() + VIEWPORT_MARGIN;
        int startSec = (int) Math.max(0, (viewTop - centerX) / pxPerSec);
        int endSec   = (int) Math.min(SECONDS_PER_DAY, (viewBot - centerX) / pxPerSec + 1);

        int firstMajorSec = (startSec / cfg.majorSec) * cfg.majorSec;
        if (firstMajorSec < 0) firstMajorSec = 0;

        for (int sec = firstMajorSec; sec <= endSec; sec += cfg.majorSec) {
            float x = sec * pxPerSec + centerX;
            int h = sec / 3600, m = (sec % 3600) / 60;
            String str = String.format("%02d:%02d", h, m);
            // The baseline of each label sits textSize + 2 px below the line, inside BOTTOM_SPACE.
            canvas.drawText(str, x, bottomY + textSize + 2, textPaint);
        }
    }

    // ===== 固定指针 + 气泡 =====

    private void drawPointer(Canvas canvas) {
        // Draws an 8 dp wide, 6 dp tall triangle at the top centre, then a line from its tip down
        // to the baseline.
        float cx = getWidth() / 2f;
        float bottomY = getHeight() - BOTTOM_SPACE;

        pointerPath.reset();
        pointerPath.moveTo(cx - dp(4), 0);
        pointerPath.lineTo(cx + dp(4), 0);
        pointerPath.lineTo(cx, dp(6));
        pointerPath.close();
        canvas.drawPath(pointerPath, pointerFillPaint);

        pointerStrokePaint.setShadowLayer(dp(2f), 0, 0, Color.argb(128, 255, 255, 255));
        canvas.drawLine(cx, dp(6), cx, bottomY, pointerStrokePaint);
    }

    private void drawBubble(Canvas canvas) {
        float cx = getWidth() / 2f;
        float bw = dp(76), bh = dp(24), radius = dp(12);
        float left = cx - bw / 2, top = 0;
        RectF bubble = new RectF(left, top, left + bw, top + bh);
        canvas.drawRoundRect(bubble, radius, radius, bubbleBgPaint);
        Paint.FontMetrics fm = bubbleTextPaint.getFontMetrics();
        // Centres the text vertically. Ascent is negative, so subtracting ascent + descent from
        // the height and halving gives the baseline.
        float ty = top + (bh - (fm.ascent + fm.descent)) / 2;
        canvas.drawText(bubbleText, cx, ty, bubbleTextPaint);
    }

    // ======================== 触摸 ========================

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event before the switch. On ACTION_UP the gesture detector may
        // already have started a fling and set isFlinging.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling at once and shows the bubble.
                isDragging = true;
                isFlinging = false;
                scroller.forceFinished(true);
                bubbleVisible = true;
                if (event.getPointerCount() == 1) {
                    lastTouchX = event.getX();
                }
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                // Only single-finger drags scroll. During a pinch, lastTouchX keeps following the
                // finger so the drag resumes without a jump.
                if (scaleDetector.isInProgress() || isZoomAnimating
                        || event.getPointerCount() != 1) {
                    if (scaleDetector.isInProgress()) {
                        lastTouchX = event.getX();
                    }
                    break;
                }
                float dx = event.getX() - lastTouchX;
                if (dx != 0) {
                    // The content moves with the finger: dragging right by 30 px lowers scrollX by
                    // 30.
                    scrollX -= dx;
                    scrollX = Math.max(0, Math.min(scrollX, contentWidth - getWidth()));
                    lastTouchX = event.getX();
                    updateCurrentSecFromScroll();
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                isDragging = false;
                bubbleVisible = false;
                invalidate();
                // If a fling began, the report is left to onDraw until the fling stops.
                if (!isFlinging && listener != null) {
                    listener.onScrollToTime(formatSec(currentSec), currentSec);
                }
                break;

            // A cancelled gesture clears its state without notifying the listener.
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                isFlinging = false;
                bubbleVisible = false;
                invalidate();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Continues the drag with the finger still down: pointer 1 if pointer 0 lifted,
                // otherwise pointer 0.
                lastTouchX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                break;
        }
        return true;
    }

    /**
     * Inverse of scrollToCurrentSec: at 0.3 px/s a scrollX of 1080 gives second 3600, shown as
     * 01:00:00. The result is truncated and clamped to 0..86400.
     */
    private void updateCurrentSecFromScroll() {
        float pxPerSec = (contentWidth - getWidth()) / (float) SECONDS_PER_DAY;
        if (pxPerSec <= 0) return;
        float halfW = getWidth() * 0.5f;
        currentSec = Math.max(0, Math.min(
                (int) ((scrollX + getWidth() * 0.5f - halfW) / pxPerSec), SECONDS_PER_DAY));
        bubbleText = formatSec(currentSec);
    }

    /**
     * Formats seconds of the day as HH:MM:SS with no wrap past midnight, so 86400 gives 24:00:00.
     */
    private String formatSec(int sec) {
        return String.format("%02d:%02d:%02d",
                sec / 3600, (sec % 3600) / 60, sec % 60);
    }

    /**
     * Rank used by resolvedPaintingItems; the higher rank wins. timeType 18 ranks highest (19) and
     * type 19 ranks 1. Type 0 and any unknown value rank 0, so they only fill gaps.
     */
    private int getPriority(int timeType) {
        switch (timeType) {
            case 1:  return 3;
            case 2:  return 2;
            case 3:  return 4;
            case 4:  return 11;
            case 5:  return 12;
            case 6:  return 5;
            case 7:  return 9;
            case 8:  return 7;
            case 9:  return 6;
            case 10: return 8;
            case 11: return 10;
            case 12: return 13;
            case 13: return 14;
            case 14: return 15;
            case 15: return 16;
            case 16: return 17;
            case 17: return 18;
            case 18: return 19;
            case 19: return 1;
            default: return 0;
        }
    }

    /** 将录像类型字符映射为 timeType（颜色索引），未知字符返回 19。 */
    public static int getRecordType(char recordType) {
        // The result indexes paintingColors and feeds getPriority. 'B' and 'F' share index 2, and
        // 'A' maps to 0, the lowest rank.
        switch (recordType) {
            case 'A': return 0;
            case 'D': return 1;
            case 'B':
            case 'F': return 2;
            case 'E': return 3;
            case 'G': return 4;
            case 'H': return 5;
            case 'I': return 6;
            case 'J': return 7;
            case 'K': return 8;
            case 'L': return 9;
            case 'M': return 10;
            case 'N': return 11;
            case 'O': return 12;
            case 'P': return 13;
            case 'Q': return 14;
            case 'R': return 15;
            case 'S': return 16;
            default:  return 19;
        }
    }
}
