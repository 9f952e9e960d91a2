/*
 * Contract for a themeable view container that hosts tooltips. It exposes a background color and
 * the View-style calls to set layout params, request layout and invalidate.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.support.annotation.ColorInt;
import android.view.ViewGroup;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.framework.IViewContainer;

public interface ITooltipContainer extends IThemeable, IViewContainer {
	
	@ColorInt
	int getTooltipContainerBackgroundColor();

	void setLayoutParams(ViewGroup.LayoutParams layoutParams);

	void requestLayout();

	void invalidate();
}
