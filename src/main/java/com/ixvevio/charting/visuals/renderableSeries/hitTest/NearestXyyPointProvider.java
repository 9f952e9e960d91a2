/*
 * Finds the nearest point of a two-line XYY series by searching each line separately within the
 * radius and keeping the closer of the two candidates. Both searches share the x coordinates, so
 * the chosen index picks a column of data, not a line.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class NearestXyyPointProvider extends NearestXPointProviderBase<XyyRenderPassData> {

    public NearestXyyPointProvider() {
        super(XyyRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestResult, float pointX, float pointY, float hitTestRadius) {
        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;
        final FloatValues y1Coords = currentRenderPassData.y1Coords;
        // Each line is searched on its own, so a point near either curve can be found even when
        // the two curves are far apart.
        final int nearestYIndex = HitTestUtil.findNearestIndex(xCoords, yCoords, currentRenderPassData.isDataSortedAscending(),
                pointX, pointY, hitTestRadius);
        final int nearestY1Index = HitTestUtil.findNearestIndex(xCoords, y1Coords, currentRenderPassData.isDataSortedAscending(),
                pointX, pointY, hitTestRadius);
        int nearestIndex;

        // Each candidate index is read straight from the coordinate lists, so both searches must
        // return an index in range.
        final float distanceToY = PointUtil.distance(pointX, pointY, xCoords.get(nearestYIndex), yCoords.get(nearestYIndex));
        final float distanceToY1 = PointUtil.distance(pointX, pointY, xCoords.get(nearestY1Index), y1Coords.get(nearestY1Index));

        // Ties go to the second line: if both distances are 5, nearestY1Index is used.
        if (distanceToY < distanceToY1) {
            nearestIndex = nearestYIndex;
        } else {
            nearestIndex = nearestY1Index;
        }

        HitTestUtil.setHitTestInfo(hitTestResult, pointX, pointY, hitTestRadius, currentRenderPassData, nearestIndex);
    }
}
