/*
 * Background painter that receives the render context and asset manager on each render, and
 * releases its resources through dispose.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Draws the background of a surface at the start of a render pass.
 */
public interface RenderBackground extends IDisposable {
    void render(IRenderContext2D renderContext, IAssetManager2D assetManager);
}
