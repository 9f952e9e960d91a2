/*
 * Base for Canvas pens. The pen style sets up the shared paint once, and opacity then overrides
 * its alpha. Every drawing call runs the subclass's preDraw before handing off to a painter chosen
 * at construction. Dashed pens get PathPainter, which builds each shape into one reusable Path and
 * draws it with drawPath. Other pens get LinePainter, which calls the matching Canvas primitive
 * directly. Both painters hold the pen's own Paint, so any change preDraw makes applies to the
 * next shape.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

abstract class CanvasPen<T extends PenStyle> extends CanvasPaintBase implements IPen2D {

    protected final T style;
    protected final float opacity;
    private final boolean dashed;
    private final boolean transparent;
    private final PenPainter shapePainter;

    CanvasPen(final T penStyle, final float opacity) {
        this.style = penStyle;
        this.opacity = opacity;
        // A dash array with fewer than two entries counts as not dashed.
        dashed = penStyle.strokeDashArray != null && penStyle.strokeDashArray.length >= 2;
        transparent = !penStyle.isVisible();
        penStyle.initPaint(paint);
        // Runs after the style has set up the paint, so the opacity-derived alpha replaces
        // whatever alpha the style applied.
        paint.setAlpha(ColorUtil.getAlphaFromOpacity(opacity));
        shapePainter = dashed ? new PathPainter(paint) : new LinePainter(paint);
    }

    @Override
    public final float getThickness() {
        return style.thickness;
    }

    @Override
    public final boolean getAntialised() {
        return style.antiAliasing;
    }

    @Override
    public final int getColorCode() {
        return style.getColor();
    }

    @Override
    public final boolean hasDashes() {
        return dashed;
    }

    @Override
    public final boolean isTransparent() {
        return transparent;
    }

    @Override
    public void dispose() {
        //nothing to do
    }

    public final void drawOval(final Canvas canvas, final RectF bounds) {
        preDraw(canvas);
        shapePainter.drawOval(canvas, bounds);
    }

    public final void drawLine(final Canvas canvas, float x1, float y1, float x2, float y2) {
        preDraw(canvas);
        shapePainter.drawLine(canvas, x1, y1, x2, y2);
    }

    public final void drawLines(final Canvas canvas, final float[] points, final int offset, final int count) {
        preDraw(canvas);
        shapePainter.drawLines(canvas, points, offset, count);
    }

    public final void drawLineSegments(final Canvas canvas, final float[] points, final int offset, final int count) {
        preDraw(canvas);
        shapePainter.drawLineSegments(canvas, points, offset, count);
    }

    public final void drawRect(final Canvas canvas, final float left, final float top, final float right, final float bottom) {
        preDraw(canvas);
        shapePainter.drawRect(canvas, left, top, right, bottom);
    }

    /**
     * Called with the target canvas before each draw method delegates. This lets a subclass adjust
     * the shared paint, for example through applyBrush, which needs the canvas size.
     */
    protected abstract void preDraw(Canvas canvas);

    /**
     * Maps the brush style over the whole canvas, from (0, 0) to its width and height, into the
     * given paint.
     */
    protected static void applyBrush(final Paint paint, final Canvas canvas, final BrushStyle brushStyle) {
        brushStyle.initPaint(paint, 0, 0, canvas.getWidth(), canvas.getHeight());
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CanvasPen<?> that = (CanvasPen<?>) o;

        // Float.compare tells +0 from -0 while hashCode does not, but that only lets some unequal
        // pens share a hash code.
        return Float.compare(that.opacity, opacity) == 0 && style.equals(that.style);
    }

    @Override
    public int hashCode() {
        int result = style.hashCode();
        result = 31 * result + (opacity != +0.0f ? Float.floatToIntBits(opacity) : 0);
        return result;
    }

    /**
     * Each painter keeps a reference to the pen's Paint rather than a copy, so paint changes made
     * in preDraw are visible to it.
     */
    private abstract static class PenPainter {

        protected final Paint paint;

        PenPainter(final Paint paint) {
            this.paint = paint;
        }

        abstract void drawOval(Canvas canvas, RectF bounds);

        abstract void drawLine(Canvas canvas, float x1, float y1, float x2, float y2);

        abstract void drawLines(Canvas canvas, float[] points, int offset, int count);

        abstract void drawLineSegments(Canvas canvas, float[] points, int offset, int count);

        abstract void drawRect(Canvas canvas, float left, float top, float right, float bottom);

    }

    private static final class PathPainter extends PenPainter {

        /**
         * This path is reused across calls, and every method rewinds it after drawing so shapes
         * from one call never carry into the next.
         */
        private final Path path = new Path();

        PathPainter(final Paint paint) {
            super(paint);
        }

        @Override
        final void drawOval(final Canvas canvas, final RectF bounds) {
            path.addOval(bounds, Path.Direction.CW);
            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawLine(final Canvas canvas, float x1, float y1, float x2, float y2) {
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawLines(final Canvas canvas, final float[] lines, final int offset, final int count) {

            // count is a number of floats, four per independent segment, and o advances through
            // x1, y1, x2, y2 in argument order. With count 8 from offset 0, floats 0-3 and 4-7
            // become two separate segments. Floats left over past a multiple of four are ignored.
            for (int i = 0, c = count / 4, o = offset; i < c; i++) {
                path.moveTo(lines[o++], lines[o++]);
                path.lineTo(lines[o++], lines[o++]);
            }

            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawRect(final Canvas canvas, final float left, final float top, final float right, final float bottom) {
            path.addRect(left, top, right, bottom, Path.Direction.CW);
            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawLineSegments(final Canvas canvas, final float[] points, final int offset, final int count) {
            // Draws a connected polyline of count / 2 points. The first point starts the path and
            // each later point extends it, so count 6 gives three points joined by two lines.
            path.moveTo(points[offset], points[offset + 1]);

            for (int i = 1, c = count / 2, o = offset + 2; i < c; i++, o += 2) {
                path.lineTo(points[o], points[o + 1]);
            }

            canvas.drawPath(path, paint);
            path.rewind();

        }

    }

    private static final class LinePainter extends PenPainter {
        LinePainter(final Paint paint) {
            super(paint);
        }

        @Override
        final void drawOval(final Canvas canvas, final RectF bounds) {
            canvas.drawOval(bounds, paint);
        }

        @Override
        final void drawLine(final Canvas canvas, final float x1, final float y1, final float x2, final float y2) {
            canvas.drawLine(x1, y1, x2, y2, paint);
        }

        @Override
        final void drawLines(final Canvas canvas, final float[] points, final int offset, final int count) {
            canvas.drawLines(points, offset, count, paint);
        }

        @Override
        final void drawRect(final Canvas canvas, final float left, final float top, final float right, final float bottom) {
            canvas.drawRect(left, top, right, bottom, paint);
        }

        @Override
        void drawLineSegments(Canvas canvas, float[] points, int offset, int count) {
            // Canvas.drawLines draws disjoint pairs of points, so the polyline is split into two
            // passes. The first pass starts at point 0 and covers segments 0-1, 2-3 and so on. The
            // second starts one point later and covers 1-2, 3-4. With 4 points (count 8), the
            // passes draw 0-1 and 2-3, then 1-2 from 4 floats. With 3 points (count 6, not a
            // multiple of 4), each pass takes 4 floats, drawing 0-1 and then 1-2.
            if (count % 4 == 0) {
                canvas.drawLines(points, offset, count, paint);
                canvas.drawLines(points, offset + 2, count - 4, paint);
            } else {
                canvas.drawLines(points, offset, count - 2, paint);
                canvas.drawLines(points, offset + 2, count - 2, paint);
            }
        }
    }
}
