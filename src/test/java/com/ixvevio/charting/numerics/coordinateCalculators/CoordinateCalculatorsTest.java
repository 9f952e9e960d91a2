/*
 * Builds coordinate calculators from bare AxisParams and checks worked pixel positions both ways:
 * value to pixel, and pixel back to value. Each case sets only the axis kind, the flip, the
 * viewport size and the offset, so the expected pixel follows from those four values alone.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixvevio.charting.visuals.axes.AxisParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The calculators the factory builds for an axis map values to pixels and back: linear and
 * logarithmic, from the far end of the viewport for a Y axis and from its start for an X axis
 * (each swapped by flipCoordinates), and category indices from the start whatever the flip.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoordinateCalculatorsTest {

    private static AxisParams params(boolean isXAxis, boolean flip, int viewportDimension, int offset) {
        final AxisParams params = new AxisParams();
        // Both flags are set to the same value, so an X axis is always horizontal in these cases.
        params.isXAxis = params.isHorizontalAxis = isXAxis;
        params.flipCoordinates = flip;
        params.viewportDimension = viewportDimension;
        params.offset = offset;
        return params;
    }

    private static void assertMaps(ICoordinateCalculator calculator, double value, float pixel) {
        assertEquals(pixel, calculator.getCoordinate(value), 1e-3);
        // The back-mapping tolerance scales with the value, so 1000 on the log axis gets 1e-3
        // while small values keep 1e-6.
        assertEquals(value, calculator.getDataValue(pixel), 1e-6 * Math.max(1, Math.abs(value)));
    }

    @Test
    public void calculatorsMapValuesToPixelsAndBack() {
        // A Y axis measures from the far end: pixel = 10 + (1 - v / 10) * 200, so 0 gives 210, 2.5
        // gives 160 and 10 gives 10.
        final ICoordinateCalculator y = CoordinateCalculatorFactory.create(params(false, false, 200, 10), 0, 10);
        assertMaps(y, 0, 210);
        assertMaps(y, 2.5, 160);
        assertMaps(y, 10, 10);
        // Flipping Y measures from the start instead: 10 + 0.25 * 200 = 60, the same as an
        // unflipped X axis.
        assertMaps(CoordinateCalculatorFactory.create(params(false, true, 200, 10), 0, 10), 2.5, 60);
        assertMaps(CoordinateCalculatorFactory.create(params(true, false, 200, 10), 0, 10), 2.5, 60);
        assertMaps(CoordinateCalculatorFactory.create(params(true, true, 200, 10), 0, 10), 2.5, 160);
        final float[] pixels = new float[3];
        // The bulk call maps the same way: 5 sits halfway, at 10 + 100 = 110.
        y.getCoordinates(new double[]{0, 5, 10}, pixels, 3);
        assertEquals(110, pixels[1], 1e-3);

        // Base 10 over 1..1000 makes three decades of 100 pixels each, measured up from 300.
        final ICoordinateCalculator logY = CoordinateCalculatorFactory.createLogarithmicCalculator(params(false, false, 300, 0), 1, 1000, 10);
        assertMaps(logY, 1, 300);
        assertMaps(logY, 10, 200);
        // 10^1.5 has exponent 1.5, halfway through the second decade: 300 - 150 = 150.
        assertMaps(logY, Math.pow(10, 1.5), 150);
        assertMaps(logY, 1000, 0);
        assertEquals(3, ((ILogarithmicCoordinateCalculator) logY).toExponent(1000), 1e-9);
        // On an X axis the decades run from the start, so 10 lands at 100.
        assertMaps(CoordinateCalculatorFactory.createLogarithmicCalculator(params(true, false, 300, 0), 1, 1000, 10), 10, 100);
        // Base 2 over 1..8 has exponents 0 to 3; 4 has exponent 2, so it lands at 2 * 100 = 200.
        assertMaps(CoordinateCalculatorFactory.createLogarithmicCalculator(params(true, false, 300, 0), 1, 8, 2), 4, 200);

        // The category calculator ignores the flip: 5 + 3 * 90 / 9 = 35, measured from the start.
        final ICoordinateCalculator category = CoordinateCalculatorFactory.createCategoryCalculator(params(true, true, 90, 5), 0, 9);
        assertMaps(category, 3, 35);
        assertTrue(category.isCategoryAxisCalculator());
        assertFalse(y.isCategoryAxisCalculator());
    }
}
