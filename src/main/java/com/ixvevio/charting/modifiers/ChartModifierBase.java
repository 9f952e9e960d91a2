/*
 * Gives chart modifiers a shared base that links them to a parent surface through a service
 * container and exposes that surface's series, axes, modifier surface and context. attachTo
 * connects the container to the surface's services, caches the surface from them and applies its
 * theme. detach reverses this, and while detached the accessors fall back to empty lists or null.
 * The surface callbacks and touch handlers here are empty hooks for subclasses to override.
 * Protected helpers resolve axes by id or by the primary-axis predicate, and find the matching
 * master modifier inside a ModifierGroup.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.Predicates;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.IRenderableSeriesArea;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.touch.IReceiveMotionEvents;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.core.utility.touch.ReceiveMotionEventsBase;

import java.util.Collections;
import java.util.List;

/**
 * ChartModifierBase is the base type of all ChartModifiers. It uses an {@link AttachableServiceContainer} which is
 * attached to the services of the parent {@link IIxveVioSurface} when the modifier is attached. <br/>
 * This type also receives all events raised by the parent {@link IIxveVioSurface} such as
 * {@link #onRenderableSeriesCollectionChanged(CollectionChangedEventArgs)} callbacks
 * and has an overridable {@link #applyThemeProvider(com.ixvevio.charting.themes.IThemeProvider) } method so the
 * ChartModifier can apply resources from the current Theme.
 */
