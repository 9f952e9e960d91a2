/*
 * Draws bubble charts by painting one ellipse into a cached 300 by 300 canvas texture and stamping
 * that texture at each point's x and y, with z passed along for sizing. The texture and any
 * palette color provider are kept in the asset manager under ResourceIds owned by this series
 * instance, so later frames reuse them. The texture is repainted only when it was just created or
 * the stroke and fill hash differs from the last one painted. internalUpdateRenderPassData copies
 * the Z-range settings into the BubbleRenderPassData that internalDraw later reads.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BubbleHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestBubblePointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.utility.AssetManagerUtil;

public class FastBubbleRenderableSeries extends XyzRenderableSeriesBase {

    /**
     * Sets the texture's width and height in pixels, and is also the size handed to the palette
     * color provider.
     */
    public static final int MAX_BUBBLE_SIZE_IN_PIXELS = 300;

    /**
     * Defaults to true; like the scale factor, it is copied into the pass data on each update.
     */
    protected final SmartPropertyBoolean autoZRangeProperty = new SmartPropertyBoolean(invalidateElementCallback, true);
    protected final SmartProperty<BrushStyle> bubbleBrushStyleProperty = new SmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0xFFFFFFFF));
    /**
     * Defaults to 1 and is narrowed to a float when it is copied into the pass data.
     */
    protected final SmartPropertyDouble zScaleFactorProperty = new SmartPropertyDouble(invalidateElementCallback, 1);

    protected FastBubbleRenderableSeries(BubbleRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
    }

    public FastBubbleRenderableSeries() {
        this(new BubbleRenderPassData(), new BubbleHitProvider(), new NearestBubblePointProvider());
    }

//    region Properties

    public final boolean getAutoZRange() {
        return this.autoZRangeProperty.getValue();
    }

    public final void setAutoZRange(boolean value) {
        this.autoZRangeProperty.setStrongValue(value);
    }

    public final BrushStyle getBubbleBrushStyle() {
        return this.bubbleBrushStyleProperty.getValue();
    }

    public final void setBubbleBrushStyle(BrushStyle value) {
        this.bubbleBrushStyleProperty.setStrongValue(value);
    }

    public final double getZScaleFactor() {
        return this.zScaleFactorProperty.getValue();
    }

    public final void setZScaleFactor(double value) {
        this.zScaleFactorProperty.setStrongValue(value);
    }

    @Override
    public int getSeriesColor() {
        BrushStyle value = this.getBubbleBrushStyle();
        return value != null ? value.getColor() : 0xFFFFFFFF;
    }

