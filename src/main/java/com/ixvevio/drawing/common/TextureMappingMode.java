/*
 * Selects the area a gradient or texture shader is laid out over.
 */
package com.ixvevio.drawing.common;

/**
 * How a brush's gradient or texture is laid out: over each drawn primitive, or once over the whole screen.
 */
public enum TextureMappingMode {
    PerPrimitive,
    PerScreen
}
