/*
 * Draws a circular direction pad and turns a finger's position into one of four direction codes.
 * The pad has a filled disc with a border, four triangles, a gradient wedge for the active
 * quadrant, and a ball that follows the finger inside the disc. XML attributes are read once in
 * the constructor, then the paints are built. onSizeChanged derives the centre and radii that
 * onDraw and onTouchEvent share, and onTouchEvent stores the direction in currentDirection,
 * redraws, and reports it through DirectionListener. When the ball is clickable, a press that
 * starts on the ball is handled as a tap through OnBallClickListener instead.
 */
package com.quarotec.androidp2pclientwithlt.live_player.ali_lt_live_player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.R;

public class PanControlView extends View {
    private Paint paint;
    private Paint borderPaint;

    private int centerX;
    private int centerY;
    private int ballX;
    private int ballY;

    /**
     * Set in onSizeChanged: viewSize is the smaller of width and height, so the disc fits both
     * ways.
     */
    private int viewSize;
    private int circleRadius;
    private int circleBorderRadius;

    private int borderWidth = 10; // 边框宽度
    private int borderColor= Color.RED; // 边框颜色
    /**
     * Also sets the ball's hit area and the dead zone around the centre in onTouchEvent, and
     * limits ball travel to circleRadius - ballRadius.
     */
    private int ballRadius=60;
    private int triangleEdgeLength=40; // 三角形边长
    private int sectorPressedColor= Color.YELLOW; // 扇形按下时的颜色
    private int ballColor= Color.BLUE;
    private int circleColor= Color.LTGRAY;
    private int triangleColor= Color.GRAY;
    private int trianglePressedColor= Color.RED;

    /**
     * When non-null, onDraw stretches this bitmap over the ball's square in place of the filled
     * circle.
     */
    private Bitmap ballBackgroundBitmap; // 可拖动圆的背景图片
    private boolean isBallClickable = false; // 是否支持可拖动圆被点击
    /**
     * Set only on ACTION_DOWN; while true, moves are ignored and the release fires the click
     * callback.
     */
    private boolean isBallTouched = false; // 标识可拖动圆是否被触摸

    /**
     * Direction codes passed to DirectionListener; DIRECTION_NONE means no quadrant is highlighted
     * and the ball is at rest.
     */
    public final static int DIRECTION_NONE = 0;
    public final static int DIRECTION_UP = 1;
    public final static int DIRECTION_DOWN = 2;
    public final static int DIRECTION_LEFT = 3;
    public final static int DIRECTION_RIGHT = 4;
    private int currentDirection = DIRECTION_NONE; // 当前选中的方向

    private int offsetViewSize=5;
    private DirectionListener directionListener;
    private OnBallClickListener ballClickListener;

    /**
     * Last direction sent to the listener, so that DOWN and MOVE report only changes; it is
     * updated only while a listener is set.
     */
    private int lastDirection= DIRECTION_NONE;

    // 方向监听接口
    public interface DirectionListener {
        /**
         * Called with a new code when the direction changes during a drag, and with DIRECTION_NONE
         * on release or cancel.
         */
        void onPtzDirection(int direction);
    }

    // 设置方向监听器
    public void setDirectionListener(DirectionListener directionListener) {
        this.directionListener = directionListener;
    }


    // 按钮点击监听接口
    public interface OnBallClickListener {
        /**
         * Called on release of a press that began on the ball, when the ball is clickable.
         */
        void onBallClick();
    }

    // 设置按钮点击监听器
    public void setOnBallClickListener(OnBallClickListener ballClickListener) {
        this.ballClickListener = ballClickListener;
    }


    public PanControlView(Context context) {
        this(context,null);
    }

