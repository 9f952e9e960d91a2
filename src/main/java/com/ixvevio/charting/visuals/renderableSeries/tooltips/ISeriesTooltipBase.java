/*
 * Contract for series tooltips. On top of the tooltip and attach lifecycle, it adds layout and
 * redraw requests, setters for background, border and text colours, and a positioning step.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.graphics.PointF;
import android.support.annotation.ColorInt;
import android.view.View;

import com.ixvevio.charting.visuals.ITooltip;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IAttachable;

public interface ISeriesTooltipBase extends ITooltip, IAttachable {

    void requestLayout();

    void invalidate();

    void setTooltipBackgroundColor(@ColorInt int backgroundColor);

    void setTooltipStroke(@ColorInt int sourceColor);

    void setTooltipTextColor(@ColorInt int textColor);

    /**
     * Implementations call setTooltipPosition with each view to move and its anchor point; some
     * also write a point into xyCoordinate.
     */
    void updateTooltip(final Action2<View, PointF> setTooltipPosition, PointF xyCoordinate);
}
