package com.ixvevio.charting.numerics.deltaCalculators;

/**
 * Gets an instance of the {@link NumericDeltaCalculator} given the range of data,
 * calculated major- and minor- step for using in Gridlines, Axis Labels and Ticks.
 */
public class NumericDeltaCalculator extends NumericDeltaCalculatorBase {

    private static NumericDeltaCalculator cachedInstance;

    /**
     * Gets the singleton instance of the {@link NumericDeltaCalculator}
     * @return The instance of the {@link NumericDeltaCalculator}
     */
    public static NumericDeltaCalculator instance() {
        final NumericDeltaCalculator result;
        if (cachedInstance != null) {
            result = cachedInstance;
        } else {
            result = new NumericDeltaCalculator();
            cachedInstance = result;
        }

        return result;
    }

    private NumericDeltaCalculator() { }

    /**
     * A new solver per call keeps the shared singleton stateless.
     */
    protected IAxisDelta<Double> calculateDeltaInternal(final double min, final double max, final int minorsPerMajor, final int maxTicks) {
        final NumericDeltaSolver solver = new NumericDeltaSolver(min, max, minorsPerMajor, maxTicks);
        solver.computeDelta();

        return solver.getDelta();
    }
}
