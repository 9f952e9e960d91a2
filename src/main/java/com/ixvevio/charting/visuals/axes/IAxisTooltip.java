/*
 * Combines tooltip, theming and value updates into one axis tooltip. updateTooltip hands its View
 * to a callback so the callback can change it.
 */
package com.ixvevio.charting.visuals.axes;

import android.view.View;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.ITooltip;
import com.ixvevio.core.common.Action1;

/**
 * A tooltip shown on an axis for one data value.
 */
public interface IAxisTooltip extends ITooltip, IThemeable, IAxisInfoUpdatable {
    AxisInfo getAxisInfo();

    void updateTooltip(Action1<View> updateAction);
}
