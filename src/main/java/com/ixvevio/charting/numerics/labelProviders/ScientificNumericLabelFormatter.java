/*
 * Formats numbers with the base class's pattern, then sets everything after the first 'e' or 'E'
 * in superscript. In normalized mode the letter is replaced by "x10", so a text such as "1.5E3"
 * becomes "1.5x10" with a superscript "3". Otherwise the original letter is kept. Text with no
 * exponent letter is returned unchanged.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;

import com.ixvevio.charting.visuals.axes.NumericAxis;

public class ScientificNumericLabelFormatter<T extends NumericAxis> extends SimpleNumericLabelFormatter<T> {
    private final boolean normalized;

    public ScientificNumericLabelFormatter(boolean normalized) {
        this.normalized = normalized;
    }

    @Override
    public CharSequence formatLabel(Comparable tickValue) {
        final CharSequence superLabel = super.formatLabel(tickValue);
        return applySuperscript(superLabel, normalized);
    }

    @NonNull
    private static CharSequence applySuperscript(CharSequence superLabel, boolean normalized) {
        // Takes the first 'e' or 'E' at any position; for "1.5E3" this is 3, and -1 means no
        // exponent.
        final int exponentPosition = indexOfExponent(superLabel);

        if (exponentPosition != -1) {
            final SpannableStringBuilder spannableString = new SpannableStringBuilder();

            final CharSequence valueText = superLabel.subSequence(0, exponentPosition);
            final CharSequence exponentText = superLabel.subSequence(exponentPosition + 1, superLabel.length());

            // In E mode the original letter is kept with its case.
            final CharSequence eText = normalized ? "x10" : String.valueOf(superLabel.charAt(exponentPosition));

            spannableString.append(valueText).append(eText).append(exponentText);

            // The span starts after the mantissa and the marker: "1.5" + "x10" gives start 6 and
            // end 7.
            final int start = valueText.length() + eText.length();
            final int end = start + exponentText.length();

            spannableString.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            superLabel = spannableString;
        }
        return superLabel;
    }

    private static int indexOfExponent(CharSequence superLabel) {
        int exponentPosition = -1;
        for (int i = 0, count=superLabel.length(); i < count; i++) {
            final char charAt = superLabel.charAt(i);
            if (charAt == 'e' || charAt == 'E') {
                exponentPosition = i;
                break;
            }
        }
        return exponentPosition;
    }

    @Override
    public CharSequence formatCursorLabel(Comparable tickValue) {
        final CharSequence superLabel = super.formatCursorLabel(tickValue);
        return applySuperscript(superLabel, normalized);
    }
}
