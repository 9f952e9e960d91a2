/*
 * Holds the state and lifecycle shared by every pie chart modifier: a service container, the
 * attached parent surface, the enabled flag and the handled-events flag. attachTo links the
 * container to the given services and caches the pie surface from them, and detach reverses both.
 * While detached, the surface-based getters return null or an empty list. Every event callback is
 * a no-op here, left for subclasses to override.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.ISciPieChartSurfaceProvider;
import com.ixvevio.charting.visuals.PieChartRenderedMessage;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.core.utility.touch.ReceiveMotionEventsBase;

import java.util.Collections;
import java.util.List;

public abstract class PieChartModifierBase extends ReceiveMotionEventsBase implements IPieChartModifier, ISciPieChartSurfaceProvider {
    /**
     * Registers this modifier under IPieChartModifier at construction; the getters use its attach
     * state to tell whether parentSurface can be used.
     */
    private final AttachableServiceContainer services = new AttachableServiceContainer();
    private String eventsGroupTag;
    private ISciPieChartSurface parentSurface;
    private boolean receiveHandledEvents;
    private boolean isEnabled = true;

    public PieChartModifierBase() {
        // The events group defaults to the TAG inherited from the base class, and no setter for it
        // appears here.
        eventsGroupTag = TAG;
        services.registerService(IPieChartModifier.class, this);
    }

    @Override
    public IServiceContainer getServices() {
        return services;
    }

    @Override
    public ISciPieChartSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public boolean getReceiveHandledEvents() {
        return receiveHandledEvents;
    }

    public final void setReceiveHandledEvents(boolean receiveHandledEvents) {
        this.receiveHandledEvents = receiveHandledEvents;
    }

    @Override
    public String getEventsGroupTag() {
        return eventsGroupTag;
    }

    @Override
    public final boolean getIsEnabled() {
        return isEnabled;
    }

    @Override
    public final void setIsEnabled(boolean isEnabled) {
        // The hook fires only on a real change, so setting the same value twice calls it once.
        if (this.isEnabled != isEnabled) {
            this.isEnabled = isEnabled;

            onIsEnabledChanged(this.isEnabled);
        }
    }

    /**
     * Hook for subclasses; it runs after the new value has been stored.
     */
    protected void onIsEnabledChanged(boolean isEnabled) {
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        // The container is attached before the surface is read, and the surface comes from the
        // services passed in, so it is null if they hold none.
        this.services.attachTo(services);
        this.parentSurface = services.getService(ISciPieChartSurface.class);
    }

    @Override
    public void detach() {
        // The surface reference is cleared before the container detaches, so subclasses that need
        // the surface must use it before calling super.detach().
        parentSurface = null;
        services.detach();
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    @Override
    public final List<IPieRenderableSeries> getRenderableSeries() {
        // Returns an immutable empty list while detached instead of null.
        return services.isAttached() ? parentSurface.getRenderableSeries() : Collections.<IPieRenderableSeries>emptyList();
    }

    @Override
    public final IChartModifierSurface getModifierSurface() {
        return services.isAttached() ? parentSurface.getModifierSurface() : null;
    }

    @Override
    public final Context getContext() {
        return services.isAttached() ? parentSurface.getContext() : null;
    }

    public final boolean getPointRelativeTo(PointF point, IHitTestable relativeTo) {
        // Needs an attached surface; the point is translated in place, and the boolean comes
        // straight from translatePoint.
        return parentSurface.translatePoint(point, relativeTo);
    }

    /**
     * Every callback from here on ignores its event until a subclass overrides it.
     */
    @Override
    public void onTouch(ModifierTouchEventArgs args) {
    }

    @Override
    public void onGenericMotion(ModifierTouchEventArgs args) {
    }

    @Override
    public void onParentPieSurfaceResized(ResizedMessage message) {
    }

    @Override
    public void onPieRenderSurfaceRendered(PieChartRenderedMessage message) {
    }

    @Override
    public void onPieRenderableSeriesDrasticallyChanged(ISciPieChartSurface surface) {
    }

    @Override
    public void onPieRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IPieRenderableSeries> args) {
    }

    @Override
    public void onSelectedPieSeriesCollectionChanged(CollectionChangedEventArgs<IPieRenderableSeries> args) {
    }

    @Override
    public void onSegmentCollectionDrasticallyChanged(IPieRenderableSeries series) {
    }

    @Override
    public void onSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args) {
    }

    @Override
    public void onSelectedSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args) {
    }
}
