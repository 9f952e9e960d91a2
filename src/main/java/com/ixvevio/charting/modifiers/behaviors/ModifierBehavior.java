/*
 * Base for the pluggable parts of a chart modifier. It holds the modifier, the parent surface, an
 * enabled flag and the last pointer point. attachTo looks up the modifier, checked against
 * modifierType, and the surface from the parent services, and detach clears state before dropping
 * them. Every pointer event stores its point in lastUpdatePoint, where NaN means no point. The
 * static attachTo wires a behavior in a fixed order: attach, apply the theme, then set the enabled
 * state.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.Guard;

public abstract class ModifierBehavior<T extends IChartModifier> implements IThemeable, IAttachable {
	
	private boolean enabled;
	protected T modifier;
	protected IIxveVioSurface parentSurface;
	
	protected final AttachableServiceContainer services = new AttachableServiceContainer();
	/**
	 * NaN in either coordinate means there is no point; isLastPointValid tests for this.
	 */
	protected PointF lastUpdatePoint = new PointF(Float.NaN, Float.NaN);
	protected final Class<T> modifierType;
	
	protected ModifierBehavior(Class<T> clazz){
		this.modifierType = clazz;
	}

	public final boolean getIsEnabled() {
		return enabled;
	}

	public final void setIsEnabled(boolean isEnabled) {
		if (this.enabled != isEnabled){
			this.enabled = isEnabled;
			// The point is replaced with NaN before onIsEnabledChanged runs, so that call sees no
			// valid last point.
			lastUpdatePoint = new PointF(Float.NaN, Float.NaN);

			onIsEnabledChanged(isEnabled);
		}
	}
	
	protected void onIsEnabledChanged(boolean isEnabled){
		// Enabling with a valid stored point restarts the gesture as a master begin. Every other
		// case clears.
		if (isEnabled && isLastPointValid()){
			onBeginUpdate(lastUpdatePoint, true);
		} else {
			clear();
		}
	}
	
	protected boolean isLastPointValid(){
		return !Float.isNaN(lastUpdatePoint.x) && !Float.isNaN(lastUpdatePoint.y);
	}

	@Override
	public void attachTo(@NonNull IServiceContainer parentServices) {
		services.attachTo(parentServices);
		
		// Looked up as IChartModifier and passed through Guard.instanceOf with modifierType before
		// it is stored.
		modifier = Guard.instanceOf(parentServices.getService(IChartModifier.class), modifierType);
		parentSurface = parentServices.getService(IIxveVioSurface.class);
		
		resetLastUpdatePoint();
	}
	
	protected final void resetLastUpdatePoint() {
		lastUpdatePoint.set(Float.NaN, Float.NaN);
	}

	@Override
	public void detach() {
		// clear runs before modifier, parentSurface and services are released, so overrides of
		// clear still see them.
		clear();
		
		this.modifier = null;
		this.parentSurface = null;
		
		services.detach();
	}
	
	@Override
	public void applyThemeProvider(IThemeProvider themeProvider) {
	}
	
	@Override
	public final boolean isAttached(){
		return services.isAttached();
	}
		
	public void onBeginUpdate(PointF point, boolean isMaster) {
		lastUpdatePoint.set(point);
	}
	
	public void onUpdate(PointF point, boolean isMaster) {
		lastUpdatePoint.set(point);
	}
	
	public void onEndUpdate(PointF point, boolean isMaster) {
		lastUpdatePoint.set(point);
	}

	public void clear() {
		resetLastUpdatePoint();
	}
	
	/**
	 * Does nothing if the modifier is not attached. attachTo must come first because the theme and
	 * enable steps can reach modifier and parentSurface.
	 */
	public static void attachTo(ModifierBehavior<?> behavior, IChartModifier modifier, boolean isEnabled){
		if (modifier.isAttached()){
			final IServiceContainer services = modifier.getServices();
	
			behavior.attachTo(services);
			behavior.applyThemeProvider(ThemeManager.getThemeProvider(services.getService(IIxveVioSurface.class).getTheme()));
			behavior.setIsEnabled(isEnabled);
		}
	}
}
