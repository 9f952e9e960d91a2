/*
 * Side-by-side column placement uses these members. The first series' render pass data and data
 * series give the X positions shared by the whole stack, updateColumnPixelWidth sets the pixel
 * width of its columns, and shiftColumnCenters moves their centres within each X slot.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;

/**
 * A stacked column series, or a stack of them, that can be placed side by side with others in one
 * X slot.
 */
public interface IStackedColumnRenderableSeries extends IStackedRenderableSeries {
    /**
     * The render pass data of the first series, which sets the X positions of the whole stack.
     */
    ISeriesRenderPassData getFirstRenderPassData();

    /**
     * The data series behind the render pass data returned by getFirstRenderPassData.
     */
    IDataSeries getFirstDataSeries();

    /**
     * Sets the pixel width that each column of this stack is drawn with.
     */
    void updateColumnPixelWidth(float columnPixelWidth);

    /**
     * Moves the column centres so that the columns sharing an X value stand side by side: for each
     * point, columnsCountAtX gives how many columns share its slot and pointsSequenceNumbers this
     * column's place among them.
     */
    void shiftColumnCenters(int[] columnsCountAtX, int[] pointsSequenceNumbers, float columnWidth, float columnSpacing);
}
