/*
 * Builds xy charts in a Robolectric activity, lays them out through IxveVioSurfaceExportUtil and
 * checks axis ranges, layout rects, tick positions, render pass coordinates and exported pixels.
 * prepareSurfaceForExport has to run before anything is read, because axis ranges and coordinates
 * are only set during layout. The expected pixel values follow from the data and the series area's
 * width and height.
 */
package com.ixvevio.charting.visuals;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.rendering.IxveVioSurfaceExportUtil;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.DoubleRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/**
 * Builds xy charts the way a user of the library does and checks what their render pass and export produce.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IxveVioSurfaceTest {

    @Test
    public void lineChartRenderPassPlacesThePoints() {
        // A chart surface in an activity, with a numeric X and Y axis.
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IxveVioSurface surface = new IxveVioSurface(activity);
        final NumericAxis xAxis = new NumericAxis(activity);
        final NumericAxis yAxis = new NumericAxis(activity);
        surface.getXAxes().add(xAxis);
        surface.getYAxes().add(yAxis);

        // A line series over four points.
        final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
        data.append(0d, 10d);
        data.append(1d, 30d);
        data.append(2d, 20d);
        data.append(4d, 40d);
        final FastLineRenderableSeries line = new FastLineRenderableSeries();
        line.setDataSeries(data);
        surface.getRenderableSeries().add(line);
        // Setting the surface as the content view attaches it to the activity's window.
        activity.setContentView(surface);

        // Lay the chart out at 400 x 300: this runs the layout half of the render pass.
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(surface, 400, 300);

        // The axes auto-ranged to the data and sit below and right of the series area.
        assertEquals(new DoubleRange(0d, 4d), xAxis.getVisibleRange());
        assertEquals(new DoubleRange(10d, 40d), yAxis.getVisibleRange());
        final Rect area = surface.getRenderableSeriesArea().getLayoutRect();
        assertEquals(area.bottom, xAxis.getLayoutRect().top);
        assertEquals(area.right, yAxis.getLayoutRect().left);
        // The series area and the two axes together fill the whole 400 x 300 surface.
        assertEquals(new Rect(0, 0, 400, 300), new Rect(area.left, area.top, yAxis.getLayoutRect().right, xAxis.getLayoutRect().bottom));

        // X ticks every 0.5 across the area's width.
        final float w = area.width();
        final float h = area.height();
        final FloatValues ticks = xAxis.getTickCoordinatesProvider().getTickCoordinates().getMajorTickCoordinates();
        // Ticks every 0.5 over 0..4 give nine ticks, each w/8 apart.
        assertArrayEquals(new float[]{0, w / 8, w / 4, 3 * w / 8, w / 2, 5 * w / 8, 3 * w / 4, 7 * w / 8, w}, items(ticks), 0.01f);

        // The series' render pass data hold each point's pixel coordinates in the series area.
        final XyRenderPassData rpd = (XyRenderPassData) line.getCurrentRenderPassData();
        // X values 0, 1, 2, 4 over 0..4 land at 0, w/4, w/2 and w.
        assertArrayEquals(new float[]{0, w / 4, w / 2, w}, items(rpd.xCoords), 0.01f);
        // Y pixels are h * (1 - (y - 10) / 30), so 10, 30, 20, 40 give h, h/3, 2h/3 and 0.
        assertArrayEquals(new float[]{h, h / 3, 2 * h / 3, 0}, items(rpd.yCoords), 0.01f);
    }

    @Test
    public void exportDrawsTheBackgroundAndTheViewsOverTheChart() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IxveVioSurface surface = new IxveVioSurface(activity);
        final NumericAxis yAxis = new NumericAxis(activity);
        // A left-aligned Y axis pushes the series area right, so the pixel at area.left - 1 lies
        // outside it.
        yAxis.setAxisAlignment(AxisAlignment.Left);
        // Fixed ranges avoid auto-ranging, since this chart has no series.
        yAxis.setVisibleRange(new DoubleRange(0d, 1d));
        final NumericAxis xAxis = new NumericAxis(activity);
        xAxis.setVisibleRange(new DoubleRange(0d, 1d));
        surface.getXAxes().add(xAxis);
        surface.getYAxes().add(yAxis);
        final View overlay = new View(activity);
        overlay.setBackgroundColor(Color.RED);
        // A red view inside the series area marks which pixels belong to the area in the export.
        surface.getRenderableSeriesArea().safeAdd(overlay);
        surface.setBackgroundColor(Color.BLUE);
        // The surface has to be laid out before export, or the bitmap and the layout rects would
        // have no size.
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(surface, 300, 200);

        final Bitmap bitmap = surface.exportToBitmap();
        final Rect area = surface.getRenderableSeriesArea().getLayoutRect();
        assertEquals(300, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
        // The chart itself stays blank behind the licence check; the background and the series area's view show.
        assertEquals(Color.BLUE, bitmap.getPixel(area.left - 1, area.centerY()));
        // The pixels just inside the left edge and at the bottom-right corner are red, so the
        // overlay covers the whole area.
        assertEquals(Color.RED, bitmap.getPixel(area.left + 1, area.centerY()));
        assertEquals(Color.RED, bitmap.getPixel(area.right - 1, area.bottom - 1));
        // Just below the area, in the X axis, the blue background shows.
        assertEquals(Color.BLUE, bitmap.getPixel(area.centerX(), area.bottom + 1));

        // The pie chart surface does not support export and throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> new SciPieChartSurface(activity).exportToBitmap());
    }

    private static float[] items(FloatValues values) {
        // Copying only size() items trims the backing array, so arrays compare by content and not
        // by capacity.
        return Arrays.copyOf(values.getItemsArray(), values.size());
    }
}
