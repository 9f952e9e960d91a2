/*
 * Pie counterpart of ChartModifierCollection. It holds pie chart modifiers, records the pie
 * surface as parent on attach and, when subscribing, routes pie rendered and resize messages from
 * the event aggregator through two forwarders. detach unsubscribes before the base class clears
 * its services. Each listener callback loops by index over the modifiers, calling the same method
 * with the same argument on each.
 */
package com.ixvevio.charting.model;

import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.ISciPieChartSurfaceChangeListener;
import com.ixvevio.charting.visuals.PieChartRenderedMessage;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.messaging.MessageSubscriptionToken;

import java.util.Collection;

public class PieChartModifierCollection extends ChartModifierCollectionBase<IPieChartModifier> implements ISciPieChartSurfaceChangeListener
{
    /**
     * Kept so unsubscribeFromMessages can remove exactly these subscriptions. They are assigned
     * only while subscribing.
     */
    private MessageSubscriptionToken renderedToken;
    private MessageSubscriptionToken resizedToken;

    /**
     * Reused forwarders whose owner points to this collection only between subscribe and
     * unsubscribe.
     */
    private final PieRenderedForwarder renderedForwarder = new PieRenderedForwarder();
    private final PieResizedForwarder resizedForwarder = new PieResizedForwarder();

    public PieChartModifierCollection()
    {
    }

    public PieChartModifierCollection(Collection<IPieChartModifier> modifiers)
    {
        super(modifiers);
    }

    /**
     * The pie surface has to be stored before super.attachTo, because attaching with
     * subscribeToEvents registers each modifier with the motion event manager against
     * parentSurface.
     */
    @Override
    public void attachTo(@NonNull IServiceContainer services, boolean subscribeToEvents)
    {
        this.parentSurface = services.getService(ISciPieChartSurface.class);
        super.attachTo(services, subscribeToEvents);
        if (subscribeToEvents)
        {
            subscribeToMessages(services);
        }
    }

    private void subscribeToMessages(@NonNull IServiceContainer services)
    {
        final IEventAggregator eventAggregator = services.getService(IEventAggregator.class);

        resizedForwarder.owner = this;
        renderedForwarder.owner = this;

        // Rendered notifications come as PieChartRenderedMessage, while resizes use the same
        // ResizedMessage type as ChartModifierCollection.
        renderedToken = eventAggregator.subscribe(PieChartRenderedMessage.class, renderedForwarder);
        resizedToken = eventAggregator.subscribe(ResizedMessage.class, resizedForwarder);
    }

    /**
     * Order matters: super.detach resets both isSubscribedToEvents and getServices, so
     * unsubscribing must happen first.
     */
    @Override
    public void detach()
    {
        if (isSubscribedToEvents())
        {
            unsubscribeFromMessages();
        }

        super.detach();
    }

    private void unsubscribeFromMessages()
    {
        IEventAggregator eventAggregator = getServices().getService(IEventAggregator.class);

        eventAggregator.unsubscribe(renderedToken);
        eventAggregator.unsubscribe(resizedToken);

        // Clearing owner after unsubscribing leaves the forwarders holding no reference to this
        // collection.
        resizedForwarder.owner = null;
        renderedForwarder.owner = null;
    }

    @Override
    public void onParentPieSurfaceResized(ResizedMessage e)
    {
        // size is read once before the loop, so the list must not shrink during the relay. With 3
        // modifiers, removing one mid-loop would leave get(2) past the end.
        for (int i = 0, size = size(); i < size; i++)
        {
            get(i).onParentPieSurfaceResized(e);
        }
    }

    @Override
    public void onPieRenderSurfaceRendered(PieChartRenderedMessage e)
    {
        for (int i = 0, size = size(); i < size; i++)
        {
            get(i).onPieRenderSurfaceRendered(e);
        }
    }

    @Override
    public void onPieRenderableSeriesDrasticallyChanged(ISciPieChartSurface theSurface)
    {
        for (int i = 0, size = size(); i < size; i++)
        {
            get(i).onPieRenderableSeriesDrasticallyChanged(theSurface);
        }
    }

    @Override
    public void onPieRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IPieRenderableSeries> args)
    {
        for (int i = 0, size = size(); i < size; i++)
        {
            get(i).onPieRenderableSeriesCollectionChanged(args);
        }
    }

    @Override
    public void onSelectedPieSeriesCollectionChanged(CollectionChangedEventArgs<IPieRenderableSeries> args)
    {
        for (int i = 0, size = size(); i < size; i++)
        {
            get(i).onSelectedPieSeriesCollectionChanged(args);
        }
    }

    @Override
    public void onSegmentCollectionDrasticallyChanged(IPieRenderableSeries series)
    {
        for (int i = 0, size = size(); i < size; i++)
        {
            get(i).onSegmentCollectionDrasticallyChanged(series);
        }
    }

    @Override
    public void onSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args)
    {
        for (int i = 0, size = size(); i < size; i++)
        {
            get(i).onSegmentsCollectionChanged(args);
        }
    }

    @Override
    public void onSelectedSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args)
    {
        for (int i = 0, size = size(); i < size; i++)
        {
            get(i).onSelectedSegmentsCollectionChanged(args);
        }
    }

    /**
     * Action1 adapter subscribed only for PieChartRenderedMessage, the type that execute casts to,
     * and forwarding to onPieRenderSurfaceRendered.
     */
    private static class PieRenderedForwarder implements Action1
    {
        /**
         * Null outside the subscribed period.
         */
        public PieChartModifierCollection owner;

        @Override
        public void execute(Object message)
        {
            forwardRendered((PieChartRenderedMessage) message);
        }

        public void forwardRendered(PieChartRenderedMessage message)
        {
            owner.onPieRenderSurfaceRendered(message);
        }
    }

    /**
     * Same adapter for ResizedMessage, forwarding to onParentPieSurfaceResized.
     */
    private static class PieResizedForwarder implements Action1
    {
        public PieChartModifierCollection owner;

        @Override
        public void execute(Object message)
        {
            forwardResized((ResizedMessage) message);
        }

        public void forwardResized(ResizedMessage message)
        {
            owner.onParentPieSurfaceResized(message);
        }
    }
}
