/*
 * A single callback that receives both the drawing target and the source of its assets.
 */
package com.ixvevio.drawing.common;

/**
 * Something that draws itself on a render context with the assets of an asset manager.
 */
public interface IDrawable {

    void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager);
}
