/*
 * Formats a fixed error bar hit as the series name, if there is one, followed by the formatted
 * high value after "Highest: " and the low value after "Lowest: ". It then passes the series
 * colour to the base class for styling.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.FixedErrorBarsSeriesInfo;

public class FixedErrorBarSeriesTooltip extends SeriesTooltipBase<FixedErrorBarsSeriesInfo> {

    public FixedErrorBarSeriesTooltip(Context context, FixedErrorBarsSeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(FixedErrorBarsSeriesInfo seriesInfo) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // A null name drops the first line; an empty name still adds a blank line.
        if (seriesInfo.seriesName != null) {
            sb.append(seriesInfo.seriesName);
            sb.append("\n");
        }
        sb.append("Highest: ").append(seriesInfo.getFormattedHighValue());
        sb.append("\n");
        sb.append("Lowest: ").append(seriesInfo.getFormattedLowValue());
        setText(sb);
        setSeriesColor(seriesInfo.seriesColor);
    }
}
