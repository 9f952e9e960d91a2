/*
 * Holds one hit-test query and its outcome: the touch point and radius, the point-series and
 * data-series indices it refers to, and flags that hit providers set.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.ICleanable;

public class HitTestInfo implements ICleanable {
    public final PointF hitTestPoint = new PointF();
    public float hitTestRadius;

    public int pointSeriesIndex;
    public int dataSeriesIndex;

    private boolean empty;
    public boolean isWithinDataBounds;
    public boolean isHit;
    public IRenderableSeries hitRenderableSeries;

    public void set(float hitTestPointX, float hitTestPointY, float hitTestRadius, int dataSeriesIndex, int pointSeriesIndex) {
        hitTestPoint.set(hitTestPointX, hitTestPointY);
        this.hitTestRadius = hitTestRadius;
        this.dataSeriesIndex = dataSeriesIndex;
        this.pointSeriesIndex = pointSeriesIndex;
        // Empty only when both indices are -1; for example, set(..., -1, 5) leaves it non-empty.
        // The hit flags are left as they were.
        this.empty = this.dataSeriesIndex == -1 && this.pointSeriesIndex == -1;
    }

    @Override
    public void clear() {
        this.empty = true;
        // NaN marks the point and radius as unset; hitRenderableSeries is not reset here.
        this.hitTestPoint.set(Float.NaN, Float.NaN);
        this.hitTestRadius = Float.NaN;
        this.pointSeriesIndex = -1;
        this.dataSeriesIndex = -1;
        this.isWithinDataBounds = false;
        this.isHit = false;
    }

    public final boolean isEmpty() {
        return empty;
    }
}
