/*
 * Fill style whose start and end points are fractions of the area being painted. initPaint scales
 * those points by the area's size, builds a clamped LinearGradient and moves it to the area's
 * corner through a reused Matrix.
 */
package com.ixvevio.drawing.common;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Arrays;

public class LinearGradientBrushStyle extends BrushStyle {

    public LinearGradientBrushStyle(
            float x0, float y0, float x1, float y1,
            int[] colors, float[] stops) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.colors = colors;
        this.stops = stops;
    }

    /**
     * Two-color form with stops 0 and 1, so color0 sits at the start point and color1 at the end
     * point.
     */
    public LinearGradientBrushStyle(
            float x0, float y0, float x1, float y1,
            int color0, int color1) {
        this(x0, y0, x1, y1, new int[]{color0, color1}, new float[]{0, 1});
    }

    public final float x0, y0, x1, y1;
    /**
     * The arrays are stored as passed, not copied; equals and hashCode read their contents, so
     * changing them after construction changes the cache key this style produces.
     */
    public final int[] colors;
    public final float[] stops;

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getColor() {
        return colors[0];
    }

    private final Matrix gradientMatrix = new Matrix();

    @Override
    public void initPaint(Paint paint, int x, int y, int width, int height) {
        // Example: x0=0, y0=0, x1=1, y1=0 on a 200 by 100 area at (10, 20) gives a gradient from
        // (0,0) to (200,0), which the translation then places at (10,20) to (210,20). CLAMP
        // repeats the edge colors beyond the end points.
        final float absX0 = x0 * width, absY0 = y0 * height;
        final float absX1 = x1 * width, absY1 = y1 * height;
        final LinearGradient gradient = new LinearGradient(absX0, absY0, absX1, absY1, colors, stops, Shader.TileMode.CLAMP);
        gradientMatrix.setTranslate(x, y);
        gradient.setLocalMatrix(gradientMatrix);
        paint.setShader(gradient);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final LinearGradientBrushStyle that = (LinearGradientBrushStyle) o;

        if (Float.compare(that.x0, x0) != 0) return false;
        if (Float.compare(that.x1, x1) != 0) return false;
        if (Float.compare(that.y0, y0) != 0) return false;
        if (Float.compare(that.y1, y1) != 0) return false;
        if (!Arrays.equals(colors, that.colors)) return false;
        return Arrays.equals(stops, that.stops);
    }

    @Override
    public int hashCode() {
        int result = (x0 != 0.0f ? Float.floatToIntBits(x0) : 0);
        result = 31 * result + (x1 != 0.0f ? Float.floatToIntBits(x1) : 0);
        result = 31 * result + (y0 != 0.0f ? Float.floatToIntBits(y0) : 0);
        result = 31 * result + (y1 != 0.0f ? Float.floatToIntBits(y1) : 0);
        result = 31 * result + Arrays.hashCode(colors);
        result = 31 * result + Arrays.hashCode(stops);
        return result;
    }
}