//    endregion

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassDataToUpdate, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory pointMetricsProvider) throws Exception {
        super.internalUpdateRenderPassData(renderPassDataToUpdate, dataSeries, resamplingMode, pointMetricsProvider);
        BubbleRenderPassData typedPassData = (BubbleRenderPassData) renderPassDataToUpdate;
        typedPassData.autoZRange = this.getAutoZRange();
        typedPassData.zScaleFactor = (float) this.getZScaleFactor();
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        float opacity = this.getOpacity();

        if (opacity != 0) {

            PenStyle strokeStyle = this.getStrokeStyle();
            BrushStyle fillStyle = this.getBubbleBrushStyle();
            // Unlike the band series, both the stroke and the fill must be non-null here, and at
            // least one of them must be visible.
            if (strokeStyle != null && fillStyle != null && (strokeStyle.isVisible() || fillStyle.isVisible())) {

                ICanvasTexture2D bubbleTexture = AssetManagerUtil.tryGetTextureWithSize(assetManager, bubbleTextureId, MAX_BUBBLE_SIZE_IN_PIXELS, MAX_BUBBLE_SIZE_IN_PIXELS, ICanvasTexture2D.class);

                // This flag is captured before the null branch replaces the texture, so a freshly
                // created texture always gets painted below.
                boolean isNewTexture = bubbleTexture == null;
                if (bubbleTexture == null) {
                    bubbleTexture = assetManager.createCanvasTexture(MAX_BUBBLE_SIZE_IN_PIXELS, MAX_BUBBLE_SIZE_IN_PIXELS);
                    // The texture is stored under this instance's id, so the next frame's lookup
                    // finds it.
                    assetManager.storeResource(bubbleTextureId, bubbleTexture);
                }

                int styleHash = computeStyleHash(strokeStyle, fillStyle);

                // redraw the bubble texture only when it is new or the styles have changed
                if (isNewTexture || lastStyleHash != styleHash) {
                    // The paints are set up before drawCanvasTexture because bubbleCanvasAction
                    // reads them while it paints. The fill is initialised for the full 0..300
                    // square.
                    strokeStyle.initPaint(bubbleCanvasAction.strokePaint);
                    fillStyle.initPaint(bubbleCanvasAction.fillPaint, 0, 0, MAX_BUBBLE_SIZE_IN_PIXELS, MAX_BUBBLE_SIZE_IN_PIXELS);
                    renderContext.drawCanvasTexture(bubbleTexture, bubbleCanvasAction);
                    lastStyleHash = styleHash;
                }

                // Opacity is applied through the drawing context, not through the paints, so
                // changing only the opacity does not force a texture repaint.
                IDrawingContext drawingContext = DrawingContextProvider.getBubblesContext(opacity);

                ISeriesDrawingManager drawManager = this.getServices().getService(ISeriesDrawingManager.class);

                // A new painter wraps the texture on every draw.
                BubbleTexturePainter texturePainter = new BubbleTexturePainter(bubbleTexture);

                BubbleRenderPassData bubbleRenderPassData = (BubbleRenderPassData) renderPassData;

                drawManager.beginDraw(renderContext, bubbleRenderPassData);

                IPaletteProvider paletteProvider = this.getPaletteProvider();
                // Only a palette provider that implements IFillPaletteProvider gets per-point
                // colors. Any other provider, or none, falls through to the plain texture path.
                if (paletteProvider instanceof IFillPaletteProvider) {
                    IFillPaletteProvider fillPaletteProvider = (IFillPaletteProvider) paletteProvider;
                    IDynamicPathColorProvider bubbleColorProvider = AssetManagerUtil.tryGetResource(assetManager, paletteTextureId, DynamicBubbleColorProvider.class);
                    if (bubbleColorProvider == null) {
                        // The provider is built once, with the painter, render context and asset
                        // manager of the draw that created it, and later draws reuse the stored
                        // instance.
                        DynamicBubbleColorProvider newColorProvider = new DynamicBubbleColorProvider(texturePainter, renderContext, assetManager, MAX_BUBBLE_SIZE_IN_PIXELS);
                        assetManager.storeResource(paletteTextureId, newColorProvider);
                        bubbleColorProvider = newColorProvider;
                    }

                    drawManager.iterateBubbles(drawingContext, bubbleColorProvider, bubbleRenderPassData.xCoords, bubbleRenderPassData.yCoords, bubbleRenderPassData.zCoords, fillPaletteProvider);
                } else {
                    drawManager.iterateBubbles(drawingContext, texturePainter, bubbleRenderPassData.xCoords, bubbleRenderPassData.yCoords, bubbleRenderPassData.zCoords);
                }

                drawManager.endDraw();
            }
        }
    }

    /**
     * These ids are per instance, so two bubble series never share a texture or a palette
     * provider.
     */
    private final ResourceId bubbleTextureId = new ResourceId();
    private final ResourceId paletteTextureId = new ResourceId();
    /**
     * One action instance is reused; its paints are overwritten each time the texture is
     * repainted.
     */
    private final BubbleCanvasAction bubbleCanvasAction = new BubbleCanvasAction();
    /**
     * Starts at 0; a new texture triggers a repaint regardless of this value.
     */
    private int lastStyleHash = 0;

    /**
     * Combines the two hash codes with the multiplier 31. For example, a pen hash of 2 and a fill
     * hash of 5 give 31*2+5 = 67.
     */
    private static int computeStyleHash(PenStyle penStyle, BrushStyle fillStyle) {
        return 31 * penStyle.hashCode() + fillStyle.hashCode();
    }

    /**
     * Runs as the canvas callback for drawCanvasTexture; the Object it receives is cast to an
     * Android Canvas.
     */
    private static class BubbleCanvasAction implements Action1 {
        private final Paint strokePaint = new Paint();
        private final Paint fillPaint = new Paint();
        private final RectF bounds = new RectF();

        @Override
        public void execute(Object canvas) {
            drawBubble((Canvas) canvas);
        }

        public void drawBubble(Canvas canvas) {
            // Clears to fully transparent with CLEAR mode first, so nothing from an earlier style
            // shows outside the new ellipse.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);

            int width = canvas.getWidth();
            int height = canvas.getHeight();

            bounds.set(0, 0, width, height);
            // The fill covers the whole canvas rectangle. The stroke is drawn afterwards, so it
            // sits on top of the fill.
            canvas.drawOval(bounds, fillPaint);

            // inset by half the stroke width so the outline stays inside the texture
            float pad = strokePaint.getStrokeWidth() / 2;
            // For example, a stroke width of 4 gives a pad of 2, so on a 300 pixel texture the
            // outline ellipse spans 2 to 298.
            bounds.set(pad, pad, width - pad, height - pad);
            canvas.drawOval(bounds, strokePaint);
        }
    }


}
