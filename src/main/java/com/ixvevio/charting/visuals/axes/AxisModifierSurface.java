/*
 * Hosts views laid over an axis, sizes itself to the axis's layout size and pushes children back
 * inside its own bounds on the edge that matches the axis alignment. init must run before measure
 * or layout, because onMeasure and layoutChildAt read the stored axis. layoutArea records a
 * rectangle and posts a layout request; the layout getters report that recorded rectangle rather
 * than the view's measured size.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.core.utility.Dispatcher;

public class AxisModifierSurface extends CanvasViewContainer implements IAxisModifierSurface {
  private final Rect actualRect = new Rect();
  private final Runnable requestLayoutRunnable;
  private IAxis parentAxis;

  public AxisModifierSurface(Context context) {
    super(context);
    requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(this);
  }

  public AxisModifierSurface(Context context, AttributeSet attrs) {
    super(context, attrs);
    requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(this);
  }

  public AxisModifierSurface(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(this);
  }

  @Override
  public void init(IAxis axis) {
    this.parentAxis = axis;
    setClipChildren(false);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Passing 0 as both specs measures each child as UNSPECIFIED with no size limit, so children
    // take their own preferred size; the surface's own size comes from the axis.
    measureChildren(0, 0);
    setMeasuredDimension(parentAxis.getLayoutWidth(), parentAxis.getLayoutHeight());
  }

  @Override
  protected void layoutChildAt(View v, int l, int t, int r, int b) {
    // Only the edge facing away from the chart is corrected, by shifting the child without
    // resizing it. Example for Bottom with height 50: a child at t 30, b 70 gives delta 20 and
    // moves to t 10, b 50. For Top, t -10, b 20 becomes t 0, b 30. Auto handles an X axis like
    // Bottom and any other axis like Right.
    final AxisAlignment alignment = parentAxis.getAxisAlignment();
    switch (alignment) {
      case Top:
        if (t < 0) {
          b -= t;
          t = 0;
        }
        break;
      case Bottom: {
        final int delta = b - getHeight();
        if (delta > 0) {
          t -= delta;
          b -= delta;
        }

        break;
      }
      case Left:
        if (l < 0) {
          r -= l;
          l = 0;
        }
        break;
      case Right: {
        final int delta = r - getWidth();
        if (delta > 0) {
          l -= delta;
          r -= delta;
        }
        break;
      }
      case Auto:
        if (parentAxis.isXAxis()) {
          final int delta = b - getHeight();
          if (delta > 0) {
            t -= delta;
            b -= delta;
          }
        } else {
          final int delta = r - getWidth();
          if (delta > 0) {
            l -= delta;
            r -= delta;
          }
        }
        break;
      default:
        throw new IllegalArgumentException();
    }

    super.layoutChildAt(v, l, t, r, b);
  }

  @Override
  public void layoutArea(int l, int t, int r, int b) {
    // The rectangle is stored at once so the getters see it immediately, while the layout pass
    // runs later from the posted runnable.
    actualRect.set(l, t, r, b);
    post(requestLayoutRunnable);
  }

  @Override
  public final Rect getLayoutRect() {
    return actualRect;
  }

  @Override
  public final int getLayoutWidth() {
    return actualRect.width();
  }

  @Override
  public final int getLayoutHeight() {
    return actualRect.height();
  }
}
