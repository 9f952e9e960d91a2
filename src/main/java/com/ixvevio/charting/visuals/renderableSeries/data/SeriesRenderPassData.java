/*
 * Base state and update lifecycle shared by cartesian series pass data. An update first calls
 * isValidForUpdate, which records the visible x index range. Then onBeginDataUpdate stores the
 * axis calculators and viewport, and the subclass lists are filled. Finally onEndDataUpdate stores
 * the data flags and decides validity. Only when the data is valid does it ask the subclass to map
 * values to pixels via updateCoords.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.data.model.IndexRange;

public abstract class SeriesRenderPassData extends DisposableBase implements ISeriesRenderPassData {

    protected final IReadWriteLock lock;
    protected ICoordinateCalculator xCoordCalc;
    protected ICoordinateCalculator yCoordCalc;

    protected Size viewportSize;

    private boolean dataSortedAscending;
    private boolean dataEvenlySpaced;

    private boolean valid;

    /**
     * Set by isValidForUpdate. Clear and dispose reset it to -1..-1.
     */
    public final IndexRange xPointRange;

    protected SeriesRenderPassData() {
        lock = new ReadWriteLock();
        xPointRange = new IndexRange();
    }

    @Override
    public final IReadWriteLock getLock() {
        return lock;
    }

    @Override
    public final ICoordinateCalculator getYCoordinateCalculator() {
        return yCoordCalc;
    }

    @Override
    public final ICoordinateCalculator getXCoordinateCalculator() {
        return xCoordCalc;
    }

    @Override
    public final Size getViewportSize() {
        return viewportSize;
    }
    
    @Override
    public final boolean isDataSortedAscending() {
        return dataSortedAscending;
    }
    
    @Override
    public final boolean isDataEvenlySpaced() {
        return dataEvenlySpaced;
    }

    @Override
    public final boolean isVerticalChart() {
        // Reads xCoordCalc, so onBeginDataUpdate must have run since the last clear or dispose,
        // both of which set it to null.
        return !xCoordCalc.isHorizontalAxisCalculator();
    }

    @Override
    public boolean isValid() {
        return valid;
    }

    @Override
    public boolean isValidForUpdate(IDataSeries<?, ?> dataSeries, ICoordinateCalculator xCalc, ICoordinateCalculator yCalc) {
        dataSeries.getIndicesXRange(xPointRange, xCalc);
        return xPointRange.getIsDefined();
    }

    @Override
    public void onBeginDataUpdate(ICoordinateCalculator xCalc, ICoordinateCalculator yCalc, Size viewportSize) {
        xCoordCalc = xCalc;
        yCoordCalc = yCalc;
        this.viewportSize = viewportSize;
    }

    @Override
    public void onEndDataUpdate(boolean isDataSortedAscending, boolean isDataEvenlySpaced) {
        this.dataSortedAscending = isDataSortedAscending;
        this.dataEvenlySpaced = isDataEvenlySpaced;

        final int lastIndex = pointsCount();

        // The calculators are read only when there is at least one point. An axis of 0 or 1 pixel
        // also leaves the data invalid, so updateCoords does not run for it.
        valid = lastIndex > 0 && xCoordCalc.getViewportDimension() > 1 && yCoordCalc.getViewportDimension() > 1;
        if (valid) {
            updateCoords(lastIndex);
        }
    }

    /**
     * Called from onEndDataUpdate with pointsCount(), which is above zero there.
     */
    protected abstract void updateCoords(int lastIndex);

    @Override
    public void clear() {
        reset();
    }

    @Override
    public void dispose() {
        reset();
    }

    private void reset(){
        xCoordCalc = null;
        yCoordCalc = null;
        xPointRange.setMinMax(-1, -1);
        valid = false;
    }
}
