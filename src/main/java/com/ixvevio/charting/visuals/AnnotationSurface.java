/*
 * Adds nothing to ChartModifierSurface: it keeps its stored rectangle and posted relayout, and
 * implementing IAnnotationSurface marks it as the holder of annotation views.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;

import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;

/**
 * The view over the chart area that holds the annotation views placed above the chart; it is laid
 * out over the same rectangle as the modifier surface.
 */
public class AnnotationSurface extends ChartModifierSurface implements IAnnotationSurface {
    public AnnotationSurface(Context context) {
        super(context);
    }
}
