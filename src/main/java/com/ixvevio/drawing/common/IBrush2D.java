package com.ixvevio.drawing.common;

/**
 * A brush created by an {@link IAssetManager2D} from a {@link BrushStyle}, used to fill shapes.
 */
public interface IBrush2D extends IPathColor {
}