    public PanControlView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * getAttrs must run before init, because init copies borderColor and borderWidth into
     * borderPaint.
     */
    public PanControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs,defStyleAttr);
        init();
    }

    private void getAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each field keeps its initializer unless its attribute is present (hasValue), so the
        // fallback arguments below rarely matter.
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.PanControlViewAttr,defStyleAttr,0);

        if(typedArray.hasValue(R.styleable.PanControlViewAttr_border_width))
            borderWidth=typedArray.getDimensionPixelSize(R.styleable.PanControlViewAttr_border_width,1);

        if(typedArray.hasValue(R.styleable.PanControlViewAttr_border_color))
            borderColor=typedArray.getColor(R.styleable.PanControlViewAttr_border_color, Color.GRAY);

        if(typedArray.hasValue(R.styleable.PanControlViewAttr_ball_radius))
            ballRadius=typedArray.getDimensionPixelSize(R.styleable.PanControlViewAttr_ball_radius,60);

        if(typedArray.hasValue(R.styleable.PanControlViewAttr_triangle_edge_length))
            triangleEdgeLength=typedArray.getDimensionPixelSize(R.styleable.PanControlViewAttr_triangle_edge_length,40);

        if(typedArray.hasValue(R.styleable.PanControlViewAttr_sector_pressed_color))
            sectorPressedColor=typedArray.getColor(R.styleable.PanControlViewAttr_sector_pressed_color, Color.YELLOW);

        if(typedArray.hasValue(R.styleable.PanControlViewAttr_ball_color))
            ballColor=typedArray.getColor(R.styleable.PanControlViewAttr_ball_color, Color.BLUE);

        if(typedArray.hasValue(R.styleable.PanControlViewAttr_circle_color))
            circleColor=typedArray.getColor(R.styleable.PanControlViewAttr_circle_color, Color.LTGRAY);

        if(typedArray.hasValue(R.styleable.PanControlViewAttr_triangle_color))
            triangleColor=typedArray.getColor(R.styleable.PanControlViewAttr_triangle_color, Color.GRAY);

        if(typedArray.hasValue(R.styleable.PanControlViewAttr_triangle_pressed_color))
            trianglePressedColor=typedArray.getColor(R.styleable.PanControlViewAttr_triangle_pressed_color, Color.RED);

        if(typedArray.hasValue(R.styleable.PanControlViewAttr_ball_bg)){
            // A value that is not a resource yields 0, which skips decoding and leaves the plain
            // coloured ball.
            int rId=typedArray.getResourceId(R.styleable.PanControlViewAttr_ball_bg,0);

            if(rId!=0){
                ballBackgroundBitmap= BitmapFactory.decodeResource(getResources(),rId);
            }
        }

        if(typedArray.hasValue(R.styleable.PanControlViewAttr_ball_clickable)){
            isBallClickable=typedArray.getBoolean(R.styleable.PanControlViewAttr_ball_clickable,false);
        }


        // Recycled once all values are read; the array must not be used after this.
        typedArray.recycle();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true); // 打开抗锯齿
        // This paint is shared by every filled shape: its colour is reset before each shape, and
        // drawSelectedQuadrant sets and clears its shader.
        paint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true); // 打开抗锯齿
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Example: a 400x300 view with borderWidth 10 gives viewSize 300, centre (200,150),
        // circleRadius 140 and circleBorderRadius 145, so the 10 px stroke spans radii 140 to 150
        // and touches the shorter sides.
        viewSize = Math.min(w, h);

        centerX = w / 2;
        centerY = h / 2;

        // Every resize puts the ball back at the centre.
        ballX = centerX;
        ballY = centerY;

        circleRadius = viewSize / 2 - borderWidth; // 填充圆半径（边框内侧）
        circleBorderRadius=viewSize / 2 - borderWidth/2; // 边框中线半径
        borderPaint.setStrokeWidth(borderWidth); // 设置边框宽度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw order matters: disc, border, wedge, triangles, then the ball last so it covers
        // them.
        paint.setColor(circleColor); // 绘制背景圆
        canvas.drawCircle(centerX,centerY,circleRadius,paint);

        // 绘制圆边框
        canvas.drawCircle(centerX,centerY,circleBorderRadius,borderPaint);

        // 绘制选中的象限扇形
        if (currentDirection != DIRECTION_NONE) {
            drawSelectedQuadrant(canvas, currentDirection);
        }

        // 绘制上下左右的三角形
        drawTriangle(canvas, centerX, centerY -(circleRadius+ballRadius)/2, DIRECTION_UP, triangleEdgeLength);
        drawTriangle(canvas, centerX, centerY + (circleRadius+ballRadius)/2, DIRECTION_DOWN, triangleEdgeLength);
        drawTriangle(canvas, centerX-(circleRadius+ballRadius)/2, centerY, DIRECTION_LEFT, triangleEdgeLength);
        drawTriangle(canvas, centerX +(circleRadius+ballRadius)/2, centerY, DIRECTION_RIGHT, triangleEdgeLength);


        // 绘制可拖动的小圆
        if(ballBackgroundBitmap!=null){
            // The whole bitmap is scaled into the ball's 2*ballRadius square, whatever its aspect
            // ratio.
            Rect src = new Rect(0, 0, ballBackgroundBitmap.getWidth(), ballBackgroundBitmap.getHeight());
            RectF dest = new RectF(ballX - ballRadius, ballY - ballRadius, ballX + ballRadius, ballY + ballRadius);

            canvas.drawBitmap(ballBackgroundBitmap,src,dest,paint);
        }else {
            paint.setColor(ballColor);

            canvas.drawCircle(ballX, ballY, ballRadius, paint);
        }
    }

    // 绘制方向三角形
    private void drawTriangle(Canvas canvas, int x, int y, int direction, int edgeLength) {
        // (x, y) is the midpoint of the triangle's base; the base is 2*edgeLength wide and the tip
        // edgeLength away, so 40 gives an 80 px base and a 40 px height.
        Path path = new Path();

        switch (direction) {
            case DIRECTION_UP:
                // Each triangle uses the pressed colour only when it matches currentDirection.
                paint.setColor( currentDirection == DIRECTION_UP ?  trianglePressedColor : triangleColor);
                path.moveTo(x, y - edgeLength);
                path.lineTo(x - edgeLength, y);
                path.lineTo(x + edgeLength, y);
                break;
            case DIRECTION_DOWN:
                paint.setColor( currentDirection == DIRECTION_DOWN ?  trianglePressedColor : triangleColor);
                path.moveTo(x, y + edgeLength);
                path.lineTo(x - edgeLength, y);
                path.lineTo(x + edgeLength, y);
                break;
            case DIRECTION_LEFT:
                paint.setColor( currentDirection == DIRECTION_LEFT ?  trianglePressedColor : triangleColor);
                path.moveTo(x - edgeLength, y);
                path.lineTo(x, y - edgeLength);
                path.lineTo(x, y + edgeLength);
                break;
            case DIRECTION_RIGHT:
                paint.setColor( currentDirection == DIRECTION_RIGHT ?  trianglePressedColor : triangleColor);
                path.moveTo(x + edgeLength, y);
                path.lineTo(x, y - edgeLength);
                path.lineTo(x, y + edgeLength);
                break;
        }

        path.close();
        canvas.drawPath(path, paint);
    }

    // 绘制选中的象限扇形,渐变色从外向内绘制渐变
    private void drawSelectedQuadrant(Canvas canvas, int direction) {
        // The gradient is transparent out to half of circleRadius and blends into
        // sectorPressedColor at the rim; CLAMP keeps the rim colour beyond the radius.
        int[] colors = {Color.TRANSPARENT, sectorPressedColor};
        float[] positions = {0.5f, 1f};
        RadialGradient shader = new RadialGradient(centerX, centerY, circleRadius, colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(shader);

        RectF arcRect = new RectF(centerX - circleRadius, centerY - circleRadius, centerX + circleRadius, centerY + circleRadius);

        // drawArc angles run clockwise from the +x axis because screen y points down, so -135 with
        // a 90 sweep is the top wedge; the four wedges match the angle ranges used in
        // onTouchEvent, and useCenter makes each a pie slice.
        switch (direction) {
            case DIRECTION_UP:
                canvas.drawArc(arcRect, -135, 90, true, paint);
                break;
            case DIRECTION_DOWN:
                canvas.drawArc(arcRect, 45, 90, true, paint);
                break;
            case DIRECTION_LEFT:
                canvas.drawArc(arcRect, 135, 90, true, paint);
                break;
            case DIRECTION_RIGHT:
                canvas.drawArc(arcRect, -45, 90, true, paint);
                break;
        }

        // Needed because the paint is shared: without it, the triangles and the ball would be
        // painted with this gradient.
        paint.setShader(null); // 取消渐变色
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction keeps pointer-index bits, so second-finger events match no case and go to the
        // superclass.
        int action = event.getAction();

        // 请求父视图不要拦截触摸事件
        if (action == MotionEvent.ACTION_DOWN) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int touchX = (int) event.getX();
                int touchY = (int) event.getY();

                // Hit test against the ball's current position, which is the centre after every
                // release.
                double distanceBall = Math.sqrt(Math.pow(touchX - ballX, 2) + Math.pow(touchY - ballY, 2));
                if (isBallClickable && distanceBall <= ballRadius) {
                    isBallTouched = true; // 标识可拖动圆被触摸
                    return true;
                } else {
                    // 正常的触摸处理
                    isBallTouched = false;
                }

                // Touches within ballRadius of the centre are a dead zone: nothing changes, no
                // redraw and no callback.
                double distance = Math.sqrt(Math.pow(touchX - centerX, 2) + Math.pow(touchY - centerY, 2));

                // 处理触摸事件
                if (distance <= ballRadius) {
                    // 如果触摸在可拖动小圆内部，则不进行处理
                    return true;
                } else {
                    // Keeps the ball centre at most circleRadius - ballRadius from the centre.
                    // Example: centre (200,150), limit 140-60=80, touch (300,150), distance 100,
                    // so ballX = 200 + 100/100*80 = 280 and ballY = 150.
                    if (distance > circleRadius-ballRadius) {
                        // 将小圆限制在大圆范围内
                        ballX = centerX + (int) ((touchX - centerX) / distance * (circleRadius-ballRadius));
                        ballY = centerY + (int) ((touchY - centerY) / distance * (circleRadius-ballRadius));
                    } else {
                        ballX = touchX;
                        ballY = touchY;
                    }

                    // 计算角度
                    double angle = Math.toDegrees(Math.atan2(touchY - centerY, touchX - centerX));

                    // 调整角度范围
                    if (angle < 0) {
                        angle += 360;
                    }

                    // 确定方向
                    if (angle >= 45 && angle < 135) {
                        currentDirection = DIRECTION_DOWN;
                    } else if (angle >= 135 && angle < 225) {
                        currentDirection = DIRECTION_LEFT;
                    } else if (angle >= 225 && angle < 315) {
                        currentDirection = DIRECTION_UP;
                    } else {
                        currentDirection = DIRECTION_RIGHT;
                    }
                }
                invalidate();

                // 触发方向监听器
                if(directionListener !=null){
                    if(currentDirection!=lastDirection){
                        directionListener.onPtzDirection(currentDirection);
                    }

                    lastDirection=currentDirection;
                }


                break;
            case MotionEvent.ACTION_MOVE:
                // During a ball tap, drags leave the ball and direction where they were, even if
                // the finger leaves the ball.
                if(isBallTouched){
                    // 如果可拖动小圆被触摸，则不处理移动事件
                    return true;
                }

                touchX = (int) event.getX();
                touchY = (int) event.getY();
                // The same dead zone, clamp and angle sectors as ACTION_DOWN.
                double distMove = Math.sqrt(Math.pow(touchX - centerX, 2) + Math.pow(touchY - centerY, 2));

                // 处理触摸事件
                if (distMove <= ballRadius) {
                    // 如果触摸在可拖动小圆内部，则不进行处理
                    return true;
                } else {
                    if (distMove > circleRadius-ballRadius) {
                        // 将小圆限制在大圆范围内
                        ballX = centerX + (int) ((touchX - centerX) / distMove * (circleRadius-ballRadius));
                        ballY = centerY + (int) ((touchY - centerY) / distMove * (circleRadius-ballRadius));
                    } else {
                        ballX = touchX;
                        ballY = touchY;
                    }

                    // 计算角度
                    double angle = Math.toDegrees(Math.atan2(touchY - centerY, touchX - centerX));

                    // 调整角度范围
                    if (angle < 0) {
                        angle += 360;
                    }

                    // 确定方向
                    if (angle >= 45 && angle < 135) {
                        currentDirection = DIRECTION_DOWN;
                    } else if (angle >= 135 && angle < 225) {
                        currentDirection = DIRECTION_LEFT;
                    } else if (angle >= 225 && angle < 315) {
                        currentDirection = DIRECTION_UP;
                    } else {
                        currentDirection = DIRECTION_RIGHT;
                    }
                }
                invalidate();

                // 触发方向监听器
                if(directionListener !=null){
                    if(currentDirection!=lastDirection){
                        directionListener.onPtzDirection(currentDirection);
                    }

                    lastDirection=currentDirection;
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture ends as a release does, without the ball's click.
                isBallTouched=false;
            // CANCEL falls through to here with isBallTouched cleared, so it recentres and reports
            // NONE.
            case MotionEvent.ACTION_UP:
                // The click consumes the release only if a listener is set; otherwise the ball
                // press ends in the reset below.
                if(isBallTouched){
                    // 可拖动小圆被触摸时触发点击回调
                    if(ballClickListener!=null){
                        ballClickListener.onBallClick();

                        isBallTouched=false;
                        return true;
                    }
                }

                // Releasing always recentres the ball and clears the highlighted quadrant.
                ballX=centerX;
                ballY=centerY;
                currentDirection=DIRECTION_NONE;

                invalidate();

                // 触发方向监听器
                if(directionListener !=null) {
                    // Unlike DOWN and MOVE, NONE is sent even when lastDirection is already NONE,
                    // for example after a press in the dead zone.
                    directionListener.onPtzDirection(currentDirection);

                    lastDirection=currentDirection;
                }
                    break;
            default:
                return super.onTouchEvent(event);
        }

        // Returning true claims the gesture, so the later MOVE and UP events reach this view.
        return true;
    }

    /**
     * A resId of 0 is ignored and keeps the current bitmap, so this method cannot clear it.
     */
    public void setBallBackgroundResource(int resId) {
        if(resId!=0){
            ballBackgroundBitmap= BitmapFactory.decodeResource(getResources(),resId);

            invalidate();
        }
    }

    /**
     * Nothing is redrawn; the setting takes effect at the next ACTION_DOWN hit test.
     */
    public void setBallClickable(boolean isClickable){
        isBallClickable = isClickable;
    }
}
