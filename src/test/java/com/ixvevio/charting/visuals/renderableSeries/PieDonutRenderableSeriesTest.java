/*
 * Builds pie and donut series from values and colours, adds them to a pie chart surface, and lets
 * the main looper lay them out inside a frame layout. Each series' onDraw then stores its render
 * pass data: the centre, the radii and the segment angles. The tests read that data, then call
 * internalDraw directly to paint a bitmap, and check the pixels at chosen radii and angles. Hit
 * tests at the same points check that touch handling agrees with the drawing. Two tests change a
 * setting after layout and call onDraw again, to show that the pass data is rebuilt from the new
 * setting.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.visuals.SciPieChartSurface;
import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieDonutRenderPassDataBase;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.drawing.common.SolidBrushStyle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * A pie inside a donut on a laid-out pie chart surface: the layout gives the rings, the segment values give the
 * angles, and the series' own drawing (past the licence check) fills them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PieDonutRenderableSeriesTest {

    /**
     * Pairs each value with the colour at the same index, so the colours array must be at least as
     * long as the values array. Segment titles are S0, S1 and so on.
     */
    static <T extends PieDonutRenderableSeriesBase> T series(T series, double[] values, int[] colors) {
        for (int i = 0; i < values.length; i++) {
            final PieSegment segment = new PieSegment();
            segment.setValue(values[i]);
            segment.setTitle("S" + i);
            segment.setFillStyle(new SolidBrushStyle(colors[i]));
            series.getSegmentsCollection().add(segment);
        }
        return series;
    }

    private static float[] angles(com.ixvevio.core.model.FloatValues values) {
        // Only the first size() entries of the items array count, so the copy is trimmed to that
        // length before it is compared.
        return Arrays.copyOf(values.getItemsArray(), values.size());
    }

    /** The series on a 400 px pie chart surface, 40 px right and 30 px down in its root, laid out and drawn. */
    private static void laidOutAndDrawn(Canvas canvas, PieDonutRenderableSeriesBase... series) {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SciPieChartSurface surface = new SciPieChartSurface(activity);
        for (PieDonutRenderableSeriesBase rs : series) {
            surface.getRenderableSeries().add(rs);
        }
        final FrameLayout root = new FrameLayout(activity);
        final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(400, 400);
        // Because of the 40 px and 30 px margins, a centre reported in the root's coordinates
        // would read 240,230 instead of 200,200.
        lp.setMargins(40, 30, 0, 0);
        root.addView(surface, lp);
        activity.setContentView(root);
        // Idling the main looper runs the pending layout pass, which sizes the surface before the
        // series are drawn.
        ShadowLooper.idleMainLooper();
        // The series' draw builds its pass data, then stops at the licence check; internalDraw lies past it.
        for (PieDonutRenderableSeriesBase rs : series) {
            // onDraw is what builds each series' current render pass data, which the tests then
            // read.
            rs.onDraw(canvas);
        }
    }

    @Test
    public void ringsAreLaidOutFromTheSurfaceAndSegmentsSweepByValue() {
        final PieRenderableSeries pie = series(new PieRenderableSeries(), new double[]{1, 2, 1}, new int[]{Color.RED, Color.GREEN, Color.BLUE});
        final DonutRenderableSeries donut = series(new DonutRenderableSeries(), new double[]{1, 3}, new int[]{Color.YELLOW, Color.CYAN});
        final Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        laidOutAndDrawn(canvas, pie, donut);
        final PieDonutRenderPassDataBase pieData = (PieDonutRenderPassDataBase) pie.getCurrentRenderPassData();
        final DonutRenderPassData donutData = (DonutRenderPassData) donut.getCurrentRenderPassData();

        // The centre is the middle of the surface's own view. Hole, pie and donut take one relative unit each of
        // the 200 px radius left after the 15 px series spacing and twice the 10 px selection offset: 55 px.
        assertEquals(200, pieData.center.x, 0);
        assertEquals(200, pieData.center.y, 0);
        assertEquals(110, pieData.outerRadius, 1e-3);
        // The donut starts at the pie's 110 px outer radius plus the 15 px spacing, giving 125,
        // and adds one 55 px unit to reach 180, which is 200 minus twice the 10 px offset.
        assertEquals(125, donutData.innerRadius, 1e-3);
        assertEquals(180, donutData.outerRadius, 1e-3);
        // Values 1, 2 and 1 total 4, so they sweep 90, 180 and 90 degrees, and each start angle is
        // the sum of the sweeps before it. The donut's 1 and 3 give sweeps of 90 and 270.
        assertArrayEquals(new float[]{0, 90, 270}, angles(pieData.segmentsStartAngles), 1e-3f);
        assertArrayEquals(new float[]{90, 180, 90}, angles(pieData.segmentsAngles), 1e-3f);
        assertArrayEquals(new float[]{0, 90}, angles(donutData.segmentsStartAngles), 1e-3f);
        assertArrayEquals(new float[]{90, 270}, angles(donutData.segmentsAngles), 1e-3f);

        // Angles run clockwise from three o'clock (points off the segments' labels); the donut leaves its hole and the
        // spacing empty.
        pie.internalDraw(canvas, pieData);
        donut.internalDraw(canvas, donutData);
        // Offsets from the centre at 200,200: (28,28) lies at 45° and about 40 px out, inside
        // red's 0–90 range. (−28,28) lies at 135°, in green's 90–270. (28,−28) lies at 315°, in
        // blue's 270–360. (141,51) is about 150 px out at 20°, yellow on the donut. (−150,0) lies
        // at 180°, cyan.
        assertEquals(Color.RED, bitmap.getPixel(228, 228));
        assertEquals(Color.GREEN, bitmap.getPixel(172, 228));
        assertEquals(Color.BLUE, bitmap.getPixel(228, 172));
        assertEquals(Color.YELLOW, bitmap.getPixel(341, 251));
        assertEquals(Color.CYAN, bitmap.getPixel(50, 200));
        // A point about 117 px out falls in the gap between the pie's 110 px edge and the donut's
        // 125 px inner edge. The next point, about 190 px out, lies beyond the donut's 180 px
        // outer edge.
        assertEquals(0, bitmap.getPixel(283, 283));
        assertEquals(0, bitmap.getPixel(334, 334));

        final PieHitTestInfo hit = new PieHitTestInfo();
        // The point (−42,42) from the centre is about 59 px out at 135°, so it falls in the pie's
        // green segment, index 1. The same info object is reused, so each hitTest call must
        // overwrite isHit and segmentIndex.
        pie.hitTest(hit, 158, 242);
        assertTrue(hit.isHit);
        assertEquals(1, hit.segmentIndex);
        donut.hitTest(hit, 50, 200);
        assertEquals(1, hit.segmentIndex);
        // About 59 px out is inside the donut's 125 px hole, so the donut reports no hit.
        donut.hitTest(hit, 242, 242);
        assertFalse(hit.isHit);
    }

    @Test
    public void aTouchHitsTheWedgeDrawnUnderItWhateverTheStartAngle() {
        final PieRenderableSeries pie = series(new PieRenderableSeries(), new double[]{1, 1}, new int[]{Color.RED, Color.GREEN});
        final DonutRenderableSeries donut = series(new DonutRenderableSeries(), new double[]{1, 1}, new int[]{Color.YELLOW, Color.CYAN});
        pie.setStartAngle(90);
        donut.setStartAngle(90);
        final Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        laidOutAndDrawn(canvas, pie, donut);
        pie.internalDraw(canvas, pie.getCurrentRenderPassData());
        donut.internalDraw(canvas, donut.getCurrentRenderPassData());

        // The second segments sweep from 270 to 450 degrees, so they are drawn at 45, below right of the centre.
        assertEquals(Color.GREEN, bitmap.getPixel(250, 250));
        assertEquals(Color.CYAN, bitmap.getPixel(306, 306));
        final PieHitTestInfo hit = new PieHitTestInfo();
        // The touch lies at 45°, which matches the second segment's 270–450 sweep only when
        // counted as 405°. The test therefore passes only if hitTest places the touch the same way
        // the drawing does across the full turn.
        pie.hitTest(hit, 250, 250);
        assertTrue(hit.isHit);
        assertEquals(1, hit.segmentIndex);
        donut.hitTest(hit, 306, 306);
        assertTrue(hit.isHit);
        assertEquals(1, hit.segmentIndex);
    }

    @Test
    public void changingTheHoleSizingModeLaysTheRingsOutAgain() {
        final DonutRenderableSeries donut = series(new DonutRenderableSeries(), new double[]{1, 3}, new int[]{Color.YELLOW, Color.CYAN});
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SciPieChartSurface surface = new SciPieChartSurface(activity);
        surface.getRenderableSeries().add(donut);
        // The hole radius is set while the default sizing mode is still in force, so only the
        // later change of mode can move the rings.
        surface.setHoleRadius(20);
        activity.setContentView(surface, new FrameLayout.LayoutParams(400, 400));
        ShadowLooper.idleMainLooper();

        // An absolute hole of 20 px leaves the donut the rest of the 200 px radius, less twice the selection offset.
        surface.setHoleRadiusSizingMode(SizingMode.Absolute);
        // Idling lets the layout requested by the change of sizing mode run before onDraw rebuilds
        // the pass data.
        ShadowLooper.idleMainLooper();
        donut.onDraw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        final DonutRenderPassData data = (DonutRenderPassData) donut.getCurrentRenderPassData();
        assertEquals(20, data.innerRadius, 1e-3);
        assertEquals(180, data.outerRadius, 1e-3);
    }

    @Test
    public void startAngleAndSpacingSetAfterADrawApplyToTheNextDraw() {
        final PieRenderableSeries pie = series(new PieRenderableSeries(), new double[]{1, 1}, new int[]{Color.RED, Color.GREEN});
        final Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        laidOutAndDrawn(canvas, pie);
        pie.setStartAngle(90);
        pie.setSegmentSpacing(0);
        // No new layout is needed here: the angles and spacing set after the first draw appear in
        // the pass data that this onDraw builds.
        ShadowLooper.idleMainLooper();
        pie.onDraw(canvas);
        final PieDonutRenderPassDataBase pieData = (PieDonutRenderPassDataBase) pie.getCurrentRenderPassData();
        assertArrayEquals(new float[]{90, 270}, angles(pieData.segmentsStartAngles), 1e-3f);
        assertEquals(0, pieData.segmentSpacing, 0);
    }

    @Test
    public void seriesWithoutASegmentCollectionAttachesAndDrawsNothing() {
        final PieRenderableSeries pie = new PieRenderableSeries();
        pie.setSegmentsCollection(null);
        final Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        laidOutAndDrawn(new Canvas(bitmap), pie);
        assertTrue(pie.isAttached());
        // An ARGB_8888 bitmap matching a freshly created one shows that drawing with no segments
        // changed no pixel.
        assertTrue(bitmap.sameAs(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }
}
