/*
 * The same kind of observable list for pie segments, which can be built empty, with an initial
 * capacity, or from an existing collection.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.Collection;

public class PieSegmentCollection extends ObservableCollection<IPieSegment>
{
    public PieSegmentCollection(int capacity)
    {
        super(capacity);
    }

    public PieSegmentCollection()
    {
    }

    public PieSegmentCollection(Collection<? extends IPieSegment> segments)
    {
        super(segments);
    }
}
