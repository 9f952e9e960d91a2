/*
 * Swaps the measure specs, the layout bounds and the drawing transform together, so the children
 * work in a frame whose width and height are exchanged. The three overrides must stay in
 * agreement. Changing one without the others misplaces or clips the content.
 */
package com.ixvevio.charting.visuals.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that can turn its content by 90 degrees counter-clockwise: it then measures and
 * lays out its children with width and height swapped and draws them rotated, so they read from
 * bottom to top.
 */
public class RotateLinearLayout extends LinearLayout {
    private boolean shouldRotate;

    public RotateLinearLayout(Context context) {
        super(context);
    }

    public RotateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setShouldRotate(boolean shouldRotate) {
        // Only a real change requests layout and a redraw, because both measuring and drawing
        // depend on the flag.
        if (this.shouldRotate != shouldRotate) {
            this.shouldRotate = shouldRotate;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (shouldRotate) {
            // The children are measured against the swapped specs, and the result is then flipped
            // back. A 100 by 300 slot measures the content as 300 by 100 and reports 100 by 300.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // For l 0, t 0, r 100 and b 300, the children are laid out in the bounds 0, 0, 300, 100.
        if (shouldRotate) {
            // Children are placed in the unrotated frame, whose width is this view's height.
            super.onLayout(changed, l, t, l + (b - t), t + (r - l));
        } else {
            super.onLayout(changed, l, t, r, b);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (shouldRotate) {
            // Save and restore in the finally block keep the rotation from reaching anything drawn
            // after the children, even if drawing throws.
            canvas.save();
            try {
                // Turning by -90 degrees about the bottom left corner maps the unrotated frame
                // onto this view.
                canvas.translate(0, getHeight());
                // Together with the translate, a child point (x, y) lands at (y, height - x). The
                // left edge of the unrotated frame therefore becomes the bottom edge.
                canvas.rotate(-90);
                super.dispatchDraw(canvas);
            } finally {
                canvas.restore();
            }
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
