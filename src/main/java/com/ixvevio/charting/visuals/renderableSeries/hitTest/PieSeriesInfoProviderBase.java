/*
 * Base for providers that bind to a pie series taken from a service container and hand out series
 * info and tooltips for it. attachTo pulls the series and validateRenderableSeries checks it with
 * the subclass's isOfValidType. detach drops the series, and isAttached only tests whether one is
 * bound. A tooltip request asks the subclass for a fresh series info, then for a tooltip built
 * around it, so attachTo must have bound a series first.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.PieChartTooltipModifier;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class PieSeriesInfoProviderBase<TRenderableSeries extends IPieRenderableSeries, TSeriesInfo extends PieSeriesInfo<? extends TRenderableSeries>>
        implements IPieSeriesInfoProvider {
    protected TRenderableSeries renderableSeries;

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        renderableSeries = validateRenderableSeries(services.getService(IPieRenderableSeries.class));
    }

    @SuppressWarnings("unchecked")
    private TRenderableSeries validateRenderableSeries(IPieRenderableSeries renderableSeries) {
        // A series of an unsupported type fails with UnsupportedOperationException naming both
        // classes. A null series yields null, so the provider simply stays detached.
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
    public final PieSeriesInfo getSeriesInfo() {
        return getSeriesInfoInternal();
    }

    @Override
    public final IPieSeriesTooltip getSeriesTooltip(Class<?> modifierType) {
        // renderableSeries is dereferenced before any check, so this needs an attached provider.
        // Only the context is guarded against null.
        final Context context = renderableSeries.getContext();
        final TSeriesInfo seriesInfo = getSeriesInfoInternal();

        Guard.notNull(context, "context");
        return getSeriesTooltipInternal(context, seriesInfo, modifierType);
    }

    @Override
    public final IPieSeriesTooltip getSeriesTooltip() {
        // With no modifier given, the tooltip is chosen as it would be for
        // PieChartTooltipModifier.
        return getSeriesTooltip(PieChartTooltipModifier.class);
    }

    protected abstract boolean isOfValidType(IPieRenderableSeries renderableSeries);

    protected abstract IPieSeriesTooltip getSeriesTooltipInternal(Context context, TSeriesInfo series, Class<?> modifierType);

    protected abstract TSeriesInfo getSeriesInfoInternal();
}
