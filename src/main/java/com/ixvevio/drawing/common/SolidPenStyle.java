/*
 * Describes a pen that strokes with one ARGB color on top of the base pen settings for
 * anti-aliasing, thickness and dash pattern. The color drives getColor, visibility and equality.
 */
package com.ixvevio.drawing.common;

import android.graphics.Color;

import com.ixvevio.drawing.utility.ColorUtil;

/**
 * Pen style which draws with a single solid color.
 */
public class SolidPenStyle extends PenStyle {
    /**
     * Shared default pen: opaque black, not anti-aliased, one unit thick and with no dash array.
     */
    public static final SolidPenStyle DEFAULT_PEN_STYLE = new SolidPenStyle(Color.BLACK, false, 1, null);

    public final int color;

    public SolidPenStyle(int color, boolean antiAliased, float thickness, float[] strokeDashArray) {
        super(antiAliased, thickness, strokeDashArray);
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean isVisible() {
        // A fully transparent color (alpha 0) hides the pen even when the base settings would draw
        // it.
        return super.isVisible() && ColorUtil.alpha(color) > 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        // Base settings must match too, so two pens of the same color but different thickness are
        // not equal.
        if (!super.equals(other)) return false;

        SolidPenStyle that = (SolidPenStyle) other;

        if (color != that.color) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + color;
        return result;
    }
}
