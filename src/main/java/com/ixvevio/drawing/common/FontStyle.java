/*
 * Immutable description of text appearance (typeface, size and color) that can configure either a
 * Paint or a TextView, and serves as a cache key through equals and hashCode.
 */
package com.ixvevio.drawing.common;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixvevio.drawing.utility.ColorUtil;

public class FontStyle extends Style {

    /**
     * 16 pixels, opaque black, default typeface.
     */
    public static final FontStyle DEFAULT_FONT_STYLE = new FontStyle(16, 0xFF000000);

    public FontStyle(Typeface typeface, float textSize, int textColor) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.textColor = textColor;
    }

    public FontStyle(float textSize, int textColor) {
        this(Typeface.DEFAULT, textSize, textColor);
    }

    public final Typeface typeface;
    public final float textSize;
    public final int textColor;

    @Override
    public boolean isVisible() {
        // Only text where ColorUtil.alpha returns 0 counts as invisible.
        return ColorUtil.alpha(textColor) > 0;
    }

    public void initPaint(Paint paint) {
        paint.setTypeface(typeface);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
    }

    public void initTextView(TextView textView) {
        // COMPLEX_UNIT_PX makes the TextView read textSize as pixels, the same unit
        // Paint.setTextSize uses, so both paths draw the same size.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(textColor);
        textView.setTypeface(typeface);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FontStyle fontStyle = (FontStyle) o;

        if (Float.compare(fontStyle.textSize, textSize) != 0) return false;
        if (textColor != fontStyle.textColor) return false;
        return typeface.equals(fontStyle.typeface);
    }

    @Override
    public int hashCode() {
        int result = typeface.hashCode();
        // 0.0f and -0.0f both add 0 here; equals still tells them apart with Float.compare, so the
        // only effect is a shared hash.
        result = 31 * result + (textSize != 0.0f ? Float.floatToIntBits(textSize) : 0);
        result = 31 * result + textColor;
        return result;
    }
}
