/*
 * Describes a brush that paints with a bitmap stretched once over each target rectangle. initPaint
 * installs a clamped bitmap shader, scales it to the rectangle's size and shifts it to the
 * rectangle's corner. Equality and hash depend on the bitmap alone.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Brush style which fills with a bitmap texture.
 */
public class TextureBrushStyle extends BrushStyle {
    public final Bitmap texture;
    /**
     * Reused by every initPaint call. setScale resets it before postTranslate, so no earlier
     * transform carries over.
     */
    private final Matrix matrix = new Matrix();

    public TextureBrushStyle(Bitmap texture) {
        this.texture = texture;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getColor() {
        // Reports the top-left pixel as the brush color, which needs a bitmap of at least one
        // pixel.
        return texture.getPixel(0, 0);
    }

    @Override
    public void initPaint(Paint paint, int left, int top, int width, int height) {
        // CLAMP extends the edge pixels beyond the bitmap instead of tiling it.
        BitmapShader bitmapShader = new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // The scale maps bitmap pixels onto the target size. For example, a 100-pixel-wide texture
        // on a 250-wide rectangle gives 2.5.
        float scaleWidth = ((float) width) / texture.getWidth();
        float scaleHeight = ((float) height) / texture.getHeight();

        // stretch the texture over the target rect, then move it to the rect's origin
        matrix.setScale(scaleWidth, scaleHeight);
        matrix.postTranslate(left, top);

        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        TextureBrushStyle that = (TextureBrushStyle) other;

        return texture.equals(that.texture);
    }

    @Override
    public int hashCode() {
        return texture.hashCode();
    }
}
