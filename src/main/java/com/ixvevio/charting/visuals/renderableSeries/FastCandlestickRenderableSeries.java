/*
 * Draws OHLC data as candlesticks, or as plain lines when candles are too narrow, inside one
 * begin/end pair on the series drawing manager. In the candle path it builds pens and brushes for
 * up and down candles from four styles. It then either passes them straight to the manager or
 * wraps them in per-point providers when a palette provider is set. The theme supplies weak
 * defaults for the two fills; the up and down strokes come from the base class.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CandlestickHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestOhlcPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

public class FastCandlestickRenderableSeries extends OhlcRenderableSeriesBase {

    /**
     * The up fill defaults to 0x00000000 and the down fill to 0xFF4682B4 until a setter or a theme
     * replaces them.
     */
    protected final SmartProperty<BrushStyle> fillUpBrushStyleProperty = new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0x00000000));
    protected final SmartProperty<BrushStyle> fillDownBrushStyleProperty = new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0xFF4682B4));

    /**
     * The pass data must be an OhlcRenderPassData, because internalDraw casts it.
     */
    protected FastCandlestickRenderableSeries(OhlcRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
    }

    public FastCandlestickRenderableSeries() {
        this(new OhlcRenderPassData(), new CandlestickHitProvider(), new NearestOhlcPointProvider());
    }

//    region Properties

    public final BrushStyle getFillUpBrushStyle() {
        return this.fillUpBrushStyleProperty.getValue();
    }

    public final void setFillUpBrushStyle(BrushStyle fillUpBrushStyle) {
        this.fillUpBrushStyleProperty.setStrongValue(fillUpBrushStyle);
    }

    public final BrushStyle getFillDownBrushStyle() {
        return this.fillDownBrushStyleProperty.getValue();
    }

    public final void setFillDownBrushStyle(BrushStyle fillDownBrushStyle) {
        this.fillDownBrushStyleProperty.setStrongValue(fillDownBrushStyle);
    }

//    endregion

    @Override
    public void applyThemeProvider(IThemeProvider value) {
        super.applyThemeProvider(value);
        this.fillDownBrushStyleProperty.setWeakValue(value.getDefaultCandleFillDownStyle());
        this.fillUpBrushStyleProperty.setWeakValue(value.getDefaultCandleFillUpStyle());
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        OhlcRenderPassData candleRenderPassData = (OhlcRenderPassData) renderPassData;
        // beginDraw and endDraw bracket both branches, so drawAsLines also runs inside an open
        // draw.
        ISeriesDrawingManager drawManager = this.getServices().getService(ISeriesDrawingManager.class);
        drawManager.beginDraw(renderContext, candleRenderPassData);
        // candles narrower than a pixel are drawn as plain lines
        if (candleRenderPassData.dataPointWidthPx > 1) {
            this.drawCandlesticks(assetManager, drawManager, candleRenderPassData);
        } else {
            this.drawAsLines(assetManager, drawManager, candleRenderPassData);
        }
        drawManager.endDraw();
    }

    private void drawCandlesticks(IAssetManager2D assetManager2D, ISeriesDrawingManager drawProvider, OhlcRenderPassData candleRenderPassData) {

        float opacity = this.getOpacity();
        // Zero opacity leaves the candle path empty, although beginDraw and endDraw are still
        // called around it.
        if (opacity != 0) {

            PenStyle strokeUpStyle = this.getStrokeUpStyle();
            PenStyle strokeDownStyle = this.getStrokeDownStyle();
            BrushStyle fillUpStyle = this.getFillUpBrushStyle();
            BrushStyle fillDownStyle = this.getFillDownBrushStyle();

            // All four styles must be non-null, and at least one must be visible, before any pen
            // or brush is created.
            if (strokeUpStyle != null && strokeDownStyle != null && fillUpStyle != null && fillDownStyle != null) {

                if (strokeUpStyle.isVisible() || strokeDownStyle.isVisible() || fillUpStyle.isVisible() || fillDownStyle.isVisible()) {
                    // The series opacity is built into each pen and brush here, so the manager
                    // draws them as given.
                    IPen2D strokeUp = assetManager2D.createPen(strokeUpStyle, opacity);
                    IPen2D strokeDown = assetManager2D.createPen(strokeDownStyle, opacity);
                    IBrush2D fillUp = assetManager2D.createBrush(fillUpStyle, TextureMappingMode.PerPrimitive, opacity);
                    IBrush2D fillDown = assetManager2D.createBrush(fillDownStyle, TextureMappingMode.PerPrimitive, opacity);

                    // In both calls below, the bodies context goes with the brushes and the lines
                    // context goes with the pens.
                    IDrawingContext upCandleLineContext = DrawingContextProvider.getCandleLinesContext();
                    IDrawingContext downCandleLineContext = DrawingContextProvider.getCandleBodiesContext();

                    IPaletteProvider paletteProvider = this.getPaletteProvider();
                    if (paletteProvider != null) {

                        // The same provider object is offered to the manager under both palette
                        // interfaces.
                        IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);
                        IFillPaletteProvider fillPaletteProvider = Guard.as(paletteProvider, IFillPaletteProvider.class);

                        // Each wrapper gets the up asset first and the down asset in both
                        // remaining slots.
                        CandleFillAction bodyBrushProvider = new CandleFillAction(assetManager2D, fillUp, fillDown, fillDown);
                        CandlestickPathColorProvider penProvider = new CandlestickPathColorProvider(assetManager2D, strokeUp, strokeDown, strokeDown);
                        // Coordinates for X, open, high, low and close are passed together with
                        // the raw open and close values and the candle width in pixels.
                        drawProvider.iterateCandlestisks(downCandleLineContext, bodyBrushProvider, upCandleLineContext, penProvider, candleRenderPassData.xCoords, candleRenderPassData.openCoords, candleRenderPassData.highCoords, candleRenderPassData.lowCoords, candleRenderPassData.closeCoords,
                                candleRenderPassData.openValues, candleRenderPassData.closeValues, fillPaletteProvider, strokePaletteProvider, candleRenderPassData.dataPointWidthPx);
                    } else {
                        // Without a palette, every candle uses the plain up or down pen and brush
                        // built above.
                        drawProvider.iterateCandlestisks(downCandleLineContext, fillUp, fillDown, upCandleLineContext, strokeUp, strokeDown, candleRenderPassData.xCoords, candleRenderPassData.openCoords, candleRenderPassData.highCoords, candleRenderPassData.lowCoords, candleRenderPassData.closeCoords,
                                candleRenderPassData.openValues, candleRenderPassData.closeValues, candleRenderPassData.dataPointWidthPx);
                    }
                }
            }
        }
    }
}
