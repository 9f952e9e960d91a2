/*
 * Shared state for point markers: a fill brush and a stroke pen held in change-tracked properties,
 * a pixel size, and the series the marker is attached to. Style changes (through the listener) and
 * size changes (through onSizeChanged) both end in invalidateElement. invalidateElement forwards
 * the redraw request to the attached series and does nothing while detached. attachTo looks the
 * series up in the service container and detach clears it, so isAttached only reports whether a
 * series is held. Subclasses supply the actual drawing.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import android.support.annotation.NonNull;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * Defines the base for all Point markers
 */
public abstract class BasePointMarker implements IPointMarker {

    /**
     * Shared by both style properties, so replacing either the fill or the stroke asks the
     * attached series to redraw.
     */
    private final SmartProperty.IPropertyChangeListener propertyChangeListener = new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            invalidateElement();
        }
    };

    private int width;
    private int height;
    private IRenderableSeries renderableSeries;

    /**
     * Defaults to opaque white (ARGB 0xFFFFFFFF) until a fill is set.
     */
    protected final SmartProperty<BrushStyle> fillStyleProperty =
            new SmartProperty<>(propertyChangeListener, new SolidBrushStyle(0xFFFFFFFF));

    /**
     * Defaults to an opaque black pen (ARGB 0xFF000000).
     */
    protected final SmartProperty<PenStyle> strokeStyleProperty =
            new SmartProperty<>(propertyChangeListener, new SolidPenStyle(0xFF000000, true, 1f, null));

    @Override
    public final IRenderableSeries getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public final PenStyle getStrokeStyle() {
        return strokeStyleProperty.getValue();
    }

    @Override
    public final void setStrokeStyle(PenStyle strokeStyle) {
        strokeStyleProperty.setStrongValue(strokeStyle);
    }

    @Override
    public final BrushStyle getFillStyle() {
        return fillStyleProperty.getValue();
    }

    @Override
    public final void setFillStyle(BrushStyle fillStyle) {
        fillStyleProperty.setStrongValue(fillStyle);
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final void setWidth(int width) {
        // Setting the current width again is a no-op, so no redraw is requested.
        if (this.width != width) {
            this.width = width;
            onSizeChanged(width, height);
        }
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public void setHeight(int height) {
        if (this.height != height) {
            this.height = height;
            onSizeChanged(width, height);
        }
    }

    @Override
    public void setSize(int width, int height) {
        // One onSizeChanged call covers both dimensions, even when only one of them differs.
        if (this.width != width || this.height != height) {
            this.width = width;
            this.height = height;
            onSizeChanged(width, height);
        }
    }

    /**
     * Hook for subclasses. An override that skips super no longer requests a redraw on resize.
     */
    protected void onSizeChanged(int width, int height) {
        invalidateElement();
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        // A null result leaves the marker detached, since isAttached only tests renderableSeries
        // for null.
        IRenderableSeries service = services.getService(IRenderableSeries.class);
        if (renderableSeries != service) {
            renderableSeries = service;
        }
    }

    @Override
    public void detach() {
        renderableSeries = null;
    }

    @Override
    public final boolean isAttached() {
        return renderableSeries != null;
    }

    @Override
    public void onRenderSurfaceChanged() {
    }

    @Override
    public void invalidateElement() {
        if (renderableSeries != null) {
            renderableSeries.invalidateElement();
        }
    }
}
