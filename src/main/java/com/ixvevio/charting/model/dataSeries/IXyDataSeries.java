package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;

/**
 * A data series with one Y value per X value that can be appended to, inserted into, updated and
 * removed from.
 */
public interface IXyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IXyDataSeriesValues<TX, TY> {
    void append(TX x, TY y);

    void append(Iterable<TX> xValues, Iterable<TY> yValues);

    void append(TX[] xValues, TY[] yValues);

    void append(IValues<TX> xValues, IValues<TY> yValues);

    void updateXyAt(int index, TX x, TY y);

    void updateXAt(int index, TX x);

    void updateYAt(int index, TY y);

    void updateRangeXyAt(int index, Iterable<TX> xValues, Iterable<TY> yValues);

    void updateRangeXAt(int index, Iterable<TX> xValues);

    void updateRangeYAt(int index, Iterable<TY> yValues);

    void updateRangeXyAt(int index, TX[] xValues, TY[] yValues);

    void updateRangeXAt(int index, TX[] xValues);

    void updateRangeYAt(int index, TY[] yValues);

    void updateRangeXyAt(int index, IValues<TX> xValues, IValues<TY> yValues);

    void updateRangeXAt(int index, IValues<TX> xValues);

    void updateRangeYAt(int index, IValues<TY> yValues);

    void insert(int index, TX x, TY y);

    void insertRange(int startIndex, Iterable<TX> xValues, Iterable<TY> yValues);

    void insertRange(int startIndex, TX[] xValues, TY[] yValues);

    void insertRange(int startIndex, IValues<TX> xValues, IValues<TY> yValues);

    void removeAt(int index);

    void removeRange(int startIndex, int count);
}
