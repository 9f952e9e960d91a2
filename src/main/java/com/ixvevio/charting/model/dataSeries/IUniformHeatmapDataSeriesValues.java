package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISciList;

/**
 * The values of a heatmap: a grid of xSize by ySize Z values whose X and Y values start at a start
 * value and grow by a step. A Z index is yIndex * xSize + xIndex.
 */
public interface IUniformHeatmapDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> extends IDataSeries<TX, TY> {
    int getXSize();

    int getYSize();

    TX getStartX();

    TX getStepX();

    TY getStartY();

    TY getStepY();

    ISciList<TZ> getZValues();

    TX getXValueAt(int xIndex);

    TY getYValueAt(int yIndex);

    TZ getZValueAt(int xIndex, int yIndex);

    int getXIndex(int zIndex);

    int getYIndex(int zIndex);

    int getZIndex(int xIndex, int yIndex);
}
