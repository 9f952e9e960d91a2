/*
 * Draws error bars whose high and low errors are fixed settings shared by every point, and widens
 * the axis ranges to include them. errorHigh, errorLow and the other settings are smart properties
 * that invalidate the element when they change. internalUpdateRenderPassData copies them into a
 * FixedErrorBarsRenderPassData, internalUpdate derives the bar width and halfDataPointWidth from
 * the axis across the bars, and internalDraw hands the data and two pens to
 * DrawingHelper.drawErrorBars. The range methods apply the fixed errors along the error axis and
 * pad the other axis by halfDataPointWidth.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.FixedErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultFixedErrorBarsSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ErrorBarsHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestHorizontalPointProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastFixedErrorBarsRenderableSeries extends XyRenderableSeriesBase {
	/**
	 * Half the span of one data point, in data units on the axis across the bars. It is written by
	 * internalUpdate and stays 0 before the first update, so earlier range requests get no
	 * padding.
	 */
	private double halfDataPointWidth;

	/**
	 * Separate low and high pens, both built on strokeStyleProperty; each setter overrides only
	 * its own part.
	 */
	protected final SmartProperty<PenStyle> strokeLowStyleProperty = new SmartProperty<PenStyle>(strokeStyleProperty, invalidateElementCallback);
	protected final SmartProperty<PenStyle> strokeHighStyleProperty = new SmartProperty<PenStyle>(strokeStyleProperty, invalidateElementCallback);
	protected final SmartProperty<ErrorDirection> errorDirectionProperty = new SmartProperty<ErrorDirection>(invalidateElementCallback, ErrorDirection.Vertical);
	protected final SmartProperty<ErrorMode> errorModeProperty = new SmartProperty<ErrorMode>(invalidateElementCallback, ErrorMode.Both);
	
	/**
	 * Fraction of the pixel spacing between points that is used as the bar width in pixels.
	 */
	protected final SmartPropertyDouble dataPointWidthProperty = new SmartPropertyDouble(invalidateElementCallback, 0.8d); 
	
	protected final SmartProperty<ErrorType> errorTypeProperty = new SmartProperty<ErrorType>(invalidateElementCallback, ErrorType.Relative);
	/**
	 * Fixed errors for every point, 0.1 each by default; the range methods treat them as 10% of a
	 * bound in relative mode, or as 0.1 data units in absolute mode.
	 */
	protected final SmartProperty<Double> errorHighProperty = new SmartProperty<Double>(invalidateElementCallback, 0.1d);
	protected final SmartProperty<Double> errorLowProperty = new SmartProperty<Double>(invalidateElementCallback, 0.1d);
	
	/**
	 * The data object must be a FixedErrorBarsRenderPassData, because internalUpdateRenderPassData
	 * casts to that subtype.
	 */
	protected FastFixedErrorBarsRenderableSeries(ErrorBarsRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider){
		super(currentRenderPassData, hitProvider, nearestPointProvider);
        
        this.setSeriesInfoProvider(new DefaultFixedErrorBarsSeriesInfoProvider());
	}
	
	public FastFixedErrorBarsRenderableSeries() {
		this(
				new FixedErrorBarsRenderPassData(),
				new ErrorBarsHitProvider(),
				new NearestHorizontalPointProvider());
	}
	
	public final PenStyle getStrokeLowStyle() {
		return strokeLowStyleProperty.getValue();
	}
	
	public final void setStrokeLowStyle(PenStyle penStyle) {
		strokeLowStyleProperty.setStrongValue(penStyle);
	}
	
	public final PenStyle getStrokeHighStyle() {
		return strokeHighStyleProperty.getValue();
	} 
	
	public final void setStrokeHighStyle(PenStyle penStyle) {
		strokeHighStyleProperty.setStrongValue(penStyle);
	}
	
	public final ErrorDirection getErrorDirection() {
		return errorDirectionProperty.getValue();
	}
	
	public final void setErrorDirection(ErrorDirection errorDirection) {
		errorDirectionProperty.setStrongValue(errorDirection);
	}
	
	public final ErrorMode getErrorMode() {
		return errorModeProperty.getValue();
	}
	
	public final void setErrorMode(ErrorMode errorMode) {
		errorModeProperty.setStrongValue(errorMode);
	}
	
	public final double getDataPointWidth() {
		return dataPointWidthProperty.getValue();
	}
	
	public final void setDataPointWidth(double value) {
		dataPointWidthProperty.setStrongValue(value);
	}
	
	@Override
	protected void internalUpdateRenderPassData(
			ISeriesRenderPassData renderPassDataToUpdate,
			IDataSeries<?,?> dataSeries, 
			ResamplingMode resamplingMode,
			IPointResamplerFactory pointResamplerFactory) throws Exception {
		
		super.internalUpdateRenderPassData(renderPassDataToUpdate, dataSeries, resamplingMode, pointResamplerFactory);
		
		// Takes a snapshot of every setting, including both fixed errors, for this pass;
		// internalUpdate reads errorDirection from here.
		final FixedErrorBarsRenderPassData renderPassData = (FixedErrorBarsRenderPassData)getCurrentRenderPassData();			

		renderPassData.errorMode = getErrorMode();
		renderPassData.errorDirection = getErrorDirection();
		
		renderPassData.errorType = getErrorType();
		renderPassData.errorHigh = getErrorHigh();
		renderPassData.errorLow = getErrorLow();
	}

	public final double getErrorLow() {
		// The setter takes a primitive, so a value stored through it is never null.
		return errorLowProperty.getValue().doubleValue();
	}

	public final void setErrorLow(double errorLow) {
		errorLowProperty.setStrongValue(errorLow);
	}

	public final double getErrorHigh() {
		return errorHighProperty.getValue().doubleValue();
	}

	public final void setErrorHigh(double errorHigh) {
		errorHighProperty.setStrongValue(errorHigh);
	}

	public final ErrorType getErrorType() {
		return errorTypeProperty.getValue();
	}

	public final void setErrorType(ErrorType errorType) {
		errorTypeProperty.setStrongValue(errorType);
	}
	
	@Override
	protected void internalUpdate(IAssetManager2D assetManager2D, RenderPassState renderPassState) {
		super.internalUpdate(assetManager2D, renderPassState);
		
		final ErrorBarsRenderPassData renderPassData = (ErrorBarsRenderPassData)getCurrentRenderPassData();
		
		final ICoordinateCalculator coordinateCalculator;
		final FloatValues values;
		// Horizontal errors take their width from the Y calculator and Y pixels, and vertical
		// errors from the X ones.
		if(renderPassData.errorDirection == ErrorDirection.Horizontal){
			coordinateCalculator = renderPassData.getYCoordinateCalculator();
			values = renderPassData.yCoords;
		} else {
			coordinateCalculator = renderPassData.getXCoordinateCalculator();
			values = renderPassData.xCoords;
		}
		
		float dataPointWidth = DrawingHelper.calculateDataPointWidth(values, coordinateCalculator.getViewportDimension());
		
		// The fraction scales only the pixel width. For example, with a spacing of 40 px, where
		// pixel 0 maps to 0 and pixel 40 to 8, halfDataPointWidth is 4, and a fraction of 0.5
		// gives a dataPointWidthPx of 20.
		renderPassData.dataPointWidthPx = (float) (dataPointWidth * getDataPointWidth());
		// Math.abs keeps the half-width positive on axes whose data values fall as pixels rise.
		this.halfDataPointWidth = Math.abs(coordinateCalculator.getDataValue(dataPointWidth) - coordinateCalculator.getDataValue(0f)) / 2;
	}
	
	@Override
	protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager2D, ISeriesRenderPassData renderPassData) {
		
		float opacity = getOpacity();
		if (opacity != 0.f) {
			PenStyle penHighStyle = getStrokeHighStyle();
			PenStyle penLowStyle = getStrokeLowStyle();
			// Nothing is drawn unless both pen styles are set and at least one is visible.
			if(penHighStyle != null && penLowStyle != null && (penHighStyle.isVisible() || penLowStyle.isVisible())){
				
				final ErrorBarsRenderPassData errorBarsRenderPassData = (ErrorBarsRenderPassData)getCurrentRenderPassData();
				final IPen2D penHigh = assetManager2D.createPen(penHighStyle, opacity);
				final IPen2D penLow = assetManager2D.createPen(penLowStyle, opacity);
				final ISeriesDrawingManager drawingManager =  getServices().getService(ISeriesDrawingManager.class);
				
				drawingManager.beginDraw(renderContext, errorBarsRenderPassData);
				
				DrawingHelper.drawErrorBars(
						errorBarsRenderPassData, 
						drawingManager,
						penLow,
						penHigh);
				
				drawingManager.endDraw();
			}
		}
		
	}
	
	@Override
	public IRange getXRange() {
		IRange range = super.getXRange();
		if(getErrorDirection() == ErrorDirection.Horizontal){
			// Horizontal errors move the X bounds outward. In relative mode with the default 0.1
			// errors, [10, 50] becomes [10 − 1, 50 + 5] = [9, 55]; in absolute mode it becomes
			// [9.9, 50.1].
			range.setMinMaxDouble(applyErrorOffset(range.getMinAsDouble(), -getErrorLow()), applyErrorOffset(range.getMaxAsDouble(), getErrorHigh()));
		} else {
			// For vertical errors, the width is measured along X, so X is padded by
			// halfDataPointWidth on both sides.
			range.setMinMaxDouble(range.getMinAsDouble() - this.halfDataPointWidth, range.getMaxAsDouble() + this.halfDataPointWidth);
		}
	
		return range;
	}
	
	@Override
	public IRange getYRange(ICoordinateCalculator xcoordinateCalculator, boolean getPositiveRange) {
		IRange range = super.getYRange(xcoordinateCalculator, getPositiveRange);
		// Mirrors getXRange: vertical errors widen Y by the fixed errors, and otherwise Y is
		// padded by half a data point.
		if(getErrorDirection() == ErrorDirection.Vertical){
			range.setMinMaxDouble(applyErrorOffset(range.getMinAsDouble(), -getErrorLow()), applyErrorOffset(range.getMaxAsDouble(), getErrorHigh()));
		} else {
			range.setMinMaxDouble(range.getMinAsDouble() - this.halfDataPointWidth, range.getMaxAsDouble() + this.halfDataPointWidth);
		}
		
		return range;
	}

	/**
	 * Moves value by the error in the direction of the error's sign. With a relative error type the
	 * error is a fraction of |value|. For example, value = 50 with error -0.1 gives 45. With an absolute
	 * type the same input gives 49.9. An error of zero leaves value unchanged.
	 */
	private double applyErrorOffset(double value, double error) {
		boolean isRelative = getErrorType() == ErrorType.Relative;
		double offset = Math.abs(error);
		if(isRelative) {
			// In relative mode a bound at zero is never moved, because its offset becomes 0.
			offset *= Math.abs(value);
		}
		
		return value + offset * Math.signum(error);
	}
		
}
