/*
 * Draws point markers as textured sprites. An ISpritePointMarkerDrawer paints the marker shape
 * once into a bitmap, the bitmap becomes a texture, and every point is drawn with that texture.
 * The texture holder, SpriteTexture, is stored in the asset manager under this marker's own
 * ResourceId. It is replaced whenever the marker's width or height no longer match it. Inside the
 * holder, textures are cached per pen and brush combination, so new styles add entries while a
 * resize discards them all.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;

public class SpritePointMarker extends BasePointMarker {

    private final ISpritePointMarkerDrawer drawer;
    /**
     * One id per marker instance, so separate markers never look up each other's cached holder.
     */
    private final ResourceId resourceId = new ResourceId();

    public SpritePointMarker(ISpritePointMarkerDrawer callback) {
        Guard.notNull(callback, "callback");
        this.drawer = callback;
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, PenStyle strokeStyle, BrushStyle fillStyle, float opacity, float[] points, int offset, int length) {
        int width = getWidth();
        int height = getHeight();

        // Uses the styles passed to onDraw, not this marker's own style properties.
        SpriteTexture spriteResource = obtainTexture(assetManager, resourceId, width, height);
        ITexture2D texture = spriteResource.getTexture(assetManager, strokeStyle, fillStyle);

        // save/restore limits the half-size shift to this draw; for a 10x6 marker the origin moves
        // by (-5,-3).
        renderContext.save();
        renderContext.translate(-width / 2f, -height / 2f);

        renderContext.drawSprites(texture, points, offset, length, opacity);

        renderContext.restore();
    }

    @NonNull
    private SpriteTexture obtainTexture(@NonNull IAssetManager2D assetManager, @NonNull ResourceId resourceId, int width, int height) {
        SpriteTexture texture = AssetManagerUtil.tryGetResource(assetManager, resourceId, SpriteTexture.class);
        // A missing holder or any size change disposes the old holder before a new one is built
        // and stored under the same id.
        if (texture == null || texture.width != width || texture.height != height) {
            assetManager.disposeResource(resourceId);
            texture = new SpriteTexture(width, height, drawer);
            assetManager.storeResource(resourceId, texture);
        }
        return texture;
    }

    /**
     * Owns the textures drawn at one fixed size. obtainTexture compares its width and height to
     * decide whether it can be reused.
     */
    private static class SpriteTexture extends DisposableBase {
        private final int width;
        private final int height;
        private final ISpritePointMarkerDrawer drawer;

        /**
         * Scratch paints, reinitialised from the styles each time a texture is created.
         */
        private final Paint strokePaint = new Paint();
        private final Paint fillPaint = new Paint();

        private final SparseArray<ITexture2D> textureCache = new SparseArray<>();

        SpriteTexture(int width, int height, ISpritePointMarkerDrawer drawer) {
            this.width = width;
            this.height = height;
            this.drawer = drawer;
        }

        @NonNull
        ITexture2D getTexture(IAssetManager2D assetManager, PenStyle penStyle, BrushStyle brushStyle) {
            int key = computeKey(penStyle, brushStyle);
            ITexture2D texture = textureCache.get(key);
            if (texture == null) {
                texture = createTexture(assetManager, penStyle, brushStyle);
                textureCache.put(key, texture);
            }
            return texture;
        }

        /**
         * Combines the two hash codes as pen * 31 + brush in int arithmetic, which may wrap; pen
         * hash 2 and brush hash 5 give 67. Both styles must be non-null, since hashCode is called
         * on each.
         */
        private static int computeKey(PenStyle penStyle, BrushStyle brushStyle) {
            return penStyle.hashCode() * 31 + brushStyle.hashCode();
        }

        private ITexture2D createTexture(IAssetManager2D assetManager, PenStyle penStyle, BrushStyle brushStyle) {
            // The bitmap is exactly the marker size, and the drawer reads its bounds from the
            // canvas.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            try {
                penStyle.initPaint(strokePaint);
                brushStyle.initPaint(fillPaint, 0, 0, width, height);
                drawer.onDraw(new Canvas(bitmap), strokePaint, fillPaint);
                return assetManager.createTexture(bitmap);
            } finally {
                // Recycled in finally, whether drawing and texture creation complete or throw.
                bitmap.recycle();
            }
        }

        @Override
        public void dispose() {
            tryDispose(textureCache);
        }
    }

    public interface ISpritePointMarkerDrawer {
        void onDraw(Canvas canvas, Paint strokePaint, Paint fillPaint);
    }
}
