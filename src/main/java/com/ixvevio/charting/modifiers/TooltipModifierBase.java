/*
 * Base for touch modifiers that drive a tooltip behaviour. Settings live in smart properties whose
 * listeners push each new value straight into the behaviour. Master and slave touch events are
 * forwarded as begin, update and end calls with a flag saying which source sent them. Attaching
 * binds the behaviour, enabled according to the show-tooltip flag, and hands it the surface's
 * renderable series. Detaching unbinds the series before detaching the behaviour. The series
 * binding is refreshed when the renderable series change, or when the show-tooltip flag changes
 * while attached.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehaviorBase;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipModifierBase extends MasterSlaveTouchModifierBase {

    protected final SmartPropertyBoolean useInterpolationProperty = new SmartPropertyBoolean(
            new SmartPropertyBoolean.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(boolean oldValue, boolean newValue) {
                    tooltipBehavior.setUseInterpolation(newValue);
                }
            }, false);

    protected final SmartProperty<SourceMode> sourceModeProperty = new SmartProperty<SourceMode>(
            new SmartProperty.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue) {
                    tooltipBehavior.setSourceMode((SourceMode) newValue);
                }
            }, SourceMode.AllSeries);

    /**
     * Unlike the other two properties, a change here is applied only while attached. Before that,
     * attachTo reads the stored value instead.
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

    /**
     * Behaviour supplied by the subclass that does the tooltip work. Every lifecycle, theme and
     * touch call in this class is delegated to it.
     */
    protected final TooltipBehaviorBase<?> tooltipBehavior;

    protected TooltipModifierBase(TooltipBehaviorBase<?> tooltipBehavior) {
        this.tooltipBehavior = tooltipBehavior;
    }

    public final boolean getUseInterpolation() {
        return useInterpolationProperty.getValue();
    }

    public final void setUseInterpolation(boolean useInterpolation) {
        useInterpolationProperty.setStrongValue(useInterpolation);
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
    public void onRenderableSeriesDrasticallyChanged(IIxveVioSurface parentSurface) {
        super.onRenderableSeriesDrasticallyChanged(parentSurface);

        updateObservableSeries();
    }

    /**
     * Clears the binding first, then rebinds only when tooltips are shown. Turning the flag off
     * therefore leaves the behaviour observing no series, for example null after
     * setShowTooltip(false).
     */
    private void updateObservableSeries() {
        tooltipBehavior.setObservableSeries(null);
        if(showTooltipProperty.getValue()) {
            tooltipBehavior.setObservableSeries(getObservableSeries());
        }
    }

    /**
     * Overridable hook for the series the tooltip observes. By default it is the parent surface's
     * full collection, so it needs an attached parent surface.
     */
    protected ObservableCollection<IRenderableSeries> getObservableSeries() {
        return getParentSurface().getRenderableSeries();
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);

        // Enables the behaviour according to the current show-tooltip value, so a value set before
        // attaching takes effect here.
        ModifierBehavior.attachTo(tooltipBehavior, this, showTooltipProperty.getValue());

        // Series are bound only after the behaviour is attached.
        updateObservableSeries();
    }

    @Override
    public void detach() {
        // Unbinds in the reverse order of attachTo: series first, then the behaviour, then the
        // base class.
        tooltipBehavior.setObservableSeries(null);

        tooltipBehavior.detach();

        super.detach();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        tooltipBehavior.applyThemeProvider(themeProvider);
    }

    /**
     * Master handlers pass true and slave handlers pass false as the second argument, so the
     * behaviour can tell the two event sources apart.
     */
    @Override
    protected void handleMasterTouchDownEvent(PointF touchPoint) {
        tooltipBehavior.onBeginUpdate(touchPoint, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF touchPoint) {
        tooltipBehavior.onUpdate(touchPoint, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF touchPoint) {
        tooltipBehavior.onEndUpdate(touchPoint, true);
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF touchPoint) {
        tooltipBehavior.onEndUpdate(touchPoint, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF touchPoint) {
        tooltipBehavior.onUpdate(touchPoint, false);
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF touchPoint) {
        tooltipBehavior.onBeginUpdate(touchPoint, false);
    }

    /**
     * Clearing is delegated entirely to the behaviour.
     */
    @Override
    protected void clearAll() {
        tooltipBehavior.clear();
    }

}
