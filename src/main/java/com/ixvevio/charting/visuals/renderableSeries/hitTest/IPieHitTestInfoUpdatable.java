/*
 * Pie counterpart of IHitTestInfoUpdatable: update takes a pie hit test result with no interpolate
 * flag, and the series is a pie series.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.framework.ICleanable;

/**
 * Information about one pie or donut series that is filled from a pie hit test result.
 */
public interface IPieHitTestInfoUpdatable extends ICleanable {

    void update(PieHitTestInfo hitTestInfo);

    IPieRenderableSeries getRenderableSeries();
}
