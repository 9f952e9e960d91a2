/*
 * Starts series animations through AnimationsHelper on laid-out series and checks render pass
 * coordinates against a Rule at the animator's progress, before and after a point arrives mid-run.
 * With the choreographer paused, advance steps the main looper clock so the animator moves only
 * when a test says so, and each transform call plays the part of a draw. The zero field is set
 * from the current layout before any Rule is used, because scale and wave both read it. Once the
 * animation ends, the render pass data holds the original coordinates again, and that is what the
 * checks compare the saved halfway states against.
 */
package com.ixvevio.charting.visuals.animations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.model.dataSeries.XyzDataSeries;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastBubbleRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.SeriesDrawTest;
import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.rendering.IxveVioSurfaceExportUtil;
import com.ixvevio.core.model.FloatValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Function;

/**
 * Series animations started through AnimationsHelper on laid-out series: the render pass data follows the
 * animation's progress, also for data that arrives mid-animation, and is restored when the animation ends.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeriesAnimationTest {
    /** The pixel coordinate of Y = 0, where the scale and wave animations start. */
    private float zero;

    /** Where a coordinate stands at a progress, given its original value, its index and the point count. */
    private interface Rule {
        /**
         * count is the number of points in the state being checked, so wave's delays change when a
         * point arrives.
         */
        float at(float original, int index, int count, float progress);
    }

    /**
     * A straight blend from zero to the original: with zero = 200, o = 100 and p = 0.5, the value
     * is 150.
     */
    private final Rule scale = (o, i, n, p) -> zero + p * (o - zero);
    /** Each point rises over half of the animation, the later ones starting later. */
    private final Rule wave = (o, i, n, p) -> p < 0.5f * i / n ? zero : scale.at(o, i, n, Math.min(1, (p - 0.5f * i / n) / 0.5f));

    /** Advances the clock in steps; the paused choreographer runs an animation frame in each. */
    private static void advance(long ms) {
        // Steps of 10 ms, so 500 ms runs 50 frames; the last step may go past ms by up to 9 ms.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Lays the series out and runs half of a one-second linear animation from 0 to 1; then lets one more point arrive
     * and lays out again; then runs the rest. Keeps the coordinates halfway, before and after the arrival, in
     * halfway and returns the progress there; at the end the coordinates are the originals again.
     */
    private <T extends ISeriesRenderPassData> float animate(BaseRenderableSeries rs, IRenderPassDataTransformation transformation,
                                                            Runnable appendPoint, Function<T, FloatValues[]> coordinates, float[][][] halfway) {
        // Pausing the choreographer ties frames to the looper clock, so advance alone drives the
        // animation.
        ShadowChoreographer.setPaused(true);
        final IxveVioSurface surface = SeriesDrawTest.laidOut(rs);
        @SuppressWarnings("unchecked") final T rpd = (T) rs.getCurrentRenderPassData();
        // zero has to be set from this layout before any Rule is applied.
        zero = rpd.getYCoordinateCalculator().getCoordinate(0);
        // The call sets 1000 ms, no delay, a linear interpolator, and progress from 0 to 1.
        final ValueAnimator animator = (ValueAnimator) AnimationsHelper.createAnimator(rs, transformation, 1000, 0, new LinearInterpolator(), new FloatEvaluator(), 0f, 1f);
        animator.start();
        // Starting the animator installs the transformation on the series.
        assertSame(transformation, rs.getRenderPassDataTransformation());
        advance(500);
        // Pass 0 records the state before the arrival, pass 1 after the new point and a fresh
        // layout at 200 x 200.
        for (int pass = 0; pass < 2; pass++) {
            if (pass == 1) {
                appendPoint.run();
                IxveVioSurfaceExportUtil.prepareSurfaceForExport(surface, 200, 200);
            }
            // As a draw does, which applies the progress made since the last one.
            transformation.transform();
            // Every channel is trimmed to its size, so the pass-1 arrays are one longer than those
            // of pass 0.
            halfway[pass] = Arrays.stream(coordinates.apply(rpd)).map(v -> Arrays.copyOf(v.getItemsArray(), v.size())).toArray(float[][]::new);
        }
        final float progress = (Float) animator.getAnimatedValue();
        // The 10 ms frame steps leave progress near 0.5, within 0.1.
        assertEquals(0.5f, progress, 0.1f);
        // 600 more ms passes 1000, so the animation ends and removes the transformation from the
        // series.
        advance(600);
        assertNull(rs.getRenderPassDataTransformation());
        return progress;
    }

    /** Animates and checks that both halfway states follow the rule from the original coordinates. */
    private <T extends ISeriesRenderPassData> void check(BaseRenderableSeries rs, Runnable appendPoint, IRenderPassDataTransformation transformation,
                                                         Function<T, FloatValues[]> coordinates, Rule rule) {
        final float[][][] halfway = new float[2][][];
        final float progress = animate(rs, transformation, appendPoint, coordinates, halfway);
        // After the animation, the render pass data holds the untransformed coordinates, including
        // the arrived point.
        @SuppressWarnings("unchecked") final FloatValues[] original = coordinates.apply((T) rs.getCurrentRenderPassData());
        // Pass 0 has one point fewer, but the arrived point is appended last, so the earlier
        // indices still match the originals.
        for (float[][] state : halfway) {
            for (int c = 0; c < state.length; c++) {
                for (int i = 0; i < state[c].length; i++) {
                    assertEquals(transformation.getClass().getSimpleName() + " " + c + "/" + i + " of " + state[c].length,
                            rule.at(original[c].get(i), i, state[c].length, progress), state[c][i], 0.05f);
                }
            }
        }
    }

    @Test
    public void lineScaleTranslateWaveAndSweepFollowTheProgressAlsoForArrivingData() {
        final XyDataSeries<Double, Double> lineData = new XyDataSeries<>(Double.class, Double.class);
        lineData.append(new Double[]{2d, 5d, 8d}, new Double[]{2d, 8d, 4d});
        final FastLineRenderableSeries line = new FastLineRenderableSeries();
        line.setDataSeries(lineData);
        final Function<LineRenderPassData, FloatValues[]> ys = r -> new FloatValues[]{r.yCoords};
        // Each check appends a point further right than the last, keeping the new point at the
        // end.
        check(line, () -> lineData.append(8.5d, 6d), new ScaleXyTransformation<>(LineRenderPassData.class, 0), ys, scale);
        // The translation starts 40 pixels up and closes in as p goes to 1: o - 40 * (1 - p).
        check(line, () -> lineData.append(9d, 6d), new TranslateXyTransformation<>(LineRenderPassData.class, 40), ys, (o, i, n, p) -> o - 40 * (1 - p));
        this.<LineRenderPassData>check(line, () -> lineData.append(9.5d, 6d), new TranslateXTransformation<>(LineRenderPassData.class, 40),
                r -> new FloatValues[]{r.xCoords}, (o, i, n, p) -> o + 40 * (1 - p));
        check(line, () -> lineData.append(9.8d, 6d), new WaveXyTransformation<>(LineRenderPassData.class, 0, 0.5f), ys, wave);

        // A sweep draws the line along its path as far as the progress, ending short of the last point.
        final float[][][] halfway = new float[2][][];
        final float progress = animate(line, new SweepXyTransformation<>(LineRenderPassData.class), () -> lineData.append(9.9d, 9d),
                (LineRenderPassData r) -> new FloatValues[]{r.xCoords, r.yCoords}, halfway);
        // After the sweep the line is back to all its points, the arrived one included.
        final LineRenderPassData rpd = (LineRenderPassData) line.getCurrentRenderPassData();
        final int count = rpd.pointsCount();
        final float[][] original = {Arrays.copyOf(rpd.xCoords.getItemsArray(), count), Arrays.copyOf(rpd.yCoords.getItemsArray(), count)};
        for (int pass = 0; pass < 2; pass++) {
            // Halfway the drawn path has fewer points than the line had in that pass: count - 1
            // before the arrival, count after.
            assertTrue(halfway[pass][0].length < count - 1 + pass);
            // The sweep starts where the line starts.
            assertEquals(original[0][0], halfway[pass][0][0], 0.01f);
            // The drawn length is progress times the full path length, within half a pixel.
            assertEquals(progress * pathLength(original, count - 1 + pass), pathLength(halfway[pass], halfway[pass][0].length), 0.5f);
        }
    }

    /** A line over (2,2) (5,8) (8,4), laid out with the animation frames paused. */
    private IxveVioSurface laidOutLine(XyDataSeries<Double, Double> data, FastLineRenderableSeries line) {
        // Points (2,2), (5,8), (8,4) give three coordinates, which the tests copy by that count.
        data.append(new Double[]{2d, 5d, 8d}, new Double[]{2d, 8d, 4d});
        line.setDataSeries(data);
        ShadowChoreographer.setPaused(true);
        final IxveVioSurface surface = SeriesDrawTest.laidOut(line);
        // The Y pixel of 0 comes from this layout's calculator and is where scale and wave start.
        zero = line.getCurrentRenderPassData().getYCoordinateCalculator().getCoordinate(0);
        return surface;
    }

    private void assertYs(Rule rule, float[] original, FloatValues ys, float progress) {
        for (int i = 0; i < original.length; i++) {
            // original holds the reference coordinates and ys the state being checked, each point
            // by its index.
            assertEquals(rule.at(original[i], i, original.length, progress), ys.get(i), 0.05f);
        }
    }

    @Test
    public void scaleAndWaveStartedHalfwayShowThatProgressFromTheFirstFrame() {
        final FastLineRenderableSeries line = new FastLineRenderableSeries();
        laidOutLine(new XyDataSeries<>(Double.class, Double.class), line);
        final LineRenderPassData rpd = (LineRenderPassData) line.getCurrentRenderPassData();
        final float[] original = Arrays.copyOf(rpd.yCoords.getItemsArray(), 3);
        for (IRenderPassDataTransformation transformation : new IRenderPassDataTransformation[]{
                new ScaleXyTransformation<>(LineRenderPassData.class, 0), new WaveXyTransformation<>(LineRenderPassData.class, 0, 0.5f)}) {
            final Rule rule = transformation instanceof ScaleXyTransformation ? scale : wave;
            // Starting at 0.5 means the first frame should already show half progress.
            final ValueAnimator animator = (ValueAnimator) AnimationsHelper.createAnimator(line, transformation, 1000, 0, new LinearInterpolator(), new FloatEvaluator(), 0.5f, 1f);
            animator.start();
            // No transform call is needed here; starting the animator already applied progress
            // 0.5.
            assertYs(rule, original, rpd.yCoords, 0.5f);
            advance(400);
            // After 400 ms, linear from 0.5 to 1 stands near 0.7, and transform applies it.
            transformation.transform();
            assertYs(rule, original, rpd.yCoords, (Float) animator.getAnimatedValue());
            // 700 ms more ends this animation before the next transformation starts on the same
            // series.
            advance(700);
        }
    }

    @Test
    public void dataArrivingBetweenDrawsShowsExactlyTheCurrentProgress() {
        final XyDataSeries<Double, Double> data = new XyDataSeries<>(Double.class, Double.class);
        final FastLineRenderableSeries line = new FastLineRenderableSeries();
        final IxveVioSurface surface = laidOutLine(data, line);
        final LineRenderPassData rpd = (LineRenderPassData) line.getCurrentRenderPassData();
        final ScaleXyTransformation<LineRenderPassData> transformation = new ScaleXyTransformation<>(LineRenderPassData.class, 0);
        final ValueAnimator animator = (ValueAnimator) AnimationsHelper.createAnimator(line, transformation, 1000, 0, new LinearInterpolator(), new FloatEvaluator(), 0f, 1f);
        animator.start();
        advance(300);
        // This transform is the last draw before the gap; after it the animation keeps running
        // without one.
        transformation.transform();
        // The animation goes on without a draw until a point arrives.
        advance(200);
        // The point arrives 200 ms later, and the new layout and transform must apply the progress
        // at that moment, not the one from the last draw.
        data.append(9d, 6d);
        IxveVioSurfaceExportUtil.prepareSurfaceForExport(surface, 200, 200);
        transformation.transform();
        final float progress = (Float) animator.getAnimatedValue();
        // Four values: the three laid-out points plus the arrived one.
        final float[] halfway = Arrays.copyOf(rpd.yCoords.getItemsArray(), 4);
        advance(600);
        // Once the animation ends, yCoords holds the originals, so they are passed as the
        // reference and the saved halfway values as the state checked.
        assertYs(scale, Arrays.copyOf(rpd.yCoords.getItemsArray(), 4), new FloatValues(halfway), progress);
    }

    @Test
    public void bubbleSizesAndCandleCoordinatesFollowTheProgressAlsoForArrivingData() {
        final XyzDataSeries<Double, Double, Double> bubbleData = new XyzDataSeries<>(Double.class, Double.class, Double.class);
        bubbleData.append(new Double[]{2d, 5d}, new Double[]{2d, 8d}, new Double[]{1d, 2d});
        final FastBubbleRenderableSeries bubbles = new FastBubbleRenderableSeries();
        // With auto Z range off and a fixed scale factor, each bubble's size stays tied to its own
        // Z value.
        bubbles.setAutoZRange(false);
        bubbles.setZScaleFactor(10);
        bubbles.setDataSeries(bubbleData);
        // Bubble sizes grow from nothing.
        this.<BubbleRenderPassData>check(bubbles, () -> bubbleData.append(8d, 4d, 3d), new ScaleXyzTransformation<>(BubbleRenderPassData.class, 0),
                r -> new FloatValues[]{r.zCoords}, (o, i, n, p) -> p * o);

        final OhlcDataSeries<Double, Double> ohlcData = new OhlcDataSeries<>(Double.class, Double.class);
        // Arrays in x, open, high, low, close order, so both candles span 1 to 9.
        ohlcData.append(new Double[]{2d, 5d}, new Double[]{2d, 8d}, new Double[]{9d, 9d}, new Double[]{1d, 1d}, new Double[]{6d, 4d});
        final FastCandlestickRenderableSeries candles = new FastCandlestickRenderableSeries();
        candles.setDataSeries(ohlcData);
        this.<OhlcRenderPassData>check(candles, () -> ohlcData.append(8d, 3d, 7d, 2d, 5d), new ScaleOhlcTransformation<>(OhlcRenderPassData.class, 0),
                r -> new FloatValues[]{r.openCoords, r.highCoords, r.lowCoords, r.closeCoords}, scale);
    }

    private static float pathLength(float[][] xy, int count) {
        // Sums the straight segments over the first count points; (0,0) to (3,4) adds 5.
        float length = 0;
        for (int i = 1; i < count; i++) {
            length += (float) Math.hypot(xy[0][i] - xy[0][i - 1], xy[1][i] - xy[1][i - 1]);
        }
        return length;
    }
}
