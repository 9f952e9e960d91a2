/*
 * The final arrange(Rect, IAxis) passes on only the area's width and height and drops its
 * position, so subclasses implement just the size-based overload.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

/**
 * Base of the components that draw along the whole axis length, such as ticks and tick labels;
 * they are arranged by the size of their area and draw in its local coordinates.
 */
abstract class AxisRendererBase extends RendererComponentBase {
    @Override
    public final void arrange(Rect availableSize, IAxis axis) {
        arrange(availableSize.width(), availableSize.height(), axis);
    }

    public abstract void arrange(int availableWidth, int availableHeight, IAxis axis);
}
