/*
 * A listener that asks a pie or donut series to lay out again. It implements the object and float
 * listener interfaces, and both overloads ignore the values and call invalidateLayout.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyFloat;

/**
 * Property listener that asks a pie or donut series to lay out again when a property that sets its
 * size changes.
 */
public final class InvalidateLayoutCallback implements SmartProperty.IPropertyChangeListener, SmartPropertyFloat.IPropertyChangeListener {
    /**
     * Typed as a pie series because invalidateLayout is not among the base series members.
     */
    private final IPieRenderableSeries renderableSeries;

    public InvalidateLayoutCallback(IPieRenderableSeries renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        renderableSeries.invalidateLayout();
    }

    @Override
    public void onPropertyChanged(float oldValue, float newValue) {
        renderableSeries.invalidateLayout();
    }
}
