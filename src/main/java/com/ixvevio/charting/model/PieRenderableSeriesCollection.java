/*
 * An observable list of pie renderable series that adds only constructors to ObservableCollection:
 * empty, with an initial capacity, or filled from an existing collection.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.Collection;

public class PieRenderableSeriesCollection extends ObservableCollection<IPieRenderableSeries>
{
    public PieRenderableSeriesCollection(int capacity)
    {
        super(capacity);
    }

    public PieRenderableSeriesCollection()
    {
    }

    public PieRenderableSeriesCollection(Collection<? extends IPieRenderableSeries> list)
    {
        super(list);
    }
}
