package com.ixvevio.charting.numerics.labelProviders;

import java.text.DecimalFormat;

/**
 * A number format whose pattern can be changed, applied only when it differs from the current one.
 */
final class NumberFormatterWrapper {
    private final DecimalFormat format;
    private String pattern;

    NumberFormatterWrapper() {
        format = new DecimalFormat();
    }

    NumberFormatterWrapper(String pattern) {
        format = new DecimalFormat(pattern);
        this.pattern = pattern;
    }

    void setPattern(String pattern) {
        if (!pattern.equals(this.pattern)) {
            format.applyPattern(pattern);
            this.pattern = pattern;
        }
    }

    String format(double value) {
        return format.format(value);
    }
}
