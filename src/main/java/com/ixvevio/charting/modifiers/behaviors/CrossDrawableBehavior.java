/*
 * Draws an X-shaped marker at the last pointer position on the overlay, using the tooltip
 * modifier's point marker paint. Nothing is drawn while either coordinate of the last point is
 * NaN.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.TooltipModifier;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;

public class CrossDrawableBehavior<T extends TooltipModifier> extends DrawableBehavior<T> {
	
	private float halfSize;
	private final Path path = new Path();
	
	public CrossDrawableBehavior(Class<T> clazz) {
		super(clazz);
	}
	
	@Override
	public void attachTo(@NonNull IServiceContainer parentServices) {
		super.attachTo(parentServices);
		// Half the length of each arm, set from 5 dp at attach time and left at 0 until then. If 1
		// dp maps to 2 px, halfSize is 10, so each diagonal spans 20 px on each axis.
		halfSize = parentServices.getService(IDisplayMetricsTransformer.class).transformFromDeviceIndependentPixels(5f);
	}
	
	@Override
	protected void onDrawOverlay(Canvas overlayCanvas) {
		if (isLastPointValid()){
			final float cX = lastUpdatePoint.x;
			final float cY = lastUpdatePoint.y;
			
			final Paint pointMarkerPaint = modifier.getTooltipPointMarkerPaint();
			
			// Two diagonals cross at (cX, cY). Rewinding after drawing empties the path for the
			// next frame but keeps its allocated storage.
			path.moveTo(cX - halfSize, cY - halfSize);
			path.lineTo(cX + halfSize, cY + halfSize);
			
			path.moveTo(cX - halfSize, cY + halfSize);
			path.lineTo(cX + halfSize, cY - halfSize);
			
			overlayCanvas.drawPath(path, pointMarkerPaint);
			
			path.rewind();
		}
	}
}
