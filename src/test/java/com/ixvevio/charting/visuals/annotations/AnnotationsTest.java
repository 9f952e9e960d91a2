/*
 * Places, drags and moves annotations on a 400 by 300 chart whose X and Y axes both show 0..100,
 * and compares pixel positions and data values with worked fractions of the chart area's width w
 * and height h. layOutChart builds that chart before each test; add sets an annotation's points
 * and adds it to the chart, place turns data points into pixel coordinates and then layout params,
 * and drag converts a point on the annotation surface into adorner layer coordinates before
 * running the drag steps. Y grows upward, so value v sits at (1 - v / 100) * h from the top, while
 * X value v sits at v / 100 * w across. Each drag or move comes after a call to place, because
 * both read the coordinates that place stores in annotationCoordinates.
 */
package com.ixvevio.charting.visuals.annotations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.rendering.IxveVioSurfaceExportUtil;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.drawing.common.SolidPenStyle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Annotations on a laid-out chart with X and Y axes over 0..100. The licence keeps them off the annotation surface,
 * so each test runs what lies past that check: coordinates from the axes' calculators, the placement strategy,
 * drags through the adorner actions and moves through the placement strategy.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnotationsTest {
    private Activity activity;
    private IxveVioSurface surface;
    private NumericAxis xAxis, yAxis;
    /**
     * The chart area's annotation surface; its layout size gives w and h, the scale for every
     * expected pixel value.
     */
    private IAnnotationSurface chartArea;
    private float w, h;

    @Before
    public void layOutChart() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        surface = new IxveVioSurface(activity);
        xAxis = new NumericAxis(activity);
        yAxis = new NumericAxis(activity);
        // With fixed ranges of 0..100, one unit is 1% of the chart area, so 0.1 * w is 10 X units.
        xAxis.setVisibleRange(new DoubleRange(0d, 100d));
        yAxis.setVisibleRange(new DoubleRange(0d, 100d));
        surface.getXAxes().add(xAxis);
        surface.getYAxes().add(yAxis);
        activity.setContentView(surface);
        // Sizes the surface at 400 by 300 before w and h are read from the chart area.
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(surface, 400, 300);
        chartArea = surface.getAnnotationSurface();
        w = chartArea.getLayoutWidth();
        h = chartArea.getLayoutHeight();
    }

    /**
     * X2 and Y2 are nullable so that one-point annotations can pass null.
     */
    private <T extends AnnotationBase> T add(T a, double x1, double y1, Double x2, Double y2) {
        a.setX1(x1);
        a.setY1(y1);
        a.setX2(x2);
        a.setY2(y2);
        // Each annotation is made editable; every drag asserts that onDragStarted accepts the
        // drag.
        a.setIsEditable(true);
        surface.getAnnotations().add(a);
        return a;
    }

    /** What update does past the licence check: pixel coordinates from the axes, then the placement. */
    private CanvasLayout.LayoutParams place(AnnotationBase a, IAnnotationSurface on) {
        // Writes pixel points into annotationCoordinates using the axes' current calculators, and
        // updateAnnotationPlacement then turns them into CanvasLayout params.
        a.updateAnnotationCoordinates(a.annotationCoordinates, on, xAxis.getCurrentCoordinateCalculator(), yAxis.getCurrentCoordinateCalculator());
        a.updateAnnotationPlacement();
        return (CanvasLayout.LayoutParams) a.getLayoutParams();
    }

    /** A drag on the adorner layer from (x, y), given on the annotation's surface, by (dx, dy). */
    private void drag(AnnotationBase a, float x, float y, float dx, float dy) {
        // annotationsSurfaceBounds' left and top shift a point given on the annotation surface
        // into the adorner layer's space, where onDragStarted must accept it.
        assertTrue(a.onDragStarted(x + a.annotationCoordinates.annotationsSurfaceBounds.left, y + a.annotationCoordinates.annotationsSurfaceBounds.top, surface.getAdornerLayer()));
        a.onDragDelta(dx, dy);
        a.onDragEnded();
    }

    private static void assertValue(double expected, Comparable actual) {
        assertEquals(expected, ComparableUtil.toDouble(actual), 1e-4);
    }

    private Bitmap draw(View view) {
        final Bitmap bitmap = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        // Measures and lays the view out at exactly the chart area's size, so its drawing uses the
        // same pixel grid as the expected points.
        view.measure(View.MeasureSpec.makeMeasureSpec((int) w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, (int) w, (int) h);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void boxIsPlacedFromItsDataPointsResizedByAGripAndMovedWithinTheSurface() {
        final BoxAnnotation box = add(new BoxAnnotation(activity), 20, 80, 60d, 40d);
        CanvasLayout.LayoutParams lp = place(box, chartArea);
        // X1 20 is at 0.2 * w; Y1 80 is at (1 - 0.8) * h = 0.2 * h, the box's top edge, since Y
        // grows upward.
        assertEquals((int) (0.2f * w), lp.x);
        assertEquals((int) (0.2f * h), lp.y);
        // The box spans 40 units each way, 0.4 * w by 0.4 * h, and both sizes carry one extra
        // pixel.
        assertEquals((int) (0.4f * w + 1), lp.width);
        assertEquals((int) (0.4f * h + 1), lp.height);

        // The grip at (X2, Y2) moves only that corner, by the dragged pixels.
        drag(box, 0.6f * w, 0.6f * h, 0.1f * w, 0.1f * h);
        // Dragging 0.1 * w right adds 10 to X2 and dragging 0.1 * h down takes 10 from Y2, so (60,
        // 40) becomes (70, 30).
        assertValue(70, box.getX2());
        assertValue(30, box.getY2());
        assertValue(20, box.getX1());
        assertValue(80, box.getY1());

        // A move shifts both points; one past the left edge stops with the box's right edge on it, size kept.
        final BoxAnnotation.CartesianAnnotationPlacementStrategy strategy = new BoxAnnotation.CartesianAnnotationPlacementStrategy(box, true);
        // Refreshes the pixel coordinates after the drag, since the move reads them.
        place(box, chartArea);
        // A shift of -0.1 * w and +0.1 * h takes 10 from every X and Y value: X 20..70 becomes
        // 10..60 and Y 80..30 becomes 70..20.
        strategy.moveAnnotationTo(box.annotationCoordinates, -0.1f * w, 0.1f * h, chartArea);
        assertValue(10, box.getX1());
        assertValue(70, box.getY1());
        assertValue(60, box.getX2());
        assertValue(20, box.getY2());
        place(box, chartArea);
        // A shift of -2 * w would take 200 units; instead the move stops with X2 on the left edge
        // at 0 and keeps the width of 50, so X1 is -50.
        strategy.moveAnnotationTo(box.annotationCoordinates, -2 * w, 0, chartArea);
        assertValue(0, box.getX2());
        assertValue(-50, box.getX1());
    }

    @Test
    public void linesAreDrawnBetweenTheirPointsHitNearThemAndResizedAtEitherEnd() {
        // Both lines share this red pen, so only the arrow head tells their drawings apart.
        final SolidPenStyle red = new SolidPenStyle(Color.RED, false, 6, null);
        final LineAnnotation line = add(new LineAnnotation(activity), 10, 50, 90d, 50d);
        line.setStroke(red);
        // The line's layout width is MATCH_PARENT, so its view spans the chart area and its drawn
        // pixels line up with chart-area coordinates.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, place(line, chartArea).width);
        Bitmap bitmap = draw(line);
        // Y 50 is h / 2, so the middle of the line is red and a point 8 px below it is empty.
        assertEquals(Color.RED, bitmap.getPixel((int) (w / 2), (int) (h / 2)));
        assertEquals(0, bitmap.getPixel((int) (w / 2), (int) (h / 2) + 8));
        // 0.05 * w is X 5, left of X1 at 10, which the line does not reach.
        assertEquals(0, bitmap.getPixel((int) (0.05f * w), (int) (h / 2)));
        // A point 12 px back from the second end and 4.5 px off the line, inside where an arrow
        // head is drawn; the plain line leaves it empty.
        final float headX = 0.9f * w - 12, headY = h / 2 + 4.5f;
        assertEquals(0, bitmap.getPixel((int) headX, (int) headY));
        // The hit test accepts a point 10 px off the line and refuses one 20 px off.
        assertTrue(line.isPointWithinBounds(w / 2, h / 2 + 10));
        assertTrue(!line.isPointWithinBounds(w / 2, h / 2 + 20));

        // The grip at the second point moves X2/Y2 only.
        drag(line, 0.9f * w, 0.5f * h, 0, -0.1f * h);
        // Dragging 0.1 * h upward adds 10 to Y2, from 50 to 60; X2 stays at 90 because dx is 0.
        assertValue(90, line.getX2());
        assertValue(60, line.getY2());
        assertValue(10, line.getX1());
        assertValue(50, line.getY1());

        // An arrow fills its head at the second point.
        final LineArrowAnnotation arrow = add(new LineArrowAnnotation(activity), 10, 50, 90d, 50d);
        arrow.setStroke(red);
        place(arrow, chartArea);
        bitmap = draw(arrow);
        // The point that the plain line left empty is red here, so the arrow head is filled.
        assertEquals(Color.RED, bitmap.getPixel((int) headX, (int) headY));
        assertEquals(Color.RED, bitmap.getPixel((int) (w / 2), (int) (h / 2)));
    }

    @Test
    public void axisBoundAnnotationsFollowTheirAxisValueAndShowItFormatted() {
        final HorizontalLineAnnotation horizontal = add(new HorizontalLineAnnotation(activity), 30, 50, null, null);
        final AnnotationLabel label = new AnnotationLabel(activity);
        horizontal.annotationLabels.add(label);
        place(horizontal, chartArea);
        final AnnotationCoordinates c = horizontal.annotationCoordinates;
        // With no gravity set, the horizontal line spans the full width at Y1 = 50, h / 2, and X1
        // 30 does not limit it.
        assertEquals(0, c.pt1.x, 0);
        assertEquals(w, c.pt2.x, 0);
        assertEquals(h / 2, c.pt1.y, 1e-3);
        assertEquals(h / 2, c.pt2.y, 1e-3);
        // update formats the Y value into the label, giving the text 50.
        horizontal.update(xAxis.getCurrentCoordinateCalculator(), yAxis.getCurrentCoordinateCalculator());
        assertEquals("50", label.getText().toString());
        horizontal.setHorizontalGravity(Gravity.RIGHT);
        place(horizontal, chartArea);
        // With right gravity the line starts at X1, 0.3 * w, and still ends at the right edge.
        assertEquals(0.3f * w, c.pt1.x, 1e-3);
        assertEquals(w, c.pt2.x, 0);
        // A line from the left edge to X1 has its one grip at X1, which drags X1.
        horizontal.setHorizontalGravity(Gravity.LEFT);
        place(horizontal, chartArea);
        // A drag of 0.1 * w on the grip adds 10 to X1, from 30 to 40.
        drag(horizontal, 0.3f * w, h / 2, 0.1f * w, 0);
        assertValue(40, horizontal.getX1());

        final VerticalLineAnnotation vertical = add(new VerticalLineAnnotation(activity), 25, 80, null, null);
        vertical.setVerticalGravity(Gravity.TOP);
        place(vertical, chartArea);
        // Top gravity runs the line from Y1 80, 0.2 * h below the top, up to the top edge at 0, at
        // X1 25, which is 0.25 * w.
        assertEquals(0.25f * w, vertical.annotationCoordinates.pt2.x, 1e-3);
        assertEquals(0.2f * h, vertical.annotationCoordinates.pt1.y, 1e-3);
        assertEquals(0, vertical.annotationCoordinates.pt2.y, 0);

        // A marker on the Y axis sits at Y1 against the chart side of the axis and moves along the axis only.
        final AxisMarkerAnnotation marker = add(new AxisMarkerAnnotation(activity), 0, 25, null, null);
        // The marker is placed on the Y axis's modifier surface, not on the chart area.
        final IAnnotationSurface yAxisArea = yAxis.getAxisModifierSurface();
        final CanvasLayout.LayoutParams lp = place(marker, yAxisArea);
        // Y1 25 lies at 0.75 * h; x 0 with a left position puts the marker at that surface's left
        // edge.
        assertEquals((int) (0.75f * h), lp.y);
        assertEquals(0, lp.x);
        assertTrue(CanvasLayout.LayoutParams.isLeft(lp.position));
        marker.update(xAxis.getCurrentCoordinateCalculator(), yAxis.getCurrentCoordinateCalculator());
        assertEquals("25", marker.getFormattedValue().toString());
        final AxisMarkerAnnotation.CartesianAnnotationPlacementStrategy<AxisMarkerAnnotation> markerMove = new AxisMarkerAnnotation.CartesianAnnotationPlacementStrategy<>(marker, false);
        // A move of (0.1 * w, -0.25 * h) raises Y1 by 25 to 50, and the horizontal part is
        // ignored, so X1 stays at 0.
        markerMove.moveAnnotationTo(marker.annotationCoordinates, 0.1f * w, -0.25f * h, yAxisArea);
        assertValue(50, marker.getY1());
        assertValue(0, marker.getX1());

        final AxisLabelAnnotation axisLabel = add(new AxisLabelAnnotation(activity), 50, 0, null, null);
        axisLabel.setAnnotationSurface(AnnotationSurfaceEnum.XAxis);
        // On the X axis's modifier surface, X1 50 lies at w / 2 and the label hangs from the top
        // edge.
        final CanvasLayout.LayoutParams labelLp = place(axisLabel, xAxis.getAxisModifierSurface());
        assertEquals((int) (w / 2), labelLp.x);
        assertEquals(0, labelLp.y);
        assertTrue(CanvasLayout.LayoutParams.isTop(labelLp.position));
    }

    @Test
    public void textAndCustomAnnotationsHangOnTheirAnchorPoint() {
        final TextAnnotation text = add(new TextAnnotation(activity), 20, 80, 60d, 40d);
        text.setText("note");
        CanvasLayout.LayoutParams lp = place(text, chartArea);
        assertEquals((int) (0.2f * w), lp.x);
        assertEquals((int) (0.2f * h), lp.y);
        // The minimum width is the span from X1 to X2, 40 units or 0.4 * w.
        assertEquals((int) (0.4f * w), text.getMinimumWidth());
        // Its single grip, on the anchor point, drags X1/Y1.
        drag(text, 0.2f * w, 0.2f * h, 0.1f * w, 0.1f * h);
        // A drag of 0.1 * w right and 0.1 * h down moves X1 from 20 to 30 and Y1 from 80 to 70.
        assertValue(30, text.getX1());
        assertValue(70, text.getY1());

        final CustomAnnotation custom = add(new CustomAnnotation(activity), 50, 50, null, null);
        custom.setHorizontalAnchorPoint(HorizontalAnchorPoint.Center);
        custom.setVerticalAnchorPoint(VerticalAnchorPoint.Bottom);
        lp = place(custom, chartArea);
        // The anchor (50, 50) is the pixel point (w / 2, h / 2), and the centre and bottom anchor
        // points become the layout's alignment flags.
        assertEquals((int) (w / 2), lp.x);
        assertEquals((int) (h / 2), lp.y);
        assertEquals(CanvasLayout.LayoutParams.HORIZONTAL_ALIGNMENT_CENTER | CanvasLayout.LayoutParams.VERTICAL_ALIGNMENT_BOTTOM, lp.alignment);
        // A move past the top edge stops the anchor on it.
        new CustomAnnotation.CartesianAnnotationPlacementStrategy(custom, true).moveAnnotationTo(custom.annotationCoordinates, 0.1f * w, -h, chartArea);
        // 0.1 * w adds 10 to X1; the -h part would lift Y1 by 100 to 150, so it stops at the top
        // edge, 100.
        assertValue(60, custom.getX1());
        assertValue(100, custom.getY1());
    }

    /**
     * Changing an anchor point on an annotation already on the chart area must run its placement
     * again; the override makes that update do what place does.
     */
    @Test
    public void anAnchorPointChangedOnAShownAnnotationPlacesItAgain() {
        final CustomAnnotation custom = add(new CustomAnnotation(activity) {
            // What the update past the licence check does.
            @Override
            protected void tryUpdate(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc) {
                // Runs place instead of the update behind the licence check, so a call shows up in
                // the layout params.
                place(this, chartArea);
            }
        }, 50, 50, null, null);
        // Puts the annotation on the chart area so it is shown when the anchor point changes.
        chartArea.safeAdd(custom);
        custom.setHorizontalAnchorPoint(HorizontalAnchorPoint.Right);
        // The right anchor gives right alignment, and the vertical alignment stays top because
        // that anchor point was left unchanged.
        assertEquals(CanvasLayout.LayoutParams.HORIZONTAL_ALIGNMENT_RIGHT | CanvasLayout.LayoutParams.VERTICAL_ALIGNMENT_TOP, ((CanvasLayout.LayoutParams) custom.getLayoutParams()).alignment);
    }
}
