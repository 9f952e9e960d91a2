/*
 * Shows one floating tooltip container beside the touch point during a modifier gesture, filled
 * with one tooltip per observed renderable series. A ProjectionCollection uses this behavior as
 * its mapping function to turn each series into its tooltip. An observer on that collection
 * attaches or detaches tooltips and moves them into or out of the container. attachTo builds a
 * full-size TooltipLayout on the modifier surface plus the inflated container, and registers the
 * container as a service. Begin and update events hit-test every series at the point and place the
 * container; end and clear empty the tooltips and take the container off screen. detach needs a
 * prior attachTo, because it uses the layout and container before nulling them.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.TooltipPosition;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.Guard;

/**
 * T is the modifier type handed to the base class; the base func() uses it to ask each series for
 * its tooltip.
 */
public class TooltipBehavior<T extends IChartModifier> extends TooltipBehaviorBase<T>
{
    /**
     * Layout resource inflated in createTooltip; its root is checked with Guard.instanceOf against
     * ITooltipContainer.
     */
    @LayoutRes
    private final int containerLayoutResId;

    /**
     * One instance is reused for every series hit test in updateTooltip, so each result is only
     * meaningful until the next series overwrites it.
     */
    private final HitTestInfo hitTestInfo = new HitTestInfo();
    
    private TooltipLayout tooltipLayout;
    
    private ITooltipContainer tooltipContainer;
    
    /**
     * The single params object given to the container in attachTo; updateTooltipPosition mutates
     * it in place, and the following requestLayout picks up the new position.
     */
    private CanvasLayout.LayoutParams tooltipLayoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Makes TooltipLayout cover the whole modifier surface, so the container can be placed
     * anywhere on it.
     */
    private CanvasLayout.LayoutParams fullSizeLayoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Read on every update, so a change takes effect on the next move.
     */
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;
    
    public TooltipPosition getTooltipPosition()
    {
        return tooltipPosition;
    }
    
    public void setTooltipPosition(TooltipPosition tooltipPosition)
    {
        this.tooltipPosition = tooltipPosition;
    }
    
    /**
     * Mirrors the series collection bound in onObservableSeriesDrasticallyChanged, holding the
     * tooltip that func() returns for each series.
     */
    private final ProjectionCollection<ISeriesTooltip, IRenderableSeries> tooltips = new ProjectionCollection<>(this);

    public TooltipBehavior(Class<T> modifierType, @LayoutRes int tooltipContainerLayoutResId)
    {
        super(modifierType);

        containerLayoutResId = tooltipContainerLayoutResId;

        // Keeps the container in step with the projection. Old items are taken out before new ones
        // go in. The observer ends by dereferencing tooltipContainer, so the collection is
        // expected to change only while attached.
        tooltips.addObserver(new ICollectionObserver<ISeriesTooltip>()
        {
            @Override
            public void onCollectionChanged(ObservableCollection<ISeriesTooltip> sender, CollectionChangedEventArgs<ISeriesTooltip> args) throws Exception
            {
                ISeriesTooltip tooltip;

                // Remove old tooltips from the container and detach them
                for(Object item : args.getOldItems())
                {
                    tooltip = (ISeriesTooltip)item;
                    tooltip.removeFrom(tooltipContainer);
                    tooltip.detach();
                }

                // Attach new tooltips and place them into the container
                for(Object item : args.getNewItems())
                {
                    tooltip = (ISeriesTooltip)item;
                    tooltip.attachTo(services);
                    tooltip.placeInto(tooltipContainer);
                }

                // Layout and redraw are requested once per change batch, after all removals and
                // additions.
                tooltipContainer.requestLayout();
                tooltipContainer.invalidate();
            }
        });
    }

    @Override
    protected void onObservableSeriesDrasticallyChanged()
    {
        // Points the projection at the new series collection, so the tooltip list follows its
        // contents from here on.
        tooltips.setSourceCollection(getObservableSeries());
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services)
    {
        super.attachTo(services);

        Context context = parentSurface.getContext();
        IChartModifierSurface modifierSurface = parentSurface.getModifierSurface();

        tooltipLayout = createTooltipLayout(context);

        tooltipContainer = createTooltip(context);

        // Makes the container reachable through the service container until detach deregisters it.
        services.registerService(ITooltipContainer.class, tooltipContainer);

        // Add the tooltip layout to the modifier surface
        modifierSurface.safeAdd(tooltipLayout, fullSizeLayoutParams);

        // The container is not added to the layout here; showTooltip does that when a series is
        // hit, and the shared params already carry the latest position.
        tooltipContainer.setLayoutParams(tooltipLayoutParams);
    }

