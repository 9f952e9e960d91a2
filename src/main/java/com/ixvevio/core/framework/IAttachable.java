/*
 * Lifecycle for parts that join a parent's service container and later leave it, with isAttached
 * reporting the current state.
 */
package com.ixvevio.core.framework;

import android.support.annotation.NonNull;

import com.ixvevio.core.IServiceContainer;

/**
 * An element that can be attached to the services of a parent and detached again.
 */
public interface IAttachable {
    void attachTo(@NonNull IServiceContainer services);

    void detach();

    boolean isAttached();
}
