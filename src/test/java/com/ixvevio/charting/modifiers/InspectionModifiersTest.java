/*
 * Checks the tooltip, rollover, cursor, series selection and legend modifiers on a TouchChart.
 * Touches go in as data values turned into pixels by chart.x and chart.y. Results are read back
 * from the views the modifiers add: find walks the view tree, and texts joins each TextView's
 * lines with '|'. So "Rising|20" means a series name line followed by a value line. Touches for
 * the tooltip and cursor are moved down by offset, so the point they inspect, 50 dp above the
 * finger, lands on the intended data value.
 */
package com.ixvevio.charting.modifiers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevio.charting.R;
import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.XySeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * A touch over the laid-out chart shows the values of the hit points, selects the touched
 * series, and the legend lists the series and hides one through its check box.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InspectionModifiersTest {

    /** The views of a type in the view tree under root, in drawing order. */
    private static <T> List<T> find(View root, Class<T> type, List<T> found) {
        // The root is tested before its children, so the list follows a depth-first, pre-order
        // walk.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** The texts of the views of a type under root, lines joined by '|'. */
    private static List<String> texts(View root, Class<?> type) {
        final List<String> texts = new ArrayList<>();
        for (Object view : find(root, type, new ArrayList<>())) {
            // Each found view must be a TextView, or this cast throws.
            texts.add(((TextView) view).getText().toString().replace('\n', '|'));
        }
        return texts;
    }

    private static List<String> tooltips(TouchChart chart) {
        // Tooltips are searched for only in the modifier surface's view.
        return texts(chart.surface.getModifierSurface().getView(), ISeriesTooltip.class);
    }

    /** The marker placement puts the tooltip and cursor point 50 dp above the finger. */
    private static float offset(TouchChart chart) {
        // Density turns dp into pixels; at density 1 the offset is 50 px.
        return 50 * chart.activity.getResources().getDisplayMetrics().density;
    }

    @Test
    public void tooltipShowsTheNearestPointOfTheSeriesUnderTheFinger() {
        final TouchChart chart = new TouchChart(new TooltipModifier());
        final float offset = offset(chart);

        // With the offset, the inspected point is (2.3, 23); the nearest point of Rising is (2,
        // 20).
        chart.touch(MotionEvent.ACTION_DOWN, chart.x(2.3), chart.y(23) + offset);
        assertEquals(List.of("Rising|20"), tooltips(chart));
        final SeriesInfo info = find(chart.surface.getModifierSurface().getView(), ISeriesTooltip.class, new ArrayList<>()).get(0).getSeriesInfo();
        assertSame(chart.rising, info.renderableSeries);
        // The info holds the X of the data point that was hit, 2, not the 2.3 that was touched.
        assertEquals(2d, ((XySeriesInfo) info).xValue);

        // At x 8 the lines are at 80 and 20, so y 50 is close to neither and no tooltip shows.
        chart.touch(MotionEvent.ACTION_MOVE, chart.x(8), chart.y(50) + offset);
        assertEquals(List.of(), tooltips(chart));
        // (7.8, 22) is near Falling's point (8, 20).
        chart.touch(MotionEvent.ACTION_MOVE, chart.x(7.8), chart.y(22) + offset);
        assertEquals(List.of("Falling|20"), tooltips(chart));
        chart.touch(MotionEvent.ACTION_UP, chart.x(7.8), chart.y(22) + offset);
        // Lifting the finger removes the tooltip.
        assertEquals(List.of(), tooltips(chart));
    }

    @Test
    public void rolloverShowsEverySeriesAtTheTouchedX() {
        final TouchChart chart = new TouchChart(new RolloverModifier());
        // Rollover looks only at X, so the height of 150 px does not matter.
        chart.touch(MotionEvent.ACTION_DOWN, chart.x(2), 150);

        assertEquals(List.of("Rising|20", "Falling|80"), tooltips(chart));
        final List<ISeriesTooltip> shown = find(chart.surface.getModifierSurface().getView(), ISeriesTooltip.class, new ArrayList<>());
        // Each tooltip sits at its series' Y pixel at x 2, to within half a pixel.
        assertEquals(chart.y(20), shown.get(0).getSeriesInfo().xyCoordinate.y, 0.5);
        assertEquals(chart.y(80), shown.get(1).getSeriesInfo().xyCoordinate.y, 0.5);
        // The X axis gets one label for the rollover line at x 2.
        assertEquals(List.of("2"), texts(chart.xAxis.getAxisModifierSurface().getView(), TextView.class));

        chart.touch(MotionEvent.ACTION_UP, chart.x(2), 150);
        assertEquals(List.of(), tooltips(chart));
    }

    @Test
    public void cursorDrawsACrosshairLabelledWithItsValues() {
        final TouchChart chart = new TouchChart(new CursorModifier());
        final float x = chart.x(2);
        final float y = chart.y(40);
        chart.touch(MotionEvent.ACTION_DOWN, x, y + offset(chart));

        assertEquals(List.of("2"), texts(chart.xAxis.getAxisModifierSurface().getView(), TextView.class));
        assertEquals(List.of("40"), texts(chart.yAxis.getAxisModifierSurface().getView(), TextView.class));
        // The cursor also shows the values of both series at its X.
        assertEquals(List.of("Rising|20", "Falling|80"), tooltips(chart));

        final View modifierSurface = chart.surface.getModifierSurface().getView();
        final Bitmap bitmap = Bitmap.createBitmap(modifierSurface.getWidth(), modifierSurface.getHeight(), Bitmap.Config.ARGB_8888);
        // The modifier surface is drawn into a bitmap so the crosshair lines can be checked by
        // pixel.
        modifierSurface.draw(new Canvas(bitmap));
        // A one-pixel line may fall in either pixel next to the rounded coordinate, so both are
        // ORed; the vertical line must show at row 260.
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(Math.round(x), 260) | bitmap.getPixel(Math.round(x) - 1, 260));
        assertNotEquals(Color.TRANSPARENT, bitmap.getPixel(300, Math.round(y)) | bitmap.getPixel(300, Math.round(y) - 1));
        // A pixel away from both lines must stay clear.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(300, 260));
    }

    @Test
    public void seriesSelectionSelectsTheTouchedSeriesAlone() {
        final TouchChart chart = new TouchChart(new SeriesSelectionModifier());
        // Each tap is a down and an up at the point of one series.
        chart.tap(chart.x(2), chart.y(20));
        assertEquals(List.of(chart.rising), chart.surface.getSelectedRenderableSeries());

        chart.tap(chart.x(2), chart.y(80));
        assertEquals(List.of(chart.falling), chart.surface.getSelectedRenderableSeries());
        // Selecting Falling also clears the selection on Rising.
        assertFalse(chart.rising.getIsSelected());

        // A tap that hits no line clears the selection.
        chart.tap(chart.x(8), chart.y(50));
        assertEquals(List.of(), chart.surface.getSelectedRenderableSeries());
        assertFalse(chart.falling.getIsSelected());
    }

    @Test
    public void legendListsTheSeriesAndItsCheckBoxHidesOne() {
        final TouchChart chart = new TouchChart();
        chart.surface.getChartModifiers().add(new LegendModifier(chart.activity));
        // The legend modifier is added after layout, so the main looper is run to let it build and
        // attach its legend.
        chart.idle(20);

        final IxveVioLegend legend = find(chart.surface.getRenderableSeriesArea().getView(), IxveVioLegend.class, new ArrayList<>()).get(0);
        assertEquals(2, legend.getChildCount());
        // Rows follow the order in which the series were added.
        assertEquals("Rising", ((TextView) legend.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("Falling", ((TextView) legend.getChildAt(1).findViewById(R.id.name)).getText().toString());

        // Clicking a row's check box sets the visibility of that row's series only.
        legend.getChildAt(1).findViewById(R.id.checkBox).performClick();
        assertFalse(chart.falling.getIsVisible());
        assertTrue(chart.rising.getIsVisible());
    }

    @Test
    public void tooltipTurnedOnAfterTheChartIsShownShowsTheTouchedPoint() {
        final TooltipModifier tooltip = new TooltipModifier();
        tooltip.setShowTooltip(false);
        final TouchChart chart = new TouchChart(tooltip);
        // The tooltip is turned on only after the chart has been laid out and the modifier
        // attached.
        tooltip.setShowTooltip(true);
        chart.touch(MotionEvent.ACTION_DOWN, chart.x(2.3), chart.y(23) + offset(chart));
        assertEquals(List.of("Rising|20"), tooltips(chart));
    }

    @Test
    public void cursorAxisLabelsTurnedOnAfterTheChartIsShownLabelTheCrosshair() {
        final CursorModifier cursor = new CursorModifier();
        cursor.setShowAxisLabels(false);
        final TouchChart chart = new TouchChart(cursor);
        // Axis labels are turned on only after the chart has been laid out.
        cursor.setShowAxisLabels(true);
        chart.touch(MotionEvent.ACTION_DOWN, chart.x(2), chart.y(40) + offset(chart));
        assertEquals(List.of("2"), texts(chart.xAxis.getAxisModifierSurface().getView(), TextView.class));
        assertEquals(List.of("40"), texts(chart.yAxis.getAxisModifierSurface().getView(), TextView.class));
    }

    @Test
    public void aHiddenLegendStaysHiddenWhenItsOrientationChanges() {
        final TouchChart chart = new TouchChart();
        final LegendModifier legendModifier = new LegendModifier(chart.activity);
        chart.surface.getChartModifiers().add(legendModifier);
        chart.idle(20);
        // The legend is hidden before the orientation change, and the later layout must not bring
        // it back.
        legendModifier.setShowLegend(false);
        legendModifier.setOrientation(LinearLayout.HORIZONTAL);
        chart.idle(20);
        assertEquals(List.of(), find(chart.surface.getRenderableSeriesArea().getView(), IxveVioLegend.class, new ArrayList<>()));
    }
}
