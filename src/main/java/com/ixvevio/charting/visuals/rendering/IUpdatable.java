/*
 * Pre-draw hook, given the asset manager and render pass state for the pass about to draw.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * Prepares what it draws before a render pass draws it.
 */
public interface IUpdatable {
    void update(IAssetManager2D assetManager, RenderPassState renderPassState);
}
