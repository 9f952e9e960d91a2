package com.ixvevio.charting.modifiers;

import android.content.Context;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.touch.IReceiveMotionEvents;

/**
 * What every chart modifier, Cartesian or pie, offers: it attaches to a surface's services,
 * receives its motion events, takes its theme and draws on its modifier surface.
 */
public interface IChartModifierBase extends IReceiveMotionEvents, IAttachable, IServiceProvider, IThemeable {
    /**
     * The tag by which a modifier group finds the matching modifier of another chart.
     */
    String getEventsGroupTag();

    void setIsEnabled(boolean isEnabled);

    /**
     * @return The modifier surface of the parent surface, or null while detached.
     */
    IChartModifierSurface getModifierSurface();

    /**
     * @return The context of the parent surface, or null while detached.
     */
    Context getContext();
}
