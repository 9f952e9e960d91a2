/*
 * Legend adapter over SeriesInfo items; the no-argument constructor uses
 * DefaultLegendItemsFactory, so its rows are DefaultLegendItem rows.
 */
package com.ixvevio.charting.visuals.legend;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;

public class SeriesInfoLegendAdapter extends LegendItemsAdapter<SeriesInfo> {

    public SeriesInfoLegendAdapter() {
        this(new DefaultLegendItemsFactory());
    }

    public SeriesInfoLegendAdapter(ILegendItemsFactory legendItemsFactory) {
        super(legendItemsFactory);
    }
}
