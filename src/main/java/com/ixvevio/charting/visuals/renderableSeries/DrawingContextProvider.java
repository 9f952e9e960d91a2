/*
 * Maps each kind of series shape to a drawing context. Contexts without parameters are static
 * instances shared by every caller, so several getters return the same object. The bubble and
 * point marker contexts are built on every call because they capture opacity and the marker. Both
 * of them cast the path colour they receive, so callers must pass a BubbleTexturePainter or a
 * PointMarkerCallback respectively, or a ClassCastException is thrown.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.LinesDrawingContext;
import com.ixvevio.drawing.common.LinesStripDrawingContext;
import com.ixvevio.drawing.common.RectFillDrawingContext;
import com.ixvevio.drawing.common.RectOutlineDrawingContext;
import com.ixvevio.drawing.common.TriangleStripDrawingContext;

/**
 * The drawing contexts series hand to the {@link ISeriesDrawingManager}; each one matches the
 * coordinates the manager writes for that kind of shape: polylines, separate line segments,
 * rectangles, triangle strips, bubbles or point markers.
 */
final class DrawingContextProvider {
    /**
     * These are created once, when the class loads, and handed to every caller.
     */
    private static final IDrawingContext LINE_STRIP = new LinesStripDrawingContext();
    private static final IDrawingContext LINES = new LinesDrawingContext();
    private static final IDrawingContext RECT_FILL = new RectFillDrawingContext();
    private static final IDrawingContext RECT_OUTLINE = new RectOutlineDrawingContext();
    private static final IDrawingContext TRIANGLE_STRIP = new TriangleStripDrawingContext();

    /**
     * The constructor is private because only static access is intended.
     */
    private DrawingContextProvider() {
    }

    /**
     * Polylines, one run of x, y pairs per call.
     */
    static IDrawingContext getLineContext() {
        return LINE_STRIP;
    }

    /**
     * Separate segments (x0, y0, x1, y1) for impulses and OHLC bars.
     */
    static IDrawingContext getColumnContext() {
        return LINES;
    }

    /**
     * Separate segments (x0, y0, x1, y1) for columns too narrow to fill.
     */
    static IDrawingContext getColumnLinesContext() {
        // This is the same LINES instance that getColumnContext and getCandleLinesContext return.
        return LINES;
    }

    /**
     * Separate segments (x0, y0, x1, y1) for candle wicks and outlines.
     */
    static IDrawingContext getCandleLinesContext() {
        return LINES;
    }

    /**
     * Outlines of column rectangles.
     */
    static IDrawingContext getColumnStrokeContext() {
        return RECT_OUTLINE;
    }

    static IDrawingContext getColumnFillContext() {
        // Column fills and candle bodies share the one RECT_FILL instance.
        return RECT_FILL;
    }

    static IDrawingContext getCandleBodiesContext() {
        return RECT_FILL;
    }

    /**
     * Triangle strips between a line and the zero line.
     */
    static IDrawingContext getAreaContext() {
        return TRIANGLE_STRIP;
    }

    /**
     * Triangle strips between two lines.
     */
    static IDrawingContext getBandAreaContext() {
        // This is the same TRIANGLE_STRIP instance that getAreaContext returns.
        return TRIANGLE_STRIP;
    }

    /**
     * Stretches the texture of a {@link BubbleTexturePainter} over each rectangle (x0, y0, x1, y1).
     */
    static IDrawingContext getBubblesContext(final float opacity) {
        // A new context is made on every call because it captures this opacity.
        return new IDrawingContext() {
            @Override
            public void draw(IRenderContext2D renderContext, IPathColor pathColor, float[] polygon, int polygonOffset, int count) {
                // The offset and count are passed through unchanged, and the texture is read from
                // the field of the painter.
                renderContext.drawTexture(((BubbleTexturePainter) pathColor).texture, polygon, polygonOffset, count, opacity);
            }
        };
    }

    /**
     * Draws the point marker at each x, y pair with the styles of a {@link PointMarkerCallback}.
     */
    static IDrawingContext getDrawingContext(final IAssetManager2D assetManager, final IPointMarker pointMarker, final float opacity) {
        // A new context is made on every call because it captures the asset manager, the marker
        // and the opacity.
        return new IDrawingContext() {
            @Override
            public void draw(IRenderContext2D renderContext, IPathColor pathColor, float[] polygon, int polygonOffset, int count) {
                // The styles come from the callback passed as the path colour, not from the
                // marker's own stored stroke and fill.
                final PointMarkerCallback callback = (PointMarkerCallback) pathColor;
                pointMarker.onDraw(renderContext, assetManager, callback.strokeStyle, callback.fillStyle, opacity, polygon, polygonOffset, count);
            }
        };
    }
}
