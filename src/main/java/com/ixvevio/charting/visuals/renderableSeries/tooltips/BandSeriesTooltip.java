/*
 * Renders one half of a band series readout. The text holds the optional series name, then the
 * larger of the Y and Y1 values above the smaller one. The tooltip colour comes from a pluggable
 * selector, and the two shared selectors pick seriesColor or y1SeriesColor, so one class serves
 * both halves of a band.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandSeriesInfo;
import com.ixvevio.core.utility.ComparableUtil;

public class BandSeriesTooltip extends SeriesTooltipBase<BandSeriesInfo> {

    /**
     * Chooses which of the band's two colours a tooltip uses.
     */
    public interface BandSeriesColorSelector {

        int selectColorFrom(BandSeriesInfo seriesInfo);
    }

    public static final BandSeriesColorSelector Y_SERIES_COLOR_SELECTOR = new BandSeriesColorSelector() {
        @Override
        public int selectColorFrom(BandSeriesInfo seriesInfo) {
            return seriesInfo.seriesColor;
        }
    };

    public static final BandSeriesColorSelector Y1_SERIES_COLOR_SELECTOR = new BandSeriesColorSelector() {
        @Override
        public int selectColorFrom(BandSeriesInfo seriesInfo) {
            return seriesInfo.y1SeriesColor;
        }
    };

    private final BandSeriesColorSelector colorSelector;

    public BandSeriesTooltip(Context context, BandSeriesInfo seriesInfo, BandSeriesColorSelector colorSelector) {
        super(context, seriesInfo);
        this.colorSelector = colorSelector;
    }

    /**
     * Defaults to the Y colour.
     */
    public BandSeriesTooltip(Context context, BandSeriesInfo seriesInfo) {
        this(context, seriesInfo, Y_SERIES_COLOR_SELECTOR);
    }

    @Override
    protected void internalUpdate(BandSeriesInfo seriesInfo) {
        StringBuilder sb = new StringBuilder();
        if (seriesInfo.seriesName != null) {
            sb.append(seriesInfo.seriesName);
            sb.append("\n");
        }

        CharSequence formattedYValue;
        CharSequence formattedY1Value;

        // Orders the two lines by value, not by series. For example, with yValue 3 and y1Value 7
        // the comparison is negative, so the Y1 text (7) goes on the first line. Equal values keep
        // Y first.
        if (ComparableUtil.compare(seriesInfo.yValue, seriesInfo.y1Value) >= 0){
            formattedYValue = seriesInfo.getFormattedYValue();
            formattedY1Value = seriesInfo.getFormattedY1Value();
        }else{
            formattedYValue = seriesInfo.getFormattedY1Value();
            formattedY1Value = seriesInfo.getFormattedYValue();
        }

        sb.append(formattedYValue)
                .append("\n")
                .append(formattedY1Value);
        setText(sb.toString());
        // When both halves are built from the same info, they show the same text and differ only
        // in this colour.
        setSeriesColor(colorSelector.selectColorFrom(seriesInfo));
    }
}
