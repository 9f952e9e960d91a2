/*
 * Declares the drawing primitives a series uses to paint one render pass: beginDraw binds a render
 * context and the pass data, the draw and iterate calls follow, and endDraw closes the pass. Most
 * iterate methods come in two overloads, one taking dynamic color providers plus optional palette
 * providers so colors can vary per point, the other taking fixed IPathColor values. Coordinates
 * arrive as FloatValues, one entry per point, and several methods take separate drawing contexts
 * for fills and for outlines. Implementations are disposable, so their resources are released
 * through IDisposable.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.support.annotation.Nullable;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPointMarkerPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;

public interface ISeriesDrawingManager extends IDisposable {
  /**
   * Comes before any draw or iterate call, so the manager knows which render context and pass data
   * to draw with.
   */
  void beginDraw(IRenderContext2D renderContext, ISeriesRenderPassData currentRenderPassData);
  /**
   * Pairs with beginDraw and ends the current pass.
   */
  void endDraw();

  /**
   * Draws the texture into the rectangle spanned by the start and end corners, at the given
   * opacity.
   */
  void drawTexture(ITexture2D texture2D, float startX, float startY, float endX, float endY, float opacity);

  /**
   * Draws a single segment with the given pen.
   */
  void drawLine(float x1, float y1, float x2, float y2, IPen2D backgroundStroke);

  /**
   * Fills the box with the brush and outlines it with the pen.
   */
  void drawBox(float left, float top, float right, float bottom, IBrush2D brush, IPen2D strokePen);

  /**
   * Draws a marker at each point; the palette provider lets marker colors vary per point.
   */
  void iteratePoints(IDrawingContext drawingContextBg,
      IDynamicPathColorProvider pointColorProvider,
      FloatValues xCoordinates,
      FloatValues yCoordinates,
      IPointMarkerPaletteProvider paletteProvider);

  /**
   * Fixed-color form, where every point uses the same IPathColor.
   */
  void iteratePoints(IDrawingContext drawingContextBg,
      IPathColor pathColor,
      FloatValues xCoordinates,
      FloatValues yCoordinates);

  /**
   * isDigitalLine draws steps rather than diagonals, and closeGaps joins the points either side of
   * a NaN point instead of breaking the line there.
   */
  void iterateLines(IDrawingContext drawingContextBg,
      IDynamicPathColorProvider lineColorProvider,
      FloatValues xCoordinates,
      FloatValues yCoordinates,
      IStrokePaletteProvider paletteProvider,
      boolean isDigitalLine,
      boolean closeGaps);

  /**
   * Fixed-color form of iterateLines; the two flags keep the same meaning as in the palette
   * overload.
   */
  void iterateLines(IDrawingContext drawingContext,
      IPathColor pathColor,
      FloatValues xCoordinates,
      FloatValues yCoordinates,
      boolean isDigitalLine,
      boolean closeGaps);

  /**
   * previousYCoordinates gives each column's base, the top of the stack below it; columnPixelWidth
   * is each column's width.
   */
  void iterateStackedColumns(IDrawingContext drawingContextBg, IDynamicPathColorProvider colorProvider, IDrawingContext outlineDrawingContext, IDynamicPathColorProvider colorProviderOutlines, FloatValues xCoordinates, FloatValues yCoordinates, FloatValues previousYCoordinates,IStrokePaletteProvider strokePaletteProvider,IFillPaletteProvider fillPaletteProvider,float columnPixelWidth);

  /**
   * Fixed-color form of stacked columns, with separate contexts and colors for fill and outline.
   */
  void iterateStackedColumns(IDrawingContext drawingContextBg,
      IPathColor strokeColor,
      IDrawingContext outlineDrawingContext,
      IPathColor strokeColorOutlines,
      FloatValues xCoordinates,
      FloatValues yCoordinates,
      FloatValues previousYCoordinates,
      float columnPixelWidth);

  /**
   * Line form of stacked columns, taking the same base coordinates in previousYCoordinates.
   */
  void iterateStackedColumnsAsLines(IDrawingContext drawingContextBg,
      IDynamicPathColorProvider lineColorProvider,
      FloatValues xCoordinates,
      FloatValues yCoordinates,
      FloatValues previousYCoordinates,
      IStrokePaletteProvider paletteProvider);

  /**
   * Fixed-color form of iterateStackedColumnsAsLines.
   */
  void iterateStackedColumnsAsLines(IDrawingContext drawingContext, IPathColor pathColor, FloatValues xCoordinates, FloatValues yCoordinates, FloatValues previousYCoordinates);

  /**
   * sizes runs parallel to the coordinates and sets each bubble's size.
   */
  void iterateBubbles(IDrawingContext drawingContext,
      IDynamicPathColorProvider colorProvider,
      FloatValues xCoordinates,
      FloatValues yCoordinates,
      FloatValues sizes,
      IFillPaletteProvider fillPaletteProvider);

  /**
   * Fixed-color form of iterateBubbles.
   */
  void iterateBubbles(IDrawingContext drawingContext,
      IPathColor pathColor,
      FloatValues xCoordinates,
      FloatValues yCoordinates,
      FloatValues sizes);

  /**
   * zeroLineY gives the Y of the column base and dataPointWidth each column's width; fill and
   * stroke use separate contexts, and either palette provider may be null.
   */
  void iterateColumns(IDrawingContext drawingContext,
      IDynamicPathColorProvider colorProvider,
      IDrawingContext strokeDrawingContext,
      IDynamicPathColorProvider strokeColorProvider,
      FloatValues xCoordinates,
      FloatValues yCoordinates,
      @Nullable IStrokePaletteProvider strokePaletteProvider,
      @Nullable IFillPaletteProvider fillPaletteProvider,
      float dataPointWidth,
      float zeroLineY);

  /**
   * Fixed-color form of iterateColumns, with one color for fills and one for strokes.
   */
  void iterateColumns(IDrawingContext drawingContext,
      IPathColor pathColor,
      IDrawingContext strokeDrawingContext,
      IPathColor strokePathColor,
      FloatValues xCoordinates,
      FloatValues yCoordinates,
      float dataPointWidth,
      float zeroLineY);

  /**
   * Fills the area between the line through the points and zeroLinePosition; isDigitalLine and
   * closeGaps behave as in iterateLines.
   */
  void iterateMountainArea(IDrawingContext drawingContextBg,
      IDynamicPathColorProvider pointColorProvider,
      FloatValues xCoordinates,
      FloatValues yCoordinates,
      IFillPaletteProvider fillPaletteProvider,
      boolean isDigitalLine,
      boolean closeGaps,
      float zeroLinePosition);

  /**
   * Fixed-color form of iterateMountainArea.
   */
  void iterateMountainArea(IDrawingContext drawingContext,
      IPathColor pathColor,
      FloatValues xCoordinates,
      FloatValues yCoordinates,
      boolean isDigitalLine,
      boolean closeGaps,
      float zeroLinePosition);

  /**
   * OhlcRenderableSeriesBase calls this with high and low coordinates, passes open and close
   * values as valuesOffset and valuesDelta, and builds the color provider from its up and down
   * pens.
   */
  void iterateCandlesticksAsLines(IDrawingContext drawingContextBg,
      ICandlestickDynamicPathColorProvider lineColorProvider,
      FloatValues xCoordinates,
      FloatValues highYCoordinates,
      FloatValues lowYCoordinates,
      DoubleValues valuesOffset,
      DoubleValues valuesDelta,
      IStrokePaletteProvider strokePaletteProvider);

  /**
   * Fixed-color form, where upPathColor and downPathColor replace the color provider;
   * OhlcRenderableSeriesBase passes its up and down pens here.
   */
  void iterateCandlesticksAsLines(IDrawingContext drawingContextBg,
      IPathColor upPathColor,
      IPathColor downPathColor,
      FloatValues xCoordinates,
      FloatValues highYCoordinates,
      FloatValues lowYCoordinates,
      DoubleValues valuesOffset,
      DoubleValues valuesDelta);

  /**
   * Bodies are filled from open to close in the body context, then wicks and body outlines are
   * drawn in the line context; valuesOffset and valuesDelta carry the open and close values.
   */
  void iterateCandlestisks(IDrawingContext bodyDrawingContext,
      ICandlestickDynamicPathColorProvider bodyColorProvider,
      IDrawingContext lineDrawingContext,
      ICandlestickDynamicPathColorProvider lineColorProvider,
      FloatValues xCoordinates,
      FloatValues openYCoordinates,
      FloatValues highYCoordinates,
      FloatValues lowYCoordinates,
      FloatValues closeYCoordinates,
      DoubleValues valuesOffset,
      DoubleValues valuesDelta,
      IFillPaletteProvider fillPaletteProvider,
      IStrokePaletteProvider strokePaletteProvider,
      float dataPointWidth);

  /**
   * Fixed-color form of the candlestick call, with up and down colors for bodies and for lines.
   */
  void iterateCandlestisks(IDrawingContext bodyDrawingContext,
      IPathColor upBodyPathColor,
      IPathColor downBodyPathColor,
      IDrawingContext lineDrawingContext,
      IPathColor upLinePathColor,
      IPathColor downLinePathColor,
      FloatValues xCoordinates,
      FloatValues openYCoordinates,
      FloatValues highYCoordinates,
      FloatValues lowYCoordinates,
      FloatValues closeYCoordinates,
      DoubleValues valuesOffset,
      DoubleValues valuesDelta,
      float dataPointWidth);

  /**
   * Draws OHLC bars in a single context; openValues and closeValues run parallel to the
   * coordinates.
   */
  void iterateOhlc(IDrawingContext drawingContext,
      ICandlestickDynamicPathColorProvider colorProvider,
      FloatValues xCoordinates,
      FloatValues openYCoordinates,
      FloatValues highYCoordinates,
      FloatValues lowYCoordinates,
      FloatValues closeYCoordinates,
      DoubleValues openValues,
      DoubleValues closeValues,
      IStrokePaletteProvider strokePaletteProvider,
      float dataPointWidth);

    /**
     * Fixed-color form of iterateOhlc, with one color for bull bars and one for bear bars.
     */
    void iterateOhlc(IDrawingContext drawingContext,
                                          IPathColor bullPathColor,
                                          IPathColor bearPathColor,
                                          FloatValues xCoordinates,
                                          FloatValues openYCoordinates,
                                          FloatValues highYCoordinates,
                                          FloatValues lowYCoordinates,
                                          FloatValues closeYCoordinates,
                                          DoubleValues openValues,
                                          DoubleValues closeValues,
                                          float dataPointWidth);

  /**
   * Draws column data as lines, using zeroLineY as the base.
   */
  void iterateColumnsAsLines(IDrawingContext drawingContext, IDynamicPathColorProvider color, FloatValues xCoordinates, FloatValues yCoordinates, IStrokePaletteProvider strokePaletteProvider, float zeroLineY);

  /**
   * Fixed-color form of iterateColumnsAsLines.
   */
  void iterateColumnsAsLines(IDrawingContext drawingContextBg, IPathColor color, FloatValues xCoordinates, FloatValues yCoordinates, float zeroLineY);

  /**
   * Fills between previousYCoordinates and nextYCoordinates, choosing the fill color by which
   * line is above (isFlippedCoordinates tells the Y axis is flipped); isDigitalLine draws steps
   * rather than diagonals, and closeGaps joins across NaN points.
   */
  void iterateBandArea(IDrawingContext drawingContextBg,
      IPathColor strokeColorAbove,
      IPathColor strokeColorBelow,
      FloatValues xCoordinates,
      FloatValues previousYCoordinates,
      FloatValues nextYCoordinates,
      boolean isDigitalLine,
      boolean closeGaps,
      boolean isFlippedCoordinates);
}
