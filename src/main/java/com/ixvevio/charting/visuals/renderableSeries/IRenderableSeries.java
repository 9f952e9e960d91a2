/*
 * Defines the contract for a chart series that binds an IDataSeries to an X and a Y axis chosen by
 * id, turns it into render pass data on each pass through updateRenderPassData, and draws it. The
 * same object also answers hit tests, exposes its stroke, point marker, palette and resampling
 * settings, tells listeners when its visibility or selection changes, and hands out separate
 * read-write locks for its data series and its render pass data.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.support.annotation.NonNull;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.animations.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.rendering.IUpdatable;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IContextProvider;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.PenStyle;

public interface IRenderableSeries extends IThemeable, IRenderableSeriesBase, IRenderSurfaceChangedListener, IUpdatable,
    IAttachable, IContextProvider, ISuspendable, IDrawable {

  /**
   * Hit test results are written into the caller's HitTestInfo instead of being returned, so one
   * instance can be reused; the two overloads differ only in whether a radius is given.
   */
  void hitTest(@NonNull HitTestInfo outHtiTestInfo, float xCoord, float yCoord, float radius);
  void hitTest(@NonNull HitTestInfo outHtiTestInfo, float xCoord, float yCoord);
  /**
   * Uses the same out-parameter style as hitTest, filling the supplied HitTestInfo.
   */
  void verticalSliceHitTest(@NonNull HitTestInfo outHtiTestInfo, float xCoord, float yCoord);

  String getXAxisId();
  void setXAxisId(String value);

  float getOpacity();
  void setOpacity(float value);

  IAxis getXAxis();
  IAxis getYAxis();

  String getYAxisId();
  void setYAxisId(String value);

  IDataSeries getDataSeries();
  void setDataSeries(IDataSeries value);
  /**
   * Lets callers check for an attached data series before calling getDataSeries.
   */
  boolean hasDataSeries();

  ISeriesRenderPassData getCurrentRenderPassData();

  ISeriesInfoProvider getSeriesInfoProvider();
  void setSeriesInfoProvider(ISeriesInfoProvider value);

  IPointMarker getPointMarker();
  void setPointMarker(IPointMarker marker);

  PenStyle getStrokeStyle();
  void setStrokeStyle(PenStyle value);

  IRenderPassDataTransformation getRenderPassDataTransformation();
  void setRenderPassDataTransformation(IRenderPassDataTransformation value);

  ISeriesStyle getSelectedSeriesStyle();
  void setSelectedSeriesStyle(ISeriesStyle value);

  ResamplingMode getResamplingMode();
  void setResamplingMode(ResamplingMode value);

  IPaletteProvider getPaletteProvider();
  void setPaletteProvider(IPaletteProvider provider);

  void addIsVisibleChangeListener(RenderableSeriesChangeListener listener);
  void removeIsVisibleChangeListener(RenderableSeriesChangeListener listener);

  void addIsSelectedChangeListener(RenderableSeriesChangeListener listener);
  void removeIsSelectedChangeListener(RenderableSeriesChangeListener listener);

  /**
   * Gives one color that stands for the whole series; the OHLC base returns its up stroke color,
   * or -1 when that style is null.
   */
  int getSeriesColor();

  /**
   * Rebuilds the data later returned by getCurrentRenderPassData against the given axes and pass
   * state.
   */
  void updateRenderPassData(IAxis axisXForRenderPassData, IAxis axisYForRenderPassData, RenderPassState renderPassState);

  /**
   * Two locks let the data series and the render pass data be guarded independently.
   */
  IReadWriteLock getDataSeriesLock();
  IReadWriteLock getRenderPassDataLock();

  IRange getXRange();
  IRange getYRange(ICoordinateCalculator xCoordCalc, boolean getPositiveRange);
}
