package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.IIxveVioSurfaceChangeListener;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

import java.util.List;

/**
 * A modifier of an xy chart surface, told about changes of that surface, with access to its
 * series and axes.
 */
public interface IChartModifier extends IChartModifierBase, IIxveVioSurfaceChangeListener {
    List<IRenderableSeries> getRenderableSeries();

    List<IAxis> getXAxes();

    List<IAxis> getYAxes();

    /**
     * @return The primary X axis, or null while detached or without X axes.
     */
    IAxis getXAxis();

    /**
     * @return The primary Y axis, or null while detached or without Y axes.
     */
    IAxis getYAxis();
}
