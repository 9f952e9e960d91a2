/*
 * Maps a touch on a uniform heatmap to a cell. It converts the touch to data values and drops
 * touches outside the grid. The cell index comes from the fixed start and step in each direction.
 * The 2D query and the horizontal query give the same result, and the hit radius is ignored.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

public class NearestUniformHeatmapPointProvider extends NearestPointProviderBase<UniformHeatmapRenderPassData> {

    public NearestUniformHeatmapPointProvider() {
        super(UniformHeatmapRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo outHitTestResult, float pointX, float pointY, float hitTestRadius) {
        // The radius is not used, because a uniform grid always has exactly one cell under any
        // point inside its bounds.
        setHeatmapPoint(outHitTestResult, pointX, pointY, currentRenderPassData);
    }

    @Override
    public void setNearestHorizontalPointResult(HitTestInfo outHitTestResult, float pointX, float pointY) {
        setHeatmapPoint(outHitTestResult, pointX, pointY, currentRenderPassData);
    }

    private static void setHeatmapPoint(final HitTestInfo outHitTestResult, final float pointX, final float pointY, final UniformHeatmapRenderPassData rd) {
        final ICoordinateCalculator xCalc = rd.getXCoordinateCalculator();
        final ICoordinateCalculator yCalc = rd.getYCoordinateCalculator();

        final double xValue = xCalc.getDataValue(pointX);
        final double yValue = yCalc.getDataValue(pointY);

        final double startX = rd.xStart;
        final double startY = rd.yStart;
        final double endX = rd.xEnd;
        final double endY = rd.yEnd;
        final double stepX = rd.xStep;
        final double stepY = rd.yStep;

        // A touch outside the grid returns without calling set, so the result stays as it was
        // before.
        if (xValue < startX || yValue < startY || xValue > endX || yValue > endY) {
            return;
        }

        // For example, with xStart 0 and xStep 2, a data x of 5.3 gives 5.3 / 2 = 2.65, which
        // truncates to column 2.
        final int xIndex = cellIndex(xValue, startX, stepX);
        final int yIndex = cellIndex(yValue, startY, stepY);

        // Cells are numbered row by row: with xSize 10, column 2 in row 3 gives 2 + 10 * 3 = 32.
        final int pointSeriesIndex = xIndex + rd.xSize * yIndex;
        // On a vertical chart the screen pair is stored swapped, matching how the grid is drawn.
        if (rd.isVerticalChart()) {
            outHitTestResult.set(pointY, pointX, 0, pointSeriesIndex, -1);
        } else {
            outHitTestResult.set(pointX, pointY, 0, pointSeriesIndex, -1);
        }
    }

    private static int cellIndex(double x, double indexStart, double cellSize) {
        // The bounds check before this call keeps x at or above indexStart, so the int cast
        // truncates a non-negative value and acts as a floor.
        return (int) ((x - indexStart) / cellSize);
    }
}
