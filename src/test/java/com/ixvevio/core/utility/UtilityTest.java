/*
 * Checks ListUtil queries on matching and missing items, NumberUtil clamping, DateIntervalUtil
 * conversions to milliseconds, DoubleUtil rounding and divisibility, and DateUtil calendar
 * stepping and rounding. The date checks build exact UTC midnights through utc, so each expected
 * value is a precise millisecond count.
 */
package com.ixvevio.core.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ixvevio.core.common.Func1;
import com.ixvevio.core.common.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The list queries, clamping, interval and calendar rules that axes, tick providers and modifiers
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilityTest {

    /**
     * Matches even numbers and is the predicate for every list query below.
     */
    private static final Predicate<Integer> EVEN = new Predicate<Integer>() {
        @Override
        public boolean select(Integer item) {
            return item % 2 == 0;
        }
    };

    @Test
    public void listQueriesFollowTheirMatchRules() {
        final List<Integer> list = Arrays.asList(1, 2, 3, 4);

        assertEquals(Integer.valueOf(2), ListUtil.first(list, EVEN));
        assertEquals(Arrays.asList(2, 4), ListUtil.where(list, EVEN));
        assertEquals(2, ListUtil.count(list, EVEN));
        assertTrue(ListUtil.any(list, EVEN));
        assertFalse(ListUtil.all(list, EVEN));
        // all is true on an empty list, since no item fails the predicate.
        assertTrue(ListUtil.all(Collections.<Integer>emptyList(), EVEN));
        // singleOrDefault returns null when nothing matches.
        assertNull(ListUtil.singleOrDefault(Arrays.asList(1, 3), EVEN));
        assertEquals(Integer.valueOf(2), ListUtil.single(Arrays.asList(1, 2), EVEN));
        assertEquals(Arrays.asList("1", "2"), ListUtil.select(Arrays.asList(1, 2), new Func1<Integer, String>() {
            @Override
            public String func(Integer arg) {
                return arg.toString();
            }
        }));
        // single throws when more than one item matches, here both 2 and 4.
        try {
            ListUtil.single(list, EVEN);
            fail("two matches must throw");
        } catch (UnsupportedOperationException expected) {
        }
        // first throws, rather than returning null, when nothing matches.
        try {
            ListUtil.first(Arrays.asList(1, 3), EVEN);
            fail("no match must throw");
        } catch (UnsupportedOperationException expected) {
        }

        final List<Integer> target = new ArrayList<>(list);
        // safeAdd skips 3, which is already present, and appends 5.
        ListUtil.safeAdd(target, 3);
        ListUtil.safeAdd(target, 5);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), target);
    }

    @Test
    public void numbersAndIntervalsConvert() {
        assertEquals(5, NumberUtil.constrain(7, 0, 5));
        assertEquals(0d, NumberUtil.constrain(-1d, 0d, 5d), 0d);
        // With min above max, constrain(1, 3, 2) returns 3, so the lower bound is applied last.
        assertEquals(3, NumberUtil.constrain(1, 3, 2));
        // NaN passes through constrain unchanged.
        assertTrue(Float.isNaN(NumberUtil.constrain(Float.NaN, 0f, 1f)));

        // Intervals are whole milliseconds, so 1.5 seconds becomes 1500.
        assertEquals(1500, DateIntervalUtil.fromSeconds(1.5));
        assertEquals(7 * 86400000L, DateIntervalUtil.fromWeeks(1));
        // A year is 365.2425 days, which is 31556952000 ms, and a month is a twelfth of that,
        // 2629746000 ms.
        assertEquals(2629746000L, DateIntervalUtil.fromMonths(1));
        assertEquals(31556952000L, DateIntervalUtil.fromYears(1));
        try {
            // NaN is refused with IllegalArgumentException.
            DateIntervalUtil.fromDays(Double.NaN);
            fail("NaN must be refused");
        } catch (IllegalArgumentException expected) {
        }

        // In doubles, log(1000) / log(10) comes out just under 3, so isDivisibleBy must tolerate
        // that rounding error.
        assertTrue(DoubleUtil.isDivisibleBy(Math.log(1000) / Math.log(10), 1));
        assertFalse(DoubleUtil.isDivisibleBy(1, DateIntervalUtil.fromYears(1)));
        // 1000 is 10 to the power 3.
        assertTrue(DoubleUtil.isPowerOf(1000, 10, 10));
        // 300 rounds up to the next power of ten, 1000.
        assertEquals(1000, DoubleUtil.roundUpPower(300, 10, 10), 1e-9);
        assertEquals(2.3, DoubleUtil.roundOff(2.25, 1, true), 1e-12);
        // A date converts back to the same millisecond value it was made from.
        assertEquals(1000d, ComparableUtil.toDouble(ComparableUtil.toDate(1000L)), 0d);
    }

    @Test
    public void datesStepAndAlignByCalendar() {
        final DateUtil dateUtil = new DateUtil();
        final long month = DateIntervalUtil.fromMonths(1);
        final long year = DateIntervalUtil.fromYears(1);

        // Month and year deltas step by the calendar rather than by a fixed millisecond count: the
        // day of the month is kept, and it is clamped to the month's last day when that day does
        // not exist.
        assertEquals(utc(2020, Calendar.FEBRUARY, 29), dateUtil.addDelta(utc(2020, Calendar.JANUARY, 29), month));
        assertEquals(utc(2021, Calendar.FEBRUARY, 28), dateUtil.addDelta(utc(2020, Calendar.FEBRUARY, 29), year));
        // A delta of one day adds one calendar day.
        assertEquals(utc(2020, Calendar.JANUARY, 2), dateUtil.addDelta(utc(2020, Calendar.JANUARY, 1), DateIntervalUtil.fromDays(1)));

        // roundUp moves to the next boundary of the interval counted from the start of the year.
        // One month rounds up to the first day of the next month, three months to the next quarter
        // start, and two years to the next even year.
        assertEquals(utc(2021, Calendar.MARCH, 1), dateUtil.roundUp(utc(2021, Calendar.FEBRUARY, 15), month));
        assertEquals(utc(2021, Calendar.JULY, 1), dateUtil.roundUp(utc(2021, Calendar.MAY, 10), 3 * month));
        assertEquals(utc(2024, Calendar.JANUARY, 1), dateUtil.roundUp(utc(2022, Calendar.JUNE, 1), 2 * year));
        // A value already on a boundary is returned unchanged.
        assertEquals(utc(2021, Calendar.MARCH, 1), dateUtil.roundUp(utc(2021, Calendar.MARCH, 1), month));
        // isDivisibleBy holds for a year start with a year step, but not for a month's second day
        // with a month step.
        assertTrue(dateUtil.isDivisibleBy(utc(2021, Calendar.JANUARY, 1), year));
        assertFalse(dateUtil.isDivisibleBy(utc(2021, Calendar.JANUARY, 2), month));
    }

    /**
     * Returns midnight UTC of the given day. clear() resets the time fields and milliseconds so
     * the value is exact; month is zero based, like the Calendar constants.
     */
    private static long utc(int year, int month, int day) {
        final Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }
}
