package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;

/**
 * A data series with a Y and a Z value per X value that can be appended to, inserted into,
 * updated and removed from.
 */
public interface IXyzDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> extends IXyzDataSeriesValues<TX, TY, TZ> {
    void removeAt(int index);

    void removeRange(int startIndex, int count);

    void append(TX xValue, TY yValue, TZ zValue);

    void append(Iterable<TX> xValues, Iterable<TY> yValues, Iterable<TZ> zValues);

    void append(TX[] xValues, TY[] yValues, TZ[] zValues);

    void append(IValues<TX> xValues, IValues<TY> yValues, IValues<TZ> zValues);

    void insert(int index, TX x, TY y, TZ z);

    void insertRange(int startIndex, Iterable<TX> xValues, Iterable<TY> yValues, Iterable<TZ> zValues);

    void insertRange(int startIndex, TX[] xValues, TY[] yValues, TZ[] zValues);

    void insertRange(int startIndex, IValues<TX> xValues, IValues<TY> yValues, IValues<TZ> zValues);

    void updateXyzAt(int index, TX xValue, TY yValue, TZ zValue);

    void updateXAt(int index, TX xValue);

    void updateYAt(int index, TY yValue);

    void updateZAt(int index, TZ zValue);

    void updateRangeXyzAt(int index, Iterable<TX> xValues, Iterable<TY> yValues, Iterable<TZ> zValues);

    void updateRangeXAt(int index, Iterable<TX> xValues);

    void updateRangeYAt(int index, Iterable<TY> yValues);

    void updateRangeZAt(int index, Iterable<TZ> zValues);

    void updateRangeXyzAt(int index, TX[] xValues, TY[] yValues, TZ[] zValues);

    void updateRangeXAt(int index, TX[] xValues);

    void updateRangeYAt(int index, TY[] yValues);

    void updateRangeZAt(int index, TZ[] zValues);

    void updateRangeXyzAt(int index, IValues<TX> xValues, IValues<TY> yValues, IValues<TZ> zValues);

    void updateRangeXAt(int index, IValues<TX> xValues);

    void updateRangeYAt(int index, IValues<TY> yValues);

    void updateRangeZAt(int index, IValues<TZ> zValues);
}
