/*
 * Sends synthetic drags, taps and two-finger spreads to TouchChart instances and checks the
 * visible ranges each modifier leaves on the axes. Expected values are read with xAt and yAt
 * before a gesture runs, because afterwards those calls map through the range the gesture changed.
 * Every test builds its own charts and modifiers, so nothing is shared between tests. The
 * double-tap checks depend on the idle calls placed between and after the taps.
 */
package com.ixvevio.charting.modifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.rendering.IxveVioSurfaceExportUtil;
import com.ixvevio.data.model.DoubleRange;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Touch gestures on a laid-out chart change the axes' visible ranges as the modifiers say.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouchModifiersTest {

    /**
     * The 1e-4 tolerance absorbs float rounding on the way from touch pixels to data values.
     */
    private static void assertRange(IAxis axis, double min, double max) {
        assertEquals(min, axis.getVisibleRange().getMinAsDouble(), 1e-4);
        assertEquals(max, axis.getVisibleRange().getMaxAsDouble(), 1e-4);
    }

    /**
     * A fresh chart spans 10 on X and 100 on Y, so a span below those proves a zoom in.
     */
    private static double span(IAxis axis) {
        return axis.getVisibleRange().getMaxAsDouble() - axis.getVisibleRange().getMinAsDouble();
    }

    @Test
    public void groupedZoomPanFollowsTheFingerAndADoubleTapZoomsToTheData() {
        // ZoomPan and ZoomExtents share one group, so the drag and the double tap below go to the
        // same chart.
        final TouchChart chart = new TouchChart(new ModifierGroup(new ZoomPanModifier(), new ZoomExtentsModifier()));
        // The values under the finger at its start, (200, 150), end up under its end, (100, 100).
        final double dx = chart.xAt(200) - chart.xAt(100);
        final double dy = chart.yAt(150) - chart.yAt(100);
        // The drag moves 100 pixels left and 50 up, so both axes pan at once.
        chart.drag(200, 150, 100, 100);
        // Panning shifts both ends by the same dx and leaves the span at 10; if 100 pixels cover
        // 2.5 units, the range becomes 2.5 to 12.5.
        assertRange(chart.xAxis, dx, 10 + dx);
        assertRange(chart.yAxis, dy, 100 + dy);

        // Two taps 50 ms apart at the same spot fall within Android's double-tap window.
        chart.tap(50, 50);
        chart.idle(50);
        chart.tap(50, 50);
        // The long idle gives the double tap time to be handled before the ranges are read.
        chart.idle(600);
        // Zooming to extents brings back the ranges the chart had before the drag.
        assertRange(chart.xAxis, 0, 10);
        assertRange(chart.yAxis, 0, 100);
    }

    @Test
    public void zoomExtentsAloneTakesTheDownSoAndroidDeliversItsDoubleTap() {
        final TouchChart chart = new TouchChart(new ZoomExtentsModifier());
        // Narrowing X to 2..4 means only the double tap can bring back 0..10.
        chart.xAxis.setVisibleRange(new DoubleRange(2d, 4d));
        chart.tap(50, 50);
        chart.idle(50);
        chart.tap(50, 50);
        chart.idle(600);
        assertRange(chart.xAxis, 0, 10);
    }

    @Test
    public void groupsOfOneMotionEventGroupPanTheirChartsTogether() {
        final ModifierGroup master = new ModifierGroup(new ZoomPanModifier());
        final ZoomPanModifier slavePan = new ZoomPanModifier();
        final ModifierGroup slave = new ModifierGroup(slavePan);
        // The master's pan handles the events, so the slave has to take handled events.
        slave.setReceiveHandledEvents(true);
        slavePan.setReceiveHandledEvents(true);
        // The shared group name is what links the two charts; a different name on either one would
        // leave the second chart untouched.
        master.setMotionEventGroup("panTogether");
        slave.setMotionEventGroup("panTogether");
        final TouchChart chart = new TouchChart(master);
        final TouchChart other = new TouchChart(slave);

        // dx is read from the first chart and expected on both, so the two charts must map pixels
        // to values alike.
        final double dx = chart.xAt(200) - chart.xAt(100);
        // The drag is purely horizontal, 150 to 150, which is why the second chart's Y range must
        // not move.
        chart.drag(200, 150, 100, 150);
        assertRange(chart.xAxis, dx, 10 + dx);
        assertRange(other.xAxis, dx, 10 + dx);
        assertRange(other.yAxis, 0, 100);
    }

    @Test
    public void pinchZoomsInAroundTheFocus() {
        final PinchZoomModifier pinch = new PinchZoomModifier();
        final TouchChart chart = new TouchChart(pinch);
        // The focus values are taken before the spread, so they show whether the data under the
        // fingers stayed put.
        final double focusX = chart.xAt(180);
        final double focusY = chart.yAt(150);

        // By default the zoom follows the speed of each span: a horizontal spread zooms X only.
        spread(chart, 180, 200, 300);
        // Spreading from 200 to 300 pixels zooms in, so the X span falls below 9 from 10.
        assertTrue(span(chart.xAxis) < 9);
        assertEquals(focusX, chart.xAt(180), 1e-6);
        // Both fingers stay at height 150, so the Y span does not change and Y keeps 0..100.
        assertRange(chart.yAxis, 0, 100);

        // In uniform mode the X factor is applied to Y too, so the same horizontal spread also
        // narrows Y.
        pinch.setIsUniformZoom(true);
        spread(chart, 180, 200, 300);
        assertTrue(span(chart.yAxis) < 90);
        assertEquals(focusX, chart.xAt(180), 1e-6);
        assertEquals(focusY, chart.yAt(150), 1e-6);
    }

    @Test
    public void pinchKeepsTheFocusUnderTheFingersWithTheYAxisOnTheLeft() {
        final TouchChart chart = new TouchChart(new PinchZoomModifier());
        chart.yAxis.setAxisAlignment(AxisAlignment.Left);
        // Laying out at 400 x 300 places the left-aligned Y axis, which fixes where the modifier
        // surface starts.
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(chart.surface, 400, 300);
        // The series area starts right of the axis, so the fingers at 180 are nearer its left.
        final int left = chart.surface.getModifierSurface().getLayoutRect().left;
        assertTrue(left > 0);
        // xAt is given 180 - left, the fingers' focus in the series area's own pixels.
        final double focusX = chart.xAt(180 - left);
        spread(chart, 180, 200, 300);
        assertTrue(span(chart.xAxis) < 9);
        assertEquals(focusX, chart.xAt(180 - left), 1e-6);
    }

    /** Two fingers at height 150 move apart around x = focus, from one distance to another. */
    private static void spread(TouchChart chart, float focus, float from, float to) {
        // Shifting 1 into the action's pointer-index bits marks the event as concerning pointer 1,
        // the second finger.
        final int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The first finger lands alone at the left end of the starting spread.
        chart.send(MotionEvent.ACTION_DOWN, 150, focus - from / 2);
        for (int i = 0; i <= 5; i++) {
            // half runs from from/2 to to/2 over six steps; for 200 to 300 at i = 2 it is (200 +
            // 40) / 2 = 120, putting the fingers at 60 and 300.
            final float half = (from + (to - from) * i / 5) / 2;
            // Step 0 puts the second finger down; steps 1 to 5 move both fingers.
            chart.send(i == 0 ? MotionEvent.ACTION_POINTER_DOWN | second : MotionEvent.ACTION_MOVE, 150, focus - half, focus + half);
        }
        // The second finger lifts first, at the final spread, then the first finger lifts with
        // ACTION_UP.
        chart.send(MotionEvent.ACTION_POINTER_UP | second, 150, focus - to / 2, focus + to / 2);
        chart.send(MotionEvent.ACTION_UP, 150, focus - to / 2);
    }

    @Test
    public void rubberBandZoomsToTheDraggedRectangle() {
        final RubberBandXyZoomModifier rubberBand = new RubberBandXyZoomModifier();
        // Without animation the new range is set as the drag ends, so it can be checked at once.
        rubberBand.setIsAnimated(false);
        final TouchChart chart = new TouchChart(rubberBand);

        // A drag no longer than the minimum drag sensitivity is a tap.
        chart.drag(100, 50, 105, 55);
        assertRange(chart.xAxis, 0, 10);
        assertRange(chart.yAxis, 0, 100);

        // The expected edges come from pixels 100 and 199 across and 150 and 49 down, so the far
        // edges are taken one pixel from the drag's ends 200 and 50.
        final double left = chart.xAt(100);
        final double right = chart.xAt(199);
        final double bottom = chart.yAt(150);
        final double top = chart.yAt(49);
        chart.drag(100, 50, 200, 150);
        // Y pixels grow downwards, so pixel 150 gives the Y minimum and pixel 49 the maximum.
        assertRange(chart.xAxis, left, right);
        assertRange(chart.yAxis, bottom, top);

        // X only, with the Y axis fitted to the data from x = 2 to x = 4 (the band's ends round
        // outwards to those points).
        final RubberBandXyZoomModifier xOnly = new RubberBandXyZoomModifier();
        xOnly.setIsAnimated(false);
        xOnly.setIsXAxisOnly(true);
        xOnly.setZoomExtentsY(true);
        final TouchChart other = new TouchChart(xOnly);
        // x maps a value to a pixel, so from and to are the rounded pixels of x = 2 and x = 4.
        final int from = Math.round(other.x(2));
        final int to = Math.round(other.x(4));
        final double xFrom = other.xAt(from);
        final double xTo = other.xAt(to);
        // With X only, the vertical 200 to 100 does not matter; the extra pixel at the end still
        // keeps x = 4 in the band.
        other.drag(from, 200, to + 1, 100);
        assertRange(other.xAxis, xFrom, xTo);
        // ZoomExtentsY fits Y to the data inside the new X range, which the test expects to span
        // 20 to 80.
        assertRange(other.yAxis, 20, 80);
    }

    @Test
    public void axisDragScalesTheGrabbedEndOrPansTheAxis() {
        final YAxisDragModifier yDrag = new YAxisDragModifier();
        // Only the Y modifier is set to Pan; the X modifier keeps its default mode, which scales
        // the grabbed end.
        yDrag.setDragMode(AxisDragModifierBase.AxisDragMode.Pan);
        final TouchChart chart = new TouchChart(new XAxisDragModifier(), yDrag);
        // The middle of each axis's layout rect ensures the finger lands on that axis and not in
        // the series area.
        final float onXAxis = chart.xAxis.getLayoutRect().exactCenterY();
        final float onYAxis = chart.yAxis.getLayoutRect().exactCenterX();

        // The grabbed label follows the finger: the right half dragged right brings the max in.
        chart.drag(300, onXAxis, 350, onXAxis);
        // Only the max moved, so the min stays 0 and the max is kept for the later checks.
        final double max = chart.xAxis.getVisibleRange().getMaxAsDouble();
        assertTrue(max < 9.5);
        assertRange(chart.xAxis, 0, max);
        // ... and the left half dragged left brings the min in.
        chart.drag(50, onXAxis, 20, onXAxis);
        assertTrue(chart.xAxis.getVisibleRange().getMinAsDouble() > 0.5);
        // Scaling the left end keeps the max set by the first drag.
        assertEquals(max, chart.xAxis.getVisibleRange().getMaxAsDouble(), 1e-9);
        assertRange(chart.yAxis, 0, 100);

        // Panning the Y axis down by 50 pixels moves its range up by as much.
        final double dy = chart.yAt(50) - chart.yAt(100);
        final double xMin = chart.xAxis.getVisibleRange().getMinAsDouble();
        // Moving the finger 50 pixels down on the Y axis pans it and leaves X as the earlier drags
        // left it.
        chart.drag(onYAxis, 50, onYAxis, 100);
        assertRange(chart.yAxis, dy, 100 + dy);
        assertRange(chart.xAxis, xMin, max);
    }

    @Test
    public void axisDragScalesAnAutoRangedAxisThroughItsGrowByKeepingTheOtherEnd() {
        final TouchChart chart = new TouchChart(new XAxisDragModifier());
        // With AutoRange.Always the range comes from the data on each layout, so a drag can only
        // act through GrowBy.
        chart.xAxis.setAutoRange(AutoRange.Always);
        chart.xAxis.setGrowBy(new DoubleRange(0.1, 0.1));
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(chart.surface, 400, 300);
        // Data spanning 0..10 with GrowBy 0.1 on each side adds 1 at each end, giving -1 to 11.
        assertRange(chart.xAxis, -1, 11);

        final float onXAxis = chart.xAxis.getLayoutRect().exactCenterY();
        chart.drag(300, onXAxis, 350, onXAxis);
        // The range follows from the new GrowBy on the next layout.
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(chart.surface, 400, 300);
        // The drag on the right half shrank the max's growth, so the max ends below 10.5, while
        // the min's growth stays at -1.
        assertTrue(chart.xAxis.getVisibleRange().getMaxAsDouble() < 10.5);
        assertEquals(-1, chart.xAxis.getVisibleRange().getMinAsDouble(), 1e-4);
    }
}
