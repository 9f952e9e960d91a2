/*
 * Every subclass hands the calculator from NumericDeltaCalculator.instance() to DeltaTickProvider,
 * which uses it for the deltas of the ticks.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator;

/**
 * Base of tick providers for numeric axes, whose deltas come from the {@link NumericDeltaCalculator}.
 */
public abstract class NumericTickProviderBase extends DeltaTickProvider<NumericDeltaCalculator> {
    protected NumericTickProviderBase() {
        super(NumericDeltaCalculator.instance());
    }
}
