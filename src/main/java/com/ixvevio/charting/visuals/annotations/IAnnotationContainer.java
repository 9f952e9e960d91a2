/*
 * IAnnotation extends this interface, so an annotation and the content views it holds take the
 * same attach, theming, invalidation and show and hide calls. The two selection calls let a
 * container respond when its annotation is selected or unselected.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;

/**
 * A view that shows annotation content: it attaches to its annotation's services, takes theme
 * styles, is shown or hidden with the annotation and follows its selection.
 */
public interface IAnnotationContainer extends IAttachable, IServiceProvider, IThemeable, IInvalidatableElement {
    void makeVisible();

    void makeInvisible();

    void onAnnotationSelected();

    void onAnnotationUnselected();
}
