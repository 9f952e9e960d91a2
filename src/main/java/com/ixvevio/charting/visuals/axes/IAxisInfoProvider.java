/*
 * Supplies axis info and tooltips. The overload that takes a class lets the caller name the
 * modifier type that is asking.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.IAttachable;

/**
 * Makes axis info and axis tooltips for the axis it is attached to.
 */
public interface IAxisInfoProvider extends IAttachable {
    AxisInfo getAxisInfo();

    IAxisTooltip getAxisTooltip();

    IAxisTooltip getAxisTooltip(Class<?> tooltipModifierClass);
}
