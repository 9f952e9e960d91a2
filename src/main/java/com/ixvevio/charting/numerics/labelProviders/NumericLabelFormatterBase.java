/*
 * Holds one inner formatter chosen by the subclass for the axis's scientific notation mode. The
 * formatter is rebuilt only when the mode changes, and every update and format call passes
 * straight through to it.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;

public abstract class NumericLabelFormatterBase<T extends NumericAxis> implements ILabelFormatter<T> {
    private ScientificNotation scientificNotation = ScientificNotation.None;
    private ILabelFormatter<T> formatter;

    protected NumericLabelFormatterBase() {
        // Starts from the None mode so that a formatter exists from construction.
        formatter = createLabelFormatterFor(scientificNotation);
    }

    @Override
    public void update(T axis) {
        final ScientificNotation value = axis.getScientificNotation();

        // A formatter rebuilt here is updated from the axis right after, so it never formats with
        // patterns left unset by a completed update. An unchanged formatter is still refreshed on
        // every update.
        if (scientificNotation != value) {
            formatter = createLabelFormatterFor(value);
            scientificNotation = value;
        }

        formatter.update(axis);
    }

    @Override
    public final CharSequence formatLabel(Comparable dataValue) {
        return formatter.formatLabel(dataValue);
    }

    @Override
    public final CharSequence formatCursorLabel(Comparable dataValue) {
        return formatter.formatCursorLabel(dataValue);
    }

    @NonNull
    protected abstract ILabelFormatter<T> createLabelFormatterFor(@NonNull ScientificNotation scientificNotation);
}
