/*
 * Formats an open-high-low-close hit as an optional series name line followed by four labelled
 * lines: Open, Highest, Lowest and Close, in that order. Each value comes from the info's
 * formatted value getters, and the series colour is then passed to the base class.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.OhlcSeriesInfo;

public class OhlcSeriesTooltip extends SeriesTooltipBase<OhlcSeriesInfo> {

    public OhlcSeriesTooltip(Context context, OhlcSeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(OhlcSeriesInfo seriesInfo) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // A null name skips the name line, so the text starts at the Open line.
        if (seriesInfo.seriesName != null) {
            sb.append(seriesInfo.seriesName);
            sb.append("\n");
        }
        sb.append("Open: ").append(seriesInfo.getFormattedOpenValue());
        sb.append("\n");
        sb.append("Highest: ").append(seriesInfo.getFormattedHighValue());
        sb.append("\n");
        sb.append("Lowest: ").append(seriesInfo.getFormattedLowValue());
        sb.append("\n");
        sb.append("Close: ").append(seriesInfo.getFormattedCloseValue());
        setText(sb);
        setSeriesColor(seriesInfo.seriesColor);
    }
}
