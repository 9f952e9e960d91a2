/*
 * Owns a ticks component and a tick-labels component, chosen by the resolved side of the axis and
 * made anew on attach, on layout changes and on surface changes. measure, layout and onDraw must
 * run in that order. layout splits its rectangle between the two components using the measured
 * tick thickness. onDraw moves each area by the axis position and draws the component through a
 * region wrapper, so it paints in local coordinates. Until attachTo runs the components are null.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.RegionRenderContextWrapper;

/**
 * Draws the ticks of an axis on the side facing the series area and the tick labels beside them,
 * each through a renderer component chosen by the side the axis is on.
 */
public class DefaultAxisRenderer implements IAxisRenderer {
    /**
     * Set by layout in axis-local coordinates and read again by onDraw.
     */
    private final Rect ticksArea = new Rect();
    private final Rect labelsArea = new Rect();
    /**
     * Scratch rectangle reused by drawComponent, so drawing allocates nothing.
     */
    private final Rect drawingArea = new Rect();
    /**
     * One wrapper serves both components; each draw begins and ends on it in turn, so the two
     * draws must not nest.
     */
    private final RegionRenderContextWrapper regionContext = new RegionRenderContextWrapper();

    private IAxis axis;
    private AxisAlignment alignment;
    private AxisTicksRendererComponent ticks;
    private AxisTickLabelsRendererComponent labels;

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        axis = services.getService(IAxis.class);
        createComponents();
    }

    @Override
    public void detach() {
        disposeComponents();
        axis = null;
    }

    @Override
    public boolean isAttached() {
        return axis != null;
    }

    @Override
    public void onAxisLayoutChanged() {
        if (axis != null) {
            createComponents();
        }
    }

    /**
     * The components keep textures of the old surface's asset manager, so they are made anew as
     * after a layout change.
     */
    @Override
    public void onRenderSurfaceChanged() {
        onAxisLayoutChanged();
    }

    private void createComponents() {
        // The old components are disposed before they are replaced, which releases the textures
        // they hold.
        disposeComponents();

        // Cached for layout, so the split of areas always matches the components just created.
        alignment = DefaultAxisLayoutManager.getActualAlignment(axis);
        switch (alignment) {
            case Left:
                // The series area lies to the right of a left axis, so the ticks sit at its right
                // edge; the other sides mirror this.
                ticks = new AxisTicksRendererComponent.RightAlignedAxisTicksRendererComponent();
                labels = new AxisTickLabelsRendererComponent.VerticalAxisTickLabelsRendererComponent();
                break;
            case Right:
                ticks = new AxisTicksRendererComponent.LeftAlignedAxisTicksRendererComponent();
                labels = new AxisTickLabelsRendererComponent.VerticalAxisTickLabelsRendererComponent();
                break;
            case Top:
                ticks = new AxisTicksRendererComponent.BottomAlignedAxisTicksRendererComponent();
                labels = new AxisTickLabelsRendererComponent.HorizontalAxisTickLabelsRendererComponent();
                break;
            default:
                ticks = new AxisTicksRendererComponent.TopAlignedAxisTicksRendererComponent();
                labels = new AxisTickLabelsRendererComponent.HorizontalAxisTickLabelsRendererComponent();
                break;
        }
    }

    private void disposeComponents() {
        // ticks and labels are always created together, so checking one covers both.
        if (ticks != null) {
            ticks.dispose();
            labels.dispose();
        }
    }

    @Override
    public void measure() {
        // Both must be measured before layout, which reads the measured size of the ticks.
        ticks.measure(axis);
        labels.measure(axis);
    }

    /**
     * Each component measures only its thickness across the axis, so the sums give the size.
     */
    @Override
    public int getMeasuredWidth() {
        return ticks.getMeasuredWidth() + labels.getMeasuredWidth();
    }

    @Override
    public int getMeasuredHeight() {
        return ticks.getMeasuredHeight() + labels.getMeasuredHeight();
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        // Only the tick thickness is needed, because the labels take whatever the rectangle
        // leaves.
        final int ticksWidth = ticks.getMeasuredWidth();
        final int ticksHeight = ticks.getMeasuredHeight();

        switch (alignment) {
            case Left:
                // For example, a rectangle from 0,0 to 80,400 with ticks 8 wide gives labels x 0
                // to 72 and ticks x 72 to 80, on the series side.
                labelsArea.set(left, top, right - ticksWidth, bottom);
                ticksArea.set(right - ticksWidth, top, right, bottom);
                break;
            case Right:
                ticksArea.set(left, top, left + ticksWidth, bottom);
                labelsArea.set(left + ticksWidth, top, right, bottom);
                break;
            case Top:
                labelsArea.set(left, top, right, bottom - ticksHeight);
                ticksArea.set(left, bottom - ticksHeight, right, bottom);
                break;
            default:
                ticksArea.set(left, top, right, top + ticksHeight);
                labelsArea.set(left, top + ticksHeight, right, bottom);
                break;
        }

        // Components are arranged by size only, so the positions stored in the areas matter only
        // when drawing.
        ticks.arrange(ticksArea, axis);
        labels.arrange(labelsArea, axis);
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        drawComponent(renderContext, assetManager, ticks, ticksArea);
        drawComponent(renderContext, assetManager, labels, labelsArea);
    }

    /**
     * Draws a component in coordinates local to its area, which lies inside the axis.
     */
    private void drawComponent(IRenderContext2D renderContext, IAssetManager2D assetManager, AxisRendererBase component, Rect area) {
        final Rect axisRect = axis.getLayoutRect();
        drawingArea.set(area);
        // The area is shifted by the axis layout rect to reach surface coordinates; for example, a
        // ticks area at 72,0 on an axis placed at 500,20 draws at 572,20.
        drawingArea.offset(axisRect.left, axisRect.top);

        regionContext.onBeginDrawing(renderContext, drawingArea, false);
        // onEndDrawing sits in finally, so the wrapper is ended even if the component throws.
        try {
            component.onDraw(regionContext, assetManager);
        } finally {
            regionContext.onEndDrawing();
        }
    }
}
