/*
 * Geometry helpers for touch modifiers. One returns the midpoint of two points. The other shifts a
 * point in place by an offset converted from device-independent pixels. Explicit per-axis offsets
 * take precedence over the single offset placed by direction.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.utility.IDisplayMetricsTransformer;

final class ModifierPointUtils {

    /**
     * Averages each coordinate: for example (0,0) and (10,4) give (5,2). A new PointF is returned
     * on each call.
     */
    public static PointF getMidpoint(float x1,
										 float y1,
										 float x2,
										 float y2 ) {
		return new PointF((x1 + x2) / 2.0f, (y1 + y2) / 2.0f);
	}

    /**
     * Changes point in place and returns nothing. transformer must be non-null. placement is read
     * only when offsets is null.
     */
    public static void offsetByPlacement(PointF point, IDisplayMetricsTransformer transformer, PointF offsets, Placement placement, float offset) {
        float xOffset, yOffset;

        if (offsets != null) {
            xOffset = transformer.transformFromDeviceIndependentPixels(offsets.x);
            yOffset = transformer.transformFromDeviceIndependentPixels(offsets.y);
        } else {
            // Only the single offset is converted here, and each case applies its sign to it. For
            // example, TopLeft with a converted offset of 6 moves (100,100) to (94,94), and Bottom
            // moves it to (100,106).
            offset = transformer.transformFromDeviceIndependentPixels(offset);

            // placement must be non-null on this path, since a switch on a null enum throws
            // NullPointerException.
            switch (placement) {
                case TopLeft:xOffset = -offset;
                    yOffset = -offset;
                    break;

                case Left:
                    xOffset = -offset;
                    yOffset = 0.0f;
                    break;

                case BottomLeft:
                    xOffset = -offset;
                    yOffset = offset;
                    break;

                case Top:
                    xOffset = 0.0f;
                    yOffset = -offset;
                    break;

                case Bottom:
                    xOffset = 0.0f;
                    yOffset = offset;
                    break;

                case TopRight:
                    xOffset = offset;
                    yOffset = -offset;
                    break;

                case Right:
                    xOffset = offset;
                    yOffset = 0.0f;
                    break;

                case BottomRight:
                    xOffset = offset;
                    yOffset = offset;
                    break;

                // Any placement not listed above leaves the point where it is.
                default:
                    xOffset = 0.0f;
                    yOffset = 0.0f;
                    break;
            }
        }

        point.x += xOffset;
        point.y += yOffset;
    }
}
