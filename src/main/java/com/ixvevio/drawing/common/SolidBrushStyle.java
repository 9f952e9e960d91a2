/*
 * Single-color fill style; the paint takes only the color and the fill mode, so the area passed to
 * initPaint has no effect.
 */
package com.ixvevio.drawing.common;

import android.graphics.Paint;

import com.ixvevio.drawing.utility.ColorUtil;

public class SolidBrushStyle extends BrushStyle {

    public SolidBrushStyle(int color) {
        this.color = color;
    }

    public final int color;

    @Override
    public boolean isVisible() {
        return ColorUtil.alpha(color) > 0;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void initPaint(Paint paint, int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SolidBrushStyle that = (SolidBrushStyle) o;

        return color == that.color;
    }

    @Override
    public int hashCode() {
        // The color int serves as its own hash, which matches equals, since equals compares only
        // the color.
        return color;
    }
}
