/*
 * Keeps the rectangle that the chart's layout assigns to the series area and answers size queries
 * from it, not from the view's own measured bounds. The Android layout of the container is
 * requested afterwards through a posted runnable.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Rect;

import com.ixvevio.charting.visuals.layout.FrameViewContainer;
import com.ixvevio.core.utility.Dispatcher;

/**
 * The area of a chart surface in which the series are drawn. The views it holds, such as the
 * legend, are placed in it by their frame layout gravity.
 */
public class RenderableSeriesArea extends FrameViewContainer implements IRenderableSeriesArea {
    private final Rect layoutRect = new Rect();
    /**
     * Created once, so every layoutArea call posts the same runnable object.
     */
    private final Runnable requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(this);

    public RenderableSeriesArea(Context context) {
        super(context);
    }

    /**
     * The renderer reads the stored rectangle in the same pass; the view layout is posted.
     */
    @Override
    public void layoutArea(int left, int top, int right, int bottom) {
        layoutRect.set(left, top, right, bottom);
        // Posting defers the request to the UI thread's message queue, so it does not run inside
        // the current layout pass.
        post(requestLayoutRunnable);
    }

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }
}
