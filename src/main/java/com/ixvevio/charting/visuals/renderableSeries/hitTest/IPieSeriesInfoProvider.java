/*
 * Pie counterpart of ISeriesInfoProvider with pie-specific info and tooltip types.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.framework.IAttachable;

/**
 * Makes the series info and the tooltips of the pie or donut series it is attached to.
 */
public interface IPieSeriesInfoProvider extends IAttachable {

    PieSeriesInfo getSeriesInfo();

    /**
     * Makes the tooltip that suits the modifier of the given type.
     */
    IPieSeriesTooltip getSeriesTooltip(Class<?> modifierType);

    /**
     * Makes a tooltip when no modifier type is given.
     */
    IPieSeriesTooltip getSeriesTooltip();
}
