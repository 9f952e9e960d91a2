package com.ixvevio.charting.layoutManagers;

/**
 * Sizes in pixels that the axis layout strategies measure for the outer and inner areas on each
 * side of a chart, during one layout pass.
 */
public class ChartLayoutState {
    public int leftOuterAreaSize;
    public int rightOuterAreaSize;
    public int topOuterAreaSize;
    public int bottomOuterAreaSize;

    public int leftInnerAreaSize;
    public int rightInnerAreaSize;
    public int topInnerAreaSize;
    public int bottomInnerAreaSize;

    /**
     * Sets every size back to zero, ready for the next layout pass.
     */
    public void clear() {
        leftOuterAreaSize = rightOuterAreaSize = topOuterAreaSize = bottomOuterAreaSize = 0;
        leftInnerAreaSize = rightInnerAreaSize = topInnerAreaSize = bottomInnerAreaSize = 0;
    }
}
