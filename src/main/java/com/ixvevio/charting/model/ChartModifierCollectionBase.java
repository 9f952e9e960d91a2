/*
 * Base list of chart modifiers that attaches them to a shared service container. attachTo stores
 * the services and the subscribe flag, marks the list attached and attaches every modifier. An
 * observer then keeps later changes in step, detaching removed modifiers and attaching added ones
 * only while attached. When subscribed, each modifier is also registered with the motion event
 * manager for parentSurface, which subclasses set.
 */
package com.ixvevio.charting.model;

import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.IChartModifierBase;
import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.touch.IMotionEventManager;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ChartModifierCollectionBase<T extends IChartModifierBase> extends ObservableCollection<T> implements IServiceProvider, IAttachable
{
    protected IIxveVioSurfaceBase parentSurface;
    private IServiceContainer services;

    private boolean attached = false;
    private boolean subscribedToEvents = false;

    /**
     * Removed modifiers are detached even when the list is not attached. Added ones wait for
     * attachTo, which attaches the whole list at once.
     */
    private ICollectionObserver<T> observer = new ICollectionObserver<T>()
    {
        @Override
        public void onCollectionChanged(ObservableCollection<T> c, CollectionChangedEventArgs<T> e) throws Exception
        {
            List<T> oldItems = e.getOldItems();
            List<T> newItems = e.getNewItems();

            if (oldItems != null)
            {
                detachModifiers(oldItems);
            }

            if (newItems != null && attached)
            {
                attachModifiers(newItems);
            }
        }
    };

    protected ChartModifierCollectionBase()
    {
        this(Collections.<T>emptyList());
    }

    protected ChartModifierCollectionBase(Collection<T> collection)
    {
        super(collection);
        // The observer is added after super fills the list, so the initial modifiers are attached
        // by attachTo and not by the observer.
        addObserver(observer);
    }

    @Override
    public IServiceContainer getServices()
    {
        return services;
    }

    /**
     * A plain attach always subscribes the modifiers to motion events.
     */
    @Override
    public final void attachTo(@NonNull IServiceContainer services)
    {
        attachTo(services, true);
    }

    public void attachTo(@NonNull IServiceContainer services, boolean subscribeToEvents)
    {
        this.services = services;
        this.attached = true;
        this.subscribedToEvents = subscribeToEvents;

        attachModifiers(this);
    }

    @Override
    public void detach()
    {
        // Modifiers are detached before services and subscribedToEvents are cleared, because
        // detachModifiers needs both to unsubscribe from the motion event manager.
        detachModifiers(this);
        parentSurface = null;
        services = null;
        attached = false;
        subscribedToEvents = false;
    }

    @Override
    public final boolean isAttached()
    {
        return attached;
    }

    private void attachModifiers(Collection<T> chartModifiers)
    {
        for (T chartModifierBase : chartModifiers)
        {
            chartModifierBase.attachTo(services);

            if (subscribedToEvents)
            {
                services.getService(IMotionEventManager.class).subscribe(parentSurface, chartModifierBase);
            }
        }
    }

    private void detachModifiers(Collection<T> chartModifiers)
    {
        for (T chartModifierBase : chartModifiers)
        {
            if (subscribedToEvents)
            {
                // The motion event subscription is removed before the modifier itself is detached.
                services.getService(IMotionEventManager.class).unsubscribe(chartModifierBase);
            }

            chartModifierBase.detach();
        }
    }

    protected final boolean isSubscribedToEvents()
    {
        return subscribedToEvents;
    }
}
