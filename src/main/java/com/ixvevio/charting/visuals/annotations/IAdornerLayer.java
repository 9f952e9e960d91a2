/*
 * Annotations add and remove themselves as adorners and ask for a redraw through postInvalidate;
 * the layer also answers hit tests through IHitTestable.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.core.framework.IHitTestable;

/**
 * The layer over the chart that draws the adorners (selection outline, resizing grips) of the
 * selected annotations and passes drags on them to their annotation.
 */
public interface IAdornerLayer extends IHitTestable {
    void safeAddAdorner(IAnnotation annotation);

    void safeRemoveAdorner(IAnnotation annotation);

    void postInvalidate();
}
