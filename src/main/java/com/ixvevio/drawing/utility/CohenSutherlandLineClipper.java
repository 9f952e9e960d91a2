package com.ixvevio.drawing.utility;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvevio.core.common.Size;

/**
 * Clipping Algorithm
 */
public final class CohenSutherlandLineClipper
{
    /**
     * Shared by reference, so changing the rectangle after construction changes where later clips
     * happen.
     */
    public final RectF clipBounds;

    public CohenSutherlandLineClipper(RectF clipBounds)
    {
        this.clipBounds = clipBounds;
    }

    /**
     * The clip window spans from the origin to the viewport's width and height.
     */
    public CohenSutherlandLineClipper(final Size viewportSize)
    {
        this(new RectF(0f, 0f, viewportSize.width, viewportSize.height));
    }

    /**
     * Bits are 1 left, 2 right, 4 bottom, 8 top; y grows downwards, so bottom means y greater than
     * clipBounds.bottom. A point left of and above the window gets 1 | 8 = 9.
     */
    final byte computeOutcode(float pointX, float pointY)
    {
        byte code = 0;

        if (pointX < clipBounds.left)           // to the left of clip window
        {
            code = 1; //LEFT;
        }
        else if (pointX > clipBounds.right)     // to the right of clip window
        {
            code = 2; //RIGHT;
        }

        if (pointY > clipBounds.bottom)         // below the clip window
        {
            code |= 4;// BOTTOM
        }
        else if (pointY < clipBounds.top)       // above the clip window
        {
            code |= 8;// TOP
        }

        return code;
    }

    /**
     * Moves the out-of-window endpoints onto the window edges in place and returns false when the
     * segment lies wholly outside. The points may be changed even when false is returned.
     */
    private boolean clipSegment(PointF linePointStart, PointF linePointEnd, byte outcodeStart, byte outcodeEnd)
    {
        if (outcodeStart == 0 && outcodeEnd == 0)
        {
            return true;
        }

        // Doubles keep the interpolation precise; the original endpoints are used on every pass,
        // so each clip works on the full line.
        final double x1 = linePointStart.x;
        final double y1 = linePointStart.y;
        final double x2 = linePointEnd.x;
        final double y2 = linePointEnd.y;

        // Initialize x and y values
        double x = Double.NaN;
        double y = Double.NaN;

        // Are both points visible?
        while ((outcodeStart | outcodeEnd) != 0)
        {
            // Is the point trivialy outside?
            if ((outcodeStart & outcodeEnd) != 0)
            {
                // Discard this line
                return false;
            }

            // The point we'll use to clip our line here
            byte currCode = outcodeStart != 0 ? outcodeStart : outcodeEnd;

            // If the point is above the clip rectangle then clip to top edge
            if ((currCode & 8) != 0)
            {
                // The top or bottom bit is only set when the endpoints differ in y, so y2 - y1 is
                // not zero here.
                x = x1 + (x2 - x1) * (clipBounds.top - y1) / (y2 - y1);
                y = clipBounds.top;
            }
            // If the point is below the clip rectangle then clip to bottom edge
            else if ((currCode & 4) != 0)
            {
                x = x1 + (x2 - x1) * (clipBounds.bottom - y1) / (y2 - y1);
                y = clipBounds.bottom;
            }
            // If the point if to the right of the clip rectangle then clip to right edge
            else if ((currCode & 2) != 0)
            {
                // Same for x with the left and right bits. For (0,0)-(10,10) clipped to right = 5,
                // y = 0 + 10 * 5 / 10 = 5.
                y = y1 + (y2 - y1) * (clipBounds.right - x1) / (x2 - x1);
                x = clipBounds.right;
            }
            // If the point is to the left of the clip rectangle then clip to left edge
            else if ((currCode & 1) != 0)
            {
                y = y1 + (y2 - y1) * (clipBounds.left - x1) / (x2 - x1);
                x = clipBounds.left;
            }

            final float xf = (float) x;
            final float yf = (float) y;

            // Now update the point
            if (currCode == outcodeStart)
            {
                linePointStart.set(xf, yf);
                // The clipped point may still be outside on another edge, so its code is
                // recomputed and the loop repeats.
                outcodeStart = computeOutcode(xf, yf);
            }
            else
            {
                linePointEnd.set(xf, yf);
                outcodeEnd = computeOutcode(xf, yf);
            }
        }

        // Return TRUE if visible
        return true;
    }

    /**
     * Clips both points in place and returns true when some part of the segment is visible.
     */
    public final boolean clip(PointF linePointStart, PointF linePointEnd)
    {
        return clipSegment(linePointStart, linePointEnd, computeOutcode(linePointStart.x, linePointStart.y), computeOutcode(linePointEnd.x, linePointEnd.y));
    }
}
