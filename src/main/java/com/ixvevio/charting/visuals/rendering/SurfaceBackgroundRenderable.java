/*
 * Draws the surface's background drawable as a full-surface sprite, caching the rendered texture
 * in the asset manager under this object's own resource id. Each render builds a key from the
 * drawable's hash and the surface size, looks up the stored texture for that size, and rebuilds
 * and stores it only when it is absent or the key has changed.
 */
package com.ixvevio.charting.visuals.rendering;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;

final class SurfaceBackgroundRenderable extends DisposableBase implements RenderBackground {

    private final IIxveVioSurface surface;
    private final ResourceId resourceId = new ResourceId();

    /**
     * Starts as the key for no drawable at -1 by -1, which works out to 31 * (31 * 0 - 1) - 1 =
     * -32.
     */
    private int cachedHash = computeCacheKey(null, -1, -1 );


    SurfaceBackgroundRenderable( IIxveVioSurface surface ) {
        this.surface = surface;
    }

    @Override
    public void render( IRenderContext2D renderContext, IAssetManager2D assetManager ) {

        Drawable background = surface.getBackground();
        int surfaceWidth = surface.getWidth();
        int surfaceHeight = surface.getHeight();

        int backgroundHash = computeCacheKey(background, surfaceWidth, surfaceHeight);

        ITexture2D cachedTexture = AssetManagerUtil.tryGetTextureWithSize(assetManager, resourceId, surfaceWidth, surfaceHeight, ITexture2D.class);

        // A missing texture or a new key causes a rebuild, and the new texture replaces the old
        // one under the same resource id.
        if( cachedTexture == null || cachedHash != backgroundHash ) {
            cachedTexture = createBackgroundTexture( assetManager, background, surfaceWidth, surfaceHeight );
            assetManager.storeResource( resourceId, cachedTexture );
            cachedHash = backgroundHash;
        }

        renderContext.drawSprite( cachedTexture, 0.0f, 0.0f );
    }

    @Override
    public void dispose() {
    }

    /**
     * Combines the drawable hash, width and height in the usual 31-multiplier way; for example, no
     * drawable at 100 by 50 gives 31 * (31 * 0 + 100) + 50 = 3150.
     */
    private static int computeCacheKey( Drawable backgroundDrawable, int surfaceWidth, int surfaceHeight ) {

        final int multiplier = 31;
        int result = 0;

        result = multiplier * result + (backgroundDrawable != null ? backgroundDrawable.hashCode() : 0);
        result = multiplier * result + surfaceWidth;
        result = multiplier * result + surfaceHeight;

        return result;
    }

    private static ITexture2D createBackgroundTexture( IAssetManager2D assetManager, Drawable backgroundDrawable, int surfaceWidth, int surfaceHeight ) {

        Drawable backgroundDrawableClone;
        // Bitmap.createBitmap throws when the width or height is zero or negative.
        Bitmap textureBitmap = Bitmap.createBitmap( surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888 );

        try {

            Canvas canvas = new Canvas( textureBitmap );

            // With no drawable, the texture is made from the freshly created, fully transparent
            // bitmap.
            if( backgroundDrawable != null ) {
                // Clone the background drawable and draw the copy onto the bitmap.
                backgroundDrawableClone = backgroundDrawable.getConstantState().newDrawable().mutate();
                // The bounds are set on the mutated copy, so the surface's own drawable keeps its
                // bounds.
                backgroundDrawableClone.setBounds( 0, 0, surfaceWidth, surfaceHeight );
                backgroundDrawableClone.draw( canvas );
            }

            return assetManager.createTexture(textureBitmap);

        } finally {
            // The bitmap is recycled in the finally block, whether texture creation succeeds or
            // throws, so it is used only within this method.
            textureBitmap.recycle();
        }
    }
}
