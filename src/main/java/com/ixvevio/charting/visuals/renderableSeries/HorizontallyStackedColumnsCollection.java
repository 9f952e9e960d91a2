/*
 * Groups stacked column series and shifts each series' column centers so that the visible series
 * sharing an x position each get their own slot. updateStackedRenderPassDataValues numbers the
 * visible series present at each x position and finishes each series' stacked data update. It then
 * derives one column's pixel width from the data point width, the spacing and the spacing mode,
 * and shifts every series. internalUpdate later passes that stored width to every series, so
 * columnPixelWidth carries state between the two calls. The x range comes from the first series,
 * widened by the data point width, and the y range is the union of the members' defined ranges.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HorizontallyStackedSeriesCollectionInfoProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.IAssetManager2D;

public class HorizontallyStackedColumnsCollection extends StackedSeriesCollectionBase<IStackedColumnRenderableSeries> {
    /**
     * This predicate selects visible series. It is used to pick the reference series and to count
     * how many columns share a slot.
     */
    private static final Predicate<IStackedColumnRenderableSeries> visibleSeriesPredicate = new Predicate<IStackedColumnRenderableSeries>() {
        @Override
        public boolean select(IStackedColumnRenderableSeries stackedColumnRenderableSeries) {
            return isVisibleSeries(stackedColumnRenderableSeries);
        }

        public boolean isVisibleSeries(IStackedColumnRenderableSeries stackedColumnRenderableSeries) {
            return stackedColumnRenderableSeries.getIsVisible();
        }
    };

    /**
     * This is written by updateStackedRenderPassDataValues and read by internalUpdate. It stays 0
     * until the first stacked update.
     */
    private float columnPixelWidth;

    /**
     * In Absolute mode, spacing is the gap between columns in the same units as the column width.
     * In Relative mode it is a fraction of one column's width.
     */
    protected final SmartPropertyDouble spacing = new SmartPropertyDouble(invalidateElementCallback, 0.1);
    protected final SmartProperty<SpacingMode> spacingMode = new SmartProperty<>(invalidateElementCallback, SpacingMode.Relative);
    protected final SmartPropertyDouble dataPointWidthProperty = new SmartPropertyDouble(invalidateElementCallback, 0.8);

    public HorizontallyStackedColumnsCollection() {
        super(new HorizontallyStackedSeriesCollectionInfoProvider());
    }

    public double getSpacing() {
        return spacing.getValue();
    }

    public void setSpacing(double v) {
        spacing.setStrongValue(v);
    }

    public SpacingMode getSpacingMode() {
        return spacingMode.getValue();
    }

    public void setSpacingMode(SpacingMode v) {
        spacingMode.setStrongValue(v);
    }

    public final double getDataPointWidth() {
        return dataPointWidthProperty.getValue();
    }

    public final void setDataPointWidth(double v) {
        dataPointWidthProperty.setStrongValue(v);
    }

    @Override
    public IRange getXRange() {
        // The range is taken from the series at index 0 whether or not it is visible, so the
        // collection must have at least one series.
        IStackedColumnRenderableSeries firstSeries = get(0);
        IRange xRange = firstSeries.getXRange();
        DrawingHelper.expandRangeByDataPointWidth(xRange, firstSeries.getFirstDataSeries().getCount(), getDataPointWidth());

        return xRange;
    }

    @Override
    public IRange getYRange(ICoordinateCalculator xCoordCalc, boolean getPositiveRange) {
        // Member ranges that are null or undefined are skipped. If none are defined, the returned
        // range is as newly constructed.
        DoubleRange yRange = new DoubleRange();

        for (int i = 0; i < size(); i++) {
            IRange range = get(i).getYRange(xCoordCalc, getPositiveRange);

            if (range != null && range.getIsDefined()) {
                double min = range.getMinAsDouble();
                double max = range.getMaxAsDouble();

                yRange.union(min, max);
            }
        }

        return yRange;
    }

    @Override
    protected void updateStackedRenderPassDataValues(IAxis xAxis, IAxis yAxis) {
        int seriesCount = size();
        // Each row starts as that series' xValuesPositions, where -1 marks an x position the
        // series has no point for. Visible rows are then overwritten in place with slot numbers.
        int[][] allSeriesMappings = new int[seriesCount][];

        for (int i = 0; i < seriesCount; i++) {
            allSeriesMappings[i] = ((StackedColumnRenderPassData) get(i).getFirstRenderPassData()).xValuesPositions.getItemsArray();
        }

        // The first visible series is the reference. The size of its xValuesPositions sets how
        // many x positions are numbered, and its xCoords set the point width.
        StackedColumnRenderPassData firstRenderPassData = (StackedColumnRenderPassData) ListUtil.first(this, visibleSeriesPredicate).getFirstRenderPassData();
        int allMappingsCount = firstRenderPassData.xValuesPositions.size();
        int[] mappingCounters = new int[allMappingsCount];

        // Example: with series 0, 1 and 2 visible and position j present only in series 0 and 2,
        // series 0 gets slot 0, series 2 gets slot 1, and mappingCounters[j] ends at 2. Hidden
        // series keep their original values.
        for (int i = 0; i < seriesCount; i++) {
            if (get(i).getIsVisible()) {
                for (int j = 0; j < allMappingsCount; j++) {
                    int xIndexS = allSeriesMappings[i][j];

                    if (xIndexS != -1) {
                        mappingCounters[j]++;
                        allSeriesMappings[i][j] = mappingCounters[j] - 1;
                    }
                }
            }
        }

        for (int i = 0; i < seriesCount; i++) {
            IStackedColumnRenderableSeries renderableSeries = get(i);

            // complete the stacked data update of every series before the column centers are shifted
            if (renderableSeries instanceof StackedColumnRenderableSeries) {
                StackedColumnRenderPassData rpd = (StackedColumnRenderPassData) renderableSeries.getCurrentRenderPassData();
                rpd.onEndStackedDataUpdate();
            }
        }

        // The group width is the pixel distance between data points multiplied by dataPointWidth.
        // For example, points 50 px apart with 0.8 give 40.
        float columnWidth = (float) (DrawingHelper.calculateDataPointWidth(firstRenderPassData.xCoords, xAxis.getAxisViewportDimension())
                * getDataPointWidth());

        columnPixelWidth = computeSpacing(columnWidth);

        float spacingOffset = computeSpacingOffset(columnPixelWidth);

        // we set indices to each segment
        for (int i = 0; i < seriesCount; i++) {
            IStackedColumnRenderableSeries renderableSeries = get(i);

            // Each series receives the per-position column counts, its own slot numbers, and the
            // width and gap, so it can offset its columns within the group.
            renderableSeries.shiftColumnCenters(mappingCounters, allSeriesMappings[i], columnPixelWidth, spacingOffset);
        }
    }

    /**
     * Every series, whether visible or not, is given the width computed in the most recent stacked
     * update.
     */
    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // update series with column pixel width
        for (int i = 0; i < size(); i++) {
            get(i).updateColumnPixelWidth(columnPixelWidth);
        }
    }

    // return the column width in pixels
    private float computeSpacing(float columnWidth) {
        double spacing = getSpacing();
        SpacingMode spacingMode = getSpacingMode();
        int seriesCount = ListUtil.count(this, visibleSeriesPredicate);
        double freeSpace = columnWidth;

        // In Absolute mode, n columns share the group width minus n−1 fixed gaps. A width of 40
        // with spacing 4 and 3 visible series gives (40 − 8) / 3 ≈ 10.67.
        if (spacingMode == SpacingMode.Absolute) {
            freeSpace -= spacing * (seriesCount - 1);
            return (float) (freeSpace / seriesCount);
        } else {
            // In Relative mode, n columns plus n−1 gaps of spacing × column add up to the group
            // width. A width of 40 with spacing 0.1 and 3 series gives 40 / 3.2 = 12.5, with gaps
            // of 1.25.
            double spaceRequired = seriesCount * spacing + seriesCount - spacing;
            return (float) (columnWidth / spaceRequired);
        }
    }

    /**
     * The gap between adjacent columns is spacing itself in Absolute mode, or spacing × colDiff in
     * Relative mode. For example, 0.1 × 12.5 = 1.25.
     */
    private float computeSpacingOffset(double colDiff) {
        double spacing = getSpacing();
        SpacingMode spacingMode = getSpacingMode();
        double offset;

        if (spacingMode == SpacingMode.Absolute) {
            offset = spacing;
        } else {
            offset = spacing * colDiff;
        }

        return (float) offset;
    }
}
