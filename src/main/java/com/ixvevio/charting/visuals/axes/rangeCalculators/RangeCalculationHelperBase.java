/*
 * Computes and caches an axis's data range and maximum range from the renderable series on the
 * parent surface. Both caches are marked stale by onDataRangeChanged, which attachTo also calls,
 * and are recomputed lazily when read while stale or when a caller forces it. On an X axis the
 * maximum range is the data range, widened if it has zero length and padded by the axis growBy. On
 * a Y axis it is the windowed range: the union of each series' Y range within its X axis's current
 * window. If nothing defined results, the maximum falls back to the visible range or the axis
 * default non-zero range. Subclasses supply the range types and math and may override padding and
 * the data-range updates.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import android.support.annotation.NonNull;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;

import java.util.Map;
import java.util.Objects;

public abstract class RangeCalculationHelperBase<T extends Comparable<T>> implements IRangeCalculationHelper<T>
{
    /**
     * Fraction passed to IRange.growBy on both sides when a computed range has zero length.
     */
    protected static final double ZERO_RANGE_GROW_BY = 0.01;

    /**
     * Owned range instances that are mutated in place on every update; the getters hand back these
     * same objects, not copies.
     */
    protected final IRange<T> maximumRange;
    protected final IRange<T> dataRange;
    protected final IMath<T> math;

    protected IAxis axis;
    protected IIxveVioSurface parentSurface;

    /**
     * Set by onDataRangeChanged and cleared in finally blocks after recomputation, so an update
     * that throws still clears the flag and is not retried until the next change or a forced call.
     */
    private volatile boolean dataRangeStale;
    private volatile boolean maximumRangeStale;

    private boolean attached;

    protected RangeCalculationHelperBase(IRange<T> maximumRange, IRange<T> dataRange, IMath<T> math)
    {
        this.maximumRange = maximumRange;
        this.dataRange = dataRange;
        this.math = math;
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services)
    {
        axis = services.getService(IAxis.class);
        parentSurface = services.getService(IIxveVioSurface.class);
        attached = true;
        // Marks both caches stale so the first read after attaching recomputes against the new
        // axis and surface.
        onDataRangeChanged();
    }

    @Override
    public void detach()
    {
        axis = null;
        parentSurface = null;
        attached = false;
    }

    @Override
    public final boolean isAttached()
    {
        return attached;
    }


    /**
     * Calculates the DataRange which is the range of the data in the parent IxveVioSurface for the current axis
     *
     * @param forceCacheUpdate - set to true to force calculation immediately.
     * @return the data range, null if no data exists
     */
    @Override
    public IRange<T> getDataRange(boolean forceCacheUpdate)
    {
        IRange<T> range = null;
        // With no surface or no series this returns null and leaves the stale flag untouched, so a
        // later call with series present still recomputes.
        if (parentSurface != null && !ListUtil.isNullOrEmpty(parentSurface.getRenderableSeries()))
        {
            if (dataRangeStale || forceCacheUpdate)
            {

                try
                {
                    // The axis direction picks which data range is built; subclasses for X-only
                    // axes throw from updateYDataRange.
                    if (axis.isXAxis())
                    {
                        updateXDataRange(parentSurface.getRenderableSeries());
                    }
                    else
                    {
                        updateYDataRange(parentSurface.getRenderableSeries());
                    }
                }
                finally
                {
                    dataRangeStale = false;
                }
            }
            range = dataRange;
        }

        return range;
    }

    @Override
    public IRange<T> getMaximumRange(boolean forceCacheUpdate)
    {
        // Update the maximum range, which is the Data Range +- growBy (x-axis), or windowed range (y-axis)
        if (maximumRangeStale || forceCacheUpdate)
        {
            try
            {
                updateMaximumRange(forceCacheUpdate);
            }
            finally
            {
                maximumRangeStale = false;
            }
        }

        // Always the same owned instance, whether freshly recomputed or cached.
        return maximumRange;
    }

    protected void updateMaximumRange(boolean forceCacheUpdate)
    {
        // Calculate the maximum range of axis based on the parent surface Renderable Series
        maximumRange.setMinMaxDouble(Double.NaN, Double.NaN);

        if (parentSurface != null && !ListUtil.isNullOrEmpty(parentSurface.getRenderableSeries()))
        {
            final RenderableSeriesCollection renderableSeries = parentSurface.getRenderableSeries();

            if (axis.isXAxis())
            {
                // Shares the data-range stale flag with getDataRange, so an X maximum is always
                // built from a current data range, and a refresh here also serves later
                // getDataRange calls.
                if (dataRangeStale || forceCacheUpdate)
                {
                    try
                    {
                        updateXDataRange(renderableSeries);
                    }
                    finally
                    {
                        dataRangeStale = false;
                    }
                }

                maximumRange.set(dataRange);

                // A single-value range, for example all points at x = 5, would otherwise have zero
                // width and leave nothing to scale.
                if (maximumRange.getIsZero())
                {
                    coerceZeroRange(maximumRange);
                }

                final IRange<Double> growBy = axis.getGrowBy();
                if (growBy != null)
                {
                    growBy(maximumRange, growBy);
                }
            }
            else
            {
                // The windowed Y range is written straight into maximumRange, so the return value
                // is not needed here.
                getWindowedYRange(null);
            }
        }

        // Last override - maximum range == visible range if maximum range not defined
        if (!maximumRange.getIsDefined())
        {
            IRange visibleRange = axis.getVisibleRange();

            if (visibleRange == null || !visibleRange.getIsDefined())
            {
                // When the visible range is missing or undefined, the axis default non-zero range
                // gives the maximum some nonzero span.
                visibleRange = axis.getDefaultNonZeroRange();
            }

            maximumRange.setMinMaxDouble(visibleRange.getMinAsDouble(), visibleRange.getMaxAsDouble());
        }
    }

    /**
     * Default linear padding through IRange.growBy; the logarithmic helper overrides this to pad
     * in log space.
     */
    protected void growBy(IRange<T> range, IRange<Double> growBy)
    {
        range.growBy(growBy.getMin(), growBy.getMax());
    }

    /**
     * Gets the maximum y Range of the parent surface window
     *
     * @param xCoordCalcs -  optional map of coordinate calculators, keyed by the XAxisID. If omitted, the current coordinate
     *                    calculator of the xAxis is used
     * @return the maximum range
     */
    @Override
    public IRange<T> getWindowedYRange(Map<String, ICoordinateCalculator> xCoordCalcs)
    {
        // Writes into the same maximumRange that getMaximumRange caches, so any call replaces the
        // cached maximum without touching the stale flag.
        maximumRange.setMinMaxDouble(Double.NaN, Double.NaN);

        if (parentSurface != null)
        {
            final RenderableSeriesCollection renderableSeries = parentSurface.getRenderableSeries();

            if (!ListUtil.isNullOrEmpty(renderableSeries))
            {
                final String axisId = this.axis.getAxisId();

                int count = renderableSeries.size();
                for (int i = 0; i < count; i++)
                {
                    IRenderableSeries rSeries = renderableSeries.get(i);
                    if (isValidSeriesForYAxis(rSeries, axisId))
                    {
                        ICoordinateCalculator xCalc;
                        String xAxisId = rSeries.getXAxisId();
                        // The X calculator for a series comes from the caller's map keyed by X
                        // axis id, then from the series' own X axis, then from the surface's X
                        // axis with that id.
                        if (xCoordCalcs != null && xCoordCalcs.containsKey(xAxisId))
                        {
                            xCalc = xCoordCalcs.get(xAxisId);
                        }
                        else
                        {
                            IAxis xAxis = rSeries.getXAxis();
                            if(xAxis == null)
                            {
                                //grab existing axis
                                xAxis = parentSurface.getXAxes().getAxisById(rSeries.getXAxisId(), true);
                            }
                            xCalc = xAxis.getCurrentCoordinateCalculator();
                        }

                        if (xCalc != null)
                        {
                            // Each series reports its Y extent within the X window given by the
                            // calculator; the extents are unioned, for example 0..5 and 3..10 give
                            // 0..10.
                            IRange yRange = rSeries.getYRange(xCalc, false);
                            if (yRange != null && yRange.getIsDefined())
                            {
                                T min = math.fromDouble(yRange.getMinAsDouble());
                                T max = math.fromDouble(yRange.getMaxAsDouble());
                                // The first defined range seeds the result, because union with the
                                // NaN reset value would not give the series' range.
                                if (maximumRange.getIsDefined())
                                {
                                    maximumRange.union(min, max);
                                }
                                else
                                {
                                    maximumRange.setMinMax(min, max);
                                }
                            }
                        }
                    }
                }

                if (maximumRange.getIsZero())
                {
                    coerceZeroRange(maximumRange);
                }

                final IRange<Double> growBy = this.axis.getGrowBy();
                if (growBy != null)
                {
                    growBy(maximumRange, growBy);
                }
            }
        }

        // Last override - maximum range == visible range if maximum range not defined
        if (!maximumRange.getIsDefined())
        {
            IRange visibleRange = axis.getVisibleRange();

            if (visibleRange == null || !visibleRange.getIsDefined())
            {
                visibleRange = axis.getDefaultNonZeroRange();
            }

            maximumRange.setMinMaxDouble(visibleRange.getMinAsDouble(), visibleRange.getMaxAsDouble());
        }

        return maximumRange;
    }

    protected void coerceZeroRange(IRange<T> visibleRange)
    {
        // Pads both sides by the same fraction; for T types other than Double the result depends
        // on that range type's growBy.
        visibleRange.growBy(ZERO_RANGE_GROW_BY, ZERO_RANGE_GROW_BY);
    }

    protected void updateXDataRange(RenderableSeriesCollection renderableSeries)
    {
        dataRange.setMinMaxDouble(Double.NaN, Double.NaN);
        final String axisId = this.axis.getAxisId();
        // A Date cannot hold NaN (the reset gives the epoch, which counts as defined), so the
        // first series' range seeds the result rather than being unioned with the reset value.
        boolean seeded = false;

        int count = renderableSeries.size();
        for (int i = 0; i < count; i++)
        {
            final IRenderableSeries rSeries = renderableSeries.get(i);
            if (isValidSeriesForXAxis(rSeries, axisId))
            {
                // Uses the renderable series' X range, while updateYDataRange reads the Y range
                // from the data series instead.
                IRange range = rSeries.getXRange();
                if (range != null && range.getIsDefined())
                {
                    T min = math.fromDouble(range.getMinAsDouble());
                    T max = math.fromDouble(range.getMaxAsDouble());
                    if (seeded)
                    {
                        dataRange.union(min, max);
                    }
                    else
                    {
                        dataRange.setMinMax(min, max);
                        seeded = true;
                    }
                }
            }
        }
    }

    protected static boolean isValidSeriesForXAxis(IRenderableSeries rs, String xAxisId)
    {
        // A series counts only if its X axis id equals this axis's id, compared null-safely so
        // that two null ids match, and it is visible and valid for update.
        return Objects.equals(rs.getXAxisId(), xAxisId) && rs.getIsVisible() && rs.isValidForUpdate();
    }

    protected void updateYDataRange(RenderableSeriesCollection renderableSeries)
    {
        // Unlike the X version, this seeds on getIsDefined, which relies on the reset leaving the
        // range undefined.
        dataRange.setMinMaxDouble(Double.NaN, Double.NaN);
        final String axisId = this.axis.getAxisId();

        int count = renderableSeries.size();
        for (int i = 0; i < count; i++)
        {
            final IRenderableSeries rSeries = renderableSeries.get(i);
            if (isValidSeriesForYAxis(rSeries, axisId))
            {
                IRange range = rSeries.getDataSeries().getYRange();
                if (range != null && range.getIsDefined())
                {
                    T min = math.fromDouble(range.getMinAsDouble());
                    T max = math.fromDouble(range.getMaxAsDouble());
                    if (dataRange.getIsDefined())
                    {
                        dataRange.union(min, max);
                    }
                    else
                    {
                        dataRange.setMinMax(min, max);
                    }
                }
            }
        }
    }

    protected static boolean isValidSeriesForYAxis(IRenderableSeries rs, String yAxisId)
    {
        // Same rule as for X, applied to the series' Y axis id.
        return Objects.equals(rs.getYAxisId(), yAxisId) && rs.getIsVisible() && rs.isValidForUpdate();
    }

    @Override
    public void onDataRangeChanged()
    {
    	// Only flags both caches; the work happens on the next getDataRange or getMaximumRange
    	// call.
    	dataRangeStale = true;
    	maximumRangeStale = true;
    }
}
