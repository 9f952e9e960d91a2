/*
 * A change listener for both object and float smart properties that ignores the old and new
 * values. On any change it asks the pie chart surface to invalidate the element, unlike the layout
 * variant, which invalidates layout.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyFloat;

public final class InvalidateSciPieChartSurfaceListener implements SmartProperty.IPropertyChangeListener, SmartPropertyFloat.IPropertyChangeListener {

    private final ISciPieChartSurface pieChartSurface;

    public InvalidateSciPieChartSurfaceListener(ISciPieChartSurface pieChartSurface) {
        this.pieChartSurface = pieChartSurface;
    }

    @Override
    public void onPropertyChanged(float oldValue, float newValue) {
        pieChartSurface.invalidateElement();
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        pieChartSurface.invalidateElement();
    }
}
