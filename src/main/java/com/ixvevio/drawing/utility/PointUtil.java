/*
 * Provides geometry helpers on PointF coordinates: intersection of segments or infinite lines,
 * distances from a point to a segment or line, a side test, a point-in-triangle test, bounds
 * checks and clamping. Both intersection entry points share computeIntersection. It first handles
 * segments that collapse to points, using distance and distanceFromLineSegment, then the collinear
 * case, then the general parametric solution. The private cross and dot product helpers underlie
 * the distance, side and triangle tests. A caller-supplied output point receives the result and is
 * written only when an intersection is found.
 */
package com.ixvevio.drawing.utility;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvevio.core.common.Size;

public class PointUtil
{
    /**
     * Returns the z component of (pt1 - origin) x (pt2 - origin), which is twice the signed
     * triangle area. For origin (0,0), pt1 (1,0) and pt2 (0,1) it gives 1*1 - 0*0 = 1, and it is 0
     * when the three points are collinear.
     */
    private static float crossProduct(PointF origin, PointF pt1, PointF pt2)
    {
        return (pt1.x - origin.x) * (pt2.y - origin.y) - (pt1.y - origin.y) * (pt2.x - origin.x);
    }

    private static float crossProduct(float originX, float originY, float pt1x, float pt1y, float pt2x, float pt2y)
    {
        return (pt1x - originX) * (pt2y - originY) - (pt1y - originY) * (pt2x - originX);
    }

    /**
     * This is not a dot product about origin. It dots (pt1 - origin) with (pt2 - pt1), so a
     * positive result means pt2 lies past pt1 when seen from origin. For origin (0,0), pt1 (2,0)
     * and pt2 (3,5) it gives 2*1 + 0*5 = 2.
     */
    private static float dotProduct(PointF origin, PointF pt1, PointF pt2)
    {
        return (pt1.x - origin.x) * (pt2.x - pt1.x) + (pt1.y - origin.y) * (pt2.y - pt1.y);
    }

    private static float dotProduct(float originX, float originY, float pt1x, float pt1y, float pt2x, float pt2y)
    {
        return (pt1x - originX) * (pt2x - pt1x) + (pt1y - originY) * (pt2y - pt1y);
    }

    /**
     * Segment mode: both intersection parameters must fall within [0, 1].
     */
    public static boolean lineSegmentsIntersection2D(final PointF outIntersectionPoint, final PointF startFirstLinePoint, final PointF endFirstLinePoint, final PointF startSecondLinePoint, final PointF endSecondLinePoint)
    {
        return computeIntersection(outIntersectionPoint, startFirstLinePoint, endFirstLinePoint, startSecondLinePoint, endSecondLinePoint, false);
    }

    /**
     * Line mode: the parameters are not limited. The degenerate and collinear branches still test
     * against the segments as given.
     */
    public static boolean lineIntersection2D(final PointF outIntersectionPoint, final PointF startFirstLinePoint, final PointF endFirstLinePoint, final PointF startSecondLinePoint, final PointF endSecondLinePoint)
    {
        return computeIntersection(outIntersectionPoint, startFirstLinePoint, endFirstLinePoint, startSecondLinePoint, endSecondLinePoint, true);
    }

