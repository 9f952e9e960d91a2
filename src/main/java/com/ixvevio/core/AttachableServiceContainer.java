/*
 * Service container that can be hooked under a parent container. Lookups try this container's own
 * services first, and only while attached do they fall back to the parent.
 */
package com.ixvevio.core;

import android.support.annotation.NonNull;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.Guard;

/**
 * Implements IAttachable interface for ServiceContainer. This allows to attach and detach service container to parent one, thus allowing to get services from new hierarchy
 */
public final class AttachableServiceContainer extends ServiceContainer implements IAttachable {

    private IServiceContainer parentContainer;
    private boolean attached;

    @Override
    public void attachTo(@NonNull IServiceContainer parentServiceContainer) {
        // The parent must not be null, since lookups dereference it whenever attached is true.
        Guard.notNull(parentServiceContainer, "IServiceContainer should be not null");
        parentContainer = parentServiceContainer;
        attached = true;
    }

    @Override
    public void detach() {
        parentContainer = null;
        attached = false;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public <T> boolean hasService(Class<T> classType) {
        // Short-circuit evaluation means the parent is never queried while detached.
        return super.hasService(classType) || attached && parentContainer.hasService(classType);
    }

    @Override
    public <T> T getService(Class<T> classType) {
        final T service = super.getService(classType);
        // A locally registered service shadows the parent's; the parent is asked only when the
        // local lookup gives null.
        return (service == null && attached) ? parentContainer.getService(classType) : service;
    }
}
