/*
 * Chooses the inner formatter for a logarithmic axis from its scientific notation mode. The
 * choices are base-power notation, normalized or letter-E scientific notation, or plain numbers.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.axes.LogarithmicNumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;

public class LogarithmicNumericLabelFormatter extends NumericLabelFormatterBase<LogarithmicNumericAxis> {
    @NonNull
    @Override
    protected ILabelFormatter<LogarithmicNumericAxis> createLabelFormatterFor(@NonNull final ScientificNotation scientificNotation) {
        final ILabelFormatter<LogarithmicNumericAxis> formatter;
        switch (scientificNotation) {
            // Base-power notation is offered only here; the linear numeric formatter has no case
            // for it.
            case LogarithmicBase:
                formatter = new LogBaseNumericLabelFormatter();
                break;
            case Normalized:
                formatter = new ScientificNumericLabelFormatter<>(true);
                break;
            case E:
                formatter = new ScientificNumericLabelFormatter<>(false);
                break;
            case None:
            // None and any mode not listed above fall back to plain decimal formatting.
            default:
                formatter = new SimpleNumericLabelFormatter<>();
                break;
        }
        return formatter;
    }
}
