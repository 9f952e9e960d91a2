package com.ixvevio.charting.modifiers;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.annotations.IAnnotation;

/**
 * Callback used to report a newly created annotation, which is always non-null.
 */
public interface OnAnnotationCreatedListener {
    /**
     * Called when an annotation is created
     * @param annotation the created annotation
     */
    void onAnnotationCreated(@NonNull IAnnotation annotation);
}
