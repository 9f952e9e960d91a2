/*
 * Formats a single XY hit as text: an optional series name line followed by the formatted Y value.
 * It then tints the tooltip with the series color.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.XySeriesInfo;

public class XySeriesTooltip extends SeriesTooltipBase<XySeriesInfo> {

    public XySeriesTooltip(final Context context, final XySeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(final XySeriesInfo seriesInfo) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        if (seriesInfo.seriesName != null) {
            builder.append(seriesInfo.seriesName);
            builder.append("\n");
        }

        // X is not shown; only the Y value appears, as the info formats it.
        builder.append(seriesInfo.getFormattedYValue());

        setText(builder);

        setSeriesColor(seriesInfo.seriesColor);
    }
}
