/*
 * Holds the chart's modifiers and relays surface events to each of them. On attach it records the
 * parent surface, lets the base class attach the modifiers and, when asked to subscribe, registers
 * two forwarders with the event aggregator for rendered and resized messages. detach removes those
 * subscriptions before the base class clears its services. Each listener callback loops over the
 * modifiers and passes the same argument to every one.
 */
package com.ixvevio.charting.model;

import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceChangeListener;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.messaging.MessageSubscriptionToken;

import java.util.Collection;

public class ChartModifierCollection extends ChartModifierCollectionBase<IChartModifier> implements IIxveVioSurfaceChangeListener
{
    /**
     * Tokens from the event aggregator, kept so that detach unsubscribes exactly these
     * subscriptions. They are assigned only when attached with subscribeToEvents true.
     */
    private MessageSubscriptionToken renderedToken;
    private MessageSubscriptionToken resizedToken;

    /**
     * Created once and reused. Their owner is set on subscribe and cleared on unsubscribe.
     */
    private final RenderedForwarder renderedForwarder = new RenderedForwarder();
    private final ResizedForwarder resizedForwarder = new ResizedForwarder();

    public ChartModifierCollection()
    {
    }

    public ChartModifierCollection(Collection<IChartModifier> modifiers)
    {
        super(modifiers);
    }

    /**
     * parentSurface must be set before super.attachTo, because attaching with subscribeToEvents
     * registers each modifier with the motion event manager against parentSurface.
     */
    @Override
    public void attachTo(@NonNull IServiceContainer services, boolean subscribeToEvents)
    {
        this.parentSurface = services.getService(IIxveVioSurface.class);
        super.attachTo(services, subscribeToEvents);
        if (subscribeToEvents)
        {
            subscribeToMessages(services);
        }
    }

    private void subscribeToMessages(@NonNull IServiceContainer services)
    {
        final IEventAggregator eventAggregator = services.getService(IEventAggregator.class);

        // Owners are set before subscribing, so a message delivered right after subscribe already
        // has a target.
        resizedForwarder.owner = this;
        renderedForwarder.owner = this;

        renderedToken = eventAggregator.subscribe(RenderedMessage.class, renderedForwarder);
        resizedToken = eventAggregator.subscribe(ResizedMessage.class, resizedForwarder);
    }

    /**
     * Unsubscribing has to come first: super.detach nulls the services that
     * unsubscribeFromMessages reads through getServices, and it also resets the flag checked here.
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

        // Clearing owner after unsubscribing drops the forwarders' references to this collection.
        resizedForwarder.owner = null;
        renderedForwarder.owner = null;
    }

    /**
     * Relays the resize to every modifier in iteration order. The remaining callbacks follow the
     * same pattern for their own events.
     */
    @Override
    public void onParentSurfaceResized(ResizedMessage e)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onParentSurfaceResized(e);
        }
    }

    @Override
    public void onRenderSurfaceRendered(RenderedMessage e)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onRenderSurfaceRendered(e);
        }
    }

    @Override
    public void onXAxesDrasticallyChanged(IIxveVioSurface theSurface)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onXAxesDrasticallyChanged(theSurface);
        }
    }

    @Override
    public void onYAxesDrasticallyChanged(IIxveVioSurface theSurface)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onYAxesDrasticallyChanged(theSurface);
        }
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged(IIxveVioSurface theSurface)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onRenderableSeriesDrasticallyChanged(theSurface);
        }
    }

    @Override
    public void onAnnotationsDrasticallyChanged(IIxveVioSurface theSurface)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onAnnotationsDrasticallyChanged(theSurface);
        }
    }

    @Override
    public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onXAxesCollectionChanged(args);
        }
    }

    @Override
    public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onYAxesCollectionChanged(args);
        }
    }

    @Override
    public void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> args)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onRenderableSeriesCollectionChanged(args);
        }
    }

    @Override
    public void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> args)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onAnnotationsCollectionChanged(args);
        }
    }

    @Override
    public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> args)
    {
        for (IChartModifier modifier : this)
        {
            modifier.onSelectedSeriesCollectionChanged(args);
        }
    }

    /**
     * Adapts the untyped Action1 callback to onRenderSurfaceRendered. It is subscribed only for
     * RenderedMessage, the type that execute casts to.
     */
    private static class RenderedForwarder implements Action1
    {
        /**
         * Null until subscribeToMessages runs, and null again after unsubscribeFromMessages.
         */
        public ChartModifierCollection owner;

        @Override
        public void execute(Object message)
        {
            forwardRendered((RenderedMessage) message);
        }

        public void forwardRendered(RenderedMessage message)
        {
            owner.onRenderSurfaceRendered(message);
        }
    }

    /**
     * Same adapter for ResizedMessage, forwarding to onParentSurfaceResized.
     */
    private static class ResizedForwarder implements Action1
    {
        public ChartModifierCollection owner;

        @Override
        public void execute(Object message)
        {
            forwardResized((ResizedMessage) message);
        }

        public void forwardResized(ResizedMessage message)
        {
            owner.onParentSurfaceResized(message);
        }
    }
}
