/*
 * Draws editable boundary lines and lets the user drag their end points by touch. The host passes
 * the full list with setData. It then puts one LineBean from that list on screen through showLine,
 * addDefaultLine or deleteBoundLine; these are the same objects, so drags and direction changes
 * edit the host's beans directly. A touch down picks the first end point within reach, each move
 * clamps it inside the view and redraws, and lifting the finger reports the displayed list to the
 * IOnCurrentLines listener. A line whose two points both sit at (0,0) counts as not placed and is
 * neither drawn nor hit-tested.
 */
package com.quarotec.androidp2pclientwithlt.new_module.stepover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.quarotec.androidp2pclientwithlt.R;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.LineBean;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.PointBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制边界线
 */

public class BoundaryLineView extends View {

    private Paint directionTextPaint;
    /**
     * Icons drawn at the middle of a line, chosen by the line's direction: 0 uses bitmapUpDown, 1
     * uses bitmapDown, 2 uses bitmapUp.
     */
    private Bitmap bitmapUp, bitmapDown, bitmapUpDown;
    private Paint bitmapPaint;

    /**
     * Read once, on the first onDraw, and zero before that, so clamping in movePoint and placement
     * in addDefaultLine need a draw to have happened.
     */
    private int viewWidth, viewHeight;//控件宽高
    private boolean justOneCount = false;
    /**
     * End point being dragged, set on touch down and cleared on lift; null when the touch missed
     * every point, which makes moves do nothing.
     */
    private PointBean pressPoint;


    /**
     * Lines actually drawn and hit-tested; showLine, deleteBoundLine and the placing branch of
     * addDefaultLine each clear it and add a single line.
     */
    private List<LineBean> lineBeans = new ArrayList<>();
    /**
     * List given by setData and indexed by the public methods, so setData must come before them.
     */
    private List<LineBean> mLineBeans;

    /**
     * Receives the displayed list after every finger lift.
     */
    public interface IOnCurrentLines{
         void onCurrentLines(List<LineBean> lines);
    }

    private IOnCurrentLines onCurrentLines;

    public BoundaryLineView(Context context) {
        super(context);
        initAttribute();
    }

