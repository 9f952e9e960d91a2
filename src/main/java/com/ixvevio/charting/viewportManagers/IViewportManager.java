/*
 * Zoom methods come in pairs, one immediate and one animated over durationMs milliseconds, for
 * both axes, Y only or X only. onVisibleRangeChanged and tryPerformAutoRange take calls from an
 * axis, while updateYAxis and updateXAxis adjust one axis each. Suspension and invalidation come
 * with it through ISuspendable and IInvalidatableElement.
 */
package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.data.model.IRange;

/**
 * Decides the visible ranges of the axes of a surface: auto-ranges them, updates them each render
 * pass and forwards zoom requests to the surface.
 */
public interface IViewportManager extends IAttachable, ISuspendable, IInvalidatableElement {
    void invalidateParentSurface();

    void zoomExtents();

    void animateZoomExtents(long durationMs);

    void zoomExtentsY();

    void animateZoomExtentsY(long durationMs);

    void zoomExtentsX();

    void animateZoomExtentsX(long durationMs);

    /**
     * Called by an axis when its visible range has changed.
     */
    void onVisibleRangeChanged(IAxis axis, IRange oldRange, IRange newRange, boolean isAnimating);

    /**
     * Applies the auto-range of the axis when its mode asks for it.
     */
    void tryPerformAutoRange(IAxis axis);

    void updateYAxis(IAxis yAxis);

    void updateXAxis(IAxis xAxis);
}
