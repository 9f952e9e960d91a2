/*
 * Reuses one SimpleDateFormat and skips applyPattern for an unchanged pattern; since
 * SimpleDateFormat keeps state, one wrapper must not format on two threads at once.
 */
package com.ixvevio.charting.numerics.labelProviders;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A date format whose pattern can be changed, applied only when it differs from the current one.
 */
final class DateFormatterWrapper {
    private final SimpleDateFormat format;

    DateFormatterWrapper(SimpleDateFormat format) {
        this.format = format;
    }

    void setPattern(String pattern) {
        if (!pattern.equals(format.toPattern())) {
            format.applyPattern(pattern);
        }
    }

    String format(Date date) {
        return format.format(date);
    }
}
