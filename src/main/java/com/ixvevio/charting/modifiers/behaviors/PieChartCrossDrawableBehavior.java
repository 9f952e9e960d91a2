/*
 * Draws an X-shaped marker at the last pointer position on the pie chart overlay, using the pie
 * tooltip modifier's point marker paint. It is drawn only while neither coordinate is NaN and the
 * base class has an overlay pending.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.PieChartTooltipModifier;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;

public class PieChartCrossDrawableBehavior<T extends PieChartTooltipModifier> extends PieChartDrawableBehavior<T> {
	
	private float halfSize;
	private final Path path = new Path();
	
	public PieChartCrossDrawableBehavior(Class<T> clazz) {
		super(clazz);
	}
	
	@Override
	public void attachTo(@NonNull IServiceContainer parentServices) {
		super.attachTo(parentServices);
		// Arm half-length from 5 dp, 0 until attached. If 1 dp maps to 3 px, the marker spans 30
		// px on each axis.
		halfSize = parentServices.getService(IDisplayMetricsTransformer.class).transformFromDeviceIndependentPixels(5f);
	}
	
	@Override
	protected void onDrawOverlay(Canvas overlayCanvas) {
		if (isLastPointValid()){
			final float cX = lastUpdatePoint.x;
			final float cY = lastUpdatePoint.y;
			
			final Paint pointMarkerPaint = modifier.getTooltipPointMarkerPaint();
			
			// Two diagonals cross at (cX, cY). Rewinding empties the path but keeps its storage
			// for the next frame.
			path.moveTo(cX - halfSize, cY - halfSize);
			path.lineTo(cX + halfSize, cY + halfSize);
			
			path.moveTo(cX - halfSize, cY + halfSize);
			path.lineTo(cX + halfSize, cY - halfSize);
			
			overlayCanvas.drawPath(path, pointMarkerPaint);
			
			path.rewind();
		}
	}
}
