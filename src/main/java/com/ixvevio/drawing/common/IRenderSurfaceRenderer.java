/*
 * Adds lifecycle and size callbacks to a drawable so it can follow its surface.
 */
package com.ixvevio.drawing.common;

/**
 * Draws the content of an {@link IRenderSurface} and follows its attachment and size.
 */
public interface IRenderSurfaceRenderer extends IDrawable {

    void onSurfaceAttached(IRenderSurface renderSurface);

    void onSurfaceDetached(IRenderSurface renderSurface);

    /**
     * Passes both the new and the old size, so the renderer can compare them.
     */
    void onSurfaceSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight);
}
