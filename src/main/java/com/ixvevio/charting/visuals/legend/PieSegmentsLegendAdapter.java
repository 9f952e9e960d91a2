/*
 * Legend adapter over pie segments; the no-argument constructor uses DefaultPieLegendItemsFactory,
 * so its rows are DefaultPieLegendItem rows.
 */
package com.ixvevio.charting.visuals.legend;

import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;

public class PieSegmentsLegendAdapter extends LegendItemsAdapter<IPieSegment> {

    public PieSegmentsLegendAdapter() {
        this(new DefaultPieLegendItemsFactory());
    }

    public PieSegmentsLegendAdapter(ILegendItemsFactory legendItemsFactory) {
        super(legendItemsFactory);
    }
}
