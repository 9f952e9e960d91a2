/*
 * Sets an Android Rect from float edges. Any reversed pair is swapped first, so left never exceeds
 * right and top never exceeds bottom, and then each edge is rounded.
 */
package com.ixvevio.charting.utility;

import android.graphics.Rect;

public class RectUtil {
    public static void updateRect(Rect rect, float left, float top, float right, float bottom) {
        float tempLeft, tempRight, tempTop, tempBottom;

        if (left > right) {
            tempLeft = right;
            tempRight = left;
        } else {
            tempLeft = left;
            tempRight = right;
        }

        if (top > bottom) {
            tempTop = bottom;
            tempBottom = top;
        } else {
            tempTop = top;
            tempBottom = bottom;
        }

        // The edges are sorted before rounding: left 10.6 with right 3.2 yields a rect with left 3
        // and right 11.
        rect.set(Math.round(tempLeft), Math.round(tempTop), Math.round(tempRight), Math.round(tempBottom));
    }
}
