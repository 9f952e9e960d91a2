/*
 * Draws a band between two Y lines that share one set of X coordinates. It fills the area between
 * them with two brushes, strokes each line with its own pen, and then draws point markers on both
 * lines. Each style sits in a smart property that invalidates the element when it changes; theme
 * defaults arrive through applyThemeProvider. internalUpdate copies the digital-line and
 * gap-closing flags into the BandRenderPassData, and internalDraw reads them back from there, so
 * the update has to run before a draw.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpBandSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

public class FastBandRenderableSeries extends XyyRenderableSeriesBase {

    /**
     * Defaults to false; it reaches drawing only through the copy that internalUpdate makes into
     * the render pass data.
     */
    protected final SmartPropertyBoolean isDigitalLineProperty = new SmartPropertyBoolean(invalidateElementCallback, false);
    protected final SmartProperty<PenStyle> strokeY1StyleProperty = new SmartProperty<PenStyle>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);
    /**
     * Both fills default to a 0xFFFFFFFF solid brush until a setter (strong value) or a theme
     * (weak value) replaces them.
     */
    protected final SmartProperty<BrushStyle> fillY1BrushStyleProperty = new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0xFFFFFFFF));
    protected final SmartProperty<BrushStyle> fillBrushStyleProperty = new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0xFFFFFFFF));

    /**
     * Subclasses may supply their own collaborators, but internalUpdate and internalDraw cast the
     * pass data to BandRenderPassData, so it must be of that type or a subtype.
     */
    protected FastBandRenderableSeries(BandRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
        this.setSeriesInfoProvider(new LerpBandSeriesInfoProvider());
    }

    public FastBandRenderableSeries() {
        // Hit testing tries point markers and the band shape together through one composite
        // provider, and nearest-point lookup works on both Y values of each X.
        this(new BandRenderPassData(), new CompositeHitProvider(new PointMarkerHitProvider(), new BandHitProvider()), new NearestXyyPointProvider());
    }

//    region Properties

    public final boolean isDigitalLine() {
        return this.isDigitalLineProperty.getValue();
    }

    public final void setIsDigitalLine(boolean value) {
        this.isDigitalLineProperty.setStrongValue(value);
    }

    public final PenStyle getStrokeY1Style() {
        return this.strokeY1StyleProperty.getValue();
    }

    public final void setStrokeY1Style(PenStyle value) {
        this.strokeY1StyleProperty.setStrongValue(value);
    }

    public final BrushStyle getFillBrushStyle() {
        return this.fillBrushStyleProperty.getValue();
    }

    public final void setFillBrushStyle(BrushStyle value) {
        this.fillBrushStyleProperty.setStrongValue(value);
    }

    public final BrushStyle getFillY1BrushStyle() {
        return this.fillY1BrushStyleProperty.getValue();
    }

    public final void setFillY1BrushStyle(BrushStyle value) {
        this.fillY1BrushStyleProperty.setStrongValue(value);
    }

    @Override
    public int getSeriesColor() {
        BrushStyle value = this.getFillBrushStyle();
        // The legend color follows the fill brush and falls back to 0xFFFFFFFF when no fill brush
        // is set.
        return  value != null ? value.getColor() : 0xFFFFFFFF;
    }

//    endregion

    @Override
    public void applyThemeProvider(IThemeProvider value) {
        super.applyThemeProvider(value);
        // The base stroke and fill take the theme's "down" band defaults, and the Y1 stroke and
        // fill take its "up" defaults.
        this.strokeStyleProperty.setWeakValue(value.getDefaultDownBandLineStyle());
        this.strokeY1StyleProperty.setWeakValue(value.getDefaultUpBandLineStyle());
        this.fillBrushStyleProperty.setWeakValue(value.getDefaultDownBandFillStyle());
        this.fillY1BrushStyleProperty.setWeakValue(value.getDefaultUpBandFillStyle());
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        super.internalUpdate(assetManager, renderPassState);
        BandRenderPassData renderPassData = (BandRenderPassData) this.getCurrentRenderPassData();
        renderPassData.isDigitalLine = this.isDigitalLine();
        // Gaps are closed only in ClosedLines mode; every other NaN draw mode leaves them open.
        renderPassData.closeGaps = (this.getDrawNaNAs() == LineDrawMode.ClosedLines);
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        float opacity = this.getOpacity();
        // Zero opacity skips the whole draw, including the point markers.
        if (opacity != 0) {

            PenStyle strokeUp = this.getStrokeStyle();
            BrushStyle fillUp = this.getFillBrushStyle();
            PenStyle strokeDown = this.getStrokeY1Style();
            BrushStyle fillDown = this.getFillY1BrushStyle();

            // Drawing goes ahead if at least one of the four styles is non-null and visible. A
            // null style is passed on below as a null pen or brush rather than stopping the draw.
            if ((strokeUp != null && strokeUp.isVisible()) || (fillUp != null && fillUp.isVisible()) || (strokeDown != null && strokeDown.isVisible()) || (fillDown != null && fillDown.isVisible())) {

                BandRenderPassData bandRenderPassData = (BandRenderPassData) renderPassData;

                IDrawingContext fillContext = DrawingContextProvider.getBandAreaContext();
                IDrawingContext lineContext = DrawingContextProvider.getLineContext();

                ISeriesDrawingManager drawProvider = this.getServices().getService(ISeriesDrawingManager.class);
                drawProvider.beginDraw(renderContext, bandRenderPassData);

                boolean isDigitalLine = bandRenderPassData.isDigitalLine;
                boolean closeGaps = bandRenderPassData.closeGaps;
                // Whether the Y calculator flips coordinates is passed to the band fill so the
                // fill can be worked out in screen space.
                boolean flipCoordinates = bandRenderPassData.getYCoordinateCalculator().hasFlippedCoordinates();

                // The area is filled before the lines are stroked, so the lines are painted over
                // the fill. Both brushes carry the series opacity.
                drawProvider.iterateBandArea(fillContext,
                    fillUp != null ? assetManager.createBrush(fillUp, TextureMappingMode.PerPrimitive, opacity) : null,
                    fillDown != null ? assetManager.createBrush(fillDown, TextureMappingMode.PerPrimitive, opacity) : null,
                    bandRenderPassData.xCoords, bandRenderPassData.yCoords, bandRenderPassData.y1Coords, isDigitalLine, closeGaps, flipCoordinates);

                IPen2D sourcePen = strokeUp != null ? assetManager.createPen(strokeUp, opacity) : null;
                IPen2D sourceY1Pen = strokeDown != null ? assetManager.createPen(strokeDown, opacity) : null;

                // Both lines use the same xCoords array: the first is stroked against yCoords with
                // the base stroke, and the second against y1Coords with the Y1 stroke.
                drawProvider.iterateLines(lineContext, sourcePen, bandRenderPassData.xCoords, bandRenderPassData.yCoords, isDigitalLine, closeGaps);
                drawProvider.iterateLines(lineContext, sourceY1Pen, bandRenderPassData.xCoords, bandRenderPassData.y1Coords, isDigitalLine, closeGaps);

                // The drawing manager is closed before the markers are drawn, because
                // drawPointMarkers works directly on the render context.
                drawProvider.endDraw();

                // Markers are drawn once per line, so each X index gets up to two markers.
                this.drawPointMarkers(renderContext, assetManager, bandRenderPassData.xCoords, bandRenderPassData.yCoords);
                this.drawPointMarkers(renderContext, assetManager, bandRenderPassData.xCoords, bandRenderPassData.y1Coords);
            }
        }
    }
}
