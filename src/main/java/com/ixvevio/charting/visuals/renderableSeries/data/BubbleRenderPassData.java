/*
 * Render pass data for bubble series that turns each z value into a bubble size. The size is
 * either scaled so the largest z maps to the maximum bubble size, or the z value multiplied by a
 * fixed factor.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.visuals.renderableSeries.FastBubbleRenderableSeries;
import com.ixvevio.data.model.SciListUtil;

public class BubbleRenderPassData extends XyzRenderPassData {

    public boolean autoZRange;
    public float zScaleFactor;

    @Override
    public void clear() {
        super.clear();
        // NaN marks the factor as unset until one is assigned.
        zScaleFactor = Float.NaN;
    }

    @Override
    protected void updateZCoords(int lastIndex) {
        zCoords.setSize(lastIndex);

        final float[] zCoordsArray = zCoords.getItemsArray();
        final double[] zValuesArray = zValues.getItemsArray();

        if (autoZRange) {
            // The maximum is taken over the first lastIndex items only.
            final double max = SciListUtil.instance().maximum(zValuesArray, 0, lastIndex);

            // scale relative to the largest z value, up to 300
            for (int i = 0; i < lastIndex; i++) {
                // Example: z values 2, 5 and 10 have a largest value of 10, so they map to 0.2,
                // 0.5 and 1.0 times MAX_BUBBLE_SIZE_IN_PIXELS.
                zCoordsArray[i] = (float) (FastBubbleRenderableSeries.MAX_BUBBLE_SIZE_IN_PIXELS * zValuesArray[i] / max);
            }
        } else {
            for (int i = 0; i < lastIndex; i++) {
                // Fixed scaling: z 4 with factor 2.5 gives a size of 10.
                zCoordsArray[i] = (float) (zValuesArray[i] * zScaleFactor);
            }
        }
    }
}
