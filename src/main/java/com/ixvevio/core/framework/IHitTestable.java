package com.ixvevio.core.framework;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.View;

public interface IHitTestable {

    @NonNull
    View getView();

    /**
     * Returns a boolean success flag and fills the given rect with the bounds.
     */
    boolean getBoundsRelativeTo(Rect rect, IHitTestable relativeTo);

    boolean getBoundsRelativeTo(RectF rectF, IHitTestable relativeTo);

    /**
     * Checks whether given point is within bounds of this object.
     * @param x the X coordinate, relative to this hit-testable
     * @param y the Y coordinate
     * @return True if this is case, False otherwise
     */
    boolean isPointWithinBounds(float x, float y);

    /**
     * Checks whether given point is within bounds of this object.
     * @param x the X coordinate
     * @param y the Y coordinate
     * @param pointsAreRelativeTo the hit-testable that the given coordinates are relative to
     * @return True if this is case, False otherwise
     */
    boolean isPointWithinBounds(float x, float y, IHitTestable pointsAreRelativeTo);

    /**
     * Converts the point in place into coordinates relative to relativeTo and returns a boolean
     * result.
     */
    boolean translatePoint(PointF point, IHitTestable relativeTo);

}
