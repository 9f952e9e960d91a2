/*
 * Holds the state and filters shared by tooltip behaviors: an interpolation flag, the observed
 * series collection, and a source mode that decides which series count. The class is also the
 * Func1 that maps each series to its tooltip for the modifier type, which subclasses hand to
 * ProjectionCollection. Assigning a different series collection calls the abstract hook, so
 * subclasses can rebind their projections.
 */
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.SourceMode;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipBehaviorBase<T extends IChartModifier> extends ModifierBehavior<T> implements Func1<IRenderableSeries, ISeriesTooltip>
{
    /**
     * Offset in layout units that subclass layouts add to keep tooltips clear of the touch point.
     */
    protected static final float CURSOR_XY_OFFSET = 6;
    
    private boolean useInterpolation;
    
    private ObservableCollection<IRenderableSeries> observableSeries;
    
    private SourceMode sourceMode = SourceMode.AllVisibleSeries;
    
    protected TooltipBehaviorBase(Class<T> modifierType)
    {
        super(modifierType);
    }

    public final boolean getUseInterpolation()
    {
        return useInterpolation;
    }
    
    public final void setUseInterpolation(boolean value)
    {
        useInterpolation = value;
    }
    
    public final ObservableCollection<IRenderableSeries> getObservableSeries()
    {
        return observableSeries;
    }
    
    public final void setObservableSeries(ObservableCollection<IRenderableSeries> value)
    { 
        // Compared by reference: setting the same instance again does not call the hook.
        if (observableSeries != value)
        {
            observableSeries = value;
            
            onObservableSeriesDrasticallyChanged();
        }
    }

    public final SourceMode getSourceMode()
    {
        return sourceMode;
    }

    public final void setSourceMode(SourceMode value)
    {
        sourceMode = value;
    }
    
    @Override
    public ISeriesTooltip func(IRenderableSeries rs)
    {
        return rs.getSeriesInfoProvider().getSeriesTooltip(modifierType);
    }

    protected abstract void onObservableSeriesDrasticallyChanged();

    /**
     * All three conditions are required here; VerticalSliceBehaviorBase overrides this with a
     * looser test.
     */
    protected boolean isHitPointValid(HitTestInfo hitTestInfo)
    {
        return !hitTestInfo.isEmpty() && hitTestInfo.isHit && hitTestInfo.isWithinDataBounds;
    }
    
    protected boolean isSeriesValid(IRenderableSeries renderableSeries)
    {
        return renderableSeries != null && matchesSourceMode(renderableSeries) && renderableSeries.hasDataSeries();
    }
    
    /**
     * Example: with SelectedSeries, an unselected series fails. AllSeries accepts invisible series
     * too, and neither SelectedSeries nor UnselectedSeries checks visibility.
     */
    private boolean matchesSourceMode(IRenderableSeries renderableSeries)
    {
        SourceMode sourceMode = getSourceMode();

        return sourceMode == SourceMode.AllSeries
                || (renderableSeries.getIsVisible() && sourceMode == SourceMode.AllVisibleSeries)
                || (renderableSeries.getIsSelected() && sourceMode == SourceMode.SelectedSeries)
                || (!renderableSeries.getIsSelected() && sourceMode == SourceMode.UnselectedSeries);
    }
}
