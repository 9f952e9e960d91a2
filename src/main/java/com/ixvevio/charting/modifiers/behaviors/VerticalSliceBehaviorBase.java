/*
 * Keeps a list of slices, each a stored coordinate with its own projection of series to tooltips.
 * On each gesture begin or update it runs a vertical-slice hit test of every series at each
 * slice's coordinate. Tooltips that hit are placed into one full-size SliceContainer. That
 * container offsets each tooltip from its slice point, records the bounds, and after the layout
 * pass sorts them and pushes them apart so they don't overlap. When the x axis is horizontal they
 * are pushed downward by top; otherwise they are pushed rightward by left. Gesture end and clear
 * take the tooltips out, while attach and detach add and remove the container.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.Guard;

import java.util.ArrayList;
import java.util.List;

public abstract class VerticalSliceBehaviorBase<T extends IChartModifier> extends TooltipBehaviorBase<T> implements Func1<IRenderableSeries, ISeriesTooltip>
{
    // Container view that hosts the slice tooltips
    private SliceContainer sliceContainer;

    /**
     * Cached in updateSlices and read by SliceContainer while arranging, so layout follows the
     * axis orientation seen at the last update.
     */
    private boolean isHorizontalSlice;

    /**
     * Only onObservableSeriesDrasticallyChanged binds a slice's projection, so a slice added after
     * the series collection was set has no source until a different collection is set.
     */
    public final ObservableCollection<Slice> slices = new ObservableCollection<>();

    private CanvasLayout.LayoutParams containerLayoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * One positioner is shared by every slice and tooltip.
     */
    private final SlicePositioner slicePositioner = new SlicePositioner();

    protected VerticalSliceBehaviorBase(Class<T> modifierType)
    {
        super(modifierType);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);

        for (Slice slice : slices)
        {
            slice.applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void onBeginUpdate(PointF deviceCoord, boolean modifierInformChildModifiers)
    {
        super.onBeginUpdate(deviceCoord, modifierInformChildModifiers);
        updateSlices(deviceCoord);
    }

    private void updateSlices(PointF deviceCoord)
    {
        if (isAttached() && getIsEnabled())
        {
            IAxis xAxis = modifier.getXAxis();
            // A missing x axis counts as not horizontal, which selects rightward stacking.
            isHorizontalSlice = xAxis != null && xAxis.isHorizontalAxis();

            for (Slice slice : slices)
            {
                // Each slice is hit-tested at its own stored coordinate; the gesture point is not
                // used here.
                slice.updateSlice(slice.xyCoordinate.x, slice.xyCoordinate.y);
            }

            // The redraw lets onDraw paint the tooltip overlays.
            sliceContainer.invalidate();
        }
    }

    @Override
    public void onUpdate(PointF deviceCoord, boolean modifierInformChildModifiers)
    {
        super.onUpdate(deviceCoord, modifierInformChildModifiers);
        updateSlices(deviceCoord);
    }

    @Override
    public void onEndUpdate(PointF deviceCoord, boolean modifierInformChildModifiers)
    {
        super.onEndUpdate(deviceCoord, modifierInformChildModifiers);
        removeSlices();
    }

    @Override
    public void clear()
    {
        super.clear();
        removeSlices();
    }

    private void removeSlices()
    {
        for (Slice slice: slices)
        {
            slice.remove();
        }
    }

    @Override
    protected void onObservableSeriesDrasticallyChanged()
    {
        final ObservableCollection<IRenderableSeries> observableSeries = getObservableSeries();

        for (Slice slice : slices)
        {
            slice.tooltipProjection.setSourceCollection(observableSeries);
        }
    }

    @Override
    public void detach()
    {
        // The container is taken off the surface before the base detach, then dropped so the next
        // attach creates a new one.
        final IChartModifierSurface modifierSurface = modifier.getModifierSurface();
        modifierSurface.safeRemove(sliceContainer);

        super.detach();

        sliceContainer = null;
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services)
    {
        super.attachTo(services);

        sliceContainer = new SliceContainer(parentSurface.getContext());
        parentSurface.getModifierSurface().safeAdd(sliceContainer, containerLayoutParams);
    }

    @Override
    protected boolean isHitPointValid(HitTestInfo hitTestInfo)
    {
        // Looser than the base: a hit or a point within data bounds is enough, so a slice between
        // two data points inside the data range still shows values.
        return !hitTestInfo.isEmpty() && (hitTestInfo.isHit || hitTestInfo.isWithinDataBounds);
    }

    /**
     * Handed to each tooltip with its slice coordinate; it moves the tooltip view's left and top
     * to that point, truncated to int.
     */
    private static final class SlicePositioner implements Action2<View, PointF>
    {
        @Override
        public void execute(View child, PointF point)
        {
            positionView(child, point);
        }

        public void positionView(View view, PointF point)
        {
            CanvasLayout.LayoutParams layoutParams = Guard.as(view.getLayoutParams(), CanvasLayout.LayoutParams.class);

            // On first use the view gets SliceLayoutParams, which SliceContainer.layoutChildAt
            // casts to. Assigning params with setLayoutParams already requests a layout.
            if (layoutParams == null)
            {
                layoutParams = new SliceLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                applyPosition(point, layoutParams);

                view.setLayoutParams(layoutParams);

            }
            else
            {
                // Existing params are changed in place, so layout and redraw must be requested
                // explicitly.
                applyPosition(point, layoutParams);

                view.requestLayout();
                view.invalidate();
            }
        }

        protected void applyPosition(PointF point, CanvasLayout.LayoutParams layoutParams)
        {
            layoutParams.setLeft((int) point.x);
            layoutParams.setTop((int) point.y);
        }
    }

    public class Slice implements IThemeable
    {
        /**
         * Built with the outer behavior as its mapping function, so each series yields its tooltip
         * for the modifier type.
         */
        private final ProjectionCollection<ISeriesTooltip, IRenderableSeries> tooltipProjection = new ProjectionCollection<>(VerticalSliceBehaviorBase.this);

        /**
         * Reused for every series in updateSlice.
         */
        private final HitTestInfo hitTestInfo = new HitTestInfo();

        /**
         * Public and mutable: moving a slice means setting x and y here, and the next updateSlices
         * hit-tests at the new point.
         */
        public final PointF xyCoordinate = new PointF();

        public PointF getXyCoordinate()
        {
            return xyCoordinate;
        }

        public final void updateSlice(float x, float y)
        {
            ISeriesTooltip tooltip;
            IRenderableSeries renderableSeries;

            for (Object item: tooltipProjection)
            {
                tooltip = (ISeriesTooltip) item;
                renderableSeries = tooltip.getRenderableSeries();

                if (isSeriesValid(renderableSeries))
                {
                    IReadWriteLock dataLock = renderableSeries.getDataSeriesLock();
                    IReadWriteLock renderLock = renderableSeries.getRenderPassDataLock();

                    // Locks are taken data first, then render, and released in reverse in finally,
                    // also when continue leaves early.
                    dataLock.readLock();
                    renderLock.readLock();
                    try
                    {
                        renderableSeries.verticalSliceHitTest(hitTestInfo, x, y);

                        if (isHitPointValid(hitTestInfo))
                        {
                            tooltip.update(hitTestInfo, getUseInterpolation());
                            tooltip.placeInto(sliceContainer);
                            // Moves the tooltip next to the slice point through the shared
                            // positioner.
                            tooltip.updateTooltip(slicePositioner, xyCoordinate);
                            continue;
                        }
                    }
                    finally
                    {
                        renderLock.readUnlock();
                        dataLock.readUnlock();
                    }
                }

                // Couldn't get data point (maybe the series have become invisible, or dataSeries is null. Whatever the reason)
                tooltip.removeFrom(sliceContainer);

                tooltip.clear();
            }
        }

        /**
         * Takes every tooltip of this slice out of the container and clears it; the projection
         * itself is left as it is.
         */
        public void remove()
        {
            ISeriesTooltip tooltip;

            for (Object item: tooltipProjection)
            {
                tooltip = (ISeriesTooltip) item;
                tooltip.removeFrom(sliceContainer);
                tooltip.clear();
            }
        }

        @Override
        public void applyThemeProvider(IThemeProvider themeProvider)
        {
            for (Object item: tooltipProjection)
            {
                ((ISeriesTooltip) item).applyThemeProvider(themeProvider);
            }
        }
    }

    private static final class SliceLayoutParams extends CanvasLayout.LayoutParams
    {
        /**
         * The same Rect is inserted into childBounds, so the overlap passes in onLayout adjust the
         * child's final position through it.
         */
        public final Rect bounds = new Rect();

        SliceLayoutParams(int width, int height)
        {
            super(width, height);
        }

        SliceLayoutParams(Context c, AttributeSet attrs)
        {
            super(c, attrs);
        }

        SliceLayoutParams(ViewGroup.LayoutParams source)
        {
            super(source);
        }
    }

    /**
     * Children are not placed in layoutChildAt. Their bounds are collected there in sorted order,
     * then laid out in onLayout after overlaps are removed.
     */
    private final class SliceContainer extends CanvasViewContainer
    {
        // Non-overlapping boundaries for child layouts
        private final IntegerValues childIndices = new IntegerValues();
        /**
         * Runs parallel to childIndices and is sorted by top or by left; both lists are filled by
         * layoutChildAt and consumed after the base layout pass.
         */
        private final List<Rect> childBounds = new ArrayList<>();

        public SliceContainer(Context context)
        {
            super(context);
            // Android view groups skip onDraw by default; this enables it so overlays are drawn.
            setWillNotDraw(false);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom)
        {
            super.onLayout(changed, left, top, right, bottom);

            final int numberOfSlices = childIndices.size();

            if (numberOfSlices > 0)
            {
                try
                {
                    if (isHorizontalSlice)
                    {
                        getZIndexOrder(numberOfSlices);
                    }
                    else
                    {
                        layoutStackedHorizontally(numberOfSlices);
                    }
                }
                finally
                {
                    // Cleared in finally, so the next pass starts empty even if a child layout
                    // throws.
                    childIndices.clear();
                    childBounds.clear();
                }
            }
        }

        /**
         * Walks the bounds in top order and pushes each one below the previous bottom. Example:
         * tops 10 and 30, both 40 high, become 10–50 and 50–90.
         */
        private void getZIndexOrder(int numberOfSlices)
        {
            int maxBottomSoFar = 0;

            for (int i = 0; i < numberOfSlices; i++)
            {
                int index = childIndices.get(i);
                Rect bounds = childBounds.get(i);

                if (bounds.top < maxBottomSoFar)
                {
                    int offset = maxBottomSoFar - bounds.top;
                    bounds.top += offset;
                    bounds.bottom += offset;
                }

                View child = getChildAt(index);

                child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);

                maxBottomSoFar = bounds.bottom;
            }
        }

        /**
         * Same as the vertical pass, but along x. Example: lefts 0 and 20, both 100 wide, become
         * 0–100 and 100–200.
         */
        private void layoutStackedHorizontally(int numberOfSlices)
        {
            int maxRightSoFar = 0;

            for (int i = 0; i < numberOfSlices; i++)
            {
                int index = childIndices.get(i);

                Rect bounds = childBounds.get(i);

                if (bounds.left < maxRightSoFar)
                {
                    int offset = maxRightSoFar - bounds.left;
                    bounds.left += offset;
                    bounds.right += offset;
                }

                View child = getChildAt(index);

                child.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);

                maxRightSoFar = bounds.right;
            }
        }

        @Override
        protected void layoutChildAt(View child, int left, int top, int right, int bottom)
        {
            final int width = child.getMeasuredWidth();

            // Unlike TooltipLayout, both axes are offset here, so the tooltip sits below and to
            // the right of the slice point.
            left = (int) (left + CURSOR_XY_OFFSET);
            right = (int) (right + CURSOR_XY_OFFSET);
            top = (int) (top + CURSOR_XY_OFFSET);
            bottom = (int) (bottom + CURSOR_XY_OFFSET);

            final int containerWidth = getWidth();
            final int containerHeight = getHeight();

            // A tooltip that would pass the right edge flips to the left of the point by its width
            // plus twice the offset.
            if (right > containerWidth)
            {
                left -= (width + CURSOR_XY_OFFSET * 2);
                right -= (width + CURSOR_XY_OFFSET * 2);
            }

            if (bottom > containerHeight)
            {
                int offset = bottom - containerHeight;
                top -= offset;
                bottom -= offset;
            }

            // Runs after the bottom check, so a child taller than the container ends up at the
            // top.
            if (top < 0)
            {
                int offset = 0 - top;
                top += offset;
                bottom += offset;
            }

            // defer layout until all children have been measured
            final SliceLayoutParams layoutParams = (SliceLayoutParams) child.getLayoutParams();
            final Rect bounds = layoutParams.bounds;

            bounds.set(left, top, right, bottom);

            arrangeChild(bounds);
        }

        /**
         * An insertion sort: every bounds rectangle goes into childBounds at its ordered place,
         * using top when the x axis is horizontal and left otherwise.
         */
        private void arrangeChild(Rect bounds)
        {
            final int childCount = childBounds.size();

            if (childCount > 0)
            {
                if (isHorizontalSlice)
                {
                    findInsertIndexVertical(bounds, childCount);
                }
                else
                {
                    findInsertIndexHorizontal(bounds, childCount);
                }
            }
            else
            {
                insertBounds(0, bounds);
            }
        }

        /**
         * Inserts before the first entry with a larger top; equal tops go after existing ones.
         * Example: with tops [10, 40], a new 40 goes to index 2 and a new 5 goes to index 0.
         */
        private void findInsertIndexVertical(Rect bounds, int childCount)
        {
            final int top = bounds.top;

            if (top >= childBounds.get(0).top)
            {
                for (int i = 0; i < childCount; i++)
                {
                    if (top < childBounds.get(i).top)
                    {
                        insertBounds(i, bounds);
                        return;
                    }
                }

                insertBounds(childCount, bounds);
            }
            else
            {
                insertBounds(0, bounds);
            }
        }

        /**
         * The same rule as findInsertIndexVertical, applied to left.
         */
        private void findInsertIndexHorizontal(Rect bounds, int childCount)
        {
            final int left = bounds.left;

            if (left >= childBounds.get(0).left)
            {
                for (int i = 0; i < childCount; i++)
                {
                    if (left < childBounds.get(i).left)
                    {
                        insertBounds(i, bounds);
                        return;
                    }
                }

                insertBounds(childCount, bounds);
            }
            else
            {
                insertBounds(0, bounds);
            }
        }

        /**
         * The stored value is the count before insertion, so the n-th child arranged in this pass
         * maps to getChildAt(n - 1) in onLayout.
         */
        private void insertBounds(int index, Rect bounds)
        {
        	childBounds.add(index, bounds);
            childIndices.add(index, childIndices.size());
        }

        @Override
        protected void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);

            // Overlays are painted only while the behavior is attached.
            final boolean isAttached = VerticalSliceBehaviorBase.this.isAttached();

            if (isAttached)
            {
                for (Slice slice : slices)
                {
                    ProjectionCollection projection = slice.tooltipProjection;
                    final int count = projection.size();
                    ISeriesTooltip tooltip;

                    for (int i = 0; i < count; i++)
                    {
                        tooltip = (ISeriesTooltip) projection.get(i);

                        // Only tooltips whose series info is within data bounds draw their
                        // overlay.
                        if (tooltip.getSeriesInfo().isWithinDataBounds)
                        {
                            tooltip.onDrawTooltipOverlay(canvas);
                        }
                    }
                }
            }
        }

        /**
         * These overrides make every child carry SliceLayoutParams; when checkLayoutParams rejects
         * a child's params, Android converts them through generateLayoutParams(p) on add.
         */
        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams()
        {
            return new SliceLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
        {
            return new SliceLayoutParams(getContext(), attrs);
        }

        @Override
        protected boolean checkLayoutParams(ViewGroup.LayoutParams p)
        {
            return p instanceof SliceLayoutParams;
        }

        @Override
        protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
        {
            return new SliceLayoutParams(p);
        }
    }
}