public abstract class ChartModifierBase extends ReceiveMotionEventsBase
        implements IChartModifier, IIxveVioSurfaceProvider {

    /**
     * Set in attachTo from the attached services and cleared in detach; most accessors below read
     * it only after checking that the container is attached.
     */
    private IIxveVioSurface parentSurface;
    /**
     * Tag that getMasterModifier uses to find the matching modifier among a ModifierGroup's
     * children; it starts as TAG.
     */
    private String eventsGroupTag = TAG;
    /**
     * Holds this modifier's own services and, once attached, links them to the parent's services.
     */
    private final AttachableServiceContainer serviceContainer = new AttachableServiceContainer();
    private boolean receiveHandledEvents;
    /**
     * Starts enabled; changes go through setIsEnabled so that onIsEnabledChanged fires.
     */
    private boolean isEnabled = true;

    public ChartModifierBase() {
        // Registering itself lets anything holding these services resolve IChartModifier to this
        // instance, both before and after attach.
        serviceContainer.registerService(IChartModifier.class, this);
    }

    @Override
    public final IServiceContainer getServices() {
        return serviceContainer;
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public final boolean getReceiveHandledEvents() {
        return receiveHandledEvents;
    }

    public final void setReceiveHandledEvents(final boolean value) {
        receiveHandledEvents = value;
    }

    @Override
    public String getEventsGroupTag() {
        return eventsGroupTag;
    }

    public void setEventsGroupTag(final String eventsGroupTag) {
        this.eventsGroupTag = eventsGroupTag;
    }

    @Override
    public final boolean getIsEnabled() {
        return isEnabled;
    }

    @Override
    public final void setIsEnabled(final boolean isEnabled) {
        // Setting the same value again does nothing, so onIsEnabledChanged runs only on a real
        // transition.
        if (this.isEnabled != isEnabled) {
            this.isEnabled = isEnabled;
            onIsEnabledChanged(this.isEnabled);
        }
    }

    /**
     * Hook that receives the new value after the field has been updated; empty here.
     */
    protected void onIsEnabledChanged(final boolean isEnabled) {}

    @Override
    public void attachTo(@NonNull final IServiceContainer services) {
        // The container is attached first so that getService on the next line can reach the
        // parent's services.
        serviceContainer.attachTo(services);
        parentSurface = services.getService(IIxveVioSurface.class);

        // The surface must be cached before this line because the theme is read from it; if
        // ThemeManager finds no provider for that theme, no theme is applied.
        final IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());
        if (themeProvider != null) {
            applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void detach() {
        // After this line and the container detach, isAttached returns false and the accessors
        // below return empty lists or null.
        parentSurface = null;
        serviceContainer.detach();
    }

    @Override
    public final boolean isAttached() {
        return serviceContainer.isAttached();
    }

    /**
     * The master modifier, or a source that is not a ModifierGroup, is tested against this
     * modifier's own surface; a slave whose source is a ModifierGroup is tested against that
     * group's surface. Returns false when the chosen surface is null, for example while detached.
     */
    protected boolean isWithinSourceBounds(final float x, final float y,
                                           final boolean isMaster, final IReceiveMotionEvents source) {
        IChartModifierSurface modifierSurface = getModifierSurface();
        if (!isMaster) {
            if (source instanceof ModifierGroup) {
                final ModifierGroup modifierGroup = (ModifierGroup) source;
                modifierSurface = modifierGroup.getModifierSurface();
            }
        }

        return modifierSurface != null && modifierSurface.isPointWithinBounds(x, y);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {}

    @Override
    public final List<IRenderableSeries> getRenderableSeries() {
        // A detached modifier gets an empty immutable list rather than null, so callers can
        // iterate without a null check.
        return serviceContainer.isAttached()
                ? parentSurface.getRenderableSeries()
                : Collections.<IRenderableSeries>emptyList();
    }

    @Override
    public final List<IAxis> getXAxes() {
        return serviceContainer.isAttached()
                ? parentSurface.getXAxes()
                : Collections.<IAxis>emptyList();
    }

    @Override
    public final List<IAxis> getYAxes() {
        return serviceContainer.isAttached()
                ? parentSurface.getYAxes()
                : Collections.<IAxis>emptyList();
    }

    /**
     * Returns null when detached or when the surface has no X axes; otherwise returns whatever the
     * collection gives for this id.
     */
    protected final IAxis getXAxis(final String axisId) {
        IAxis ret = null;
        if (serviceContainer.isAttached()) {
            final AxisCollection xAxes = parentSurface.getXAxes();
            if (xAxes != null) ret = xAxes.getAxisById(axisId);
        }
        return ret;
    }

    protected final IAxis getYAxis(final String axisId) {
        IAxis ret = null;
        if (serviceContainer.isAttached()) {
            final AxisCollection yAxes = parentSurface.getYAxes();
            if (yAxes != null) ret = yAxes.getAxisById(axisId);
        }
        return ret;
    }

    @Override
    public IAxis getXAxis() {
        // Picks, through ListUtil.single, the X axis that matches the primary-axis predicate; null
        // when detached or when there are no X axes.
        IAxis ret = null;
        if (serviceContainer.isAttached()) {
            final AxisCollection xAxes = parentSurface.getXAxes();
            if (!ListUtil.isNullOrEmpty(xAxes)) {
                ret = ListUtil.single(xAxes, Predicates.PRIMARY_AXIS_PREDICATE);
            }
        }
        return ret;
    }

    @Override
    public IAxis getYAxis() {
        // Same lookup as getXAxis, but over the Y axes.
        IAxis ret = null;
        if (serviceContainer.isAttached()) {
            final AxisCollection yAxes = parentSurface.getYAxes();
            if (!ListUtil.isNullOrEmpty(yAxes)) {
                ret = ListUtil.single(yAxes, Predicates.PRIMARY_AXIS_PREDICATE);
            }
        }
        return ret;
    }

    @Override
    public final IChartModifierSurface getModifierSurface() {
        // Null while detached, so callers must handle a missing modifier surface.
        return serviceContainer.isAttached()
                ? parentSurface.getModifierSurface()
                : null;
    }

    protected final IRenderableSeriesArea getRenderableSeriesArea() {
        return serviceContainer.isAttached()
                ? parentSurface.getRenderableSeriesArea()
                : null;
    }

    @Override
    public final Context getContext() {
        return serviceContainer.isAttached()
                ? parentSurface.getContext()
                : null;
    }

    /**
     * Translates location in place relative to relativeTo through the parent surface and returns
     * the surface's result; parentSurface is read directly, so the modifier must be attached.
     */
    public final boolean getPointRelativeTo(final PointF location, final IHitTestable relativeTo) {
        return parentSurface.translatePoint(location, relativeTo);
    }

    /**
     * Empty hooks follow, so subclasses override only the touch, resize, render and collection
     * notifications they need.
     */
    @Override
    public void onTouch(final ModifierTouchEventArgs e) {}

    @Override
    public void onGenericMotion(final ModifierTouchEventArgs e) {}

    @Override
    public void onParentSurfaceResized(final ResizedMessage message) {}

    @Override
    public void onRenderSurfaceRendered(final RenderedMessage message) {}

    @Override
    public void onXAxesDrasticallyChanged(final IIxveVioSurface sender) {}

    @Override
    public void onYAxesDrasticallyChanged(final IIxveVioSurface sender) {}

    @Override
    public void onRenderableSeriesDrasticallyChanged(final IIxveVioSurface sender) {}

    @Override
    public void onAnnotationsDrasticallyChanged(final IIxveVioSurface sender) {}

    @Override
    public void onXAxesCollectionChanged(final CollectionChangedEventArgs<IAxis> eventArgs) {}

    @Override
    public void onYAxesCollectionChanged(final CollectionChangedEventArgs<IAxis> eventArgs) {}

    @Override
    public void onRenderableSeriesCollectionChanged(final CollectionChangedEventArgs<IRenderableSeries> eventArgs) {}

    @Override
    public void onAnnotationsCollectionChanged(final CollectionChangedEventArgs<IAnnotation> eventArgs) {}

    @Override
    public void onSelectedSeriesCollectionChanged(final CollectionChangedEventArgs<IRenderableSeries> eventArgs) {}

    /**
     * Finds the master counterpart of thisModifier when source is a ModifierGroup, meaning the
     * child whose tag equals thisModifier's events group tag. That child is returned only if its
     * runtime class is exactly the same, so a subclass or another modifier type with the same tag
     * gives null, as does a source that is not a group.
     */
    protected static <T extends IChartModifier> T getMasterModifier(final T thisModifier,
                                                                    final IReceiveMotionEvents source) {
        final ModifierGroup modifierGroup = Guard.as(source, ModifierGroup.class);
        if (modifierGroup != null) {
            final IChartModifier masterModifier = modifierGroup
                    .getChildModifierByTag(thisModifier.getEventsGroupTag());
            if (masterModifier != null && masterModifier.getClass() == thisModifier.getClass()) {
                // The exact class check above is what makes this cast to T hold.
                @SuppressWarnings("unchecked")
                final T casted = (T) masterModifier;
                return casted;
            }
        }
        return null;
    }
}
