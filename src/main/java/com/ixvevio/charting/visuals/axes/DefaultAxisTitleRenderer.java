/*
 * Holds one title component, made for the resolved axis side on attach, on layout changes and on
 * surface changes. It is measured first and then arranged in the area the layout manager passes to
 * layout. It is drawn through a region wrapper set to the whole axis rectangle, so its area stays
 * in axis-local coordinates.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;
import android.support.annotation.NonNull;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.RegionRenderContextWrapper;

/**
 * Draws the axis title: horizontally on a top or bottom axis, reading upward on a left axis and
 * downward on a right axis, placed in its area by the axis title gravity.
 */
public class DefaultAxisTitleRenderer implements IAxisTitleRenderer {
    /**
     * Reused on every layout; the component is arranged from it.
     */
    private final Rect titleArea = new Rect();
    private final RegionRenderContextWrapper regionContext = new RegionRenderContextWrapper();

    private IAxis axis;
    private AxisTitleRendererComponent title;

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        axis = services.getService(IAxis.class);
        createComponent();
    }

    @Override
    public void detach() {
        // title is created only in attachTo, so detach needs attach to have run first.
        title.dispose();
        axis = null;
    }

    @Override
    public boolean isAttached() {
        return axis != null;
    }

    @Override
    public void onAxisLayoutChanged() {
        if (axis != null) {
            createComponent();
        }
    }

    /**
     * The component keeps a texture of the old surface's asset manager, so it is made anew as
     * after a layout change.
     */
    @Override
    public void onRenderSurfaceChanged() {
        onAxisLayoutChanged();
    }

    private void createComponent() {
        // Disposed before it is replaced, which releases its texture from the previous asset
        // manager.
        if (title != null) {
            title.dispose();
        }

        switch (DefaultAxisLayoutManager.getActualAlignment(axis)) {
            case Left:
                title = new AxisTitleRendererComponent.VerticalFlippedAxisTitleRendererComponent();
                break;
            case Right:
                title = new AxisTitleRendererComponent.VerticalAxisTitleRendererComponent();
                break;
            // Top, Bottom and any other side share the horizontal component.
            default:
                title = new AxisTitleRendererComponent.HorizontalAxisTitleRendererComponent();
                break;
        }
    }

    @Override
    public void measure() {
        title.measure(axis);
    }

    @Override
    public int getMeasuredWidth() {
        return title.getMeasuredWidth();
    }

    @Override
    public int getMeasuredHeight() {
        return title.getMeasuredHeight();
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        // The area is local to the axis, matching the region used in onDraw.
        titleArea.set(left, top, right, bottom);
        title.arrange(titleArea, axis);
    }

    /**
     * The title places itself in coordinates local to the axis.
     */
    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // The region is the whole axis rect rather than the title area, because the title area
        // already carries its position within the axis.
        regionContext.onBeginDrawing(renderContext, axis.getLayoutRect(), false);
        try {
            title.onDraw(regionContext, assetManager);
        } finally {
            regionContext.onEndDrawing();
        }
    }
}
