/*
 * Holds the drawing state that pie and donut drawing managers share for one render. onBeginDrawing
 * caches the canvas, center, segment spacing and spacing angle, and sets up the bounding
 * rectangles and an anti-aliased paint. drawLabels then writes a percentage label for each
 * segment, and onEndDrawing drops the canvas and resets the cached values to NaN. Drawing calls
 * need onBeginDrawing first, because the canvas field is null until then.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.ixvevio.charting.visuals.renderableSeries.data.PieDonutRenderPassDataBase;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.FontStyle;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public abstract class PieDonutDrawingManagerBase<TRenderPassData extends PieDonutRenderPassDataBase> implements IPieDonutDrawingManagerBase<TRenderPassData> {

  protected float cx;
  protected float cy;
  protected float spacing;
  protected float spacingAngle;

  protected Canvas canvas;

  protected final RectF outerPieRect = new RectF();
  protected final Rect piePaintRect = new Rect();
  protected final Path pathBuffer = new Path();
  protected final Paint paint = new Paint();
  protected final TextPaint textPaint = new TextPaint();

  @Override
  public void onBeginDrawing(final Canvas canvas, final TRenderPassData rpd) {
    this.canvas = canvas;

    this.cx = rpd.center.x;
    this.cy = rpd.center.y;

    float r = rpd.outerRadius;

    // Bounding square of the outer circle, truncated to whole pixels by the int casts.
    int left = (int) (cx - r);
    int top = (int) (cy - r);
    int right = (int) (cx + r);
    int bottom = (int) (cy + r);

    float spacing = this.spacing = rpd.segmentSpacing;

    // Spacing angle is asin(spacing / radius) in degrees; a radius of 100 with spacing 10 gives
    // about 5.74 degrees, and a zero or negative radius gives 0.
    this.spacingAngle = calculateSpacingAngle(r, spacing);

    this.piePaintRect.set(left, top, right, bottom);
    this.outerPieRect.set(piePaintRect);
    this.paint.setAntiAlias(true);
  }

  protected static float calculateSpacingAngle(float radius, float spacing) {
    return radius > 0 ? (float) Math.toDegrees(Math.asin(spacing / radius)) : 0;
  }

  @Override
  public void drawLabels(List<IPieSegment> segments, FloatValues segmentsStartAngles, FloatValues segmentsAngles, PointF center, float size, float highlightedSegmentOffset) {
    float cx = center.x;
    float cy = center.y;

    Locale locale = Locale.getDefault();
    // Percentages keep at most two decimals and round up, so 12.341 becomes 12.35.
    DecimalFormat decimalFormat = new DecimalFormat("#.##");
    decimalFormat.setRoundingMode(RoundingMode.CEILING);
    int i = 0;
    // The count comes from segmentsStartAngles, so segments and segmentsAngles must hold at least
    // that many entries.
    int count = segmentsStartAngles.size();
    while (i < count) {
      IPieSegment segment = segments.get(i);
      float segmentStartAngle = segmentsStartAngles.get(i);
      float segmentAngle = segmentsAngles.get(i);
      // Share of the circle in percent, from the segment's sweep angle over DEGREE_IN_CIRCLE.
      float segmentPercent = segmentAngle / PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE * 100.0F;

      String label = String.format(locale, "%s %%", decimalFormat.format(segmentPercent));

      if (segment.getIsSelected()) {
        canvas.save();

        // Selected segments are shifted by twice the highlight offset along their middle angle;
        // save and restore limit the shift to this label.
        float translationX = (float) (2 * highlightedSegmentOffset * Math.cos(Math.toRadians(segmentStartAngle + segmentAngle / 2)));
        float translationY = (float) (2 * highlightedSegmentOffset * Math.sin(Math.toRadians(segmentStartAngle + segmentAngle / 2)));

        canvas.translate(translationX, translationY);

        drawSegmentLabel(label, segment.getTitleStyle(), cx, cy, segmentStartAngle + segmentAngle / 2, size);

        canvas.restore();
      } else {
        drawSegmentLabel(label, segment.getTitleStyle(), cx, cy, segmentStartAngle + segmentAngle / 2, size);
      }

      i++;
    }
  }

  private void drawSegmentLabel(String label, FontStyle segmentLabelStyle, float cx, float cy, float angle, float size) {
    try {
      this.canvas.save();

      segmentLabelStyle.initPaint(this.textPaint);

      int textWidth = (int) Math.ceil(this.textPaint.measureText(label));

      StaticLayout layout = new StaticLayout(label, this.textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
      // The label is centred on the point lying size away from the center along the angle; integer
      // division halves the width and height.
      float x = (float) (cx + size * Math.cos(Math.toRadians(angle)) - textWidth / 2);
      float y = (float) (cy + size * Math.sin(Math.toRadians(angle)) - layout.getHeight() / 2);

      this.canvas.translate(x, y);

      layout.draw(this.canvas);
    } finally {
      // Restoring the canvas and resetting the paint in finally stops one label's translation and
      // font from carrying over to the next.
      this.canvas.restore();
      this.textPaint.reset();
    }
  }

  @Override
  public void onEndDrawing() {
    canvas = null;
    // NaN marks the cached values as unset until the next onBeginDrawing.
    cx = cy = spacingAngle = spacing = Float.NaN;
    this.outerPieRect.setEmpty();
    this.piePaintRect.setEmpty();
  }
}
