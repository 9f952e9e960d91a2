/*
 * Category axis that adds a bar time frame setting and, in its constructor, installs a category
 * tick provider, a trade-chart label provider, a date text format and three minors per major.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.CategoryTickProvider;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

public class CategoryDateAxis extends CategoryAxisBase implements ICategoryDateAxis {

	public static final String DEFAULT_TEXT_FORMATTING = "dd MMM yyyy";

	/**
	 * The bar time frame starts at -1, and any change runs invalidateElementCallback so the axis
	 * is invalidated.
	 */
	protected final SmartPropertyDouble barTimeFrameProperty = new SmartPropertyDouble(invalidateElementCallback, -1);
	
	protected CategoryDateAxis(@NonNull final IRange<Double> defaultNonZeroRange, final IAxisModifierSurface axisModifierSurface) {
		super(defaultNonZeroRange, axisModifierSurface);

		// Constructor defaults go through setWeakValue, while setBarTimeFrame uses setStrongValue.
		textFormattingProperty.setWeakValue(DEFAULT_TEXT_FORMATTING);
		minorsPerMajorProperty.setWeakValue(3);
		setTickProvider(new CategoryTickProvider());
		setLabelProvider(new TradeChartAxisLabelProvider());
	}
	
	public CategoryDateAxis(final Context context) {
		// The public constructor starts from a 0 to 10 range and a modifier surface built on the
		// given context.
		this(new DoubleRange(0d, 10d), new AxisModifierSurface(context));
	}
	
	/**
	 * Gets Bar Time Frame
	 * @see com.ixvevio.charting.visuals.axes.ICategoryDateAxis#getBarTimeFrame()
	 */
	@Override
	public double getBarTimeFrame() {
		return barTimeFrameProperty.getValue();
	}

	/**
	 * Sets Bar Time Frame
	 * <br/>
	 * <br/><b>Note:</b> The default value is -1
	 */
	public void setBarTimeFrame(double value) {
		barTimeFrameProperty.setStrongValue(value);
	}
}
