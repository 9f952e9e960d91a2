/*
 * Declares the full contract of a chart axis by combining the shared settings of IAxisCore with
 * layout, drawing, hit testing, update and render-surface callbacks. On top of those it adds
 * orientation and alignment, title placement and margins, label and cursor text formatting, and a
 * pluggable IAxisInfoProvider. It also adds scroll and zoom operations, each with an overload that
 * takes a duration.
 */
package com.ixvevio.charting.visuals.axes;

import android.support.annotation.NonNull;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.ClipModeTarget;
import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.rendering.IUpdatable;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.IContextProvider;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.IDrawable;

import java.util.Map;

public interface IAxis extends ILayoutable, IAxisCore, IAxisGridLinesDrawable, 
	IRenderSurfaceChangedListener, IUpdatable, IContextProvider, IHitTestable, IDrawable {
	
	/**
	 * Turns a data value into an AxisInfo, the same type that an axis info provider builds.
	 */
	AxisInfo hitTest(Comparable value);
	
	int getAxisViewportDimension();
	
	int getAxisOffset();
	
	int getOrientation();
	
	void setOrientation(int orientation);
	
	@Deprecated
	void setMargins(int margin);
	
	@Deprecated
	void setMargins(int left, int top, int right, int bottom);
	
	IReadWriteLock getAxisParamsLock();
	
	AxisLayoutState getAxisLayoutState();
	
	int getAxisTitleMarginLeft();

	int getAxisTitleMarginRight();
	
	int getAxisTitleMarginTop();
	
	int getAxisTitleMarginBottom();
	
	int getAxisTitleGravity();
	
	@NonNull
	AxisAlignment getAxisAlignment();
	
	@NonNull
	AxisTitleOrientation getAxisTitleOrientation();
	
	@NonNull
	AxisTitlePlacement getAxisTitlePlacement();
	
	AxisTickLabelStyle getAxisTickLabelStyle();
	
	boolean getIsLabelCullingEnabled();
	
	boolean getIsPrimaryAxis();
	
	boolean getIsAxisFlipped();
	
	IRange getWindowedYRange(Map<String, ICoordinateCalculator> calculatorMap);
	
	IAxisModifierSurface getAxisModifierSurface();
	
	boolean isXAxis();
	
	boolean isHorizontalAxis();

	boolean isCenterAxis();
	
	/**
	 * CategoryAxisBase, and so CategoryDateAxis, answers true here.
	 */
	boolean isCategoryAxis();
	
	void setIsXAxis(boolean value);
	
	void setIsPrimaryAxis(boolean value);

	void setIsCenterAxis(boolean value);
	
	void setIsLabelCullingEnabled(boolean value);
	
	void setAxisTitlePlacement(@NonNull AxisTitlePlacement value);
	
	void setAxisTitleGravity(int value);
	
	void setAxisTickLabelStyle(AxisTickLabelStyle value);
	
	void setAxisTitleOrientation(@NonNull AxisTitleOrientation value);
	
	void setAxisAlignment(@NonNull AxisAlignment value);
	
	void setAxisTitleMargins(int margin);
	
	void setAxisTitleMargins(int left, int top, int right, int bottom);
	
	CharSequence formatCursorText(Comparable value);
	
	CharSequence formatText(Comparable value);
	
	/**
	 * A provider such as DefaultAxisInfoProvider finds its axis through the service container in
	 * attachTo, and its tooltips need that axis to have a Context.
	 */
	void setAxisInfoProvider(@NonNull IAxisInfoProvider value);
	
	@NonNull
	IAxisInfoProvider getAxisInfoProvider();

	IAxisInteractivityHelper getCurrentInteractivityHelper();
	
	/**
	 * Scroll and zoom come in pairs, one without and one with a duration. zoom takes floats while
	 * zoomBy takes doubles, and scroll can also name a ClipModeTarget.
	 */
	void scroll(float delta, ClipMode clipMode);
	
	void zoom(float x, float y);
	
	void scroll(float delta, ClipMode clipMode, long duration);
	
	void zoom(float x, float y, long duration);
	
	void scroll(float delta, ClipMode clipMode, ClipModeTarget clipModeTarget);
	
	void zoomBy(double x, double y);
	
	void scroll(float delta, ClipMode clipMode, ClipModeTarget clipModeTarget, long duration);
	
	void zoomBy(double x, double y, long duration);

	boolean getAutoFitMarginalLabels();
	
	void setAutoFitMarginalLabels(boolean value);
	
	/**
	 * updateCore receives the RenderPassState of the pass being drawn.
	 */
	void updateAxisMeasurements();
	
	void updateCore(RenderPassState state);
}
