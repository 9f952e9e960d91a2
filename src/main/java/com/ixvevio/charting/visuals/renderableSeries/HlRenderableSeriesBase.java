/*
 * Base class for series whose data has a high and a low value at each x. On each update it
 * resamples x and y into the render pass data's xValues, yValues and indices, using the x
 * calculator's viewport. It then reads the high and low values at those same indices, so all four
 * arrays line up point for point. Drawing from the HlRenderPassData is left to subclasses.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IHlDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;

public abstract class HlRenderableSeriesBase extends BaseRenderableSeries {
    protected HlRenderableSeriesBase(HlRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassDataToUpdate, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory resamplerFactory) throws Exception {
        resample((HlRenderPassData) renderPassDataToUpdate, (IHlDataSeriesValues) dataSeries, resamplingMode, resamplerFactory);
    }

    private <TX extends Comparable<TX>, TY extends Comparable<TY>>
    void resample(HlRenderPassData renderPassData, IHlDataSeriesValues<TX, TY> ds, ResamplingMode resamplingMode, IPointResamplerFactory resamplerFactory)
            throws Exception {
        // get the point resampler given the type of the data series
        IPointResampler resampler = resamplerFactory.get(ds.getXType(), ds.getYType());

        // prepare the indexable dimension
        Point2DSeries dimension = new Point2DSeries(renderPassData.xValues, renderPassData.yValues,
                renderPassData.indices);

        // The x point range, whether the calculator is a category axis, the viewport dimension and
        // the visible x min and max are all passed to the resampler. The resampler uses them to
        // decide which points go into the dimension.
        IndexRange xPointRange = renderPassData.xPointRange;
        ICoordinateCalculator xCoordinateCalculator = renderPassData.getXCoordinateCalculator();
        boolean dataEvenlySpaced = ds.isDataEvenlySpaced();
        boolean dataSortedAscending = ds.isDataSortedAscending();
        boolean isStepRange = xCoordinateCalculator.isCategoryAxisCalculator();
        int viewWidth = xCoordinateCalculator.getViewportDimension();
        double xMin = xCoordinateCalculator.getMinAsDouble();
        double xMax = xCoordinateCalculator.getMaxAsDouble();
        // pass the data to the resampler, to recalculate the indexable dimension
        resampler.execute(dimension, ds.getXValues(), ds.getYValues(), resamplingMode, xPointRange, isStepRange,
                dataSortedAscending, dataEvenlySpaced, viewWidth, xMin, xMax);

        // This must run after execute, because the resampler fills indices. High and low are read
        // only at the resampled points, not at every point in the series.
        ds.getHighValues().getDoubleValues(renderPassData.highValues, renderPassData.indices);
        ds.getLowValues().getDoubleValues(renderPassData.lowValues, renderPassData.indices);
    }

    @Override
    protected final boolean isOfValidType(IDataSeries dataSeries) {
        // Only IHlDataSeriesValues is accepted, which is the type the cast in
        // internalUpdateRenderPassData relies on.
        return dataSeries instanceof IHlDataSeriesValues;
    }
}
