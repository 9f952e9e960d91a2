/*
 * Formats an XYZ hit as text: an optional name line, a labelled Y line and a labelled Z line. It
 * then applies the series colors.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.XyzSeriesInfo;

public class XyzSeriesTooltip extends SeriesTooltipBase<XyzSeriesInfo> {

    public XyzSeriesTooltip(final Context context, final XyzSeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(final XyzSeriesInfo seriesInfo) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        if (seriesInfo.seriesName != null) {
            builder.append(seriesInfo.seriesName);
            builder.append("\n");
        }

        builder.append("YValue - ").append(seriesInfo.getFormattedYValue());
        builder.append("\n");
        // Z goes through String.valueOf, so unlike Y it gets no formatting from the info and
        // prints in Java's default text form.
        builder.append("ZValue - ").append(String.valueOf(seriesInfo.zValue));

        setText(builder);

        setSeriesColor(seriesInfo.seriesColor);
    }
}
