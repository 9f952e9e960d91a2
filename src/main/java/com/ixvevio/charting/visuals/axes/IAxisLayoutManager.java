/*
 * Declares the two layout steps of an axis. measure takes the tick renderer, the title renderer
 * and an AxisLayoutState to fill. onLayout then places the same two renderers, with an asset
 * manager at hand.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * Measures the axis it is attached to from its renderers and lays the renderers out inside the
 * axis.
 */
public interface IAxisLayoutManager extends IAttachable {
    /**
     * Called when the alignment, orientation or role of the axis changes.
     */
    void onAxisLayoutChanged();

    void measure(IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer, AxisLayoutState axisLayoutState);

    void onLayout(IAssetManager2D assetManager, IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer);
}
