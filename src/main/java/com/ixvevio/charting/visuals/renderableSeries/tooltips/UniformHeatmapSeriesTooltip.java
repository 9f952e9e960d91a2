/*
 * Builds the tooltip text for a heatmap cell: an optional series name line, X and Y as the info
 * formats them, and Z with two fixed decimals. It then applies the series colors.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.UniformHeatmapSeriesInfo;

import java.text.DecimalFormat;

public class UniformHeatmapSeriesTooltip extends SeriesTooltipBase<UniformHeatmapSeriesInfo> {

    /**
     * The pattern 0.00 shows two decimals, so 0.5 becomes 0.50 and 3.14159 becomes 3.14.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public UniformHeatmapSeriesTooltip(final Context context, final UniformHeatmapSeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(final UniformHeatmapSeriesInfo seriesInfo) {
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        if (seriesInfo.seriesName != null) {
            builder.append(seriesInfo.seriesName);
            builder.append("\n");
        }

        builder.append("X: ").append(seriesInfo.getFormattedXValue());
        builder.append("\n");
        builder.append("Y: ").append(seriesInfo.getFormattedYValue());
        builder.append("\n");
        builder.append("Z: ").append(decimalFormat.format(seriesInfo.zValue));

        setText(builder);

        // Colors are reapplied after the text on every update, using the info's current series
        // color.
        setSeriesColor(seriesInfo.seriesColor);
    }
}
