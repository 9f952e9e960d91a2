/*
 * Builds two surfaces whose left and right Y axes have very different visible ranges, puts them in
 * one vertical group, lays each out for a 400 by 300 export and compares their series areas. While
 * both are grouped, the series areas match exactly. After one surface leaves, that surface gets
 * back the layout manager it had before joining and lays out using only its own axis widths.
 */
package com.ixvevio.charting.visuals.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.rendering.IxveVioSurfaceExportUtil;
import com.ixvevio.data.model.DoubleRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Surfaces in a vertical group share the widest left and right outer axis areas, so their series areas line up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IxveVioVerticalGroupTest {

    /**
     * Each surface gets a left Y axis with id "Left" and range 0 to leftMax, and a right Y axis
     * with id "Right" and range 0 to rightMax. The test relies on a max of 1e9 producing a wider
     * axis area than a max of 1.
     */
    private static IxveVioSurface chart(Activity activity, double leftMax, double rightMax) {
        final IxveVioSurface surface = new IxveVioSurface(activity);
        final NumericAxis xAxis = new NumericAxis(activity);
        // The same fixed X range on both surfaces leaves the Y axes as the only difference between
        // them.
        xAxis.setVisibleRange(new DoubleRange(0d, 1d));
        surface.getXAxes().add(xAxis);
        for (AxisAlignment alignment : new AxisAlignment[]{AxisAlignment.Left, AxisAlignment.Right}) {
            final NumericAxis yAxis = new NumericAxis(activity);
            yAxis.setAxisAlignment(alignment);
            yAxis.setAxisId(alignment.name());
            yAxis.setVisibleRange(new DoubleRange(0d, alignment == AxisAlignment.Left ? leftMax : rightMax));
            surface.getYAxes().add(yAxis);
        }
        return surface;
    }

    @Test
    public void groupAlignsTheSeriesAreasUntilASurfaceLeaves() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IxveVioSurface wideLeft = chart(activity, 1e9, 1);
        final IxveVioSurface wideRight = chart(activity, 1, 1e9);
        // Saved before grouping so the test can check that leaving the group restores this exact
        // instance.
        final ILayoutManager original = wideRight.getLayoutManager();
        final IxveVioVerticalGroup group = new IxveVioVerticalGroup();
        group.addSurfaceToGroup(wideLeft);
        group.addSurfaceToGroup(wideRight);

        // wideLeft is prepared a second time, after wideRight, so that its last layout runs when
        // both surfaces' axis widths are known to the group.
        for (IxveVioSurface surface : new IxveVioSurface[]{wideLeft, wideRight, wideLeft}) {
            IxveVioSurfaceExportUtil.prepareSurfaceForExport(surface, 400, 300);
        }
        // Equal rects mean both series areas take wideLeft's wide left margin and wideRight's wide
        // right margin.
        assertEquals(wideLeft.getRenderableSeriesArea().getLayoutRect(), wideRight.getRenderableSeriesArea().getLayoutRect());

        group.removeSurfaceFromGroup(wideRight);
        assertSame(original, wideRight.getLayoutManager());
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(wideRight, 400, 300);
        // Out of the group, wideRight has only its narrow left axis, so its series area starts
        // further left. Its right edge still matches, because its own right axis was the widest
        // right axis in the group.
        assertTrue(wideRight.getRenderableSeriesArea().getLayoutRect().left < wideLeft.getRenderableSeriesArea().getLayoutRect().left);
        assertEquals(wideLeft.getRenderableSeriesArea().getLayoutRect().right, wideRight.getRenderableSeriesArea().getLayoutRect().right);
    }
}
