/*
 * Lets an element react when the drawing surface beneath it is swapped.
 */
package com.ixvevio.charting.visuals.rendering;

/**
 * Told when the render surface it draws on is replaced, so it can drop what it keeps for the old
 * one.
 */
public interface IRenderSurfaceChangedListener {
    void onRenderSurfaceChanged();
}
