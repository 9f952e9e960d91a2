/*
 * Base for axes whose values are Doubles laid out as categories. The constructor replaces the
 * range-calculation helper with a CategoryRangeCalculationHelper, the axis reports itself as a
 * category axis, and its coordinate calculator comes from the factory's category variant built on
 * the visible minimum and maximum. Visible ranges are DoubleRange and values are Double, so
 * subclasses only add tick, label and formatting defaults.
 */
package com.ixvevio.charting.visuals.axes;

import android.support.annotation.NonNull;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.rangeCalculators.CategoryRangeCalculationHelper;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

public abstract class CategoryAxisBase extends AxisBase<Double> {

	protected CategoryAxisBase(@NonNull final IRange<Double> defaultNonZeroRange, @NonNull final IAxisModifierSurface axisModifierSurface) {
		super(defaultNonZeroRange, axisModifierSurface);
		setRangeCalculationHelper(new CategoryRangeCalculationHelper());
	}
	
	@Override
	public boolean isCategoryAxis() {
		return true;
	}
	
	@Override
	protected Class<? extends IRange<Double>> getVisibleRangeType() {
		return DoubleRange.class;
	}

	@Override
	protected Class<Double> getType() {
		return Double.class;
	}

	@Override
	protected ICoordinateCalculator createCoordinateCalculator(AxisParams axisParams, double visibleRangeMin, double visibleRangeMax) {
		return CoordinateCalculatorFactory.createCategoryCalculator(axisParams, visibleRangeMin, visibleRangeMax);
	}
}
