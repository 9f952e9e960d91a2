/*
 * Formats date axis labels and cursor labels through two date format wrappers, whose patterns
 * update() takes from the axis. A blank text pattern falls back to "dd MMM yyyy", and a blank
 * cursor pattern falls back to the resolved label pattern. Each wrapper is locked while its
 * pattern changes and while it formats, because a SimpleDateFormat instance is not built for
 * concurrent use.
 */
package com.ixvevio.charting.numerics.labelProviders;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Provides labels formatting of DateAxis values.
 *
 * @see DateAxis
 */
public class DateLabelFormatter implements ILabelFormatter<DateAxis> {

    private final DateFormatterWrapper labelFormatter;
    private final DateFormatterWrapper cursorLabelFormatter;

    public DateLabelFormatter() {
        // Both formats use the default locale and the time zone that SimpleDateFormat picks by
        // default.
        this(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()), new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()));
    }

    public DateLabelFormatter(@NonNull Locale locale, @NonNull TimeZone timeZone) {
        this(DateFormatFactory.createDateFormat("dd MMM yyyy", locale, timeZone), DateFormatFactory.createDateFormat("dd MMM yyyy", locale, timeZone));
    }

    public DateLabelFormatter(@NonNull SimpleDateFormat labelFormat, @NonNull SimpleDateFormat cursorLabelFormat) {
        labelFormatter = new DateFormatterWrapper(labelFormat);
        cursorLabelFormatter = new DateFormatterWrapper(cursorLabelFormat);
    }

    @Override
    public void update(DateAxis axis) {
        String textFormatting = axis.getTextFormatting();
        String cursorTextFormatting = axis.getCursorTextFormatting();

        if (StringUtil.isNullOrEmpty(textFormatting)) {
            textFormatting = "dd MMM yyyy";
        }
        if (StringUtil.isNullOrEmpty(cursorTextFormatting)) {
            // An axis that sets only "HH:mm" as text formatting therefore uses "HH:mm" for cursor
            // labels too.
            cursorTextFormatting = textFormatting;
        }

        // Locks the same wrapper monitor that formatLabel uses, so no label is formatted halfway
        // through a pattern change.
        synchronized (labelFormatter) {
            labelFormatter.setPattern(textFormatting);
        }

        synchronized (cursorLabelFormatter) {
            cursorLabelFormatter.setPattern(cursorTextFormatting);
        }
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {
        synchronized (labelFormatter) {
            // The value is converted to a Date before formatting.
            return labelFormatter.format(ComparableUtil.toDate(dataValue));
        }
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        synchronized (cursorLabelFormatter) {
            return cursorLabelFormatter.format(ComparableUtil.toDate(dataValue));
        }
    }
}
