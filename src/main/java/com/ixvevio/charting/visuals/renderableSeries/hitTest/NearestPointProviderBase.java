/*
 * Holds the shared attach and detach state for nearest-point providers: the owning renderable
 * series and its render pass data, checked against the type given by the subclass. attachTo must
 * run before any subclass query, because subclasses read currentRenderPassData directly. detach
 * clears both references.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class NearestPointProviderBase<T extends ISeriesRenderPassData> implements INearestPointProvider {

    /**
     * The render pass data type is fixed at construction and checked on every attach.
     */
    private final Class<T> renderPassDataType;

    protected IRenderableSeries renderableSeries;
    protected T currentRenderPassData;
    private boolean attached;

    protected NearestPointProviderBase(Class<T> seriesRenderPassDataType) {
        this.renderPassDataType = seriesRenderPassDataType;
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        renderableSeries = services.getService(IRenderableSeries.class);
        // The render pass data is captured once here, so subclasses use this reference until the
        // next attach.
        currentRenderPassData = Guard.instanceOf(renderableSeries.getCurrentRenderPassData(), this.renderPassDataType);
        attached = true;
    }

    @Override
    public void detach() {
        // Both references are cleared on detach, so a query made after detach would find null
        // fields.
        renderableSeries = null;
        currentRenderPassData = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }
}
