/*
 * Takes data from a hit test result through update, names its series, and can be cleared for
 * reuse.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.ICleanable;

/**
 * Information about one series that is filled from a hit test result.
 */
public interface IHitTestInfoUpdatable extends ICleanable {

    void update(HitTestInfo hitTestInfo, boolean interpolate);

    IRenderableSeries getRenderableSeries();
}
