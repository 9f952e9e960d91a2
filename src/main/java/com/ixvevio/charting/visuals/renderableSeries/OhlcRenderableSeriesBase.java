/*
 * Shared base for series drawn from open, high, low and close data. On each pass,
 * internalUpdateRenderPassData resamples the OHLC data series into an OhlcRenderPassData, and
 * internalUpdate then sets the bar width in pixels from the X coordinates and the width fraction.
 * The up and down pen styles and the width fraction are smart properties that invalidate the
 * element when changed, with theme defaults stored as weak values. Subclasses call drawAsLines to
 * hand each point to the drawing manager as a high-low line.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IOhlcDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultOhlcSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.data.numerics.pointresamplers.PointResamplerUtil;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public abstract class OhlcRenderableSeriesBase extends BaseRenderableSeries {
  /**
   * Both stroke styles start from the default solid pen; setters store strong values, while the
   * theme stores weak ones.
   */
  protected final SmartProperty<PenStyle> strokeUpStyleProperty = new SmartProperty<PenStyle>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);
  protected final SmartProperty<PenStyle> strokeDownStyleProperty = new SmartProperty<PenStyle>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);
  /**
   * Fraction applied to the per-point width in internalUpdate; 0.8 by default.
   */
  protected final SmartPropertyDouble dataPointWidthProperty = new SmartPropertyDouble(invalidateElementCallback, 0.8d);

  public final PenStyle getStrokeUpStyle() {
    return strokeUpStyleProperty.getValue();
  }

  public final void setStrokeUpStyle(final PenStyle strokeStyle) {
    strokeUpStyleProperty.setStrongValue(strokeStyle);
  }

  public final PenStyle getStrokeDownStyle() {
    return strokeDownStyleProperty.getValue();
  }

  public final void setStrokeDownStyle(final PenStyle strokeStyle) {
    strokeDownStyleProperty.setStrongValue(strokeStyle);
  }

  public final double getDataPointWidth() {
    return dataPointWidthProperty.getValue();
  }

  public final void setDataPointWidth(final double dataPointWidth) {
    dataPointWidthProperty.setStrongValue(dataPointWidth);
  }

  /**
   * Scratch series for the Max-high and Min-low resampling, cleared after each merge and freed in
   * disposeCachedData.
   */
  private final Point2DSeries lowPoints = new Point2DSeries();
  private final Point2DSeries highPoints = new Point2DSeries();

  protected OhlcRenderableSeriesBase(final OhlcRenderPassData currentRpd, final IHitProvider hitProvider, final INearestPointProvider nearestPointProvider) {
    super(currentRpd, hitProvider, nearestPointProvider);
    setSeriesInfoProvider(new DefaultOhlcSeriesInfoProvider());
  }

  @Override
  public int getSeriesColor() {
    // The series color comes from the up stroke style, or -1 when that style is null.
    final PenStyle bearStyle = getStrokeUpStyle();
    return bearStyle != null ? bearStyle.getColor() : -1;
  }

  @Override
  public void applyThemeProvider(IThemeProvider themeProvider) {
    super.applyThemeProvider(themeProvider);

    // The theme's candle stroke styles are applied after the base class has applied its own theme
    // values.
    strokeDownStyleProperty.setWeakValue(themeProvider.getDefaultCandleStrokeDownStyle());
    strokeUpStyleProperty.setWeakValue(themeProvider.getDefaultCandleStrokeUpStyle());
  }

  @Override
  protected void internalUpdate(final IAssetManager2D assetManager, final RenderPassState currentRenderPassState) {
    super.internalUpdate(assetManager, currentRenderPassState);

    final OhlcRenderPassData currentRenderPassData = (OhlcRenderPassData) getCurrentRenderPassData();

    final ICoordinateCalculator xCoordinateCalculator = currentRenderPassData.getXCoordinateCalculator();

    // Bar width in pixels is the helper's per-point width times the width fraction; for example, a
    // 10 px helper result with the default 0.8 gives 8 px.
    currentRenderPassData.dataPointWidthPx = (float) (DrawingHelper.calculateDataPointWidth(currentRenderPassData.xCoords, xCoordinateCalculator.getViewportDimension()) * getDataPointWidth());
  }

  @Override
  protected void disposeCachedData() {
    super.disposeCachedData();

    lowPoints.disposeItems();
    highPoints.disposeItems();
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void internalUpdateRenderPassData(
      final ISeriesRenderPassData seriesRenderPassData,
      final IDataSeries<?, ?> dataSeries,
      final ResamplingMode resamplingMode,
      final IPointResamplerFactory pointResamplerFactory)  throws Exception {
    // Both casts assume OHLC data, the only kind isOfValidType accepts.
    resampleRenderPassData((OhlcRenderPassData) seriesRenderPassData, (IOhlcDataSeriesValues) dataSeries, resamplingMode, pointResamplerFactory);
  }

  @SuppressWarnings("unchecked")
  private <TX extends Comparable<TX>, TY extends Comparable<TY>> void resampleRenderPassData(
      final OhlcRenderPassData rpd,
      final IOhlcDataSeriesValues<TX, TY> xySeries,
      final ResamplingMode resamplingMode,
      final IPointResamplerFactory pointResamplerFactory) throws Exception {
    // The resampler is picked by the series' X and Y value types.
    final IPointResampler resampler = pointResamplerFactory.get(xySeries.getXType(), xySeries.getYType());

    final IndexRange xPointRange = rpd.xPointRange;

    final ICoordinateCalculator xCoordinateCalculator = rpd.getXCoordinateCalculator();
    final int pixelWidth = xCoordinateCalculator.getViewportDimension();

    final boolean isCategoryAxisCalculator = xCoordinateCalculator.isCategoryAxisCalculator();

    final double viewportMin = xCoordinateCalculator.getMinAsDouble();
    final double viewportMax = xCoordinateCalculator.getMaxAsDouble();
    final boolean dataIsEvenlySpaced = xySeries.isDataEvenlySpaced();
    final boolean dataIsSortedAscending = xySeries.isDataSortedAscending();

    // Reduction runs only when PointResamplerUtil decides that the mode, the visible index range
    // and the pixel width call for it.
    if (PointResamplerUtil.requiresReduction(resamplingMode, xPointRange, pixelWidth)) {
      // High values are reduced with Max and low values with Min, so the extremes survive; the two
      // passes can keep different indices, which is why they are merged below.
      resampler.execute(highPoints, xySeries.getXValues(), xySeries.getHighValues(), ResamplingMode.Max, xPointRange, isCategoryAxisCalculator, dataIsSortedAscending, dataIsEvenlySpaced, pixelWidth, viewportMin, viewportMax);
      resampler.execute(lowPoints, xySeries.getXValues(), xySeries.getLowValues(), ResamplingMode.Min, xPointRange, isCategoryAxisCalculator, dataIsSortedAscending, dataIsEvenlySpaced, pixelWidth, viewportMin, viewportMax);

      final IntegerValues rpdIndices = rpd.indices;
      try {
        // Merged indices go into rpd.indices, and the finally block clears both scratch series
        // even if the merge throws, so the next pass starts empty.
        DrawingHelper.mergeIndices(lowPoints.indices, highPoints.indices, rpdIndices);
      } finally {
        lowPoints.clear();
        highPoints.clear();
      }

      // On a category axis the indices themselves are copied in as X values, instead of reading
      // the series' X data.
      if (isCategoryAxisCalculator) {
        DrawingHelper.copyIndices(rpd.xValues, rpdIndices);
      } else {
        xySeries.getXValues().getDoubleValues(rpd.xValues, rpdIndices);
      }

      // All four OHLC columns are gathered at the merged indices, so they stay aligned with
      // xValues.
      xySeries.getOpenValues().getDoubleValues(rpd.openValues, rpdIndices);
      xySeries.getCloseValues().getDoubleValues(rpd.closeValues, rpdIndices);
      xySeries.getLowValues().getDoubleValues(rpd.lowValues, rpdIndices);
      xySeries.getHighValues().getDoubleValues(rpd.highValues, rpdIndices);
    } else {
      // just resize and populate indices
      resampler.execute(new Point2DSeries(rpd.xValues, rpd.highValues, rpd.indices), xySeries.getXValues(), xySeries.getHighValues(), ResamplingMode.None, xPointRange, isCategoryAxisCalculator, dataIsSortedAscending, dataIsEvenlySpaced, pixelWidth, viewportMin, viewportMax);

      // The wrapper points at rpd's X, high and index buffers, so the resampler fills those and
      // only open, close and low are gathered here.
      final IntegerValues rpdIndices = rpd.indices;
      xySeries.getOpenValues().getDoubleValues(rpd.openValues, rpdIndices);
      xySeries.getCloseValues().getDoubleValues(rpd.closeValues, rpdIndices);
      xySeries.getLowValues().getDoubleValues(rpd.lowValues, rpdIndices);
    }
  }

  protected final void drawAsLines(
      final IAssetManager2D assetManager,
      final ISeriesDrawingManager drawingManager,
      final OhlcRenderPassData rpd) {
    final PenStyle strokeUpStyle = getStrokeUpStyle();
    final PenStyle strokeDownStyle = getStrokeDownStyle();

    // Nothing is drawn unless both styles exist and at least one of them is visible.
    if (strokeUpStyle != null && strokeDownStyle != null) {
      if (strokeUpStyle.isVisible() || strokeDownStyle.isVisible()) {
        final IPen2D strokeUpPen = assetManager.createPen(strokeUpStyle);
        final IPen2D strokeDownPen = assetManager.createPen(strokeDownStyle);

        final IDrawingContext drawingContextBg = DrawingContextProvider.getCandleLinesContext();
        final IPaletteProvider paletteProvider = getPaletteProvider();
        if (paletteProvider != null){
          // Guard.as narrows the palette provider to the stroke palette type the line overload
          // takes.
          final IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);

          // Open and close values go in as valuesOffset and valuesDelta; the color provider
          // receives the up pen and then the down pen twice.
          drawingManager.iterateCandlesticksAsLines(
              drawingContextBg,
              new CandlestickPathColorProvider(assetManager, strokeUpPen, strokeDownPen, strokeDownPen),
              rpd.xCoords,
              rpd.highCoords,
              rpd.lowCoords,
              rpd.openValues,
              rpd.closeValues,
              strokePaletteProvider);
        } else {
          // Without a palette provider, the fixed-color overload takes the up and down pens
          // directly.
          drawingManager.iterateCandlesticksAsLines(
              drawingContextBg,
              strokeUpPen,
              strokeDownPen,
              rpd.xCoords,
              rpd.highCoords,
              rpd.lowCoords,
              rpd.openValues,
              rpd.closeValues);
        }
      }
    }
  }

  @Override
  protected final boolean isOfValidType(IDataSeries dataSeries) {
    return dataSeries instanceof IOhlcDataSeriesValues;
  }

  @Override
  public IRange getXRange() {
    // The base range is passed to the helper with the point count and width fraction, then
    // returned, so any widening happens on that same object.
    final IRange xRange = super.getXRange();
    DrawingHelper.expandRangeByDataPointWidth(xRange, getDataSeries().getCount(), getDataPointWidth());
    return xRange;
  }
}
