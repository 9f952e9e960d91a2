/*
 * Mutable holder filled in place; DefaultAxisLayoutManager.measure clears it and then sets only
 * axisSize, so the four additional sizes stay zero there. A reused instance must be cleared before
 * it is filled again.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * The space an axis asks for in layout: its thickness across the axis and the extra room it needs
 * outside the area it is laid out in.
 */
public final class AxisLayoutState {
    public int axisSize;
    public int additionalLeftSize;
    public int additionalTopSize;
    public int additionalRightSize;
    public int additionalBottomSize;

    public void clear() {
        axisSize = 0;
        additionalLeftSize = 0;
        additionalTopSize = 0;
        additionalRightSize = 0;
        additionalBottomSize = 0;
    }
}
