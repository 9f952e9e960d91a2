/*
 * Declares only the choices; the code that uses the value maps each one to a surface.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * The surface an annotation is placed on: above the chart area, or on the modifier surface of its
 * X or Y axis.
 */
public enum AnnotationSurfaceEnum {
    AboveChart, XAxis, YAxis
}
