package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.NumericAxis;

/**
 * Defines a Label Provider for an X or Y NumericAxis
 */
public class NumericLabelProvider extends FormatterLabelProviderBase<NumericAxis> {

    /**
     * Initializes a new instance of the {@link NumericLabelProvider} class
     */
    public NumericLabelProvider() {
        this(new NumericLabelFormatter());
    }

    /**
     * Initializes a new instance of the {@link NumericLabelProvider} class with a custom {@link ILabelFormatter}
     * @param labelFormatter Label formatter
     */
    public NumericLabelProvider(ILabelFormatter<NumericAxis> labelFormatter) {
        super(NumericAxis.class, labelFormatter);
    }
}
