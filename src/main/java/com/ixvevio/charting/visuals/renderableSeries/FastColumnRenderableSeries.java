/*
 * Draws a column series in two steps: an update measures how many pixels one data point spans and
 * where the zero line falls, and a draw renders the columns from those stored values.
 * internalUpdate writes columnPixelWidth and zeroLineCoord into the ColumnRenderPassData and
 * internalDraw reads them back, so an update must come before a draw. Wide columns are filled and
 * stroked, while narrow ones become single stroked lines. Both paths go through the
 * ISeriesDrawingManager service between beginDraw and endDraw.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ColumnHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestColumnPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastColumnRenderableSeries extends BaseColumnRenderableSeries {
	
	public FastColumnRenderableSeries() {
		this(new ColumnRenderPassData(), new ColumnHitProvider(), new NearestColumnPointProvider());
	}
	
	/**
	 * Lets subclasses supply their own pieces; the data object must be a ColumnRenderPassData,
	 * because update and draw both cast to it.
	 */
	protected FastColumnRenderableSeries(ColumnRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
		super(currentRenderPassData, hitProvider, nearestPointProvider);
	}

	@Override
	protected void internalUpdate(IAssetManager2D assetManager2D, RenderPassState renderPassState) {
		// Runs the base update before deriving the column-specific values from the same render
		// pass data.
		super.internalUpdate(assetManager2D, renderPassState);
		final ColumnRenderPassData renderPassData = (ColumnRenderPassData)getCurrentRenderPassData();
		
		renderPassData.columnPixelWidth = computeColumnPixelWidth(renderPassData);
		
		// Stores the zero-line pixel coordinate that both drawing paths pass to the drawing
		// manager.
		renderPassData.zeroLineCoord = getYZeroCoord(renderPassData.getYCoordinateCalculator());
	}

	/**
	 * Scales the pixel spacing of one data point by the dataPointWidth fraction. For example, a
	 * spacing of 10 px with a fraction of 0.8 gives 8 px, which is drawn as full columns, while
	 * 1.2 px × 0.8 gives 0.96 px, which internalDraw draws as lines.
	 */
	private float computeColumnPixelWidth(ColumnRenderPassData renderPassData) {
		ICoordinateCalculator xCoordinateCalculator = renderPassData.getXCoordinateCalculator();		
		return (float) (DrawingHelper.calculateDataPointWidth(renderPassData.xCoords, xCoordinateCalculator.getViewportDimension()) * getDataPointWidth());
	}
	
	@Override
	protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager2D, ISeriesRenderPassData renderPassData) {
		// The drawing manager is looked up from the series services on every draw, so those
		// services must be attached before drawing.
		final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
		final ColumnRenderPassData columnRenderPassData = (ColumnRenderPassData)renderPassData;
		
		// Both helpers share this one begin/end pair, even when they draw nothing because opacity
		// is zero or the styles are hidden.
		drawingManager.beginDraw(renderContext, renderPassData);
		
		// columns no wider than a pixel are drawn as lines
		if (columnRenderPassData.columnPixelWidth > 1) {
			drawColumns(assetManager2D, drawingManager, columnRenderPassData);
		} else {
			drawColumnsAsLines(assetManager2D, drawingManager, columnRenderPassData);			
		}
		
		drawingManager.endDraw();
	}

	private void drawColumnsAsLines(
			IAssetManager2D assetManager2D,
			ISeriesDrawingManager drawingManager,
			ColumnRenderPassData columnRenderPassData) {
		
		// Only the stroke is used on this path and the fill brush plays no part; nothing is drawn
		// when opacity is zero or the stroke style is null or hidden.
		float opacity = getOpacity();
		if (opacity != 0.f) {
			PenStyle penStyle = getStrokeStyle();
			if (penStyle != null && penStyle.isVisible()) {
				IPen2D pen = assetManager2D.createPen(penStyle, opacity);
				
				IDrawingContext drawingContext = DrawingContextProvider.getColumnLinesContext();
				
				IPaletteProvider paletteProvider = getPaletteProvider();
				// Only a stroke palette provider matters for lines; a provider of any other kind
				// falls back to the plain-pen overload.
				if (paletteProvider instanceof IStrokePaletteProvider) {
					drawingManager.iterateColumnsAsLines(
							drawingContext, 
							new ColumnStrokeCallback(assetManager2D, pen), 
							columnRenderPassData.xCoords, 
							columnRenderPassData.yCoords, 
							(IStrokePaletteProvider)paletteProvider, 
							columnRenderPassData.zeroLineCoord);
				} else {
					drawingManager.iterateColumnsAsLines(
							drawingContext, 
							pen, 
							columnRenderPassData.xCoords, 
							columnRenderPassData.yCoords, 
							columnRenderPassData.zeroLineCoord);
				}
			}
		}
	}

	private void drawColumns(
			IAssetManager2D assetManager2D,
			ISeriesDrawingManager drawingManager,
			ColumnRenderPassData columnRenderPassData) {
		
		float opacity = getOpacity();
		if (opacity != 0.f) {
			PenStyle penStyle = getStrokeStyle();
			BrushStyle brushStyle = getFillBrushStyle();
			// Both styles must be non-null, but only one needs to be visible, so a hidden stroke
			// with a visible fill still draws.
			if (penStyle != null && brushStyle != null && (penStyle.isVisible() || brushStyle.isVisible())) {
				IPen2D pen = assetManager2D.createPen(penStyle, opacity);
				IBrush2D brush = assetManager2D.createBrush(brushStyle, getFillBrushMappingMode(), opacity);
								
				IDrawingContext strokeDrawingContext = DrawingContextProvider.getColumnStrokeContext();
				IDrawingContext fillDrawingContext = DrawingContextProvider.getColumnFillContext();
				
				IPaletteProvider paletteProvider = getPaletteProvider();				
				// Any palette provider selects the palette-aware overload. The stroke and fill
				// roles are each taken from it through Guard.as, and the pen and brush are wrapped
				// in ColumnStrokeCallback and BrushPaletteWrapper for that overload.
				if (paletteProvider != null) {
					IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);
					IFillPaletteProvider fillPaletteProvider = Guard.as(paletteProvider, IFillPaletteProvider.class);
					
					drawingManager.iterateColumns(
							fillDrawingContext,
							new BrushPaletteWrapper(assetManager2D, brush),
							strokeDrawingContext,
							new ColumnStrokeCallback(assetManager2D, pen),
							columnRenderPassData.xCoords, 
							columnRenderPassData.yCoords, 
							strokePaletteProvider, 
							fillPaletteProvider, 
							columnRenderPassData.columnPixelWidth, 
							columnRenderPassData.zeroLineCoord);
					
				} else {					
					// Without a palette provider, every column uses the same brush and pen.
					drawingManager.iterateColumns(
							fillDrawingContext,
							brush,
							strokeDrawingContext,
							pen,
							columnRenderPassData.xCoords, 
							columnRenderPassData.yCoords, 
							columnRenderPassData.columnPixelWidth, 
							columnRenderPassData.zeroLineCoord);
				}
				
			}
		}
	}
	
	
}
