/*
 * Base for providers that bind to a renderable series taken from a service container and hand out
 * series info and tooltips for it. attachTo fetches the series and validateRenderableSeries checks
 * it with the subclass's isOfValidType. detach clears it, and isAttached only tests whether a
 * series is bound. Each tooltip request gets a new series info from the subclass and passes it,
 * with the series' context, to getSeriesTooltipInternal, so a series must be attached beforehand.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.TooltipModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class SeriesInfoProviderBase<TRenderableSeries extends IRenderableSeries, TSeriesInfo extends SeriesInfo<? extends TRenderableSeries>>
        implements ISeriesInfoProvider {
    protected TRenderableSeries renderableSeries;

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        renderableSeries = validateRenderableSeries(services.getService(IRenderableSeries.class));
    }

    @SuppressWarnings("unchecked")
    private TRenderableSeries validateRenderableSeries(IRenderableSeries renderableSeries) {
        // Accepted types are cast and returned. A non-null series of any other type throws
        // UnsupportedOperationException naming both classes, and null yields null, which leaves
        // the provider detached.
        if (isOfValidType(renderableSeries)) {
            return (TRenderableSeries) renderableSeries;
        }
        if (renderableSeries != null) {
            throw new UnsupportedOperationException(String.format("%s is not supported by %s type",
                    renderableSeries.getClass().getSimpleName(), getClass().getSimpleName()));
        }
        return null;
    }

    @Override
    public void detach() {
        renderableSeries = null;
    }

    @Override
    public final boolean isAttached() {
        return renderableSeries != null;
    }

    @Override
    public final SeriesInfo getSeriesInfo() {
        return getSeriesInfoInternal();
    }

    @Override
    public final ISeriesTooltip getSeriesTooltip(Class<?> modifierType) {
        // The series is used before any null check, so calling this while detached fails. Only the
        // context gets an explicit guard.
        final Context context = renderableSeries.getContext();
        final TSeriesInfo seriesInfo = getSeriesInfoInternal();

        Guard.notNull(context, "context");
        return getSeriesTooltipInternal(context, seriesInfo, modifierType);
    }

    @Override
    public final ISeriesTooltip getSeriesTooltip() {
        // The no-argument form selects the tooltip as if TooltipModifier had asked.
        return getSeriesTooltip(TooltipModifier.class);
    }

    protected abstract boolean isOfValidType(IRenderableSeries renderableSeries);

    protected abstract ISeriesTooltip getSeriesTooltipInternal(Context context, TSeriesInfo series, Class<?> modifierType);

    protected abstract TSeriesInfo getSeriesInfoInternal();
}
