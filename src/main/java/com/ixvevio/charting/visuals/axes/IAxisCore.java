/*
 * Declares the axis settings shared by every axis type: which ticks, grid lines, bands and labels
 * are drawn and their styles, text formatting, the tick, tick-coordinate and label providers, and
 * the visible, maximum, data and limit ranges with their zoom constraints. It also maps between
 * data values and pixel coordinates through the current coordinate calculator and accepts
 * listeners for data-range and visible-range changes. isValidRange is a hook that subclasses
 * tighten, as LogarithmicNumericAxis does by requiring both ends of a range to share a sign.
 */
package com.ixvevio.charting.visuals.axes;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.ITickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeClipMode;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

public interface IAxisCore extends IThemeable, IServiceProvider, IAttachable, IInvalidatableElement, ISuspendable {
	String getAxisId();
	
	boolean getDrawMajorBands();
	
	boolean getDrawMinorGridLines();
	
	boolean getDrawMinorTicks();
	
	boolean getDrawMajorTicks();
	
	boolean getDrawMajorGridLines();
	
	boolean getDrawLabels();
	
	float getMajorTickLineLength();
	
	float getMinorTickLineLength();
	
	BrushStyle getAxisBandsStyle();
	
	/**
	 * Concrete axes set their own default in their constructors: NumericAxis and DateAxis use 5,
	 * while CategoryDateAxis uses 3.
	 */
	int getMinorsPerMajor();
	
	FontStyle getTickLabelStyle();
	
	FontStyle getTitleStyle();
	
	PenStyle getMajorTickLineStyle();
	
	PenStyle getMinorTickLineStyle();
	
	PenStyle getMajorGridLineStyle();
	
	PenStyle getMinorGridLineStyle();
	
	boolean getFlipCoordinates();
	
	boolean getAutoTicks();
	
	int getMaxAutoTicks();
	
	/**
	 * NumericAxis, DateAxis, CategoryDateAxis and LogarithmicNumericAxis each install a default
	 * format in their constructors.
	 */
	String getTextFormatting();
	
	String getCursorTextFormatting();
	
	CharSequence getAxisTitle();
	
	AutoRange getAutoRange();
	
	/**
	 * None of the three providers may be null, and each concrete axis here replaces them with
	 * type-specific ones in its constructor.
	 */
	@NonNull
	ITickProvider getTickProvider();
	
	@NonNull
	ITickCoordinatesProvider getTickCoordinatesProvider();
	
	@NonNull
	ILabelProvider getLabelProvider();
	
	int getVisibility();
	
	void setAxisId(String value);
	
	void setDrawMajorBands(boolean value);
	
	void setDrawMinorGridLines(boolean value);
	
	void setDrawMinorTicks(boolean value);
	
	void setDrawMajorTicks(boolean value);
	
	void setDrawMajorGridLines(boolean value);
	
	void setDrawLabels(boolean value);
	
	void setMajorTickLineLength(float value);
	
	void setMinorTickLineLength(float value);
	
	void setAxisBandsStyle(BrushStyle value);
	
	void setMinorsPerMajor(int value);
	
	void setTickLabelStyle(FontStyle value);
	
	void setTitleStyle(FontStyle value);
	
	void setMajorTickLineStyle(PenStyle value);
	
	void setMinorTickLineStyle(PenStyle value);
	
	void setMajorGridLineStyle(PenStyle value);
	
	void setMinorGridLineStyle(PenStyle value);
	
	void setFlipCoordinates(boolean value);
	
	void setAutoTicks(boolean value);
	
	void setMaxAutoTicks(int value);
	
	void setTextFormatting(String value);
	
	void setCursorTextFormatting(String value);
	
	void setAxisTitle(CharSequence value);
	
	void setAutoRange(AutoRange value);
	
	void setTickProvider(@NonNull ITickProvider value);
	
	void setTickCoordinatesProvider(@NonNull ITickCoordinatesProvider value);
	
	void setLabelProvider(@NonNull ILabelProvider value);
	
	void setVisibility(int value);
	
	// VISIBLE RANGE
	boolean isValidRange(IRange value);
	
	boolean hasDefaultVisibleRange();
	
	boolean hasValidVisibleRange();
	
	@NonNull
	IRange getVisibleRange();
	
	void setVisibleRange(@NonNull IRange value);
	
	/**
	 * Both the maximum range and, below, the data range come as a pair of overloads, with and
	 * without defaultIfNotValid.
	 */
	IRange getMaximumRange(boolean defaultIfNotValid);
	
	IRange getMaximumRange();
	
	IRange getDefaultNonZeroRange();
	
	IRange getVisibleRangeLimit();
	
	RangeClipMode getVisibleRangeLimitMode();
	
	/**
	 * A null constraint means no bound on that side. DateAxis compares these as milliseconds
	 * against the span of a proposed range.
	 */
	@Nullable
	Comparable getMinimalZoomConstrain();
	
	@Nullable
	Comparable getMaximumZoomConstrain();	
	
	void setMinimalZoomConstrain(@Nullable Comparable constrain);
	
	void setMaximumZoomConstrain(@Nullable Comparable constrain);

	void setVisibleRangeLimit(IRange value);
	
	void setVisibleRangeLimitMode(RangeClipMode value);
	
	//DATA
	IRange getDataRange();
	
	IRange getDataRange(boolean defaultIfNotValid);
	
	void onDataRangeChanged();
	
	ICoordinateCalculator getCurrentCoordinateCalculator();
	
	/**
	 * getDataValue and getCoordinate convert between pixels and data values in opposite
	 * directions, and createCoordinateCalculatorFrom builds a calculator for a given range.
	 */
	Comparable getDataValue(float coord);
	
	float getCoordinate(Comparable value);
	
	ICoordinateCalculator createCoordinateCalculatorFrom(IRange value);
	
	void setDataRangeChangeListener(DataRangeChangeListener changeListener);
	
	void setVisibleRangeChangeListener(VisibleRangeChangeListener changeListener);
	
	void animateVisibleRangeTo(IRange value, long duration);
	
	Comparable getMinorDelta();
	
	void setMinorDelta(Comparable delta);
	
	Comparable getMajorDelta();
	
	void setMajorDelta(Comparable delta);
	
	/**
	 * GrowBy is always a Double range, whatever the axis value type.
	 */
	IRange<Double> getGrowBy();
	
	void setGrowBy(IRange<Double> value);
}
