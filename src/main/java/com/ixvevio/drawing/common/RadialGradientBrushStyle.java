/*
 * Fill style for an elliptical radial gradient whose center and radii are fractions of the painted
 * area. initPaint builds a circular RadialGradient from the horizontal radius, then scales it
 * vertically through a reused Matrix to reach the vertical radius.
 */
package com.ixvevio.drawing.common;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Arrays;

public class RadialGradientBrushStyle extends BrushStyle {

    public RadialGradientBrushStyle(
            float centerX, float centerY, float radiusX, float radiusY,
            int[] colors, float[] stops) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.colors = colors;
        this.stops = stops;
    }

    /**
     * Two-color form with stops 0 and 1, so color0 sits at the center and color1 at the rim.
     */
    public RadialGradientBrushStyle(
            float x0, float y0, float radiusX, float radiusY,
            int color0, int color1) {
        this(x0, y0, radiusX, radiusY, new int[]{color0, color1}, new float[]{0, 1});
    }

    public final float centerX, centerY;
    public final float radiusX, radiusY;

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
        // Unlike in the linear style, the area's offset goes straight into the center, since the
        // local matrix here is used only for the scale.
        final float absX = centerX * width + x, absY = centerY * height + y;
        final float absRadiusX = radiusX * width, absRadiusY = radiusY * height;
        // absRadiusX must be positive: Android's RadialGradient rejects a radius of zero or less,
        // and the value also divides scaleY below.
        final RadialGradient gradient = new RadialGradient(absX, absY, absRadiusX, colors, stops, Shader.TileMode.CLAMP);
        // Example: a 200 by 100 area at (0,0) with center 0.5, 0.5 and radii 0.5, 0.5 gives center
        // (100,50) and radii 100 and 50. scaleY is then 0.5, so the circle of radius 100 becomes a
        // 100 by 50 ellipse.
        final float scaleY = absRadiusY / absRadiusX;
        // The vertical scale pivots on the gradient's center.
        gradientMatrix.setScale(1f, scaleY, absX, absY);
        gradient.setLocalMatrix(gradientMatrix);
        paint.setShader(gradient);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final RadialGradientBrushStyle that = (RadialGradientBrushStyle) o;

        if (Float.compare(that.centerX, centerX) != 0) return false;
        if (Float.compare(that.centerY, centerY) != 0) return false;
        if (Float.compare(that.radiusX, radiusX) != 0) return false;
        if (Float.compare(that.radiusY, radiusY) != 0) return false;
        if (!Arrays.equals(colors, that.colors)) return false;
        return Arrays.equals(stops, that.stops);
    }

    @Override
    public int hashCode() {
        int result = (centerX != 0.0f ? Float.floatToIntBits(centerX) : 0);
        result = 31 * result + (centerY != 0.0f ? Float.floatToIntBits(centerY) : 0);
        result = 31 * result + (radiusX != 0.0f ? Float.floatToIntBits(radiusX) : 0);
        result = 31 * result + (radiusY != 0.0f ? Float.floatToIntBits(radiusY) : 0);
        result = 31 * result + Arrays.hashCode(colors);
        result = 31 * result + Arrays.hashCode(stops);
        return result;
    }
}
