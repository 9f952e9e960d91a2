/*
 * Declares one method that builds a non-null annotation for a given parent surface and integer
 * annotation type code.
 */
package com.ixvevio.charting.modifiers;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;

public interface IAnnotationFactory {
    @NonNull IAnnotation createAnnotation(@NonNull final IIxveVioSurface parentSurface,
                                          final int annotationType);
}
