package com.ixvevio.drawing.common;

/**
 * Identity key under which a resource is stored in an {@link IAssetManager2D}.
 */
public final class ResourceId {
}
