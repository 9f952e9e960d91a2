/*
 * Supplies the horizontal nearest-point lookup shared by x-ordered series: it searches the
 * rendered x coordinates for the one closest to the touch x and records that index. Subclasses add
 * their own 2D search.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

public abstract class NearestXPointProviderBase<T extends XSeriesRenderPassData> extends NearestPointProviderBase<T> {

    protected NearestXPointProviderBase(Class<T> seriesRenderPassDataType) {
        super(seriesRenderPassDataType);
    }

    @Override
    public void setNearestHorizontalPointResult(HitTestInfo outNearestPointResult, float pointX, float pointY) {
        final FloatValues xCoords = currentRenderPassData.xCoords;
        // Only x is searched, so pointY has no effect on which index is chosen; the sort flag
        // tells the search how the coordinates are ordered.
        final int nearestIndex = SciListUtil.instance().findIndex(xCoords.getItemsArray(), 0, xCoords.size(), currentRenderPassData.isDataSortedAscending(), pointX, SearchMode.Nearest);
        // A radius of 0 is recorded because this lookup is not limited by distance.
        HitTestUtil.setHitTestInfo(outNearestPointResult, pointX, pointY, 0, currentRenderPassData, nearestIndex);
    }
}
