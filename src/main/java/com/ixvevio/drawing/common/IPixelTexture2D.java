package com.ixvevio.drawing.common;

/**
 * A texture whose pixels are set directly, see {@link IRenderContext2D#setTexturePixels}.
 */
public interface IPixelTexture2D extends ITexture2D {
}
