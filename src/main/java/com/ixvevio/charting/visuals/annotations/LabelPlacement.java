/*
 * Plain set of values with no behaviour; the annotation code that reads it does the actual
 * positioning.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Where an annotation label sits relative to its line: on one of its sides or corners, on the
 * axis, or chosen by the annotation (Auto).
 */
public enum LabelPlacement {
    Auto, Axis, Top, TopLeft, TopRight, Left, Right, Bottom, BottomLeft, BottomRight
}
