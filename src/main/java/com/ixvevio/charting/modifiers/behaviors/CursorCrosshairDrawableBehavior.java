/*
 * Draws a crosshair through the last pointer position: one vertical and one horizontal line across
 * the whole overlay canvas, using the cursor modifier's crosshair paint, and only while neither
 * coordinate is NaN.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.ixvevio.charting.modifiers.CursorModifier;

public class CursorCrosshairDrawableBehavior<T extends CursorModifier> extends DrawableBehavior<T> {
	
	private final Path path = new Path();
	
	public CursorCrosshairDrawableBehavior(Class<T> clazz) {
		super(clazz);
	}
	
	@Override
	protected void onDrawOverlay(Canvas overlayCanvas) {
		if (isLastPointValid()){
			final float cX = lastUpdatePoint.x;
			final float cY = lastUpdatePoint.y;
			
			final Paint paint = modifier.getCrosshairPaint();
			
			// Both lines run edge to edge. On a 400x300 canvas with the point at (50, 80), the
			// lines are (50,0)-(50,300) and (0,80)-(400,80).
			path.moveTo(cX, 0f);
			path.lineTo(cX, overlayCanvas.getHeight());
			
			path.moveTo(0f, cY);
			path.lineTo(overlayCanvas.getWidth(), cY);
			
			overlayCanvas.drawPath(path, paint);
			
			path.rewind();
		}
	}
}
