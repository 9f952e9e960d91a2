/*
 * Builds a pie segment tooltip's text from the series name, the segment title and the segment
 * value. It colours the tooltip from the segment colour through the base class.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieSeriesInfo;
import com.ixvevio.core.utility.StringUtil;

public class PieSeriesTooltip extends PieSeriesTooltipBase<PieSeriesInfo> {

    public PieSeriesTooltip(Context context, PieSeriesInfo pieSeriesInfo) {
        super(context, pieSeriesInfo);
    }

    @Override
    protected void internalUpdate(PieSeriesInfo seriesInfo) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();

        final String seriesName = seriesInfo.renderableSeries.getSeriesName();
        // Unlike the other tooltips here, this one skips an empty name as well as a null one.
        if (!StringUtil.isNullOrEmpty(seriesName)) {
            sb.append(seriesName).append("\n");
        }
        // Without a title, only the value is shown, with no ": " separator.
        if (seriesInfo.segmentTitle != null) {
            sb.append(seriesInfo.segmentTitle).append(": ");
        }
        sb.append(seriesInfo.segmentValue.toString());

        setText(sb);
        setSegmentColor(seriesInfo.segmentColor);
    }
}
