/*
 * Builds SimpleDateFormat instances from a pattern, locale and time zone, and wraps each one in a
 * DateFormatterWrapper; createFormats maps a pattern array through createFormat, which delegates
 * to createDateFormat.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.support.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

final class DateFormatFactory {

    static DateFormatterWrapper[] createFormats(@NonNull final String[] formatList, @NonNull final Locale locale, @NonNull TimeZone timeZone) {
        // The result has the same length and order as formatList, so formatters[i] belongs to
        // formatList[i]; an empty list yields an empty array.
        final DateFormatterWrapper[] formatters = new DateFormatterWrapper[formatList.length];
        for (int i = 0; i < formatList.length; ++i) {
            formatters[i] = createFormat(formatList[i], locale, timeZone);
        }

        return formatters;
    }

    static DateFormatterWrapper createFormat(@NonNull final String format, @NonNull final Locale locale, @NonNull TimeZone timeZone) {
        final SimpleDateFormat tempFormatter = createDateFormat(format, locale, timeZone);
        return new DateFormatterWrapper(tempFormatter);
    }

    static SimpleDateFormat createDateFormat(@NonNull String format, @NonNull Locale locale, @NonNull TimeZone timeZone) {
        // A new SimpleDateFormat is made on each call, so no two returned wrappers share one
        // formatter; the zone is set before returning so the formatter works in the given zone,
        // not the JVM default.
        final SimpleDateFormat tempFormatter = new SimpleDateFormat(format, locale);
        tempFormatter.setTimeZone(timeZone);
        return tempFormatter;
    }
}
