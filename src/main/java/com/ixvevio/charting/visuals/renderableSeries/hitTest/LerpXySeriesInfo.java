/*
 * Fills in the tooltip-style values for an XY series at the touched x position, taking y by
 * interpolating between the rendered points on either side instead of snapping to the nearest
 * point. After the base update, it reads the current line render pass data and finds the valid
 * neighbours around the hit index. It derives a screen y from them, stores the screen pair in
 * xyCoordinate, and converts both coordinates back to data values typed by the series' own x and y
 * math.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class LerpXySeriesInfo extends XySeriesInfo<XyRenderableSeriesBase> {

    public LerpXySeriesInfo(XyRenderableSeriesBase renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean fillValues) {
        // The base update runs first and always; the interpolation below only runs when fillValues
        // is true.
        super.update(hitTestInfo, fillValues);

        if (!fillValues) {
            return;
        }

        final IXyDataSeriesValues dataSeries = (IXyDataSeriesValues) renderableSeries.getDataSeries();
        final LineRenderPassData currentRenderPassData = Guard.as(renderableSeries.getCurrentRenderPassData(), LineRenderPassData.class);
        // Any missing input leaves the values from the base update in place rather than failing.
        if (hitTestInfo.isEmpty() || currentRenderPassData == null || dataSeries == null) {
            return;
        }

        final boolean isDigitalLine = currentRenderPassData.isDigitalLine;

        final float xCoord = hitTestInfo.hitTestPoint.x;
        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;
        final boolean closeGaps = currentRenderPassData.closeGaps;

        final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;
        // Neighbours are searched around the hit index on screen coordinates, and closeGaps is
        // passed on so gaps can be skipped or respected.
        int prevIndex = HitTestUtil.findPreviousValidIndex(xCoords, yCoords, xCoord, pointSeriesIndex, closeGaps);
        int nextIndex = HitTestUtil.findNextValidIndex(xCoords, yCoords, xCoord, pointSeriesIndex, closeGaps);
        // With no valid point on one side there is nothing to interpolate between, so xValue and
        // yValue keep the base update's values.
        if (prevIndex == -1 || nextIndex == -1) {
            return;
        }

        float yCoord;
        // A digital line is a step, so y is taken from one neighbour unchanged: the previous
        // point's y when the next index lies after it, otherwise the next point's y.
        if (isDigitalLine) {
            if (nextIndex > prevIndex) {
                yCoord = yCoords.get(prevIndex);
            } else {
                yCoord = yCoords.get(nextIndex);
            }
        } else {
            float x1 = xCoords.get(prevIndex);
            float y1 = yCoords.get(prevIndex);
            float x2 = xCoords.get(nextIndex);
            float y2 = yCoords.get(nextIndex);

            // The x used here is the touch x, not a point's x, so the result lies on the drawn
            // segment under the finger.
            yCoord = HitTestUtil.interpolate(xCoord, x1, y1, x2, y2);
        }

        // Vertical charts swap axes on screen, so the pair is stored as (y, x) to match the drawn
        // orientation.
        if (currentRenderPassData.isVerticalChart()) {
            xyCoordinate.set(yCoord, xCoord);
        } else {
            xyCoordinate.set(xCoord, yCoord);
        }

        final ICoordinateCalculator xCoordinateCalculator = currentRenderPassData.getXCoordinateCalculator();
        final ICoordinateCalculator yCoordinateCalculator = currentRenderPassData.getYCoordinateCalculator();

        // Pixel coordinates go back through the same calculators used for rendering, which gives
        // data values that may fall between stored samples.
        final double xDataValue = xCoordinateCalculator.getDataValue(xCoord);
        final double yDataValue = yCoordinateCalculator.getDataValue(yCoord);

        // fromDouble turns the doubles into the series' own x and y types, so a date axis gets a
        // date back rather than a raw number.
        xValue = (Comparable) dataSeries.getXMath().fromDouble(xDataValue);
        yValue = (Comparable) dataSeries.getYMath().fromDouble(yDataValue);
    }
}
