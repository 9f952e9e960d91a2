/*
 * Base for series with two Y values per X, Y and Y1, sharing one X axis. When resampling must
 * reduce points, each Y column is resampled on its own into reusable scratch series and their kept
 * indices are merged. X, Y and Y1 are then read at the merged indices so both lines keep the same
 * X positions. Otherwise Y is resampled with mode None and Y1 is read at the same indices.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.data.numerics.pointresamplers.PointResamplerUtil;

/**
 * Describes a RenderableSeries that renders on the X and Two Y values, Y and Y1
 */
public abstract class XyyRenderableSeriesBase extends BaseRenderableSeries {
    protected XyyRenderableSeriesBase(XyyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    /**
     * Scratch outputs for the separate Y and Y1 resamples, reused across passes and cleared after
     * each merge.
     */
    private final Point2DSeries primarySeries = new Point2DSeries();
    private final Point2DSeries secondarySeries = new Point2DSeries();

    @Override
    protected final boolean isOfValidType(IDataSeries dataSeries) {
        return dataSeries instanceof IXyyDataSeriesValues;
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassDataToUpdate, IDataSeries<?, ?> dataSeries, ResamplingMode mode, IPointResamplerFactory resamplerFactory) throws Exception {
        resample((XyyRenderPassData) renderPassDataToUpdate, (IXyyDataSeriesValues) dataSeries, mode, resamplerFactory);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private <TX extends Comparable<TX>, TY extends Comparable<TY>> void resample(XyyRenderPassData renderPassData,
                                                                                 IXyyDataSeriesValues<TX, TY> xyDataSeries,
                                                                                 ResamplingMode mode,
                                                                                 IPointResamplerFactory resamplerFactory) throws Exception {
        IPointResampler<TX, TY> resampler = resamplerFactory.get(xyDataSeries.getXType(), xyDataSeries.getYType());

        IndexRange xPointRange = renderPassData.xPointRange;
        ICoordinateCalculator xCoordinateCalculator = renderPassData.getXCoordinateCalculator();

        int axisPixelWidth = xCoordinateCalculator.getViewportDimension();
        boolean categoryAxis = xCoordinateCalculator.isCategoryAxisCalculator();
        double minVisibleValue = xCoordinateCalculator.getMinAsDouble();
        double maxVisibleValue = xCoordinateCalculator.getMaxAsDouble();
        boolean dataEvenlySpaced = xyDataSeries.isDataEvenlySpaced();
        boolean dataSortedAscending = xyDataSeries.isDataSortedAscending();

        // PointResamplerUtil decides whether to reduce, from the mode, the visible point range and
        // the axis pixel width.
        if (PointResamplerUtil.requiresReduction(mode, xPointRange, axisPixelWidth)) {
            resampler.execute(primarySeries, xyDataSeries.getXValues(), xyDataSeries.getYValues(), mode, xPointRange, categoryAxis, dataSortedAscending, dataEvenlySpaced, axisPixelWidth, minVisibleValue, maxVisibleValue);
            // Y1 is resampled with the same X values and settings, so its kept indices can be
            // combined with those kept for Y.
            resampler.execute(secondarySeries, xyDataSeries.getXValues(), xyDataSeries.getY1Values(), mode, xPointRange, categoryAxis, dataSortedAscending, dataEvenlySpaced, axisPixelWidth, minVisibleValue, maxVisibleValue);

            IntegerValues indices = renderPassData.indices;
            // The finally block clears both scratch series even if merging throws, so no stale
            // points reach the next pass.
            try {
                // Combines the indices kept for Y and for Y1 into the render pass data's index
                // buffer.
                DrawingHelper.mergeIndices(primarySeries.indices, secondarySeries.indices, indices);
            } finally {
                primarySeries.clear();
                secondarySeries.clear();
            }

            // On a category axis the X buffer is filled from the indices through copyIndices;
            // otherwise X values are read from the data at those indices.
            if (categoryAxis)
                DrawingHelper.copyIndices(renderPassData.xValues, indices);
            else
                xyDataSeries.getXValues().getDoubleValues(renderPassData.xValues, indices);

            // Y and Y1 are both read at the merged indices, so every kept X has both values.
            xyDataSeries.getYValues().getDoubleValues(renderPassData.yValues, indices);
            xyDataSeries.getY1Values().getDoubleValues(renderPassData.y1Values, indices);
        } else {
            // Without reduction, Y is resampled with mode None straight into the render pass
            // data's buffers, and Y1 is then read at the indices that pass produced.
            resampler.execute(new Point2DSeries(renderPassData.xValues, renderPassData.yValues, renderPassData.indices),
                    xyDataSeries.getXValues(), xyDataSeries.getYValues(), ResamplingMode.None,
                    xPointRange, categoryAxis, dataSortedAscending, dataEvenlySpaced,
                    axisPixelWidth, minVisibleValue, maxVisibleValue);

            IntegerValues indices = renderPassData.indices;
            xyDataSeries.getY1Values().getDoubleValues(renderPassData.y1Values, indices);
        }
    }

    @Override
    protected void disposeCachedData() {
        super.disposeCachedData();
        primarySeries.disposeItems();
        secondarySeries.disposeItems();
    }
}
