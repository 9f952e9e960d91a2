/*
 * An observable list of axes that keeps one axis flagged as primary. Construction flags the first
 * axis when none is flagged and registers a change observer. After each change, the observer picks
 * the primary and clears the flag on every other axis. Lookups by ID return at most one axis, and
 * duplicate IDs, or a missing ID when required, raise UnsupportedOperationException with a
 * descriptive message.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.utility.Predicates;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ListUtil;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class AxisCollection extends ObservableCollection<IAxis>
{
    /**
     * Picks the primary in this order: the first new item already flagged primary, then the
     * current primary, then the first item in the list. For example, with A primary, adding a
     * primary B makes B primary and clears A, while adding a non-primary C keeps A. On an empty
     * list nothing changes.
     */
    private final ICollectionObserver<IAxis> observer = new ICollectionObserver<IAxis>() {

        @Override
        public void onCollectionChanged(ObservableCollection<IAxis> c, CollectionChangedEventArgs<IAxis> e) throws Exception
        {
            final List<IAxis> newItems = e.getNewItems();
            IAxis newPrimaryAxis = newItems != null ? ListUtil.firstOrDefault(newItems, Predicates.PRIMARY_AXIS_PREDICATE) : null;
            if (newPrimaryAxis == null)
            {
                newPrimaryAxis = getPrimaryAxis();
                if (newPrimaryAxis == null)
                {
                    newPrimaryAxis = ListUtil.firstOrDefault(c);

                    if (newPrimaryAxis != null)
                    {
                        newPrimaryAxis.setIsPrimaryAxis(true);
                    }
                }
            }
            for (IAxis axis : c)
            {
                if (axis != newPrimaryAxis)
                {
                    axis.setIsPrimaryAxis(false);
                }
            }
        }
    };

    public AxisCollection()
    {
        ensurePrimaryAxis();
    }

    public AxisCollection(Collection<? extends IAxis> axes)
    {
        super(axes);
        // super(axes) fills the list before the observer exists, so these initial axes get their
        // primary flag here rather than from the observer.
        ensurePrimaryAxis();
    }

    protected final IAxis getPrimaryAxis()
    {
        return ListUtil.firstOrDefault(this, Predicates.PRIMARY_AXIS_PREDICATE);
    }

    protected final boolean hasPrimaryAxis()
    {
        return ListUtil.any(this, Predicates.PRIMARY_AXIS_PREDICATE);
    }

    public final IAxis getDefault()
    {
        // Returns null for an empty list without searching. Otherwise it returns the default-ID
        // axis, or null when none has that ID.
        return (size() > 0) ? getAxisById(AxisBase.DEFAULT_AXIS_ID, false) : null;
    }

    public IAxis getAxisById(final String id)
    {
        try
        {
            return ListUtil.singleOrDefault(this, new Predicate()
            {
                @Override
                public boolean select(Object item)
                {
                    return matchesId((IAxis) item);
                }

                public boolean matchesId(IAxis axis)
                {
                    // Objects.equals lets a null id match an axis whose ID is null.
                    return Objects.equals(axis.getAxisId(), id);
                }
            });
        } catch (UnsupportedOperationException ex) // Get a better error message than the one in the exception.
        {
            // Reached when more than one axis carries the ID. Objects.toString prints a null id as
            // "null" in the message.
            String axisId = Objects.toString(id);
            String msg = String.format(
                    "AxisCollection.getAxisById('%s') returned more than one axis with the ID=%s. " +
                    "Please check you have assigned correct axis Ids when you have multiple axes in IxveVio",
                    axisId, axisId);
            throw new UnsupportedOperationException(msg);
        }
    }

    /**
     * With isRequired false this is the same as getAxisById(id). With true, a missing axis throws
     * instead of returning null.
     */
    public IAxis getAxisById(String id, boolean isRequired)
    {
        IAxis axis = getAxisById(id);
        if (isRequired && axis == null)
        {
            String axisId = Objects.toString(id);
            String msg = String.format(
                    "AxisCollection.getAxisById('%s') returned no axis with ID=%s. " +
                    "Please check you have added an axis with this Id to the AxisCollection",
                    axisId, axisId);
            throw new UnsupportedOperationException(msg);
        }
        return axis;
    }

    private void ensurePrimaryAxis()
    {
        // Removing before adding keeps a single registration of the observer.
        removeObserver(observer);
        addObserver(observer);

        IAxis firstAxis = ListUtil.firstOrDefault(this);

        if (!hasPrimaryAxis() && firstAxis != null)
        {
            firstAxis.setIsPrimaryAxis(true);
        }
    }
}
