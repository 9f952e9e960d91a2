/*
 * Keeps a tooltip for each X axis and each Y axis, projected from observable axis collections, and
 * drives these tooltips through a pointer gesture. Each ProjectionCollection gets this behavior as
 * its Func1, and func builds and themes the tooltip for an axis. Begin and update events refresh
 * the X tooltips, and refresh the Y tooltips only when isMaster is true, and they do so only while
 * the behavior is attached and enabled. End events and clear remove every tooltip from its axis
 * surface. Subclasses decide where a tooltip goes through updateXAxisTooltip and
 * updateYAxisTooltip.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisTooltip;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;

public abstract class AxisTooltipsBehaviorBase<T extends IChartModifier> extends ModifierBehavior<T> implements Func1<IAxis, IAxisTooltip> {

	/**
	 * Built with this behavior as the projection function, so func supplies the tooltip for each
	 * axis in the source collection.
	 */
	private final ProjectionCollection<IAxisTooltip, IAxis> xTooltips = new ProjectionCollection<IAxisTooltip, IAxis>(this);
	private final ProjectionCollection<IAxisTooltip, IAxis> yTooltips = new ProjectionCollection<IAxisTooltip, IAxis>(this);
	
	private ObservableCollection<IAxis> xAxes;
	private ObservableCollection<IAxis> yAxes;

	protected AxisTooltipsBehaviorBase(Class<T> clazz) {
		super(clazz);
	}

	public final ObservableCollection<IAxis> getObservableXAxes() {
		return xAxes;
	}

	public final void setObservableXAxes(ObservableCollection<IAxis> xAxes) {
		// Compared by reference. Passing the same collection again does nothing, while a different
		// one, null included, becomes the projection source.
		if (this.xAxes != xAxes){
			this.xAxes = xAxes;
			xTooltips.setSourceCollection(xAxes);
		}
	}
	
	public final ObservableCollection<IAxis> getObservableYAxes() {
		return yAxes;
	}

	public final void setObservableYAxes(ObservableCollection<IAxis> yAxes) {
		if (this.yAxes != yAxes){
			this.yAxes = yAxes;
			yTooltips.setSourceCollection(yAxes);
		}
	}
	
	@Override
	public IAxisTooltip func(IAxis axis) {
		final IAxisTooltip tooltip = axis.getAxisInfoProvider().getAxisTooltip(modifierType);
		
		final IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());
		
		applyThemeProvider(themeProvider, tooltip);
		
		return tooltip;
	}
	
	@Override
	public void applyThemeProvider(IThemeProvider themeProvider) {
		super.applyThemeProvider(themeProvider);
		
		for (IAxisTooltip tooltip : xTooltips){
			applyThemeProvider(themeProvider, tooltip);
		}
		
		for (IAxisTooltip tooltip : yTooltips){
			applyThemeProvider(themeProvider, tooltip);
		}
	}
	
	/**
	 * Hook that lets subclasses theme a tooltip differently. By default it forwards the provider
	 * to the tooltip.
	 */
	protected void applyThemeProvider(IThemeProvider themeProvider, IAxisTooltip tooltip){
		tooltip.applyThemeProvider(themeProvider);
	}
	
	@Override
	public void onBeginUpdate(PointF point, boolean isMaster) {
		super.onBeginUpdate(point, isMaster);
		updateTooltips(point, isMaster);
	}
	
	@Override
	public void onUpdate(PointF point, boolean isMaster) {
		super.onUpdate(point, isMaster);
		updateTooltips(point, isMaster);
	}
	
	private void updateTooltips(PointF point, boolean isMaster){
		// The super call has already stored the point, so a detached or disabled behavior still
		// tracks lastUpdatePoint but moves no tooltips.
		if (isAttached() && getIsEnabled()) {
			for (IAxisTooltip tooltip : xTooltips){
				updateXAxisTooltip(tooltip, point);
			}
			
			// Y axis tooltips move only for the master event. X axis tooltips follow every event.
			if (isMaster){
				for (IAxisTooltip tooltip : yTooltips){
					updateYAxisTooltip(tooltip, point);
				}
			}
		}
	}

	@Override
	public void onEndUpdate(PointF point, boolean isMaster) {
		super.onEndUpdate(point, isMaster);
		// Tooltips come down when the gesture ends, while the base class still records the end
		// point.
		removeTooltips();
	}
	
	@Override
	public void clear(){
		super.clear();
		removeTooltips();
	}

	private void removeTooltips(){
		for (IAxisTooltip tooltip : xTooltips){
			tryRemoveTooltip(tooltip);
		}
		
		for (IAxisTooltip tooltip : yTooltips){
			tryRemoveTooltip(tooltip);
		}		
	}
	
	/**
	 * Uses the axis's own modifier surface, the same surface placeTooltip removes the tooltip
	 * from.
	 */
	protected static void tryAddTooltip(IAxisTooltip tooltip){
		tooltip.placeInto(tooltip.getAxis().getAxisModifierSurface());
	}
	
	protected static void tryRemoveTooltip(IAxisTooltip tooltip){
		tooltip.removeFrom(tooltip.getAxis().getAxisModifierSurface());
	}
	
	protected abstract void updateXAxisTooltip(IAxisTooltip tooltip, PointF point);
	
	protected abstract void updateYAxisTooltip(IAxisTooltip tooltip, PointF point);
}
