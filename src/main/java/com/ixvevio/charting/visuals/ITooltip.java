/*
 * The container is passed to both calls, so one tooltip can be placed into any container and
 * removed from it.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.core.framework.IViewContainer;

/**
 * A tooltip view that places itself into, and removes itself from, a view container.
 */
public interface ITooltip {
    void placeInto(IViewContainer viewContainer);

    void removeFrom(IViewContainer viewContainer);
}
