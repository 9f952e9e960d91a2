/*
 * Stacked column pass data that also keeps an x position flag for each point and the column width
 * in pixels. Its updateCoords maps nothing to pixels. It only marks each point: -1 where the y
 * value is NaN and 0 otherwise.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.IntegerValues;

public class StackedColumnRenderPassData extends StackedSeriesRenderPassData {

    // x values positions
    public final IntegerValues xValuesPositions;

    public float columnPixelWidth;

    public StackedColumnRenderPassData() {
        xValuesPositions = new IntegerValues();
    }

    public void updateXValuesPositions(int[] xValuesPositions) {
        final int size = xValuesPositions.length;
        // An empty array leaves the current positions untouched.
        if (size > 0) {
            this.xValuesPositions.clear();
            // setSize first, then overwrite each slot in place so positions stay aligned with points.
            this.xValuesPositions.setSize(size);
            for (int i = 0; i < size; i++) {
                this.xValuesPositions.set(i, xValuesPositions[i]);
            }
        }
    }

    @Override
    public void clear() {
        super.clear();
        columnPixelWidth = Float.NaN;
    }

    @Override
    protected void updateCoords(int lastIndex) {
        if (lastIndex > 0) {
            xValuesPositions.clear();
            xValuesPositions.setSize(lastIndex);

            for (int i = 0; i < lastIndex; i++) {
                // Example: y values 3, NaN and 5 give positions 0, -1 and 0.
                final int xPosition = Double.isNaN(yValues.get(i)) ? -1 : 0;
                xValuesPositions.set(i, xPosition);
            }
        }
    }
}
