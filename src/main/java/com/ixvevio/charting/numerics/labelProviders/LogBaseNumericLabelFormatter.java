/*
 * Formats logarithmic axis values as mantissa × base^exponent and sets the exponent in
 * superscript. update() reads the base and splits the axis's text pattern and cursor pattern at
 * the exponent letter, each into a mantissa pattern and an exponent pattern. Tick labels and
 * cursor labels share one routine and differ only in which pair of formatters they pass.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;

import com.ixvevio.charting.visuals.axes.LogarithmicNumericAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;

public class LogBaseNumericLabelFormatter implements ILabelFormatter<LogarithmicNumericAxis> {
    private double logBase;
    private String logBaseText;

    /**
     * Prints the base as a whole number for the label text.
     */
    private final NumberFormatterWrapper baseFormatter = new NumberFormatterWrapper("0");
    private final NumberFormatterWrapper exponentFormatter = new NumberFormatterWrapper();
    private final NumberFormatterWrapper valueFormatter = new NumberFormatterWrapper();

    private final NumberFormatterWrapper cursorExponentFormatter = new NumberFormatterWrapper();
    private final NumberFormatterWrapper cursorValueFormatter = new NumberFormatterWrapper();

    /**
     * Searched in this order: a lowercase 'e' anywhere in the pattern wins over an uppercase 'E'.
     */
    private static char[] EXPONENT_CHARS = { 'e', 'E' };

    private static int indexOfExponent(String value) {
        int exponentPosition = -1;
        for (int i=0; i<EXPONENT_CHARS.length; i++) {
            exponentPosition = value.indexOf(EXPONENT_CHARS[i]);
            if (exponentPosition != -1)
                return exponentPosition;
        }
        return exponentPosition;
    }

    @Override
    public void update(LogarithmicNumericAxis axis) {
        logBase = axis.getLogarithmicBase();
        // Only an exact match with Math.E prints as the letter "E"; any other base goes through
        // baseFormatter.
        logBaseText = Double.compare(logBase, Math.E) == 0 ? "E" : baseFormatter.format(logBase);

        initFormatters(axis.getTextFormatting(), valueFormatter, exponentFormatter);
        initFormatters(axis.getCursorTextFormatting(), cursorValueFormatter, cursorExponentFormatter);
   }

    private static void initFormatters(String textFormatting, NumberFormatterWrapper valueFormatter, NumberFormatterWrapper exponentFormatter) {
        // The pattern must contain 'e' or 'E'. For example, "0.##E+0" splits into the mantissa
        // pattern "0.##" and the exponent pattern "+0".
        final int index = indexOfExponent(textFormatting);
        final String valueTemplate = textFormatting.substring(0, index);
        final String exponentTemplate = textFormatting.substring(index + 1);

        valueFormatter.setPattern(valueTemplate);

        // A leading "+" asks for an explicit sign: "+0" becomes "+0;-0", so exponent 3 prints "+3"
        // and exponent -3 prints "-3".
        if (exponentTemplate.startsWith("+")) {
            exponentFormatter.setPattern(String.format("%s;%s", exponentTemplate, exponentTemplate.replace('+', '-')));
        } else {
            exponentFormatter.setPattern(exponentTemplate);
        }
    }

    @Override
    public CharSequence formatLabel(Comparable tickValue) {
        return formatWithExponent(tickValue, valueFormatter, exponentFormatter, logBase, logBaseText);
    }

    @NonNull
    private static CharSequence formatWithExponent(Comparable tickValue, NumberFormatterWrapper valueFormatter, NumberFormatterWrapper exponentFormatter, double logBase, String logBaseText) {
        final double doubleValue = ComparableUtil.toDouble(tickValue);

        // The exponent comes from the absolute value, so the sign stays in the mantissa. It is the
        // whole power at or below the value (the log rounded to 10 digits first, so 1000 gives 3),
        // so the mantissa lies in [1, base), e.g. 500 is 5x10². Zero gives a log of negative
        // infinity.
        final double exponent = Math.floor(DoubleUtil.round(DoubleUtil.log(Math.abs(doubleValue), logBase), 10));
        // Base 10 and -500 give exponent 2 and mantissa -5.
        final double value = doubleValue / Math.pow(logBase, exponent);

        // The text reads mantissa, "x", base, exponent, e.g. "5x" + "10" + "2".
        final String valueText = valueFormatter.format(value) + "x";
        final String exponentText = exponentFormatter.format(exponent);

        final SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(valueText).append(logBaseText).append(exponentText);

        // The superscript covers only the exponent: for "5x102", start is 2 + 2 = 4 and end is 5.
        final int start = valueText.length() + logBaseText.length();
        final int end = start + exponentText.length();

        spannableString.setSpan(new SuperscriptSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    @Override
    public CharSequence formatCursorLabel(Comparable tickValue) {
        return formatWithExponent(tickValue, cursorValueFormatter, cursorExponentFormatter, logBase, logBaseText);
    }
}
