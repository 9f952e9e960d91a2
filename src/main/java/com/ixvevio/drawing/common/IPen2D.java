/*
 * Exposes the stroke properties that a renderer needs in order to draw lines.
 */
package com.ixvevio.drawing.common;

/**
 * A pen created by an {@link IAssetManager2D} from a {@link PenStyle}, used to stroke lines and outlines.
 */
public interface IPen2D extends IPathColor {

    float getThickness();

    boolean getAntialised();

    int getColorCode();

    boolean hasDashes();
}
