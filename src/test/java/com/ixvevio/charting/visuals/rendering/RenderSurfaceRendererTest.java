/*
 * Tests draw a surface directly through RenderSurfaceRenderer onto a bitmap-backed canvas, then
 * inspect both the pixels and each series' render pass data. chart builds the surface, line
 * supplies a two-point series, and draw runs one pass on a fresh bitmap. The first test checks a
 * complete pass. The second checks two things: a surface without any Y axis leaves the bitmap
 * untouched, and a series bound to an unknown Y axis id is skipped while the others still draw.
 */
package com.ixvevio.charting.visuals.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.drawing.canvas.CanvasAssetManager;
import com.ixvevio.drawing.canvas.CanvasRenderContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The surface's renderer, called past the licence check on a canvas: what it draws and what stops a pass.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderSurfaceRendererTest {
    /**
     * Size of the bitmap each draw creates; every pixel the tests read must fall inside it.
     */
    private static final int W = 300;
    private static final int H = 200;

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds a surface with one NumericAxis on X and adds yAxis on Y only when it is non-null, so
     * passing null gives a surface with no Y axis at all. Series are added in argument order.
     */
    private IxveVioSurface chart(NumericAxis yAxis, FastLineRenderableSeries... series) {
        final IxveVioSurface surface = new IxveVioSurface(activity);
        surface.getXAxes().add(new NumericAxis(activity));
        if (yAxis != null) {
            surface.getYAxes().add(yAxis);
        }
        for (FastLineRenderableSeries rs : series) {
            surface.getRenderableSeries().add(rs);
        }
        return surface;
    }

    /**
     * Two points, (0,0) and (1,1), so a completed pass reports a pointsCount of 2 for this series.
     */
    private static FastLineRenderableSeries line() {
        final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
        data.append(0d, 0d);
        data.append(1d, 1d);
        final FastLineRenderableSeries rs = new FastLineRenderableSeries();
        rs.setDataSeries(data);
        return rs;
    }

    /**
     * Every call makes a new ARGB_8888 bitmap, whose pixels start at 0, along with a new context
     * and renderer, so nothing carries over between draws. onSurfaceAttached runs before onDraw,
     * giving the renderer its render surface before the single pass.
     */
    private static Bitmap draw(IxveVioSurface surface) {
        final Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        final CanvasRenderContext renderContext = new CanvasRenderContext();
        renderContext.attach(new Canvas(bitmap));
        final RenderSurfaceRenderer renderer = new RenderSurfaceRenderer(surface);
        renderer.onSurfaceAttached(surface.getRenderSurface());
        renderer.onDraw(renderContext, new CanvasAssetManager());
        return bitmap;
    }

    @Test
    public void drawsTheThemedSeriesAreaWithItsBorder() {
        final FastLineRenderableSeries rs = line();
        final IxveVioSurface surface = chart(new NumericAxis(activity), rs);
        // A one-element array lets the lambda set a flag; it becomes true only if the pass reaches
        // the rendered listener.
        final boolean[] rendered = {false};
        surface.setRenderedListener(s -> rendered[0] = true);
        final Bitmap bitmap = draw(surface);

        final Rect area = surface.getRenderableSeriesArea().getLayoutRect();
        assertTrue(rendered[0]);
        // Both data points went through this pass.
        assertEquals(2, rs.getCurrentRenderPassData().pointsCount());
        // The dark theme's fill inside the area, its border on the area's edge, nothing outside it.
        assertEquals(0xFF16191D, bitmap.getPixel(area.left + area.width() / 16, area.top + area.height() / 16));
        // area.left and area.right - 1 are the outermost pixel columns inside the rect, because
        // Rect.right is exclusive; both hold the border colour.
        assertEquals(0xFF5A6270, bitmap.getPixel(area.left, area.centerY()));
        assertEquals(0xFF5A6270, bitmap.getPixel(area.right - 1, area.centerY()));
        // Two pixels past the right edge the bitmap still holds its initial 0.
        assertEquals(0, bitmap.getPixel(area.right + 2, area.centerY()));
    }

    @Test
    public void passStopsWithoutAYAxisAndSkipsSeriesOfUnknownAxes() {
        final FastLineRenderableSeries rs = line();
        final Bitmap blank = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        // Without a Y axis the pass stops: the bitmap matches a new blank one pixel for pixel, and
        // the series holds no points.
        assertTrue(draw(chart(null, rs)).sameAs(blank));
        assertEquals(0, rs.getCurrentRenderPassData().pointsCount());

        final FastLineRenderableSeries drawn = line();
        final FastLineRenderableSeries lost = line();
        // No Y axis carries the id "missing", so this series has no axis to be drawn against.
        lost.setYAxisId("missing");
        // lost is added before drawn, so skipping it must not end the walk over the remaining
        // series.
        final IxveVioSurface surface = chart(new NumericAxis(activity), lost, drawn);
        // Unlike the surface without a Y axis, this pass continues and puts pixels on the bitmap.
        assertFalse(draw(surface).sameAs(blank));
        assertEquals(0, lost.getCurrentRenderPassData().pointsCount());
        assertEquals(2, drawn.getCurrentRenderPassData().pointsCount());
    }
}
