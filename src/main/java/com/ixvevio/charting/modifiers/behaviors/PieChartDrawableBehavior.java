/*
 * Gives pie chart behaviors a full-size overlay View on the chart's modifier surface, and the
 * subclass paints it in onDrawOverlay. attachTo creates and adds the view, and detach removes it
 * before the base class drops its references. Begin and update events set overlayPending and post
 * an invalidate. End events and clear unset the flag and invalidate again, so the next draw leaves
 * the overlay blank.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.View;

import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.layout.CanvasLayout.LayoutParams;
import com.ixvevio.core.IServiceContainer;

public abstract class PieChartDrawableBehavior<T extends IPieChartModifier> extends PieChartModifierBehavior<T> {
	
	private OverlayView overlayView;
	
	/**
	 * True from begin or update until end or clear. OverlayView draws only while this flag and the
	 * enabled flag are both set.
	 */
	private boolean overlayPending;

	protected PieChartDrawableBehavior(Class<T> clazz) {
		super(clazz);
	}
	
	@Override
	public void attachTo(@NonNull IServiceContainer parentServices) {
		super.attachTo(parentServices);
		
		final IChartModifierSurface modifierSurface = parentSurface.getModifierSurface();
		
		overlayView = new OverlayView(parentSurface.getContext());
		modifierSurface.safeAdd(overlayView);
	}
	
	@Override
	public void detach() {
		// Has to run before super.detach, which sets modifier to null.
		final IChartModifierSurface modifierSurface = modifier.getModifierSurface();
		modifierSurface.safeRemove(overlayView);
		super.detach();
	}
	
	@Override
	public void onBeginUpdate(PointF point, boolean isMaster) {
		super.onBeginUpdate(point, isMaster);
		overlayPending = true;
		invalidateOverlay();
	}
	
	private void invalidateOverlay(){
		if (isAttached()){
			// overlayView is created in attachTo, so the isAttached check keeps this from running
			// without it. postInvalidate asks for a redraw on the UI thread.
			this.overlayView.postInvalidate();
		}
	}
	
	@Override
	public void onUpdate(PointF point, boolean isMaster) {
		super.onUpdate(point, isMaster);
		overlayPending = true;
		invalidateOverlay();
	}
	
	@Override
	public void onEndUpdate(PointF point, boolean isMaster) {
		super.onEndUpdate(point, isMaster);
		overlayPending = false;
		invalidateOverlay();
	}
	
	@Override
	public void clear() {
		super.clear();
		overlayPending = false;
		invalidateOverlay();
	}
	
	protected abstract void onDrawOverlay(Canvas overlayCanvas);
	
	private class OverlayView extends View {
		/**
		 * MATCH_PARENT, so the overlay canvas covers the whole modifier surface.
		 */
		private final LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		public OverlayView(Context context) {
			super(context);
			
			setLayoutParams(layoutParams);
			// Android skips onDraw for a plain View unless this flag is cleared.
			setWillNotDraw(false);
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			if (getIsEnabled() && overlayPending){
				onDrawOverlay(canvas);
			}
		}
	}
}
