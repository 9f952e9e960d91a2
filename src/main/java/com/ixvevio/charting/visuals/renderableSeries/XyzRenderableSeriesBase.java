/*
 * Base for renderable series whose data carries x, y and z values per point. It accepts only XYZ
 * data series. On each update it resamples the x and y values into an XyzRenderPassData, using a
 * resampler chosen by the series' x and y types. It then looks up the z value of every point the
 * resampler kept, so z stays aligned with x and y. The resampler works over the x index range that
 * the pass data recorded before the update.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyzDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultXyzSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;

public abstract class XyzRenderableSeriesBase extends BaseRenderableSeries  {
    
    protected XyzRenderableSeriesBase(XyzRenderPassData currentSeriesRenderPassData, 
            IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(currentSeriesRenderPassData, hitProvider, nearestPointProvider);
        // Every XYZ series starts with the default XYZ info provider. A subclass can replace it by
        // calling setSeriesInfoProvider again after this constructor returns.
        setSeriesInfoProvider(new DefaultXyzSeriesInfoProvider());
    }

    @Override
    protected final boolean isOfValidType(IDataSeries dataSeries) {
        return dataSeries instanceof IXyzDataSeriesValues;
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData,
                                                IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode,
                                                IPointResamplerFactory pointResamplerFactory) throws Exception {
        // Both casts assume an XyzRenderPassData and a series that passed isOfValidType. A
        // mismatch in either throws ClassCastException.
        resamplePoints((XyzRenderPassData) renderPassData, (IXyzDataSeriesValues) dataSeries, resamplingMode, pointResamplerFactory);
    }

    private <TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> void resamplePoints(final XyzRenderPassData rpd,
                                                                                                                  final IXyzDataSeriesValues<TX, TY, TZ> dataSeries,
                                                                                                                  final ResamplingMode resamplingMode,
                                                                                                                  final IPointResamplerFactory pointResamplerFactory) throws Exception {
        final IPointResampler pointResampler = pointResamplerFactory.get(dataSeries.getXType(), dataSeries.getYType());

        // Built over the pass data's own x, y and index lists, so the indices read back below are
        // those of the pass data.
        final Point2DSeries resampledPoints = new Point2DSeries(rpd.xValues, rpd.yValues, rpd.indices);

        // Range of data indices inside the visible x range, recorded by isValidForUpdate before
        // this update and handed to the resampler as the span to work on.
        IndexRange xPointRange = rpd.xPointRange;

        final ICoordinateCalculator xCoordCalc = rpd.getXCoordinateCalculator();

        final boolean dataEvenlySpaced = dataSeries.isDataEvenlySpaced();
        final boolean dataSortedAscending = dataSeries.isDataSortedAscending();
        final boolean categoryAxisCalculator = xCoordCalc.isCategoryAxisCalculator();
        // Axis facts for the resampler: the viewport size in pixels and the visible range as
        // doubles.
        final int pixelViewportDimension = xCoordCalc.getViewportDimension();
        final double minAsDouble = xCoordCalc.getMinAsDouble();
        final double maxAsDouble = xCoordCalc.getMaxAsDouble();

        pointResampler.execute(resampledPoints, dataSeries.getXValues(), dataSeries.getYValues(), resamplingMode, xPointRange, categoryAxisCalculator,
                dataSortedAscending, dataEvenlySpaced, pixelViewportDimension, minAsDouble, maxAsDouble);

        // Z values are looked up by the indices the resampler kept, so zValues lines up element by
        // element with the resampled x and y. Reading z by position instead would mismatch as soon
        // as resampling drops points.
        dataSeries.getZValues().getDoubleValues(rpd.zValues, resampledPoints.indices);
    }
}
