package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;

/**
 * A data series with Y and Y1 values per X value that can be appended to, inserted into, updated
 * and removed from.
 */
public interface IXyyDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IXyyDataSeriesValues<TX, TY> {
    void removeAt(int index);

    void removeRange(int startIndex, int count);

    void append(Iterable<TX> xIterable, Iterable<TY> yIterable, Iterable<TY> y1Iterable);

    void append(TX xValue, TY yValue, TY y1Value);

    void append(TX[] xValues, TY[] yValues, TY[] y1Values);

    void append(IValues<TX> xValues, IValues<TY> yValues, IValues<TY> y1Values);

    void updateXyy1At(int index, TX xValue, TY yValue, TY y1Value);

    void updateXAt(int index, TX xValue);

    void updateYAt(int index, TY yValue);

    void updateY1At(int index, TY y1Value);

    void updateRangeXyy1At(int index, Iterable<TX> xIterable, Iterable<TY> yIterable, Iterable<TY> y1Iterable);

    void updateRangeXAt(int index, Iterable<TX> xIterable);

    void updateRangeYAt(int index, Iterable<TY> yIterable);

    void updateRangeY1At(int index, Iterable<TY> y1Iterable);

    void updateRangeXyy1At(int index, TX[] xValues, TY[] yValues, TY[] y1Values);

    void updateRangeXAt(int index, TX[] xValues);

    void updateRangeYAt(int index, TY[] yValues);

    void updateRangeY1At(int index, TY[] y1Values);

    void updateRangeXyy1At(int index, IValues<TX> xIterable, IValues<TY> yIterable, IValues<TY> y1Iterable);

    void updateRangeXAt(int index, IValues<TX> xIterable);

    void updateRangeYAt(int index, IValues<TY> yIterable);

    void updateRangeY1At(int index, IValues<TY> y1Iterable);

    void insert(int index, TX xValue, TY yValue, TY y1Value);

    void insertRange(int startIndex, Iterable<TX> xIterable, Iterable<TY> yIterable, Iterable<TY> y1Iterable);

    void insertRange(int startIndex, TX[] xValues, TY[] yValues, TY[] y1Values);

    void insertRange(int startIndex, IValues<TX> xValues, IValues<TY> yValues, IValues<TY> y1Values);
}
