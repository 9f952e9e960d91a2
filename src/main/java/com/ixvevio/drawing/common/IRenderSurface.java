/*
 * A hit-testable, invalidatable view that hands its drawing to an attached renderer.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IInvalidatableElement;

/**
 * A view that an {@link IRenderSurfaceRenderer} draws on.
 */
public interface IRenderSurface extends IHitTestable, IInvalidatableElement {

    /**
     * The renderer is the IDrawable the surface draws each frame.
     */
    void setRenderer(IRenderSurfaceRenderer renderer);

    boolean supportsTransparency();

    /**
     * Draws the surface's current content into the caller's bitmap.
     */
    void exportToBitmap(Bitmap outputBitmap);
}
