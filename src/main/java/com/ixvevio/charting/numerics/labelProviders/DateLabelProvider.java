package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.DateAxis;

/**
 * Defines a Label Provider for an X or Y DateAxis
 */
public class DateLabelProvider extends FormatterLabelProviderBase<DateAxis> {

    /**
     * Initializes a new instance of the {@link DateLabelProvider} class
     */
    public DateLabelProvider() {
        // The default formatter uses "dd MMM yyyy" for both axis labels and cursor labels until
        // the axis supplies its own patterns.
        this(new DateLabelFormatter());
    }

    /**
     * Initializes a new instance of the {@link DateLabelProvider} class with a custom {@link ILabelFormatter}
     *
     * @param labelFormatter Label formatter.
     */
    public DateLabelProvider(ILabelFormatter<DateAxis> labelFormatter) {
        super(DateAxis.class, labelFormatter);
    }
}
