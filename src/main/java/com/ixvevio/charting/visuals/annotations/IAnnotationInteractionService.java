package com.ixvevio.charting.visuals.annotations;

/**
 * Service an annotation registers for its child views, through which a touch on a child selects
 * the annotation.
 */
public interface IAnnotationInteractionService {
    /**
     * @return True if the annotation was selected by this call, which consumes the touch.
     */
    boolean onTrySelectAnnotationContainer();
}
