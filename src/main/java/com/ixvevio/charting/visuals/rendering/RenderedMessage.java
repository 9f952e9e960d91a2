/*
 * Notification sent to the chart surface after each successful render pass, exposing the render
 * context and asset manager used for it. The package-visible fields are set by the renderer just
 * before the notification and nulled right after.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.core.utility.messaging.LoggedMessageBase;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

public class RenderedMessage extends LoggedMessageBase {
    IRenderContext2D renderContext;
    IAssetManager2D assetManager;

    public RenderedMessage(Object messageSource) {
        super(messageSource);
    }

    public final IRenderContext2D getRenderContext() {
        return renderContext;
    }

    public final IAssetManager2D getAssetManager() {
        return assetManager;
    }
}
