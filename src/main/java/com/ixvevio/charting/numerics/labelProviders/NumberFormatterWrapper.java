/*
 * Wraps one DecimalFormat and remembers the last pattern string, so setPattern compares strings
 * instead of reparsing.
 */
package com.ixvevio.charting.numerics.labelProviders;

import java.text.DecimalFormat;

/**
 * A number format whose pattern can be changed, applied only when it differs from the current one.
 */
final class NumberFormatterWrapper {
    private final DecimalFormat format;
    /**
     * Null after the no-argument constructor, so the first setPattern always applies.
     */
    private String pattern;
    private boolean signedExponent;

    NumberFormatterWrapper() {
        format = new DecimalFormat();
    }

    NumberFormatterWrapper(String pattern) {
        format = new DecimalFormat(pattern);
        this.pattern = pattern;
    }

    void setPattern(String pattern) {
        if (!pattern.equals(this.pattern)) {
            // A signed exponent ("0.##E+0", the logarithmic axis default) is an ICU pattern that
            // java.text on the JVM rejects, so it is applied unsigned and the '+' is put back in
            // format().
            signedExponent = pattern.contains("E+");
            format.applyPattern(pattern.replace("E+", "E"));
            this.pattern = pattern;
        }
    }

    String format(double value) {
        final String text = format.format(value);
        // One past the E, or 0 when the text has none.
        final int exponent = text.indexOf('E') + 1;
        // For example, 1234 with 0.##E+0 is formatted as 1.23E3 and becomes 1.23E+3, while
        // 0.001234 gives 1.23E-3 and stays as it is.
        return signedExponent && exponent > 0 && text.charAt(exponent) != '-' ? text.substring(0, exponent) + "+" + text.substring(exponent) : text;
    }
}
