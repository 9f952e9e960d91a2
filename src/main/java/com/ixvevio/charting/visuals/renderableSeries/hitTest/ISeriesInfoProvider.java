/*
 * Attachable source of a series' info and tooltips; the no-argument tooltip overload serves
 * callers without a modifier type.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.framework.IAttachable;

/**
 * Makes the series info and the tooltips of the series it is attached to, for tooltips and the
 * legend.
 */
public interface ISeriesInfoProvider extends IAttachable {

    SeriesInfo getSeriesInfo();

    /**
     * Makes the tooltip that suits the modifier of the given type.
     */
    ISeriesTooltip getSeriesTooltip(Class<?> modifierType);

    ISeriesTooltip getSeriesTooltip();
}
