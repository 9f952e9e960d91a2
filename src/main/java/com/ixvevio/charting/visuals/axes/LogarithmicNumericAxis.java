/*
 * Numeric axis drawn on a logarithmic scale. The constructor first keeps the NumericAxis defaults,
 * then replaces the formatting, range helper, animator, tick provider and label provider with
 * logarithmic ones. The logarithmic base, 10 by default, feeds both the coordinate calculator and
 * the shared delta calculator; changing it recreates the calculator and invalidates the axis.
 * Valid ranges must have both ends of the same sign.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.ILogarithmicCoordinateCalculator;
import com.ixvevio.charting.numerics.deltaCalculators.LogarithmicDeltaCalculator;
import com.ixvevio.charting.numerics.labelProviders.LogarithmicNumericLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.LogarithmicNumericTickProvider;
import com.ixvevio.charting.visuals.axes.rangeAnimators.LogarithmicVisibleRangeAnimator;
import com.ixvevio.charting.visuals.axes.rangeCalculators.LogarithmicRangeCalculationHelper;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.IRange;

public class LogarithmicNumericAxis extends NumericAxis implements ILogarithmicNumericAxis {

	public static final String DEFAULT_LOGARITHMIC_TEXT_FORMATTING = "0.##E+0";

    /**
     * Declared before logarithmicBaseProperty because field initializers run in textual order, and
     * the property needs this callback to exist when it is constructed.
     */
    private final LogarithmicBaseChangedInvalidateCallback baseChangedCallback = new LogarithmicBaseChangedInvalidateCallback();

	protected final SmartPropertyDouble logarithmicBaseProperty = new SmartPropertyDouble(baseChangedCallback, 10);
	
	public LogarithmicNumericAxis(final Context context) {
		super(context);
		
		// Uses the public setters rather than weak values, replacing the formats that the
		// NumericAxis constructor set.
		setTextFormatting(DEFAULT_LOGARITHMIC_TEXT_FORMATTING);
		setCursorTextFormatting(DEFAULT_LOGARITHMIC_TEXT_FORMATTING);
		
		setRangeCalculationHelper(new LogarithmicRangeCalculationHelper());
		setVisibleRangeAnimator(new LogarithmicVisibleRangeAnimator());
		setTickProvider(new LogarithmicNumericTickProvider());
		setLabelProvider(new LogarithmicNumericLabelProvider());
	}
	
	@Override
	public final double getLogarithmicBase() {
		return logarithmicBaseProperty.getValue();
	}

	@Override
	public final void setLogarithmicBase(double value) {
		logarithmicBaseProperty.setStrongValue(value);
	}

	@Override
	protected void onUpdateMeasure() {
		// The tick provider's delta calculator is a shared singleton; it is given this axis's base
		// just before the ticks are solved, so the deltas are in the base the axis draws with.
		LogarithmicDeltaCalculator.instance().setLogarithmicBase(getLogarithmicBase());
		super.onUpdateMeasure();
	}

	@Override
	protected IAxisInteractivityHelper createInteractivityHelper(ICoordinateCalculator coordinateCalculator) {
		// The cast assumes the calculator implements ILogarithmicCoordinateCalculator; any other
		// type throws ClassCastException.
		return new LogarithmicAxisInteractivityHelper((ILogarithmicCoordinateCalculator)coordinateCalculator);
	}
	
	@Override
	protected ICoordinateCalculator createCoordinateCalculator(AxisParams axisParams, double visibleRangeMin, double visibleRangeMax) {
		return CoordinateCalculatorFactory.createLogarithmicCalculator(axisParams, visibleRangeMin, visibleRangeMax, getLogarithmicBase());
	}
	
	@Override
	public boolean isValidRange(final IRange range) {
		// signum yields -1, 0 or 1, so [1, 100] passes, [-5, 10] fails, and [0, 10] also fails
		// because 0 differs from 1.
		return super.isValidRange(range) && Math.signum(range.getMinAsDouble()) == Math.signum(range.getMaxAsDouble());
	}

    /**
     * Inner, non-static class, so it can call the enclosing axis's recreateCalculator and
     * invalidateElement; recreateCalculator runs first, before the invalidation.
     */
    protected final class LogarithmicBaseChangedInvalidateCallback implements SmartPropertyDouble.IPropertyChangeListener {
        @Override
        public void onPropertyChanged(double oldProperty, double newProperty) {
            recreateCalculator();
            invalidateElement();
        }
    }
 }
