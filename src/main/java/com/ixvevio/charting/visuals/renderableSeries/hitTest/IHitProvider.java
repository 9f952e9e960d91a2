/*
 * Hit test step that runs after a nearest point is chosen and sets isHit; CompositeHitProvider
 * chains several of these.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

/**
 * Decides whether the touch point of a hit test result, with its radius, hits the series near the
 * point the nearest-point provider chose.
 */
public interface IHitProvider extends IAttachable {

    /**
     * Decides a hit using both touch coordinates.
     */
    void update2D(HitTestInfo hitTestInfo);

    /**
     * Decides a hit for a vertical slice, where only the X position of the touch counts.
     */
    void updateVertical(HitTestInfo hitTestInfo);
}
