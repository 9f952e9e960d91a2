/*
 * Base for hit providers that binds one to a renderable series. attachTo pulls the series from the
 * service container and captures its current render pass data, checked through Guard against the
 * type given to the constructor, and detach drops both. Subclass hit tests read these fields, so
 * they depend on being attached.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

abstract public class HitProviderBase<T extends ISeriesRenderPassData> implements IHitProvider {
    private final Class<T> renderPassDataType;

    protected IRenderableSeries renderableSeries;
    protected T currentRenderPassData;
    private boolean attached;

    protected HitProviderBase(Class<T> seriesRenderPassDataType) {
        this.renderPassDataType = seriesRenderPassDataType;
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        this.renderableSeries = services.getService(IRenderableSeries.class);
        // Captured once, at attach time.
        this.currentRenderPassData = Guard.instanceOf(renderableSeries.getCurrentRenderPassData(), renderPassDataType);
        attached = true;
    }

    @Override
    public void detach() {
        this.renderableSeries = null;
        this.currentRenderPassData = null;
        attached = false;
    }

    @Override
    final public boolean isAttached() {
        return attached;
    }
}
