/*
 * Lets the user draw a detection area on a view, either as a rectangle or as a polygon, and draws
 * it back. Points are stored in mPoints as percentages (0 to 100) of the content width and height,
 * so they stay valid when the view changes size. onDraw scales them to pixels, joins consecutive
 * points with solid lines and then closes the shape from the last point back to the first.
 * onTouchEvent rebuilds the four rectangle corners while dragging, or adds one polygon vertex per
 * finger lift until mMaxPolygonPointNum is reached, when the listener is told. initDraw and
 * resetPoints load points from the caller; mFirstDraw makes the first polygon touch discard them.
 */
package com.quarotec.androidp2pclientwithlt.new_module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

public class PDAreaView extends View {

    public static final String TAG = "PDAreaView";
    /**
     * Mode values kept in mMode; onDraw tests the polygon case against the literal 1.
     */
    public static final int AREA_MODE_RECT = 0;
    public static final int AREA_MODE_Polygon = 1;
    public int mMode = AREA_MODE_RECT;


    /**
     * Percent coordinates in drawing order; for a rectangle the order p1, p3, p2, p4 traces the
     * perimeter.
     */
    public List<Point> mPoints = new LinkedList<>();
    /**
     * Upper limit on polygon vertices, 5 unless initDraw sets another.
     */
    int mMaxPolygonPointNum = 5;

    /**
     * While true, the next polygon-mode touch clears mPoints; resetPoints sets it again, initDraw
     * leaves it as it is.
     */
    boolean mFirstDraw = true;
    /**
     * True from a rectangle ACTION_DOWN until ACTION_UP or ACTION_CANCEL; corner updates happen
     * only while it is set.
     */
    boolean isDrawRectStart = false;

    Paint mPaint;
    Paint mPaintDash;
    Paint mPaintCircle;
    private Path mPath;
    /**
     * Line width in pixels, shared by both line paints and the drawing offset.
     */
    static int strock_width = 6;

    PDAreaEventListener listener;

    public PDAreaView(Context context) {
        super(context);
        init(null, 0);
    }

    public PDAreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public PDAreaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Sets up a solid blue paint for edges, a blue dashed stroke paint for the polygon's closing
     * edge, and a circle paint whose colour onDraw sets before each use.
     */
    private void init(AttributeSet attrs, int defStyle) {

        //画线
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLUE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(strock_width);


        //画点-圆
        mPaintCircle = new Paint();
        mPaintCircle.setAntiAlias(true);


        //画虚线
        mPaintDash = new Paint();
        mPaintDash.setColor(Color.BLUE);
        mPaintDash.setAntiAlias(true);
        // Dashes are 20 pixels on and 10 off.
        PathEffect effects = new DashPathEffect(new float[] { 20, 10 }, 0);
        mPaintDash.setPathEffect(effects);
        mPaintDash.setStyle(Paint.Style.STROKE);
        mPaintDash.setStrokeWidth(strock_width);

        mPath = new Path();

    }

    /** 画点画线
     *
     * @param mode :AREA_MODE_RECT 0 AREA_MODE_Polygon 1
     * @param points
     * @param maxPolygonPointNum: 能够画的点的最大个数
     */
    public void initDraw(int mode, List<Point> points, int maxPolygonPointNum) {
        mMode = mode;
        //赋值
        mPoints.clear();
        mPoints.addAll(points);
        mMaxPolygonPointNum = maxPolygonPointNum;

        //打印
        for (Point point : points) {
            Log.d(TAG, point.toString());
        }
        invalidate();
    }


    public void clearPoints(){

    }

