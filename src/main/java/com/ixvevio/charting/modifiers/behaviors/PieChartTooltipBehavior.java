/*
 * Shows per-series tooltips for pie series under the pointer. Each series in the observable
 * collection is mapped to its tooltip by the ProjectionCollection, using func from the base class,
 * and the observer attaches added tooltips and detaches removed ones. On attach, a full-size
 * PieChartTooltipLayout is added to the modifier surface and a container view is inflated and
 * registered as ITooltipContainer. Each update hit-tests every valid series at the point and fills
 * the tooltips that hit. The container is shown only when at least one tooltip hit, and it is
 * placed according to tooltipPosition. Ending an update or clearing hides everything.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.modifiers.TooltipPosition;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.Guard;

public class PieChartTooltipBehavior<T extends IPieChartModifier> extends PieChartTooltipBehaviorBase<T> {
    protected static class PieChartTooltipLayout extends CanvasViewContainer {

        public PieChartTooltipLayout(final Context context) {
            super(context);
        }

        @Override
        protected void layoutChildAt(View child, int left, int top, int right, int bottom) {
            // Moves the child CURSOR_XY_OFFSET right of the cursor, or flips it to the left if it
            // would overflow. Example: width 100, parent 500, left 420 and right 520 become
            // 426..526, which overflows, so both drop by 112 to 314..414, ending 6 px left of the
            // cursor.
            final int width = child.getMeasuredWidth();

            int newLeft = (int) (left + CURSOR_XY_OFFSET);
            int newRight = (int) (right + CURSOR_XY_OFFSET);

            if (newRight > getWidth()) {
                newLeft -= width + 2 * CURSOR_XY_OFFSET;
                newRight -= width + 2 * CURSOR_XY_OFFSET;
            }

            final int height = getHeight();

            // Clamps to the bottom edge first and to the top edge last, so a child taller than the
            // parent is pinned at top 0.
            if (bottom > height) {
                final int offset = bottom - height;
                top -= offset;
                bottom -= offset;
            }

            if (top < 0) {
                final int offset = -top;
                top += offset;
                bottom += offset;
            }

            super.layoutChildAt(child, newLeft, top, newRight, bottom);
        }
    }

    /**
     * Reused across all series and calls; each hitTest overwrites it before it is read.
     */
    private final PieHitTestInfo hitTestInfo = new PieHitTestInfo();
    @LayoutRes
    private final int tooltipContainerLayoutResId;
    private PieChartTooltipLayout tooltipLayout;
    /**
     * positionTooltip mutates this same instance on every update, and requestLayout then applies
     * the new position.
     */
    private CanvasLayout.LayoutParams containerLayoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Makes the overlay fill the modifier surface, so layoutChildAt clamps against the full
     * surface size.
     */
    private CanvasLayout.LayoutParams fillLayoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private ITooltipContainer tooltipContainer;
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;

    /**
     * Mirrors the source series, with each element projected to its tooltip through this.func.
     */
    private final ProjectionCollection<IPieSeriesTooltip, IPieRenderableSeries> tooltips =
            new ProjectionCollection<>(this);

    public PieChartTooltipBehavior(Class<T> modifierType, @LayoutRes int tooltipContainerLayoutResId) {
        super(modifierType);
        this.tooltipContainerLayoutResId = tooltipContainerLayoutResId;
        tooltips.addObserver(new ICollectionObserver<IPieSeriesTooltip>() {
            @Override
            public void onCollectionChanged(ObservableCollection<IPieSeriesTooltip> s, CollectionChangedEventArgs<IPieSeriesTooltip> e) throws Exception {
                // Relies on tooltipContainer having been created by attachTo. Removed tooltips are
                // taken out before added ones are attached and placed.
                for (IPieSeriesTooltip tooltip : e.getOldItems()) {
                    tooltip.removeFrom(tooltipContainer);
                    tooltip.detach();
                }
                for (IPieSeriesTooltip tooltip : e.getNewItems()) {
                    tooltip.attachTo(services);
                    tooltip.placeInto(tooltipContainer);
                }
                tooltipContainer.requestLayout();
                tooltipContainer.invalidate();
            }
        });
    }

    /**
     * Gets where the Tooltip will be shown
     *
     * @return the {@link TooltipPosition}
     */
    public TooltipPosition getTooltipPosition() {
        return tooltipPosition;
    }

    /**
     * Sets where the Tooltip will be shown
     *
     * @param position the {@link TooltipPosition}
     */
    public void setTooltipPosition(final TooltipPosition position) {
        tooltipPosition = position;
    }

    @Override
    protected void onObservableSeriesDrasticallyChanged() {
        // Swapping the source rebuilds the projection, which fires the observer above.
        tooltips.setSourceCollection(getObservableSeries());
    }

    @Override
    public void attachTo(@NonNull final IServiceContainer services) {
        super.attachTo(services);

        // parentSurface is set by super.attachTo, so that call must come first.
        final Context context = parentSurface.getContext();
        final IChartModifierSurface modifierSurface = parentSurface.getModifierSurface();

        tooltipLayout = createTooltipLayout(context);
        tooltipContainer = createTooltip(context);

        // Puts the container into the shared services so other parts attached to them can fetch it
        // by ITooltipContainer.
        services.registerService(ITooltipContainer.class, tooltipContainer);

        modifierSurface.safeAdd(tooltipLayout, fillLayoutParams);
        // The container view is not added to tooltipLayout here; addTooltipContainer adds it only
        // when a hit is shown.
        tooltipContainer.setLayoutParams(containerLayoutParams);
    }

    @Override
    public void detach() {
        removeTooltipContainer();

        services.deregisterService(ITooltipContainer.class);

        // Uses modifier, so it must run before super.detach sets modifier to null.
        modifier.getModifierSurface().safeRemove(tooltipLayout);

        super.detach();

        tooltipLayout = null;
        tooltipContainer = null;
    }

    protected PieChartTooltipLayout createTooltipLayout(final Context context) {
        return new PieChartTooltipLayout(context);
    }

    protected ITooltipContainer createTooltip(final Context context) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent. The root of the layout resource must implement
        // ITooltipContainer.
        final View tooltipLayout = inflater.inflate(tooltipContainerLayoutResId, null);
        return Guard.instanceOf(tooltipLayout, ITooltipContainer.class);
    }

    private void addTooltipContainer() {
        tooltipLayout.safeAdd(tooltipContainer.getView());
    }

    private void removeTooltipContainer() {
        tooltipLayout.safeRemove(tooltipContainer.getView());
        tooltipLayout.postInvalidate();
    }

    @Override
    public void onBeginUpdate(PointF point, boolean isMaster) {
        super.onBeginUpdate(point, isMaster);
        // Tooltips appear at the first point instead of waiting for the next move.
        onUpdate(point, isMaster);
    }

    @Override
    public void onUpdate(PointF point, boolean isMaster) {
        super.onUpdate(point, isMaster);
        // super still records the point while disabled or detached; hit testing and layout happen
        // only when both checks pass.
        if (isAttached() && getIsEnabled()) {
            updateTooltip(point.x, point.y);
            positionTooltip(point);
            tooltipContainer.requestLayout();
            tooltipContainer.invalidate();
        }
    }

    private void positionTooltip(PointF point) {
        // TopRight keeps x 0 and y 8, BottomRight changes only y to 0, BottomLeft sets x 2 and y
        // 0, and any other position gets x 2 with y 8.
        int x = 0;
        int y = 8;
        switch (tooltipPosition) {
            case TopRight:
                break;
            default:
                x = 2;
                break;
            case BottomRight:
                y = 0;
                break;
            case BottomLeft:
                x = 2;
                y = 0;
                break;
        }
        containerLayoutParams.setLeftWithAlignment((int) point.x, x);
        containerLayoutParams.setTopWithAlignment((int) point.y, y);
    }

    @Override
    public void onEndUpdate(PointF point, boolean isMaster) {
        super.onEndUpdate(point, isMaster);
        // Hides every tooltip and the container when the gesture ends.
        clearTooltips();
    }

    @Override
    public void clear() {
        super.clear();
        clearTooltips();
    }

    private void clearTooltips() {
        for (IPieSeriesTooltip tooltip : tooltips) {
            tooltip.clear();
        }
        removeTooltipContainer();
    }

    protected void updateTooltip(final float x, final float y) {
        // The default hit test uses the pointer position; the overload below accepts another
        // strategy from subclasses.
        updateTooltip(new Action2<IPieRenderableSeries, PieHitTestInfo>() {
            @Override
            public void execute(IPieRenderableSeries series, PieHitTestInfo hitTestInfo) {
                series.hitTest(hitTestInfo, x, y);
            }
        });
    }

    protected final void updateTooltip(Action2<IPieRenderableSeries, PieHitTestInfo> hitTestMethod) {
        if (!tooltips.isEmpty()) {
            // Empties the container first, so only tooltips placed back in this pass remain.
            tooltipContainer.clear();
            boolean tooltipsAreDisplayed = false;
            final int count = tooltips.size();
            for (int i = 0; i < count; i++) {
                final IPieSeriesTooltip tooltip = tooltips.get(i);
                final IPieRenderableSeries series = tooltip.getRenderableSeries();
                // Invalid series skip hit testing and fall through to removal.
                if (isSeriesValid(series)) {
                    final PieHitTestInfo hitTestInfo = this.hitTestInfo;
                    hitTestMethod.execute(series, hitTestInfo);
                    if (isHitPointValid(hitTestInfo)) {
                        tooltip.update(hitTestInfo);
                        tooltip.placeInto(tooltipContainer);
                        tooltip.requestLayout();
                        tooltip.invalidate();
                        tooltipsAreDisplayed = true;
                        // Skips the removal below for a tooltip that hit.
                        continue;
                    }
                }

                // Reached for an invalid series or a miss; the stale tooltip is removed and
                // cleared.
                tooltip.removeFrom(tooltipContainer);
                tooltip.clear();
            }
            // For example, with two series of which one hits, the container is added; if neither
            // hits, it is removed.
            if (tooltipsAreDisplayed) {
                addTooltipContainer();
            } else {
                removeTooltipContainer();
            }
        } else {
            removeTooltipContainer();
        }
    }
}
