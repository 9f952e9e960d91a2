/*
 * Draws a straight segment between the two annotation points with a Paint set up from the stroke.
 * The segment is first clipped to this view's current bounds, then drawn through a reused Path.
 */
package com.ixvevio.charting.visuals.annotations;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;

import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.CohenSutherlandLineClipper;

public class LineAnnotation extends LineAnnotationBase
{
    /**
     * Reused for every draw. onStrokeChanged updates it in place.
     */
    private final Paint paint = new Paint();
    private final CohenSutherlandLineClipper clipper = new CohenSutherlandLineClipper(new RectF());
    private final Path path = new Path();

    public LineAnnotation(Context context)
    {
        super(context);
    }

    public LineAnnotation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LineAnnotation(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LineAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onStrokeChanged(PenStyle stroke)
    {
        if (stroke != null)
        {
            stroke.initPaint(paint);
        }
        else
        {
            // A null stroke paints with a transparent colour, so the line stays laid out but
            // cannot be seen.
            paint.setColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void internalDraw(Canvas canvas, PointF pt1, PointF pt2)
    {
        // The bounds are reset on each draw because the view's size can change between draws.
        clipper.clipBounds.set(0, 0, getWidth(), getHeight());
        // pt1 and pt2 are the scratch copies from LineAnnotationBase.onDraw, so the stored
        // coordinates are not touched here.
        clipper.clip(pt1, pt2);

        path.moveTo(pt1.x, pt1.y);
        path.lineTo(pt2.x, pt2.y);
        canvas.drawPath(path, paint);

        // Clears the path for the next draw; without it, each frame would add another segment to
        // the same path.
        path.rewind();
    }
}
