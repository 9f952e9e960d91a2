/*
 * Declares the range changes that touch drives: scrolling by pixels in both directions or toward
 * one end, zooming between two axis positions or by fractions, and clipping to another range under
 * a ClipMode.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.data.model.IRange;

/**
 * Turns pixel offsets and positions on an axis into changes of a range: scrolling, zooming and
 * clipping. Pixel offsets follow the axis direction, so content moves with the finger.
 */
public interface IAxisInteractivityHelper<T extends Comparable<T>> {
    void scroll(IRange<T> range, float pixels);

    void scrollInMinDirection(IRange<T> range, float pixels);

    void scrollInMaxDirection(IRange<T> range, float pixels);

    void zoom(IRange<T> range, float fromCoordinate, float toCoordinate);

    void zoomBy(IRange<T> range, double minFraction, double maxFraction);

    void clipRange(IRange<T> range, IRange<T> clipRange, ClipMode clipMode);
}
