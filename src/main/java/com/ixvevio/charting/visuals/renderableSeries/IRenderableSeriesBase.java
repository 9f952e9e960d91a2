/*
 * Members shared by every renderable series. InvalidateElementCallback holds a series through this
 * type and calls invalidateElement on every watched property change, so redraw requests from
 * properties of any kind pass through here. isValidForDrawing builds on isValidForUpdate.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.IServiceContainer;

/**
 * What xy series and pie or donut series share: visibility, selection, the validity checks that
 * gate update and drawing, redraw requests and the series' own service container.
 */
public interface IRenderableSeriesBase {
    boolean getIsVisible();

    void setIsVisible(boolean isVisible);

    boolean getIsSelected();

    void setIsSelected(boolean isSelected);

    /**
     * True when the series has what an update of its render pass data needs.
     */
    boolean isValidForUpdate();

    /**
     * True when the series can be updated and its render pass data is valid.
     */
    boolean isValidForDrawing();

    /**
     * Asks the parent surface to redraw.
     */
    void invalidateElement();

    /**
     * The series' container: it holds the series itself and, once attached, reaches the surface's
     * services.
     */
    IServiceContainer getServices();
}
