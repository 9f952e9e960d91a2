/*
 * Axis over java.util.Date values. The constructor installs date tick, label and range-calculation
 * helpers, a date text format and five minors per major, and the default range is centred on the
 * moment of construction. Zoom constraints are Long values, compared against the span of each
 * proposed visible range.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvevio.charting.numerics.labelProviders.DateLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.DateTickProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.DateRangeCalculationHelper;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;

import java.util.Date;

public class DateAxis extends AxisBase<Date> {

	public static final String DEFAULT_TEXT_FORMATTING = "dd MMM yyyy";
	
	public DateAxis(final Context context) {
		this(createDefaultRange(), new AxisModifierSurface(context));
	}
	
	protected DateAxis(@NonNull final IRange<Date> defaultNonZeroRange, @NonNull final IAxisModifierSurface axisModifierSurface) {
		super(defaultNonZeroRange, axisModifierSurface);
		
		textFormattingProperty.setWeakValue(DEFAULT_TEXT_FORMATTING);
		minorsPerMajorProperty.setWeakValue(5);
		setTickProvider(new DateTickProvider());
		setLabelProvider(new DateLabelProvider());
		setRangeCalculationHelper(new DateRangeCalculationHelper());
	}
	
	@Override
	protected boolean isZoomConstrainSatisfied(final IRange<Date> newVisibleRange) {
		Comparable minimalConstrain = getMinimalZoomConstrain();
		Comparable maximumConstrain = getMaximumZoomConstrain();
		
		return (minimalConstrain == null || ComparableUtil.toDouble(newVisibleRange.getDiff().getTime()) >= ComparableUtil.toDouble(minimalConstrain))
			&& (maximumConstrain == null || ComparableUtil.toDouble(newVisibleRange.getDiff().getTime()) <= ComparableUtil.toDouble(maximumConstrain));
	}

	@Override
	protected Class<? extends IRange<Date>> getVisibleRangeType() {
		return DateRange.class;
	}

	@Override
	protected Class<Date> getType() {
		return Date.class;
	}

	@Override
	protected Class<? extends Comparable> getZoomConstrainType() {
		return Long.class;
	}
	
	private static DateRange createDefaultRange() {
		// Both ends derive from one captured instant, so the window is symmetric: now minus and
		// now plus DateIntervalUtil.fromDays(1d) milliseconds.
		Date date = new Date();
		Date date1 = new Date(date.getTime() - DateIntervalUtil.fromDays(1d));
		Date date2 = new Date(date.getTime() + DateIntervalUtil.fromDays(1d));
		
		return new DateRange(date1, date2);
	}
}
