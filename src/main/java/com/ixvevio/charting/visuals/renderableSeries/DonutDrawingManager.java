/*
 * Draws donut segments as ring slices on a canvas for one render pass, extending the shared pie
 * drawing base with an inner circle. onBeginDrawing must run first to size the inner rectangle and
 * inner spacing angle from the pass data's inner radius. drawDonutSegments then builds one closed
 * path per segment from an outer and an inner arc. onEndDrawing clears the inner state again. The
 * canvas, centre, outer rectangle, path buffer and paint come from the base class.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public final class DonutDrawingManager extends PieDonutDrawingManagerBase<DonutRenderPassData> implements IDonutDrawingManager {
    private final RectF innerPieRect = new RectF();
    private float innerSpacingAngle;

    @Override
    public void onBeginDrawing(Canvas canvas, DonutRenderPassData currentPieRenderPassData) {
        super.onBeginDrawing(canvas, currentPieRenderPassData);

        final float innerRadius = currentPieRenderPassData.innerRadius;
        // Square bounds of the inner circle around the centre; inner radius 40 at centre (100,100)
        // gives (60,60,140,140).
        innerPieRect.set(cx - innerRadius, cy - innerRadius, cx + innerRadius, cy + innerRadius);

        // Computed from the inner radius, separately from the outer spacingAngle used on the outer
        // arc.
        this.innerSpacingAngle = calculateSpacingAngle(innerRadius, spacing);
    }

    @Override
    public void drawDonutSegments(
            List<IPieSegment> segments,
            FloatValues segmentsStartAngles,
            FloatValues segmentsAngles,
            float selectedSegmentOffset) {

        // The segment count follows the start-angle list, so segments must hold at least that many
        // entries.
        for (int i = 0, count = segmentsStartAngles.size(); i < count; i++) {
            final IPieSegment segment = segments.get(i);
            final float startAngle = segmentsStartAngles.get(i);
            final float segmentAngle = segmentsAngles.get(i);

            if (segment.getIsSelected()) {
                canvas.save();

                // Selected segments are pushed outward along their middle angle. Start 0 and sweep
                // 90 give 45 degrees, and offset 10 moves the slice by about (7.07, 7.07).
                final double selectedMidAngle = Math.toRadians(startAngle + segmentAngle / 2);
                final float dx = (float) (selectedSegmentOffset * Math.cos(selectedMidAngle));
                final float dy = (float) (selectedSegmentOffset * Math.sin(selectedMidAngle));

                // save/restore keeps the shift from affecting later segments.
                canvas.translate(dx, dy);
                drawSegmentPath(startAngle, segmentAngle, segment.getStrokeStyle(), segment.getFillStyle());

                canvas.restore();
            } else {
                drawSegmentPath(startAngle, segmentAngle, segment.getStrokeStyle(), segment.getFillStyle());
            }
        }
    }

    private void drawSegmentPath(float startAngle, float sweepAngle, PenStyle strokeStyle, BrushStyle fillStyle) {
        try {
            // The outer arc runs forward inside the gaps and the inner arc runs back with a
            // negative sweep, so the path closes into one ring slice. Start 0, sweep 90,
            // spacingAngle 2 and innerSpacingAngle 3 give an outer arc from 2 to 88 and an inner
            // arc from 87 back to 3.
            final float outerSegmentStart = startAngle + spacingAngle;
            final float outerSegmentSweep = (sweepAngle - 2 * spacingAngle) % PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE;
            final float innerSegmentStart = (startAngle + sweepAngle) - innerSpacingAngle;
            final float innerSegmentSweep = (2 * innerSpacingAngle - sweepAngle) % PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE;

            // forceMoveTo false joins the arcs with straight lines, and close adds the final edge
            // back to the outer start.
            pathBuffer.arcTo(outerPieRect, outerSegmentStart, outerSegmentSweep, false);
            pathBuffer.arcTo(innerPieRect, innerSegmentStart, innerSegmentSweep, false);
            pathBuffer.close();

            // Fill is drawn before the stroke, and the paint is reset in between so the fill's
            // shader or colour does not carry into the stroke.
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
            // Resetting in finally leaves an empty path and paint for the next segment even if
            // drawing throws.
            pathBuffer.reset();
            paint.reset();
        }
    }

    @Override
    public void onEndDrawing() {
        super.onEndDrawing();
        innerPieRect.setEmpty();
        // NaN marks the inner spacing as unset outside a begin/end pair.
        innerSpacingAngle = Float.NaN;
    }
}
