/*
 * Converts points and rectangles between the coordinate spaces of two views by going through
 * window coordinates from getLocationInWindow. Each helper offsets by one view's window position
 * and subtracts the other's. The IHitTestable overloads only unwrap getView and delegate. Every
 * translate and bounds method returns true unconditionally.
 */
package com.ixvevio.core.utility;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;

public final class ViewUtil {

    public static boolean translatePoint(final View viewFrom, final PointF point, final IHitTestable viewTo) {
        return translatePoint(viewFrom, point, viewTo.getView());
    }

    /**
     * The point is changed in place. It gains viewFrom's window offset and loses viewTo's, e.g.
     * viewFrom at (100,200), viewTo at (40,50) and point (5,5) give (65,155).
     */
    public static boolean translatePoint(final View viewFrom, final PointF point, final View viewTo) {
        final int[] l = new int[2];
        viewFrom.getLocationInWindow(l);
        point.x += l[0];
        point.y += l[1];
        viewTo.getLocationInWindow(l);
        point.x -= l[0];
        point.y -= l[1];
        return true;
    }

    public static boolean isPointWithinBounds(final View viewToCheck, final float x, final float y) {
        // The point is in the view's own coordinates. Left and top edges are inclusive, and right
        // and bottom are exclusive, so x equal to the width is outside.
        return x >= 0 && x < viewToCheck.getWidth() && y >= 0 && y < viewToCheck.getHeight();
    }

    public static boolean isPointWithinBounds(final View viewToCheck, final float x, final float y, final IHitTestable relativeHitTestable) {
        return isPointWithinBounds(viewToCheck, x, y, relativeHitTestable.getView());
    }

    /**
     * x and y are relative to relativeView. They are moved into window space and tested against
     * viewToCheck's window rectangle, e.g. relativeView at (0,100) and point (10,10) give window
     * (10,110), which is inside a view at (0,100) of size 50x50.
     */
    public static boolean isPointWithinBounds(final View viewToCheck, float x, float y, final View relativeView) {
        int[] l = new int[2];
        relativeView.getLocationInWindow(l);
        x += l[0];
        y += l[1];
        viewToCheck.getLocationInWindow(l);
        final int left = l[0];
        final int top = l[1];
        final int right = left + viewToCheck.getWidth();
        final int bottom = top + viewToCheck.getHeight();
        return x >= left && x < right && y >= top && y < bottom;
    }

    public static boolean getBoundsRelativeTo(final View viewToCheck, final IHitTestable relativeHitTestable, final Rect outResult) {
        return getBoundsRelativeTo(viewToCheck, relativeHitTestable.getView(), outResult);
    }

    /**
     * The result is viewToCheck's rectangle in relativeView's coordinates, with size taken from
     * getWidth and getHeight. A 50x20 view at window (300,400) relative to a view at (100,100)
     * gives (200,300,250,320).
     */
    public static boolean getBoundsRelativeTo(final View viewToCheck, final View relativeView, final Rect outResult) {
        final int[] l1 = new int[2];
        viewToCheck.getLocationInWindow(l1);
        final int[] l2 = new int[2];
        relativeView.getLocationInWindow(l2);
        final int relX = l1[0] - l2[0];
        final int relY = l1[1] - l2[1];
        outResult.set(relX, relY, relX + viewToCheck.getWidth(), relY + viewToCheck.getHeight());
        return true;
    }

    public static boolean getBoundsRelativeTo(final View viewToCheck, final IHitTestable relativeHitTestable, final RectF outResult) {
        return getBoundsRelativeTo(viewToCheck, relativeHitTestable.getView(), outResult);
    }

    /**
     * Same integer arithmetic as the Rect version. The offsets are whole pixels before they are
     * stored as floats.
     */
    public static boolean getBoundsRelativeTo(final View viewToCheck, final View relativeView, final RectF outResult) {
        final int[] l1 = new int[2];
        viewToCheck.getLocationInWindow(l1);
        final int[] l2 = new int[2];
        relativeView.getLocationInWindow(l2);
        final int relX = l1[0] - l2[0];
        final int relY = l1[1] - l2[1];
        outResult.set(relX, relY, relX + viewToCheck.getWidth(), relY + viewToCheck.getHeight());
        return true;
    }
}
