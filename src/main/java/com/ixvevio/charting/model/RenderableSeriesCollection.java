package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.Collection;

/**
 * Observable list of the renderable series of a surface; the capacity constructor only presizes
 * the list.
 */
public class RenderableSeriesCollection extends ObservableCollection<IRenderableSeries>
{
    public RenderableSeriesCollection(int capacity)
    {
        super(capacity);
    }

    public RenderableSeriesCollection()
    {
    }

    public RenderableSeriesCollection(Collection<? extends IRenderableSeries> list)
    {
        super(list);
    }
}
