/*
 * Draws the rollover line through the last recorded point on the overlay canvas. When the
 * modifier's X axis is horizontal the line is vertical over the full canvas height; otherwise it
 * is horizontal across the full width. Nothing is drawn without a valid point or when
 * getDrawVerticalLine is false.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Path;

import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.axes.IAxis;

public class RolloverVerticalLineDrawableBehavior<T extends RolloverModifier> extends DrawableBehavior<T> {

    private final Path linePath = new Path();

    public RolloverVerticalLineDrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }

    @Override
    protected void onDrawOverlay(Canvas canvas) {
        if (isLastPointValid()) {
            final IAxis xAxis = modifier.getXAxis();

            // A null X axis counts as not horizontal, which produces a horizontal line.
            boolean isHorizontal = xAxis != null && xAxis.isHorizontalAxis();

            if (modifier.getDrawVerticalLine()) {
                if (isHorizontal) {
                    linePath.moveTo(lastUpdatePoint.x, 0);
                    linePath.lineTo(lastUpdatePoint.x, canvas.getHeight());
                } else {
                    linePath.moveTo(0, lastUpdatePoint.y);
                    linePath.lineTo(canvas.getWidth(), lastUpdatePoint.y);
                }

                canvas.drawPath(linePath, modifier.getVerticalLinePaint());

                // Rewinding empties the reused path for the next frame, so earlier segments are
                // not drawn again.
                linePath.rewind();
            }
        }
    }
}
