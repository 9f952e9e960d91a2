package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.LogarithmicNumericAxis;

public class LogarithmicNumericLabelProvider extends FormatterLabelProviderBase<LogarithmicNumericAxis> {

    /**
     * Initializes a new instance of the {@link LogarithmicNumericLabelProvider} class
     */
    public LogarithmicNumericLabelProvider() {
        this(new LogarithmicNumericLabelFormatter());
    }

    /**
     * Initializes a new instance of the {@link LogarithmicNumericLabelProvider} class with a custom {@link ILabelFormatter}
     */
    public LogarithmicNumericLabelProvider(ILabelFormatter<LogarithmicNumericAxis> labelFormatter) {
        super(LogarithmicNumericAxis.class, labelFormatter);
    }
}
