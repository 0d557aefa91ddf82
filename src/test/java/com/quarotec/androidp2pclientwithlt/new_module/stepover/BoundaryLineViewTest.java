/*
 * Gives a BoundaryLineView one zero-length line, then measures, lays out and draws the view at 640
 * by 360 pixels. It adds a default line, checks where the line is placed, how changeDirection
 * steps its direction, and what deleteBoundLine leaves in the line object the test still holds.
 */
package com.quarotec.androidp2pclientwithlt.new_module.stepover;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.LineBean;
import com.quarotec.androidp2pclientwithlt.new_module.stepover.bean.PointBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoundaryLineViewTest {

    @Test
    public void addedLineCrossesTheMiddleAndDirectionCycles() {
        Context ctx = RuntimeEnvironment.getApplication();
        BoundaryLineView view = new BoundaryLineView(ctx);
        List<LineBean> lines = new ArrayList<>();
        lines.add(new LineBean(ctx, new PointBean(ctx, 0, 0, 30), new PointBean(ctx, 0, 0, 30), 0));
        view.setData(lines);
        view.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 640, 360);
        // Measuring, laying out and drawing come before addDefaultLine, so the view already has
        // its 640 by 360 size when the new line's points are placed.
        view.draw(new Canvas(Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888)));

        view.addDefaultLine(0);
        LineBean line = view.getSelectLine();
        // The positions follow from the size: x runs from 60 to 580, leaving 60 pixels at each
        // side of the 640 width, and y is 180, half of the 360 height.
        assertEquals(60, line.getStartPoint().getPointCenterX());
        assertEquals(580, line.getEndPoint().getPointCenterX());
        assertEquals(180, line.getStartPoint().getPointCenterY());
        assertEquals(2, line.getDirection());

        view.changeDirection();
        // A single call moves the direction from 2 to 0.
        assertEquals(0, line.getDirection());

        view.deleteBoundLine(0);
        // The LineBean fetched before deletion is still referenced here, and its end point reads x
        // 0 afterwards.
        assertEquals(0, line.getEndPoint().getPointCenterX());
    }
}
