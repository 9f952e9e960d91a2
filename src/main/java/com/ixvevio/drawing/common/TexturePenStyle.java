/*
 * Describes a pen that strokes with a texture brush. Base pen settings cover anti-aliasing,
 * thickness and dashes, while color, visibility and equality also defer to the wrapped
 * TextureBrushStyle.
 */
package com.ixvevio.drawing.common;

/**
 * Pen style which draws with a texture brush.
 */
public class TexturePenStyle extends PenStyle {
    public final TextureBrushStyle textureBrushStyle;

    public TexturePenStyle(TextureBrushStyle textureBrushStyle, boolean antiAliased, float thickness, float[] strokeDashArray) {
        super(antiAliased, thickness, strokeDashArray);
        this.textureBrushStyle = textureBrushStyle;
    }

    @Override
    public boolean isVisible() {
        return super.isVisible() && textureBrushStyle.isVisible();
    }

    @Override
    public int getColor() {
        // The color is the wrapped texture's top-left pixel.
        return textureBrushStyle.getColor();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        if (!super.equals(other)) return false;

        TexturePenStyle that = (TexturePenStyle) other;

        // Equal pens need equal base settings and wrapped brushes whose bitmaps are equal.
        return textureBrushStyle.equals(that.textureBrushStyle);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + textureBrushStyle.hashCode();
        return result;
    }
}
