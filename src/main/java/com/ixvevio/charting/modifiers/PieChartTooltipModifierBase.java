/*
 * Sends master and slave touches to a tooltip behavior, passing true for master and false for
 * slave. The source mode and show-tooltip settings are smart properties whose listeners push
 * changes into the behavior. The behavior observes the parent surface's renderable series while
 * the tooltip is shown, and that series list is reset on attach and whenever the series collection
 * changes drastically. On detach the behavior stops observing before it is detached.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.behaviors.PieChartModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.PieChartTooltipBehaviorBase;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class PieChartTooltipModifierBase extends PieChartMasterSlaveTouchModifierBase {
    protected final PieChartTooltipBehaviorBase<?> tooltipBehavior;
    /**
     * Each change forwards the new mode to the behavior; the default is AllSeries.
     */
    protected final SmartProperty<SourceMode> sourceModeProperty = new SmartProperty<>(new SmartProperty.IPropertyChangeListener<SourceMode>() {
        @Override
        public void onPropertyChanged(SourceMode oldValue, SourceMode newValue) {
            tooltipBehavior.setSourceMode(newValue);
        }
    }, SourceMode.AllSeries);
    /**
     * While detached a change is only stored; attachTo later reads the stored value to decide
     * whether the behavior starts enabled.
     */
    protected final SmartPropertyBoolean showTooltipProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            if (isAttached()) {
                tooltipBehavior.setIsEnabled(newValue);
                updateObservableSeries();
            }
        }
    }, true);

    protected PieChartTooltipModifierBase(PieChartTooltipBehaviorBase<?> tooltipBehavior) {
        this.tooltipBehavior = tooltipBehavior;
    }

    public final SourceMode getSourceMode() {
        return sourceModeProperty.getValue();
    }

    public final void setSourceMode(SourceMode sourceMode) {
        sourceModeProperty.setStrongValue(sourceMode);
    }

    public final boolean getShowTooltip() {
        return showTooltipProperty.getValue();
    }

    public final void setShowTooltip(boolean showTooltip) {
        showTooltipProperty.setStrongValue(showTooltip);
    }

    @Override
    public void onPieRenderableSeriesDrasticallyChanged(ISciPieChartSurface surface) {
        super.onPieRenderableSeriesDrasticallyChanged(surface);
        updateObservableSeries();
    }

    private void updateObservableSeries() {
        // The series is cleared first and set again only while the tooltip is shown, so hiding it
        // leaves the behavior with no series.
        tooltipBehavior.setObservableSeries(null);
        if (showTooltipProperty.getValue()) {
            tooltipBehavior.setObservableSeries(getObservableSeries());
        }
    }

    protected ObservableCollection<IPieRenderableSeries> getObservableSeries() {
        // Needs an attached parent surface; subclasses can supply a different collection.
        return getParentSurface().getRenderableSeries();
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);
        // The behavior is attached before the series is given to it, with its enabled state taken
        // from showTooltip.
        PieChartModifierBehavior.attachTo(tooltipBehavior, this, showTooltipProperty.getValue());
        updateObservableSeries();
    }

    @Override
    public void detach() {
        // The behavior stops observing the series before it is detached, and the base detach runs
        // last.
        tooltipBehavior.setObservableSeries(null);
        tooltipBehavior.detach();
        super.detach();
    }

    /**
     * The master handlers pass true and the slave handlers pass false, and the behavior
     * distinguishes the two touches only by that flag.
     */
    @Override
    protected void handleMasterTouchDownEvent(PointF point) {
        tooltipBehavior.onBeginUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF point) {
        tooltipBehavior.onUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF point) {
        tooltipBehavior.onEndUpdate(point, true);
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF point) {
        tooltipBehavior.onEndUpdate(point, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF point) {
        tooltipBehavior.onUpdate(point, false);
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF point) {
        tooltipBehavior.onBeginUpdate(point, false);
    }

    @Override
    protected void clearAll() {
        tooltipBehavior.clear();
    }
}
