/*
 * Static hit-test helpers that work in pixel coordinates on a series' render-pass data. The
 * nearest-index searches pick a candidate point, and setHitTestInfo records it in a HitTestInfo.
 * hitTestBar and hitTestLine then read that info's hitTestPoint and pointSeriesIndex, which must
 * already be filled in, and write isHit and isWithinDataBounds back into it. No state is kept
 * between calls; every result flows through the arguments and the HitTestInfo passed in.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.drawing.utility.PointUtil;

final class HitTestUtil {

  /**
   * Linear interpolation of y at value on the line through (x0, y0) and (x1, y1). For example,
   * value 5 between (0, 10) and (10, 30) gives 10 + 20 * 5 / 10 = 20.
   */
  public static float interpolate(float value, float x0, float y0, float x1, float y1) {
    return y0 + ((y1 - y0) * (value - x0)) / (x1 - x0);
  }

  /**
   * Returns the nearest index at or before startIndex whose x lies below value, or -1. NaN y
   * values are skipped backwards only when closeGaps is set; otherwise a NaN at the first
   * candidate gives -1.
   */
  public static int findPreviousValidIndex(FloatValues xValues, FloatValues yValues, float value, int startIndex,
      boolean closeGaps) {

    final int count = xValues.size();
    if (count < 2) {
      return -1;
    }
    // Keeps startIndex when its x is already left of value; otherwise it steps back one. With x =
    // [0, 10, 20], value 12 and startIndex 2, x[2] = 20 is not below 12, so idx becomes 1.
    int idx = xValues.get(startIndex) < value ? startIndex : startIndex - 1;

    if (idx >= 0) {
      boolean isNaN = Float.isNaN(yValues.get(idx));

      if (closeGaps) {
        // Walks left past NaN gaps, stopping at index 0. If index 0 is also NaN, isNaN stays true
        // and -1 is returned.
        while (isNaN && idx > 0) {
          idx--;
          isNaN = Float.isNaN(yValues.get(idx));
        }
      }

      if (!isNaN)
        return idx;
    }

    return -1;
  }

  /**
   * Mirror of findPreviousValidIndex: nearest index at or after startIndex whose x lies above
   * value, scanning forward past NaN y values when closeGaps is set.
   */
  public static int findNextValidIndex(FloatValues xValues, FloatValues yValues, float value, int startIndex,
      boolean closeGaps) {

    final int count = xValues.size();
    if (count < 2) {
      return -1;
    }
    // Keeps startIndex when its x is already right of value; otherwise it steps forward one. idx
    // can reach count, which the bounds check below turns into -1.
    int idx = xValues.get(startIndex) > value ? startIndex : startIndex + 1;

    if (idx < count) {
      boolean isNaN = Float.isNaN(yValues.get(idx));
      if (closeGaps) {
        // Stops at the last index. If that point is still NaN, -1 is returned.
        while (isNaN && idx < count - 1) {
          idx++;
          isNaN = Float.isNaN(yValues.get(idx));
        }
      }

      if (!isNaN)
        return idx;
    }

    return -1;
  }

  /**
   * Tests only the x coordinate of point against the pixel span the series covers. The y
   * coordinate is ignored.
   */
  public static boolean isInXRange(final PointF point, final IRenderableSeries series, ISeriesRenderPassData data) {
    float x1, x2;
    final ICoordinateCalculator coordinateCalculator = data.getXCoordinateCalculator();
    // On a category axis the coordinates are computed from point indices, so the span runs from
    // index 0 to count - 1. Other axes map the series' x data range instead.
    if (coordinateCalculator.isCategoryAxisCalculator()) {
      x1 = coordinateCalculator.getCoordinate(0);
      x2 = coordinateCalculator.getCoordinate(series.getDataSeries().getCount() - 1);
    } else {
      final IRange xRange = series.getXRange();
      x1 = coordinateCalculator.getCoordinate(xRange.getMinAsDouble());
      x2 = coordinateCalculator.getCoordinate(xRange.getMaxAsDouble());
    }

    // Sorts the two ends before testing, because the calculator can return x1 > x2, for example on
    // a flipped axis.
    return x1 < x2 ? isBetween(point.x, x1, x2) : isBetween(point.x, x2, x1);
  }

  private static boolean isBetween(float value, float start, float end) {
    // Rounds start down and end up to whole pixels, so a span of 10.6 to 20.2 accepts any x from
    // 10 to 21.
    return Math.floor(start) <= value && value <= Math.ceil(end);
  }

  public static boolean isWithinXDistance(final HitTestInfo info, final XSeriesRenderPassData data,
      final float distance) {
    // Uses a strict comparison, so a touch exactly distance pixels from the point's x does not
    // count.
    return Math.abs(info.hitTestPoint.x - data.xCoords.get(info.pointSeriesIndex)) < distance;
  }

  public static void hitTestBar(final HitTestInfo info, final XyRenderPassData data, final float barWidth,
      final float y0) {
    final PointF hitTestPoint = info.hitTestPoint;

    final float hitPointX = hitTestPoint.x;
    final float hitPointY = hitTestPoint.y;
    final FloatValues xCoords = data.xCoords;
    final FloatValues yCoords = data.yCoords;
    final int index = info.pointSeriesIndex;

    // y0 is the bar's base and y1 is its value end, both in pixels. The bar is barWidth wide and
    // centred on xCenter.
    final float xCenter = xCoords.get(index);
    final float y1 = yCoords.get(index);
    final float halfWidth = barWidth / 2f;

    // The smaller y is passed as the top bound and the larger as the bottom, so bars above and
    // below the base are tested the same way.
    if (y0 > y1) {
      info.isHit = PointUtil.isInBounds(hitPointX, hitPointY, xCenter - halfWidth, y1, xCenter + halfWidth, y0);
    } else {
      info.isHit = PointUtil.isInBounds(hitPointX, hitPointY, xCenter - halfWidth, y0, xCenter + halfWidth, y1);
    }

    // Measured on x alone, against half the bar width.
    info.isWithinDataBounds = isWithinXDistance(info, data, halfWidth);
  }

  /**
   * Tests a hit between the series line and baselineY, using the valid points either side of
   * the touch x. Nothing is set when either neighbour is missing.
   */
  public static void hitTestLine(final HitTestInfo info, final XyRenderPassData data,
      final IRenderableSeries series, final boolean closeGaps, final boolean isDigitalLine,
      final float baselineY) {
    final PointF hitTestPoint = info.hitTestPoint;
    final float hitPointX = hitTestPoint.x;
    final FloatValues xCoords = data.xCoords;
    final FloatValues yCoords = data.yCoords;
    final int index = info.pointSeriesIndex;
    final int prev = findPreviousValidIndex(xCoords, yCoords, hitPointX, index, closeGaps);
    final int next = findNextValidIndex(xCoords, yCoords, hitPointX, index, closeGaps);

    if (prev >= 0 && next >= 0) {
      final float hitY = hitTestPoint.y;
      final float prevX = xCoords.get(prev);
      final float prevY = yCoords.get(prev);
      final float nextX = xCoords.get(next);
      final float nextY = yCoords.get(next);

      // For a digital (step) line, the previous point's y holds until the next x, so no
      // interpolation is done.
      if (isDigitalLine) {
        if (prevY < baselineY) {
          info.isHit = hitY >= prevY && hitY <= baselineY;
        } else {
          info.isHit = hitY >= baselineY && hitY <= prevY;
        }
      } else {
        // Line height at the touch x. For example, prev (100, 50), next (200, 150) and touch x 150
        // give pointY 100; the touch hits when its y lies between 100 and baselineY.
        final float pointY = interpolate(hitPointX, prevX, prevY, nextX, nextY);
        if (pointY < baselineY) {
          info.isHit = hitY >= pointY && hitY <= baselineY;
        } else {
          info.isHit = hitY >= baselineY && hitY <= pointY;
        }
      }

      // Set only when both neighbours exist; otherwise the info keeps its earlier value.
      info.isWithinDataBounds = isInXRange(info.hitTestPoint, series, data);
    }
  }

  protected static void setHitTestInfo(final HitTestInfo hitInfo, final float hitX, final float hitY,
      final float distance, final XSeriesRenderPassData renderPassData, final int index) {
    // Index -1 means no point was found, and hitInfo is then left untouched. Otherwise it stores
    // the data index that renderPassData.indices holds at index, together with the render-pass
    // index itself.
    if (index != -1) {
      hitInfo.set(hitX, hitY, distance, renderPassData.indices.get(index), index);
    }
  }

  /**
   * Returns the index of the point closest to (x, y) by Manhattan distance, or -1 when there are
   * no points. A distance of 0 switches to a nearest-by-x search. For sorted x, distance only
   * narrows the scanned window to roughly x ± distance; the winning point is not checked against
   * it. Unsorted data is scanned in full.
   */
  protected static int findNearestIndex(final FloatValues xValues, final FloatValues yValues, boolean isSorted, float x, float y, float distance) {
    int result = -1;
    int startIndex = 0;
    int endIndex = xValues.size();
    if (endIndex == 0) {
      return result;
    } else {
      endIndex -= 1;
    }

    if (distance == 0) {
      result = SciListUtil.instance().findIndex(xValues.getItemsArray(), 0, xValues.size(), isSorted, x, SearchMode.Nearest);
    } else {
      final float[] xValuesArray = xValues.getItemsArray();
      final float[] yValuesArray = yValues.getItemsArray();

      if (isSorted) {
        SciListUtil.ISciListUtilProvider sciListUtil = SciListUtil.instance();
        // Binary searches round outward, so the window includes the points just beyond x -
        // distance and x + distance.
        startIndex = sciListUtil.findIndex(xValuesArray, 0, xValues.size(), true, x - distance, SearchMode.RoundDown);
        endIndex = sciListUtil.findIndex(xValuesArray, 0, xValues.size(), true, x + distance, SearchMode.RoundUp);
      }

      float minDistance = Float.MAX_VALUE;

      for (int i = startIndex; i <= endIndex; i++) {
        // For example, touch (10, 10) and point (13, 14) give 3 + 4 = 7.
        float currentDistance = Math.abs(xValuesArray[i] - x) + Math.abs(yValuesArray[i] - y);
        // A strict less-than keeps the earlier index when two distances tie.
        if (currentDistance < minDistance) {
          result = i;
          minDistance = currentDistance;
        }
      }
    }

    return result;
  }

  /**
   * Same search as findNearestIndex, but each point is scored with PointUtil.distanceFromLine
   * against the vertical line from the point down to zeroLineY, which suits column-like series. A
   * distance of 0 still matches by x alone.
   */
  protected static int findNearestIndexByLineDistance(final FloatValues xValues, final FloatValues yValues, float zeroLineY,
      boolean isSorted, float x, float y, float distance) {
    int result = -1;
    int startIndex = 0;
    int endIndex = xValues.size();
    if (endIndex == 0) {
      return result;
    } else {
      endIndex -= 1;
    }

    if (distance == 0) {
      result = SciListUtil.instance().findIndex(xValues.getItemsArray(), 0, xValues.size(), isSorted, x, SearchMode.Nearest);
    } else {
      final float[] xValuesArray = xValues.getItemsArray();
      final float[] yValuesArray = yValues.getItemsArray();

      if (isSorted) {
        SciListUtil.ISciListUtilProvider sciListUtil = SciListUtil.instance();
        startIndex = sciListUtil.findIndex(xValuesArray, 0, xValues.size(), true, x - distance, SearchMode.RoundDown);
        endIndex = sciListUtil.findIndex(xValuesArray, 0, xValues.size(), true, x + distance, SearchMode.RoundUp);
      }

      float minDistance = Float.MAX_VALUE;

      for (int i = startIndex; i <= endIndex; i++) {
        float currentDistance = PointUtil.distanceFromLine(x, y, xValuesArray[i], yValuesArray[i], xValuesArray[i], zeroLineY);
        if (currentDistance < minDistance) {
          result = i;
          minDistance = currentDistance;
        }
      }
    }

    return result;
  }

  /**
   * Same search again, but each point's line runs vertically from (x, y) to (x, z), with the other
   * end taken per point from zValues instead of from a fixed baseline.
   */
  protected static int findNearestIndexByPointDistance(final FloatValues xValues, final FloatValues yValues, final FloatValues zValues, boolean isSorted, float x, float y,
      float distance) {
    int result = -1;
    int startIndex = 0;
    int endIndex = xValues.size();
    if (endIndex == 0) {
      return result;
    } else {
      endIndex -= 1;
    }

    if (distance == 0) {
      result = SciListUtil.instance().findIndex(xValues.getItemsArray(), 0, xValues.size(), isSorted, x, SearchMode.Nearest);
    } else {
      final float[] xValuesArray = xValues.getItemsArray();
      final float[] yValuesArray = yValues.getItemsArray();
      final float[] zValuesArray = zValues.getItemsArray();

      if (isSorted) {
        SciListUtil.ISciListUtilProvider sciListUtil = SciListUtil.instance();
        startIndex = sciListUtil.findIndex(xValuesArray, 0, xValues.size(), true, x - distance, SearchMode.RoundDown);
        endIndex = sciListUtil.findIndex(xValuesArray, 0, xValues.size(), true, x + distance, SearchMode.RoundUp);
      }

      float minDistance = Float.MAX_VALUE;

      for (int i = startIndex; i <= endIndex; i++) {
        float currentDistance = PointUtil.distanceFromLine(x, y, xValuesArray[i], yValuesArray[i], xValuesArray[i], zValuesArray[i]);
        if (currentDistance < minDistance) {
          result = i;
          minDistance = currentDistance;
        }
      }
    }

    return result;
  }

  /**
   * Returns the index of the bubble whose centre is closest to (x, y) among the bubbles that
   * contain the touch, treating each z as a radius in the same pixel units. It returns -1 when the
   * touch lies in no bubble, unless distance is 0, where it falls back to nearest-by-x.
   */
  public static int findNearestBubbleIndex(final FloatValues xValues, final FloatValues yValues, final FloatValues zValues, boolean isSorted, float x, float y, float distance) {
    int startIndex = 0;
    int endIndex = xValues.size();
    int result = -1;
    if (endIndex == 0) {
      return result;
    } else {
      endIndex -= 1;
    }

    if (distance == 0) {
      result = SciListUtil.instance().findIndex(xValues.getItemsArray(), 0, xValues.size(), isSorted, x, SearchMode.Nearest);
    } else {
      final float[] xValuesArray = xValues.getItemsArray();
      final float[] yValuesArray = yValues.getItemsArray();
      final float[] zValuesArray = zValues.getItemsArray();

      if (isSorted) {
        SciListUtil.ISciListUtilProvider sciListUtil = SciListUtil.instance();
        // The x window is widened by the largest radius, so that a bubble centred outside x ±
        // distance but reaching into it is still scanned.
        float maxZSize = sciListUtil.maximum(zValuesArray, 0, zValuesArray.length);

        startIndex = sciListUtil.findIndex(xValuesArray, 0, xValues.size(), true, x - distance - maxZSize, SearchMode.RoundDown);
        endIndex = sciListUtil.findIndex(xValuesArray, 0, xValues.size(), true, x + distance + maxZSize, SearchMode.RoundUp);
      }

      float minDistance = Float.MAX_VALUE;

      for (int i = startIndex; i <= endIndex; i++) {
        float currentDistance = PointUtil.distance(x, y, xValuesArray[i], yValuesArray[i]);
        // A point qualifies only when the touch is strictly inside its radius. Among those, the
        // nearest centre wins, and the earlier index wins a tie.
        if (currentDistance < zValuesArray[i] && currentDistance < minDistance) {
          result = i;
          minDistance = currentDistance;
        }
      }
    }

    return result;
  }
}
