/*
 * Chooses the inner formatter for a linear numeric axis from its scientific notation mode.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;

public class NumericLabelFormatter extends NumericLabelFormatterBase<NumericAxis> {
    @NonNull
    @Override
    protected ILabelFormatter<NumericAxis> createLabelFormatterFor(@NonNull ScientificNotation scientificNotation) {
        // Typed as SimpleNumericLabelFormatter because every choice below is that class or its
        // scientific subclass.
        final SimpleNumericLabelFormatter<NumericAxis> formatter;
        switch (scientificNotation) {
            case Normalized:
                formatter = new ScientificNumericLabelFormatter<>(true);
                break;
            case E:
                formatter = new ScientificNumericLabelFormatter<>(false);
                break;
            case None:
            // LogarithmicBase has no case here, so it lands on plain numbers along with None.
            default:
                formatter = new SimpleNumericLabelFormatter<>();
                break;
        }
        return formatter;
    }
}
