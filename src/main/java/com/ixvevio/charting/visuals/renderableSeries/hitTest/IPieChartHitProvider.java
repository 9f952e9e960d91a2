/*
 * Pie counterpart of hit providers, taking raw touch coordinates instead of a prior nearest point.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

/**
 * Decides which segment of a pie or donut, if any, lies under a touch point.
 */
public interface IPieChartHitProvider extends IAttachable {

    void update(PieHitTestInfo hitTestInfo, float xCoord, float yCoord);
}
