/*
 * Draws each series of the owning surface onto this view's canvas, then hands the surface one
 * reused message that carries the canvas. Drawing depends on the licensed flag, and an exception
 * from a series or from the notification is logged instead of leaving onDraw.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.core.utility.IxveVioDebugLogger;

/**
 * The view of a pie chart surface that draws its series, in collection order, and then reports
 * the draw to the surface. It draws only once {@link PieChartSurfaceValidator} has found a valid
 * licence.
 */
class PieChartSurfaceView extends View {
    private final SciPieChartSurface surface;
    private final PieChartRenderedMessage renderedMessage;

    /**
     * Set by {@link PieChartSurfaceValidator}; false until then.
     */
    boolean licensed;

    PieChartSurfaceView(Context context, SciPieChartSurface surface) {
        super(context);
        this.surface = surface;
        // One message per view, created here and reused on every draw.
        this.renderedMessage = new PieChartRenderedMessage(surface);
    }

    /**
     * The canvas is handed to listeners only while they handle the message.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An unlicensed view still runs the base draw but shows no series and sends no message.
        if (!licensed) {
            return;
        }

        try {
            final PieRenderableSeriesCollection renderableSeries = surface.getRenderableSeries();
            for (int i = 0, count = renderableSeries.size(); i < count; i++) {
                renderableSeries.get(i).onDraw(canvas);
            }

            renderedMessage.canvas = canvas;
            surface.onIxveVioRendered(renderedMessage);
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        } finally {
            // Cleared even when a series throws, so the message holds a canvas only during a draw.
            renderedMessage.canvas = null;
        }
    }
}
