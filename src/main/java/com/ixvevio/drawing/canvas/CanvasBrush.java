/*
 * Base for Canvas brushes, which keep a style, an opacity and a texture mapping mode and fill
 * shapes through the paint inherited from CanvasPaintBase. Subclasses implement the fill and path
 * methods and call initPaint so the style can set up that paint for the target area. Equality and
 * hashing cover exactly these three settings plus the concrete class.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.TextureMappingMode;
import com.ixvevio.drawing.utility.ColorUtil;

abstract class CanvasBrush<T extends BrushStyle> extends CanvasPaintBase implements IBrush2D {

    protected final T style;
    protected final float opacity;
    protected final TextureMappingMode textureMappingMode;
    private final boolean transparent;

    protected CanvasBrush(final T brushStyle, final float opacity, final TextureMappingMode textureMappingMode) {
        style = brushStyle;
        this.opacity = opacity;
        this.textureMappingMode = textureMappingMode;
        transparent = opacity == 0 && brushStyle.isVisible();
        paint.setAlpha(ColorUtil.getAlphaFromOpacity(opacity));
    }

    /**
     * PerPrimitive maps the style onto the shape's own bounds, truncated to int. For example,
     * bounds from (10.7, 5.2) to (50.9, 25.0) give origin (10, 5) and size 40 x 19. Any other mode
     * maps the style over the whole canvas, starting at (0, 0).
     */
    protected final void initPaint(final Canvas canvas, final RectF bounds) {
        if (textureMappingMode == TextureMappingMode.PerPrimitive) {
            style.initPaint(paint, (int) bounds.left, (int) bounds.top, (int) bounds.width(), (int) bounds.height());
        } else {
            style.initPaint(paint, 0, 0, canvas.getWidth(), canvas.getHeight());
        }
    }

    @Override
    public final boolean isTransparent() {
        return transparent;
    }

    public abstract void fillRect(final Canvas canvas, final RectF rect);

    public abstract void fillOval(final Canvas canvas, final RectF rect);

    public abstract void drawPath(final Canvas canvas, Path dataPoints);

    @Override
    public void dispose() {
        //nothing to do
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CanvasBrush<?> that = (CanvasBrush<?>) o;

        return Float.compare(that.opacity, opacity) == 0 && style.equals(that.style) && textureMappingMode == that.textureMappingMode;

    }

    @Override
    public int hashCode() {
        int result = style.hashCode();
        // Opacity of +0 and -0 both hash to 0, because != treats them as equal. Any other value
        // contributes its bit pattern.
        result = 31 * result + (opacity != +0.0f ? Float.floatToIntBits(opacity) : 0);
        result = 31 * result + textureMappingMode.hashCode();
        return result;
    }
}
