/*
 * Creates annotations from an integer type code by looking up a per-type factory in a SparseArray.
 * The constructor registers factories for the line, line arrow, axis marker, horizontal line and
 * vertical line codes, and each one builds its annotation from the parent surface's context. For
 * codes with no registered factory, such as BOX_ANNOTATION, TEXT_ANNOTATION or CUSTOM_ANNOTATION,
 * createAnnotation throws until setFactoryForAnnotationType supplies a factory.
 */
package com.ixvevio.charting.modifiers;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.AxisMarkerAnnotation;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.annotations.LineAnnotation;
import com.ixvevio.charting.visuals.annotations.LineArrowAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation;

import java.util.Locale;

public class DefaultAnnotationFactory implements IAnnotationFactory {

    /**
     * Type codes accepted by createAnnotation; only codes that have a factory in the map can
     * actually be created.
     */
    public static final int BOX_ANNOTATION = 0;
    public static final int LINE_ANNOTATION = 1;
    public static final int LINE_ARROW_ANNOTATION = 2;
    public static final int AXIS_MARKER_ANNOTATION = 3;
    public static final int CUSTOM_ANNOTATION = 4;

    public static final int TEXT_ANNOTATION = 5;
    public static final int HORIZONTAL_LINE_ANNOTATION = 6;
    public static final int VERTICAL_LINE_ANNOTATION = 7;

    /**
     * Maps each type code to its factory; put replaces any earlier entry for the same code.
     */
    private final SparseArray<IAnnotationFactory> factories = new SparseArray<IAnnotationFactory>();

    public DefaultAnnotationFactory() {
         factories.put(LINE_ANNOTATION, new IAnnotationFactory() {
            @Override
            @NonNull
            public IAnnotation createAnnotation(@NonNull final IIxveVioSurface parentSurface, final int annotationType) {
                return new LineAnnotation(parentSurface.getContext());
            }
        });

        factories.put(LINE_ARROW_ANNOTATION, new IAnnotationFactory() {
            @NonNull
            @Override
            public IAnnotation createAnnotation(@NonNull final IIxveVioSurface parentSurface, final int annotationType) {
                return new LineArrowAnnotation(parentSurface.getContext());
            }
        });

         factories.put(AXIS_MARKER_ANNOTATION, new IAnnotationFactory() {
             @NonNull
             @Override
             public IAnnotation createAnnotation(@NonNull final IIxveVioSurface parentSurface, final int annotationType) {
                 return new AxisMarkerAnnotation(parentSurface.getContext());
             }
         });

        factories.put(HORIZONTAL_LINE_ANNOTATION, new IAnnotationFactory() {
            @NonNull
            @Override
            public IAnnotation createAnnotation(@NonNull final IIxveVioSurface parentSurface, final int annotationType) {
                return new HorizontalLineAnnotation(parentSurface.getContext());
            }
        });

        factories.put(VERTICAL_LINE_ANNOTATION, new IAnnotationFactory() {
            @NonNull
            @Override
            public IAnnotation createAnnotation(@NonNull final IIxveVioSurface parentSurface, final int annotationType) {
                return new VerticalLineAnnotation(parentSurface.getContext());
            }
        });
    }

    /**
     * Adds or replaces the factory for a code, so built-in types can be overridden and new codes
     * such as CUSTOM_ANNOTATION can be supported. Passing a null factory makes that code
     * unsupported again.
     */
    public final void setFactoryForAnnotationType(final int annotationType, final IAnnotationFactory annotationFactory) {
        factories.put(annotationType, annotationFactory);
    }

    @Override
    @NonNull
    public IAnnotation createAnnotation(@NonNull final IIxveVioSurface parentSurface, final int annotationType) {
        // Passes along the same surface and code, so one factory object may serve several codes.
        final IAnnotationFactory factory = factories.get(annotationType);
        if (factory != null) {
            return factory.createAnnotation(parentSurface, annotationType);
        }
        // A code with no factory, for example 0 (BOX_ANNOTATION) by default, ends here with an
        // UnsupportedOperationException that names the code.
        throw new UnsupportedOperationException(String.format(Locale.getDefault(),
                "There is no factory for %d annotation type. Look for annotationType in DefaultAnnotationFactory", annotationType));
    }
}
