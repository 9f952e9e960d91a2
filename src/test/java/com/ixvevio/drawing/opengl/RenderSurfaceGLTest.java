/*
 * Builds the same small chart, two axes and a two-point line, once on RenderSurfaceGL and once on
 * GLTextureView. Each view is subclassed to capture the renderer the chart hands it. Each pass
 * lays the chart out at 300 x 200 and checks three things: the GL view became the chart's first
 * child, the series got both points, and the exported series area shows the background. It then
 * calls the captured renderer on a canvas to see what it paints.
 */
package com.ixvevio.drawing.opengl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.rendering.IxveVioSurfaceExportUtil;
import com.ixvevio.drawing.canvas.CanvasAssetManager;
import com.ixvevio.drawing.canvas.CanvasRenderContext;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A chart surface runs with either OpenGL render surface: it lays out and its renderer is joined to the GL view, whose
 * export stays blank while the licence check refuses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderSurfaceGLTest {
    /**
     * The colour the test reads at the centre of the series area in the export, and below that
     * area when RenderSurfaceGL's renderer draws.
     */
    private static final int BACKGROUND = 0xFF2B3038;

    @Test
    public void chartRunsOnBothGLSurfacesWhichStayBlank() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IRenderSurfaceRenderer[] renderers = new IRenderSurfaceRenderer[2];
        final IRenderSurface[] glSurfaces = {
                new RenderSurfaceGL(activity) {
                    @Override
                    public void setRenderer(IRenderSurfaceRenderer renderer) {
                        super.setRenderer(renderer);
                        // Captured so the test can call onDraw itself later; the same index is
                        // used for the view in glSurfaces.
                        renderers[0] = renderer;
                    }
                },
                new GLTextureView(activity) {
                    @Override
                    public void setRenderer(IRenderSurfaceRenderer renderer) {
                        super.setRenderer(renderer);
                        renderers[1] = renderer;
                    }
                }};
        for (int i = 0; i < 2; i++) {
            final IxveVioSurface surface = new IxveVioSurface(activity);
            surface.setRenderSurface(glSurfaces[i]);
            surface.getXAxes().add(new NumericAxis(activity));
            surface.getYAxes().add(new NumericAxis(activity));
            final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
            data.append(0d, 0d);
            data.append(1d, 1d);
            final FastLineRenderableSeries line = new FastLineRenderableSeries();
            line.setDataSeries(data);
            surface.getRenderableSeries().add(line);
            // Each pass replaces the activity's content with the new chart.
            activity.setContentView(surface);
            // Sizes and lays out the chart at 300 x 200 before anything is read from it.
            IxveVioSurfaceExportUtil.prepareSurfaceForExport(surface, 300, 200);

            assertSame(glSurfaces[i].getView(), surface.getChildAt(0));
            assertEquals(2, line.getCurrentRenderPassData().pointsCount());
            final Rect area = surface.getRenderableSeriesArea().getLayoutRect();
            assertEquals(BACKGROUND, surface.exportToBitmap().getPixel(area.centerX(), area.centerY()));

            // Past the licence check the renderer draws; under an opaque GL view it first paints the surface background.
            final Bitmap direct = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
            final CanvasRenderContext renderContext = new CanvasRenderContext();
            renderContext.attach(new Canvas(direct));
            renderers[i].onDraw(renderContext, new CanvasAssetManager());
            // Five pixels below the series area, RenderSurfaceGL's renderer has painted BACKGROUND
            // while GLTextureView's leaves the pixel transparent.
            assertEquals(i == 0 ? BACKGROUND : 0, direct.getPixel(area.centerX(), area.bottom + 5));
            // Both renderers paint the same colour a sixteenth of the way into the series area
            // from its top-left corner.
            assertEquals(0xFF16191D, direct.getPixel(area.left + area.width() / 16, area.top + area.height() / 16));
        }
    }
}
