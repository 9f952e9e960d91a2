package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;

/**
 * A data series with a Y, a high and a low value per X value that can be appended to, inserted
 * into, updated and removed from.
 */
public interface IHlDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IHlDataSeriesValues<TX, TY> {
    void removeAt(int index);

    void removeRange(int startIndex, int count);

    void append(TX x, TY y, TY high, TY low);

    void append(Iterable<TX> xValues, Iterable<TY> yValues, Iterable<TY> high, Iterable<TY> low);

    void append(TX[] xValues, TY[] yValues, TY[] high, TY[] low);

    void append(IValues<TX> xValues, IValues<TY> yValues, IValues<TY> high, IValues<TY> low);

    void update(int index, TY y, TY high, TY low);

    void update(int index, Iterable<TY> y, Iterable<TY> high, Iterable<TY> low);

    void update(int index, TY[] y, TY[] high, TY[] low);

    void update(int index, IValues<TY> y, IValues<TY> high, IValues<TY> low);

    void insert(int index, TX x, TY y, TY high, TY low);

    void insertRange(int startIndex, Iterable<TX> x, Iterable<TY> y, Iterable<TY> high, Iterable<TY> low);

    void insertRange(int startIndex, TX[] x, TY[] y, TY[] high, TY[] low);

    void insertRange(int startIndex, IValues<TX> x, IValues<TY> y, IValues<TY> high, IValues<TY> low);
}
