/*
 * Builds Canvas-backed drawing assets for the shared asset manager base. Pens, brushes and fonts
 * are made from style objects, and textures are backed by bitmaps. The pen and brush factories
 * pick a concrete class by testing the style's runtime type in a fixed order. They pass opacity,
 * and for brushes the texture mapping mode, straight to the constructor. The protected create
 * methods are overrides called by the base class, while the texture methods are public entry
 * points.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.ixvevio.drawing.common.AssetManagerBase;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IPixelTexture2D;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.LinearGradientPenStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.RadialGradientPenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.common.TextureBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;
import com.ixvevio.drawing.common.TexturePenStyle;

public final class CanvasAssetManager extends AssetManagerBase {

    @Override
    protected IPen2D createNewPenFrom(final PenStyle penStyle, final float opacity) {

        final CanvasPen<?> pen;
        if (penStyle instanceof SolidPenStyle) {
            pen = new SolidPen((SolidPenStyle) penStyle, opacity);
        } else if (penStyle instanceof LinearGradientPenStyle) {
            pen = new LinearGradientPen((LinearGradientPenStyle) penStyle, opacity);
        } else if (penStyle instanceof RadialGradientPenStyle) {
            pen = new RadialGradientPen((RadialGradientPenStyle) penStyle, opacity);
        } else if (penStyle instanceof TexturePenStyle) {
            pen = new TexturePen((TexturePenStyle) penStyle, opacity);
        } else {
            throw new UnsupportedOperationException("Unsupported pen style");
        }

        return pen;
    }

    @Override
    protected IBrush2D createNewBrushFrom(final BrushStyle brushStyle, final TextureMappingMode textureMappingMode, final float opacity) {
        final CanvasBrush<?> brush;
        if (brushStyle instanceof SolidBrushStyle) {
            final SolidBrushStyle solidBrushStyle = (SolidBrushStyle) brushStyle;
            brush = new SolidBrush(solidBrushStyle, opacity, textureMappingMode);
        } else if (brushStyle instanceof LinearGradientBrushStyle) {
            final LinearGradientBrushStyle linearGradientBrushStyle = (LinearGradientBrushStyle) brushStyle;
            brush = new LinearGradientBrush(linearGradientBrushStyle, opacity, textureMappingMode);
        } else if (brushStyle instanceof RadialGradientBrushStyle) {
            final RadialGradientBrushStyle radialGradientBrushStyle = (RadialGradientBrushStyle) brushStyle;
            brush = new RadialGradientBrush(radialGradientBrushStyle, opacity, textureMappingMode);
        } else if (brushStyle instanceof TextureBrushStyle) {
            final TextureBrushStyle textureBrushStyle = (TextureBrushStyle) brushStyle;
            brush = new TextureBrush(textureBrushStyle, opacity, textureMappingMode);
        } else {
            throw new IllegalArgumentException("Unsupported brush style");
        }

        return brush;
    }

    @Override
    protected IFont createNewFontFrom(final FontStyle fontStyle) {
        return new CanvasFont(fontStyle);
    }

    @Override
    public IPixelTexture2D createTexture(final Bitmap bitmap, final RectF textureRegion) {
        return new BitmapTexture(bitmap, textureRegion);
    }

    @Override
    public IPixelTexture2D createTexture(final int width, final int height) {
        return new BitmapTexture(width, height);
    }

    @Override
    public ICanvasTexture2D createCanvasTexture(final int width, final int height) {
        return new BitmapTexture(width, height);
    }
}
