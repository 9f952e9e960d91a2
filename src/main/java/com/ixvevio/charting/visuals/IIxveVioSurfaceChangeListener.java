/*
 * IxveVioSurface forwards these calls to its chart modifier collection. The DrasticallyChanged
 * calls follow a setter that swaps a whole collection, and the CollectionChanged calls follow
 * items being added to or removed from one. Both kinds arrive only after the surface has attached
 * or detached the items involved, so a listener sees the new state.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

/**
 * Told about the changes of an xy chart surface: its size, each render pass, a whole collection
 * replaced (drastic change) or items added to or removed from one.
 */
public interface IIxveVioSurfaceChangeListener {
    void onParentSurfaceResized(ResizedMessage message);

    void onRenderSurfaceRendered(RenderedMessage message);

    void onXAxesDrasticallyChanged(IIxveVioSurface surface);

    void onYAxesDrasticallyChanged(IIxveVioSurface surface);

    void onRenderableSeriesDrasticallyChanged(IIxveVioSurface surface);

    void onAnnotationsDrasticallyChanged(IIxveVioSurface surface);

    void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> args);

    void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> args);

    /**
     * Fires when a series' IsSelected flag moves it into or out of the surface's selected
     * collection. It also fires when a series that is already selected joins the surface or leaves
     * it.
     */
    void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> args);
}
