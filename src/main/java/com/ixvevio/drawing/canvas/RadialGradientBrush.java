/*
 * Fixes ShaderBrush to the radial gradient style. All filling is inherited, with the shader set
 * from the style before each primitive.
 */
package com.ixvevio.drawing.canvas;

import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

/**
 * A brush that fills with a radial gradient over each primitive or over the whole canvas.
 */
final class RadialGradientBrush extends ShaderBrush<RadialGradientBrushStyle> {

    /**
     * Only passes its arguments on; nothing here depends on the gradient's geometry.
     */
    RadialGradientBrush(final RadialGradientBrushStyle brushStyle, final float opacity, final TextureMappingMode textureMappingMode) {
        super(brushStyle, opacity, textureMappingMode);
    }
}
