/*
 * Pen style that pairs the stroke settings from PenStyle with a linear gradient; equality and hash
 * combine both parts.
 */
package com.ixvevio.drawing.common;

public class LinearGradientPenStyle extends PenStyle {

    public LinearGradientPenStyle(
            LinearGradientBrushStyle gradientStyle,
            boolean antiAliasing,
            float thickness,
            float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.gradientStyle = gradientStyle;
    }

    public final LinearGradientBrushStyle gradientStyle;

    @Override
    public boolean isVisible() {
        // Visible only when thickness is positive, since the linear gradient itself always reports
        // visible.
        return super.isVisible() && gradientStyle.isVisible();
    }

    /**
     * PenStyle.initPaint sets the paint color from this, so the stroke takes the gradient's first
     * color.
     */
    @Override
    public int getColor() {
        return gradientStyle.getColor();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        final LinearGradientPenStyle that = (LinearGradientPenStyle) o;

        return gradientStyle.equals(that.gradientStyle);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + gradientStyle.hashCode();
        return result;
    }
}
