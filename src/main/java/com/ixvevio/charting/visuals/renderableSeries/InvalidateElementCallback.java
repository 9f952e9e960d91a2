/*
 * A listener that asks for a redraw whenever a series property changes. One instance implements
 * the listener interfaces for object, boolean, double and float properties, so a single callback
 * can be registered on properties of any of those kinds. Every overload ignores the old and new
 * values and calls invalidateElement on the series it was built with.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.framework.SmartPropertyFloat;

/**
 * Property listener that asks a series to redraw whenever one of its properties changes.
 */
public final class InvalidateElementCallback implements SmartProperty.IPropertyChangeListener,
        SmartPropertyBoolean.IPropertyChangeListener,
        SmartPropertyDouble.IPropertyChangeListener,
        SmartPropertyFloat.IPropertyChangeListener {
    /**
     * The series asked to redraw; it is held for the whole life of the listener.
     */
    private final IRenderableSeriesBase renderableSeries;

    public InvalidateElementCallback(IRenderableSeriesBase renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        renderableSeries.invalidateElement();
    }

    @Override
    public void onPropertyChanged(boolean oldValue, boolean newValue) {
        renderableSeries.invalidateElement();
    }

    @Override
    public void onPropertyChanged(double oldValue, double newValue) {
        renderableSeries.invalidateElement();
    }

    @Override
    public void onPropertyChanged(float oldValue, float newValue) {
        renderableSeries.invalidateElement();
    }
}
