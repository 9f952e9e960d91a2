/*
 * Contract for per-series data shared between a data update and drawing. It covers a lock, the
 * axis calculators and viewport of the last update, validity, and the hooks that open and close an
 * update.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.data.model.IDataDistributionProvider;

public interface ISeriesRenderPassData extends ICleanable, IDisposable, IDataDistributionProvider {

    IReadWriteLock getLock();

    ICoordinateCalculator getYCoordinateCalculator();

    ICoordinateCalculator getXCoordinateCalculator();

    Size getViewportSize();

    boolean isVerticalChart();

    boolean isValid();

    /**
     * Checked before an update. SeriesRenderPassData records the visible x index range here and
     * answers whether that range is defined.
     */
    boolean isValidForUpdate(IDataSeries<?, ?> dataSeries, ICoordinateCalculator xCalc, ICoordinateCalculator yCalc);

    void onBeginDataUpdate(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc, Size viewportSize);

    void onEndDataUpdate(boolean isDataSortedAscending, boolean isDataEvenlySpaced);

    int pointsCount();
    
}
