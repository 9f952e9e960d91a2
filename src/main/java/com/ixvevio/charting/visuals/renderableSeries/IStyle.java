/*
 * Paired calls: applyStyle changes the object, and discardStyle restores it, so each apply is
 * meant to be matched by a discard on the same object.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * A style that can be applied to an object of type T and discarded again, restoring what the
 * object had before.
 */
public interface IStyle<T> {
    /**
     * The type of object this style can be applied to.
     */
    Class<? extends T> getStyleableObjectType();

    void applyStyle(T objectToStyle);

    void discardStyle(T objectToStyle);
}
