/*
 * Axis over Double values with a 0 to 10 default range. The constructor applies decimal label and
 * cursor formats, five minors per major, and numeric tick, label and range-calculation helpers. It
 * also holds a scientific-notation setting for labels, which starts at None.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.NumericTickProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.NumericRangeCalculationHelper;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

public class NumericAxis extends AxisBase<Double> {
	
	public static final String DEFAULT_TEXT_FORMATTING = "0.###";
	public static final String DEFAULT_CURSOR_TEXT_FORMATTING = "0.##";
	
	/**
	 * Changes run invalidateElementCallback, so the axis is invalidated whenever the notation is
	 * set.
	 */
	protected final SmartProperty<ScientificNotation> scientificNotationProperty = 
		new SmartProperty<>(invalidateElementCallback, ScientificNotation.None);
	
	/**
	 * Defaults here use setWeakValue, while the setters shown use setStrongValue, and subclasses
	 * such as LogarithmicNumericAxis replace some of them after this constructor runs.
	 */
	protected NumericAxis(@NonNull final IRange<Double> defaultNonZeroRange, @NonNull final IAxisModifierSurface axisModifierSurface) {
		super(defaultNonZeroRange, axisModifierSurface);
		
		textFormattingProperty.setWeakValue(DEFAULT_TEXT_FORMATTING);
		cursorTextFormattingProperty.setWeakValue(DEFAULT_CURSOR_TEXT_FORMATTING);
		minorsPerMajorProperty.setWeakValue(5);
		setTickProvider(new NumericTickProvider());
		setLabelProvider(new NumericLabelProvider());	
		setRangeCalculationHelper(new NumericRangeCalculationHelper());
	}
	
	public NumericAxis(final Context context) {
		// The Context constructor chains through the surface constructor to the two-argument one,
		// passing DoubleRange(0, 10).
		this(new AxisModifierSurface(context));
	}
	
	protected NumericAxis(final IAxisModifierSurface axisModifierSurface) {
		this(new DoubleRange(0d, 10d), axisModifierSurface);
	}
	
	@Override
	protected Class<? extends IRange<Double>> getVisibleRangeType() {
		return DoubleRange.class;
	}

	@Override
	protected final Class<Double> getType() {
		return Double.class;
	}
	
	/**
	 * Sets Scientific Notation used in NumericAxis text labels  
	 */
	public final void setScientificNotation(@NonNull ScientificNotation value) {
		scientificNotationProperty.setStrongValue(value);
	}

	/**
	 * Gets Scientific Notation used in NumericAxis text labels 
	 */
	@NonNull
	public final ScientificNotation getScientificNotation() {
		return scientificNotationProperty.getValue();
	}
}