    @Override
    public void detach()
    {
        // Hiding runs first, while tooltipLayout and tooltipContainer still exist; both are nulled
        // only after super.detach.
        hideTooltip();

        services.deregisterService(ITooltipContainer.class);

        // Remove the tooltip layout from the modifier surface
        modifier.getModifierSurface().safeRemove(tooltipLayout);

        super.detach();

        // Cleared so the next attachTo builds fresh views.
        tooltipLayout = null;
        tooltipContainer = null;
    }
    
    protected TooltipLayout createTooltipLayout(Context context)
    {
        return new TooltipLayout(context);
    }
    
    /**
     * Overridable factory. It inflates with a null parent, so the root gets no parent-based layout
     * params; attachTo sets its own.
     */
    protected ITooltipContainer createTooltip(Context context) 
    {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return Guard.instanceOf(inflater.inflate(containerLayoutResId, null), ITooltipContainer.class);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);

        // A container exists only while attached, so before attach there is nothing to theme.
        if (isAttached())
        {
            tooltipContainer.applyThemeProvider(themeProvider);
        }
    }
    
    private void showTooltip() 
    {
        // Putting the container view into the full-size layout is what makes it visible; this runs
        // on every update that found a hit.
        tooltipLayout.safeAdd(tooltipContainer.getView());
    }
    
    private void hideTooltip() 
    {
        tooltipLayout.safeRemove(tooltipContainer.getView());
        // postInvalidate schedules a redraw of the area the container occupied, and Android allows
        // it from any thread.
        tooltipLayout.postInvalidate();
    }
    
    @Override
    public void onBeginUpdate(PointF point, boolean modifierInformChildModifiers)
    {
        super.onBeginUpdate(point, modifierInformChildModifiers);
        // A gesture start is handled as a first move, so the tooltip appears at once at the touch
        // point.
        onUpdate(point, modifierInformChildModifiers);
    }
    
    @Override
    public void onUpdate(PointF point, boolean modifierInformChildModifiers)
    {
        super.onUpdate(point, modifierInformChildModifiers);
        
        // Order matters: updateTooltip fills the container and shows or hides it, then the
        // position is set, then one layout and redraw pick up both.
        if (isAttached() && getIsEnabled()) 
        {
            updateTooltip(point.x, point.y);
            updateTooltipPosition(point);
            tooltipContainer.requestLayout();
            tooltipContainer.invalidate();
        }
    }

    /**
     * Maps tooltipPosition to a pair of alignment flags; any value not listed gets the same pair
     * as TopLeft. The point is truncated to int; for example, (120.7, 45.2) anchors at left 120,
     * top 45.
     */
    private void updateTooltipPosition(PointF point)
    {
        // alignment flags for CanvasLayout.LayoutParams
        int horizontalAlignment;
        int verticalAlignment;
        
        switch(tooltipPosition)
        {
        case BottomLeft:
            horizontalAlignment = 2;
            verticalAlignment = 0;
            break;

        case BottomRight:
            horizontalAlignment = 0;
            verticalAlignment = 0;
            break;

        case TopLeft:
            horizontalAlignment = 2;
            verticalAlignment = 8;
            break;

        case TopRight:
            horizontalAlignment = 0;
            verticalAlignment = 8;
            break;

        default:
            horizontalAlignment = 2;
            verticalAlignment = 8;
            break;
        }

        tooltipLayoutParams.setLeftWithAlignment((int)point.x, horizontalAlignment);
        tooltipLayoutParams.setTopWithAlignment((int)point.y, verticalAlignment);
    }
    
    @Override
    public void onEndUpdate(PointF point, boolean modifierInformChildModifiers)
    {
        super.onEndUpdate(point, modifierInformChildModifiers);
        // Ending the gesture clears every tooltip and hides the container, so nothing stays on
        // screen after release.
        clearTooltips();
    }
    
    @Override
    public void clear() 
    {
        super.clear();
        clearTooltips();
    }
    
    private void clearTooltips() 
    {
        for (ISeriesTooltip tooltip : tooltips)
        {
            tooltip.clear();
        }

        hideTooltip();
    }
    
    /**
     * Wraps the standard per-series hitTest at (x, y) as the action for the final overload;
     * subclasses can pass another hit test to that overload instead.
     */
    protected void updateTooltip(final float x, final float y) 
    {
        Action2<IRenderableSeries, HitTestInfo> action = new Action2<IRenderableSeries, HitTestInfo>()
        {
            @Override
            public void execute(IRenderableSeries renderableSeries, HitTestInfo hitTestInfo)
            {
                renderableSeries.hitTest(hitTestInfo, x, y);
            }
        };
        
        updateTooltip(action);
    }
    
    /**
     * Returns nothing; its effect is that the container holds exactly the tooltips whose series
     * were valid and hit on this pass, and it is shown if there is at least one and hidden
     * otherwise.
     */
    protected final void updateTooltip(Action2<IRenderableSeries, HitTestInfo> hitTestMethod) 
    {
        if (!tooltips.isEmpty())
        {
            ISeriesTooltip tooltip;
            IRenderableSeries renderableSeries;

            // The container is cleared and then refilled only with tooltips that hit on this pass.
            tooltipContainer.clear();

            boolean showLayout = false;
            final int numberOfTooltips = tooltips.size();

            for (int i = 0; i < numberOfTooltips; i++)
            {
                tooltip = tooltips.get(i);
                renderableSeries = tooltip.getRenderableSeries();

                if (isSeriesValid(renderableSeries))
                {
                    final IReadWriteLock dataLock = renderableSeries.getDataSeriesLock();
                    final IReadWriteLock renderLock = renderableSeries.getRenderPassDataLock();

                    // Both locks are held for reading across the hit test and the tooltip update,
                    // so data and render-pass data stay consistent while they are read. The data
                    // lock is taken first, and finally releases the locks in reverse order.
                    dataLock.readLock();
                    renderLock.readLock();
                    try
                    {
                        hitTestMethod.execute(renderableSeries, hitTestInfo);

                        if (isHitPointValid(hitTestInfo))
                        {
                            tooltip.update(hitTestInfo, getUseInterpolation());
                            tooltip.placeInto(tooltipContainer);
                            tooltip.requestLayout();
                            tooltip.invalidate();

                            showLayout = true;
                            // continue skips the removal below, while finally still releases both
                            // locks.
                            continue;
                        }
                    }
                    finally
                    {
                        renderLock.readUnlock();
                        dataLock.readUnlock();
                    }
                }

                // Reached for an invalid series or a miss; removing and clearing keeps stale
                // values off screen.
                tooltip.removeFrom(tooltipContainer);
                tooltip.clear();
            }

            if (showLayout)
            {
                showTooltip();
            }
            else
            {
                hideTooltip();
            }
        }
        else
        {
            // With no tooltips at all, the container is simply hidden.
            hideTooltip();
        }
    }
    
    /**
     * A full-size layout that offsets its child from the cursor and keeps it inside its own
     * bounds.
     */
    protected static class TooltipLayout extends CanvasViewContainer
    {
        public TooltipLayout(Context context)
        {
            super(context);
        }

        @Override
        protected void layoutChildAt(View child, int left, int top, int right, int bottom)
        {
            final int width = child.getMeasuredWidth();

            // The child is shifted right by CURSOR_XY_OFFSET (6). Example: container width 800,
            // child width 150 at left 700 and right 850 becomes 706 and 856; since 856 exceeds
            // 800, the next block moves it by 162 to 544 and 694, to the left of the point.
            left = (int) (left + CURSOR_XY_OFFSET);
            right = (int) (right + CURSOR_XY_OFFSET);

            final int containerWidth = getWidth();
            final int containerHeight = getHeight();

            if (right > containerWidth)
            {
                left -= (width + CURSOR_XY_OFFSET * 2);
                right -= (width + CURSOR_XY_OFFSET * 2);
            }

            // A bottom overflow lifts the child by the overflow amount.
            if (bottom > containerHeight)
            {
                int offset = bottom - containerHeight;
                top -= offset;
                bottom -= offset;
            }

            // This check runs after the bottom one, so a child taller than the container is pinned
            // to the top.
            if (top < 0)
            {
                int offset = 0 - top;
                top += offset;
                bottom += offset;
            }

            super.layoutChildAt(child, left, top, right, bottom);
        }
    }
}
