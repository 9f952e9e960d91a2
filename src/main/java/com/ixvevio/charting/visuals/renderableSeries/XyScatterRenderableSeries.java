/*
 * Draws XY data as point markers only. Resampling defaults to None, the series color is read from
 * the marker's fill, and markers are placed at the render pass data's X and Y pixel coordinates.
 * Nothing is drawn while opacity is exactly 0.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Color;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * An XyScatter Renderable Series that renders an X and Y value as points with a Series Point Marker
 */
public class XyScatterRenderableSeries extends XyRenderableSeriesBase {
    /**
     * Constructor
     */
    public XyScatterRenderableSeries() {
        // By default uses a point-marker hit provider and the nearest XY point provider.
        this(new XyRenderPassData(), new PointMarkerHitProvider(), new NearestXyPointProvider());
    }

    /**
     * Protected complex constructor.
     *
     * @param currentRenderPassData - current render pass data instance
     * @param hitProvider           - hit-test provider
     * @param nearestPointProvider  - nearest point info provider
     */
    protected XyScatterRenderableSeries(XyRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);

        // Resampling mode defaults to None for scatter series; it is applied with setWeakValue
        // rather than the setStrongValue used by the public setters in this package.
        resamplingModeProperty.setWeakValue(ResamplingMode.None);
    }


    @Override
    public int getSeriesColor() {
        BrushStyle style;
        IPointMarker pointMarker = getPointMarker();
        style = pointMarker != null ? pointMarker.getFillStyle() : null;

        return style != null ? style.getColor() : Color.WHITE;
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext2D, IAssetManager2D context, ISeriesRenderPassData renderPassData) {
        if (getOpacity() != 0.0f) {
            XyRenderPassData scatterRenderPassData = (XyRenderPassData) renderPassData;
            drawPointMarkers(renderContext2D, context, scatterRenderPassData.xCoords, scatterRenderPassData.yCoords);
        }
    }
}
