/*
 * The caller passes the selection path already built, so an implementation only paints it.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Draws the outline that marks a selected annotation.
 */
public interface IAnnotationSelectionDrawable {
    void onDraw(Canvas canvas, Path annotationSelection);
}
