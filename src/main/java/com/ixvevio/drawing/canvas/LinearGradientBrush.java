/*
 * Fixes ShaderBrush to the linear gradient style. All filling is inherited, with the shader set
 * from the style before each primitive.
 */
package com.ixvevio.drawing.canvas;

import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

/**
 * A brush that fills with a linear gradient over each primitive or over the whole canvas.
 */
final class LinearGradientBrush extends ShaderBrush<LinearGradientBrushStyle> {

    /**
     * Only passes its arguments on; nothing here depends on the gradient's geometry.
     */
    LinearGradientBrush(final LinearGradientBrushStyle brushStyle, final float opacity, final TextureMappingMode textureMappingMode) {
        super(brushStyle, opacity, textureMappingMode);
    }
}
