/*
 * Only the names are declared here; the code that reads an annotation's mode converts its
 * coordinates.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * How an annotation's X1, Y1, X2 and Y2 are read: as data values on the axes (Absolute), or as
 * fractions of the annotation surface size in both directions (Relative) or in one (RelativeX,
 * RelativeY).
 */
public enum AnnotationCoordinateMode {
    Absolute, Relative, RelativeX, RelativeY
}
