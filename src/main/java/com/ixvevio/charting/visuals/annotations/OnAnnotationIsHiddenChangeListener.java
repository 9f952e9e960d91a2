/*
 * Single callback passing the annotation whose hidden state changed; the new state is not passed.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Told when an attached annotation is hidden or shown.
 */
public interface OnAnnotationIsHiddenChangeListener {
    void onIsHiddenChanged(IAnnotation annotation);
}
