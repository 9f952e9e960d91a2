/*
 * The base that both surface kinds build on. Its service container is what axes, series,
 * annotations and modifiers attach to, and the motion-event and invalidation contracts let
 * modifiers get touches and ask for redraws.
 */
package com.ixvevio.charting.visuals;

import android.graphics.Bitmap;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.utility.touch.IPublishMotionEvents;

/**
 * What the xy and the pie chart surfaces share: the services their parts attach to, the modifier
 * surface laid over the chart, the motion events they publish to modifiers, redraw and export.
 */
public interface IIxveVioSurfaceBase extends IPublishMotionEvents, IInvalidatableElement {
    /**
     * In IxveVioSurface the container is created once at construction and is never replaced
     * afterwards.
     */
    IServiceContainer getServices();

    IChartModifierSurface getModifierSurface();

    /**
     * Draws the surface as it is now into a new bitmap of its size.
     */
    Bitmap exportToBitmap();
}
