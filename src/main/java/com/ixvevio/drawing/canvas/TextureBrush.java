/*
 * Fixes ShaderBrush to the texture style, so each fill stretches the style's bitmap over the
 * chosen bounds.
 */
package com.ixvevio.drawing.canvas;

import com.ixvevio.drawing.common.TextureBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

/**
 * A brush that fills with a bitmap stretched over each primitive or over the whole canvas.
 */
final class TextureBrush extends ShaderBrush<TextureBrushStyle> {

    /**
     * Only passes its arguments on; the bitmap shader comes from the style through ShaderBrush.
     */
    TextureBrush(final TextureBrushStyle brushStyle, final float opacity, final TextureMappingMode textureMappingMode) {
        super(brushStyle, opacity, textureMappingMode);
    }
}
