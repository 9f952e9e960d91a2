/*
 * Drives a pie chart surface in a Robolectric activity with touches and checks the legend rows,
 * the tooltip text and which segments end up selected. laidOutPie builds the shared chart: three
 * segments, the legend, tooltip and selection modifiers, the surface at 400 by 400, and a direct
 * draw of the pie so that hit testing has segment angles. touch sends one event and idles the main
 * looper so that work posted by the modifiers runs before the asserts, and findTooltip walks the
 * modifier surface's view tree to find the tooltip. The surface field holds the chart built by the
 * current test or helper, and touch dispatches to that surface.
 */
package com.ixvevio.charting.modifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixvevio.charting.R;
import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.charting.model.PieSegmentCollection;
import com.ixvevio.charting.visuals.SciPieChartSurface;
import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.charting.visuals.legend.PieSegmentsLegendAdapter;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.charting.visuals.renderableSeries.PieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieSegment;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.PieSeriesTooltip;
import com.ixvevio.drawing.common.SolidBrushStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The legend, tooltip and segment selection modifiers on a 400 px pie of segments A (1, bottom right), B (2, left
 * half) and C (1, top right), radius 180 around (200, 200), driven by touches on the surface.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieChartModifiersTest {
    /**
     * Segment titles in order, checked against the legend rows and tooltip texts.
     */
    private static final String[] TITLES = {"A", "B", "C"};
    private SciPieChartSurface surface;
    /**
     * The event clock for touch; each event moves it on by 20 ms, so events carry increasing
     * times.
     */
    private long time = SystemClock.uptimeMillis();

    private void touch(int action, float x, float y) {
        time += 20;
        // Down time and event time are the same instant, and metaState 0 sends no modifier keys.
        surface.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
        // Runs work the event posted to the main looper, such as legend or tooltip updates, before
        // the test reads any state.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first PieSeriesTooltip found, or null if the tree holds
     * none.
     */
    private static PieSeriesTooltip findTooltip(View view) {
        if (view instanceof PieSeriesTooltip) return (PieSeriesTooltip) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                final PieSeriesTooltip tooltip = findTooltip(((ViewGroup) view).getChildAt(i));
                if (tooltip != null) return tooltip;
            }
        }
        return null;
    }

    /** The pie on a surface in the activity's root, with the legend, tooltip and selection modifiers, laid out. */
    private PieRenderableSeries laidOutPie(Activity activity, IxveVioLegend legend, FrameLayout root) {
        surface = new SciPieChartSurface(activity);
        final PieRenderableSeries pie = new PieRenderableSeries();
        final int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            final PieSegment segment = new PieSegment();
            // B, at index 1, gets value 2, so the shares are 1/4, 2/4 and 1/4 of the circle.
            segment.setValue(i == 1 ? 2 : 1);
            segment.setTitle(TITLES[i]);
            segment.setFillStyle(new SolidBrushStyle(colors[i]));
            pie.getSegmentsCollection().add(segment);
        }
        surface.getRenderableSeries().add(pie);
        // setSourceSeries ties the legend to this pie's segments, so its rows are A, B and C.
        final PieChartLegendModifier legendModifier = new PieChartLegendModifier(legend, true);
        legendModifier.setSourceSeries(pie);
        // Order matters here: legend at index 0, tooltip at index 1, which one test removes by
        // index, and selection at index 2.
        surface.getChartModifiers().add(legendModifier);
        surface.getChartModifiers().add(new PieChartTooltipModifier());
        surface.getChartModifiers().add(new PieSegmentSelectionModifier());
        // The 400 by 400 size fixes the geometry that the touch coordinates are worked out
        // against.
        root.addView(surface, new FrameLayout.LayoutParams(400, 400));
        activity.setContentView(root);
        // Lets layout and any posted legend update run before the pie is drawn.
        ShadowLooper.idleMainLooper();
        // The surface's own draw stops at the licence check; the series' draw builds the segments' angles first.
        pie.onDraw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        return pie;
    }

    /**
     * A full session: legend rows, tooltip and selection on B, the selection moving to C and being
     * toggled off and on, then a touch outside the pie clearing everything.
     */
    @Test
    public void legendListsSegmentsTooltipShowsTheTouchedOneAndATouchSelectsIt() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IxveVioLegend legend = new IxveVioLegend(activity);
        final PieRenderableSeries pie = laidOutPie(activity, legend, new FrameLayout(activity));

        assertEquals(3, legend.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(TITLES[i], ((TextView) legend.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }

        // The tooltip hit-tests 50 px above the finger; both points lie in B.
        final PieSegmentCollection segments = pie.getSegmentsCollection();
        // (100, 320) is 100 px left of and 120 px below the centre, about 156 px out, inside the
        // 180 px radius and in B; the tooltip's point (100, 270) is in B too.
        touch(MotionEvent.ACTION_DOWN, 100, 320);
        final PieSeriesTooltip tooltip = findTooltip((View) surface.getModifierSurface());
        assertEquals("B: 2.0", tooltip.getText().toString());
        // The selection is made on the down event, before any up is sent, and the legend's row 1
        // checkbox and the series' own selected flag follow it.
        assertTrue(segments.get(1).getIsSelected());
        assertTrue(((CheckBox) legend.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
        assertTrue(pie.getIsSelected());
        touch(MotionEvent.ACTION_UP, 100, 320);
        // After the up, the view holding the tooltip has no parent, yet the same tooltip object is
        // reused by the next touch.
        assertNull(((View) tooltip.getParent()).getParent());

        // Touching C moves the selection there, touching it again clears it, as does a touch outside the pie.
        touch(MotionEvent.ACTION_DOWN, 280, 180);
        // (280, 180) is 80 px right of and 20 px above the centre, in C, and the tooltip's point
        // (280, 130) is in C as well.
        assertEquals("C: 1.0", tooltip.getText().toString());
        touch(MotionEvent.ACTION_UP, 280, 180);
        // Selecting C cleared B's selection.
        assertFalse(segments.get(1).getIsSelected());
        assertTrue(segments.get(2).getIsSelected());
        // A second touch on C, which is already selected, toggles it off.
        touch(MotionEvent.ACTION_DOWN, 280, 180);
        touch(MotionEvent.ACTION_UP, 280, 180);
        assertFalse(segments.get(2).getIsSelected());
        // (280, 130), 80 px right and 70 px above the centre, is also in C, so C is selected again
        // from a different point.
        touch(MotionEvent.ACTION_DOWN, 280, 130);
        touch(MotionEvent.ACTION_UP, 280, 130);
        assertTrue(segments.get(2).getIsSelected());
        // (390, 390) is about 269 px from the centre, outside the radius, so the down event alone
        // clears every segment and the series' flag.
        touch(MotionEvent.ACTION_DOWN, 390, 390);
        for (IPieSegment segment : segments) {
            assertFalse(segment.getIsSelected());
        }
        assertFalse(pie.getIsSelected());
    }

    /**
     * Detaching and reattaching the surface must keep the three segments, and the legend must show
     * three rows again.
     */
    @Test
    public void aSurfaceLeavingItsWindowKeepsItsSegmentsAndItsLegendListsThemAgain() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IxveVioLegend legend = new IxveVioLegend(activity);
        final FrameLayout root = new FrameLayout(activity);
        final PieRenderableSeries pie = laidOutPie(activity, legend, root);
        // Removing the view detaches the surface from its window; the idle runs any work that
        // detaching posts.
        root.removeView(surface);
        ShadowLooper.idleMainLooper();
        assertEquals(3, pie.getSegmentsCollection().size());

        root.addView(surface, new FrameLayout.LayoutParams(400, 400));
        ShadowLooper.idleMainLooper();
        assertEquals(3, pie.getSegmentsCollection().size());
        assertEquals(3, legend.getChildCount());
    }

    /**
     * The same move of the selection from B to C, with the pie given through a
     * PieRenderableSeriesCollection set on the surface, and no legend or tooltip.
     */
    @Test
    public void aTouchMovesTheSelectionWithinASeriesCollectionSetOnTheSurface() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        surface = new SciPieChartSurface(activity);
        final PieRenderableSeries pie = new PieRenderableSeries();
        for (int i = 0; i < 3; i++) {
            final PieSegment segment = new PieSegment();
            segment.setValue(i == 1 ? 2 : 1);
            pie.getSegmentsCollection().add(segment);
        }
        final PieRenderableSeriesCollection collection = new PieRenderableSeriesCollection();
        collection.add(pie);
        surface.setRenderableSeries(collection);
        surface.getChartModifiers().add(new PieSegmentSelectionModifier());
        // The 400 by 400 layout gives the same centre and radius as laidOutPie.
        activity.setContentView(surface, new FrameLayout.LayoutParams(400, 400));
        ShadowLooper.idleMainLooper();
        // As in laidOutPie, drawing the series directly gives the segments their angles before any
        // touch.
        pie.onDraw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));

        final PieSegmentCollection segments = pie.getSegmentsCollection();
        touch(MotionEvent.ACTION_DOWN, 100, 320);
        // This selects B, so the touch on C that follows must move the selection within the
        // collection.
        touch(MotionEvent.ACTION_UP, 100, 320);
        touch(MotionEvent.ACTION_DOWN, 280, 180);
        touch(MotionEvent.ACTION_UP, 280, 180);
        assertFalse(segments.get(1).getIsSelected());
        assertTrue(segments.get(2).getIsSelected());
    }

    /**
     * A tooltip modifier added with its tooltip off, then turned on once it is on the surface,
     * must still show the touched segment.
     */
    @Test
    public void aTooltipTurnedOnAfterTheSurfaceIsShownShowsTheTouchedSegment() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        laidOutPie(activity, new IxveVioLegend(activity), new FrameLayout(activity));
        // Index 1 is the tooltip modifier that laidOutPie added, so only the new one can show a
        // tooltip.
        surface.getChartModifiers().remove(1);
        final PieChartTooltipModifier tooltipModifier = new PieChartTooltipModifier();
        tooltipModifier.setShowTooltip(false);
        surface.getChartModifiers().add(tooltipModifier);
        tooltipModifier.setShowTooltip(true);

        touch(MotionEvent.ACTION_DOWN, 100, 320);
        final PieSeriesTooltip tooltip = findTooltip((View) surface.getModifierSurface());
        assertEquals("B: 2.0", tooltip.getText().toString());
    }

    /**
     * Removing the first segment shifts the rows, so row 0 shows B and row 1 shows C; each
     * checkbox must follow its new segment, not the one it showed before.
     */
    @Test
    public void aLegendRowFollowsOnlyTheSegmentItNowShows() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final IxveVioLegend legend = new IxveVioLegend(activity);
        final PieRenderableSeries pie = laidOutPie(activity, legend, new FrameLayout(activity));
        final PieSegmentCollection segments = pie.getSegmentsCollection();

        segments.remove(0);
        // Lets the legend's resync after the removal run before the selection changes.
        ShadowLooper.idleMainLooper();
        // Selects B, which is now at index 0 and shown by row 0.
        segments.get(0).setIsSelected(true);

        assertTrue(((CheckBox) legend.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
        // Row 1 used to show B; it now shows C and stays unchecked.
        assertFalse(((CheckBox) legend.getChildAt(1).findViewById(R.id.checkBox)).isChecked());
    }

    /**
     * A legend filled by an XY chart's LegendModifier is passed to the pie's legend modifier, and
     * from then on its rows must be the pie's segments only.
     */
    @Test
    public void aLegendTakenOverFromAnXyChartListsOnlyTheSegments() {
        final TouchChart chart = new TouchChart();
        final IxveVioLegend legend = new IxveVioLegend(chart.activity);
        chart.surface.getChartModifiers().add(new LegendModifier(legend));
        chart.idle(20);
        // Two rows come from the XY chart before the pie takes the legend over.
        assertEquals(2, legend.getChildCount());

        laidOutPie(chart.activity, legend, new FrameLayout(chart.activity));
        // Three rows, the first titled A, show that the XY rows were replaced, not kept.
        assertEquals(3, legend.getChildCount());
        assertEquals("A", ((TextView) legend.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // A sync still queued when the adapter goes does not run.
        final PieSegmentsLegendAdapter adapter = new PieSegmentsLegendAdapter();
        final IxveVioLegend other = new IxveVioLegend(chart.activity);
        other.setAdapter(adapter);
        // Adding a segment queues a sync; clearing the adapter before the looper runs must leave
        // this legend empty.
        adapter.getDataSet().add(new PieSegment());
        other.setAdapter(null);
        ShadowLooper.idleMainLooper();
        assertEquals(0, other.getChildCount());
    }
}
