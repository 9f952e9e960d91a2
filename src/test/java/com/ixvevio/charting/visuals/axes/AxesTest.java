/*
 * Builds a chart with one X axis, one Y axis and one series per test, lays it out at 400 by 300,
 * and reads ranges, ticks, labels and coordinates back from the axes. surface() wires the axes,
 * series and data before attaching and laying out, so the first layout already sees the data. Any
 * later change to data, ranges or settings is followed by layout() before its results are read.
 * Expected tick coordinates and axis rects are derived from the series area's layout rect.
 */
package com.ixvevio.charting.visuals.axes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.rendering.IxveVioSurfaceExportUtil;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/**
 * Axes on a real surface laid out at 400x300: visible ranges from the data (auto range, grow-by,
 * the windowed Y range), major and minor ticks, tick labels and tick coordinates for the numeric,
 * logarithmic, date and category date axes, and where the layout manager places each axis.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AxesTest {
    /**
     * One day in milliseconds: the step between successive dated points.
     */
    private static final long DAY = 86400000L;
    /**
     * Every dated point is built from this instant plus a whole number of days.
     */
    private static final long JAN_1_2020 = 1577836800000L;

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The axes and series are added before the surface is attached, so the layout run at the end
     * auto-ranges over the data.
     */
    private IxveVioSurface surface(AxisBase<?> xAxis, AxisBase<?> yAxis, BaseRenderableSeries series, IDataSeries<?, ?> data) {
        final IxveVioSurface surface = new IxveVioSurface(activity);
        surface.getXAxes().add(xAxis);
        surface.getYAxes().add(yAxis);
        series.setDataSeries(data);
        surface.getRenderableSeries().add(series);
        activity.setContentView(surface);
        layout(surface);
        return surface;
    }

    private static void layout(IxveVioSurface surface) {
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(surface, 400, 300);
    }

    /**
     * Ten points with X from 10 to 19 and Y = i squared, from 0 to 81.
     */
    private static XyDataSeries<Double, Double> squares() {
        final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
        for (int i = 0; i < 10; i++) {
            data.append(10d + i, (double) i * i);
        }
        return data;
    }

    private static void assertRange(double min, double max, IRange<?> range) {
        // The tolerance scales with the size of max, so ranges of date milliseconds and of 1e5 are
        // compared at relative precision.
        assertEquals(min, range.getMinAsDouble(), 1e-6 * Math.max(1, Math.abs(max)));
        assertEquals(max, range.getMaxAsDouble(), 1e-6 * Math.max(1, Math.abs(max)));
    }

    private static List<Double> values(DoubleValues values) {
        // Only the first size() entries are read, so any unused capacity in the items array is
        // left out.
        return Arrays.stream(values.getItemsArray(), 0, values.size()).boxed().collect(Collectors.toList());
    }

    private static List<Double> steps(double first, double step, int count) {
        // For example, steps(10, 0.2, 46) gives 10, 10.2, and so on up to 19.
        return IntStream.range(0, count).mapToObj(i -> first + i * step).collect(Collectors.toList());
    }

    private static List<String> labels(AxisBase<?> axis) {
        return axis.getLabelProvider().getFormattedTickLabels().stream().map(CharSequence::toString).collect(Collectors.toList());
    }

    private static void assertTicks(List<Double> expected, DoubleValues actual) {
        final List<Double> ticks = values(actual);
        assertEquals(expected.size(), ticks.size());
        for (int i = 0; i < ticks.size(); i++) {
            // The relative term covers large values such as dates; the absolute term lets a tick
            // of 0 compare.
            assertEquals(expected.get(i), ticks.get(i), 1e-9 * Math.abs(expected.get(i)) + 1e-9);
        }
    }

    @Test
    public void numericAxesFitTheDataWithTicksLabelsAndPlaces() {
        final NumericAxis xAxis = new NumericAxis(activity);
        final NumericAxis yAxis = new NumericAxis(activity);
        final IxveVioSurface surface = surface(xAxis, yAxis, new FastLineRenderableSeries(), squares());
        final Rect area = surface.getRenderableSeriesArea().getLayoutRect();

        // Auto range fits the data's bounds exactly, with no padding.
        assertRange(10, 19, xAxis.getVisibleRange());
        assertRange(0, 81, yAxis.getVisibleRange());
        // Auto alignment puts the X axis under the series area and the Y axis right of it.
        assertEquals(new Rect(area.left, area.bottom, area.right, 300), xAxis.getLayoutRect());
        assertEquals(new Rect(area.right, area.top, 400, area.bottom), yAxis.getLayoutRect());

        // Majors fall on every whole number from 10 to 19. Minors fall every 0.2 over the same
        // span (45 steps, so 46 values) and include the major positions.
        assertTicks(steps(10, 1, 10), xAxis.getTickProvider().getTicks().getMajorTicks());
        assertTicks(steps(10, 0.2, 46), xAxis.getTickProvider().getTicks().getMinorTicks());
        // Majors stop at 80 because 90 lies past the data maximum of 81.
        assertTicks(steps(0, 10, 9), yAxis.getTickProvider().getTicks().getMajorTicks());
        assertEquals(List.of("10", "11", "12", "13", "14", "15", "16", "17", "18", "19"), labels(xAxis));
        assertEquals(List.of("0", "10", "20", "30", "40", "50", "60", "70", "80"), labels(yAxis));
        // Cursor text is rounded to two decimals.
        assertEquals("3.14", yAxis.formatCursorText(3.14159).toString());

        final FloatValues xCoordinates = xAxis.getTickCoordinatesProvider().getTickCoordinates().getMajorTickCoordinates();
        assertEquals(10, xCoordinates.size());
        for (int i = 0; i < 10; i++) {
            // The range spans 9 units, so major tick i lies i/9 of the way across the series area.
            assertEquals(i * area.width() / 9f, xCoordinates.get(i), 1e-3);
        }
        // Y runs upward: the minimum, 0, is at the bottom pixel, and pixel 0 maps back to the
        // maximum, 81.
        assertEquals(area.height(), yAxis.getCoordinate(0d), 1e-3);
        assertEquals(81d, (Double) yAxis.getDataValue(0), 1e-6);
    }

    @Test
    public void autoRangeFollowsItsModeGrowByAndTheVisibleXWindow() {
        final NumericAxis xAxis = new NumericAxis(activity);
        final NumericAxis yAxis = new NumericAxis(activity);
        yAxis.setAutoRange(AutoRange.Always);
        // Grow-by pads each end by a fraction of the span: a span of 81 gives 0 - 8.1 and 81 +
        // 16.2 = 97.2.
        yAxis.setGrowBy(new DoubleRange(0.1, 0.2));
        final XyDataSeries<Double, Double> data = squares();
        final IxveVioSurface surface = surface(xAxis, yAxis, new FastLineRenderableSeries(), data);
        assertRange(-8.1, 97.2, yAxis.getVisibleRange());

        // X fits the data once; Y fits what lies inside the visible X range on every layout.
        data.append(20d, 400d);
        // The new point at X = 20 lies outside X's range of 10..19, which is not refitted, so Y's
        // range is unchanged.
        layout(surface);
        assertRange(10, 19, xAxis.getVisibleRange());
        assertRange(-8.1, 97.2, yAxis.getVisibleRange());

        xAxis.setVisibleRange(new DoubleRange(15d, 20d));
        layout(surface);
        // The window 15..20 holds Y values from 25 to 400, a span of 375, which is padded by 37.5
        // below and 75 above.
        assertRange(25 - 37.5, 400 + 75, yAxis.getVisibleRange());

        yAxis.setAutoRange(AutoRange.Never);
        xAxis.setVisibleRange(new DoubleRange(10d, 12d));
        // With Never, Y keeps its last range even though the narrower X window would fit lower
        // values.
        layout(surface);
        assertRange(25 - 37.5, 400 + 75, yAxis.getVisibleRange());
    }

    @Test
    public void logarithmicAxisSpacesDecadesEvenly() {
        final LogarithmicNumericAxis yAxis = new LogarithmicNumericAxis(activity);
        final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
        for (int i = 0; i <= 5; i++) {
            data.append((double) i, Math.pow(10, i));
        }
        final IxveVioSurface surface = surface(new NumericAxis(activity), yAxis, new FastLineRenderableSeries(), data);
        final int height = surface.getRenderableSeriesArea().getLayoutRect().height();

        assertRange(1, 1e5, yAxis.getVisibleRange());
        // One major tick per decade, with labels in exponent notation.
        assertTicks(List.of(1d, 10d, 100d, 1e3, 1e4, 1e5), yAxis.getTickProvider().getTicks().getMajorTicks());
        assertEquals(List.of("1E+0", "1E+1", "1E+2", "1E+3", "1E+4", "1E+5"), labels(yAxis));
        for (int i = 0; i <= 5; i++) {
            // Decades are evenly spaced: 10^i lies at height times (1 - i/5), measured from the
            // top.
            assertEquals(height * (1 - i / 5d), yAxis.getCoordinate(Math.pow(10, i)), 1e-3);
        }
        // The middle pixel maps to 10^2.5, halfway between the decades in exponent.
        assertEquals(Math.pow(10, 2.5), (Double) yAxis.getDataValue(height / 2f), 1e-6);
        assertMinorsSplitEachMajorStep(yAxis);
        // In base 2 the 16.6 exponents of the range take a step of two exponents (at most ten
        // major ticks), each step again split by the minor ticks.
        yAxis.setLogarithmicBase(2);
        // Ticks are recomputed by the layout after the base changes.
        layout(surface);
        assertTicks(steps(0, 2, 9), exponents(yAxis.getTickProvider().getTicks().getMajorTicks(), 2));
        assertMinorsSplitEachMajorStep(yAxis);
        // A logarithmic range cannot reach or cross zero.
        assertFalse(yAxis.isValidRange(new DoubleRange(0d, 10d)));
        assertFalse(yAxis.isValidRange(new DoubleRange(-1d, 10d)));
        assertTrue(yAxis.isValidRange(new DoubleRange(0.1, 10d)));
    }

    @Test
    public void logarithmicBaseLabelsKeepTheMantissaOfTheValue() {
        final LogarithmicNumericAxis yAxis = new LogarithmicNumericAxis(activity);
        yAxis.setScientificNotation(ScientificNotation.LogarithmicBase);
        final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
        for (int i = 0; i <= 3; i++) {
            data.append((double) i, Math.pow(10, i));
        }
        surface(new NumericAxis(activity), yAxis, new FastLineRenderableSeries(), data);

        // With LogarithmicBase notation, labels show the mantissa times the base raised to the
        // exponent.
        assertEquals(List.of("1x10+0", "1x10+1", "1x10+2", "1x10+3"), labels(yAxis));
        // Values that are not powers of ten keep their leading digit as the mantissa, so 200 is
        // shown as 2x10+2 rather than rounded to a decade.
        assertEquals("2x10+2", yAxis.formatCursorText(200d).toString());
        assertEquals("5x10+2", yAxis.formatCursorText(500d).toString());
        assertEquals("1x10-3", yAxis.formatCursorText(0.001).toString());
    }

    @Test
    public void aRejectedVisibleRangeReportsEachLaterChangeOnce() {
        final NumericAxis axis = new NumericAxis(activity);
        final List<IRange> changes = new ArrayList<>();
        // The listener records every new range it is told about; the assertion below allows
        // exactly one notification across the zero-width set and the later change to the same
        // range object.
        axis.setVisibleRangeChangeListener((a, oldRange, newRange, isAnimating) -> changes.add(newRange));
        final DoubleRange range = new DoubleRange(5d, 5d);

        axis.setVisibleRange(range);
        range.setMinMax(2d, 8d);

        assertEquals(1, changes.size());
    }

    private static DoubleValues exponents(DoubleValues ticks, double base) {
        // Converts each tick to its exponent in the given base, using the change-of-base rule
        // log(tick) / log(base).
        return new DoubleValues(values(ticks).stream().mapToDouble(tick -> Math.log(tick) / Math.log(base)).toArray());
    }

    /** minorsPerMajor - 1 minor ticks lie inside each visible step from one major tick to the next. */
    private static void assertMinorsSplitEachMajorStep(LogarithmicNumericAxis axis) {
        final List<Double> minors = values(axis.getTickProvider().getTicks().getMinorTicks());
        final List<Double> majors = values(axis.getTickProvider().getTicks().getMajorTicks());
        // Majors are a constant ratio apart, so the first two give the factor of one major step.
        final double factor = majors.get(1) / majors.get(0);
        for (double major : majors) {
            // A major whose next step lies past the visible maximum is skipped, since that step is
            // not fully visible.
            if (major * factor > axis.getVisibleRange().getMax()) {
                continue;
            }
            assertEquals(4, minors.stream().filter(minor -> minor > major && minor < major * factor).count());
        }
    }

    @Test
    public void dateAxisFitsTheDatesAndTicksOnWholeDays() {
        final DateAxis xAxis = new DateAxis(activity);
        final XyDataSeries<Date, Double> data = new XyDataSeries<>(Date.class, Double.class);
        for (int i = 0; i < 10; i++) {
            // Ten points, one per day.
            data.append(new Date(JAN_1_2020 + i * DAY), (double) i);
        }
        final IxveVioSurface surface = surface(xAxis, new NumericAxis(activity), new FastLineRenderableSeries(), data);

        assertEquals(new Date(JAN_1_2020), xAxis.getVisibleRange().getMin());
        assertEquals(new Date(JAN_1_2020 + 9 * DAY), xAxis.getVisibleRange().getMax());
        // One major tick per day, at each point's millisecond value.
        assertTicks(steps(JAN_1_2020, DAY, 10), xAxis.getTickProvider().getTicks().getMajorTicks());
        final SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
        assertEquals(format.format(new Date(JAN_1_2020 + 3 * DAY)), labels(xAxis).get(3));
        // The first date lies at pixel 0 and the last at the full width, so the date range gets no
        // padding.
        assertEquals(0, xAxis.getCoordinate(new Date(JAN_1_2020)), 1e-3);
        assertEquals(surface.getRenderableSeriesArea().getLayoutRect().width(), xAxis.getCoordinate(new Date(JAN_1_2020 + 9 * DAY)), 1e-3);
    }

    @Test
    public void categoryDateAxisGivesEachBarOneSlotAndLabelsItsDate() {
        final CategoryDateAxis xAxis = new CategoryDateAxis(activity);
        final NumericAxis yAxis = new NumericAxis(activity);
        final OhlcDataSeries<Date, Double> data = new OhlcDataSeries<>(Date.class, Double.class);
        final List<Date> dates = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Two days (6 and 7 Jan) have no bars.
            dates.add(new Date(JAN_1_2020 + (i < 5 ? i : i + 2) * DAY));
            // Bar i opens at 10 + i, with high 12 + i and low 9 + i, so Y fits the lowest low (9)
            // and the highest high (21).
            data.append(dates.get(i), 10d + i, 12d + i, 9d + i, 11d + i);
        }
        final IxveVioSurface surface = surface(xAxis, yAxis, new FastCandlestickRenderableSeries(), data);
        final int width = surface.getRenderableSeriesArea().getLayoutRect().width();

        // The X range is in bar indices, widened by half a slot at each end, so every bar gets a
        // slot one unit wide.
        assertRange(-0.5, 9.5, xAxis.getVisibleRange());
        assertRange(9, 21, yAxis.getVisibleRange());
        assertTicks(steps(0, 1, 10), xAxis.getTickProvider().getTicks().getMajorTicks());
        final SimpleDateFormat dayMonth = new SimpleDateFormat("dd MMM", Locale.getDefault());
        // Bars 4 and 5 are dated across the gap, yet they take adjacent slots, each labelled with
        // its own date.
        assertEquals(dayMonth.format(dates.get(4)), labels(xAxis).get(4));
        assertEquals(dayMonth.format(dates.get(5)), labels(xAxis).get(5));
        // Cursor text takes a bar index and shows that bar's date with the year.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(dates.get(3)), xAxis.formatCursorText(3d).toString());
        // The gap takes no room: bar i sits in the middle of slot i.
        for (int i = 0; i < 10; i++) {
            // For example, with 10 slots, bar 0 lies at width times 0.05 and bar 9 at width times
            // 0.95.
            assertEquals(width * (i + 0.5) / 10, xAxis.getCoordinate((double) i), 1e-3);
        }
    }

    @Test
    public void categoryDateAxisShowsOnlyTheMonthOnItsFirstDay() {
        final CategoryDateAxis xAxis = new CategoryDateAxis(activity);
        final OhlcDataSeries<Date, Double> data = new OhlcDataSeries<>(Date.class, Double.class);
        final List<String> expected = new ArrayList<>();
        // From Tuesday 27 February 2024: 1 March is bar 3, Monday 4 March bar 6.
        final Calendar day = new GregorianCalendar(2024, Calendar.FEBRUARY, 27);
        for (int i = 0; i < 10; i++, day.add(Calendar.DATE, 1)) {
            data.append(day.getTime(), 10d, 12d, 9d, 11d);
            // Only the bar that falls on the first day of a month is labelled with the month
            // alone.
            expected.add(new SimpleDateFormat(i == 3 ? "MMM" : "dd MMM", Locale.getDefault()).format(day.getTime()));
        }
        surface(xAxis, new NumericAxis(activity), new FastCandlestickRenderableSeries(), data);
        assertEquals(expected, labels(xAxis));
    }

    @Test
    public void eachAxisIsPlacedOnTheSideItsAlignmentNames() {
        final NumericAxis xTop = new NumericAxis(activity);
        xTop.setAxisAlignment(AxisAlignment.Top);
        final NumericAxis yLeft = new NumericAxis(activity);
        yLeft.setAxisAlignment(AxisAlignment.Left);
        final IxveVioSurface surface = surface(xTop, yLeft, new FastLineRenderableSeries(), squares());
        final NumericAxis yWide = new NumericAxis(activity);
        final NumericAxis yNarrow = new NumericAxis(activity);
        final NumericAxis yCenter = new NumericAxis(activity);
        yWide.setAxisId("wide");
        // A range up to 100000 needs longer tick labels than the default range, so this axis must
        // come out wider.
        yWide.setVisibleRange(new DoubleRange(0d, 100000d));
        yNarrow.setAxisId("narrow");
        yCenter.setAxisId("center");
        yCenter.setIsCenterAxis(true);
        yCenter.setAxisAlignment(AxisAlignment.Left);
        surface.getYAxes().add(yWide);
        surface.getYAxes().add(yNarrow);
        surface.getYAxes().add(yCenter);
        // Axes added after the first layout get their rects from this second layout.
        layout(surface);
        final Rect area = surface.getRenderableSeriesArea().getLayoutRect();

        // The top axis fills the space from the surface's top to the series area.
        assertEquals(new Rect(area.left, 0, area.right, area.top), xTop.getLayoutRect());
        assertEquals(new Rect(0, area.top, area.left, area.bottom), yLeft.getLayoutRect());
        // No axis sits below, so the series area reaches the bottom of the surface.
        assertEquals(300, area.bottom);
        // Right axes stack outward in the order they were added; wider labels need a wider axis.
        assertEquals(area.right, yWide.getLayoutRect().left);
        assertEquals(yWide.getLayoutRect().right, yNarrow.getLayoutRect().left);
        assertEquals(400, yNarrow.getLayoutRect().right);
        assertTrue(yWide.getLayoutRect().width() > yNarrow.getLayoutRect().width());
        // A centre axis lies inside the series area.
        assertEquals(area.left, yCenter.getLayoutRect().left);
        assertEquals(area.top, yCenter.getLayoutRect().top);
        assertTrue(yCenter.getLayoutRect().right < area.right);
    }
}
