package com.ixvevio.charting.numerics.deltaCalculators;

/**
 * Gets an instance of the {@link LogarithmicDeltaCalculator} given the range of data,
 * calculated major- and minor- step for using in Gridlines, Axis Labels and Ticks
 */
public final class LogarithmicDeltaCalculator extends NumericDeltaCalculatorBase {

    private static LogarithmicDeltaCalculator cachedInstance;

    /**
     * Gets the singleton instance of the {@link LogarithmicDeltaCalculator}
     * @return The instance of the {@link LogarithmicDeltaCalculator}
     */
    public static LogarithmicDeltaCalculator instance() {
        final LogarithmicDeltaCalculator result;
        if (cachedInstance != null) {
            result = cachedInstance;
        } else {
            // Same unsynchronized lazy singleton as the other calculators, but this one holds
            // mutable state: logarithmicBase is shared by every caller of instance().
            result = new LogarithmicDeltaCalculator();
            cachedInstance = result;
        }

        return result;
    }

    private double logarithmicBase = 10.0;

    private LogarithmicDeltaCalculator() { }

    public final double getLogarithmicBase() {
        return logarithmicBase;
    }

    /**
     * Applies to the shared singleton, so it affects all later calculations until it is changed
     * again.
     */
    public final void setLogarithmicBase(double logarithmicBase) {
        this.logarithmicBase = logarithmicBase;
    }

    protected IAxisDelta<Double> calculateDeltaInternal(final double min, final double max, final int minorsPerMajor, final int maxTicks) {
        final LogarithmicDeltaSolver solver = new LogarithmicDeltaSolver(min, max, logarithmicBase, minorsPerMajor, maxTicks);
        solver.computeDelta();

        return solver.getDelta();
    }
}
