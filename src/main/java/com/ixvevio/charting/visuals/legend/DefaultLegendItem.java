/*
 * Binds one SeriesInfo to a legend row. The row shows the series name and a colored marker, and
 * its checkbox starts from the series' visibility. A checkbox click sets that visibility on the
 * series and then calls invalidateElement on it. The legend's flags decide whether the checkbox
 * and marker are shown, and the legend's theme is applied last.
 */
package com.ixvevio.charting.visuals.legend;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;

import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;

public class DefaultLegendItem extends DefaultLegendItemBase {

    public DefaultLegendItem(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public void bindSeriesInfo(Object item, IxveVioLegend legend) {
        // The cast assumes the data set holds SeriesInfo items, as SeriesInfoLegendAdapter
        // declares; any other item throws ClassCastException.
        final SeriesInfo seriesInfo = (SeriesInfo) item;

        name.setText(seriesInfo.seriesName);

        checkBox.setChecked(seriesInfo.isVisible());
        checkBox.setVisibility(legend.getShowCheckboxes() ? View.VISIBLE : View.GONE);
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final IRenderableSeries renderableSeries = seriesInfo.renderableSeries;

                renderableSeries.setIsVisible(((CheckBox) v).isChecked());
                renderableSeries.invalidateElement();
            }
        });

        pointMarker.setColor(seriesInfo.seriesColor);
        pointMarker.setVisibility(legend.getShowSeriesMarkers() ? View.VISIBLE : View.GONE);

        ThemeManager.applyTheme(this, legend.getTheme(), legend.getContext());
    }
}
