/*
 * Cursor tooltip that hit-tests every series with a vertical slice at the pointer's x and accepts
 * hits that fall between data points. Non-master begin, update and end events are dropped
 * completely, so they leave lastUpdatePoint and the tooltip alone. After a master end, the stored
 * point is reset to NaN.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.LayoutRes;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.core.common.Action2;

public class CursorTooltipBehavior<T extends CursorModifier> extends TooltipBehavior<T> {

	public CursorTooltipBehavior(Class<T> clazz, @LayoutRes int tooltipContainerLayoutResId) {
		super(clazz, tooltipContainerLayoutResId);
	}
	
	@Override
	protected void updateTooltip(final float x, final float y) {
		// Gives the base class an action that runs a vertical slice hit test at (x, y) on a series
		// and fills the given HitTestInfo.
		updateTooltip(new Action2<IRenderableSeries, HitTestInfo>(){
			@Override
			public void execute(IRenderableSeries series, HitTestInfo info) {
				series.verticalSliceHitTest(info, x, y);
			}
		});
	}
	
	@Override
	protected boolean isHitPointValid(HitTestInfo hitTestInfo){
		// A non-empty result counts when it is a direct hit, and also when it only lies within the
		// data bounds, so the tooltip stays up between points.
		return !hitTestInfo.isEmpty() 
				&& (hitTestInfo.isHit || hitTestInfo.isWithinDataBounds);
	}
	
	@Override
	public void onBeginUpdate(PointF point, boolean isMaster){
		if (isMaster){
			super.onBeginUpdate(point, isMaster);
		}
	}
	
	@Override
	public void onUpdate(PointF point, boolean isMaster) {
		if (isMaster){
			super.onUpdate(point, isMaster);
		}
	}
	
	@Override
	public void onEndUpdate(PointF point, boolean isMaster) {
		if (isMaster){
			super.onEndUpdate(point, isMaster);
			// Runs after super has recorded the end point, so isLastPointValid is false once the
			// gesture is over.
			resetLastUpdatePoint();
		}
	}
	
	@Override
	protected TooltipLayout createTooltipLayout(Context context){
		return new TooltipLayout(context);
	}
}
