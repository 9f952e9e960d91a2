/*
 * Computes the data range for a category X axis, where each data point takes one unit slot indexed
 * by its position. Only the first visible, updatable series bound to this axis is consulted, and
 * the range spans -0.5 to its point count minus 0.5, so each index sits centred in its slot. Both
 * update methods reject use on a Y axis by throwing InvalidParameterException. Maximum-range
 * logic, caching and growBy come unchanged from the base helper.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.security.InvalidParameterException;

public class CategoryRangeCalculationHelper extends RangeCalculationHelperBase<Double>
{
    public CategoryRangeCalculationHelper()
    {
        // Double-typed maximum and data ranges with double math, because category positions are
        // plain numeric indices.
        super(new DoubleRange(), new DoubleRange(), GenericMathFactory.DOUBLE_MATH);
    }

    @Override
    protected void updateXDataRange(RenderableSeriesCollection renderableSeries)
    {
        if (!axis.isXAxis())
        {
            throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
        }

        // Reset to NaN first, so the range stays undefined when no series matches or the matching
        // series has no values.
        dataRange.setMinMaxDouble(Double.NaN, Double.NaN);
        final String axisId = this.axis.getAxisId();

        // Only the first matching series counts; category axes assume all series bound to the axis
        // share the same point indices.
        IRenderableSeries rSeries = ListUtil.firstOrDefault(parentSurface.getRenderableSeries(), new Predicate()
        {
            @Override
            public boolean select(Object item)
            {
                return isValidSeries((IRenderableSeries) item);
            }

            public boolean isValidSeries(IRenderableSeries rs)
            {
                return isValidSeriesForXAxis(rs, axisId);
            }
        });

        if (rSeries != null)
        {
            final IDataSeries dataSeries = rSeries.getDataSeries();
            if(dataSeries != null && dataSeries.getHasValues())
            {
                // For a series of 5 points this gives -0.5..4.5, putting indices 0 to 4 at slot
                // centres with half a slot of margin on each side.
                dataRange.setMinMax(-0.5, dataSeries.getCount() - 0.5);
            }
        }
    }

    @Override
    protected void updateYDataRange(RenderableSeriesCollection renderableSeries)
    {
        throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
    }
}
