/*
 * Builds 10000 points whose x equals the index and whose y is a sine in [-1, 1], except for two
 * spikes, then runs the native Double resampler in each mode over a 100 pixel width. A helper
 * checks the count kept against a bound for each mode. It also checks that kept points are
 * original samples in ascending index order, and which spike survives. A second test puts a NaN
 * into x and checks that Auto still reduces to the end of the data.
 */
package com.ixvevio.data.numerics.pointresamplers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.model.SciListFactory;
import com.ixvevio.data.numerics.ResamplingMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Each resampling mode reduces 10000 points on a 100 pixel viewport to at most the points it keeps
 * per pixel column, and the spikes it is meant to keep survive.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativePointResamplerFactoryTest {
    private static final int COUNT = 10000;
    /**
     * The spikes at these indices are the only values outside [-1, 1], so a mode that keeps
     * extremes must keep them.
     */
    private static final int HIGH = 4321;
    private static final int LOW = 7000;

    @Test
    public void eachModeKeepsItsSpikes() {
        final ISciList<Double> x = SciListFactory.create(Double.class, COUNT);
        final ISciList<Double> y = SciListFactory.create(Double.class, COUNT);
        for (int i = 0; i < COUNT; i++) {
            x.add((double) i);
            y.add(i == HIGH ? 100.0 : i == LOW ? -100.0 : Math.sin(i));
        }
        final IPointResampler<Double, Double> resampler = NativePointResamplerFactory.instance().get(Double.class, Double.class);

        // mode, most points kept, spikes that must be kept (high, low)
        assertReduced(resampler, x, y, ResamplingMode.None, COUNT, true, true);
        // Auto may keep up to two points per pixel column and keeps both spikes; Max and Min keep
        // one per column and only the spike in their own direction.
        assertReduced(resampler, x, y, ResamplingMode.Auto, 200, true, true);
        assertReduced(resampler, x, y, ResamplingMode.Max, 100, true, false);
        assertReduced(resampler, x, y, ResamplingMode.Min, 100, false, true);
    }

    private static void assertReduced(IPointResampler<Double, Double> resampler, ISciList<Double> x, ISciList<Double> y,
                                      ResamplingMode mode, int maxKept, boolean high, boolean low) {
        final Point2DSeries points = new Point2DSeries();
        // The index range is inclusive, so COUNT - 1 covers every point.
        resampler.execute(points, x, y, mode, new IndexRange(0, COUNT - 1), false, true, true, 100, 0, COUNT);

        final int kept = points.indices.size();
        // The lower bound of half the limit also fails a mode that drops too many; None, for
        // example, must keep between 5000 and 10000 points.
        assertTrue(mode + " keeps " + kept, kept <= maxKept && kept >= maxKept / 2);
        assertEquals(kept, points.yValues.size());
        boolean keptHigh = false;
        boolean keptLow = false;
        for (int i = 0; i < kept; i++) {
            final int index = points.indices.get(i);
            assertTrue("indexes ascend", i == 0 || index > points.indices.get(i - 1));
            assertEquals(index, points.xValues.get(i), 0);
            // Since x equals the index, both checks show that each kept point is an untouched
            // sample, not a mix of several.
            assertEquals(y.get(index), points.yValues.get(i), 0);
            keptHigh |= index == HIGH;
            keptLow |= index == LOW;
        }
        assertEquals(mode + " high spike", high, keptHigh);
        assertEquals(mode + " low spike", low, keptLow);
    }

    @Test
    public void aNaNXValueDoesNotStopTheReduction() {
        final ISciList<Double> x = SciListFactory.create(Double.class, COUNT);
        final ISciList<Double> y = SciListFactory.create(Double.class, COUNT);
        for (int i = 0; i < COUNT; i++) {
            x.add(i == HIGH ? Double.NaN : (double) i);
            y.add(Math.sin(i));
        }
        final Point2DSeries points = new Point2DSeries();

        NativePointResamplerFactory.instance().<Double, Double>get(Double.class, Double.class)
                .execute(points, x, y, ResamplingMode.Auto, new IndexRange(0, COUNT - 1), false, true, true, 100, 0, COUNT);

        final int kept = points.indices.size();
        // Allows more than one point per column and a small margin above 200.
        assertTrue("keeps " + kept, kept > 100 && kept <= 205);
        // The last kept index lies within the final 100 points, so the reduction did not stop at
        // the NaN.
        assertTrue(points.indices.get(kept - 1) >= COUNT - 100);
    }
}