    /**
     * Unlike initDraw, mode and point limit are kept.
     */
    public void resetPoints(List<Point> points){
        mPoints.clear();
        mPoints.addAll(points);
        //下次触摸时重新开始画多边形
        mFirstDraw = true;
        invalidate();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        final int contentWidth = getWidth() - paddingLeft - paddingRight;
        final int contentHeight = getHeight() - paddingTop - paddingBottom;

        // The value -1 marks "no first point yet"; scaled points are never negative while they
        // stay within 0 to 100.
        int startPointX = -1;
        int startPointY = -1;

        int endPointX = 0;
        int endPointY = 0;


        ////////画线////////
        final int offset = strock_width / 2;

        Log.d(TAG, "contentWidth:" + contentWidth + " contentHeight:" + contentHeight);

        for (Point p : mPoints) {

            // Multiplying before dividing keeps precision; e.g. x 50 on a content width of 800
            // gives 400.
            endPointX = (p.x * contentWidth) / 100;
            endPointY = (p.y * contentHeight) / 100;


            //记录第一个点坐标
            if (startPointX < 0) {
                startPointX = endPointX;
                startPointY = endPointY;
            }
            else {
                //向左移一半线宽，向上移动一半线宽
                Log.d(TAG, "draw startPointX:" + startPointX + " startPointY:" + startPointY);
                canvas.drawLine(startPointX + offset, startPointY + offset, endPointX + offset, endPointY + offset, mPaint);
                startPointX = endPointX;
                startPointY = endPointY;
            }

        }

        // After the loop startPoint holds the last point, so this draws the closing edge to the
        // first point; with a single point it has zero length.
        if (mPoints.size() >= 1 ) {

            Point p = mPoints.get(0);
            endPointX = (p.x * contentWidth) / 100;
            endPointY = (p.y * contentHeight) / 100;

            // In polygon mode the closing edge is dashed and the first and last points are marked
            // with a red circle of radius 12 under a yellow one of radius 8, which shows as a red
            // ring.
            if (mMode == 1){

                mPath.reset();

                mPath.moveTo(startPointX + offset, startPointY + offset);

                mPath.lineTo(endPointX + offset, endPointY + offset);

                canvas.drawPath(mPath, mPaintDash);

                mPaintCircle.setColor(Color.RED);
                canvas.drawCircle((float)(endPointX + offset), (float)(endPointY + offset), 12, mPaintCircle);
                canvas.drawCircle((float)(startPointX + offset), (float)(startPointY + offset), 12, mPaintCircle);

                mPaintCircle.setColor(Color.YELLOW);
                canvas.drawCircle((float)(endPointX + offset), (float)(endPointY + offset), 8, mPaintCircle);
                canvas.drawCircle((float)(startPointX + offset), (float)(startPointY + offset), 8, mPaintCircle);

            } else {

                // In rectangle mode the closing edge is a solid line, completing the fourth side.
                canvas.drawLine(startPointX + offset, startPointY + offset, endPointX + offset, endPointY + offset, mPaint);
            }

        }



    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        //不让父View拦截
        PDAreaView.this.getParent().requestDisallowInterceptTouchEvent(true);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        final int contentWidth = getWidth() - paddingLeft - paddingRight;
        final int contentHeight = getHeight() - paddingTop - paddingBottom;


        if (this.mMode == AREA_MODE_RECT) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    isDrawRectStart = true;
                    mPoints.clear();
                    //记录矩形的第一个点
                    mPoints.add(new Point(((int)event.getX() * 100) / contentWidth,
                            ((int)event.getY() * 100) / contentHeight));
                    invalidate();
                    break;

                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    //使用第一点，加上新的一点，组成矩形
                    Point p1 = mPoints.get(0);

                    Point p2 = new Point(((int)event.getX() * 100) / contentWidth,
                            ((int)event.getY() * 100) / contentHeight);

                    // The other two corners mix their coordinates, e.g. p1(10,20) and p2(60,70)
                    // give p3(60,20) and p4(10,70).
                    Point p3 = new Point(p2.x, p1.y);
                    Point p4 = new Point(p1.x, p2.y);

                    if(isDrawRectStart){
                        if(mPoints.size() > 0){
                            //边界判断
                            if(p3.x > 100){
                                p3.x = 100;
                            }
                            if(p3.y > 100){
                                p3.y = 100;
                            }
                            if(p2.x > 100){
                                p2.x = 100;
                            }
                            if(p2.y > 100){
                                p2.y = 100;
                            }
                            if(p4.x > 100){
                                p4.x = 100;
                            }
                            if(p4.y > 100){
                                p4.y = 100;
                            }
                            if(p3.x < 0){
                                p3.x = 0;
                            }
                            if(p3.y < 0){
                                p3.y = 0;
                            }
                            if(p2.x < 0){
                                p2.x = 0;
                            }
                            if(p2.y < 0){
                                p2.y = 0;
                            }
                            if(p4.x < 0){
                                p4.x = 0;
                            }
                            if(p4.y < 0){
                                p4.y = 0;
                            }
                            mPoints.clear();
                            mPoints.add(p1);
                            mPoints.add(p3);

                            mPoints.add(p2);
                            mPoints.add(p4);
                        }
                    }


                    //矩形画完
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        isDrawRectStart = false;
                        if(p1.x == p2.x || p1.y == p2.y){
                            mPoints.clear();
                            Log.d(TAG,"invalid rectangle");
                        }
                    }
                    invalidate();
                    break;

                // A cancelled drag keeps whatever corners were last computed.
                case MotionEvent.ACTION_CANCEL:
                    isDrawRectStart = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    //无动作，不处理
                default:
                    break;
            }

        } else if (this.mMode == AREA_MODE_Polygon) { //多边形模式

            //第一次进入清空上次数据
            if (mFirstDraw) {
                mFirstDraw = false;
                mPoints.clear();
            }

            //抬起
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {

                // When the polygon is full the tap is not stored, and only the listener hears of
                // it.
                if (mPoints.size() >= mMaxPolygonPointNum) {
                    Log.d(TAG, "reach max polygon points num");
                    //使用一个通知
                    if (listener != null) {
                        listener.onPolygonPointMaxNum();
                    }

                } else {

                    Point point = new Point(((int)event.getX() * 100) / contentWidth,
                            ((int)event.getY() * 100) / contentHeight);

                    //边界判断
                    if(point.x > 100){
                        return true;
                    } else if(point.y > 100){
                        return true;
                    } else if(point.x < 0){
                        return true;
                    } else if(point.y < 0){
                        return true;
                    }

                    mPoints.add(point);
                    invalidate();
                }



            }




        }

        // Every event is consumed so the view keeps receiving the rest of the gesture.
        return true;
    }

    public interface PDAreaEventListener {
        //点满回调
        void onPolygonPointMaxNum();
    }


    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    public void setEventListener(PDAreaEventListener li) {
        this.listener = li;
    }



}
