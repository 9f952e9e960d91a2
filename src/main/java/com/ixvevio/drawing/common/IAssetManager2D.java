/*
 * Factory and registry for drawing assets. Pens, brushes, fonts and textures are made from styles
 * or bitmaps, while resources are stored, fetched and disposed by ResourceId.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ixvevio.core.framework.IDisposable;

/**
 * Creates and caches the pens, brushes, fonts and textures of a render context, and keeps resources by id.
 */
public interface IAssetManager2D extends IDisposable {

    IPen2D createPen(PenStyle style);

    /**
     * Same as the one-argument form but with an explicit opacity.
     */
    IPen2D createPen(PenStyle style, float opacity);

    IBrush2D createBrush(BrushStyle style);

    IBrush2D createBrush(BrushStyle style, TextureMappingMode textureMappingMode);

    /**
     * The fullest brush overload, taking both the mapping mode and the opacity.
     */
    IBrush2D createBrush(BrushStyle style, TextureMappingMode textureMappingMode, float opacity);

    IFont createFont(FontStyle style);

    IPixelTexture2D createTexture(Bitmap image);

    /**
     * textureRegion selects part of the image for the texture.
     */
    IPixelTexture2D createTexture(Bitmap image, RectF textureRegion);

    /**
     * Makes an empty texture of the given size, to be filled with setTexturePixels.
     */
    IPixelTexture2D createTexture(int width, int height);

    ICanvasTexture2D createCanvasTexture(int width, int height);

    IDisposable getResource(ResourceId resourceId);

    boolean hasResource(ResourceId resourceId);

    /**
     * Stored resources are disposable, so disposeResource can release them by id.
     */
    void storeResource(ResourceId resourceId, IDisposable resource);

    void disposeResource(ResourceId resourceId);
}
