/*
 * Wraps a Paint set up by a FontStyle to expose text size, typeface and a rough text measure. Two
 * fonts are equal when their size and typeface match.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IFont;

class CanvasFont implements IFont {
    final Paint paint = new Paint();

    public CanvasFont(final FontStyle fontStyle) {
        fontStyle.initPaint(paint);
    }

    @Override
    public final float getTextSize() {
        return paint.getTextSize();
    }

    @Override
    public final Typeface getTypeFace() {
        return paint.getTypeface();
    }

    @Override
    public void measureText(final String text, final Rect bounds) {
        // Bounds always start at (0, 0). Width is the measured advance truncated to int, and
        // height is the text size rather than the glyphs' real extent. For example, text measuring
        // 25.6 wide at size 24 yields 25 x 24.
        bounds.set(0, 0, (int) paint.measureText(text), (int) paint.getTextSize());
    }

    @Override
    public boolean equals(final Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CanvasFont that = (CanvasFont) o;

        return Float.compare(that.paint.getTextSize(), paint.getTextSize()) == 0 && paint.getTypeface().equals(that.paint.getTypeface());

    }

    @Override
    public int hashCode() {
        int result = paint.getTypeface().hashCode();
        // A zero text size, whether +0 or -0, contributes 0 to the hash.
        result = 31 * result + (paint.getTextSize() != +0.0f ? Float.floatToIntBits(paint.getTextSize()) : 0);
        return result;
    }

    @Override
    public void dispose() {
    }

    @Override
    public void close() throws Exception {
        dispose();
    }
}