    private static boolean computeIntersection(final PointF outIntersectionPoint,
                                               final PointF startFirstLinePoint,
                                               final PointF endFirstLinePoint,
                                               final PointF startSecondLinePoint,
                                               final PointF endSecondLinePoint,
                                               final boolean allowInfiniteLines)
    {
        // The tolerance is Float.MIN_NORMAL, so in practice only coordinates that are equal or
        // differ by a subnormal amount count as the same point.
        final boolean isFirstSegmentAPoint = arePointsEqual(startFirstLinePoint, endFirstLinePoint);
        final boolean isSecondSegmentAPoint = arePointsEqual(startSecondLinePoint, endSecondLinePoint);

        boolean isIntersected;
        if (isFirstSegmentAPoint && isSecondSegmentAPoint)
        {
            // Two single points intersect only when their distance is exactly zero.
            isIntersected = Float.compare(distance(startFirstLinePoint, startSecondLinePoint), 0) == 0;
            if (isIntersected)
            {
                outIntersectionPoint.set(startFirstLinePoint);
            }
        }
        else if (isFirstSegmentAPoint)
        {
            // Even in line mode, a point is tested against the second segment, not against its
            // infinite extension.
            isIntersected = Float.compare(distanceFromLineSegment(startFirstLinePoint, startSecondLinePoint, endSecondLinePoint), 0) == 0;
            if (isIntersected)
            {
                outIntersectionPoint.set(startFirstLinePoint);
            }
        }
        else if (isSecondSegmentAPoint)
        {
            isIntersected = Float.compare(distanceFromLineSegment(startSecondLinePoint, startFirstLinePoint, endFirstLinePoint), 0) == 0;
            if (isIntersected)
            {
                outIntersectionPoint.set(startSecondLinePoint);
            }
        }
        else
        {
            // denominator is the cross product of the two direction vectors and is zero for
            // parallel lines.
            final float denominator = (endSecondLinePoint.y - startSecondLinePoint.y) * (endFirstLinePoint.x - startFirstLinePoint.x) - (endSecondLinePoint.x - startSecondLinePoint.x) * (endFirstLinePoint.y - startFirstLinePoint.y);
            // ua = numeratorA / denominator is the position along the first line, and ub =
            // numeratorB / denominator the position along the second. For (0,0)-(4,4) crossed with
            // (0,4)-(4,0), the denominator is -32 and both numerators are -16, so ua = ub = 0.5.
            final float numeratorA = (endSecondLinePoint.x - startSecondLinePoint.x) * (startFirstLinePoint.y - startSecondLinePoint.y) - (endSecondLinePoint.y - startSecondLinePoint.y) * (startFirstLinePoint.x - startSecondLinePoint.x);
            final float numeratorB = (endFirstLinePoint.x - startFirstLinePoint.x) * (startFirstLinePoint.y - startSecondLinePoint.y) - (endFirstLinePoint.y - startFirstLinePoint.y) * (startFirstLinePoint.x - startSecondLinePoint.x);

            // All three values being zero is handled as the collinear case. The second segment's ends are
            // projected onto the first as parameters t, and the overlap of [min t, max t] with [0,
            // 1] is tested; this path ignores allowInfiniteLines.
            if (denominator == 0 && numeratorA == 0 && numeratorB == 0)
            {
                final float lineAX = endFirstLinePoint.x - startFirstLinePoint.x;
                final float lineAY = endFirstLinePoint.y - startFirstLinePoint.y;

                float t1;
                float t2;

                // Dividing by the larger-magnitude component keeps vertical or horizontal segments
                // from dividing by zero. That component is nonzero because the first segment is
                // not a point.
                if (Math.abs(lineAX) > Math.abs(lineAY))
                {
                    t1 = (startSecondLinePoint.x - startFirstLinePoint.x) / lineAX;
                    t2 = (endSecondLinePoint.x - startFirstLinePoint.x) / lineAX;
                }
                else
                {
                    t1 = (startSecondLinePoint.y - startFirstLinePoint.y) / lineAY;
                    t2 = (endSecondLinePoint.y - startFirstLinePoint.y) / lineAY;
                }

                final float minT = Math.min(t1, t2);
                final float maxT = Math.max(t1, t2);
                final float overlapStart = Math.max(0.0f, minT);
                // Segments overlap when [minT, maxT] meets [0, 1]. For (0,0)-(10,0) against
                // (5,0)-(15,0), t runs from 0.5 to 1.5 and the start 0.5 is not above 1, so they
                // intersect. For (12,0)-(15,0) the start 1.2 is above 1, so they do not.
                isIntersected = !(overlapStart > Math.min(1.0f, maxT));

                if (isIntersected)
                {
                    // Reports the start of the shared stretch, interpolated along the first
                    // segment.
                    final float px = startFirstLinePoint.x * (1.0f - overlapStart) + (endFirstLinePoint.x) * overlapStart;
                    final float py = startFirstLinePoint.y * (1.0f - overlapStart) + (endFirstLinePoint.y) * overlapStart;

                    outIntersectionPoint.set(px, py);
                }
            }
            else if (denominator != 0)
            {
                final float ua = numeratorA / denominator;
                final float ub = numeratorB / denominator;

                // The negated comparisons also reject NaN parameters. A result of ua = 0.5 with ub
                // = 1.2 fails in segment mode but is accepted in line mode.
                if (!allowInfiniteLines && (!(ua >= 0.0) || !(ua <= 1.0) || !(ub >= 0.0) || !(ub <= 1.0)))
                {
                    isIntersected = false;
                }
                else
                {
                    // In the crossing example, ua = 0.5 gives (0 + 0.5*4, 0 + 0.5*4) = (2,2).
                    final float px = startFirstLinePoint.x + ua * (endFirstLinePoint.x - startFirstLinePoint.x);
                    final float py = startFirstLinePoint.y + ua * (endFirstLinePoint.y - startFirstLinePoint.y);

                    outIntersectionPoint.set(px, py);
                    isIntersected = true;
                }
            }
            else
            {
                // The lines are parallel but not collinear, so they never meet.
                isIntersected = false;
            }
        }

        return isIntersected;
    }

