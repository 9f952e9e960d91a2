/*
 * Places one tooltip per axis at the pointer's position along that axis and shows the data value
 * found there. The base class passes each X and Y tooltip to placeTooltip together with the
 * gesture point. placeTooltip copies the point, translates the copy relative to the tooltip's axis
 * and keeps the one coordinate that runs along the axis. If that coordinate falls inside the axis
 * layout, the tooltip gets the data value, is placed on the axis modifier surface and is
 * positioned through AxisTooltipLayout; otherwise it is removed from that surface. scratchPoint
 * and tooltipLayout are shared fields that every call reuses.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisTooltip;
import com.ixvevio.charting.visuals.layout.CanvasLayout.LayoutParams;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.Guard;

public class AxisTooltipsBehavior<T extends IChartModifier> extends AxisTooltipsBehaviorBase<T> implements Func1<IAxis, IAxisTooltip>{

	/**
	 * Reused for every tooltip: setTarget fills it just before updateTooltip, and dispose in the
	 * finally block clears its axis reference.
	 */
	private final AxisTooltipLayout tooltipLayout = new AxisTooltipLayout();
	/**
	 * The gesture point is copied here before translatePoint runs. The base class passes the same
	 * point to every tooltip in turn, so the caller's point is never the one being translated.
	 */
	private final PointF scratchPoint = new PointF();
	
	public AxisTooltipsBehavior(Class<T> tClazz) {
		super(tClazz);
	}

	@Override
	protected void updateXAxisTooltip(IAxisTooltip tooltip, PointF point) {
		placeTooltip(tooltip, point);
	}

	@Override
	protected void updateYAxisTooltip(IAxisTooltip tooltip, PointF point) {
		placeTooltip(tooltip, point);
	}
	
	private void placeTooltip(IAxisTooltip tooltip, PointF point){
		IAxis axis = tooltip.getAxis();
		
		scratchPoint.set(point);
		
		modifier.getModifierSurface().translatePoint(scratchPoint, axis);
		
		final ICoordinateCalculator coordinateCalculator = axis.getCurrentCoordinateCalculator();
		
		final float position; 
		
		// A horizontal calculator maps the x coordinate and any other maps y. For example, a
		// translated point (120, 40) on an X axis gives position 120.
		if (coordinateCalculator.isHorizontalAxisCalculator()){
			position = scratchPoint.x;
		} else {
			position = scratchPoint.y;
		}
		
		// Both bounds are inclusive. With a layout width of 300, positions 0 and 300 show the
		// tooltip, while 301 or -1 removes it.
		if (isWithinAxis(axis, position)){
			tooltip.update(coordinateCalculator.getDataValue(position));
			tryAddTooltip(tooltip);
			
			// The finally block drops the layout's axis reference even when updateTooltip throws.
			try{
				tooltipLayout.setTarget(axis, position);
				tooltip.updateTooltip(tooltipLayout);
			} finally{
				tooltipLayout.dispose();
			}
		} else {
			tooltip.removeFrom(axis.getAxisModifierSurface());
		}
	}
	
	private static boolean isWithinAxis(IAxis axis, float coordinate){
		if (axis.isHorizontalAxis()){
			return (coordinate <= axis.getLayoutWidth()) && (coordinate >= 0);
		} else {
			return (coordinate <= axis.getLayoutHeight()) && (coordinate >= 0);
		}
	}
	
	/**
	 * Action1 handed to the tooltip's updateTooltip. When it runs with a View, it positions that
	 * view through CanvasLayout LayoutParams, using the axis and position from setTarget. execute
	 * casts its argument to View, so any other argument throws ClassCastException.
	 */
	private final static class AxisTooltipLayout extends DisposableBase implements Action1 {
		
		private IAxis axis;
		private float position;

		@Override
		public void execute(Object arg) {
			applyTo((View)arg);
		}
		
		public void setTarget(IAxis axis, float position){
			this.axis = axis;
			this.position = position;
		}
		
		/**
		 * When Guard.as gives null, new WRAP_CONTENT params are built and set, and setLayoutParams
		 * requests layout by itself. Existing params are changed in place, so requestLayout and
		 * invalidate have to be called explicitly.
		 */
		public void applyTo(View view){
			final LayoutParams layoutParams = Guard.as(view.getLayoutParams(), LayoutParams.class);
			
			if (layoutParams == null) {
				final LayoutParams newLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				applyPositions(newLayoutParams);
				view.setLayoutParams(newLayoutParams);
			} else {
				applyPositions(layoutParams);
				view.requestLayout();
				view.invalidate();
			}
		}
		
		private void applyPositions(LayoutParams layoutParams){
			positionHorizontally(axis, layoutParams, position);
			positionVertically(axis, layoutParams, position);
		}

		@Override
		public void dispose() {
			axis = null;
		}
	}
	
	/**
	 * On a horizontal axis the tooltip is pinned to the top edge when alignment is Auto or Bottom,
	 * and to the bottom edge otherwise. On a vertical axis its top follows the position, cut to
	 * int, with the alignment argument 4.
	 */
	private static void positionVertically(IAxis axis, LayoutParams layoutParams, float position){
		if (axis.isHorizontalAxis()){
			final AxisAlignment axisAlignment = axis.getAxisAlignment();
			
			if (axisAlignment == AxisAlignment.Auto || axisAlignment == AxisAlignment.Bottom) {
				layoutParams.setTop(0);
			} else {
				layoutParams.setBottom(0);
			}			
		} else {
			layoutParams.setTopWithAlignment((int)position, 4);
		}
	}
	
	/**
	 * On a horizontal axis the left edge follows the position, cut to int, with alignment argument
	 * 1. On a vertical axis the tooltip is pinned left for Auto or Right alignment, and right
	 * otherwise.
	 */
	private static void positionHorizontally(IAxis axis, LayoutParams layoutParams, float position){
		if (axis.isHorizontalAxis()){
			layoutParams.setLeftWithAlignment((int)position, 1);
		} else {
			final AxisAlignment axisAlignment = axis.getAxisAlignment();
			
			if (axisAlignment == AxisAlignment.Auto || axisAlignment == AxisAlignment.Right) {
				layoutParams.setLeft(0);
			} else {
				layoutParams.setRight(0);
			}
		}
	}	
}
