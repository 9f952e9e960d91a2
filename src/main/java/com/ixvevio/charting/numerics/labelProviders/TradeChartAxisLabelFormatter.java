/*
 * Picks date patterns for a category date axis by how much time the visible bars cover. update()
 * maps the visible index range to dates through the axis's category label provider and sets a
 * level. The level is 0 for more than two years, and -1 for more than fourteen days or for bars a
 * day or longer; otherwise it is 3. Tick labels use the short pattern at that level and cursor
 * labels the longer one, but a cursor pattern set on the axis overrides them. Level -1 is resolved
 * per date at format time.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.NumberUtil;
import com.ixvevio.core.utility.StringUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.DoubleRange;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TradeChartAxisLabelFormatter implements ILabelFormatter<CategoryDateAxis> {

    /**
     * Cursor patterns by level 0 to 3; the constructor assigns them to cursorFormatters.
     */
    private final static String[] labelPatterns = {"MMM yyy","yyy MMM", "dd MMM yyyy", "dd MMM HH:mm"};
    /**
     * Tick label patterns by level 0 to 3; the constructor assigns them to labelFormatters.
     */
    private final static String[] shortPatterns = {"yyyy", "MMM", "dd MMM", "HH:mm"};

    private final DateFormatterWrapper[] labelFormatters;
    private final DateFormatterWrapper[] cursorFormatters;
    private final DateFormatterWrapper cursorFormatter;

    private int labelLevel;
    private boolean hasCursorFormat;

    public TradeChartAxisLabelFormatter() {
        this(Locale.getDefault(), TimeZone.getDefault());
    }

    public TradeChartAxisLabelFormatter(Locale locale, TimeZone timeZone) {
        // Its pattern is replaced in update() whenever the axis sets its own cursor formatting.
        this.cursorFormatter = DateFormatFactory.createFormat("dd MMM yyyy", locale, timeZone);
        this.cursorFormatters = DateFormatFactory.createFormats(labelPatterns, locale, timeZone);
        this.labelFormatters = DateFormatFactory.createFormats(shortPatterns, locale, timeZone);
    }

    @Override
    public void update(CategoryDateAxis axis) {
        // Reset on every update, so a short span or an undefined date range falls to level 3,
        // which shows time of day.
        labelLevel = 3;

        // The axis's label provider must be a category label provider, since the index-to-date
        // mapping and the bar time frame come from it.
        final ICategoryLabelProvider categoryLabelProvider = Guard.instanceOfAndNotNull(axis.getLabelProvider(), ICategoryLabelProvider.class);
        final DoubleRange visibleRange = Guard.instanceOfAndNotNull(axis.getVisibleRange(), DoubleRange.class);

        // The visible range is in bar positions: floor and ceil widen it to whole bars and
        // negatives clamp to 0, so 3.4..10.2 reads bars 3 and 10, and the provider clamps
        // past-the-end indexes to the last bar.
        final DateRange visibleDataRange = new DateRange(
                ComparableUtil.toDate(categoryLabelProvider.transformIndexToData((int) NumberUtil.constrain(Math.floor(visibleRange.getMin().doubleValue()), 0d, Integer.MAX_VALUE))),
                ComparableUtil.toDate(categoryLabelProvider.transformIndexToData((int) NumberUtil.constrain(Math.ceil(visibleRange.getMax().doubleValue()), 0d, Integer.MAX_VALUE))));

        final boolean isDefined = visibleDataRange.getIsDefined();
        if (isDefined) {
            final long ticks = visibleDataRange.getDiff().getTime();
            // Three visible years give level 0 ("yyyy"), thirty days give -1, and five days of
            // hourly bars stay at level 3 ("HH:mm"). Five days of daily bars also give -1 through
            // the bar time frame test.
            if (ticks > DateIntervalUtil.fromYears(2)) {
                labelLevel = 0;

            } else if (ticks > DateIntervalUtil.fromDays(14) || categoryLabelProvider.getBarTimeFrame() >= DateIntervalUtil.fromDays(1)) {
                // resolved per value in levelFor
                labelLevel = -1;
            }
        }

        final String cursorTextFormatting = axis.getCursorTextFormatting();

        // Without an axis cursor pattern, cursor labels use the per-level patterns.
        this.hasCursorFormat = !StringUtil.isNullOrEmpty(cursorTextFormatting);
        if (hasCursorFormat) {
            cursorFormatter.setPattern(cursorTextFormatting);
        }
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {
        final Date dateValue = ComparableUtil.toDate(dataValue);
        final int level = levelFor(dateValue, false);
        // The level selects the matching entry from the tick label patterns.
        return labelFormatters[level].format(dateValue);
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        final Date datetime = ComparableUtil.toDate(dataValue);
        if (hasCursorFormat) {
            return cursorFormatter.format(datetime);
        }

        final int level = levelFor(datetime, true);
        return cursorFormatters[level].format(datetime);
    }

    private int levelFor(Date datetime, final boolean isCursor) {
        int level = labelLevel;
        // Levels 0 to 3 are used as update() set them; only -1 is resolved here, to level 2 by
        // default ("dd MMM" for ticks).
        if (level < 0) {
            level = 2;
            // Under level -1 the tick on the first day of a month shows the month only. Cursor
            // labels always use the day-month-year pattern.
            if ((datetime.getDate() == 1) && !isCursor) {
                // For example, a tick on the 1st of March shows "MMM" while one on the 15th shows
                // "dd MMM".
                level = 1;
            }
        }
        return level;
    }
}
