/*
 * A viewport manager whose X and Y update hooks do nothing. Its auto-range step copies the axis's
 * maximum range, obtained with the true flag, into the axis's visible range.
 */
package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.data.model.IRange;

public class DefaultViewportManager extends ViewportManagerBase {
    @Override
    protected void onUpdateYAxis(final IAxis yAxis) {
    }

    @Override
    protected void onUpdateXAxis(final IAxis xAxis) {
    }

    @Override
    protected void onApplyAutoRange(final IAxis axis) {
        // This repeats the Always/Once test that tryPerformAutoRange makes before calling here. A
        // null or undefined maximum range leaves the visible range untouched.
        if (axis.getAutoRange() == AutoRange.Always || axis.getAutoRange() == AutoRange.Once) {
            final IRange maximumRange = axis.getMaximumRange(true);
            if (maximumRange != null && maximumRange.getIsDefined()) {
                axis.getVisibleRange().setMinMaxDouble(maximumRange.getMinAsDouble(), maximumRange.getMaxAsDouble());
            }
        }
    }
}
