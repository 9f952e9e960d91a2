/*
 * Draws a chart annotation as a vertical line at one X position, with its vertical extent set by a
 * gravity property. updateAnnotationCoordinates first lets the base class compute both points,
 * then forces them onto one X and picks start and end Y from the masked gravity. internalDraw
 * measures the tallest labels placed at Top and Bottom and pulls the line ends in by those heights
 * before the base class draws it. The nested placement strategy positions labels against the
 * line's upper end, lower end or midpoint, limits label drags to horizontal moves and chooses
 * resize grips by gravity.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.SmartPropertyInteger;

public class VerticalLineAnnotation extends LineAnnotationWithLabelsBase {
  /**
   * Starts at FILL_VERTICAL, so the line spans the whole surface height until changed; the
   * listener posts an invalidate on each change, so the new gravity shows on the next draw.
   */
  protected final SmartPropertyInteger verticalGravityProperty = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener() {
    @Override
    public void onPropertyChanged(int oldValue, int newValue) {
      VerticalLineAnnotation.this.postInvalidate();
    }
  }, Gravity.FILL_VERTICAL);

  public VerticalLineAnnotation(Context context) {
    super(context);
  }

  public VerticalLineAnnotation(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VerticalLineAnnotation(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public VerticalLineAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Any int is stored, but only its vertical bits are read; once masked, anything other than TOP,
   * BOTTOM, CENTER_VERTICAL or FILL_VERTICAL makes updateAnnotationCoordinates throw, for example
   * a value with no vertical bits set.
   */
  public final void setVerticalGravity(int verticalGravity) {
    verticalGravityProperty.setStrongValue(verticalGravity);
  }

  public final int getVerticalGravity() {
    return verticalGravityProperty.getValue();
  }

  @Override
  protected void updateAnnotationCoordinates(
      AnnotationCoordinates annotationCoordinates,
      IAnnotationSurface annotationSurface,
      ICoordinateCalculator xCalc,
      ICoordinateCalculator yCalc) {
    super.updateAnnotationCoordinates(
        annotationCoordinates,
        annotationSurface,
        xCalc,
        yCalc);

    // Copying X1 onto X2 keeps the line vertical whatever the second X coordinate holds.
    annotationCoordinates.pt2.x = annotationCoordinates.pt1.x;

    final float lineStartY;
    final float lineEndY;

    // Example with surface height 400 and pt1.y 150: TOP gives 150 to 0, BOTTOM gives 150 to 400,
    // FILL_VERTICAL gives 0 to 400 and ignores pt1.y, and CENTER_VERTICAL keeps both Y values from
    // the base class.
    switch (getVerticalGravityMasked()) {
      case Gravity.TOP:
        lineStartY = annotationCoordinates.pt1.y;
        lineEndY = 0;
        break;
      case Gravity.BOTTOM:
        lineStartY = annotationCoordinates.pt1.y;
        lineEndY = annotationSurface.getLayoutHeight();
        break;
      case Gravity.FILL_VERTICAL:
        lineStartY = 0;
        lineEndY = annotationSurface.getLayoutHeight();
        break;
      case Gravity.CENTER_VERTICAL:
        lineStartY = annotationCoordinates.pt1.y;
        lineEndY = annotationCoordinates.pt2.y;
        break;
      default:
        throw new UnsupportedOperationException("The only supported gravity is Gravity.TOP, Gravity.BOTTOM, Gravity.CENTER_VERTICAL and Gravity.FILL_VERTICAL");
    }

    // Both Y values are written only after the switch, because the CENTER_VERTICAL case reads
    // pt2.y and must see it before it is overwritten.
    annotationCoordinates.pt1.y = lineStartY;
    annotationCoordinates.pt2.y = lineEndY;
  }

  /**
   * The mask drops horizontal bits, so a value such as Gravity.TOP | Gravity.LEFT is treated as
   * TOP.
   */
  private int getVerticalGravityMasked() {
    return getVerticalGravity() & Gravity.VERTICAL_GRAVITY_MASK;
  }

  @Override
  protected IAxis getUsedAxis() {
    return getXAxis();
  }

  @Override
  protected LabelPlacement resolveAutoPlacement() {
    // Automatic labels go to the right of a line bounded at both ends, below a line that runs up
    // to the top edge, and to the axis for every other gravity.
    switch (getVerticalGravityMasked()) {
      case Gravity.CENTER_VERTICAL:
        return LabelPlacement.Right;
      case Gravity.TOP:
        return LabelPlacement.Bottom;
      default:
        return LabelPlacement.Axis;
    }
  }

  @Override
  protected void internalDraw(Canvas canvas, PointF lineStart, PointF lineEnd) {
    // Label heights are recomputed on every draw, because labels and their placements can change
    // between frames.
    initialize();

    // The end with the smaller Y is the upper one, whichever argument it is; it moves down by the
    // top label height and the lower end moves up by the bottom label height. Example: 0 to 400
    // with labels 20 and 30 high draws from 20 to 370. The passed PointF objects are changed in
    // place.
    if (lineStart.y < lineEnd.y) {
      lineStart.y += topLabelHeight;
      lineEnd.y -= bottomLabelHeight;
    } else {
      lineEnd.y += topLabelHeight;
      lineStart.y -= bottomLabelHeight;
    }

    super.internalDraw(canvas, lineStart, lineEnd);
  }

  /**
   * Valid only during internalDraw, after initialize has set them.
   */
  private int bottomLabelHeight;
  private int topLabelHeight;

  /**
   * Each label's placement is resolved first, so automatic placements count as Top or Bottom when
   * they resolve to those; each height is the largest among the labels at that end, and stays 0
   * when no label sits there.
   */
  private void initialize() {
    bottomLabelHeight = 0;
    topLabelHeight = 0;
    for (int i = 0; i < annotationLabels.size(); ++i) {
      final AnnotationLabel annotationLabel = annotationLabels.get(i);

      final LabelPlacement labelPlacement = resolvePlacement(annotationLabel.getLabelPlacement());

      if (labelPlacement == LabelPlacement.Top) {
        topLabelHeight = Math.max(topLabelHeight, annotationLabel.getHeight());
      } else if (labelPlacement == LabelPlacement.Bottom) {
        bottomLabelHeight = Math.max(bottomLabelHeight, annotationLabel.getHeight());
      }
    }
  }

  @Override
  protected IAnnotationPlacementStrategy initPlacementStrategy(final CoordinateSystem newCoordinateSystem) {
    // The same Cartesian strategy with adorner clipping on is returned for any coordinate system
    // passed in.
    return new CartesianAnnotationPlacementStrategy(this, true);
  }

  protected static class CartesianAnnotationPlacementStrategy extends LineAnnotationWithLabelsBase.CartesianAnnotationWithLabelsPlacementStrategyBase<VerticalLineAnnotation> {

    protected CartesianAnnotationPlacementStrategy(
        VerticalLineAnnotation annotation,
        boolean clipAdornerToAnnotationSurface) {
      super(annotation, clipAdornerToAnnotationSurface);
    }

    /**
     * y1 is always the smaller Y and y2 the larger, so the Top cases anchor to the upper end, the
     * Bottom cases to the lower end and Left and Right to the midpoint. Example: pt1.y 300 and
     * pt2.y 100 give y1 100, y2 300 and midpoint 200.
     */
    @Override
    protected void placeAnnotationLabel(AnnotationCoordinates annotationCoordinates, CanvasLayout.LayoutParams labelLayoutParams, LabelPlacement labelPlacement) {
      final int x = (int) annotationCoordinates.pt1.x;
      final int y1;
      final int y2;
      if (annotationCoordinates.pt1.y < annotationCoordinates.pt2.y) {
        y1 = (int) annotationCoordinates.pt1.y;
        y2 = (int) annotationCoordinates.pt2.y;
      } else {
        y1 = (int) annotationCoordinates.pt2.y;
        y2 = (int) annotationCoordinates.pt1.y;
      }

      switch (labelPlacement) {
        case Right:
          labelLayoutParams.setLeftWithAlignment(x, 0);
          labelLayoutParams.setTopWithAlignment((y2 + y1) / 2, 4);
          break;
        case TopRight:
          labelLayoutParams.setLeftWithAlignment(x, 0);
          labelLayoutParams.setTopWithAlignment(y1, 0);
          break;
        case BottomRight:
          labelLayoutParams.setLeftWithAlignment(x, 0);
          labelLayoutParams.setTopWithAlignment(y2, 8);
          break;
        case Bottom:
          labelLayoutParams.setLeftWithAlignment(x, 1);
          labelLayoutParams.setTopWithAlignment(y2, 8);
          break;
        case Left:
          labelLayoutParams.setLeftWithAlignment(x, 2);
          labelLayoutParams.setTopWithAlignment((y2 + y1) / 2, 4);
          break;
        case TopLeft:
          labelLayoutParams.setLeftWithAlignment(x, 2);
          labelLayoutParams.setTopWithAlignment(y1, 0);
          break;
        case BottomLeft:
          labelLayoutParams.setLeftWithAlignment(x, 2);
          labelLayoutParams.setTopWithAlignment(y2, 8);
          break;
        case Top:
          labelLayoutParams.setLeftWithAlignment(x, 1);
          labelLayoutParams.setTopWithAlignment(y1, 0);
          break;
        case Axis:
          labelLayoutParams.setLeftWithAlignment(x, 1);
          labelLayoutParams.setTopWithAlignment(x, 4);
          // For Axis placement the final position comes from the helper, using the X axis this
          // annotation reports.
          AxisAnnotationHelper.alignToAxis(annotation.getUsedAxis(), labelLayoutParams);
          break;
        default:
          throw new UnsupportedOperationException("There was unsupported label placement");
      }
    }

    @Override
    protected IAnnotationAdornerAction createAdornerActionForAnnotationLabel(AnnotationLabel annotationLabel) {
      // Dragging a label shifts the annotation by the X delta only and passes 0 for Y; drag start
      // and end do nothing.
      return new IAnnotationAdornerAction() {
        @Override
        public void onAdornerDragStarted(float xStartPoint, float yStartPoint) {

        }

        @Override
        public void onAdornerDragDelta(float x, float y) {
          annotation.moveAnnotation(x, 0);
        }

        @Override
        public void onAdornedDragEnded() {

        }
      };
    }

    @Override
    protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates annotationCoordinates) {
      // TOP, BOTTOM and any other unmatched gravity draw a single grip at pt1, shifted by the
      // surface bounds' left and top into canvas coordinates; CENTER_VERTICAL and FILL_VERTICAL
      // use the base class grips.
      final int verticalGravity = annotation.getVerticalGravityMasked();
      switch (verticalGravity) {
        default:
          final float ptX = annotationCoordinates.pt1.x + annotationCoordinates.annotationsSurfaceBounds.left;
          final float ptY = annotationCoordinates.pt1.y + annotationCoordinates.annotationsSurfaceBounds.top;

          annotation.getResizingGrip().onDraw(canvas, ptX, ptY);
          break;
        case Gravity.CENTER_VERTICAL:
        case Gravity.FILL_VERTICAL:
          super.drawResizingGrips(canvas, annotationCoordinates);
          break;
      }
    }

    @Override
    protected int getResizingGripHitIndex(float pointX, float pointY, AnnotationCoordinates annotationCoordinates) {
      // TOP and BOTTOM test the single grip at pt1 and report index 0 on a hit; CENTER_VERTICAL
      // returns the base index unchanged, FILL_VERTICAL folds any base hit into 0, and every other
      // value reports -1 for no hit.
      final int verticalGravity = annotation.getVerticalGravityMasked();
      switch (verticalGravity) {
        case Gravity.TOP:
        case Gravity.BOTTOM:
          final float x = annotationCoordinates.pt1.x;
          final float y = annotationCoordinates.pt1.y;

          return annotation.getResizingGrip().isHit(pointX, pointY, x, y) ? 0 : -1;

        case Gravity.CENTER_VERTICAL:
          return super.getResizingGripHitIndex(pointX, pointY, annotationCoordinates);
        case Gravity.FILL_VERTICAL:
          return super.getResizingGripHitIndex(pointX, pointY, annotationCoordinates) != -1
              ? 0
              : -1;

        default:
          return -1;
      }
    }

    /**
     * Left empty, so no selection overlay shape is added to the path.
     */
    @Override
    protected void updateSelectionOverlay(Path selectionOverlayPath, AnnotationCoordinates annotationCoordinates) {

    }
  }
}
