/*
 * Maps a category axis's integer bar positions to the x values of the first renderable series
 * bound to that axis, and formats labels from those values. update() finds that series on the
 * parent surface and caches its x value list and math. It then asks the subclass for the bar time
 * frame, and finally lets the base class update the formatter and rebuild the tick labels. Every
 * index and label conversion reads the cached list, so it relies on update() having run and found
 * a series with data. Dates map to indexes by their millisecond time, and indexes map back the
 * same way.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.model.dataSeries.IXDataSeriesValues;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.CategoryAxisBase;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.NumberUtil;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.data.numerics.math.IMath;

import java.util.Date;
import java.util.Objects;

public abstract class CategoryLabelProviderBase<T extends CategoryAxisBase> extends FormatterLabelProviderBase<T> implements ICategoryLabelProvider {
    /**
     * Width of one bar as computed by the subclass in update(); stays 0 until the first update.
     */
    private double barTimeFrame;

    private ISmartList xValues;
    private IMath xMath;

    protected CategoryLabelProviderBase(Class<T> axisType, ILabelFormatter<T> labelFormatter) {
        super(axisType, labelFormatter);
    }

    @Override
    public final double getBarTimeFrame() {
        return barTimeFrame;
    }

    @Override
    public void update() {
        // The series must be cached before updateBarTimeFrame reads it. The bar time frame must be
        // set before super.update(), because a formatter may read getBarTimeFrame() during its own
        // update.
        updateDataSeries(axis);
        barTimeFrame = updateBarTimeFrame(axis, xValues, xMath);

        super.update();
    }

    private void updateDataSeries(T axis) {
        final IIxveVioSurface parentSurface = axis.getParentSurface();
        // With no surface or no series the method returns early, so values cached by an earlier
        // update stay in use.
        if (parentSurface == null || parentSurface.getRenderableSeries() == null) {
            return;
        }

        final String axisId = axis.getAxisId();
        // Takes the first series whose x axis id equals this axis's id; Objects.equals lets two
        // null ids match.
        final IRenderableSeries series = ListUtil.firstOrDefault(parentSurface.getRenderableSeries(), new Predicate() {
            @Override
            public boolean select(Object o) {
                return matchesAxis((IRenderableSeries) o);
            }

            public boolean matchesAxis(IRenderableSeries series) {
                return Objects.equals(series.getXAxisId(), axisId);
            }
        });
        // A missing match, or a match without data, also keeps the previous cache.
        if (series == null
                || !series.hasDataSeries()) {
            return;
        }

        final IXDataSeriesValues dataSeries = (IXDataSeriesValues) series.getDataSeries();


        xValues = dataSeries.getXValues();
        xMath = dataSeries.getXMath();
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {
        final double doubleValue = ComparableUtil.toDouble(dataValue);
        // Tick values are fractional bar positions, so they are rounded to the nearest bar first:
        // 2.6 becomes index 3, and the x value at index 3, as a double, is what the formatter
        // sees.
        return super.formatLabel(indexToDouble((int) Math.round(doubleValue)));
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        final double doubleValue = ComparableUtil.toDouble(dataValue);
        return super.formatCursorLabel(indexToDouble((int) Math.round(doubleValue)));
    }

    @Override
    public final int transformDataToIndex(Date dataValue) {
        final double doubleValue = dataValue.getTime();
        return transformDataToIndexInternal(doubleValue, SearchMode.Nearest, xValues, xMath);
    }

    /**
     * Turns the double back into the list's element type through xMath, then lets the list search
     * with the given mode, such as Nearest.
     */
    protected <TDataValue extends Comparable<TDataValue>> int transformDataToIndexInternal(double dataValue, final SearchMode mode, ISmartList<TDataValue> xValues, final IMath<TDataValue> xMath) {
        return xValues.findIndex(xMath.fromDouble(dataValue), mode);
    }

    @Override
    public final int transformDataToIndex(Date dataValue, SearchMode mode) {
        final double doubleValue = dataValue.getTime();
        return transformDataToIndexInternal(doubleValue, mode, xValues, xMath);
    }

    @Override
    public final Date transformIndexToData(int index) {
        final double doubleValue = indexToDouble(index);

        // The double is read as epoch milliseconds.
        return new Date((long) doubleValue);
    }

    private double indexToDouble(int index) {
        return transformIndexToDataInternal(index, xValues, xMath);
    }

    protected <TDataValue extends Comparable<TDataValue>> double transformIndexToDataInternal(int index, final ISmartList<TDataValue> xValues, final IMath<TDataValue> xMath) {
        // Out-of-range indexes are clamped to the ends of the list: with 100 values, -5 reads
        // index 0 and 120 reads index 99.
        return xMath.toDouble(xValues.get(NumberUtil.constrain(index, 0, xValues.size() - 1)));
    }

    /**
     * Called on every update with the freshly cached x values; its result becomes
     * getBarTimeFrame().
     */
    protected abstract <TValue extends Comparable<TValue>> double updateBarTimeFrame(T axis, ISmartList<TValue> xValues, IMath<TValue> xMath);
}
