/*
 * Refines band cursor info by reading the band at the exact touch X instead of at a point. It
 * finds valid neighbours on each side of the touch, takes Y and Y1 either stepwise or interpolated
 * between them, and stores both pixel positions. It then converts the pixels back to data values
 * through the coordinate calculators and series math. Without interpolation it keeps what the
 * inherited update produced.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.FastBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class LerpBandSeriesInfo extends BandSeriesInfo {
    public LerpBandSeriesInfo(FastBandRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean interpolate) {
        super.update(hitTestInfo, interpolate);

        if (interpolate) {
            final IXyyDataSeriesValues dataSeriesValues = (IXyyDataSeriesValues)renderableSeries.getDataSeries();
            final BandRenderPassData renderPassData = (BandRenderPassData)renderableSeries.getCurrentRenderPassData();
            // Any of these cases leaves the inherited values in place.
            if (hitTestInfo.isEmpty() || renderPassData == null || dataSeriesValues == null) {
                return;
            }

            final boolean isDigitalLine = renderPassData.isDigitalLine;
            final float xCoord = hitTestInfo.hitTestPoint.x;
            final FloatValues xCoords = renderPassData.xCoords;
            final FloatValues yCoords = renderPassData.yCoords;
            final FloatValues y1Coords = renderPassData.y1Coords;
            final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;
            // The neighbour search honours closeGaps; a missing neighbour on either side ends the
            // update with the inherited values.
            final int leftIndex = HitTestUtil.findPreviousValidIndex(xCoords, yCoords, xCoord, pointSeriesIndex, renderPassData.closeGaps);
            final int rightIndex = HitTestUtil.findNextValidIndex(xCoords, yCoords, xCoord, pointSeriesIndex, renderPassData.closeGaps);
            if (leftIndex == -1 || rightIndex == -1) {
                return;
            }

            float yCoord;
            float y1Coord;

            if (isDigitalLine) {
                // For a digital line, the left neighbour's levels are used whenever the right
                // index lies beyond it; for example, left 3 and right 4 give index 3. Otherwise
                // the right index supplies them.
                if (rightIndex > leftIndex) {
                    yCoord = yCoords.get(leftIndex);
                    y1Coord = y1Coords.get(leftIndex);
                } else {
                    yCoord = yCoords.get(rightIndex);
                    y1Coord = y1Coords.get(rightIndex);
                }
            } else {
                float x0 = xCoords.get(leftIndex);
                float x1 = xCoords.get(rightIndex);
                // Y and Y1 are each interpolated at the touch X between the same two neighbours.
                yCoord = HitTestUtil.interpolate(xCoord, x0, yCoords.get(leftIndex), x1, yCoords.get(rightIndex));
                y1Coord = HitTestUtil.interpolate(xCoord, x0, y1Coords.get(leftIndex), x1, y1Coords.get(rightIndex));
            }

            // Vertical charts store the pair swapped, with the Y coordinate first.
            if (renderPassData.isVerticalChart()) {
                xyCoordinate.set(yCoord, xCoord);
                xy1Coordinate.set(y1Coord, xCoord);
            } else {
                xyCoordinate.set(xCoord, yCoord);
                xy1Coordinate.set(xCoord, y1Coord);
            }

            final ICoordinateCalculator xCoordinateCalculator = renderPassData.getXCoordinateCalculator();
            final ICoordinateCalculator yCoordinateCalculator = renderPassData.getYCoordinateCalculator();

            // The X value is taken from the touch pixel itself, so it can fall between data
            // points.
            final double xValuePrimitive = xCoordinateCalculator.getDataValue(xCoord);
            final double yValuePrimitive = yCoordinateCalculator.getDataValue(yCoord);
            final double y1ValuePrimitive = yCoordinateCalculator.getDataValue(y1Coord);

            this.xValue = (Comparable<?>) dataSeriesValues.getXMath().fromDouble(xValuePrimitive);
            // Y1 shares the Y calculator and Y math with Y.
            this.yValue = (Comparable<?>) dataSeriesValues.getYMath().fromDouble(yValuePrimitive);
            this.y1Value = (Comparable<?>) dataSeriesValues.getYMath().fromDouble(y1ValuePrimitive);
        }
    }
}
