/*
 * Supplies the path colours that bubbles are drawn with: the series' default bubble painter, or,
 * for each palette colour, a painter over its own texture holding an anti-aliased filled oval in
 * that colour. The colour painters are cached in a SparseArray keyed by ARGB value. So a texture
 * is created and drawn once per colour and reused on every later request. dispose frees the
 * texture of each cached painter and empties the cache; the default painter is not touched there.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Gives bubbles the series' bubble texture, or for a palette colour a texture of a bubble filled
 * with that colour. Those textures are made once per colour and freed on dispose.
 */
public final class DynamicBubbleColorProvider extends DisposableBase implements IDynamicPathColorProvider {
    private final BubbleTexturePainter defaultPainter;
    private final IRenderContext2D renderContext;
    private final IAssetManager2D assetManager;
    private final int textureSize;
    /**
     * Keyed by ARGB colour; each painter wraps a texture created for that colour alone.
     */
    private final SparseArray<BubbleTexturePainter> colorPainters = new SparseArray<BubbleTexturePainter>();

    public DynamicBubbleColorProvider(BubbleTexturePainter defaultPainter, IRenderContext2D renderContext, IAssetManager2D assetManager, int textureSize) {
        this.defaultPainter = defaultPainter;
        this.renderContext = renderContext;
        this.assetManager = assetManager;
        this.textureSize = textureSize;
    }

    @Override
    public IPathColor getDefaultColor() {
        return defaultPainter;
    }

    @Override
    public IPathColor getColor(final int color) {
        BubbleTexturePainter painter = colorPainters.get(color);
        if (painter == null) {
            // One square texture, textureSize pixels a side, per distinct colour.
            final ICanvasTexture2D texture = assetManager.createCanvasTexture(textureSize, textureSize);
            renderContext.drawCanvasTexture(texture, new Action1<Canvas>() {
                @Override
                public void execute(Canvas canvas) {
                    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(color);
                    // The oval spans the whole canvas handed to the callback.
                    canvas.drawOval(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
                }
            });
            painter = new BubbleTexturePainter(texture);
            colorPainters.put(color, painter);
        }
        return painter;
    }

    @Override
    public void dispose() {
        for (int i = 0, size = colorPainters.size(); i < size; i++) {
            colorPainters.valueAt(i).texture.dispose();
        }
        // Emptying the cache means a later getColor builds a fresh texture instead of returning a
        // disposed one.
        colorPainters.clear();
    }
}
