/*
 * Declares the cycle of the title renderer. measure() computes a size that the two getters read
 * back. layout() places the title inside the axis, and drawing comes through IDrawable. It also
 * hears about axis layout changes and render surface changes.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.drawing.common.IDrawable;

/**
 * Draws the title of the axis it is attached to: measured from the axis, then laid out in an area
 * of the axis, then drawn.
 */
public interface IAxisTitleRenderer extends IDrawable, IAttachable, IRenderSurfaceChangedListener {
    /**
     * Called when the alignment, orientation or role of the axis changes.
     */
    void onAxisLayoutChanged();

    void measure();

    int getMeasuredWidth();

    int getMeasuredHeight();

    /**
     * Places the title in the given area, in coordinates local to the axis.
     */
    void layout(int left, int top, int right, int bottom);
}
