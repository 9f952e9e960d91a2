/*
 * Base for viewport managers. It holds a surface taken from a service container between attachTo
 * and detach, and it forwards invalidation and zoom-to-extents calls to that surface only while
 * attached. The final update methods do nothing while this manager is itself suspended. Otherwise
 * they suspend the axis, call the abstract hook a subclass supplies, and pass any exception to the
 * debug logger instead of throwing it. Suspension state comes from UpdateSuspender, and the
 * resume, decrement and parent-invalidate callbacks are empty here.
 */
package com.ixvevio.charting.viewportManagers;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;

public abstract class ViewportManagerBase implements IViewportManager {

    private IIxveVioSurface surface;

    private boolean attached;

    @Override
    public boolean isAttached() {
        return attached;
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        surface = services.getService(IIxveVioSurface.class);

        // The forwarding methods test this flag, not the surface reference itself.
        attached = true;
    }

    @Override
    public void detach() {
        // Once detached, every forwarding call below is dropped until attachTo runs again.
        surface = null;

        attached = false;
    }

    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public void resumeUpdates(IUpdateSuspender context) {
    }

    @Override
    public void decrementSuspend() {
    }

    @Override
    public void invalidateParentSurface() {
    }

    @Override
    public final void invalidateElement() {
        // The same guard is used by all seven forwarding methods: calls made before attachTo or
        // after detach are silently ignored.
        if (attached) {
            surface.invalidateElement();
        }
    }

    @Override
    public final void zoomExtents() {
        if (attached) {
            surface.zoomExtents();
        }
    }

    @Override
    public final void animateZoomExtents(long durationMs) {
        if (attached) {
            surface.animateZoomExtents(durationMs);
        }
    }

    @Override
    public final void zoomExtentsY() {
        if (attached) {
            surface.zoomExtentsY();
        }
    }

    @Override
    public final void animateZoomExtentsY(long durationMs) {
        if (attached) {
            surface.animateZoomExtentsY(durationMs);
        }
    }

    @Override
    public final void zoomExtentsX() {
        if (attached) {
            surface.zoomExtentsX();
        }
    }

    @Override
    public final void animateZoomExtentsX(long durationMs) {
        if (attached) {
            surface.animateZoomExtentsX(durationMs);
        }
    }

    @Override
    public void onVisibleRangeChanged(IAxis axis, IRange oldRange, IRange newRange, boolean isAnimating) {
    }

    @Override
    public final void tryPerformAutoRange(final IAxis axis) {
        // While this manager is suspended, auto-range is skipped outright rather than deferred;
        // nothing records the skipped request.
        if (!getIsSuspended()) {
            try (IUpdateSuspender updateContext = axis.suspendUpdates()) {
                // With this turned off, the automatic close at the end of the try block ends the
                // axis suspension without asking the axis to resume.
                updateContext.setResumeTargetOnClose(false);

                final AutoRange autoRange = axis.getAutoRange();
                // Always ranges on every pass. Once ranges only while the axis has no valid
                // visible range or still holds its default one, so a Once axis with a valid,
                // non-default range is left alone. Any other AutoRange value never ranges here.
                final boolean performAutoRange =
                        autoRange == AutoRange.Always ||
                                autoRange == AutoRange.Once && (!axis.hasValidVisibleRange() || axis.hasDefaultVisibleRange());

                if (performAutoRange) {
                    onApplyAutoRange(axis);
                }
            } catch (Exception e) {
                // This catch covers failures from the hook and from closing the suspender; they
                // are logged and the method returns normally.
                IxveVioDebugLogger.instance().handleException(e);
            }
        }
    }

    @Override
    public final void updateYAxis(final IAxis yAxis) {
        if (!getIsSuspended()) {
            // This follows the same pattern as tryPerformAutoRange: the hook runs while the axis
            // is suspended, and closing does not resume it.
            try (IUpdateSuspender request = yAxis.suspendUpdates()) {
                request.setResumeTargetOnClose(false);

                onUpdateYAxis(yAxis);
            } catch (Exception e) {
                IxveVioDebugLogger.instance().handleException(e);
            }
        }
    }

    @Override
    public final void updateXAxis(final IAxis xAxis) {
        if (!getIsSuspended()) {
            try (IUpdateSuspender request = xAxis.suspendUpdates()) {
                request.setResumeTargetOnClose(false);

                onUpdateXAxis(xAxis);
            } catch (Exception e) {
                IxveVioDebugLogger.instance().handleException(e);
            }
        }
    }

    /**
     * These hooks are reached only through the final methods above, inside an axis suspension, and
     * never while this manager is suspended.
     */
    protected abstract void onUpdateYAxis(final IAxis yAxis);

    protected abstract void onUpdateXAxis(final IAxis xAxis);

    /**
     * Called only when the AutoRange test in tryPerformAutoRange passes.
     */
    protected abstract void onApplyAutoRange(final IAxis axis);
}
