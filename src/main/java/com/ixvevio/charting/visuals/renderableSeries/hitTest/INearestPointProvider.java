/*
 * First step of a hit test: it writes the nearest point into the result, which hit providers then
 * judge.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

/**
 * Finds the data point nearest to a touch point and stores its index in a hit test result.
 */
public interface INearestPointProvider extends IAttachable {

    /**
     * Uses both touch coordinates and the radius.
     */
    void setNearestPoint2D(HitTestInfo hitTestResult, float pointX, float pointY, float hitTestRadius);

    /**
     * Finds the nearest point by its X coordinate alone.
     */
    void setNearestHorizontalPointResult(HitTestInfo hitTestResult, float pointX, float pointY);
}
