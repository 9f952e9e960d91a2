/*
 * Base for series that draw one Y value per X. On each render pass the XY data series is resampled
 * into the render pass data's X, Y and index buffers, using a resampler chosen for the series' X
 * and Y value types. The visible index range, axis pixel width and visible X limits come from the
 * render pass data's X coordinate calculator. The data series' sorting and spacing flags go to the
 * resampler with them.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;

/**
 * Defines a base renderable series that can be used to render XY data
 */
public abstract class XyRenderableSeriesBase extends BaseRenderableSeries {

    /**
     * Installs the default XY series info provider for every subclass.
     */
    protected XyRenderableSeriesBase(XyRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);

        setSeriesInfoProvider(new DefaultXySeriesInfoProvider());
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassDataToUpdate, IDataSeries<?, ?> dataSeries, ResamplingMode mode, IPointResamplerFactory resamplerFactory) throws Exception {
        resample((XyRenderPassData) renderPassDataToUpdate, (IXyDataSeriesValues) dataSeries, mode, resamplerFactory);
    }

    private <TX extends Comparable<TX>, TY extends Comparable<TY>> void resample(XyRenderPassData renderPassData,
                                                                                 IXyDataSeriesValues<TX, TY> xyDataSeries,
                                                                                 ResamplingMode mode,
                                                                                 IPointResamplerFactory resamplerFactory) throws Exception {

        IPointResampler<TX, TY> resampler = resamplerFactory.get(xyDataSeries.getXType(), xyDataSeries.getYType());

        // Builds the destination from the render pass data's X, Y and index buffers.
        Point2DSeries destination = new Point2DSeries(renderPassData.xValues, renderPassData.yValues, renderPassData.indices);

        IndexRange xPointRange = renderPassData.xPointRange;
        ICoordinateCalculator xCoordinateCalculator = renderPassData.getXCoordinateCalculator();

        // These flags and limits are passed unchanged to the resampler together with the requested
        // mode.
        boolean dataEvenlySpaced = xyDataSeries.isDataEvenlySpaced();
        boolean dataSortedAscending = xyDataSeries.isDataSortedAscending();
        boolean categoryAxis = xCoordinateCalculator.isCategoryAxisCalculator();
        int axisPixelWidth = xCoordinateCalculator.getViewportDimension();
        double minVisibleValue = xCoordinateCalculator.getMinAsDouble();
        double maxVisibleValue = xCoordinateCalculator.getMaxAsDouble();

        resampler.execute(destination,
                xyDataSeries.getXValues(),
                xyDataSeries.getYValues(),
                mode,
                xPointRange,
                categoryAxis,
                dataSortedAscending,
                dataEvenlySpaced,
                axisPixelWidth,
                minVisibleValue,
                maxVisibleValue);
    }

    /**
     * Accepts any data series implementing IXyDataSeriesValues, the type the resample step casts
     * to.
     */
    @Override
    protected final boolean isOfValidType(IDataSeries dataSeries) {
        return dataSeries instanceof IXyDataSeriesValues;
    }
}
