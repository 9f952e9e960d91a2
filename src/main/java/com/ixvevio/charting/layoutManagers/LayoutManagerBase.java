/*
 * Holds the attachment state shared by layout managers. attachTo stores the service container and
 * looks up the chart surface from it, and detach clears both. Subclasses use parentSurface to
 * place the plot-area surfaces and to notify annotations when an axis changes alignment, so those
 * helpers need the manager to be attached.
 */
package com.ixvevio.charting.layoutManagers;

import android.support.annotation.NonNull;

import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;

import java.util.Objects;

public abstract class LayoutManagerBase implements ILayoutManager {

    /**
     * Set by attachTo and cleared by detach, whether or not a surface was found.
     */
    private boolean attached;

    protected IIxveVioSurface parentSurface;
    protected IServiceContainer services;

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        this.services = services;

        parentSurface = this.services.getService(IIxveVioSurface.class);

        attached = true;
    }

    @Override
    public void detach() {
        parentSurface = null;
        services = null;

        attached = false;
    }

    protected final void notifyOnAxisAlignmentChanged(IAxis axis, AxisAlignment oldVal, AxisAlignment newVal) {
        AnnotationCollection annotations = parentSurface.getAnnotations();

        // Annotations are matched by axis id on either their X or Y axis; Objects.equals treats
        // two null ids as a match.
        for (int j = 0; j < annotations.size(); j++) {
            IAnnotation annotation = annotations.get(j);
            String axisId = axis.getAxisId();

            if (Objects.equals(axisId, annotation.getXAxisId()) || Objects.equals(axisId, annotation.getYAxisId())) {
                annotation.onAxisAlignmentChanged(axis, oldVal, newVal);
            }
        }
    }

    /**
     * All three surfaces receive the same rectangle; parentSurface must be set, so this only works
     * while attached.
     */
    protected final void layoutChartCenter(int left, int top, int right, int bottom) {
        parentSurface.getRenderableSeriesArea().layoutArea(left, top, right, bottom);
        parentSurface.getAnnotationSurface().layoutArea(left, top, right, bottom);
        parentSurface.getModifierSurface().layoutArea(left, top, right, bottom);
    }
}
