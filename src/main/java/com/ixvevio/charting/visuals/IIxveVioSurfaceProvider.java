package com.ixvevio.charting.visuals;

/**
 * An element that belongs to an xy chart surface while it is attached.
 */
public interface IIxveVioSurfaceProvider {
    /**
     * @return The surface this element is attached to, or null while detached.
     */
    IIxveVioSurface getParentSurface();
}