    private static boolean arePointsEqual(final PointF firstPoint, final PointF secondPoint)
    {
        return Math.abs(firstPoint.x - secondPoint.x) < Float.MIN_NORMAL && Math.abs(firstPoint.y - secondPoint.y) < Float.MIN_NORMAL;
    }

    public static float distance(final PointF firstPoint, final PointF secondPoint)
    {
        return distance(firstPoint.x, firstPoint.y, secondPoint.x, secondPoint.y);
    }

    public static float distance(final float firstPointX, final float firstPointY, final float secondPointX, final float secondPointY)
    {
        final float dx = firstPointX - secondPointX;
        final float dy = firstPointY - secondPointY;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public static float distanceFromLineSegment(final PointF pt, final PointF lineStart, final PointF lineEnd)
    {
        // Computed before the end checks, but used only when pt projects between the two ends.
        final float distance = distance(lineStart, lineEnd);
        final float distanceToProj = crossProduct(lineStart, lineEnd, pt) / distance;

        // When pt lies past lineEnd, the nearest point is lineEnd. With start (0,0), end (2,0) and
        // pt (3,1), the test gives 2 > 0 and the result is sqrt(2).
        if (dotProduct(lineStart, lineEnd, pt) > 0)
        {
            return distance(lineEnd, pt);
        }
        else if (dotProduct(lineEnd, lineStart, pt) > 0)
        {
            return distance(lineStart, pt);
        }
        else
        {
            return Math.abs(distanceToProj);
        }
    }

    public static float distanceFromLineSegment(final float interpolatedPointX, final float interpolatedPointY, final float previousPointX, final float previousPointY, final float currentPointX, final float currentPointY)
    {
        // Same three-way choice as the PointF overload: past current, before previous, or between
        // them using the perpendicular distance.
        if (dotProduct(previousPointX, previousPointY, currentPointX, currentPointY, interpolatedPointX, interpolatedPointY) > 0)
        {
            return distance(currentPointX, currentPointY, interpolatedPointX, interpolatedPointY);
        }
        else if (dotProduct(currentPointX, currentPointY, previousPointX, previousPointY, interpolatedPointX, interpolatedPointY) > 0)
        {
            return distance(previousPointX, previousPointY, interpolatedPointX, interpolatedPointY);
        }
        else
        {
            return distanceFromLine(interpolatedPointX, interpolatedPointY, previousPointX, previousPointY, currentPointX, currentPointY);
        }
    }

    public static float distanceFromLine(final PointF distanceFromPoint, final PointF lineStart, final PointF lineEnd)
    {
        // Perpendicular distance is |cross| divided by the segment length. For the line
        // (0,0)-(2,0) and the point (1,3), that is 6 / 2 = 3.
        return Math.abs(crossProduct(lineStart, lineEnd, distanceFromPoint) / distance(lineStart, lineEnd));
    }

    public static float distanceFromLine(final float distanceFromPointX, final float distanceFromPointY, final float lineStartX, final float lineStartY, final float lineEndX, final float lineEndY)
    {
        return Math.abs(crossProduct(lineStartX, lineStartY, lineEndX, lineEndY, distanceFromPointX, distanceFromPointY) / distance(lineStartX, lineStartY, lineEndX, lineEndY));
    }

    public static boolean liesToTheLeft(final PointF point, final PointF lineStart, final PointF lineEnd)
    {
        // Strictly positive only, so a point on the line gives false.
        return crossProduct(lineStart, lineEnd, point) > 0;
    }

    public static boolean isPointInTriangle(final PointF pt, final PointF t1, final PointF t2, final PointF t3)
    {
        // PointF.equals compares coordinates exactly, unlike the tolerance used in arePointsEqual.
        final boolean isX1EqualX2 = t1.equals(t2);
        final boolean isX2EqualX3 = t2.equals(t3);

        if (isX1EqualX2 && isX2EqualX3) //shape of triangle is a point
        {
            return pt.equals(t1);
        }
        else if (isX1EqualX2 || isX2EqualX3) //shape of triangle is a line segment
        {
            // If t1 equals t2, or t2 equals t3, the segment t1 to t3 spans the whole degenerate
            // triangle.
            return distanceFromLineSegment(pt, t1, t3) < Float.MIN_NORMAL;
        }

        if (t1.equals(t3)) //shape of triangle is a line segment
        {
            return distanceFromLineSegment(pt, t1, t2) < Float.MIN_NORMAL;
        }
        else //shape of triangle is normal
        {
            // Each flag records whether the edge's cross product is not clearly positive. The
            // point counts as inside when all three flags agree, which accepts either winding
            // order.
            final boolean isSideAB = crossProduct(pt, t1, t2) < Float.MIN_NORMAL;
            final boolean isSideBC = crossProduct(pt, t2, t3) < Float.MIN_NORMAL;
            final boolean isSideCA = crossProduct(pt, t3, t1) < Float.MIN_NORMAL;

            return isSideAB == isSideBC && isSideBC == isSideCA;
        }
    }

    public static boolean isInBounds(final PointF pointToCheck, final Size viewPortSize)
    {
        return isInBounds(pointToCheck.x, pointToCheck.y, viewPortSize);
    }

    public static boolean isInBounds(final float x, final float y, final Size viewportSize)
    {
        // Both ends are inclusive, so a point exactly at (width, height) is in bounds.
        return x >= 0 && x <= viewportSize.width && y >= 0 && y <= viewportSize.height;
    }

    public static boolean isInBounds(final float x, final float y, final RectF bounds)
    {
        return isInBounds(x, y, bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    public static boolean isInBounds(final float x, final float y, final float left, final float top, final float right, final float bottom)
    {
        // Inclusive on all four edges. It assumes left <= right and top <= bottom, otherwise
        // nothing is in bounds.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    public static boolean arePointsOnSameLine(final PointF pt1, final PointF pt2, final PointF pt3)
    {
        // The expression is twice the signed area of the triangle, which is exactly zero for
        // collinear points.
        return Float.compare( pt1.x * (pt2.y - pt3.y) + pt2.x * (pt3.y - pt1.y) + pt3.x * (pt1.y - pt2.y), 0 ) == 0;
    }

    public static void clipToBounds(final PointF pt, final int nwidth, final int nheight)
    {
        // Clamps each coordinate to 0..nwidth or 0..nheight: with 200x100, (-5, 300) becomes (0,
        // 100). The lower clamp runs second, so it wins if a bound is negative.
        pt.x = pt.x > nwidth ? nwidth : pt.x;
        pt.x = pt.x < 0 ? 0 : pt.x;
        pt.y = pt.y > nheight ? nheight : pt.y;
        pt.y = pt.y < 0 ? 0 : pt.y;
    }
}
