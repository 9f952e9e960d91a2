/*
 * Joins several hit providers into one: attach and detach reach every child, and both hit test
 * methods run the children in order until one marks the result as a hit.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.support.annotation.NonNull;

import com.ixvevio.core.IServiceContainer;

/**
 * Asks its hit providers in the given order and stops at the first one that reports a hit.
 */
public class CompositeHitProvider implements IHitProvider {
    private final IHitProvider[] hitProviders;
    private boolean attached;

    /**
     * The array is used as given, so argument order is priority order.
     */
    public CompositeHitProvider(IHitProvider... hitProviders) {
        this.hitProviders = hitProviders;
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        for (IHitProvider hitProvider : hitProviders) {
            hitProvider.attachTo(services);
        }
        attached = true;
    }

    @Override
    public void detach() {
        for (IHitProvider hitProvider : hitProviders) {
            hitProvider.detach();
        }
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo) {
        // isHit is checked before each call, so a result that arrives already hit runs no
        // provider; with A, B, C and B hitting, C is never asked.
        for (int i = 0; i < hitProviders.length && !hitTestInfo.isHit; i++) {
            hitProviders[i].update2D(hitTestInfo);
        }
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo) {
        for (int i = 0; i < hitProviders.length && !hitTestInfo.isHit; i++) {
            hitProviders[i].updateVertical(hitTestInfo);
        }
    }
}