    public BoundaryLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttribute();
    }

    public BoundaryLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttribute();
    }

    private void initAttribute() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        directionTextPaint = new Paint();
        directionTextPaint.setAntiAlias(true);//设置抗锯齿
        directionTextPaint.setColor(Color.RED);
        directionTextPaint.setTextSize(dp2px(18));


        bitmapUp = BitmapFactory.decodeResource(getResources(), R.drawable.direction_up);
        bitmapDown = BitmapFactory.decodeResource(getResources(), R.drawable.direction_down);
        bitmapUpDown = BitmapFactory.decodeResource(getResources(), R.drawable.directoin_up_down);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 位图过滤
        bitmapPaint.setFilterBitmap(true);
        // 防抖动
        bitmapPaint.setDither(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Width and height are known by the first draw, so they are captured here.
        if (!justOneCount) {
            initJustOnce();
            justOneCount = true;
        }

        drawPointLine(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float downX = event.getX();
                float downY = event.getY();
                // Also sets the selection flag of the touched line, which getSelectLine and
                // changeDirection rely on.
                pressPoint = getPressDownPoint(downX, downY);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();

                //按下点
                if (pressPoint != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    movePoint(moveX, moveY, pressPoint);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                pressPoint = null;

                // Fires on every lift, even when nothing was dragged.
                if (onCurrentLines != null){
                    onCurrentLines.onCurrentLines(lineBeans);
                }
                break;
        }
        // Returning true for every event keeps MOVE and UP events coming after DOWN.
        return true;
    }

    private void initJustOnce() {
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    private void drawPointLine(Canvas canvas) {
        for (int i = 0; i < lineBeans.size(); i++) {
            drawLineBean(canvas, lineBeans.get(i));
        }
    }

    private void drawLineBean(Canvas canvas, LineBean bean) {
        PointBean startPoint = bean.getStartPoint();
        PointBean endPoint = bean.getEndPoint();

        //未选中状态
        if (startPoint.getPointCenterX() == 0 && startPoint.getPointCenterY() == 0 && endPoint.getPointCenterX() == 0 && endPoint.getPointCenterY() == 0) {
            return;
        }

        drawMyPoint(canvas, startPoint);
        drawMyPoint(canvas, endPoint);

        Point vector = new Point(startPoint.getPointCenterX(), startPoint.getPointCenterY());
        Point vector1 = new Point(endPoint.getPointCenterX(), endPoint.getPointCenterY());

        // Midpoint by integer division: start x 60 and end x 1021 give 60 + 961 / 2 = 540.
        int lineCenterX = startPoint.getPointCenterX() + (endPoint.getPointCenterX() - startPoint.getPointCenterX()) / 2;
        int lineCenterY = startPoint.getPointCenterY() + (endPoint.getPointCenterY() - startPoint.getPointCenterY()) / 2;
        // The line is drawn as two halves that meet where the icon is placed.
        canvas.drawLine(startPoint.getPointCenterX(), startPoint.getPointCenterY(), lineCenterX, lineCenterY, bean.getLinePaint());
        canvas.drawLine(lineCenterX, lineCenterY, endPoint.getPointCenterX(), endPoint.getPointCenterY(), bean.getLinePaint());
        // Saved so that restore undoes the rotation set below for the next line.
        canvas.save();
        Matrix matrix = new Matrix();
        int degree = 0;
        // Screen y grows downward, so the y difference is taken start minus end to measure the
        // angle counterclockwise from the rightward direction, in 0..360; start (100,300) to end
        // (300,100) gives v = 200, h = 200, atan 1 = 45.
        if (vector.y > vector1.y) {//vector在vector1的下方
            if (vector1.x == vector.x) {
                degree = 90;
            } else if (vector1.x > vector.x) {
                float v = vector.y - vector1.y * 1.0f;
                float h = vector1.x - vector.x * 1.0f;
                degree = (int) Math.toDegrees(Math.atan(v / h));
            } else {
                // End up and to the left: start (300,300) to end (100,100) gives atan(200 / -200)
                // = -45, plus 180 = 135.
                degree = (int)(Math.toDegrees(Math.atan((vector.y - vector1.y * 1f) / (vector1.x - vector.x * 1f)))) + 180;
            }
        } else if (vector.y == vector1.y && vector.x < vector1.x) {
            degree = 0;
        } else if (vector.y == vector1.y && vector.x > vector1.x) {
            degree = 180;
        } else {
            if (vector1.x == vector.x) {
                degree = 270;
            } else if (vector1.x > vector.x) {
                // End down and to the right: start (100,100) to end (300,300) gives -45 + 360 =
                // 315.
                degree = (int) Math.toDegrees(Math.atan((vector.y - vector1.y * 1f) / (vector1.x - vector.x * 1f))) + 360;
            } else {
                // End down and to the left: start (300,100) to end (100,300) gives atan(-200 /
                // -200) = 45, plus 180 = 225.
                degree = (int) Math.toDegrees(Math.atan((vector.y - vector1.y * 1f) / (vector1.x - vector.x * 1f))) + 180;
            }
        }

        Log.d("degree", "degree:" + degree);
        // 设置旋转角度和参照点
        matrix.preRotate(360 - degree, lineCenterX, lineCenterY);

        // setMatrix replaces the canvas matrix instead of adding to it.
        canvas.setMatrix(matrix);

        Bitmap icon = null;
        int direction = bean.getDirection();
        switch (direction){
            case 0:
                icon = bitmapUpDown;
                break;
            case 1:
                icon = bitmapDown;
                break;
            case 2:
                icon = bitmapUp;
                break;
        }

        // Centres the icon on the midpoint in the rotated frame.
        canvas.drawBitmap(icon, lineCenterX - icon.getWidth() / 2, lineCenterY - icon.getHeight() / 2, bitmapPaint);
        canvas.restore();
    }

    private void drawMyPoint(Canvas canvas, PointBean bean) {
        canvas.drawCircle(bean.getPointCenterX(), bean.getPointCenterY(), bean.getCircleR(), bean.getPointCirclePaintIn());
        // Insetting the radius by half the stroke width keeps a stroke centred on that radius
        // inside the radius r.
        canvas.drawCircle(bean.getPointCenterX(), bean.getPointCenterY(), bean.getCircleR() - bean.getStrokeWidth() / 2f,
                bean.getPointCirclePaintOut());
    }

    /**
     * 获取按下点
     *
     * @param downX
     * @param downY
     * @return 返回按下的起点或终点, 没按到点则返回null
     */
    private PointBean getPressDownPoint(float downX, float downY) {
        // Clearing every flag first means a touch that misses leaves no line selected.
        for (int i = 0; i < lineBeans.size(); i++) {
            lineBeans.get(i).setSelect(false);
        }

        for (int i = 0; i < lineBeans.size(); i++) {
            LineBean lineBean = lineBeans.get(i);
            PointBean startPoint = lineBean.getStartPoint();
            PointBean endPoint = lineBean.getEndPoint();
            //未选中状态
            if (startPoint.getPointCenterX() == 0 && startPoint.getPointCenterY() == 0 && endPoint.getPointCenterX() == 0 && endPoint.getPointCenterY() == 0) {
                continue;
            }
            // Straight-line distance from the touch to each end point.
            double start = Math.sqrt(((downX - startPoint.getPointCenterX()) * (downX - startPoint.getPointCenterX()) + (downY - startPoint.getPointCenterY()) * (downY - startPoint.getPointCenterY())));
            double end = Math.sqrt(((downX - endPoint.getPointCenterX()) * (downX - endPoint.getPointCenterX()) + (downY - endPoint.getPointCenterY()) * (downY - endPoint.getPointCenterY())));

            // A hit is within the circle radius plus 8dp; lines are checked in list order and the
            // start before the end, so the first match wins.
            if (start <= startPoint.getCircleR() + dp2px(8)) {
                lineBean.setSelect(true);
                return startPoint;
            }

            if (end <= endPoint.getCircleR() + dp2px(8)) {
                lineBean.setSelect(true);
                return endPoint;
            }
        }
        return null;
    }

    private void movePoint(float moveX, float moveY, PointBean pressPointBean) {
        // Keeps the whole circle inside the view: with radius 20 and width 1080, a move to x 1075
        // is clamped to 1060.
        if (moveX < pressPointBean.getCircleR()) {
            moveX = pressPointBean.getCircleR();
        }

        if (moveX > viewWidth - pressPointBean.getCircleR()) {
            moveX = viewWidth - pressPointBean.getCircleR();
        }

        if (moveY < pressPointBean.getCircleR()) {
            moveY = pressPointBean.getCircleR();
        }

        if (moveY > viewHeight - pressPointBean.getCircleR()) {
            moveY = viewHeight - pressPointBean.getCircleR();
        }

        // Coordinates are truncated to whole pixels.
        pressPointBean.setPointCenterX((int) moveX);
        pressPointBean.setPointCenterY((int) moveY);
    }

    private float dp2px(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    //------------------------------------------------------------------------------------------------------------------
    public void addDefaultLine(int i) {
        LineBean lineBean = mLineBeans.get(i);
        PointBean startPoint = lineBean.getStartPoint();
        PointBean endPoint = lineBean.getEndPoint();

        //未选中状态,可以点击添加
        if (startPoint.getPointCenterX() == 0 && startPoint.getPointCenterY() == 0 && endPoint.getPointCenterX() == 0 && endPoint.getPointCenterY() == 0) {
            // Places the line across the view at half height, 60 px in from each side, using the
            // size read on the first draw.
            startPoint.setPointCenterX(60);
            startPoint.setPointCenterY(viewHeight / 2);
            endPoint.setPointCenterX(viewWidth - 60);
            endPoint.setPointCenterY(viewHeight / 2);
            lineBean.setSelect(true);
            // A new line starts with direction 2, the up icon, and is selected so changeDirection
            // acts on it.
            lineBean.setDirection(2);

            lineBeans.clear();
            lineBeans.add(lineBean);
            invalidate();
        } else {
            // Shown when the line already has coordinates, since only one line may be placed at a
            // time.
            Toast.makeText(getContext(),"当前规则下只能有一条边界线,请先删除当前边界线后再添加！",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the i-th line as it is; a line still at the (0,0) state draws nothing.
     */
    public void showLine(int i) {
        lineBeans.clear();
        lineBeans.add(mLineBeans.get(i));
        invalidate();
    }

    /**
     * Cycles the selected line's direction 0 to 1 to 2 to 0; does nothing when no line is
     * selected.
     */
    public void changeDirection() {
        LineBean selectLine = getSelectLine();
        if (selectLine != null){
            int direction = selectLine.getDirection();
            switch (direction){
                case 0:
                    direction = 1;
                    break;
                case 1:
                    direction = 2;
                    break;
                case 2:
                    direction = 0;
                    break;
            }

            selectLine.setDirection(direction);
            invalidate();
        }
    }

    /**
     * Returns the first selected line in the displayed list, or null when none is selected.
     */
    public LineBean  getSelectLine(){
        LineBean selectLine = null;
        for (int i = 0; i < lineBeans.size(); i++) {
            LineBean lineBean = lineBeans.get(i);
            if (lineBean.isSelect()) {
                selectLine = lineBean;
                break;
            }
        }
        return selectLine;
    }

    /**
     * Resets both points to (0,0) but keeps the line displayed, so it draws nothing and
     * addDefaultLine can place it again.
     */
    public void deleteBoundLine(int i) {
        LineBean lineBean = mLineBeans.get(i);
        PointBean startPoint = lineBean.getStartPoint();
        startPoint.setPointCenterX(0);
        startPoint.setPointCenterY(0);
        PointBean endPoint = lineBean.getEndPoint();
        endPoint.setPointCenterX(0);
        endPoint.setPointCenterY(0);

        lineBeans.clear();
        lineBeans.add(lineBean);
        invalidate();
    }

    public void setOnCurrentLines(IOnCurrentLines listener) {
        onCurrentLines = listener;
    }

    /**
     * Keeps the caller's list itself, so later edits to its beans show on both sides.
     */
    public void setData(List<LineBean> mLineBeans) {
        this.mLineBeans = mLineBeans;
    }

    public List<LineBean> getAllLine(){
        return mLineBeans;
    }
}
