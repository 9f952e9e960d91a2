/*
 * An observable list of annotations that keeps selection to one annotation: a successful
 * trySelectAnnotation clears every annotation's selection before selecting the given one.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.Collection;

public class AnnotationCollection extends ObservableCollection<IAnnotation>
{
    public AnnotationCollection()
    {
    }

    public AnnotationCollection(Collection<? extends IAnnotation> annotations)
    {
        super(annotations);
    }

    /**
     * Acts only on an editable, attached annotation that is not yet selected, and then returns
     * true. Otherwise it returns false and leaves all selections as they were.
     */
    public final boolean trySelectAnnotation(IAnnotation annotationSurface)
    {
        if (annotationSurface.getIsEditable() && !annotationSurface.isSelected() && annotationSurface.isAttached())
        {
            deselectAll();
            annotationSurface.setSelected(true);
            return true;
        }

        return false;
    }

    public final void deselectAll()
    {
        for (int i = 0; i < size(); i++)
        {
            get(i).setSelected(false);
        }
    }
}
