/*
 * Wraps a texture as a path colour so a bubble drawing pass can carry it. The bubbles drawing
 * context reads the texture field directly and stretches it over each bubble rectangle.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.ITexture2D;

/**
 * The path colour of bubbles: the texture the bubble drawing context stretches over each bubble.
 */
public final class BubbleTexturePainter extends DisposableBase implements IPathColor {
    /**
     * Package visible so DrawingContextProvider can read it without a getter.
     */
    final ITexture2D texture;

    public BubbleTexturePainter(ITexture2D texture) {
        this.texture = texture;
    }

    @Override
    public boolean isTransparent() {
        // The texture is drawn as it is; its own pixels decide what shows.
        return false;
    }

    @Override
    public void dispose() {
        // The texture belongs to whoever created it (the asset manager or a bubble colour
        // provider), which disposes it.
    }
}
