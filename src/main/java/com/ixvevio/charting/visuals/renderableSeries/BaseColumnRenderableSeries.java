/*
 * Common base for column-style XY series. It holds the column fill brush, its texture mapping mode
 * and the column width, each in a property that invalidates the series when changed. Theme
 * defaults are applied as weak values, while the public setters store strong values. The X range
 * is widened through DrawingHelper using the point count and data point width. The Y range is
 * stretched to include the zero line.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

public abstract class BaseColumnRenderableSeries extends XyRenderableSeriesBase {

    protected final SmartProperty<BrushStyle> fillBrushStyleProperty =
            new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0xFFFFFFFF));

    protected final SmartProperty<TextureMappingMode> fillBrushMappingModeProperty =
            new SmartProperty<TextureMappingMode>(invalidateElementCallback, TextureMappingMode.PerPrimitive);

    /**
     * Column width handed to DrawingHelper when widening the X range; defaults to 0.4.
     */
    protected final SmartPropertyDouble dataPointWidthProperty =
            new SmartPropertyDouble(invalidateElementCallback, 0.4d);

    protected BaseColumnRenderableSeries(XyRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
    }

    public final BrushStyle getFillBrushStyle() {
        return fillBrushStyleProperty.getValue();
    }

    public final void setFillBrushStyle(BrushStyle fillBrushStyle) {
        fillBrushStyleProperty.setStrongValue(fillBrushStyle);
    }

    public final TextureMappingMode getFillBrushMappingMode() {
        return fillBrushMappingModeProperty.getValue();
    }

    public final void setFillBrushMappingMode(TextureMappingMode textureMappingMode) {
        fillBrushMappingModeProperty.setStrongValue(textureMappingMode);
    }

    public final double getDataPointWidth() {
        return dataPointWidthProperty.getValue();
    }

    public final void setDataPointWidth(double dataPointWidth) {
        dataPointWidthProperty.setStrongValue(dataPointWidth);
    }

    @Override
    public int getSeriesColor() {
        BrushStyle brushStyle = getFillBrushStyle();
        // Falls back to opaque white when no fill style is set.
        return brushStyle != null ? brushStyle.getColor() : 0xFFFFFFFF;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // Theme colours go in as weak values, unlike the strong values written by
        // setFillBrushStyle.
        fillBrushStyleProperty.setWeakValue(themeProvider.getDefaultColumnFillStyle());
        strokeStyleProperty.setWeakValue(themeProvider.getDefaultColumnLineStyle());
    }

    @Override
    public IRange getXRange() {

        IRange range = super.getXRange();

        // Widens the range returned by the base class in place, using the current point count and
        // data point width.
        DrawingHelper.expandRangeByDataPointWidth(range, getDataSeries().getCount(), getDataPointWidth());

        return range;
    }

    @Override
    public IRange getYRange(ICoordinateCalculator xCoordCalc, boolean getPositiveRange) {
        IRange range = super.getYRange(xCoordCalc, getPositiveRange);
        includeZeroLine(range);
        return range;
    }

    private <TY extends Comparable<TY>> void includeZeroLine(IRange<TY> range) {
        IMath<TY> math = range.getMath();
        // The zero line is converted into the range's own value type through its IMath before the
        // min and max comparisons.
        TY zeroLine = math.fromDouble(getZeroLineY());
        range.setMinMax(math.min(range.getMin(), zeroLine), math.max(range.getMax(), zeroLine));
    }
}
