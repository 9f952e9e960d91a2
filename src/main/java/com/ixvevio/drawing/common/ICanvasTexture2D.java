package com.ixvevio.drawing.common;

/**
 * A texture drawn through a Canvas, see {@link IRenderContext2D#drawCanvasTexture}.
 */
public interface ICanvasTexture2D extends ITexture2D {
}
