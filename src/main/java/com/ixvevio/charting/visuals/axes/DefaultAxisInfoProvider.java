/*
 * Binds to the IAxis found in a service container and builds a fresh AxisInfo, and a tooltip, from
 * that axis on request. The provider counts as attached exactly when that axis reference is set.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public class DefaultAxisInfoProvider implements IAxisInfoProvider {
	
	protected IAxis axis;
	
	@Override
	public void attachTo(@NonNull final IServiceContainer services) {
		axis = services.getService(IAxis.class);
	}
	
	@Override
	public void detach() {
		axis = null;
	}
	
	@Override
	public boolean isAttached() {
		return axis != null;
	}
	
	@Override
	public AxisInfo getAxisInfo() {
		return new AxisInfo(axis);
	}
	
	@Override
	public final IAxisTooltip getAxisTooltip() {
		return getAxisTooltip(RolloverModifier.class);
	}
	
	/**
	 * Requires attachment: with axis null, the first line throws NullPointerException. Subclasses
	 * change the tooltip through getAxisTooltipInternal, because these methods are final; its
	 * default ignores the modifier class.
	 */
	@Override
	public final IAxisTooltip getAxisTooltip(final Class<?> tooltipModifierClass) {
		Context ctx = axis.getContext();
		AxisInfo axisInfo = getAxisInfo();
		
		Guard.notNull(ctx, "context");
		
		return getAxisTooltipInternal(ctx, axisInfo, tooltipModifierClass);
	}
	
	protected IAxisTooltip getAxisTooltipInternal(Context context, AxisInfo axisInfo, Class<?> tooltipModifierClass) {
		return new AxisTooltip(context, axisInfo);
	}
}
