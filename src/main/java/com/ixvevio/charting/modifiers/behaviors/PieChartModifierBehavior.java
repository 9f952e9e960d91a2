/*
 * Base for behaviors attached to a pie chart modifier: it records the last pointer position passed
 * to the begin, update and end hooks, and resolves the owning modifier and pie surface from a
 * service container. attachTo must run before subclasses use modifier or parentSurface. detach
 * clears first, then drops those references and detaches the services. The static attachTo helper
 * attaches only when the modifier is already attached, then applies the enabled flag.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.Guard;

public abstract class PieChartModifierBehavior<T extends IPieChartModifier> implements IAttachable {
    protected final AttachableServiceContainer services = new AttachableServiceContainer();
    protected final Class<T> modifierType;
    protected T modifier;

    protected ISciPieChartSurface parentSurface;

    private boolean isEnabled;

    /**
     * A NaN in either coordinate means no point is recorded; isLastPointValid tests for this.
     */
    protected PointF lastUpdatePoint = new PointF(Float.NaN, Float.NaN);

    protected PieChartModifierBehavior(Class<T> modifierType) {
        this.modifierType = modifierType;
    }

    public final boolean getIsEnabled() {
        return isEnabled;
    }

    public final void setIsEnabled(boolean value) {
        if (isEnabled != value) {
            isEnabled = value;

            lastUpdatePoint = new PointF(Float.NaN, Float.NaN);

            onIsEnabledChanged(value);
        }
    }

    /**
     * Subclasses can override this; the base version begins an update at the stored point when
     * enabling with a valid point, and otherwise clears.
     */
    protected void onIsEnabledChanged(boolean newValue) {
        if (newValue && isLastPointValid()) {
            onBeginUpdate(lastUpdatePoint, true);
        } else {
            clear();
        }
    }

    protected boolean isLastPointValid() {
        return !Float.isNaN(lastUpdatePoint.x) && !Float.isNaN(lastUpdatePoint.y);
    }

    @Override
    public void attachTo(@NonNull final IServiceContainer services) {
        this.services.attachTo(services);
        // The modifier registered in the container must be of modifierType, which Guard.instanceOf
        // checks.
        this.modifier = Guard.instanceOf(services.getService(IPieChartModifier.class), modifierType);
        this.parentSurface = services.getService(ISciPieChartSurface.class);
        resetLastUpdatePoint();
    }

    @Override
    public void detach() {
        this.clear();
        this.modifier = null;
        this.parentSurface = null;
        services.detach();
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    protected final void resetLastUpdatePoint() {
        lastUpdatePoint.set(Float.NaN, Float.NaN);
    }

    /**
     * The base hooks only copy the coordinates into the existing PointF, so the caller's instance
     * is never retained.
     */
    public void onBeginUpdate(PointF point, boolean uiContext) {
        this.lastUpdatePoint.set(point);
    }

    public void onUpdate(PointF point, boolean uiContext) {
        this.lastUpdatePoint.set(point);
    }

    public void onEndUpdate(PointF point, boolean uiContext) {
        this.lastUpdatePoint.set(point);
    }

    public void clear() {
        resetLastUpdatePoint();
    }

    /**
     * Does nothing for a detached modifier, so the behavior stays detached and its enabled flag is
     * unchanged.
     */
    public static void attachTo(PieChartModifierBehavior behavior, IPieChartModifier modifier, boolean isEnabled) {
        if (modifier.isAttached()) {
            behavior.attachTo(modifier.getServices());
            behavior.setIsEnabled(isEnabled);
        }
    }
}
