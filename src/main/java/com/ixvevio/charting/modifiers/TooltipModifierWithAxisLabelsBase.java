/*
 * Adds axis tooltips on top of the series tooltip. A second behaviour is bound to the surface's X
 * and Y axis collections. It gets the same theme and the same touch calls, always right after the
 * tooltip behaviour, and is cleared along with it. The showAxisLabels flag both enables this
 * behaviour and decides whether any axes are bound to it. The X binding is refreshed when the X
 * axes change and the Y binding when the Y axes change. On detach, both axis bindings are dropped
 * before the behaviour and the base class are detached.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehaviorBase;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipModifierWithAxisLabelsBase extends TooltipModifierBase {

    private final AxisTooltipsBehaviorBase<?> axisTooltipsBehavior;
    /**
     * Plain field rather than a smart property. It defaults to true, so axis labels are shown once
     * attached.
     */
    private boolean showAxisLabels = true;

    protected TooltipModifierWithAxisLabelsBase(TooltipBehaviorBase<?> tooltipBehavior,
                                                AxisTooltipsBehaviorBase<?> axisTooltipsBehavior)
    {
        super(tooltipBehavior);

        this.axisTooltipsBehavior = axisTooltipsBehavior;
    }


    public final boolean getShowAxisLabels() {
        return showAxisLabels;
    }

    public final void setShowAxisLabels(boolean showAxisLabels) {
        // Setting the same value again does nothing. While not attached only the field changes,
        // and attachTo applies it later.
        if (this.showAxisLabels != showAxisLabels) {
            this.showAxisLabels = showAxisLabels;

            if (isAttached()) {
                // Changing the flag also rebinds the axes, as on attach or when the axes change.
                axisTooltipsBehavior.setIsEnabled(showAxisLabels);
                updateAxes();
            }
        }
    }

    @Override
    public void onXAxesDrasticallyChanged(IIxveVioSurface parentSurface) {
        super.onXAxesDrasticallyChanged(parentSurface);

        updateObservableSeries();
    }

    /**
     * Private, so it does not override the base class method of the same name. This one rebinds
     * the X axes only: with showAxisLabels false the X axes stay null.
     */
    private void updateObservableSeries() {
        axisTooltipsBehavior.setObservableXAxes(null);
        if(showAxisLabels) {
            axisTooltipsBehavior.setObservableXAxes(getXAxesWithOverlays());
        }
    }

    /**
     * Overridable hook that by default returns the parent surface's X axes. It needs an attached
     * parent surface.
     */
    protected ObservableCollection<IAxis> getXAxesWithOverlays() {
        return getParentSurface().getXAxes();
    }

    @Override
    public void onYAxesDrasticallyChanged(IIxveVioSurface parentSurface) {
        super.onYAxesDrasticallyChanged(parentSurface);

        updateYAxes();
    }

    private void updateYAxes() {
        axisTooltipsBehavior.setObservableYAxes(null);
        if(showAxisLabels) {
            axisTooltipsBehavior.setObservableYAxes(getYAxesWithOverlays());
        }
    }

    /**
     * Y counterpart of the hook above, returning the parent surface's Y axes by default.
     */
    protected ObservableCollection<IAxis> getYAxesWithOverlays() {
        return getParentSurface().getYAxes();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        axisTooltipsBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        super.attachTo(services);

        // Runs after super.attachTo has attached the tooltip behaviour, and enables the axis
        // behaviour according to showAxisLabels.
        ModifierBehavior.attachTo(axisTooltipsBehavior, this, showAxisLabels);

        updateAxes();
    }

    /**
     * Rebinds X first, then Y. It is used on attach and when the flag changes while attached.
     */
    private void updateAxes() {
        updateObservableSeries();
        updateYAxes();
    }

    @Override
    public void detach() {
        axisTooltipsBehavior.setObservableXAxes(null);

        axisTooltipsBehavior.setObservableYAxes(null);

        axisTooltipsBehavior.detach();

        super.detach();
    }


    /**
     * Each touch handler runs the tooltip behaviour first through super, then passes the same
     * point and master flag to the axis behaviour.
     */
    @Override
    protected void handleMasterTouchDownEvent(PointF touchPoint) {
        super.handleMasterTouchDownEvent(touchPoint);

        axisTooltipsBehavior.onBeginUpdate(touchPoint, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF touchPoint) {
        super.handleMasterTouchMoveEvent(touchPoint);

        axisTooltipsBehavior.onUpdate(touchPoint, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF touchPoint) {
        super.handleMasterTouchUpEvent(touchPoint);

        axisTooltipsBehavior.onEndUpdate(touchPoint, true);
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF touchPoint) {
        super.handleSlaveTouchUpEvent(touchPoint);

        axisTooltipsBehavior.onEndUpdate(touchPoint, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF touchPoint) {
        super.handleSlaveTouchMoveEvent(touchPoint);

        axisTooltipsBehavior.onUpdate(touchPoint, false);
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF touchPoint) {
        super.handleSlaveTouchDownEvent(touchPoint);

        axisTooltipsBehavior.onBeginUpdate(touchPoint, false);
    }

    @Override
    protected void clearAll() {
        super.clearAll();

        axisTooltipsBehavior.clear();
    }

}
