/*
 * The base of pixel and canvas textures; its size is fixed at creation.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.IDisposable;

/**
 * A texture of a fixed size in pixels.
 */
public interface ITexture2D extends IDisposable {

    int getWidth();

    int getHeight();
}
