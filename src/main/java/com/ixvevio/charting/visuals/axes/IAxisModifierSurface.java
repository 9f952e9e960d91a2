/*
 * Declares how an axis overlay is set up: init binds it to the axis it serves, and setVisibility
 * shows or hides it.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.core.framework.IContextProvider;

/**
 * The view laid over an axis that holds its tooltips and annotation labels and answers hit tests
 * for it.
 */
public interface IAxisModifierSurface extends IAnnotationSurface, IContextProvider {
    void init(IAxis axis);

    void setVisibility(int visibility);
}
