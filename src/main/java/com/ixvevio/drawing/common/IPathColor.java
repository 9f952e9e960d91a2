/*
 * The common parent of pens and brushes, which all drawing calls accept.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.IDisposable;

/**
 * A colour source for paths: a pen or a brush.
 */
public interface IPathColor extends IDisposable {

    boolean isTransparent();
}
