/*
 * Caches the resolved side of the axis on attach and on each layout change, and uses it to split
 * the axis area. measure has both renderers measure themselves and stores their summed thickness
 * across the axis in the layout state. onLayout gives the ticks-and-labels renderer a strip of its
 * measured thickness on the side facing the series area, and gives the title renderer the rest,
 * inset by the title margins.
 */
package com.ixvevio.charting.visuals.axes;

import android.support.annotation.NonNull;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * Measures an axis as the thickness of its ticks and labels plus that of its title with the title
 * margins, and lays them out with the ticks next to the series area and the title on the outer
 * side.
 */
public class DefaultAxisLayoutManager implements IAxisLayoutManager {
    private IAxis axis;
    /**
     * Refreshed only by attachTo and onAxisLayoutChanged, so a changed axis alignment takes effect
     * after one of them runs.
     */
    private AxisAlignment alignment;

    /**
     * The side an axis is drawn on: its alignment, with Auto meaning the bottom for an X axis and
     * the right for a Y axis.
     */
    static AxisAlignment getActualAlignment(IAxis axis) {
        final AxisAlignment alignment = axis.getAxisAlignment();
        if (alignment == AxisAlignment.Auto) {
            return axis.isXAxis() ? AxisAlignment.Bottom : AxisAlignment.Right;
        }
        return alignment;
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        axis = services.getService(IAxis.class);
        alignment = getActualAlignment(axis);
    }

    @Override
    public void detach() {
        // alignment is kept here and recomputed on the next attach.
        axis = null;
    }

    @Override
    public boolean isAttached() {
        return axis != null;
    }

    @Override
    public void onAxisLayoutChanged() {
        if (axis != null) {
            alignment = getActualAlignment(axis);
        }
    }

    @Override
    public void measure(IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer, AxisLayoutState axisLayoutState) {
        // Both renderers must measure before their sizes are read below.
        axisRenderer.measure();
        axisTitleRenderer.measure();

        // Cleared first, so the additional sizes stay zero and only axisSize carries a value.
        axisLayoutState.clear();
        // For example, a bottom axis whose ticks and labels are 30 high, with a 20-high title and
        // top and bottom title margins of 4 and 6, gets a size of 60.
        axisLayoutState.axisSize = getRendererSize(axisRenderer) + getTitleSize(axisTitleRenderer);
    }

    private int getRendererSize(IAxisRenderer axisRenderer) {
        // The thickness is the height on a horizontal axis and the width on a vertical one.
        return axis.isHorizontalAxis() ? axisRenderer.getMeasuredHeight() : axisRenderer.getMeasuredWidth();
    }

    /**
     * The title thickness across the axis with the margins on both sides of it; 0 without a title.
     */
    private int getTitleSize(IAxisTitleRenderer axisTitleRenderer) {
        if (axis.isHorizontalAxis()) {
            final int height = axisTitleRenderer.getMeasuredHeight();
            // A title measured at 0 adds no margins either, so the axis is only as thick as its
            // ticks and labels.
            return height > 0 ? height + axis.getAxisTitleMarginTop() + axis.getAxisTitleMarginBottom() : 0;
        } else {
            final int width = axisTitleRenderer.getMeasuredWidth();
            return width > 0 ? width + axis.getAxisTitleMarginLeft() + axis.getAxisTitleMarginRight() : 0;
        }
    }

    @Override
    public void onLayout(IAssetManager2D assetManager, IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer) {
        // Everything below is local to the axis, running from 0 to its layout size.
        final int width = axis.getLayoutWidth();
        final int height = axis.getLayoutHeight();
        final int size = getRendererSize(axisRenderer);

        // The title area is what the ticks and labels leave, less the title margins.
        final int left = axis.getAxisTitleMarginLeft();
        final int top = axis.getAxisTitleMarginTop();
        final int right = width - axis.getAxisTitleMarginRight();
        final int bottom = height - axis.getAxisTitleMarginBottom();

        switch (alignment) {
            case Left:
                // For example, on a left axis of width 80 with a strip of 50, ticks and labels
                // take x 50 to 80, beside the series area, and the title runs from the left margin
                // to 30 less the right margin.
                axisRenderer.layout(width - size, 0, width, height);
                axisTitleRenderer.layout(left, top, right - size, bottom);
                break;
            case Top:
                axisRenderer.layout(0, height - size, width, height);
                axisTitleRenderer.layout(left, top, right, bottom - size);
                break;
            case Right:
                axisRenderer.layout(0, 0, size, height);
                axisTitleRenderer.layout(left + size, top, right, bottom);
                break;
            // Covers Bottom; Auto never arrives here because getActualAlignment resolves it, and
            // the strip sits at the top, next to the series area above.
            default:
                axisRenderer.layout(0, 0, width, size);
                axisTitleRenderer.layout(left, top + size, right, bottom);
                break;
        }
    }
}
