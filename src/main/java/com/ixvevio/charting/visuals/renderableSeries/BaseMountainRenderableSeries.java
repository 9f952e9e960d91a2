/*
 * Common base for mountain (filled area) series. It adds an area brush and a digital-line flag to
 * the XY base, both of which invalidate the series when changed. Theme defaults for the line and
 * the area are applied as weak values, and the series colour is taken from the area brush.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.drawing.common.BrushStyle;

public abstract class BaseMountainRenderableSeries extends XyRenderableSeriesBase {

    /**
     * Created without an explicit default, unlike the column fill, so a theme or setter supplies
     * the area style.
     */
    protected final SmartProperty<BrushStyle> areaStyleProperty = new SmartProperty<BrushStyle>(invalidateElementCallback);
    protected final SmartPropertyBoolean isDigitalLineProperty = new SmartPropertyBoolean(invalidateElementCallback);

    protected BaseMountainRenderableSeries(XyRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
    }

    @Override
    public int getSeriesColor() {
        BrushStyle brushStyle = getAreaStyle();
        // Opaque white when no area style is set.
        return brushStyle != null ? brushStyle.getColor() : 0xFFFFFFFF;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        strokeStyleProperty.setWeakValue(themeProvider.getDefaultMountainLineStyle());
        areaStyleProperty.setWeakValue(themeProvider.getDefaultMountainFillStyle());
    }

    public final BrushStyle getAreaStyle() {
        return areaStyleProperty.getValue();
    }

    public final void setAreaStyle(BrushStyle areaStyle) {
        this.areaStyleProperty.setStrongValue(areaStyle);
    }

    public final boolean isDigitalLine() {
        return isDigitalLineProperty.getValue();
    }

    /**
     * Stored as a strong value, and changing it invalidates the series through the property
     * callback.
     */
    public final void setIsDigitalLine(boolean isDigitalLine) {
        this.isDigitalLineProperty.setStrongValue(isDigitalLine);
    }
}
