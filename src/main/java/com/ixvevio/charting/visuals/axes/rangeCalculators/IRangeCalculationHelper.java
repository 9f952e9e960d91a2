/*
 * Declares the range queries an axis makes of its series. forceCacheUpdate asks for a recomputed
 * result instead of a cached one. getWindowedYRange takes X coordinate calculators keyed by
 * string. onDataRangeChanged reports that the data has changed.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.data.model.IRange;

import java.util.Map;

/**
 * Computes the data range, maximum range and windowed Y range of the axis it is attached to from
 * the series of its surface.
 */
public interface IRangeCalculationHelper<T extends Comparable<T>> extends IAttachable {
    IRange<T> getDataRange(boolean forceCacheUpdate);

    IRange<T> getMaximumRange(boolean forceCacheUpdate);

    IRange<T> getWindowedYRange(Map<String, ICoordinateCalculator> xCoordCalcs);

    void onDataRangeChanged();
}
