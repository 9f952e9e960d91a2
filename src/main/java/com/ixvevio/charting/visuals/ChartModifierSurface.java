/*
 * The stored rectangle is the only state: layoutArea overwrites it and the three getters read it.
 * Width and height therefore change as soon as layoutArea runs, before the posted relayout places
 * the view.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Rect;

import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.core.utility.Dispatcher;

/**
 * The view over the chart area that holds the views of the modifiers. A layout manager gives it
 * its rectangle in the coordinates of the chart surface, which then places it there.
 */
public class ChartModifierSurface extends CanvasViewContainer implements IChartModifierSurface {
    /**
     * getLayoutRect returns this same mutable instance, so callers must not change it.
     */
    private final Rect layoutRect = new Rect();
    /**
     * Made once and reused, so layoutArea allocates nothing per call.
     */
    private final Runnable requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(this);

    public ChartModifierSurface(Context context) {
        super(context);
    }

    /**
     * The rectangle is stored at once; the new layout is posted, since this runs during a render
     * pass.
     */
    @Override
    public void layoutArea(int left, int top, int right, int bottom) {
        layoutRect.set(left, top, right, bottom);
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
