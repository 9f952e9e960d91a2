/*
 * Supplies the series source and filtering shared by pie tooltip behaviors: an observable series
 * collection, a source mode, a projection from each series to its tooltip, and checks that decide
 * whether a series and a hit result count. Assigning a different collection instance calls the
 * subclass hook onObservableSeriesDrasticallyChanged.
 */
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.modifiers.SourceMode;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class PieChartTooltipBehaviorBase<T extends IPieChartModifier> extends PieChartModifierBehavior<T> implements Func1<IPieRenderableSeries, IPieSeriesTooltip> {
    /**
     * Gap in pixels between the cursor and a tooltip, used by PieChartTooltipLayout.
     */
    protected static final float CURSOR_XY_OFFSET = 6.0F;

    private ObservableCollection<IPieRenderableSeries> observableSeries;

    private SourceMode sourceMode = SourceMode.AllVisibleSeries;

    protected PieChartTooltipBehaviorBase(Class<T> modifierType) {
        super(modifierType);
    }

    public final ObservableCollection<IPieRenderableSeries> getObservableSeries() {
        return observableSeries;
    }

    public final void setObservableSeries(ObservableCollection<IPieRenderableSeries> observableSeries) {
        // Compares by reference, so setting the same instance again fires no callback.
        if (this.observableSeries != observableSeries) {
            this.observableSeries = observableSeries;
            onObservableSeriesDrasticallyChanged();
        }
    }

    public final SourceMode getSourceMode() {
        return sourceMode;
    }

    public final void setSourceMode(final SourceMode sourceMode) {
        // Fires no callback; the mode is read on each isSeriesValid call, so it takes effect on
        // the next update.
        this.sourceMode = sourceMode;
    }

    @Override
    public IPieSeriesTooltip func(IPieRenderableSeries renderableSeries) {
        // Used by the ProjectionCollection to map each series to the tooltip from its info
        // provider.
        return renderableSeries.getSeriesInfoProvider().getSeriesTooltip();
    }

    protected boolean isHitPointValid(final PieHitTestInfo hitTestInfo) {
        // A hit counts only when the info is non-empty and its isHit flag is set.
        return !hitTestInfo.isEmpty() && hitTestInfo.isHit;
    }

    protected boolean isSeriesValid(final IPieRenderableSeries series) {
        return series != null && isInSourceMode(series) && series.hasSegments();
    }

    private boolean isInSourceMode(final IPieRenderableSeries series) {
        final SourceMode sourceMode = getSourceMode();

        // AllSeries accepts hidden series, AllVisibleSeries requires getIsVisible, and any other
        // mode rejects every series.
        return sourceMode == SourceMode.AllSeries || (series.getIsVisible() && sourceMode == SourceMode.AllVisibleSeries);
    }

    protected abstract void onObservableSeriesDrasticallyChanged();

}
