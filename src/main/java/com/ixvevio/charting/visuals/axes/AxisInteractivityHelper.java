/*
 * Turns pixel gestures and clip rules into new axis ranges. All arithmetic runs on the scale given
 * by toScale and fromScale, so a subclass that overrides them for a non-linear scale reuses the
 * same code. Scrolling reads the visible span, pixel length and flip state from the shared
 * coordinate calculator, and zooming between coordinates asks it for data values. zoomBy and
 * clipRange use only the ranges passed in. Every operation that changes a range ends with a single
 * setMinMaxDouble call on the range it was given.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;

/**
 * Interactivity helper of a linear axis: a pixel offset moves a range by the same share of the
 * visible range that the offset is of the axis length. A positive offset moves the range toward
 * lower values, or toward higher ones when the axis is flipped.
 */
public class AxisInteractivityHelper<T extends Comparable<T>> implements IAxisInteractivityHelper<T> {
    /**
     * Read afresh on every call and never cached here, so each gesture uses the calculator's
     * current range and size.
     */
    protected final ICoordinateCalculator coordinateCalculator;

    public AxisInteractivityHelper(ICoordinateCalculator coordinateCalculator) {
        this.coordinateCalculator = coordinateCalculator;
    }

    /**
     * Maps a value onto the scale on which the axis spaces values evenly.
     */
    protected double toScale(double value) {
        return value;
    }

    /**
     * The inverse of {@link #toScale(double)}.
     */
    protected double fromScale(double value) {
        return value;
    }

    @Override
    public final void scroll(IRange<T> range, float pixels) {
        scroll(range, pixels, true, true);
    }

    @Override
    public final void scrollInMinDirection(IRange<T> range, float pixels) {
        scroll(range, pixels, true, false);
    }

    @Override
    public final void scrollInMaxDirection(IRange<T> range, float pixels) {
        scroll(range, pixels, false, true);
    }

    /**
     * moveMin and moveMax choose the ends to shift: both ends keep the scaled size, and one end
     * stretches or shrinks the range at that side.
     */
    private void scroll(IRange<T> range, float pixels, boolean moveMin, boolean moveMax) {
        final ICoordinateCalculator calculator = coordinateCalculator;
        // The span is measured on the scale, so equal pixel offsets give equal scale offsets even
        // on a non-linear axis.
        final double visibleSpan = toScale(calculator.getMaxAsDouble()) - toScale(calculator.getMinAsDouble());
        // For example, 100 pixels on a 500 pixel axis showing 0 to 10 move the range by 2.
        double offset = pixels * visibleSpan / calculator.getViewportDimension();
        // With unflipped coordinates the sign turns, so 100 pixels on a 500 pixel axis showing 0
        // to 10 give an offset of -2, and the range 0 to 10 becomes -2 to 8.
        if (!calculator.hasFlippedCoordinates()) {
            offset = -offset;
        }

        double min = range.getMinAsDouble();
        double max = range.getMaxAsDouble();
        if (moveMin) {
            // Each end is shifted on the scale and then mapped back to a data value.
            min = fromScale(toScale(min) + offset);
        }
        if (moveMax) {
            max = fromScale(toScale(max) + offset);
        }
        // Both ends are written in one call, even when only one of them moved.
        range.setMinMaxDouble(min, max);
    }

    @Override
    public final void zoom(IRange<T> range, float fromCoordinate, float toCoordinate) {
        // getDataValue maps the pixel coordinates straight to data values, so no scale conversion
        // is applied here.
        final double from = coordinateCalculator.getDataValue(fromCoordinate);
        final double to = coordinateCalculator.getDataValue(toCoordinate);

        // The values are sorted, so a drag in either direction gives min no greater than max;
        // equal coordinates give a zero-width range.
        range.setMinMaxDouble(Math.min(from, to), Math.max(from, to));
    }

    @Override
    public final void zoomBy(IRange<T> range, double minFraction, double maxFraction) {
        // For example, 0 to 10 with fractions 0.1 and 0.2 becomes -1 to 12, and fractions -0.1 and
        // -0.1 give 1 to 9; fractions that sum to -1 or less make the new min reach or pass the
        // new max.
        final double min = toScale(range.getMinAsDouble());
        final double max = toScale(range.getMaxAsDouble());
        final double span = max - min;

        // Positive fractions grow the range at that end, negative ones shrink it.
        range.setMinMaxDouble(fromScale(min - minFraction * span), fromScale(max + maxFraction * span));
    }

    /**
     * ClipAtMin and ClipAtMax move the range back inside the clip range at that end keeping its
     * size, ClipAtExtents does so at both ends, and StretchAtExtents cuts off what lies outside.
     */
    @Override
    public final void clipRange(IRange<T> range, IRange<T> clipRange, ClipMode clipMode) {
        // With nothing to clip against, the method returns before setMinMaxDouble, so the range is
        // not written.
        if (clipRange == null || !clipRange.getIsDefined()) {
            return;
        }

        // All four bounds are compared on the scale and converted back only at the end.
        final double clipMin = toScale(clipRange.getMinAsDouble());
        final double clipMax = toScale(clipRange.getMaxAsDouble());
        double min = toScale(range.getMinAsDouble());
        double max = toScale(range.getMaxAsDouble());

        switch (clipMode) {
            case ClipAtMin:
                // For example, -2 to 8 with the clip range 0 to 100 is shifted by 2 to become 0 to
                // 10.
                if (min < clipMin) {
                    max += clipMin - min;
                    min = clipMin;
                }
                break;
            case ClipAtMax:
                if (max > clipMax) {
                    min -= max - clipMax;
                    max = clipMax;
                }
                break;
            case ClipAtExtents:
                // A range at least as wide as the clip range cannot fit by shifting, so it becomes
                // the clip range; for example, with clip 0 to 10, -5 to 20 becomes 0 to 10, while
                // -2 to 8 shifts to 0 to 10.
                if (max - min >= clipMax - clipMin) {
                    min = clipMin;
                    max = clipMax;
                } else if (min < clipMin) {
                    max += clipMin - min;
                    min = clipMin;
                } else if (max > clipMax) {
                    min -= max - clipMax;
                    max = clipMax;
                }
                break;
            case StretchAtExtents:
                // Only trims the ends; for example, -5 to 5 with clip 0 to 10 becomes 0 to 5, and
                // a range already inside is written back unchanged.
                min = Math.max(min, clipMin);
                max = Math.min(max, clipMax);
                break;
            default:
                // Any other mode leaves the range unwritten.
                return;
        }

        // Reached by every handled mode, even when no bound moved.
        range.setMinMaxDouble(fromScale(min), fromScale(max));
    }
}
