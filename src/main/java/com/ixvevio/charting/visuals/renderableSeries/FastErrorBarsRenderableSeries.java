/*
 * Draws error bars for a series whose data holds high and low values, and widens the axis ranges
 * so the bars fit. Error mode, direction and type live in smart properties that invalidate the
 * element when they change. internalUpdateRenderPassData copies these settings into the
 * ErrorBarsRenderPassData, internalUpdate derives the bar width in pixels and halfDataPointWidth
 * from the axis across the bars, and internalDraw hands the data and two pens to
 * DrawingHelper.drawErrorBars. getXRange and getYRange pad with the halfDataPointWidth from the
 * latest update, and in horizontal mode they read the first low and last high value to widen X.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IHlDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultErrorBarsSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ErrorBarsHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestHorizontalPointProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastErrorBarsRenderableSeries extends HlRenderableSeriesBase {
	/**
	 * Half the span of one data point, in data units on the axis across the bars. It is set by
	 * internalUpdate and read by the range methods, and it stays 0 until the first update, so
	 * ranges requested before then get no padding.
	 */
	private double halfDataPointWidth;

	/**
	 * Separate pens for the low and high parts of each bar, both built on strokeStyleProperty;
	 * each setter stores a strong value for its own part only.
	 */
	protected final SmartProperty<PenStyle> strokeLowStyleProperty = new SmartProperty<PenStyle>(strokeStyleProperty, invalidateElementCallback);
	protected final SmartProperty<PenStyle> strokeHighStyleProperty = new SmartProperty<PenStyle>(strokeStyleProperty, invalidateElementCallback);
	protected final SmartProperty<ErrorDirection> errorDirectionProperty = new SmartProperty<ErrorDirection>(invalidateElementCallback, ErrorDirection.Vertical);
	protected final SmartProperty<ErrorMode> errorModeProperty = new SmartProperty<ErrorMode>(invalidateElementCallback, ErrorMode.Both);
	protected final SmartProperty<ErrorType> errorTypeProperty = new SmartProperty<ErrorType>(invalidateElementCallback, ErrorType.Relative);
	
	/**
	 * Fraction of the pixel spacing between points that internalUpdate uses as the bar width in
	 * pixels.
	 */
	protected final SmartPropertyDouble dataPointWidthProperty = new SmartPropertyDouble(invalidateElementCallback, 0.8d); 
	
	protected FastErrorBarsRenderableSeries(ErrorBarsRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider){
		super(currentRenderPassData, hitProvider, nearestPointProvider);
        
        this.setSeriesInfoProvider(new DefaultErrorBarsSeriesInfoProvider());
	}
	
	public FastErrorBarsRenderableSeries() {
		this(
				new ErrorBarsRenderPassData(),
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
		
		// Takes a snapshot of the settings for this pass; internalUpdate reads errorDirection from
		// here rather than from the property.
		final ErrorBarsRenderPassData renderPassData = (ErrorBarsRenderPassData)getCurrentRenderPassData();			

		renderPassData.errorMode = getErrorMode();
		renderPassData.errorDirection = getErrorDirection();
		renderPassData.errorType = getErrorType();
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
		// The width is measured across the error: horizontal errors take the Y calculator and Y
		// pixels, and vertical errors take the X ones.
		if(renderPassData.errorDirection == ErrorDirection.Horizontal){
			coordinateCalculator = renderPassData.getYCoordinateCalculator();
			values = renderPassData.yCoords;
		} else {
			coordinateCalculator = renderPassData.getXCoordinateCalculator();
			values = renderPassData.xCoords;
		}
		
		float dataPointWidth = DrawingHelper.calculateDataPointWidth(values, coordinateCalculator.getViewportDimension());
		
		// Only the pixel width is scaled by the fraction; halfDataPointWidth is half the unscaled
		// span in data units. For example, with a spacing of 20 px, where pixel 0 maps to 100 and
		// pixel 20 to 105, halfDataPointWidth is |105 − 100| / 2 = 2.5 and dataPointWidthPx with
		// the default 0.8 is 16.
		renderPassData.dataPointWidthPx = (float) (dataPointWidth * getDataPointWidth());
		this.halfDataPointWidth = Math.abs(coordinateCalculator.getDataValue(dataPointWidth) - coordinateCalculator.getDataValue(0f)) / 2;
	}
	
	@Override
	protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager2D, ISeriesRenderPassData renderPassData) {
		
		float opacity = getOpacity();
		if (opacity != 0.f) {
			PenStyle penHighStyle = getStrokeHighStyle();
			PenStyle penLowStyle = getStrokeLowStyle();
			// Both pen styles must be set and at least one must be visible; a hidden pen is still
			// created and passed on.
			if(penHighStyle != null && penLowStyle != null && (penHighStyle.isVisible() || penLowStyle.isVisible())){
				
				final ErrorBarsRenderPassData errorBarsRenderPassData = (ErrorBarsRenderPassData)renderPassData;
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
			// The errors are read from the data series: the render pass data holds bounds.
			IHlDataSeriesValues<?, ?> dataSeries = (IHlDataSeriesValues<?, ?>)getDataSeries();

			// The range is widened by the low error of the first point and the high error of the
			// last point.
			if(getDataSeries().getCount() > 0) {
				// The low value is negated so the minimum moves down. With relative errors, a
				// minimum of 10 and a low value of 0.2 give 10 − 0.2 × 10 = 8. An empty series
				// leaves the base range unchanged.
				double minError = ComparableUtil.toDouble(dataSeries.getLowValues().get(0));
				double maxError = ComparableUtil.toDouble(dataSeries.getHighValues().get(getDataSeries().getCount() - 1));

				range.setMinMaxDouble(applyErrorOffset(range.getMinAsDouble(), -minError), applyErrorOffset(range.getMaxAsDouble(), maxError));
			}
		} else {
			// For vertical errors, the width is measured along X, so X is padded by half a data
			// point on each side; for example, [0, 10] with 2.5 becomes [−2.5, 12.5].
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
			// In relative mode a bound at zero never moves, because its offset becomes 0.
			offset *= Math.abs(value);
		}
		
		return value + offset * Math.signum(error);
	}
	
	@Override
	public IRange getYRange(ICoordinateCalculator xcoordinateCalculator, boolean getPositiveRange) {
		IRange range = super.getYRange(xcoordinateCalculator, getPositiveRange);
		// Y is padded only for non-vertical errors; with vertical errors, the base Y range is
		// returned as it is.
		if(getErrorDirection() != ErrorDirection.Vertical){
			range.setMinMaxDouble(range.getMinAsDouble() - this.halfDataPointWidth, range.getMaxAsDouble() + this.halfDataPointWidth);
		}
		
		return range;
	}
		
}
