/*
 * Adds interval lengths to millisecond timestamps and rounds timestamps up to interval boundaries,
 * using one UTC GregorianCalendar per instance. Intervals that DoubleUtil.isDivisibleBy accepts as
 * multiples of the average year, half-year, quarter or month length are handled as calendar steps,
 * such as 1 January or the 1st of a month. Any other interval is treated as a plain count of
 * milliseconds. Each public method loads the timestamp into the shared calendar and clears it in a
 * finally block, so calls on one instance must not overlap.
 */
package com.ixvevio.core.utility;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {
    public static final long DATE_MAX_TICKS_VALUE = 315555177599999L;
    public static final long DATE_MIN_TICKS_VALUE = 0L;

    /**
     * Indexed by Calendar.MONTH (0 = January); true at months 0, 3, 6 and 9, where quarters begin.
     */
    private static final boolean[] quarterStartMonths = new boolean[]{true, false, false, true, false, false, true, false,
            false, true, false, false, true};
    /**
     * True only at months 0 and 6, where half-years begin.
     */
    private static final boolean[] halfYearStartMonths = new boolean[]{true, false, false, false, false, false, true,
            false, false, false, false, false, true};

    /**
     * Average lengths in milliseconds: a year is 365.2425 * 86,400,000 = 31,556,952,000 and a
     * month is exactly a twelfth of it, 2,629,746,000. Every year multiple is therefore also a
     * month multiple, which is why callers test years first.
     */
    private static final long YEAR_TICKS = DateIntervalUtil.fromYears(1);
    private static final long HALF_YEAR_TICKS = DateIntervalUtil.fromMonths(6);
    private static final long QUARTER_TICKS = DateIntervalUtil.fromMonths(3);
    private static final long MONTH_TICKS = DateIntervalUtil.fromMonths(1);

    public static final Date DATE_MIN_VALUE = new Date(DATE_MIN_TICKS_VALUE);
    public static final Date DATE_MAX_VALUE = new Date(DATE_MAX_TICKS_VALUE);

    private final Calendar calendar;

    public DateUtil() {
        // Calendar fields are read in UTC, so day-of-month and month checks refer to UTC dates.
        // clear() resets every field so no value carries over from construction.
        calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"), Locale.getDefault());
        calendar.clear();
    }

    public boolean isAdditionValid(long current, long delta) {
        // The comparison is strict, so a sum landing exactly on DATE_MAX_TICKS_VALUE counts as
        // invalid.
        return current + delta < DATE_MAX_TICKS_VALUE;
    }

    public long addDelta(long current, long delta) {
        // Whole years are added as calendar years, so the result keeps the date even when leap
        // days vary. GregorianCalendar pins the day to the month's end: 29 Feb 2020 plus 2 *
        // YEAR_TICKS gives 28 Feb 2022.
        if (DoubleUtil.isDivisibleBy(delta, YEAR_TICKS)) {
            try {
                calendar.setTimeInMillis(current);
                int years = (int) (delta / YEAR_TICKS);
                calendar.add(Calendar.YEAR, years);
                return calendar.getTimeInMillis();
            } finally {
                calendar.clear();
            }
        }

        // Whole months step through the calendar in the same way, so 31 January plus MONTH_TICKS
        // lands on the last day of February rather than a fixed 30.44 days later.
        if (DoubleUtil.isDivisibleBy(delta, MONTH_TICKS)) {
            try {
                calendar.setTimeInMillis(current);
                int months = (int) (delta / MONTH_TICKS);
                calendar.add(Calendar.MONTH, months);
                return calendar.getTimeInMillis();
            } finally {
                calendar.clear();
            }
        }

        return current + delta;
    }

    public boolean isDivisibleBy(long current, long dateInterval) {
        try {
            calendar.setTimeInMillis(current);
            // These two shortcuts look only at the day and month. They ignore the time of day and,
            // for years, which year it is.
            if (dateInterval % YEAR_TICKS == 0 && calendar.get(Calendar.DAY_OF_MONTH) == 1 && calendar.get(Calendar.MONTH) == 0) {
                return true;
            }

            if (dateInterval % MONTH_TICKS == 0 && calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                return true;
            }

            // Otherwise the timestamp counts as aligned only if rounding it up leaves it
            // unchanged.
            alignToInterval(calendar, dateInterval);
            return current == calendar.getTimeInMillis();
        } finally {
            calendar.clear();
        }
    }

    /**
     * Returns current itself when alignToInterval finds it already on a boundary, else the next
     * boundary after it.
     */
    public long roundUp(long current, long dateInterval) {
        try {
            calendar.setTimeInMillis(current);
            alignToInterval(calendar, dateInterval);
            return calendar.getTimeInMillis();
        } finally {
            calendar.clear();
        }
    }



    private static void alignToInterval(Calendar calendar, long interval) {
        // Branches go from the largest unit to the smallest. A year is also a half-year, quarter
        // and month multiple, so a smaller test placed first would catch larger intervals.
        if (DoubleUtil.isDivisibleBy(interval, YEAR_TICKS)) {
            long years = interval / YEAR_TICKS;
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1 || calendar.get(Calendar.MONTH) != 0 || !DoubleUtil.isDivisibleBy(calendar.get(Calendar.YEAR), years)) {
                // Moves to 1 January of the year after the current one, rounded up by DoubleUtil
                // to the year count. clear() before set drops the time of day, so the result is
                // midnight UTC.
                int alignedYear = (int) DoubleUtil.roundUp(calendar.get(Calendar.YEAR) + 1, years);
                calendar.clear();
                calendar.set(alignedYear, Calendar.JANUARY, 1);
            }
        } else if (DoubleUtil.isDivisibleBy(interval, HALF_YEAR_TICKS)) {
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1 || !halfYearStartMonths[calendar.get(Calendar.MONTH)]) {
                // For example, 15 March (month 2) goes to 1 July of the same year, while 15 August
                // goes to month 12, which setYearAndMonth turns into 1 January of the next year.
                int month = calendar.get(Calendar.MONTH) < 6 ? 6 : 12;
                setYearAndMonth(calendar, calendar.get(Calendar.YEAR), month);
            }
        } else if (DoubleUtil.isDivisibleBy(interval, QUARTER_TICKS)) {
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1 || !quarterStartMonths[calendar.get(Calendar.MONTH)]) {
                // 1 May (month 4) is not a quarter start and is below 6, so it moves to 1 July.
                // Any date from October on maps to 12, which rolls over to next January.
                int month = calendar.get(Calendar.MONTH) < 3 ? 3 : calendar.get(Calendar.MONTH) < 6 ? 6 : calendar.get(Calendar.MONTH) < 9 ? 9 : 12;
                setYearAndMonth(calendar, calendar.get(Calendar.YEAR), month);
            }
        } else if (DoubleUtil.isDivisibleBy(interval, MONTH_TICKS)) {
            if (calendar.get(Calendar.DAY_OF_MONTH) != 1) {
                int months = (int) (interval / MONTH_TICKS);
                // MONTH + 1 is the index of the following month, rounded up to the month count.
                // The result may exceed 11 and is normalised by setYearAndMonth.
                int alignedMonth = (int) DoubleUtil.roundUp(calendar.get(Calendar.MONTH) + 1, months);
                setYearAndMonth(calendar, calendar.get(Calendar.YEAR), alignedMonth);
            }
        } else {
            // Fixed-length intervals are rounded on the raw epoch milliseconds, not on calendar
            // fields.
            long alignedTime = (long) DoubleUtil.roundUp(calendar.getTimeInMillis(), interval);
            calendar.clear();
            calendar.setTimeInMillis(alignedTime);
        }
    }

    /**
     * Turns a month index past 11 into later years: month 12 becomes January of year + 1, and 14
     * becomes March of year + 1. It then sets the calendar to the 1st of that month at midnight.
     */
    private static void setYearAndMonth(Calendar calendar, int year, int month) {
        int y = year;
        int m = month;

        while (m > 11) {
            m -= 12;
            y++;
        }

        calendar.clear();
        calendar.set(y, m, 1);
    }
}
