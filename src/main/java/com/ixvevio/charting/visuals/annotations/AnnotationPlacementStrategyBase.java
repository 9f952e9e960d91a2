/*
 * Gives each strategy a typed, final reference to its annotation, set once at construction; the
 * placement methods are left to subclasses.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Base of the placement strategies: holds the annotation that the strategy places.
 */
public abstract class AnnotationPlacementStrategyBase<T extends AnnotationBase> implements IAnnotationPlacementStrategy {
    protected final T annotation;

    protected AnnotationPlacementStrategyBase(T annotation) {
        this.annotation = annotation;
    }
}
