/*
 * Adapts the shared range calculation to doubles by passing two new double ranges and double math.
 * No behaviour is overridden.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

/**
 * Range calculation for numeric axes, on double ranges.
 */
public class NumericRangeCalculationHelper extends RangeCalculationHelperBase<Double> {
    public NumericRangeCalculationHelper() {
        super(new DoubleRange(), new DoubleRange(), GenericMathFactory.DOUBLE_MATH);
    }
}
