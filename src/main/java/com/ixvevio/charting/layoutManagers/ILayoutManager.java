package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IAttachable;

/**
 * Places the axes of a surface and its chart center area.
 */
public interface ILayoutManager extends IAttachable {
    void attachAxis(IAxis axis, boolean isXAxis);

    void detachAxis(IAxis axis);

    void onAxisPlacementChanged(IAxis axis, AxisAlignment oldAxisAlignment, boolean oldIsCenterAxis, AxisAlignment newAxisAlignment, boolean newIsCenterAxis);

    /**
     * Measures and lays out the axes and returns the size of the chart center area.
     */
    Size onLayoutChart(int width, int height);
}
