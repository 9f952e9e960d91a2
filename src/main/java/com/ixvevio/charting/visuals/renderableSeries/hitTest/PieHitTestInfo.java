/*
 * Holds one pie hit-test result (touch point, segment index and hit flag), which clear resets to
 * NaN, -1 and false.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

public class PieHitTestInfo implements IHitTestInfo {
    public final PointF hitTestPoint = new PointF();
    private boolean empty;
    public boolean isHit;
    public int segmentIndex;

    public void set(float x, float y, int segmentIndex) {
        hitTestPoint.set(x, y);
        this.segmentIndex = segmentIndex;
        // A segment index of -1 means no segment, so set(x, y, -1) still stores the point but
        // leaves the info empty.
        empty = segmentIndex == -1;
    }

    @Override
    public void clear() {
        empty = true;
        hitTestPoint.set(Float.NaN, Float.NaN);
        segmentIndex = -1;
        isHit = false;
    }

    @Override
    public boolean isEmpty() {
        return this.empty;
    }
}
