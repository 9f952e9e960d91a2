package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.ISciPieChartSurfaceChangeListener;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;

import java.util.List;

/**
 * A modifier of a pie or donut chart surface, told about changes of that surface, with access to
 * its series.
 */
public interface IPieChartModifier extends IChartModifierBase, ISciPieChartSurfaceChangeListener {
    List<IPieRenderableSeries> getRenderableSeries();
}
