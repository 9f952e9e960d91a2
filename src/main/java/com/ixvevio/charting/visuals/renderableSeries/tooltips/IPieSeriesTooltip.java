/*
 * Pie and donut counterpart of the Xy tooltip contract, driven by pie hit test results instead of
 * Xy ones.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieSeriesInfo;

/**
 * Tooltip of a pie or donut series: it shows the segment info filled from a pie hit test result.
 */
public interface IPieSeriesTooltip extends ISeriesTooltipBase {

    /**
     * Refreshes the shown segment info from a new hit; clear empties it again.
     */
    void update(PieHitTestInfo hitTestInfo);

    IPieRenderableSeries getRenderableSeries();

    PieSeriesInfo getSeriesInfo();

    void clear();
}
