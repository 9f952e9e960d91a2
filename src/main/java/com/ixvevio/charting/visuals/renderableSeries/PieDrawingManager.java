/*
 * Builds one closed path per pie segment from the precomputed start and sweep angles, inset by the
 * spacing so neighbouring segments leave a gap, and paints it with the segment's fill and stroke.
 * Selected segments are painted on a canvas translated outward along their middle angle. The
 * canvas, paint, path buffer, centre, rectangles and spacing values are inherited, and
 * PieRenderableSeries calls onBeginDrawing before this method.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.RectF;

import com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public final class PieDrawingManager extends PieDonutDrawingManagerBase<PieRenderPassData> implements IPieDrawingManager {
    private final RectF arcRect = new RectF();

    @Override
    public void drawPieSegments(List<IPieSegment> segments, FloatValues segmentsStartAngles, FloatValues segmentsAngles, float selectedSegmentOffset) {
        int size = segmentsStartAngles.size();

        for (int i = 0; i < size; i++) {
            IPieSegment segment = segments.get(i);

            // Each edge is pulled in by spacingAngle: a 90 degree segment with a spacingAngle of 2
            // is drawn from its start plus 2 over 86 degrees.
            float startAngle = segmentsStartAngles.get(i) + spacingAngle;
            float sweepAngle = segmentsAngles.get(i) - 2 * spacingAngle;
            float halfSweepAngle = sweepAngle / 2;
            float middleAngle = startAngle + halfSweepAngle;
            double middleAngleInRadians = Math.toRadians(middleAngle);

            // Below 180 degrees the path is a wedge whose tip is moved out along the middle angle
            // by spacing / sin(half sweep), which places each straight edge at distance spacing
            // from the centre; a 60 degree sweep moves the tip out by twice the spacing.
            if (sweepAngle < 180) {
                double arcSpacing = spacing / Math.sin(Math.toRadians(halfSweepAngle));
                float arcCenterX = (float) (cx + arcSpacing * Math.cos(middleAngleInRadians));
                float arcCenterY = (float) (cy + arcSpacing * Math.sin(middleAngleInRadians));

                pathBuffer.moveTo(arcCenterX, arcCenterY);
                // The modulo turns a full 360 degree sweep into 0.
                pathBuffer.arcTo(outerPieRect, startAngle, sweepAngle % PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE, false);
                pathBuffer.lineTo(arcCenterX, arcCenterY);
            } else {
                arcRect.set(cx - spacing, cy - spacing, cx + spacing, cy + spacing);

                pathBuffer.arcTo(outerPieRect, startAngle, sweepAngle % PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE, false);
                pathBuffer.arcTo(arcRect, startAngle + sweepAngle - 90, 180 - sweepAngle, false);

                pathBuffer.close();
            }

            // selected segments are moved outwards along their middle angle
            if (segment.getIsSelected()) {
                canvas.save();

                float translateX = (float) (Math.cos(middleAngleInRadians) * selectedSegmentOffset);
                float translateY = (float) (Math.sin(middleAngleInRadians) * selectedSegmentOffset);

                canvas.translate(translateX, translateY);

                paintSegment(segment.getStrokeStyle(), segment.getFillStyle());

                canvas.restore();
            } else {
                paintSegment(segment.getStrokeStyle(), segment.getFillStyle());
            }
        }
    }

    /**
     * Fill is painted before stroke, so the outline lies on top. The finally block empties the
     * shared path and resets the paint even if a style throws, so the next segment starts from an
     * empty path.
     */
    private void paintSegment(PenStyle strokeStyle, BrushStyle fillStyle) {
        try {
            if (fillStyle != null) {
                fillStyle.initPaint(paint, piePaintRect.left, piePaintRect.top, piePaintRect.right, piePaintRect.bottom);

                canvas.drawPath(pathBuffer, paint);
            }

            if (strokeStyle != null) {
                paint.reset();
                strokeStyle.initPaint(paint);

                canvas.drawPath(pathBuffer, paint);
            }
        } finally {
            pathBuffer.reset();
            paint.reset();
        }
    }
}
