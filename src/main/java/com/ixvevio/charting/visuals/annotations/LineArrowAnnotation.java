/*
 * Draws a straight line that ends in a filled triangular arrowhead at its end point. internalDraw
 * works out the head's two base corners from the line direction and the head sizes. It draws the
 * shaft only up to where it meets the head's base, then fills the triangle. The head corners are
 * kept in fields so isPointWithinBounds can also count touches on the head from the last draw.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.CohenSutherlandLineClipper;
import com.ixvevio.drawing.utility.PointUtil;

public class LineArrowAnnotation extends LineAnnotationBase {
    /**
     * Both head sizes share this listener, so changing either one calls refresh.
     */
    private final SmartPropertyFloat.IPropertyChangeListener headChangeListener = new SmartPropertyFloat.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(float oldValue, float newValue) {
            refresh();
        }
    };

    /**
     * Defaults are 8 for the length and 16 for the width.
     */
    protected final SmartPropertyFloat headLengthProperty =
            new SmartPropertyFloat(headChangeListener, 8);

    protected final SmartPropertyFloat headWidthProperty =
            new SmartPropertyFloat(headChangeListener, 16);

    private final Path arrowPath = new Path();
    private final Paint headPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final PointF headLeftPoint = new PointF();
    private final PointF headRightPoint = new PointF();
    private final PointF intersectionPoint = new PointF();

    private final CohenSutherlandLineClipper lineClipper = new CohenSutherlandLineClipper(new RectF());

    public LineArrowAnnotation(Context context) {
        super(context);
    }

    public LineArrowAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineArrowAnnotation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LineArrowAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final float getHeadLength() {
        return headLengthProperty.getValue();
    }

    public final void setHeadLength(float headLength) {
        headLengthProperty.setStrongValue(headLength);
    }

    public final float getHeadWidth() {
        return headWidthProperty.getValue();
    }

    public final void setHeadWidth(float headWidth) {
        headWidthProperty.setStrongValue(headWidth);
    }

    @Override
    protected void onStrokeChanged(PenStyle newStroke) {
        // Both paints take the stroke, then the head paint switches to FILL so the triangle is
        // solid. A null stroke makes both paints transparent rather than keeping the previous
        // colour.
        if (newStroke != null) {
            newStroke.initPaint(headPaint);
            newStroke.initPaint(linePaint);
            headPaint.setStyle(Paint.Style.FILL);
        } else {
            linePaint.setColor(Color.TRANSPARENT);
            headPaint.setColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void internalDraw(Canvas canvas, PointF startPoint, PointF endPoint) {
        // (cos, sin) is the unit vector pointing from the end point back toward the start point.
        final double angle = Math.atan2(startPoint.y - endPoint.y, startPoint.x - endPoint.x);
        final float sin = (float) Math.sin(angle);
        final float cos = (float) Math.cos(angle);

        final float headLength = getHeadLength();
        final float headWidth = getHeadWidth();

        // Each head corner sits headWidth back along the line from the tip and headLength to one
        // side of it. Example: start (0,0) and end (100,0) give angle pi, cos -1 and sin 0, so the
        // left corner is (84,-8) and the right corner is (84,8).
        final float headLeftX = endPoint.x + (headWidth * cos - headLength * sin);
        final float headLeftY = endPoint.y + (headWidth * sin + headLength * cos);
        final float headRightX = endPoint.x + (headWidth * cos + headLength * sin);
        final float headRightY = endPoint.y + (headWidth * sin - headLength * cos);

        headLeftPoint.set(headLeftX, headLeftY);
        headRightPoint.set(headRightX, headRightY);

        // The shaft stops where it crosses the head's base, (84,0) in the example, so it does not
        // run into the tip. When no intersection is found, nothing is drawn.
        if (PointUtil.lineIntersection2D(intersectionPoint, startPoint, endPoint, headLeftPoint, headRightPoint)) {
            // The clipper is given this view's bounds and the shaft's two end points before the
            // path is built from those same points.
            lineClipper.clipBounds.set(0, 0, getWidth(), getHeight());
            lineClipper.clip(startPoint, intersectionPoint);

            arrowPath.moveTo(startPoint.x, startPoint.y);
            arrowPath.lineTo(intersectionPoint.x, intersectionPoint.y);
            canvas.drawPath(arrowPath, linePaint);
            // rewind empties the reused path so the head path does not also contain the shaft
            // segment.
            arrowPath.rewind();

            arrowPath.moveTo(endPoint.x, endPoint.y);
            arrowPath.lineTo(headLeftX, headLeftY);
            arrowPath.lineTo(headRightX, headRightY);
            arrowPath.close();

            canvas.drawPath(arrowPath, headPaint);
            arrowPath.rewind();
        }
    }

    @Override
    public boolean isPointWithinBounds(float x, float y) {
        // Also counts a hit inside the triangle formed by pt2 and the corners stored by the last
        // internalDraw; before any draw those corners are (0,0).
        return super.isPointWithinBounds(x, y) ||
                PointUtil.isPointInTriangle(new PointF(x, y), this.annotationCoordinates.pt2, headLeftPoint, headRightPoint);
    }
}
