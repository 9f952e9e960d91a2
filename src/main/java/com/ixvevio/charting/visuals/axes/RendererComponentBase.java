/*
 * Gives the drawing parts of an axis a shared measure-then-arrange contract and stores the size
 * that measure reports. Subclasses record their size through setMeasuredDimensions. Until that
 * call, both getters return 0, the default value of the fields.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IDrawable;

/**
 * One part of an axis drawing, such as its ticks, labels or title: measured from the axis first,
 * then arranged in the area it is given, then drawn.
 */
abstract class RendererComponentBase extends DisposableBase implements IDrawable {
    private int measuredWidth;
    private int measuredHeight;

    public abstract void measure(IAxis axis);

    public abstract void arrange(Rect availableSize, IAxis axis);

    /**
     * This method is final, so every part stores its size the same way and the getters always read
     * these two fields.
     */
    protected final void setMeasuredDimensions(int measuredWidth, int measuredHeight) {
        this.measuredWidth = measuredWidth;
        this.measuredHeight = measuredHeight;
    }

    public final int getMeasuredWidth() {
        return measuredWidth;
    }

    public final int getMeasuredHeight() {
        return measuredHeight;
    }
}
