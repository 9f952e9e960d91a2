/*
 * Base for stroke styles that holds anti-aliasing, thickness and an optional dash pattern, leaves
 * the color to subclasses through getColor, and applies all of these to a Paint.
 */
package com.ixvevio.drawing.common;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.Arrays;

public abstract class PenStyle extends Style {

    protected PenStyle(boolean antiAliasing, float thickness, float[] strokeDashArray) {
        this.antiAliasing = antiAliasing;
        this.thickness = thickness;
        this.strokeDashArray = strokeDashArray;
    }

    public final boolean antiAliasing;
    public final float thickness;
    public final float[] strokeDashArray;

    public abstract int getColor();

    public void initPaint(Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getColor());
        paint.setStrokeWidth(thickness);
        paint.setAntiAlias(antiAliasing);
        paint.setStrokeCap(Paint.Cap.BUTT);
        // A null array means a solid line and leaves the paint's path effect as it was; a non-null
        // array becomes a dash pattern starting at phase 0.
        if (strokeDashArray != null) {
            paint.setPathEffect(new DashPathEffect(strokeDashArray, 0));
        }
    }

    @Override
    public boolean isVisible() {
        return thickness > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so styles of different subclasses are never equal
        // even when their fields match; subclasses compare their own fields after calling this.
        if (o == null || getClass() != o.getClass()) return false;

        PenStyle penStyle = (PenStyle) o;

        if (antiAliasing != penStyle.antiAliasing) return false;
        if (Float.compare(penStyle.thickness, thickness) != 0) return false;
        return Arrays.equals(strokeDashArray, penStyle.strokeDashArray);
    }

    @Override
    public int hashCode() {
        int result = (antiAliasing ? 1 : 0);
        result = 31 * result + (thickness != 0.0f ? Float.floatToIntBits(thickness) : 0);
        result = 31 * result + (strokeDashArray != null ? Arrays.hashCode(strokeDashArray) : 0);
        return result;
    }
}
